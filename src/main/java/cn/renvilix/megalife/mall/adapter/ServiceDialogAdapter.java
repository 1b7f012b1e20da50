/*
 * Binds each service of a product detail to a row from the hao_service_dialog_item layout, showing
 * its name and its descriptive text from getServiceInfo. It takes the same ServiceListBean entries
 * as ServiceAdapter, which shows names only. The list comes from the constructor and is read by
 * position.
 */
package cn.renvilix.megalife.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.mall.entity.GoodsDetail;

import java.util.List;

public class ServiceDialogAdapter extends RecyclerView.Adapter<ServiceDialogAdapter.ServiceDialogViewHolder> {

    private Context context;
    private List<GoodsDetail.ServiceListBean> services;

    public ServiceDialogAdapter(Context context, List<GoodsDetail.ServiceListBean> services) {
        this.context = context;
        // Held by reference, not copied; when it is null, getItemCount returns zero and no row is
        // bound.
        this.services = services;
    }

    @Override
    public ServiceDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hao_service_dialog_item, parent, false);
        return new ServiceDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceDialogViewHolder holder, int position) {
        GoodsDetail.ServiceListBean item = services.get(position);
        if (item != null)
        {
            // Name and info are set together, so both texts in a row always come from the same
            // entry.
            holder.name.setText(item.getServiceName());
            holder.content.setText(item.getServiceInfo());
        }
    }

    @Override
    public int getItemCount() {
        return this.services == null ? 0 : services.size();
    }

    public class ServiceDialogViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private TextView content;

        public ServiceDialogViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.tv_service_name_item);
            content = (TextView)itemView.findViewById(R.id.tv_service_content_item);
        }
    }
}
