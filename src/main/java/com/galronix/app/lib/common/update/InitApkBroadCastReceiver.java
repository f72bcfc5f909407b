/*
 * Deletes the app's cache directory when the system reports this package as installed, replaced or
 * removed, ignoring broadcasts about other packages.
 */
package com.galronix.app.lib.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galronix.app.lib.common.utils.FileUtil;

import java.io.File;

public class InitApkBroadCastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    intent.getDataString(); //返回 package:包名
    context.getPackageName();
    // The data string has the form "package:<name>", so events about any other package return at
    // once.
    if (!("package:" + context.getPackageName()).equals(intent.getDataString())) {
      return;
    }
    switch (intent.getAction()) {
      case Intent.ACTION_PACKAGE_ADDED:        //安装
      case Intent.ACTION_PACKAGE_REPLACED:        //替换
      case Intent.ACTION_PACKAGE_REMOVED:    //卸载
        try {
          // A failed delete is only printed, so the receiver never throws out of onReceive.
          FileUtil.deleteFileOrDirectory(new File(FileUtil.getCachePath()));
        } catch (Exception e) {
          e.printStackTrace();

        }
    }
  }


}
