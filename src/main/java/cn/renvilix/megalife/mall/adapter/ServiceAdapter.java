/*
 * Lists the names of the services attached to a product detail, one text row per entry of the list
 * given to the constructor. Each row shows only getServiceName; ServiceDialogAdapter uses the same
 * entries to show names together with their descriptions.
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

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    private Context context;
    private List<GoodsDetail.ServiceListBean> services;

    public ServiceAdapter(Context context, List<GoodsDetail.ServiceListBean> services) {
        this.context = context;
        // The list is kept by reference; a null list yields zero rows rather than an error.
        this.services = services;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent, because RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.hao_service_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        GoodsDetail.ServiceListBean item = services.get(position);
        if (item != null)
        {
            holder.title.setText(item.getServiceName());
        }
    }

    @Override
    public int getItemCount() {
        return this.services == null ? 0 : services.size();
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        public ServiceViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.tv_service_title_item);
        }
    }
}
