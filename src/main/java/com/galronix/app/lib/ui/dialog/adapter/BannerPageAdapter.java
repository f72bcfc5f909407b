/*
 * Pager adapter that turns a list of image URLs into full-size image pages. instantiateItem
 * creates an ImageView for each page, starts a Glide load into it and adds it to the container.
 * The view itself is the page's key object, which isViewFromObject compares by identity and
 * destroyItem removes. A tap builds a pooled Message with the page index in arg1 and hands it
 * straight to the callback, not through a Handler queue.
 */
package com.galronix.app.lib.ui.dialog.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One image page per URL. A tap sends a Message whose arg1 is the page index to the callback.
 */
public class BannerPageAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> urls;
    private final Handler.Callback callback;

    public BannerPageAdapter(Context context, ArrayList<String> urls, Handler.Callback callback) {
        this.context = context;
        this.urls = urls;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each page gets a new view, so the load starts again whenever the pager recreates the
        // page.
        Glide.with(context).load(urls.get(position)).into(imageView);
        imageView.setOnClickListener(v -> {
            Message msg = Message.obtain();
            // The index is captured when the page is built; POSITION_NONE rebuilds pages on a data
            // change, so it follows the refreshed list.
            msg.arg1 = position;
            callback.handleMessage(msg);
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt on notifyDataSetChanged, so a refreshed list shows its new images. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
