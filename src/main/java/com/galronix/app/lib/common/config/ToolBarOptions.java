/*
 * Plain mutable settings object for a toolbar whose callers set the public fields directly; the
 * defaults are the R.id.toolbar view, a shown back icon, a white background and a centered title,
 * with the other resource ids left at 0.
 */
package com.galronix.app.lib.common.config;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.galronix.app.lib.common.R;

public class ToolBarOptions {
    public int toolbarId = R.id.toolbar;
    public int titleId = 0;
    public String titleString;
    public int logoId = 0;

    public int navigateId = R.mipmap.icon_back;
    public boolean isNeedNavigate = true;
    public View.OnClickListener navigationOnClickListener;

    public Drawable backgroundDrawable = new ColorDrawable(Color.WHITE);

    public boolean isTitleMiddle = true;

    public int rightId = 0;
    public String rightTxt;
    public int rightTextColor = 0;
    public int rightViewId = 0;
    public int rightImgResId = 0;

    public ToolBarOptions() {
    }

    /**
     * Sets only the title resource id, and every other field keeps its default.
     */
    public ToolBarOptions(int titleId) {
        this.titleId = titleId;
    }
}
