/*
 * Queries the system DownloadManager by download id and reads the byte count so far, the total
 * size and the status from the first row of the cursor. getStatusById reuses the same query and
 * keeps only the status.
 */
package com.galronix.app.lib.common.update;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads progress and status of one DownloadManager download.
 */
public class DownloadManagerPro {
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * {bytes so far, total bytes, status}; -1, -1, 0 when the download is unknown.
     */
    public int[] getBytesAndStatus(long downloadId) {
        // Defaults returned unchanged when the query returns no cursor or no row.
        int[] result = {-1, -1, 0};
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c == null) return result;
        try {
            // When no row matches the id, the defaults stay in place.
            if (c.moveToFirst()) {
                result[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // The total can stay -1 while DownloadManager does not yet know the size.
                result[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                result[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed in finally, so it is released even when a column lookup throws.
            c.close();
        }
        return result;
    }

    public int getStatusById(long downloadId) {
        // A result of 0 means the id was not found; it is not one of the DownloadManager status
        // values.
        return getBytesAndStatus(downloadId)[2];
    }
}
