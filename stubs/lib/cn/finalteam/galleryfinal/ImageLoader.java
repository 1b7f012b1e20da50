// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.e = ImageLoader): how the picker shows a thumbnail.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface e {
    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);
}
