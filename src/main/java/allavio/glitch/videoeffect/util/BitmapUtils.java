package allavio.glitch.videoeffect.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns null when the URI can't be opened or the data doesn't decode.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the saved file's path, or null when the image couldn't be written.
     */
    public static String saveBitmap(final Context context, final Bitmap bitmap, final String directoryName, final String fileName) {

        File folder = new File(directoryName);
        // Creates every missing parent folder; the result is ignored.
        folder.mkdirs();
        File myImageFile = new File(folder, fileName);
        String savedImagePath = myImageFile.getPath();
        // An existing file of the same name is deleted, so the new image replaces it.
        if (myImageFile.exists()) myImageFile.delete();

        try {
            if (!myImageFile.exists()) {
                myImageFile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(myImageFile);
            // Compress and save as JPEG. compress answers false when the bytes can't be written,
            // e.g. on a full disk.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (!written) throw new IOException("Image not written: " + savedImagePath);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed save leaves no broken file behind and gives no path.
            myImageFile.delete();
            return null;
        } finally {
            // Update image gallery, after a failure too, since a file of this name may be gone
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(savedImagePath));
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
        return myImageFile.getPath();
    }
}
