/*
 * Feeds a RecyclerView with goods cards, each showing a center-cropped image loaded by Glide, the
 * name and a yuan-prefixed price. Tapping a card opens GoodsDetailActivity with the product's
 * UUID. Callers fill the adapter through setGoods, which replaces the rows, or addGoods, which
 * appends them. Both copy the given entries into the adapter's own list and trigger a full rebind,
 * and onBindViewHolder reads from that list by position.
 */
package cn.renvilix.megalife.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.mall.activity.GoodsDetailActivity;
import cn.renvilix.megalife.mall.entity.Goods;
import cn.renvilix.megalife.utils.MoneyUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder>{

    private Context context;
    /**
     * Owned list that both setters copy into; it is created in the constructor, so a new adapter
     * starts empty with a count of zero.
     */
    private ArrayList<Goods> goods;

    public GoodsAdapter(Context context) {
        this.context = context;
        goods = new ArrayList<>();
    }

    public void setGoods(ArrayList<Goods> goods){
        // Clearing before adding makes this a replace, not a merge, so calling it twice with the
        // same entries still shows them once; a null argument fails at addAll.
        this.goods.clear();
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    public void addGoods(ArrayList<Goods> goods){
        // Appends after the current rows and keeps duplicates, so 10 rows plus a page of 10 gives
        // 20.
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.mall_goods_item, parent, false);
        return new GoodsViewHolder(item);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        // item is final so the click listener created below can still read it when the card is
        // tapped later.
        final Goods item = goods.get(position);
        if (item != null)
        {
            Glide.with(context)
                    .load(item.getProductImg())
                    .transform(new CenterCrop(context))
                    .crossFade()
                    .into(holder.image);
            holder.name.setText(item.getProductName());
            String price = MoneyUtils.formatPrice(item.getProductPrice());
            // If formatPrice returns "12.50", the card shows ￥12.50.
            holder.price.setText(String.format("￥%s", price));
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    // The detail screen receives the product under the extra key productUuid.
                    intent.putExtra("productUuid", item.getProductUuid());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.goods == null ? 0 : goods.size();
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout layout;
        private ImageView image;
        private TextView name;
        private TextView price;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout)itemView.findViewById(R.id.goods_item_layout);
            image = (ImageView)itemView.findViewById(R.id.iv_goods_item);
            name = (TextView)itemView.findViewById(R.id.tv_goods_name_item);
            price = (TextView)itemView.findViewById(R.id.tv_goods_price_item);
        }
    }
}
