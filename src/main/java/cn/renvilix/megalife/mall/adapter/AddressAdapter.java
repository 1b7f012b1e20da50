/*
 * Shows a user's shipping addresses in a RecyclerView and sends row actions out through
 * OnAddressActionListener. setAddresses copies the caller's list into the adapter's own list and
 * redraws. Each bind fills one recycled row from the current address and replaces all of its click
 * listeners, so a row always acts on the address it shows. Delete, default toggle and row
 * selection go to the listener. Editing opens AddAndUpdateAddressActivity directly with the
 * address fields as extras.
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
import cn.renvilix.megalife.mall.activity.AddAndUpdateAddressActivity;
import cn.renvilix.megalife.mall.entity.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Created in the constructor and only cleared or refilled, never reassigned, so it is never
     * null.
     */
    private List<Address> addresses;
    /**
     * Must be set through setActionListener before any row is tapped; the delete, default and
     * select handlers call it without a null check.
     */
    private OnAddressActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddressViewHolder((AddressViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    public AddressAdapter(Context context) {
        this.context = context;
        addresses = new ArrayList<>();
    }

    public void setActionListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements instead of keeping the caller's list, so later changes to that list do
     * not reach the adapter until this is called again.
     */
    public void setAddresses(List<Address> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    /**
     * Gives the same number as getItemCount, for callers outside the RecyclerView.
     */
    public int getAddressCount() {
        return addresses.size();
    }

    /**
     * Holds one row's views, looked up once at creation so that each bind only sets text, images
     * and listeners.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView consigneeText, phoneText, addressText;
        private ImageView defaultCheckIcon;
        private TextView defaultText;
        private ImageView updateIcon, deleteIcon;
        private TextView updateText, deleteText;

        public AddressViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.addressContent_layout_item);
            consigneeText = itemView.findViewById(R.id.tv_consignee_addressItem);
            phoneText = itemView.findViewById(R.id.tv_phoneNum_addressItem);
            addressText = itemView.findViewById(R.id.tv_addressContent_item);
            defaultCheckIcon = itemView.findViewById(R.id.iv_address_default_item);
            defaultText = itemView.findViewById(R.id.tv_address_default_item);
            updateIcon = itemView.findViewById(R.id.iv_update_address_item);
            deleteIcon = itemView.findViewById(R.id.iv_delete_address_item);
            updateText = itemView.findViewById(R.id.tv_update_address_item);
            deleteText = itemView.findViewById(R.id.tv_delete_address_item);
        }
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.address_layout_item, parent, false);
        return new AddressViewHolder(itemView);
    }

    /**
     * Every listener is set again on each bind, which overwrites those of the address this
     * recycled holder showed before.
     */
    public void bindAddressViewHolder(AddressViewHolder holder, int position) {

        Address address = addresses.get(position);
        String consignee = address.getReceiverName();
        String phoneNum = address.getReceiverMobile();
        String shippingAddress = address.getShippingAddress();
        final String addressUuid = address.getAddressUuid();
        // "1" marks the default address; any other value, null included, is treated as not
        // default.
        final String isDefault = address.getIsDefaultAddress();

        holder.consigneeText.setText(consignee);
        holder.phoneText.setText(phoneNum);
        holder.addressText.setText(String.format("收货地址：%s", shippingAddress));
        // The icon, text colour and label are set in both branches, so a recycled row never keeps
        // the other state; a default row reads "默认地址", the others offer "设为默认".
        if ("1".equals(isDefault)) {
            holder.defaultCheckIcon.setImageResource(R.mipmap.address_check);
            holder.defaultText.setTextColor(context.getResources().getColor(R.color.address_default));
            holder.defaultText.setText("默认地址");
        } else {
            holder.defaultCheckIcon.setImageResource(R.mipmap.address_uncheck);
            holder.defaultText.setTextColor(context.getResources().getColor(R.color.address_undefault));
            holder.defaultText.setText("设为默认");
        }

        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id is passed; removing the row and refreshing the list are left to the
                // listener.
                listener.onAddressDeleted(addressUuid);
            }
        });

        holder.updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Carries the current values to the edit screen, including isDefaultAddress as its
                // raw "1"/other string.
                Intent intent = new Intent(context, AddAndUpdateAddressActivity.class);
                intent.putExtra("addressUuid", addressUuid);
                intent.putExtra("consignee", address.getReceiverName());
                intent.putExtra("phoneNum", address.getReceiverMobile());
                intent.putExtra("addressContent", address.getShippingAddress());
                intent.putExtra("isDefaultAddress", isDefault);
                context.startActivity(intent);
            }
        });

        holder.defaultCheckIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for the opposite state: with isDefault "1" the listener gets ("uuid", "0",
                // icon), otherwise "1". The icon is passed so the listener can update it without
                // rebinding.
                if ("1".equals(isDefault)) {
                    listener.onDefaultToggled(addressUuid, "0", holder.defaultCheckIcon);
                } else {
                    listener.onDefaultToggled(addressUuid, "1", holder.defaultCheckIcon);
                }
            }
        });

        // The label repeats the icon's toggle, so a tap on either sends the same request.
        holder.defaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("1".equals(isDefault)) {
                    listener.onDefaultToggled(addressUuid, "0", holder.defaultCheckIcon);
                } else {
                    listener.onDefaultToggled(addressUuid, "1", holder.defaultCheckIcon);
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Address is passed, not just its id, for screens that pick an address.
                listener.onAddressSelected(address);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    public interface OnAddressActionListener {
        void onAddressDeleted(String addressUuid);

        void onDefaultToggled(String addressUuid, String newStatus, ImageView checkIcon);

        void onAddressSelected(Address address);
    }
}
