/*
 * Shows full-screen image previews in a ViewPager with a "current/total" counter, starting at a
 * given page. The constructor builds everything at once. It inflates the layout, stretches the
 * window, and creates a BannerPageAdapter over the URL list with a Handler callback that forwards
 * page clicks to an optional PageClickListener. Page changes keep the counter in step, and reflesh
 * swaps in new URLs.
 */
package com.galronix.app.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronix.app.lib.ui.R;
import com.galronix.app.lib.ui.dialog.adapter.BannerPageAdapter;

import java.util.ArrayList;

public class PicturePreviewDialog extends Dialog {
    private RelativeLayout previewRl;
    private ViewPager previewVp;
    private BannerPageAdapter pageAdapter;
    private View view;
    private ArrayList<String> imgUrls;
    private Context context;
    private TextView pageTv;
    private int position;
    private PageClickListener pageClickListenner;
    public PicturePreviewDialog(Context context, ArrayList<String> imgUrls, int position) {
        super(context, R.style.PreviewDialog);
        this.imgUrls = imgUrls;
        this.context = context;
        this.position = position;
        initView();
    }

    private void initView(){
        view = getLayoutInflater().inflate(R.layout.preview_picture, null);
        previewRl = view.findViewById(R.id.previewRl);
        previewVp = view.findViewById(R.id.previewVp);
        pageTv = view.findViewById(R.id.pageTv);
        // Both the content view and the window attributes are set to MATCH_PARENT so the preview
        // fills the screen.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        setCanceledOnTouchOutside(true);
        initViewPager();
    }

    /**
     * The adapter reports page clicks as messages, and arg1 carries the page index passed on to
     * the listener. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(pageClickListenner != null){
                pageClickListenner.click(msg.arg1);
            }
            return false;
        }
    };

    private void initViewPager(){
        pageAdapter = new BannerPageAdapter(context, imgUrls, callback);
        previewVp.setAdapter(pageAdapter);
        // The starting page is selected before the change listener is attached, so its counter
        // text is written by hand below.
        previewVp.setCurrentItem(position);
        previewVp.setOnPageChangeListener(new MyPageChangeListener());
        // ViewPager takes this margin in pixels between pages.
        previewVp.setPageMargin(15);
        if(imgUrls != null && imgUrls.size() > 0){
            // The counter is one-based: position 0 of a 3-image list shows "1/3". A null or empty
            // list leaves the layout's text unchanged.
            pageTv.setText((position + 1) + "/" + imgUrls.size());
        }
    }

    public void setPageOnClick(PageClickListener pageClickListenner){
        this.pageClickListenner = pageClickListenner;
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int index) {
            if (imgUrls != null && imgUrls.size() > 0) {
                pageTv.setText((index + 1) + "/" + imgUrls.size());
            }
        }

    }

    /**
     * Contents are copied into the existing list, the object the adapter was built with; a dialog
     * built without a list gets an adapter over the new one. The counter text updates only on the
     * next page change.
     */
    public void reflesh(ArrayList<String> imgUrls){
        if(this.imgUrls == null){
            this.imgUrls = imgUrls;
            pageAdapter = new BannerPageAdapter(context, imgUrls, callback);
            previewVp.setAdapter(pageAdapter);
        }else if(this.imgUrls != imgUrls){
            this.imgUrls.clear();
            this.imgUrls.addAll(imgUrls);
        }
        // When the same list object is passed in, copying is skipped because clearing it first
        // would also empty the source; only the notify runs.
        pageAdapter.notifyDataSetChanged();
    }

}
