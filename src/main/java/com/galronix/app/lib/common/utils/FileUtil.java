/*
 * Builds app folders under the external storage directory and works with the files in them.
 * getStructureDirs makes the path <external storage>/EAVisionCRM/<name> and creates the folder on
 * demand; getImagePath, getCachePath and createImageFile all go through it. The other methods read
 * text files into strings, save a Bitmap as a JPEG, copy a content Uri into a local file, format a
 * file size and delete folders recursively. Read and copy errors are printed and not thrown, so
 * callers get partial or empty output rather than an exception.
 */
package com.galronix.app.lib.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

public class FileUtil {

    // 行之间的分隔符
    public static final String NEW_LINE = System.getProperty("line.separator");
    public static final String NEW_LINE_REPLACEMENT = " <br> ";
    /**
     * ObjectUtil joins field pairs with this and splits on it, so a value holding a comma cannot
     * be read back as one pair.
     */
    public static final String SEPARATOR = ",";
    /**
     * 跟目录
     */
    public static final String ROOT_DIRECTORY = "EAVisionCRM";
    /**
     * CRASH路径
     */
    public static final String CRASH_PATH = "crash";
    /**
     * 图像路径
     */
    public static final String IMAGE_PATH = "image";
    /**
     * 下载文件存放路径
     */
    public static final String FILE_PATH = "file";
    /**
     * apk更新路径
     */
    public static final String APK_UPDATE_PATH = "apk";

    public static final String CACHE = "cache";
    /**
     * 语音路径
     */
    public static final String SPEEX_PATH = "speex";


    /**
     * 获取图片的存储的路径
     *
     * @return
     */
    public static String getImagePath() {
        // Creates the image folder if it is absent, as a side effect of the lookup.
        return getStructureDirs(IMAGE_PATH);
    }


    public static String getCachePath() {
        return getStructureDirs(CACHE);
    }


