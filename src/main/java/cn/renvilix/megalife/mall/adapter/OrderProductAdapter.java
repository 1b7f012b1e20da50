/*
 * Shows the products of one order, each row with a center-cropped Glide image, name, yuan price
 * and an X-prefixed quantity. Tapping a row opens GoodsDetailActivity with the product's UUID. The
 * product list comes from the constructor and is read by position in onBindViewHolder. Null
 * entries get an emptied row with no click listener.
 */
package cn.renvilix.megalife.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.mall.activity.GoodsDetailActivity;
import cn.renvilix.megalife.mall.entity.Order;
import cn.renvilix.megalife.utils.MoneyUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder> {

    private Context context;
    private List<Order.ProductInfoBean> products;

    public OrderProductAdapter(Context context, List<Order.ProductInfoBean> products) {
        this.context = context;
        // Kept by reference, not copied; getItemCount reports zero when it is null, and a caller
        // that changes it must notify the adapter.
        this.products = products;
    }

    @Override
    public OrderProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.food_order_goods_item, parent, false);
        return new OrderProductViewHolder(item);
    }

    @Override
    public void onBindViewHolder(OrderProductViewHolder holder, int position) {
        // product is final so the click listener can still read it when the row is tapped later.
        final Order.ProductInfoBean product = products.get(position);
        if (product != null)
        {
            Glide.with(context)
                    .load(product.getProductImg())
                    .transform(new CenterCrop(context))
                    .crossFade()
                    .into(holder.image);
            holder.name.setText(product.getProductName());
            String cost = MoneyUtils.formatPrice(product.getProductPrice());
            holder.price.setText(String.format("￥%s", cost));
            // String.format turns a quantity of 3 into X3; %s uses the value's string form, so a
            // null quantity shows as Xnull.
            holder.count.setText(String.format("X%s", product.getProductQuantity()));
            // The listener is set on the whole row and replaced on each bind, so a recycled row
            // always opens the product it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("productUuid", product.getProductUuid());
                    context.startActivity(intent);
                }
            });
        } else {
            // A reused holder bound to a null entry shows and opens nothing.
            Glide.clear(holder.image);
            holder.name.setText(null);
            holder.price.setText(null);
            holder.count.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return this.products == null ? 0 : products.size();
    }

    public class OrderProductViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView oldPrice;
        private TextView count;

        public OrderProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.iv_orderGoods_item);
            name = (TextView)itemView.findViewById(R.id.tv_orderGoods_name_item);
            price = (TextView)itemView.findViewById(R.id.tv_orderGoods_price_item);
            oldPrice = (TextView)itemView.findViewById(R.id.tv_orderGoods_oldPrice_item);
            count = (TextView)itemView.findViewById(R.id.tv_orderGoods_count_item);
        }
    }
}
