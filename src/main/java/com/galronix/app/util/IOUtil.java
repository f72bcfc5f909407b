package com.galronix.app.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /**
     * Closes a stream, ignoring null and close errors.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
