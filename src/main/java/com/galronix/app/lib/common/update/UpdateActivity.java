/*
 * Downloads an update APK with the system DownloadManager, shows its progress and installs it when
 * finished. launch passes the version name, download URL and change notes as extras. onCreate
 * clears the cache folder, enqueues the download and saves its id in preferences. A
 * ContentObserver (while resumed) and a completion receiver (while created) both call updateView.
 * updateView reads bytes and status and posts them to MyHandler to redraw the bar and text. On a
 * successful completion the Activity finishes and installs the file, but only when its signatures
 * match the running app.
 */
package com.galronix.app.lib.common.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galronix.app.lib.common.R;
import com.galronix.app.lib.common.utils.FileUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateActivity extends AppCompatActivity {
    private ProgressBar mProgressBar;
    private TextView mTvInfo;
    private TextView mTvProgress;
    private TextView mTvUpdateDetail;

    private MyHandler handler;
    private CompleteReceiver completeReceiver;
    private DownloadChangeObserver downloadObserver;
    private long downloadId = 0;
    private DownloadManager downloadManager;
    private DownloadManagerPro downloadManagerPro;
    private String localAddress;
    private InitApkBroadCastReceiver apkStateReceiver;

    public final String DOWN_LOAD_FIELD = "EAVisionCRM/cache";

    public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";
    public String mApkName = "crm";//创建文件名
    /**
     * 文件大小数值格式化
     */
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
    public static final int MB_2_BYTE = 1024 * 1024;
    public static final int KB_2_BYTE = 1024;

    /**
     * @param context       上下文
     * @param serVersion    服务器版本
     * @param downloadUrl   下载地址
     * @param updateContent 更新明细
     */
    public static void launch(Context context, String serVersion, String downloadUrl, String updateContent) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("value1", serVersion);
        intent.putExtra("value2", downloadUrl);
        intent.putExtra("value3", updateContent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // initArguments must run before initViews, because updateView in initViews needs the
        // handler and downloadManagerPro created there.
        initArguments();
        initViews();
    }

    private void initArguments() {

        //清空下载缓存目录
        FileUtil.deleteFileOrDirectory(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DOWN_LOAD_FIELD));
        // mApkName starts as "crm" on each new instance, so version "2.1.0" gives
        // "crm-v2.1.0.apk".
        mApkName = mApkName + "-v" + getIntent().getStringExtra("value1") + ".apk";// 最终得到：crm-v<版本名>.apk

        // Built from the same external root and folder that setDestinationInExternalPublicDir uses
        // below, so it points at the file the download writes.
        localAddress = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + DOWN_LOAD_FIELD + File.separator + mApkName;
        handler = new MyHandler();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        // The observer's constructor passes handler to ContentObserver, so handler has to be
        // assigned first.
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();
        apkStateReceiver = new InitApkBroadCastReceiver();
        // The stored id is read here, but enqueue below overwrites it and saves the new one under
        // the same key.
        downloadId = PreferencesUtils.getLong(getApplicationContext(), KEY_NAME_DOWNLOAD_ID);
        // Both receivers registered here are unregistered in onDestroy.
        registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        IntentFilter apkStateFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        apkStateFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        apkStateFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        apkStateFilter.addDataScheme("package");
        registerReceiver(apkStateReceiver, apkStateFilter);


        // The URL comes from the value2 extra set by launch.
        DownloadManager.Request requestDownload = new DownloadManager.Request(Uri.parse(getIntent().getStringExtra("value2")));
        requestDownload.setDestinationInExternalPublicDir(DOWN_LOAD_FIELD
                , mApkName);
        requestDownload.setTitle(getString(R.string.app_name));
        requestDownload.setDescription("正在升级中...");
        requestDownload.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        requestDownload.setVisibleInDownloadsUi(false);
        requestDownload
                .setMimeType("application/cn.trinea.download.file");
        downloadId = downloadManager.enqueue(requestDownload);
        PreferencesUtils.putLong(getApplicationContext(), KEY_NAME_DOWNLOAD_ID, downloadId);
    }

    private void initViews() {
        mProgressBar = findViewById(R.id.progressBar);
        mTvInfo = findViewById(R.id.tvInfo);
        mTvProgress = findViewById(R.id.tvProgress);
        mTvUpdateDetail = findViewById(R.id.tvUpdateDetail);
        mTvUpdateDetail.setText(getIntent().getStringExtra("value3"));
        updateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is active only between onResume and onPause, and its callbacks run on
        // handler's thread; updateView is also called at once so the view is current on return.
        getContentResolver().registerContentObserver(
                DownloadManagerPro.CONTENT_URI,
                true,
                downloadObserver);
        updateView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(downloadObserver);
    }

    /**
     * 更新View
     */
    public void updateView() {
        // MyHandler reads element 0 as bytes done, 1 as total bytes, and 2 as the download status
        // boxed into msg.obj.
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
                bytesAndStatus[1], bytesAndStatus[2]));
    }


    /**
     * 显示Apk文件大小
     *
     * @param size
     */
    public static CharSequence getAppSize(long size) {
        // DecimalFormat "0.##" keeps up to two decimals: 1572864 gives "1.5M", 1536 gives "1.5K",
        // 500 gives "500B", and zero or negative sizes give "0M".
        if (size <= 0) {
            return "0M";
        }
        if (size >= MB_2_BYTE) {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format(size / (double) MB_2_BYTE))
                    .append("M");
        } else if (size >= KB_2_BYTE) {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format(size / (double) KB_2_BYTE))
                    .append("K");
        } else {
            return String.valueOf(size).concat("B");
        }
    }

    /**
     * 获取百分比
     *
     * @param bytesWritten
     * @param bytesTotal
     * @return
     */
    public static String getNotiPercent(long bytesWritten, long bytesTotal) {
        int percent;
        // The result is truncated, not rounded: 999 of 1000 gives "99%", 512 of 1024 gives "50%",
        // a written count above the total gives "100%", and a zero total gives "0%".
        if (bytesWritten <= 0 || bytesTotal <= 0) {
            percent = 0;
        } else if (bytesWritten > bytesTotal) {
            percent = 100;
        } else {
            percent = (int) ((bytesWritten / (double) bytesTotal) * 100);
        }
        return new StringBuilder(16).append(percent).append("%").toString();
    }

    /**
     * 安装apk
     */
    public static boolean install(Context ctx, String filePath) {

        // Any exception from startActivity is printed and reported as false.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(
                    Uri.fromFile(new File(filePath)),
                    "application/vnd.android.package-archive");
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 安装包签名是否与当前应用一致
     */
    private boolean hasAppSignature(String filePath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An unreadable archive or a missing signature on either side counts as a mismatch.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            // Both sides become sets, so order and duplicates are ignored and only the same set of
            // signatures matches.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(own.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isExistSDCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed, so the user cannot leave the download screen with it;
                // other keys get default handling.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(completeReceiver);
        unregisterReceiver(apkStateReceiver);
    }

    /**
     * 是否正在下载（等待、运行或暂停中）
     *
     * @param status
     * @return
     */
    public static boolean isDownloading(int status) {
        // Pending, running and paused count as downloading; failed, successful and unknown values
        // do not.
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
                return true;
            case DownloadManager.STATUS_FAILED:
            case DownloadManager.STATUS_SUCCESSFUL:
            default:
                return false;
        }
    }

    /**
     * 下载状态更新的handler
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:

                    boolean isDownloading = isDownloading((Integer) msg.obj);
                    if (isDownloading) {
                        // The bar is zeroed first so a stale maximum never stays; an unknown total
                        // (negative arg2) then shows "0M/0M" and "0%".
                        mProgressBar.setMax(0);
                        mProgressBar.setProgress(0);
                        //总大小未知
                        if (msg.arg2 < 0) {
                            mTvInfo.setText("0M/0M");
                            mTvProgress.setText("0%");
                        } else {
                            // For example, 1572864 of 3145728 bytes shows "1.5M/3M" and "50%".
                            mProgressBar.setMax(msg.arg2);
                            mProgressBar.setProgress(msg.arg1);
                            mTvInfo.setText(getAppSize(msg.arg1)
                                    + "/" + getAppSize(msg.arg2));
                            mTvProgress.setText(getNotiPercent(msg.arg1, msg.arg2));
                        }
                    } else {
                        // When not downloading only the bar is reset; the size and percent text
                        // keep their last values.
                        mProgressBar.setMax(0);
                        mProgressBar.setProgress(0);
                    }
                    break;
            }
        }
    }

    /**
     * 下载完成后的接收
     *
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The completion broadcast is sent for every download, so only the id enqueued by this
            // Activity is handled.
            if (completeDownloadId == downloadId) {
                downloadId = PreferencesUtils.getLong(
                        getApplicationContext(), KEY_NAME_DOWNLOAD_ID);
                updateView();

                // The broadcast alone does not prove success, so the status is checked and a
                // failed download is never installed.
                if (downloadManagerPro.getStatusById(downloadId) ==
                        DownloadManager.STATUS_SUCCESSFUL) {
                    finish();
                    // The file is installed only if its signatures match the running app.
                    if (hasAppSignature(localAddress)) {
                        install(context, localAddress);
                    }
                }
            }
        }
    }

    /**
     * 监听下载进度
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Passing handler makes onChange run on that Handler's thread.
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }

    }
}
