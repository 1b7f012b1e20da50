/*
 * Shows the goods of one order inside an OrderAdapter row. It reads the list it is given, without
 * copying it, and binds each item's image, name, price and quantity. The image is loaded through
 * Glide with a centre crop and a fade-in.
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
import cn.renvilix.megalife.mall.entity.Order;
import cn.renvilix.megalife.utils.MoneyUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class OrderGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The same list object the caller passed in, so changes to it show up after the next notify or
     * rebind.
     */
    private List<Order.ProductInfoBean> goods;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoodsViewHolder((OrderGoodsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    public OrderGoodsAdapter(Context context, List<Order.ProductInfoBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    public class OrderGoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameText, priceText, oldPriceText, countText;
        public OrderGoodsViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_orderGoods_item);
            nameText = itemView.findViewById(R.id.tv_orderGoods_name_item);
            priceText = itemView.findViewById(R.id.tv_orderGoods_price_item);
            oldPriceText = itemView.findViewById(R.id.tv_orderGoods_oldPrice_item);
            countText = itemView.findViewById(R.id.tv_orderGoods_count_item);
        }
    }

    public OrderGoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.food_order_goods_item, parent, false);
        return new OrderGoodsViewHolder(itemView);
    }

    public void bindGoodsViewHolder(OrderGoodsViewHolder holder, int position) {

        Order.ProductInfoBean good = goods.get(position);

        if (good != null) {

            // Loading into this holder's image view replaces any earlier load for a recycled row.
            Glide.with(context).load(good.getProductImg())
                    .transform(new CenterCrop(context))
                    .crossFade().into(holder.imageView);
            holder.nameText.setText(good.getProductName());
            // The price goes through MoneyUtils.formatPrice and gets a "￥" prefix.
            String goodPrice = MoneyUtils.formatPrice(good.getProductPrice());
            holder.priceText.setText(String.format("￥%s", goodPrice));
            // The quantity gets a "X" prefix, so a quantity of 2 reads "X2".
            holder.countText.setText(String.format("X%s", good.getProductQuantity()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return goods == null ? 0 : goods.size();
    }
}
