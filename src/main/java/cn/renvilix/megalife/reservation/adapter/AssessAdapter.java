/*
 * RecyclerView adapter showing one star-rating row per StarRatingBean. A row with no starText is
 * editable: it starts at 5 stars and records each change into answers under its starUuid, with a
 * matching label. A row with starText shows that saved rating with its label and adds nothing to
 * answers. Callers read getAnswers to collect the editable ratings.
 */
package cn.renvilix.megalife.reservation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.reservation.entity.ReserDetail;
import cn.renvilix.megalife.widget.StarBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssessAdapter extends RecyclerView.Adapter<AssessAdapter.AssessViewHolder> {
    private Context context;
    private List<ReserDetail.StarRatingBean> starRatingList;
    private LayoutInflater inflater;
    /**
     * Maps starUuid to a rating string "1".."5". Entries are added while items are bound, so
     * items never bound have no entry.
     */
    private Map<String, String> answers;

    public AssessAdapter(Context context, List<ReserDetail.StarRatingBean> starRatingList) {
        this.context = context;
        this.starRatingList = starRatingList;
        inflater = LayoutInflater.from(context);
        answers = new HashMap<>();
    }

    /**
     * Returns the live map, not a copy, so later binds and star changes keep altering what the
     * caller holds.
     */
    public Map<String, String> getAnswers() {
        return answers;
    }

    public AssessViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.reser_assess_star_item, viewGroup, false);
        return new AssessViewHolder(itemView);
    }

    public void bindHolder(final AssessViewHolder holder, int position) {
        final ReserDetail.StarRatingBean starRating = starRatingList.get(position);
        holder.titleText.setText(starRating.getStar());
        // Whole-star marks, so the listener below expects 1 to 5; the int cast drops any fraction.
        holder.starBar.setIntegerMark(true);
        // A null or empty starText means the item has not been rated yet, so the row is editable.
        if (starRating.getStarText() == null || "".equals(starRating.getStarText())) {
            holder.starBar.setStarMark(5);
            holder.starBar.setClickIntercept(false);
            holder.resultText.setText("非常好");
            // The default of 5 is recorded at bind time, so a row the user never touches still
            // submits "5".
            answers.put(starRating.getStarUuid(), String.valueOf(5));
            holder.starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float v) {
                    // For example, v = 3.0 gives "3", which is stored and labelled. A value
                    // outside 1 to 5 is still stored but leaves the label unchanged.
                    String result = String.valueOf((int) v);
                    answers.put(starRating.getStarUuid(), result);
                    if ("1".equals(result)) {
                        holder.resultText.setText("非常差");
                    } else if ("2".equals(result)) {
                        holder.resultText.setText("差");
                    } else if ("3".equals(result)) {
                        holder.resultText.setText("一般");
                    } else if ("4".equals(result)) {
                        holder.resultText.setText("好");
                    } else if ("5".equals(result)) {
                        holder.resultText.setText("非常好");
                    }
                }
            });
        } else {
            // parseFloat throws NumberFormatException if starText is not numeric. Only the exact
            // strings "1" to "5" get a label.
            holder.starBar.setStarMark(Float.parseFloat(starRating.getStarText()));
            // Click intercept is on here, unlike the editable branch, and no change listener is
            // set, so this row never writes to answers.
            holder.starBar.setClickIntercept(true);
            if ("1".equals(starRating.getStarText())) {
                holder.resultText.setText("非常差");
            } else if ("2".equals(starRating.getStarText())) {
                holder.resultText.setText("差");
            } else if ("3".equals(starRating.getStarText())) {
                holder.resultText.setText("一般");
            } else if ("4".equals(starRating.getStarText())) {
                holder.resultText.setText("好");
            } else if ("5".equals(starRating.getStarText())) {
                holder.resultText.setText("非常好");
            }
        }

    }

    @Override
    public AssessViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(AssessViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return starRatingList == null ? 0 : starRatingList.size();
    }

    public class AssessViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView resultText;
        private StarBar starBar;

        public AssessViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_starTitle_item);
            resultText = (TextView) itemView.findViewById(R.id.tv_startResult_item);
            starBar = (StarBar) itemView.findViewById(R.id.assess_starBar_item);
        }
    }
}
