/*
 * Shows shipment tracking for the code passed in the "shipCode" intent extra. It fetches the
 * status over HTTP with the stored user and token ids, fills in the carrier and tracking number,
 * and lists each entry of the returned track array as one row. The response's trackMap is a JSON
 * array held as a string and is parsed separately after the object itself. Page start and end are
 * reported to analytics on resume and pause.
 */
package cn.renvilix.megalife.mall.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.mall.adapter.LogisticsAdapter;
import cn.renvilix.megalife.mall.entity.Logistics;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.StatusBarUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查看物流
 */

public class LogisticsActivity extends CommonActivity {
    @BindView(R.id.mTB_logistics_title)
    MyTitleBar mTBLogisticsTitle;
    @BindView(R.id.tv_logistics_company)
    TextView tvLogisticsCompany;
    @BindView(R.id.tv_logistics_number)
    TextView tvLogisticsNumber;
    @BindView(R.id.rv_logistics_detail)
    RecyclerView rvLogisticsDetail;

    private String userUuid;
    private String tokenUuid;
    /**
     * Sent as-is with the request. Unlike the product page, there is no check for null or empty
     * before loading.
     */
    private String shipCode;
    private Context context;
    private LogisticsAdapter logisticsAdapter;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_logistics);
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    protected void initViews() {
        context = this;
        userUuid = (String) SpUtils.get(context, "userUuid", "");
        tokenUuid = (String) SpUtils.get(context, "tokenUuid", "");
        shipCode = getIntent().getStringExtra("shipCode");

        mTBLogisticsTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the layout manager is set here. The adapter is attached once a response has been
        // parsed.
        rvLogisticsDetail.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        loadLogistics();
    }

    /**
     * 加载物流信息
     */
    private void loadLogistics() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("shipCode", shipCode);

        // Each callback calls hideLoading, so the indicator clears on success, failure and error
        // alike.
        showLoading();
        HttpUtils.get("https://rrg.vendor.example/getLogisticStatus", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Logistics logistics = JsonUtils.fromJson(response, Logistics.class);

                    if (logistics != null) {
                        tvLogisticsCompany.setText(logistics.getTrackCompany());
                        tvLogisticsNumber.setText(logistics.getShipCode());

                        String trackMap = logistics.getTrackMap();
                        // If parsing fails, or trackMap is missing, a message is shown. The company
                        // and number set above stay shown, but the list is not updated.
                        try {
                            // Each array element becomes one row as a string, in array order. For
                            // example, ["Picked up","In transit","Delivered"] produces three rows
                            // with "Delivered" last.
                            JSONArray jsonArray = new JSONArray(trackMap == null ? "" : trackMap);
                            List<String> logisticsDetails = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++)
                                logisticsDetails.add(jsonArray.getString(i));

                            // A new adapter is created for each response, which replaces any
                            // earlier list.
                            logisticsAdapter = new LogisticsAdapter(context, logisticsDetails);
                            rvLogisticsDetail.setAdapter(logisticsAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(context, "网络加载有误，请重试");
                        }
                    }
                }
                // This runs after any parse outcome, including an empty body or a null object.
                hideLoading();
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                if (!TextUtils.isEmpty(error))
                    DialogUtils.showMessage(context, error);
            }

            @Override
            public void onError(Exception e) {
                // Unlike onFailure, which shows the server's message, an exception always shows
                // the same retry toast.
                hideLoading();
                ToastUtils.show(context, "网络加载有误，请重试");
            }
        });
    }


    // 页面统计
    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("查看物流");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("查看物流");
        MobclickAgent.onPause(this);
    }
}
