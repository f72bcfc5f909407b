// Stand-in for Luban (top.zibin.luban), which no Maven registry serves.
// Only what the app calls: with(context).load(file).setTargetDir(dir).setCompressListener(l).launch().
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Re-encodes an image (turned upright by its JPEG orientation tag) as a JPEG, scaled down so its longer side is at most 1280 px, into the target folder. */
public class Luban {
    private static final int MAX_SIDE = 1280, QUALITY = 60;
    private final Context context;
    private File file;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Calls onStart now, compresses on a worker thread, then onSuccess/onError on the main thread. */
    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            try {
                File out = compress();
                main.post(() -> listener.onSuccess(out));
            } catch (Throwable e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }

    /**
     * This stub re-encodes every image however small, whereas Luban by default hands back the
     * original file unchanged when it is 100 KB or less.
     */
    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("Cannot decode " + file);
        int degrees = !"image/jpeg".equals(options.outMimeType) ? 0
                : new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        degrees = degrees == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : degrees == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : degrees == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        bitmap.recycle();
        return out;
    }
}
