/*
 * Computes MD5 digests and returns them as lowercase hex strings. md5(File) memory-maps the whole
 * file and hashes it, md5(String) hashes the UTF-8 bytes, and both hand the 16-byte digest to
 * toHexString, giving 32 characters. A missing MD5 algorithm is turned into a RuntimeException,
 * and file errors are thrown as IOException.
 */
package com.galronix.app.lib.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    private MD5() {
    }

    /**
     * Lowercase hex digits, indexed by the value of each 4-bit nibble.
     */
    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将字节数组转化为16进制的字符串形式
     *
     * @param buffer
     * @return
     */
    public static String toHexString(byte[] buffer) {
        // A null array gives an empty string rather than an exception.
        if (buffer == null) {
            return "";
        }
        final StringBuilder result = new StringBuilder(buffer.length * 2);
        for (byte b : buffer) {
            // The & 0x0F mask is needed because bytes are signed. For the byte 0xA5 (-91), b >> 4
            // sign-extends to -6, and masking leaves 10, which is 'a'. The low nibble is 5, so the
            // byte becomes "a5".
            result.append(hexDigits[(b >> 4) & 0x0F]).append(
                    hexDigits[(b & 0x0F)]);
        }
        return result.toString();
    }

    /**
     * 对文件内容产生摘要, 使用JAVA中的内置实现
     *
     * @param file
     * @return 文件摘要字符串
     */
    public static String md5(File file) throws IOException {
        FileInputStream fileInputStream = null;
        FileChannel fileChannel = null;
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            fileChannel = fileInputStream.getChannel();
            // Maps the file read-only from offset 0 to its current length, so the whole file is
            // hashed in one update without copying it into a heap array.
            MappedByteBuffer mappedByteBuffer = fileChannel.map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            messageDigest.update(mappedByteBuffer);
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } finally {
            // The stream and its channel are closed quietly here, so a close failure does not hide
            // the digest or an earlier exception.
            IOUtil.closeQuietly(fileInputStream);
            IOUtil.closeQuietly(fileChannel);
        }
    }

    /**
     * 对一个字符串产生摘要,使用内置实现
     */
    public static String md5(String string) {
        byte[] buffer;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The string's UTF-8 bytes are hashed, so the same text gives the same digest on any
            // device charset.
            buffer = messageDigest.digest(string.getBytes("UTF-8"));
            return toHexString(buffer);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
