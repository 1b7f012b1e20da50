/*
 * Shows the signed-in user's reports as swipeable pages with a row of dot indicators, along with
 * loading, error and empty states, and entry points to binding, sample, web-page and reservation
 * screens. The list loads only once both the view is ready (initData) and the fragment is visible
 * (setUserVisibleHint), so either event can arrive first. The presenter reports back through
 * showProgress, showReportList, showEmpty or onLoadFailed. The first completed load also starts a
 * version check whose result is copied into static fields of CustomVersionDialogActivity before
 * the update dialog is launched. EventBus string events reload the list and jump to its last page.
 */
package cn.renvilix.megalife.report.view.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BaseMvpFragment;
import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.main.activity.CustomVersionDialogActivity;
import cn.renvilix.megalife.mypager.activity.WebActivity;
import cn.renvilix.megalife.report.adapter.ReportPagerAdapter;
import cn.renvilix.megalife.report.entity.ReportList;
import cn.renvilix.megalife.report.entity.VersionUpdate;
import cn.renvilix.megalife.report.presenter.ReportListPresenter;
import cn.renvilix.megalife.report.view.ReportListView;
import cn.renvilix.megalife.reservation.view.impl.ReserReportListActivity;
import cn.renvilix.megalife.utils.AppUtils;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.StorageUtils;
import cn.renvilix.megalife.widget.CustomDialog;
import cn.renvilix.megalife.widget.viewpager.MyViewPager;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;

import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layout views are injected by ButterKnife from the ids below; the other fields hold state shared
 * between the load, indicator and version-check paths.
 */
