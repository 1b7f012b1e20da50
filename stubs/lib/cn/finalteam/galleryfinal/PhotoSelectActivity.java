// Stand-in for GalleryFinal's album screen (cn.finalteam.galleryfinal.PhotoSelectActivity): a grid of all
// photos, loaded through the album loader utils.PhotoTools; a tap on one (pick(position)) hands it to the callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.utils.PhotoTools;

public class PhotoSelectActivity extends Activity {
    private final List<PhotoInfo> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CoreConfig config = GalleryFinal.coreConfig;
        if (config.noAnimation) {
            overridePendingTransition(0, 0);
        }
        // Index 0 is the "all photos" album, newest first.
        photos.addAll(PhotoTools.getAllPhotoFolder(this, new ArrayList<PhotoInfo>()).get(0).getPhotoList());

        // Only a title bar and the grid are built; unlike the real screen, there is no album
        // switcher.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.all_photo);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 32, 0, 32);
        if (config.theme != null) {
            title.setBackgroundColor(config.theme.titleBarBgColor);
            title.setTextColor(config.theme.titleBarTextColor == 0 ? Color.WHITE : config.theme.titleBarTextColor);
        }
        root.addView(title);

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotoSelectActivity.this);
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                config.imageLoader.displayImage(PhotoSelectActivity.this, photos.get(position).getPhotoPath(), image, null, size, size);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** The user's tap on the photo at position (0 = newest). */
    public void pick(int position) {
        // Delivers the tapped photo and closes at once; the real GalleryFinal screen, in
        // multi-select mode, only toggles a check on a tap and returns the choice through its
        // confirm button.
        GalleryFinal.deliver(photos.get(position));
        finish();
    }

}
