/*
 * Builds and creates folders under "EAV_GS" on external storage and reads text files into strings.
 * It also writes bitmaps as JPEG, renders a WebView to a bitmap, formats file sizes, splits file
 * names and deletes files. Each method is a standalone static helper. Streams are closed through
 * IOUtil.close in finally blocks, so they are released on failure too.
 */
package com.galronix.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Environment;
import android.webkit.WebView;

import com.galronix.app.lib.common.utils.IOUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.List;

public class FileUtil {

    /**
     * The top folder under external storage; the child-folder constants below are appended to it
     * by getStructureDirs.
     */
    public static final String ROOT_DIRECTORY = "EAV_GS";

    public static final String IMAGE_PATH = "image";

    public static final String SPEEX_PATH = "speex";

    public static final String CRASH_PATH = "crash";

    public static final String CACHE = "cache";

    public static final String FILE_PATH = "file";

    public static final String APK_UPDATE_PATH = "apk";

    /**
     * FormatUtil.list2String joins list items with this separator.
     */
    public static final String SEPARATOR = ",";
    /**
     * The platform line separator, placed between lines by txt2String.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");

    public static final String NEW_LINE_REPLACEMENT = " <br> ";

    /**
     * 获取图片存放路径
     *
     * @return
     */
    public static String getImagePath() {
        return getStructureDirs(IMAGE_PATH);
    }

    /**
     * 获取缓存存放路径
     *
     * @return
     */
    public static String getCachePath() {
        return getStructureDirs(CACHE);
    }

    public static String getStructureDirs(String childDir) {

        StringBuilder path = new StringBuilder();
        // For example childDir "image" gives "<external storage>/EAV_GS/image".
        path = path.append(Environment.getExternalStorageDirectory()
                .getAbsolutePath()).append(File.separator).append(ROOT_DIRECTORY)
                .append(File.separator).append(childDir);
        File file = new File(path.toString());
        // mkdirs also creates any missing parents, and its result is not checked here. The same
        // path is returned whether or not creation succeeded, so calling this has the side effect
        // of creating folders.
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 读取txt的内容,各行之间用系统换行符连接
     */
    public static String txt2String(File file) {

        StringBuilder result = new StringBuilder();

        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String s = null;
            // The separator goes before every line but the first, so "a" and "b" become "a" +
            // NEW_LINE + "b" with no trailing break. An empty file or a read failure yields "" or
            // the text read so far.
            boolean flag = true;
            while ((s = reader.readLine()) != null) {
                if (flag) {
                    flag = false;
                } else {
                    result.append(NEW_LINE);
                }
                result.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(reader);
            IOUtil.close(fileReader);
        }
        return result.toString();
    }

    /**
     * 读取txt的内容,各行之间用系统换行符连接,并在末尾追加name
     */
    public static String txt2String(File file, String name) {

        StringBuilder result = new StringBuilder();

        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String s = null;
            boolean flag = true;
            while ((s = reader.readLine()) != null) {
                if (flag) {
                    flag = false;
                } else {
                    result.append(NEW_LINE);
                }
                result.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(reader);
            IOUtil.close(fileReader);
            // Because it runs in finally, name is appended even after a read failure, directly
            // after the last line with no separator.
            if (name != null) {
                result.append(name);
            }
        }
        return result.toString();
    }

    /**
     * 删除指定文件
     *
     * @param files
     */
    public static void deleteFiles(List<File> files) {

        for (File file : files) {
            file.delete();
        }
    }

    public static String formetFileSize(File file) {
        long fileS = 0l;
        try {
            // A missing file is created empty, and its size is reported as "0B".
            if (file.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                fileS = fis.available();
                fis.close();
            } else {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "#" rounds to a whole number using half-even rounding, so 1536 bytes gives 1.5 and then
        // "2KB". The thresholds are 1024, 1024² and 1024³.
        DecimalFormat df = new DecimalFormat("#");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 根据传入的web返回截图
     *
     * @param webView
     * @return
     */
    public static Bitmap getWebWebCapture(WebView webView) {

        Picture snapShot = webView.capturePicture();

        int imageWidth = snapShot.getWidth();
        int imageHeight = snapShot.getHeight();
        Bitmap bmp = null;
        // A picture with zero width or height gives null instead of a bitmap.
        if (imageWidth > 0 && imageHeight > 0) {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080×5000 capture takes 21,600,000 bytes.
            bmp = Bitmap.createBitmap(imageWidth, imageHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(bmp);
            snapShot.draw(cv);
        } else {
            return null;
        }

        return bmp;

    }


    public static File saveImageFile(Bitmap bitmap, String filePath) {

        BufferedOutputStream out = null;
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, and the bitmap is written as JPEG at
            // quality 90.
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();

        } catch (Exception e) {
            // On any failure null is returned. A partly written file may still be left at
            // filePath.
            file = null;
            e.printStackTrace();
        } finally {

            IOUtil.close(out);
        }
        return file;
    }

    public static String getFileSuffix(File file) throws Exception {
        String fileSuffix = null;
        if (file.isFile()) {
            String name = file.getName();
            final int idx = name.lastIndexOf(".");
            // idx > 0 skips a leading dot, so ".nomedia" has no suffix and gives null, while
            // "a.tar.gz" gives "gz". Directories and missing files also give null.
            if (idx > 0) {
                fileSuffix = name.substring(idx + 1);
            }
        }
        return fileSuffix;
    }


    public static String getFileWithoutSuffix(File file) throws Exception {
        String fileWithoutSuffix = null;
        if (file.isFile()) {
            String name = file.getName();
            final int idx = name.lastIndexOf(".");
            if (idx > 0) {
                fileWithoutSuffix = name.substring(0, idx);
            }
        }
        // Names with no usable dot, and directories, keep the full name; "a.tar.gz" becomes
        // "a.tar".
        if (fileWithoutSuffix == null) {
            fileWithoutSuffix = file.getName();
        }
        return fileWithoutSuffix;
    }

    /**
     * 递归删除文件夹中的文件
     * @param file
     * @return
     */
    public static boolean deleteFileOrDirectory(File file) {
        // Files are deleted and folders are walked recursively, but a folder itself is not
        // deleted. The result is true while the file still exists, so for a folder it stays true.
        if (file.exists()) {

            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileOrDirectory(files[i]);
                }
            }
        }
        return file.exists();
    }
}
