/*
 * Process-wide static fields for selected photos, suggested apps, their readiness flags and
 * whether ads were shown.
 */
package allavio.glitch.videoeffect.state;

import java.util.ArrayList;

public class AppState {
    public static ArrayList<String> selectedPhotos = null;
    public static ArrayList<String> suggestedApps = null;
    public static boolean photosReady = false;
    public static boolean suggestedAppsReady = false;
    public static boolean adsShown = false;
}
