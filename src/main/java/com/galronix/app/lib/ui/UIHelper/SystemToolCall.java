/*
 * Opens the dialer with the number filled in; ACTION_DIAL does not place the call, and NEW_TASK
 * lets a non-activity context start it.
 */
package com.galronix.app.lib.ui.UIHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemToolCall {
    public static void call(Context context , String numberPhone){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
