/*
 * Serializable holder for a media file's path, name and timestamp. Only the path has a getter, so
 * name and timestamp can be set but not read here.
 */
package allavio.glitch.videoeffect.model;

import java.io.Serializable;

public class MediaItem implements Serializable {

    private String path, name;
    private long timestamp;

    public MediaItem() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
