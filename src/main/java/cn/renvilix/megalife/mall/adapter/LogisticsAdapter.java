/*
 * Renders a shipment's tracking steps as a vertical timeline, one row per string in the list
 * passed to the constructor. The row at position 0 is drawn highlighted, with a red state icon and
 * no top line. Every other row uses the gray order_cancel colour and a gray icon. Each step string
 * is split on & and its first two parts fill the date and state texts.
 */
package cn.renvilix.megalife.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvilix.megalife.R;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsViewHolder> {

    private Context context;
    private List<String> logisticsSteps;

    public LogisticsAdapter(Context context, List<String> logisticsSteps) {
        this.context = context;
        // The list is kept by reference, not copied, so a caller that changes it must notify the
        // adapter itself.
        this.logisticsSteps = logisticsSteps;
    }

    @Override
    public LogisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.logistics_detail_item, parent, false);
        return new LogisticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LogisticsViewHolder holder, int position) {
        String step = logisticsSteps.get(position);
        // Both branches set the line, colours and icon, so a recycled row never keeps the styling
        // of the position it showed before.
        if (position == 0)
        {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.stateText.setTextColor(context.getResources().getColor(R.color.address_default));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.address_undefault));
            holder.stateIcon.setImageResource(R.mipmap.logistics_state_red);
        }
        else
        {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.stateText.setTextColor(context.getResources().getColor(R.color.order_cancel));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.order_cancel));
            holder.stateIcon.setImageResource(R.mipmap.logistics_state_gray);
        }
        // Texts are cleared first so a null, empty or unsplittable step shows a blank row instead
        // of the previous step's text.
        holder.dateText.setText(null);
        holder.stateText.setText(null);
        if (!TextUtils.isEmpty(step))
        {
            String[] strings = step.split("&");
            // Only strings with at least three parts are shown: "a&b&c" gives date a and state b,
            // while "a&b" leaves both blank.
            if (strings.length > 2)
            {
                holder.dateText.setText(strings[0]);
                holder.stateText.setText(strings[1]);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.logisticsSteps == null ? 0 : logisticsSteps.size();
    }

    public class LogisticsViewHolder extends RecyclerView.ViewHolder{

        private TextView topLine;
        private TextView bottomLine;
        private ImageView stateIcon;
        private TextView stateText;
        private TextView dateText;
        private TextView lineText;
        public LogisticsViewHolder(View itemView) {
            super(itemView);
            topLine = (TextView)itemView.findViewById(R.id.tv_topLine_item);
            bottomLine = (TextView)itemView.findViewById(R.id.tv_bottomLine_item);
            stateIcon = (ImageView)itemView.findViewById(R.id.iv_logistics_state);
            stateText = (TextView)itemView.findViewById(R.id.tv_logistics_state);
            dateText = (TextView)itemView.findViewById(R.id.tv_logistics_date);
            lineText = (TextView)itemView.findViewById(R.id.tv_logistics_line);
        }
    }
}
