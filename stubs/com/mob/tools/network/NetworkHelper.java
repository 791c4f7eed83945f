/*
 * Stand-in for the Mob SDK's NetworkHelper (com.mob.tools.network): downloads a file into the app's cache.
 */
package com.mob.tools.network;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkHelper {

    /** Time limits of a download, in ms (0: the connection's default). */
    public static class NetworkTimeOut {
        public int readTimout;
        public int connectionTimeout;
    }

    /**
     * Downloads url into the cache folder cacheFolder and returns the file's path. With skipIfCached, a file
     * downloaded before from the same url is returned without downloading.
     */
    public String downloadCache(Context context, String url, String cacheFolder, boolean skipIfCached,
                                NetworkTimeOut timeout) throws Throwable {
        if (url == null || url.trim().length() == 0) {
            throw new IOException("no url to download");
        }
        File dir = new File(context.getCacheDir(), cacheFolder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        String name = Integer.toHexString(url.hashCode());
        int dot = url.lastIndexOf('.');
        if (dot > url.lastIndexOf('/') && url.length() - dot <= 5) {
            name += url.substring(dot);
        }
        File file = new File(dir, name);
        if (skipIfCached && file.isFile() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (timeout != null) {
            connection.setReadTimeout(timeout.readTimout);
            connection.setConnectTimeout(timeout.connectionTimeout);
        }
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File part = new File(dir, name + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            return file.getAbsolutePath();
        } finally {
            connection.disconnect();
        }
    }
}
