/*
 * Shows the same report cards one per page in a ViewPager. Each page is inflated fresh in
 * instantiateItem and filled by ReportAdapter.bindReport, so taps behave as they do in the list.
 * The page view itself is the key object returned to the pager. setReports swaps the list, and
 * notifyDataSetChanged rebuilds every page.
 */
package cn.renvilix.megalife.report.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.report.entity.ReportList;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's reports as pages, one card a page (the cards of ReportAdapter).
 */
public class ReportPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ReportList> reports = new ArrayList<>();

    public ReportPagerAdapter(Context context) {
        this.context = context;
    }

    public void setReports(List<ReportList> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the PagerAdapter contract requires the adapter to add the
        // view to the container itself.
        View card = LayoutInflater.from(context).inflate(R.layout.report_list_item, container, false);
        ReportAdapter.bindReport(context, card, reports.get(position));
        container.addView(card);
        // The card serves as its own key, which is why isViewFromObject only compares identities.
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // pages are rebuilt when the list changes
    @Override
    public int getItemPosition(Object object) {
        // With the default POSITION_UNCHANGED, pages already created would keep showing the old
        // reports after setReports.
        return POSITION_NONE;
    }
}