public class HomePagerReportFragment extends BaseMvpFragment implements ReportListView {
    @BindView(R.id.binding_box_layout)
    RelativeLayout bindingBoxLayout;
    @BindView(R.id.iv_binding_box)
    ImageView ivBindingBox;
    @BindView(R.id.iv_binding_arrow)
    ImageView ivBindingArrow;
    @BindView(R.id.tv_binding_box)
    TextView tvBindingBox;
    @BindView(R.id.add_sampleNum_layout)
    RelativeLayout addSampleNumLayout;
    @BindView(R.id.iv_add_sampleNum)
    ImageView ivAddSampleNum;
    @BindView(R.id.iv_add_arrow)
    ImageView ivAddArrow;
    @BindView(R.id.tv_add_sampleNum)
    TextView tvAddSampleNum;
    @BindView(R.id.miao_diseaseEvaluate_layout)
    RelativeLayout miaoDiseaseEvaluateLayout;
    @BindView(R.id.iv_miao_diseaseEvaluate)
    ImageView ivMiaoDiseaseEvaluate;
    @BindView(R.id.miao_selfTesting_layout)
    RelativeLayout miaoSelfTestingLayout;
    @BindView(R.id.iv_miao_selfTesting)
    ImageView ivMiaoSelfTesting;
    @BindView(R.id.reser_frameLayout)
    FrameLayout reserFrameLayout;
    @BindView(R.id.report_empty_layout)
    LinearLayout reportEmptyLayout;
    @BindView(R.id.vp_reportList)
    MyViewPager vpReportList;
    @BindView(R.id.report_list_layout)
    LinearLayout reportListLayout;
    @BindView(R.id.iv_title_addReport)
    ImageView ivTitleAddReport;
    @BindView(R.id.tv_title_addReport)
    TextView tvTitleAddReport;
    @BindView(R.id.iv_report_loading)
    ImageView ivReportLoading;
    @BindView(R.id.report_loading_layout)
    LinearLayout reportLoadingLayout;
    @BindView(R.id.report_error_layout)
    LinearLayout reportErrorLayout;
    @BindView(R.id.report_reload_layout)
    LinearLayout reportReloadLayout;
    @BindView(R.id.homePagerReser_layout)
    RelativeLayout homepagerReserLayout;
    /**
     * Set by onReportAdded and consumed, then cleared, by the next showReportList that has data,
     * so only one jump happens per event.
     */
    private boolean scrollToLast;
    private ReportPagerAdapter reportAdapter;
    /**
     * Kept so hideProgress can cancel the running spin; null until showProgress first runs.
     */
    private ObjectAnimator loadingAnimator;
    @BindView(R.id.layout_report_index)
    LinearLayout layoutReportIndex;
    private WeakHashMap<String, String> versionParams;
    private String versionUpdateStatus;
    private String updateNotice;
    private String downloadUrl;
    private String serverVersionCode;
    private Context mContext;
    private String userUuid;
    private String tokenUuid;
    /**
     * Together with viewReady, this gates loadReports; both must be true before any request is
     * sent.
     */
    private boolean visibleToUser;
    private boolean viewReady;
    /**
     * False until the first load finishes in any way; it is passed to the presenter and limits
     * checkVersion to the first success or empty result.
     */
    private boolean reportLoaded;
    private String specialistUrl;
    private String linkRegistrationUrl;
    private String phoneNum;
    private String healthEvaluateUrl;
    private String medicineUrl;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so the concrete ReportListPresenter comes from one place;
        // loadReports and the click handlers cast presenter back to that type.
        return newPresenter();
    }

    public static HomePagerReportFragment newInstance() {
        // An empty argument Bundle is attached; no arguments are read back in this class.
        HomePagerReportFragment homePagerReportFragment = new HomePagerReportFragment();
        Bundle args = new Bundle();
        homePagerReportFragment.setArguments(args);
        return homePagerReportFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both branches record the new flag and go through loadReports, which returns early when
        // the fragment is hidden or the view is not ready yet.
        if (getUserVisibleHint()) {
            // 可见
            visibleToUser = true;
            onVisibilityChanged();
        } else {
            //不可见
            visibleToUser = false;
            onVisibilityChanged();
        }
    }

    private void onVisibilityChanged() {
        loadReports();
    }

    private void loadReports() {
        // Called from setUserVisibleHint and initData. Whichever runs second triggers the request,
        // and each later return to visibility loads again.
        if (viewReady && visibleToUser) {
            ((ReportListPresenter) presenter).loadReportList(userUuid, tokenUuid, reportLoaded);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_homepager;
    }

    protected ReportListPresenter newPresenter() {
        return new ReportListPresenter();
    }

    @Override
    protected void initViews() {
        scrollToLast = false;
        // The isRegistered check stops a second register call if initViews runs again on the same
        // instance, because EventBus rejects duplicate registration; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            //订阅fragment注册到EventBus
            EventBus.getDefault().register(this);
        }
        mContext = getActivity();
        reportAdapter = new ReportPagerAdapter(mContext);
        vpReportList.setAdapter(reportAdapter);
    }

    @Override
    protected void initData() {
        // Missing preferences fall back to empty strings, which the request and the URLs below
        // then carry as-is.
        userUuid = (String) SpUtils.get(mContext, "userUuid", "");
        tokenUuid = (String) SpUtils.get(mContext, "tokenUuid", "");
        // Must be set before loadReports, or the first visible load would be skipped.
        viewReady = true;
        loadReports();
        vpReportList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot row in step with swipes and with programmatic setCurrentItem
                // calls.
                highlightIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // These URLs are built once from the preference values read at this point, so later
        // changes to those values are not picked up until initData runs again.
        phoneNum = (String) SpUtils.get(mContext, "phoneNum", "");
        specialistUrl = String.format("https://web.partner-clinic.example/wap/src/html/doctorSeek/specialistOnline.html?mobile=%1$s&access_token=%2$s", phoneNum, userUuid);
        linkRegistrationUrl = "https://apitest.partner-service.example/health-service-rest/v1/link/registration?user_id=" + userUuid + "&open_appid=YOUR_OPEN_APPID&product_code=H01347683716";
        healthEvaluateUrl = String.format("https://web.partner-service.example/online/health-assessment/html/userCenter/healthEvaluate/healthIndex.html?user_id=%1$s&open_appid=YOUR_OPEN_APPID", userUuid);
        medicineUrl = String.format("https://api.partner-clinic.example/health-service-rest/api/standard/medicine?user_id=%1$s&open_appid=YOUR_OPEN_APPID&product_code=T01369891734", userUuid);
    }

    @Override
    public void showReportList(List<ReportList> reportLists) {
        // A null or empty list shows the empty layout.
        hideProgress();
        // Every layout state is set explicitly because showProgress and onLoadFailed leave the
        // list container visible with different children shown.
        if (reportLists != null && reportLists.size() > 0) {
            reportEmptyLayout.setVisibility(View.GONE);
            reportListLayout.setVisibility(View.VISIBLE);
            reportLoadingLayout.setVisibility(View.GONE);
            reportErrorLayout.setVisibility(View.GONE);
            vpReportList.setVisibility(View.VISIBLE);
            reportAdapter.setReports(reportLists);
            // Indicators are rebuilt from the current page before any jump, so the dot count
            // always matches the new list size.
            setupIndicators(reportLists.size(), vpReportList.getCurrentItem());
            if (scrollToLast) {
                // ViewPager clamps an index at or past the count to the last page; for example,
                // with 3 reports, 3 becomes page 2. The resulting onPageSelected moves the
                // highlight.
                vpReportList.setCurrentItem(reportLists.size());
                scrollToLast = false;
            }
        } else {
            showEmptyView();
        }
        // reportLoaded is still false only on the first completed load, so the version check runs
        // once per fragment instance.
        if (!reportLoaded) {
            checkVersion();
        }
        reportLoaded = true;
    }

    @Override
    public void showProgress() {
        // Shows the list container with only the loading spinner inside it, hiding the pager and
        // the error view.
        reportEmptyLayout.setVisibility(View.GONE);
        reportListLayout.setVisibility(View.VISIBLE);
        reportLoadingLayout.setVisibility(View.VISIBLE);
        reportErrorLayout.setVisibility(View.GONE);
        vpReportList.setVisibility(View.GONE);
        // One full turn every 1000 ms at a linear rate, i.e. a steady 360 degrees per second,
        // repeating until hideProgress cancels it. An earlier one still running is cancelled first.
        hideProgress();
        loadingAnimator = ObjectAnimator.ofFloat(ivReportLoading, "rotation", 0, 360f);
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.start();
    }

    @Override
    public void hideProgress() {
        // Null-safe, so showReportList can call it even when showProgress never ran.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    public void showEmptyView() {
        // Hides the whole list container, which covers the loading, error and pager children at
        // once.
        reportEmptyLayout.setVisibility(View.VISIBLE);
        reportListLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        showEmptyView();
        // An empty first result still triggers the one version check, just as a non-empty one
        // does.
        if (!reportLoaded) {
            checkVersion();
        }
        reportLoaded = true;
    }

    @Override
    public void onLoadFailed() {
        reportEmptyLayout.setVisibility(View.GONE);
        reportListLayout.setVisibility(View.VISIBLE);
        reportLoadingLayout.setVisibility(View.GONE);
        reportErrorLayout.setVisibility(View.VISIBLE);
        vpReportList.setVisibility(View.GONE);
        // A failed load also counts as loaded, so a later successful load will not run
        // checkVersion.
        reportLoaded = true;
    }

    public void setupIndicators(int size, int currentItem) {
        // Old dots are cleared first so that repeated loads do not stack indicators; one dot is
        // inflated per report.
        layoutReportIndex.removeAllViews();
        LinearLayout llIndex;
        for (int i = 0; i < size; i++) {
            llIndex = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.report_list_index_item, null);
            layoutReportIndex.addView(llIndex);
        }
        highlightIndicator(currentItem);
    }

    public void highlightIndicator(int position) {
        ImageView checkedView;
        LinearLayout linearLayout;
        // Every dot is reset to unchecked and only the one at position is checked; a position
        // outside 0..count-1 leaves none highlighted.
        int count = layoutReportIndex.getChildCount();
        for (int i = 0; i < count; i++) {
            linearLayout = (LinearLayout) layoutReportIndex.getChildAt(i);
            checkedView = (ImageView) linearLayout.findViewById(R.id.iv_index_item);
            checkedView.setImageResource(R.drawable.report_list_index_uncheck);
            if (i == position) {
                checkedView.setImageResource(R.drawable.report_list_index_checked);
            }
        }
    }

    @OnClick({R.id.binding_box_layout, R.id.add_sampleNum_layout, R.id.miao_diseaseEvaluate_layout, R.id
            .miao_selfTesting_layout, R.id.iv_title_addReport, R.id.tv_title_addReport, R.id
            .report_reload_layout, R.id.reser_frameLayout, R.id.homePagerReser_layout})
    public void onViewClicked(View view) {
        Intent intent;
        Map<String, String> params;
        // The cases map each bound view id to its action; the two add-report ids share the dialog,
        // and the two reservation ids share one screen.
        switch (view.getId()) {
            case R.id.binding_box_layout:
                //绑定盒子
                intent = new Intent(mContext, InformedActivity.class);
                startActivity(intent);
                break;
            case R.id.add_sampleNum_layout:
                //添加样本条形码
                intent = new Intent(mContext, SampleAddActivity.class);
                startActivity(intent);
                break;
            case R.id.miao_diseaseEvaluate_layout:
                //健康测评页面
                params = new HashMap<>();
                params.put("userUuid", userUuid);
                MobclickAgent.onEvent(mContext, "clickDiseaseEvaluation", params);
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "健康测评");
                intent.putExtra("path", healthEvaluateUrl);
                startActivity(intent);
                break;
            case R.id.miao_selfTesting_layout:
                //自测用药
                params = new HashMap<>();
                params.put("userUuid", userUuid);
                MobclickAgent.onEvent(mContext, "clickTestDrug", params);
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "自测用药");
                intent.putExtra("path", medicineUrl);
                startActivity(intent);
                break;
            case R.id.iv_title_addReport:
            case R.id.tv_title_addReport:
                //新增报告
                showAddReportDialog();
                break;
            case R.id.report_reload_layout:
                //重新加载按钮
                ((ReportListPresenter) presenter).loadReportList(userUuid, tokenUuid, false);
                break;
            case R.id.homePagerReser_layout:
            case R.id.reser_frameLayout:
                intent = new Intent(mContext, ReserReportListActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void showAddReportDialog() {
        // Offers the same two destinations as the binding and sample tiles, from a dialog that can
        // be cancelled.
        final Dialog dialog = new CustomDialog(getContext(), R.style.BaseDialog, R.layout.add_report_dialog);
        dialog.setCancelable(true);
        RelativeLayout RlbindingBoxDialog = (RelativeLayout) dialog.findViewById(R.id.binding_box_dialog); //绑定盒子
        RelativeLayout RlAddSampleNumDialog = (RelativeLayout) dialog.findViewById(R.id.add_sampleNum_dialog); //添加样本编号
        ImageView addReportDialogClose = (ImageView) dialog.findViewById(R.id.iv_close_addReport_dialog); //关闭按钮

        RlbindingBoxDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定盒子
                dialog.cancel();
                Intent intent = new Intent(mContext, InformedActivity.class);
                startActivity(intent);
            }
        });
        RlAddSampleNumDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加样本
                dialog.cancel();
                Intent intent = new Intent(mContext, SampleAddActivity.class);
                startActivity(intent);
            }
        });
        addReportDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportAdded(String str) {
        // Only these two exact strings react; any other String posted on the bus is ignored. The
        // flag is set before the reload so that its result lands on the last page.
        if ("添加报告成功".equals(str) || "绑定样本盒子成功".equals(str)) {
            scrollToLast = true;
            ((ReportListPresenter) presenter).loadReportList(userUuid, tokenUuid, false);
        }
    }

    public void checkVersion() {
        //自动检查更新
        versionParams = new WeakHashMap<>();
        versionParams.put("currentVersionCode", AppUtils.getVersionCode(mContext));
        versionParams.put("app", "mysm");
        HttpUtils.post("https://update.app-vendor.example/versionUpdate", versionParams, new RequestCallback() {
            @Override
            public void onSuccess(String resultString) {
                VersionUpdate versionUpdate = JsonUtils.fromJson(resultString, VersionUpdate.class);
                // An unparsable reply gives null and is ignored, as are the failure and error
                // callbacks, so no dialog appears in those cases.
                if (versionUpdate != null) {
                    versionUpdateStatus = versionUpdate.getVersionUpdateStatus();
                    updateNotice = versionUpdate.getUpdateNotiContent();
                    downloadUrl = versionUpdate.getAndroidAppDownloadUrl();
                    serverVersionCode = versionUpdate.getServerVersionCode();
                    //更新版本数据
                    CustomVersionDialogActivity.versionUpdateStatus = versionUpdateStatus;
                    CustomVersionDialogActivity.updateContent = updateNotice;
                    CustomVersionDialogActivity.downloadUrl = downloadUrl;
                    CustomVersionDialogActivity.serverVersionCode = serverVersionCode;

                    // Status "2" always shows the dialog. Status "1" shows it only when the stored
                    // "serverVersionCode" preference (default "1.0") differs from the server's
                    // value; for example, stored "1.0" against server "1.2" shows it, while equal
                    // strings do not. Other statuses show nothing.
                    if ("2".equals(versionUpdateStatus)) {
                        //强更
                        showUpdateDialog();
                    } else if ("1".equals(versionUpdateStatus)) {
                        //选更
                        String localVersionStr = (String) SpUtils.get(mContext, "serverVersionCode", "1.0");
                        if (localVersionStr != null && !localVersionStr.equals(serverVersionCode)) {
                            showUpdateDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void showUpdateDialog() {
        VersionParams.Builder builder = new VersionParams.Builder();
        // isForceUpdate is set before the check starts so the custom dialog activity reads the
        // right mode; for any other status, neither flag nor activity class is set here.
        if ("1".equals(versionUpdateStatus)) {
            //选更
            CustomVersionDialogActivity.isForceUpdate = false;
            builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
        } else if ("2".equals(versionUpdateStatus)) {
            //强更
            CustomVersionDialogActivity.isForceUpdate = true;
            builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
        }
        // Only-download mode with the fetched URL and notice. Forced redownload and no
        // notification or progress dialog leave all visible download UI to the custom activity.
        builder.setSilentDownload(false);
        builder.setForceRedownload(true);
        builder.setOnlyDownload(true).setDownloadUrl(downloadUrl).setTitle("新版本上线啦").setUpdateMsg(updateNotice);
        builder.setShowDownloadingDialog(false);
        builder.setShowNotification(false);
        // The APK goes into a "megalife/" folder under the path from StorageUtils.getStoragePath.
        builder.setDownloadAPKPath(StorageUtils.getStoragePath() + "megalife/");
        AllenChecker.startVersionCheck((Application) mContext.getApplicationContext(), builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in initViews.
        EventBus.getDefault().unregister(this);//解除订阅
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking for analytics; onPause ends it with the same page name so each
        // visit is recorded as a matched pair.
        MobclickAgent.onPageStart("数字生命");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("数字生命");
    }
}
