/*
 * Lists a product's detail images as full-width rows whose height follows each picture's aspect
 * ratio. setImages copies the URLs into the adapter's list and rebinds everything.
 * onBindViewHolder resets the row to the mall_top placeholder at wrap-content height, tags it with
 * its URL and asks Glide for the bitmap at its original size. When the bitmap arrives, the
 * callback checks that the tag still matches, then sets the view's width to the screen width and
 * scales its height to match before showing the bitmap.
 */
package cn.renvilix.megalife.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class GoodsImageAdapter extends RecyclerView.Adapter<GoodsImageAdapter.GoodsImageViewHolder> {

    private Context context;
    private List<String> imageUrls;

    public GoodsImageAdapter(Context context) {
        this.context = context;
        imageUrls = new ArrayList<>();
    }

    /**
     * Replaces all URLs with a copy of images, which must not be null; later changes to the
     * caller's list are not seen until setImages is called again.
     */
    public void setImages(List<String> images){
        imageUrls.clear();
        imageUrls.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public GoodsImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.goods_detail_image_item, parent, false);
        return new GoodsImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GoodsImageViewHolder holder, int position) {
        final String imageUrl = imageUrls.get(position);
        // A reused row starts again as a new one; a load for its earlier URL that ends later is
        // dropped. Null or empty URLs get no request.
        holder.image.setImageResource(R.mipmap.mall_top);
        // A previous bind may have fixed the height in onResourceReady, so it is put back to
        // wrap-content before the new image's size is known.
        holder.image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.image.setTag(imageUrl);
        if (!TextUtils.isEmpty(imageUrl)){
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .placeholder(R.mipmap.mall_top)
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (!imageUrl.equals(holder.image.getTag())) {
                                return;
                            }
                            // Scale the image to the screen width, keeping its aspect ratio
                            int width  = resource.getWidth();
                            int height = resource.getHeight();
                            int screenWidth = ScreenUtils.getScreenWidth(context);
                            // Multiplying before dividing keeps integer precision: an 800 by 1200
                            // bitmap on a 1080-pixel-wide screen gives 1200 * 1080 / 800 = 1620.
                            int screenHeight = height * screenWidth / width;
                            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
                            layoutParams.height = screenHeight;
                            layoutParams.width  = screenWidth;
                            holder.image.setImageBitmap(resource);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public class GoodsImageViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private ImageView image;

        public GoodsImageViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout)itemView.findViewById(R.id.detail_item_layout);
            image = (ImageView)itemView.findViewById(R.id.iv_goodsDetail_item);
        }
    }
}
