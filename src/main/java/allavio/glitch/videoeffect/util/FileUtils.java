package allavio.glitch.videoeffect.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileUtils {

    /**
     * Never returns null: a missing or unreadable directory gives an empty list. Subfolders are
     * listed too, joined with "/". Names are sorted, so files named by their save time come
     * oldest first.
     */
    public static ArrayList<String> listFiles(String directory) {
        ArrayList<String> files;
        files = new ArrayList<>();
        File fileDirectory = new File(directory);
        String[] fList = null;
        if (fileDirectory.exists()) {
            fList = fileDirectory.list();
        }
        if (fList != null) {
            Arrays.sort(fList);
            for (int i = 0; i < fList.length; i++) {
                files.add(fileDirectory.getPath() + "/" + fList[i]);
            }
        }
        return files;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false instead of throwing when the file isn't deleted.
        return file.delete();
    }
}
