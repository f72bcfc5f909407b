/*
 * Loads images into an ImageView through Glide, with the same placeholder and error drawable for
 * each call. loadHead takes the current user's picture URL from UserManager, so a user must be set
 * before it is called. loadNormal loads any given URL.
 */
package com.galronix.app.lib.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galronix.app.lib.common.R;
import com.galronix.app.lib.common.manager.UserManager;

public class ImgLoad {

    public static void loadHead(Context context, ImageView iv){
        Glide.with(context)
                .load(UserManager.getUser().getUser_pic())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_default_head)
                        .error(R.mipmap.icon_default_head)
                )
                .into(iv);
    }

    public static void loadNormal(Context context, String url, ImageView iv){
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.default_load_img)
                        .error(R.mipmap.default_load_img)
                ).into(iv);
    }
}
