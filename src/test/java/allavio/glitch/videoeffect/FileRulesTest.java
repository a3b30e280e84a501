/*
 * Checks the edge rules of the file helpers. A missing folder lists as an empty list, not null. A
 * save to a path that is not a folder returns null instead of throwing. A save over an existing
 * name replaces that file and returns its path.
 */
package allavio.glitch.videoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import allavio.glitch.videoeffect.util.BitmapUtils;
import allavio.glitch.videoeffect.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

    @Test
    public void listingAMissingFolderGivesAnEmptyList() {
        assertTrue(FileUtils.listFiles("/no/such/folder").isEmpty());
    }

    @Test
    public void aSaveThatCantBeWrittenGivesNoPath() throws Exception {
        // A plain file stands where the folder should be, so the write cannot succeed.
        File notAFolder = File.createTempFile("photos", "");
        assertNull(BitmapUtils.saveBitmap(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), notAFolder.getPath(), "photo.jpg"));
    }

    @Test
    public void savingReplacesAFileOfTheSameName() throws Exception {
        File folder = Files.createTempDirectory("photos").toFile();
        File old = new File(folder, "same.jpg");
        // The old contents are not JPEG data, so the bytes checked below prove the file was
        // rewritten.
        Files.write(old.toPath(), "old contents, longer than nothing".getBytes("UTF-8"));
        String path = BitmapUtils.saveBitmap(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), folder.getPath(), "same.jpg");
        assertEquals(old.getPath(), path);
        byte[] saved = Files.readAllBytes(old.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker that every JPEG file begins with.
        assertEquals((byte) 0xFF, saved[0]);
        assertEquals((byte) 0xD8, saved[1]);
    }
}
