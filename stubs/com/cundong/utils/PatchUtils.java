/*
 * Stand-in for the incremental-update library's PatchUtils (com.cundong.utils), which no registry serves: it makes
 * the new APK from the installed one and a bsdiff patch. The patching is handed on to the served jbsdiff
 * (io.sigpipe:jbsdiff).
 */
package com.cundong.utils;

import io.sigpipe.jbsdiff.Patch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchUtils {

    /**
     * Applies the bsdiff patch at patchPath to the file at oldPath and writes the result to newPath.
     *
     * @return 0 when the new file is written, -1 when a file can't be read or written or the patch is not valid
     */
    public static int patch(String oldPath, String newPath, String patchPath) {
        try {
            byte[] old = read(oldPath);
            byte[] patch = read(patchPath);
            OutputStream out = new BufferedOutputStream(new FileOutputStream(newPath));
            try {
                Patch.patch(old, patch, out);
            } finally {
                out.close();
            }
            return 0;
        } catch (Exception e) {
            new File(newPath).delete();
            return -1;
        }
    }

    private static byte[] read(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    throw new IOException("short read: " + path);
                }
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }
}
