/*
 * Shows the user's reservation records in a pull-to-refresh list fed by ReservationListPresenter
 * through the ReserListView callbacks. Every load passes the stored userUuid and tokenUuid, "0"
 * and true: the first load in initData, each pull-down, and the EventBus string "提交反馈信息成功". The
 * callbacks switch between the list and the empty image and drive the loading dialog. showList
 * shows the list, hideLoading (also used by showEmpty) shows the empty image, onSuccess opens the
 * dialog, and showLoading closes it and stops the refresh spinner.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.BaseActivity;
import cn.renvilix.megalife.reservation.adapter.ReserListAdapter;
import cn.renvilix.megalife.reservation.entity.ReserList;
import cn.renvilix.megalife.reservation.presenter.ReservationListPresenter;
import cn.renvilix.megalife.reservation.view.ReserListView;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.EmptyRecyclerView;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.divider.ItemDividerDecoration;

import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReserListActivity extends BaseActivity implements ReserListView {

    @BindView(R.id.mTB_reserList_title)
    MyTitleBar mTBReserListTitle;
    @BindView(R.id.rv_reser_list)
    EmptyRecyclerView rvReserList;
    @BindView(R.id.iv_reserList_empty)
    ImageView ivReserListEmpty;  //空列表
    @BindView(R.id.reser_refresh)
    SwipeRefreshLayout reserRefresh;

    private String userUuid;
    private String tokenUuid;
    private ReserListAdapter reserAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createReservationPresenter. The casts to ReservationListPresenter in this
        // class depend on the presenter being of that type.
        return createReservationPresenter();
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_reser_list);
        EventBus.getDefault().register(this);
    }

    protected ReservationListPresenter createReservationPresenter() {
        return new ReservationListPresenter();
    }

    @Override
    protected void initViews() {
        mTBReserListTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReserListActivity.this.finish();
            }
        });
        reserRefresh.setColorSchemeColors(getResources().getColor(R.color.title_bar_bg));//设置刷新时旋转圆圈颜色的变化
        // Pull-to-refresh reloads from "0" with true, as the first load in initData does.
        reserRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ReservationListPresenter) presenter).loadList(userUuid, tokenUuid, String.valueOf(0), true);
            }
        });
    }

    @Override
    protected void initData() {
        // Read from SpUtils with "" as the default, so a missing value is sent as an empty string.
        userUuid = (String) SpUtils.get(this, "userUuid", "");
        tokenUuid = (String) SpUtils.get(this, "tokenUuid", "");
        ((ReservationListPresenter) presenter).loadList(userUuid, tokenUuid, String.valueOf(0), true);
    }

    @Override
    public void showList(ArrayList<ReserList> reserLists) {
        rvReserList.setVisibility(View.VISIBLE);
        ivReserListEmpty.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvReserList.setLayoutManager(linearLayoutManager);
        reserAdapter = new ReserListAdapter(this);
        reserAdapter.setList(reserLists);
        rvReserList.setAdapter(reserAdapter);
        ItemDividerDecoration itemDividerDecoration = new ItemDividerDecoration(this, LinearLayoutManager.VERTICAL);
        itemDividerDecoration.loadDivider(R.drawable.recycleview_divider);
        rvReserList.addItemDecoration(itemDividerDecoration);
    }

    @Override
    public void appendList(ArrayList<ReserList> reserLists) {
        // Uses the adapter created by showList. reserAdapter is null until showList has run at
        // least once.
        reserAdapter.setList(reserLists);
        reserAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        hideLoading();
    }

    @Override
    public void showMessage(String emsg) {
        DialogUtils.showMessage(this, emsg);
    }

    @Override
    public void onSuccess() {
        showLoadingDialog();
    }

    @Override
    public void showLoading() {
        // Closes the dialog opened by onSuccess and also ends the pull-to-refresh spinner.
        hideLoadingDialog();
        reserRefresh.setRefreshing(false);//刷新控件隐藏
    }

    @Override
    public void hideLoading() {
        // Hides the list and shows the empty image. showEmpty reaches this state by calling this
        // method.
        rvReserList.setVisibility(View.GONE);
        ivReserListEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 提交反馈信息成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitAssessSucceed(String data) {
        // Shows the refresh spinner before reloading from "0". showLoading turns the spinner off
        // again.
        if ("提交反馈信息成功".equals(data)) {
            reserRefresh.setRefreshing(true);
            ((ReservationListPresenter) presenter).loadList(userUuid, tokenUuid, String.valueOf(0), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("预约解读记录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约解读记录");
        MobclickAgent.onPause(this);
    }

}
