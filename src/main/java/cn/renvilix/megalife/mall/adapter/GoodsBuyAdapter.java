/*
 * Fills one order row per Goods entry. onCreateViewHolder inflates the row layout, and the holder
 * looks up its views once. onBindViewHolder loads the product picture with Glide and writes the
 * name, the price and the quantity.
 */
package cn.renvilix.megalife.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.mall.entity.Goods;
import cn.renvilix.megalife.utils.MoneyUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

/**
 * Shows the goods being bought on GoodsBuyActivity, with price and quantity. It holds the
 * caller's list itself, not a copy, so the owner must call a notify method after changing it.
 */
public class GoodsBuyAdapter extends RecyclerView.Adapter<GoodsBuyAdapter.OrderGoodsViewHolder> {

    private Context context;
    private List<Goods> goods;

    public GoodsBuyAdapter(Context context, List<Goods> goods) {
        this.context = context;
        this.goods = goods;
    }


    @Override
    public OrderGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.food_order_goods_item, parent, false);
        return new OrderGoodsViewHolder(item);
    }

    @Override
    public void onBindViewHolder(OrderGoodsViewHolder holder, int position) {
        Goods item = goods.get(position);
        // A null entry skips every set call, so a recycled row keeps whatever its previous item
        // showed.
        if (item != null)
        {
            // The image is centre-cropped and cross-faded in; getProductImg supplies the source.
            Glide.with(context)
                    .load(item.getProductImg())
                    .transform(new CenterCrop(context))
                    .crossFade()
                    .into(holder.image);
            holder.name.setText(item.getProductName());
            // The price text goes through MoneyUtils.formatPrice first, and ￥ is then prefixed to
            // the formatter's output.
            String cost = MoneyUtils.formatPrice(item.getProductPrice());
            holder.price.setText(String.format("￥%s", cost));
            // Quantity is prefixed with "X", so 3 is shown as "X3".
            holder.count.setText(String.format("X%s", item.getProductQuantity()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return this.goods == null ? 0 : goods.size();
    }

    public class OrderGoodsViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView oldPrice;
        private TextView count;
        /**
         * Caches the row's views here, so binding does no findViewById lookup on each scroll.
         */
        public OrderGoodsViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.iv_orderGoods_item);
            name = (TextView)itemView.findViewById(R.id.tv_orderGoods_name_item);
            price = (TextView)itemView.findViewById(R.id.tv_orderGoods_price_item);
            oldPrice = (TextView)itemView.findViewById(R.id.tv_orderGoods_oldPrice_item);
            count = (TextView)itemView.findViewById(R.id.tv_orderGoods_count_item);
        }
    }
}
