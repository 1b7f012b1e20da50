/*
 * Feeds a RecyclerView of articles and picks one of four row layouts for each article, based on
 * whether its image URL and its abstract are empty. setArticles replaces the single list that
 * every callback reads, and appendArticles extends it; each then calls a full
 * notifyDataSetChanged. getItemViewType picks the layout code, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only that layout's views, loading images with Glide.
 * Tapping a row opens InfoDetailActivity, passing the article's page URL and id as extras.
 */
package cn.renvilix.megalife.information.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.information.entity.InfoArticle;
import cn.renvilix.megalife.information.view.InfoDetailActivity;
import cn.renvilix.megalife.utils.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;

public class InfoArticleAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating layouts, for Glide requests and for starting the detail activity, so it
     * must be able to start an activity.
     */
    private Context context;
    /**
     * Owned by the adapter. Callers' lists are copied in with addAll, so later changes to a passed
     * list do not reach the rows.
     */
    private ArrayList<InfoArticle> articles;

    public InfoArticleAdapter(Context context) {
        this.context = context;
        articles = new ArrayList<>();
    }

    /**
     * Clears the list before adding, so passing an empty list empties the view. InfoListFragment
     * calls this with a refresh result.
     */
    public void setArticles(ArrayList<InfoArticle> datas) {
        articles.clear();
        articles.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Adds a page after the existing rows exactly as given, with no check for articles already
     * present.
     */
    public void appendArticles(ArrayList<InfoArticle> newDatas) {
        articles.addAll(newDatas);
        notifyDataSetChanged();
    }

    // View type depends on whether the article has an image and/or an abstract
    @Override
    public int getItemViewType(int position) {
        // Codes are 11 for neither, 12 for abstract only, 13 for image only and 14 for both.
        // TextUtils.isEmpty treats null and "" alike, so an article with an image URL and a null
        // abstract gets 13.
        InfoArticle article = articles.get(position);
        String img = article.getImgUrl();
        String intro = article.getAbstractX();
        if (TextUtils.isEmpty(img) && TextUtils.isEmpty(intro)) {
            return 11;
        } else if (TextUtils.isEmpty(img) && !TextUtils.isEmpty(intro)) {
            return 12;
        } else if (!TextUtils.isEmpty(img) && TextUtils.isEmpty(intro)) {
            return 13;
        } else if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(intro)) {
            return 14;
        } else {
            return 99;
        }
    }

    /**
     * viewType must be one of the four codes from getItemViewType, and each code picks
     * information_item_1 to 4. The holder still looks up every id, and findViewById returns null
     * for the ids that are not in the chosen layout.
     */
    public InfoArticleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        if (viewType == 11) {
            rootView = LayoutInflater.from(context).inflate(R.layout.information_item_1, parent, false);
        } else if (viewType == 12) {
            rootView = LayoutInflater.from(context).inflate(R.layout.information_item_2, parent, false);
        } else if (viewType == 13) {
            rootView = LayoutInflater.from(context).inflate(R.layout.information_item_3, parent, false);
        } else if (viewType == 14) {
            rootView = LayoutInflater.from(context).inflate(R.layout.information_item_4, parent, false);
        }
        return new InfoArticleViewHolder(rootView);
    }

    /**
     * Recomputes the view type from the article rather than asking the holder. This agrees with
     * the inflated layout because the same article fields decide both. Only the views of that
     * layout are touched.
     */
    public void bindItem(final InfoArticleViewHolder holder, final int position) {
        final InfoArticle article = articles.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 11) {
            holder.itemTitle1.setText(article.getTitle());
            holder.itemSource1.setText(article.getFrom());
        } else if (viewType == 12) {
            holder.itemTitle2.setText(article.getTitle());
            holder.itemIntro2.setText(article.getAbstractX());
            holder.itemSource2.setText(article.getFrom());
        } else if (viewType == 13) {
            holder.itemTitle3.setText(article.getTitle());
            holder.itemSource3.setText(article.getFrom());
            // Both image rows use the same Glide chain: a placeholder while loading, centre-crop,
            // then the rounded-corner transformation with argument 2, then a cross-fade in.
            Glide.with(context)
                    .load(article.getImgUrl())
                    .placeholder(R.mipmap.info_placeholder)
                    .transform(new BitmapTransformation[]{new CenterCrop(context), new RoundedCornersTransformation(context, 2)})
                    .crossFade()
                    .into(holder.itemImage3);
        } else if (viewType == 14) {
            holder.itemTitle4.setText(article.getTitle());
            holder.itemIntro4.setText(article.getAbstractX());
            holder.itemSource4.setText(article.getFrom());
            Glide.with(context)
                    .load(article.getImgUrl())
                    .placeholder(R.mipmap.info_placeholder)
                    .transform(new BitmapTransformation[]{new CenterCrop(context), new RoundedCornersTransformation(context, 2)})
                    .crossFade()
                    .into(holder.itemImage4);
            // Hide the abstract when the title wraps onto more than one line
            holder.itemTitle4.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so it runs once per bind. It runs
                            // after layout, which is when getLineCount reflects this article's
                            // title.
                            holder.itemTitle4.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (holder.itemTitle4.getLineCount() > 1) {
                                holder.itemIntro4.setVisibility(View.GONE);
                            } else {
                                // Set explicitly because a recycled holder may still carry GONE
                                // from an earlier article with a long title.
                                holder.itemIntro4.setVisibility(View.VISIBLE);
                            }
                            // Returning false cancels this drawing pass, so the next frame is
                            // drawn with the intro's updated visibility.
                            return false;
                        }
                    });
        }
        // The listener captures the article bound here. It is replaced on every bind, so a
        // recycled row always opens the article it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys infoPath and infoId are the ones InfoDetailActivity.initViews
                // reads.
                Intent intent = new Intent(context, InfoDetailActivity.class);
                intent.putExtra("infoPath", article.getPageUrl());
                intent.putExtra("infoId", article.getInfoId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 if the list is null; the constructor always creates one.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((InfoArticleViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * One holder class serves all four layouts. It looks up the ids of every layout, and bindItem
     * uses only the set that matches the view type.
     */
    public class InfoArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle1, itemSource1;
        private TextView itemTitle2, itemIntro2, itemSource2;
        private TextView itemTitle3, itemSource3;
        private ImageView itemImage3;
        private TextView itemTitle4, itemIntro4, itemSource4;
        private ImageView itemImage4;

        public InfoArticleViewHolder(View rootView) {
            super(rootView);
            itemTitle1 = (TextView) rootView.findViewById(R.id.info_item1_title);
            itemSource1 = (TextView) rootView.findViewById(R.id.info_item1_megaInfo);
            itemTitle2 = (TextView) rootView.findViewById(R.id.info_item2_title);
            itemIntro2 = (TextView) rootView.findViewById(R.id.info_item2_introduction);
            itemSource2 = (TextView) rootView.findViewById(R.id.info_item2_megaInfo);
            itemTitle3 = (TextView) rootView.findViewById(R.id.info_item3_title);
            itemSource3 = (TextView) rootView.findViewById(R.id.info_item3_megaInfo);
            itemImage3 = (ImageView) rootView.findViewById(R.id.iv_info_item3);
            itemTitle4 = (TextView) rootView.findViewById(R.id.info_item4_title);
            itemIntro4 = (TextView) rootView.findViewById(R.id.info_item4_introduction);
            itemSource4 = (TextView) rootView.findViewById(R.id.info_item4_megaInfo);
            itemImage4 = (ImageView) rootView.findViewById(R.id.iv_info_item4);
        }
    }
}
