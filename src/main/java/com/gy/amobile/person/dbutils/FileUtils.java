/*
 * Static helpers for local files: checking external storage, copying, reading and writing UTF-8
 * text, recursive deletion, and adding an image to the system gallery. Reads go through
 * readStream, which buffers a stream in memory with the shared 8 KB copy loop and closes it;
 * copyFile2 uses the same loop between two files. Failures are printed and reported as false or
 * null instead of thrown, while saveImgToGallery and deleteAllFiles report nothing. The close
 * helper accepts null and swallows close errors, so every finally block can call it
 * unconditionally.
 */
package com.gy.amobile.person.dbutils;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import com.gy.amobile.person.refactor.im.util.CommonUtil;
import com.gy.mobile.gyaf.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * 判断SD卡是否正常
     *
     * @return true可用 false不可用
     */
    public static boolean isSdCardAvailuable() {
        // Available only when the card is mounted and CommonUtil.getSDFreeSize() is at least 5.
        boolean bRet = false;
        // 判断sdcard上的空间
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && CommonUtil.getSDFreeSize() >= 5) {
            // 如果内存大于5M
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 复制文件（覆盖目标文件）
     */
    public static boolean copyFile2(File source, File target) {
        // Both streams start as null so the finally block closes whichever was opened; if the
        // target cannot be opened, the already opened source is still closed.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // FileOutputStream truncates an existing target, so it is overwritten rather than
            // appended to.
            out = new FileOutputStream(target);
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 把图片文件插入系统相册
     */
    public static void saveImgToGallery(String path) {
        try {
            File file = new File(path);
            // The file is copied into MediaStore with its file name as title and no description;
            // any exception, such as one from a null path, is printed and dropped, so callers
            // cannot tell whether the insert happened.
            MediaStore.Images.Media.insertImage(BaseApplication.instance.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读出文本文件（UTF-8）；读不到时返回 null
     */
    public static String readFile(String path) {
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // ends in null; readStream closes the stream on either outcome.
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读出 assets 中的文本文件（UTF-8）；读不到时返回 null
     */
    public static String readFileFromAssets(Context context, String fileName) {
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把文本（UTF-8）写成文件
     */
    public static File getFileFromBytes(String content, String path) {
        File file = new File(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The whole string is encoded as UTF-8 and written in one call; a null content raises
            // a NullPointerException that this catch does not handle.
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
        return file;
    }

    /**
     * 删除文件，或目录及其中的全部文件
     */
    public static void deleteAllFiles(File file) {
        // listFiles gives null for a plain file, so recursion stops there and only the delete
        // runs; children go first because File.delete cannot remove a non-empty directory, and
        // every delete result is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }

    /**
     * The entire stream is held in memory and decoded as UTF-8, and the input is closed in finally
     * whether reading succeeds or fails.
     */
    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            close(in);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Only len bytes are written because a read may fill part of the buffer: a 10000-byte
        // input is written as 8192 then 1808 bytes. Neither stream is closed here; the caller owns
        // both.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * A failed close is printed and dropped so it cannot replace the result the caller is already
     * returning.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
