// Stand-in for GalleryFinal's ImageLoader (cn.finalteam.galleryfinal.ImageLoader): how the picker shows a thumbnail.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);
}
