/*
 * Asks the server for the newest app version and, when one is returned, shows an update dialog
 * over the given Activity. doCheckNewVersionTask runs the request on an IO thread and handles the
 * result on the main thread. It passes the Version to isNewestVersion, which builds the dialog
 * text and calls showUpdateDialog. The dialog's buttons either exit or start a download through
 * downloadApkByOther, which opens the URL externally and falls back to UpdateActivity.
 * isNewestVersion also stores the version name that this fallback reads, so it must run before
 * downloadApkByOther.
 */
package com.galronix.app.lib.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.galronix.app.lib.common.R;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.retrofit.Exception.RequestException;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.utils.AndroidUtil;
import com.galronix.app.lib.common.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckUpdateUtils {

    // 是否为手动检查更新
    private boolean isManualCheck = false;
    private Activity mActivity;
    private String mVersionName;

    public CheckUpdateUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * 联网检查最新版本信息
     */
    public void doCheckNewVersionTask(final boolean isManualCheck) {
        this.isManualCheck = isManualCheck;
        RetrofitFactory
                .getInstance()
                .getLoginService(CheckApi.class)
                .checkVersion(AndroidUtil.getVersionCode(mActivity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Version>() {
                    @Override
                    protected void onSuccess(BaseResponse<Version> response) {
                        // isNewestVersion runs first and shows the dialog whenever a version is
                        // present, even on an automatic check; the "no update" toast appears only
                        // when it returns true and the check was manual.
                        if (isNewestVersion(response.getResult()) && isManualCheck) {
                            ToastUtil.showShort(R.string.soft_update_no);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        RequestException.Companion.getMessage(e);
                    }
                });

    }

    /**
     * 是否已是最新版本（有新版本时弹出更新提示框并返回 false）
     *
     * @param version
     * @return
     */
    protected boolean isNewestVersion(Version version) {
        if (version != null) {
            try {
                String size = version.getSize();
                String url = version.getDownloadUrl();
                // A missing or non-numeric mustUpdate throws here, is caught below and makes the
                // method return true, so no dialog is shown.
                int mustUpdate = Integer.parseInt(version.getMustUpdate());
                String versionName = version.getName();
                mVersionName = version.getName();
                String content = version.getContent();

                //强制更新
                if (mustUpdate == 1) {
                    // Only mustUpdate equal to 1 forces; 0 or any other number gives the optional
                    // dialog, with "later" in place of "exit".
                    showUpdateDialog(true, mActivity.getString(R.string.soft_update_title),
                            String.format(mActivity.getString(R.string.soft_update_force_content),
                                    versionName, size, content),
                            mActivity.getString(R.string.soft_update), mActivity.getString(R.string.exit_app), url);
                } else {
                    showUpdateDialog(false, mActivity.getString(R.string.soft_update_title),
                            String.format(mActivity.getString(R.string.soft_update_force_content),
                                    versionName, size, content),
                            mActivity.getString(R.string.soft_update), mActivity.getString(R.string.soft_update_later), url);
                }
                // Returning false means a dialog is now open for a newer version.
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 弹出版本更新指示的提示框
     *
     * @param title
     */
    protected void showUpdateDialog(boolean force, String title, String msg, String button1, String button, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(msg);
        //button2为强制更新退出
        builder.setPositiveButton(button, (dialog, which) -> {
            dialog.dismiss();
            if (force) {
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        //button1为强制更新升级
        builder.setNegativeButton(button1, (dialog, which) -> {
            dialog.dismiss();
            if (force) {
                downloadApkByOther(url, msg);
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                downloadApkByOther(url, msg);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Only a forced dialog ignores the back key; both kinds ignore taps outside.
        if (force) {
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
    }

    /**
     * 下载Apk
     *
     * @param
     */
    private void downloadApkByOther(String url, String msg) {
        // Any exception from startActivity, such as no app able to open the URL, sends the user to
        // the in-app downloader instead.
        try {
            Intent it = new Intent();
            it.setAction("android.intent.action.VIEW");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(Uri.parse(url));
            mActivity.startActivity(it);
        } catch (Exception e) {
            /**
             * 使用自有界面下载
             */
            UpdateActivity.launch(mActivity, mVersionName, url, msg);
        }
    }


}
