/*
 * Blocks repeated clicks on a view for a set time. tryClick puts the view in a static list and
 * returns true. Further calls return false while it stays there, and a task on the Android main
 * thread removes it after the delay (1000 ms by default). The list is shared by all callers.
 */
package com.galronix.app.lib.common.utils;

import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NoDoubleClickHelper {
    private static List<View> sClickedView = new ArrayList<>();
    public static final Long DOUBLE_DELAY = 1000L;

    public static boolean tryClick(View clickView){
        return tryClick(clickView, DOUBLE_DELAY);
    }


    public static boolean tryClick(View clickView, Long delay){
        if(sClickedView.contains(clickView)){
            return false;
        }else{
            sClickedView.add(clickView);
            // If the removal task never runs, the view stays in the list and every later tryClick
            // on it returns false.
            AndroidSchedulers.mainThread().scheduleDirect(() -> sClickedView.remove(clickView), delay, TimeUnit.MILLISECONDS);
            return true;
        }
    }
}
