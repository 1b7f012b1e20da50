/*
 * Plugs Glide into the banner library's ImageLoader, so each slide's path is loaded as a URL into
 * its ImageView.
 */
package cn.renvilix.megalife.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner slide's picture URL with Glide.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner hands the path over as an Object. Its text form is used as the URL.
        Glide.with(context).load(String.valueOf(path)).into(imageView);
    }
}
