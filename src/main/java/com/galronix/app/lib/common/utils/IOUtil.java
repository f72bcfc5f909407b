/*
 * Closes streams and other Closeables quietly: close and closeQuietly do the same thing.
 */
package com.galronix.app.lib.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            // The IOException is printed and not rethrown, so the caller goes on.
            e.printStackTrace();
        }
    }
}
