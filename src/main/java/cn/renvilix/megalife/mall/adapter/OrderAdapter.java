/*
 * Lists orders in a RecyclerView, each row holding a nested list of its goods. Binding maps the
 * order status code to a status label, a colour and the texts of the two action buttons. Pay and
 * the second action go to OnOrderActionListener, while a tap on the goods list opens the order
 * detail screen. setOrders replaces the list and addOrders appends to it; both redraw the whole
 * list.
 */
package cn.renvilix.megalife.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.mall.activity.OrderDetailActivity;
import cn.renvilix.megalife.mall.entity.Order;
import cn.renvilix.megalife.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Owned by the adapter and filled only by copying, so it is never null.
     */
    private ArrayList<Order> orders;
    private OnOrderActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderViewHolder((OrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    public OrderAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<>();
    }

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears first and then copies, so the adapter never keeps the caller's list.
     */
    public void setOrders(ArrayList<Order> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows without removing duplicates; the same order added twice
     * shows twice.
     */
    public void addOrders(ArrayList<Order> orders) {
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView providerText;
        private TextView stateText;
        private RecyclerView goodsList;
        private TextView realPayText;
        private TextView doText;
        private TextView payText;

        public OrderViewHolder(View itemView) {
            super(itemView);

            providerText = itemView.findViewById(R.id.tv_order_provider_item);
            stateText = itemView.findViewById(R.id.tv_orderState_item);
            goodsList = itemView.findViewById(R.id.rv_orderGoods_list);
            realPayText = itemView.findViewById(R.id.tv_real_payPrice);
            doText = itemView.findViewById(R.id.tv_orderDo);
            payText = itemView.findViewById(R.id.tv_orderPay);
        }
    }

    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.food_order_item, parent, false);
        return new OrderViewHolder(itemView);
    }

    /**
     * A null entry leaves the row's views as they were, with no listeners replaced.
     */
    public void bindOrderViewHolder(OrderViewHolder holder, int position) {

        final Order order = orders.get(position);
        if (order != null) {
            String orderState = order.getOrderStatus();
            // Status codes map as: "0" awaiting payment (cancel, pay now), "1" awaiting shipment
            // (contact service), "2" shipped (track shipment), "3" cancelled (delete order). The
            // pay button is visible only for "0".
            if ("0".equals(orderState)) {
                holder.stateText.setText("待付款");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.address_default));
                holder.doText.setText("取消订单");
                holder.payText.setVisibility(View.VISIBLE);
                holder.payText.setText("立即付款");
            } else if ("1".equals(orderState)) {
                holder.stateText.setText("待发货");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.address_undefault));
                holder.doText.setText("联系客服");
                holder.payText.setVisibility(View.GONE);
            } else if ("2".equals(orderState)) {
                holder.stateText.setText("已发货");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.address_undefault));
                holder.doText.setText("查询物流");
                holder.payText.setVisibility(View.GONE);
            } else if ("3".equals(orderState)) {
                holder.stateText.setText("已取消");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.order_cancel));
                holder.doText.setText("删除订单");
                holder.payText.setVisibility(View.GONE);
            }
            holder.providerText.setText(order.getProvider());
            List<Order.ProductInfoBean> goods = order.getProductInfo();

            // A new nested adapter and layout manager are built on every bind, and an order without
            // goods clears the adapter, so a recycled row never shows another order's goods.
            if (goods != null && goods.size() > 0) {
                OrderGoodsAdapter adapter = new OrderGoodsAdapter(context, goods);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.goodsList.setLayoutManager(layoutManager);
                holder.goodsList.setAdapter(adapter);
            } else {
                holder.goodsList.setAdapter(null);
            }
            // Both amounts go through MoneyUtils.formatPrice, and the line reads
            // "￥total（含运费：￥freight）", with the freight shown as part of the total paid.
            String orderPrice = MoneyUtils.formatPrice(order.getOrderPaymentAmount());
            String postPrice = MoneyUtils.formatPrice(order.getFreightAmount());
            holder.realPayText.setText(String.format("￥%s（含运费：￥%s）", orderPrice, postPrice));

            // Pay is only reachable while the button is visible, so only for status "0".
            holder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOrderPayClick(order);
                }
            });

            // One callback serves all four second-button actions; the listener must read
            // order.getOrderStatus() to tell cancel, contact, track and delete apart.
            holder.doText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOrderDoClick(order);
                }
            });

            // The nested list takes the row's touches, so ACTION_UP on it opens the detail screen,
            // keyed by the order's out-trade number.
            holder.goodsList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderOutTradeNo", order.getOrderOutTradeNo());
                        context.startActivity(intent);
                    }
                    // Returning false leaves the event unconsumed, so the nested list still
                    // handles it as usual.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * Set through setListener before rows are tapped; the click handlers call it without a null
     * check.
     */
    public interface OnOrderActionListener {
        void onOrderPayClick(Order order);

        void onOrderDoClick(Order order);
    }
}