    /**
     * 创建用于照相的图片文件
     *
     * @return
     */
    public static File createImageFile() {
        // getImagePath already tries mkdirs; the check here tries again in case the folder was
        // removed between the two calls.
        File imageDir = new File(FileUtil.getImagePath());
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        long timeMillis = System.currentTimeMillis();
        // The name is the current time in milliseconds plus ".jpg". If a file of that name already
        // exists, createNewFile leaves it alone and the same File is returned.
        String imageName = String.valueOf(timeMillis) + ".jpg";
        File file = new File(imageDir, imageName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 构造目录结构
     *
     * @param name 要创建的目录
     * @return
     */
    public static String getStructureDirs(String name) {
        // Every path is built on the shared external storage root, so it depends on that storage
        // being mounted and writable.
        File sdDir = Environment.getExternalStorageDirectory();
        StringBuilder filePath = new StringBuilder();
        filePath.append(sdDir.getAbsolutePath())
                .append(File.separator)
                .append(ROOT_DIRECTORY)
                .append(File.separator)
                .append(name);
        File pathDir = new File(filePath.toString());
        if (!pathDir.exists()) {
            try {
                // The mkdirs result is not checked, so the absolute path is returned even when the
                // folder could not be created.
                pathDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pathDir.getAbsolutePath(); // 获取绝对路径
    }


    /**
     * 将txt 转换为String
     *
     * @param fileRoute
     * @return
     */
    public static String txt2String(File fileRoute) {

        StringBuilder result = new StringBuilder();

        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileRoute);
            reader = new BufferedReader(fileReader);
            String s = null;
            boolean isFirstLine = true;
            // readLine drops each line's terminator, and NEW_LINE goes only before lines after the
            // first. For example, "a\r\nb\n" becomes "a" + NEW_LINE + "b", with no trailing
            // separator.
            while ((s = reader.readLine()) != null) {//使用readLine方法，一次读一行
                if (isFirstLine) {
                    isFirstLine = false;
                } else {
                    result.append(NEW_LINE);
                }
                result.append(s);
            }
        } catch (Exception e) {
            // If reading fails, the lines read so far are returned. A missing file gives an empty
            // string.
            e.printStackTrace();
        } finally {
            IOUtil.close(reader);
            IOUtil.close(fileReader);
        }
        return result.toString();
    }

    /**
     * 将Txt文件内容装换为String，读取完成后在末尾追加字符串
     *
     * @param fileRoute
     * @param appendContent
     * @return
     */
    public static String txt2String(File fileRoute, String appendContent) {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileRoute);
            reader = new BufferedReader(fileReader);
            String s = null;
            boolean isFirstLine = true;
            while ((s = reader.readLine()) != null) {//使用readLine方法，一次读一行
                if (isFirstLine) {
                    isFirstLine = false;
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
            // This append runs in finally, so the suffix is added even when the file could not be
            // read.
            if (appendContent != null) {
                result.append(appendContent);
            }
        }
        return result.toString();
    }


    /**
     * 批量删除文件
     *
     * @param fileList 将要被删除的文件的集合
     */
    public static void deleteFiles(final List<File> fileList) {
        for (File file : fileList) {
            file.delete();
        }
    }


    /**
     * 格式化文件大小，若未找到文件则新建
     *
     * @param file
     * @return
     */
    public static String formetFileSize(File file) {
        long fileSize = 0; // 字节单位
        try {
            if (file.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                // available() gives the byte count the stream reports as readable, and that count
                // is used as the size.
                fileSize = fis.available();
                fis.close();
            } else {
                // A missing file is created empty as a side effect, and its size is reported as
                // "0B".
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "#" pattern rounds to a whole number using DecimalFormat's default half-even mode.
        // For example, 1536 bytes is 1536/1024 = 1.5, which rounds to "2KB". 1048576 bytes is
        // exactly 1MB and falls through to "1MB".
        DecimalFormat df = new DecimalFormat("#");
        String fileSizeStr = "";
        if (fileSize < 1024) {
            fileSizeStr = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeStr = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeStr = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeStr = df.format((double) fileSize / 1073741824) + "GB";
        }
        return fileSizeStr;
    }


    /**
     * 对整个网页截屏方法
     *
     * @param webView
     * @return
     */
    public static Bitmap getWebWebCapture(WebView webView) {
        Picture picture = webView.capturePicture();//获取webview镜像
        int width = picture.getWidth();
        int height = picture.getHeight();
        Bitmap bp = null;
        // A page with zero width or height gives no bitmap, so callers must handle null. ARGB_8888
        // costs 4 bytes per pixel, so a tall page can need a lot of memory.
        if (width > 0 && height > 0) {
            bp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bp);
            picture.draw(canvas);
        }
        return bp;
    }


    /**
     * 将bitMap对象存储为文件
     *
     * @param bitmap
     * @param filePath 文件路径
     * @return
     */
    public static File saveImageFile(Bitmap bitmap, String filePath) {
        BufferedOutputStream bos = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Writes the image as JPEG at quality 90 whatever the file extension is. The finally
            // block still closes the stream after the return value is chosen.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(bos);
        }
        // Reached only when an exception was caught, so null means the save failed.
        return null;
    }


    /***
     * 将content uri 文件转换为存放在本地的文件中去
     */
    public static void saveContentUriToFile(Context context, Uri contentUri, File localFile) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = context.getContentResolver().openInputStream(contentUri);
            fos = new FileOutputStream(localFile);
            byte[] buf = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1. If an error happens part way, the local
            // file is left holding the bytes written so far.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(fos);
            IOUtil.close(is);
        }
    }


    /**
     * 删除文件夹即文件
     *
     * @param file
     * @return
     */
    public static boolean deleteFileOrDirectory(File file) {
        // Goes depth first: each child is deleted before its parent, because File.delete does not
        // remove a folder that still has entries.
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) {// 判断是否是文件
                file.delete();// 删除文件
            } else if (file.isDirectory()) {// 否则如果它是一个目录
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    deleteFileOrDirectory(files[i]);// 把每个文件用这个方法进行迭代
                }
                file.delete();// 删除已清空的目录
            }
        }
        // Returns whether the file still exists, so false means the delete worked, and a path that
        // never existed also gives false.
        return file.exists();
    }

}
