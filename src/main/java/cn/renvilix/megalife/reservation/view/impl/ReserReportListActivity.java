/*
 * Lists the user's reports for the reservation feature, switching between a list panel and an
 * empty panel based on a POST request keyed by the stored userUuid and tokenUuid. initViews wires
 * the title bar and the RecyclerView adapter. initData shows the loading overlay and fetches, and
 * the network callback fills the adapter and flips panel visibility. The activity is registered on
 * the default EventBus from setupLayout to onDestroy, so String events reaching addReport can
 * refresh the list while it is alive. Two buttons lead either to adding a report or to the
 * reservation list.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.report.view.impl.SampleAddActivity;
import cn.renvilix.megalife.reservation.adapter.ReserReportAdapter;
import cn.renvilix.megalife.reservation.entity.ReserReportList;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.DialogUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约解读 已收录的报告列表 界面
 */
public class ReserReportListActivity extends CommonActivity {

    @BindView(R.id.reserReport_title)
    MyTitleBar reserReportTitle;
    @BindView(R.id.rv_reserReportList)
    RecyclerView rvReserReportList;
    /**
     * Set to this activity near the end of initViews; the title-bar listener reads it only when
     * clicked, so assigning it after the listener is attached is enough.
     */
    private Context context;
    /**
     * userUuid and tokenUuid come from SpUtils with empty-string defaults and are sent with every
     * list request.
     */
    private String userUuid;
    private String tokenUuid;
    private ReserReportAdapter reportAdapter;
    @BindView(R.id.tv_toReserList)
    TextView tvToReserList;
    @BindView(R.id.reserReportList_layout)
    LinearLayout reserReportListLayout;
    @BindView(R.id.reserReport_addReport)
    TextView reserReportAddReport;
    @BindView(R.id.reserReportEmpty_layout)
    LinearLayout reserReportEmptyLayout;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_reser_report_list);
        // Paired with unregister in onDestroy; without this registration the addReport subscriber
        // never receives anything.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        reserReportTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title icon asks for confirmation, then opens the dialer with the number filled
        // in; ACTION_DIAL only shows the number, and the user still places the call.
        reserReportTitle.getTitleRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showColoredConfirm(context,
                        "确认联系客服",
                        "400-000-0000吗？",
                        getResources().getColor(R.color.text_color_black),
                        getResources().getColor(R.color.text_color_black),
                        new DialogUtils.DialogListener() {
                            // Cancel takes no action of its own.
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                );
            }
        });
        context = this;
        userUuid = (String) SpUtils.get(this, "userUuid", "");
        tokenUuid = (String) SpUtils.get(this, "tokenUuid", "");

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvReserReportList.setLayoutManager(manager);
        // The adapter starts empty and is reused across reloads; loadReserReportList only replaces
        // its data.
        reportAdapter = new ReserReportAdapter(context);
        rvReserReportList.setAdapter(reportAdapter);

    }

    /**
     * Needs initViews to have run first, because the request uses the adapter and the two IDs that
     * initViews sets.
     */
    @Override
    protected void initData() {
        showLoading();
        loadReserReportList();
    }

    private void loadReserReportList() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("userUuid", userUuid);
        map.put("tokenUuid", tokenUuid);
        HttpUtils.post("https://app.api.example/subscribe/getListReservationAction", map, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                ArrayList<ReserReportList> reserReportLists = JsonUtils.parseList(response, ReserReportList.class);
                // A null parse result and an empty list are both treated as no reports: the list
                // panel is hidden and the empty panel shown, while the adapter keeps whatever data
                // it held before.
                if (reserReportLists != null && reserReportLists.size() > 0) {
                    reportAdapter.setData(reserReportLists);

                    reserReportListLayout.setVisibility(View.VISIBLE);
                    reserReportEmptyLayout.setVisibility(View.GONE);
                } else {
                    reserReportListLayout.setVisibility(View.GONE);
                    reserReportEmptyLayout.setVisibility(View.VISIBLE);
                }
                hideLoading();

            }

            @Override
            public void onFailure(String errorInfo) {
                hideLoading();
                if (!TextUtils.isEmpty(errorInfo)) {
                    // This exact server message is an expected empty state rather than an error,
                    // so it shows the empty panel instead of a dialog; an empty errorInfo shows
                    // nothing at all.
                    if ("报告未收录".equals(errorInfo)) {
                        reserReportListLayout.setVisibility(View.GONE);
                        reserReportEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        DialogUtils.showMessage(context, errorInfo);
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                // Exceptions only dismiss the overlay; the panels stay as they were and no message
                // is shown.
                hideLoading();
            }
        });
    }

    // 点击事件
    @OnClick({R.id.reserReport_addReport, R.id.tv_toReserList})
    public void onViewClicked(View view) {
        // Both bound clicks arrive here and are told apart by view ID.
        switch (view.getId()) {
            case R.id.reserReport_addReport:
                startActivity(new Intent(context, SampleAddActivity.class));
                break;
            case R.id.tv_toReserList:
                HashMap<String, String> map = new HashMap<>();
                map.put("userUuid", userUuid);
                // Logs the analytics event with the user ID before opening the reservation list.
                MobclickAgent.onEvent(context, "reportUnscrambleRecord", map);

                startActivity(new Intent(context, ReserListActivity.class));
                break;
        }
    }

    /**
     * Any String posted on the default bus arrives here on the main thread, but only two values
     * act. After a report is added, the whole initData path runs with the loading overlay. A
     * successful reservation reloads the list without showing the overlay. Other strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addReport(String message) {
        if ("添加报告成功".equals(message)) {
            initData();
        } else if ("预约解读成功".equals(message)) {
            loadReserReportList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPause, so start and end pair up for this screen.
        MobclickAgent.onPageStart("预约解读记录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约解读记录");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events from reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this);
    }
}
