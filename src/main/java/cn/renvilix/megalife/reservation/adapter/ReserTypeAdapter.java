/*
 * Shows a reservation package as a header row followed by one row per reservation type, and opens
 * the fill-in screen for the tapped type. Row 0 always uses the header layout, showing the team
 * image and suite name, and each later row maps to typeList at position minus one. Each type row
 * shows an icon for type "0" or "1", its title, its content text and a price label. A tap passes
 * the type code, raw price and product uuid on as intent extras.
 */
package cn.renvilix.megalife.reservation.adapter;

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
import cn.renvilix.megalife.reservation.entity.ReserType;
import cn.renvilix.megalife.reservation.view.impl.ReserFillInActivity;
import cn.renvilix.megalife.utils.MoneyUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class ReserTypeAdapter extends RecyclerView.Adapter{
    private Context context;
    private ReserType reserType;
    private List<ReserType.ReservationTypeBean> typeList;
    private static final int TYPE_HEADER=1;
    private static final int TYPE_ITEM=2;

    public ReserTypeAdapter(Context context,ReserType reserType) {
        this.context=context;
        this.reserType=reserType;
        // The type list is taken once here, while the header reads reserType directly on each
        // bind.
        typeList=reserType.getReservationType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((TypeHolder)holder),position);
    }

    @Override
    public int getItemCount() {
        // One row more than there are types, for the header: three types give four rows, and a
        // null list gives the header alone.
        return typeList==null?1:typeList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position==0?TYPE_HEADER:TYPE_ITEM;
    }

    public TypeHolder createHolder(ViewGroup parent, int viewType){
        // Both layouts feed the same holder class, and bindHolder reads only the fields its row
        // type uses.
        View view=viewType==TYPE_HEADER?LayoutInflater.from(context).inflate(R.layout.reser_type_item_1,parent,false):
                LayoutInflater.from(context).inflate(R.layout.reser_type_item_2,parent,false);
        return new TypeHolder(view);
    }

    public void bindHolder(TypeHolder holder, int position){
        if(getItemViewType(position)==TYPE_HEADER){/*图片和标题*/
            Glide.with(context).load(reserType.getTeamImg()).placeholder(R.drawable.reser_type_holder).crossFade().into(holder.topImage);
            holder.nameText.setText(reserType.getSuiteName());
        }else{/*条目和价格*/
            // Offset by one for the header: position 1 reads index 0 and position 3 reads index 2.
            final ReserType.ReservationTypeBean typeBean=typeList.get(position-1);

            final String type=typeBean.getType();
            // Types other than "0" and "1" leave the icon as it was.
            if("0".equals(type)){
                holder.itemImage.setImageResource(R.mipmap.reser_phone);
            }else if("1".equals(type)){
                holder.itemImage.setImageResource(R.mipmap.reser_video);
            }
            holder.contentText.setText(typeBean.getTitle());
            holder.timeText.setText(typeBean.getContent());

            final String price=typeBean.getPrice();
            // Only the exact string "0" counts as free. Any other value, "0.00" included, goes
            // through MoneyUtils.formatPrice and is shown after a yuan sign.
            if("0".equals(price)){
                holder.priceText.setText("免费解读");
            }else{
                holder.priceText.setText(String.format("￥%s", MoneyUtils.formatPrice(price)));
            }

            final String productUuid=typeBean.getProductUuid();

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,ReserFillInActivity.class);
                    intent.putExtra("reserType",type);
                    // The raw price string is passed on, not the formatted label.
                    intent.putExtra("price",price);
                    intent.putExtra("productUuid",productUuid);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * One holder type serves both layouts: topImage and nameText are used only by the header, the
     * rest only by type rows.
     */
    public class TypeHolder extends RecyclerView.ViewHolder{
        private ImageView topImage;
        private TextView nameText;
        private ImageView itemImage;
        private TextView contentText;
        private TextView priceText;
        private TextView timeText;
        private RelativeLayout itemLayout;
        public TypeHolder(View itemView) {
            super(itemView);
            topImage= ((ImageView) itemView.findViewById(R.id.iv_reserType_top));
            nameText= ((TextView) itemView.findViewById(R.id.tv_reserType_name));
            itemImage= ((ImageView) itemView.findViewById(R.id.iv_reserType_item));
            contentText= ((TextView) itemView.findViewById(R.id.tv_typeContent_item));
            priceText= ((TextView) itemView.findViewById(R.id.tv_typePrice_item));
            timeText= ((TextView) itemView.findViewById(R.id.tv_typeTime_item));
            itemLayout= ((RelativeLayout) itemView.findViewById(R.id.layout_reserType_item));
        }
    }

}
