/*
 * Lets the user choose how a report is to be interpreted. It POSTs the stored user, token and
 * report IDs and hands the parsed ReserType to a new ReserTypeAdapter shown in a vertical list
 * with dividers. All three IDs are read from SpUtils in initData rather than from the intent, so
 * the report queried is whichever one was last stored there. The activity is on the default
 * EventBus from setupLayout to onDestroy and closes itself when the reservation-success message is
 * posted.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.adapter.ReserTypeAdapter;
import cn.renvilix.megalife.reservation.entity.ReserType;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.divider.ItemDividerDecoration;
import cn.renvilix.megalife.widget.DialogUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约   解读方式  界面
 */

public class ReserTypeActivity extends CommonActivity {

    @BindView(R.id.mTB_reserType_title)
    MyTitleBar mTBReserTypeTitle;
    @BindView(R.id.rv_reserType)
    RecyclerView rvReserType;
    /**
     * Created only inside the success callback, so it stays null until the first response arrives
     * and is replaced on each later response.
     */
    private ReserTypeAdapter typeAdapter;
    private String reportUuid;
    private String userUuid;
    private String tokenUuid;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_reser_type);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        mTBReserTypeTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvReserType.setLayoutManager(manager);

        // Draws recycleview_divider between rows, in the same vertical orientation as the layout
        // manager.
        ItemDividerDecoration itemDecoration = new ItemDividerDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.loadDivider(R.drawable.recycleview_divider);
        rvReserType.addItemDecoration(itemDecoration);

    }

    @Override
    protected void initData() {
        // Read here rather than in initViews; each call to initData picks up the values current in
        // SpUtils at that moment.
        reportUuid = (String) SpUtils.get(this, "reportUuid", "");
        userUuid = (String) SpUtils.get(this, "userUuid", "");
        tokenUuid = (String) SpUtils.get(this, "tokenUuid", "");
        loadReservationTypes();
    }

    /**
     * 获取解读类型
     */
    private void loadReservationTypes() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("userUuid", userUuid);
        map.put("tokenUuid", tokenUuid);
        map.put("reportUuid", reportUuid);
        showLoading();
        HttpUtils.post("https://app.api.example/subscribe/getReservationType", map, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // The parsed object goes to the adapter unchecked; a null result is passed on as
                // null.
                ReserType reserType = JsonUtils.fromJson(response, ReserType.class);

                typeAdapter = new ReserTypeAdapter(ReserTypeActivity.this, reserType);
                rvReserType.setAdapter(typeAdapter);
                hideLoading();
            }

            @Override
            public void onFailure(String errorInfo) {
                hideLoading();
                // An empty errorInfo closes the overlay without showing anything.
                if (!TextUtils.isEmpty(errorInfo)) {
                    DialogUtils.showMessage(ReserTypeActivity.this, errorInfo);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                DialogUtils.showMessage(ReserTypeActivity.this, "网络加载有误，请重试");
            }
        });
    }

    /**
     * Reacts to the same '预约解读成功' String that makes ReserReportListActivity reload, so a
     * successful reservation closes this screen while the list refreshes; other strings are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitAssessSucceed(String message) {
        if ("预约解读成功".equals(message)) {
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择解读方式");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择解读方式");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with register in setupLayout, so a finished activity stops receiving bus events.
        EventBus.getDefault().unregister(this);
    }
}
