/*
 * Lists the user's reports as a horizontally snapping gallery with one indicator dot per report,
 * and offers ways to add a report or bind a sample box. initData reads the stored user and token
 * ids and asks ReportListPresenter for the list. The presenter answers through the ReportListView
 * callbacks, which switch between the list layout and the empty layout. Each list result, and each
 * hideProgress call, also starts an app version check. Its result is kept in fields, copied into
 * static fields of CustomVersionDialogActivity, and read by showUpdateDialog. EventBus messages
 * about a bound sample box or an added report trigger a reload, and with it another version check.
 */
package cn.renvilix.megalife.report.view.impl;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.renvilix.megalife.report.adapter.ReportAdapter;
import cn.renvilix.megalife.report.entity.ReportList;
import cn.renvilix.megalife.report.entity.VersionUpdate;
import cn.renvilix.megalife.report.presenter.ReportListPresenter;
import cn.renvilix.megalife.report.view.ReportListView;
import cn.renvilix.megalife.utils.AppUtils;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.StorageUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.CustomDialog;
import cn.renvilix.megalife.widget.galleryrecycleview.SpeedRecyclerView;
import cn.renvilix.megalife.widget.galleryrecycleview.GallerySnapHelper;

import com.allenliu.versionchecklib.core.VersionParams;

import com.umeng.analytics.MobclickAgent;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportListFragment  extends BaseMvpFragment implements ReportListView {
    @BindView(R.id.reportList_recyclerView)
    SpeedRecyclerView reportListRecyclerView;
    @BindView(R.id.addReport_layout)
    RelativeLayout addReportLayout;
    @BindView(R.id.bingingSample_layout)
    RelativeLayout bindingSampleLayout;
    @BindView(R.id.empty_frameLayout)
    FrameLayout emptyFrameLayout;
    @BindView(R.id.reportList_addReport_iv)
    ImageView reportListAddReportIv;
    @BindView(R.id.reportList_addReport_tv)
    TextView reportListAddReportTv;
    @BindView(R.id.reportList_frameLayout)
    FrameLayout reportListFrameLayout;

    private String userUuid, tokenUuid;
    private WeakHashMap<String, String> params;
    private Context context;
    private GallerySnapHelper galleryHelper;
    private ReportAdapter reportAdapter;
    /**
     * Index of the item the gallery snapped to when scrolling last stopped; starts at 0.
     */
    private int currentPosition;
    @BindView(R.id.index_layout)
    LinearLayout indexLayout;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_list;
    }

    protected ReportListPresenter newPresenter() {
        return new ReportListPresenter();
    }

    @Override
    protected void initViews() {
        //先初始化EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getActivity();
        //设置RecyclerView的横向滑动布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        reportListRecyclerView.setLayoutManager(layoutManager);
        reportAdapter = new ReportAdapter(context);
        reportListRecyclerView.setAdapter(reportAdapter);

        //使用galley方式
        galleryHelper = new GallerySnapHelper();
        // Starts the gallery on the first item, which matches the first dot that setIndexCount
        // selects.
        galleryHelper.setCurrentItemPos(0);
        galleryHelper.attachToRecyclerView(reportListRecyclerView);

    }

    @Override
    protected void initData() {
        userUuid = (String) SpUtils.get(context, "userUuid", "");
        tokenUuid = (String) SpUtils.get(context, "tokenUuid", "");
        ((ReportListPresenter) presenter).loadReportList(userUuid, tokenUuid, false);
        // The dot follows the gallery only once scrolling settles; while the list is moving the
        // old dot stays checked. For example, with three reports, stopping on the last card gives
        // position 2 and checks the third dot.
        reportListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当滚动停止时候，获取当前item的position
                    currentPosition = galleryHelper.getCurrentItemPos();
                    selectIndex(currentPosition);
                }
            }
        });
    }


    @Override
    public void showReportList(List<ReportList> reports) {
        // A null list and an empty list both show the empty layout, and the adapter and dots are
        // then left as they were.
        if (reports == null || reports.size() <= 0) {
            reportListFrameLayout.setVisibility(View.GONE);
            emptyFrameLayout.setVisibility(View.VISIBLE);
        } else {
            emptyFrameLayout.setVisibility(View.GONE);
            reportListFrameLayout.setVisibility(View.VISIBLE);
            reportAdapter.setReports(reports);
            //添加底部指示点
            setIndexCount(reports.size());
        }

        // Runs after every result, so each reload also checks the app version again.
        checkAppVersion();
    }

    @Override
    public void hideProgress() {
        // Shows the empty layout together with the bind-sample entry, then checks the version just
        // as a list result does.
        showEmptyView();
        checkAppVersion();

    }

    @Override
    public void onLoadFailed() {
        ToastUtils.show(getActivity(), "网络加载有误，请重试");
    }

    @Override
    public void showEmpty() {
        // The contract callbacks delegate to the base fragment's loading indicator: showEmpty
        // shows it and showProgress hides it.
        showLoading();
    }

    @Override
    public void showProgress() {
        hideLoading();
    }

    public void showEmptyView() {
        reportListFrameLayout.setVisibility(View.GONE);
        emptyFrameLayout.setVisibility(View.VISIBLE);
        // The bind-sample entry is made visible only here; showReportList never hides it again.
        bindingSampleLayout.setVisibility(View.VISIBLE);
    }

    //设置指示点数
    public void setIndexCount(int num) {
        // The dots are rebuilt from scratch so their count matches the latest list; each is
        // inflated without a parent and appended in order.
        indexLayout.removeAllViews();
        for (int i = 0; i < num; i++) {
            LinearLayout layout = (LinearLayout)
                    LayoutInflater.from(context).inflate(R.layout.report_list_index_item, null);

            indexLayout.addView(layout);
        }
        selectIndex(0);
    }

    //设置选中的指示点
    public void selectIndex(int num) {
        // Every dot is reset first and then the one at num is checked, so a num outside 0 to
        // count-1 leaves all dots unchecked.
        int count = indexLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout indexItem = (LinearLayout) indexLayout.getChildAt(i);
            ImageView imageView = (ImageView) indexItem.findViewById(R.id.iv_index_item);
            //设置非选中状态
            imageView.setImageResource(R.drawable.report_list_index_uncheck);
            if (i == num) {
                imageView.setImageResource(R.drawable.report_list_index_checked);
            }
        }
    }

    @OnClick({R.id.addReport_layout, R.id.bingingSample_layout,R.id.reportList_addReport_iv,R.id.reportList_addReport_tv})
    public void onViewClicked(View view) {
        // The empty-state text and image both open the choice dialog, while the two layouts open
        // their screens directly.
        switch (view.getId()) {
            case R.id.reportList_addReport_tv:
            case R.id.reportList_addReport_iv:
                showAddReportDialog();
                break;
            case R.id.addReport_layout:
                startActivity(new Intent(context, SampleAddActivity.class));
                break;
            case R.id.bingingSample_layout:
                Intent intent = new Intent(context, InformedActivity.class);
                startActivity(intent);
                break;
        }
    }

    //添加报告的dialog
    public void showAddReportDialog() {
        final Dialog dialog = new CustomDialog(getContext(), R.style.BaseDialog, R.layout.add_report_dialog);
        dialog.setCancelable(true);//设置弹出框可取消
        RelativeLayout rlBindingBox = (RelativeLayout) dialog.findViewById(R.id.binding_box_dialog);
        RelativeLayout rlAddNo = (RelativeLayout) dialog.findViewById(R.id.add_sampleNum_dialog);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close_addReport_dialog);
        // Each choice closes the dialog before it starts its screen, so the dialog is gone when
        // the user comes back.
        rlBindingBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(context, InformedActivity.class);
                startActivity(intent);
            }
        });
        rlAddNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                Intent intent = new Intent(context, SampleAddActivity.class);
                startActivity(intent);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    //绑定样本盒子或添加报告成功后重新拉取数据刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportAdded(String s) {
        // Reuses the ids read in initData; showReportList then rebuilds the list and the dots.
        if ("绑定样本盒子成功".equals(s) || "添加报告成功".equals(s)) {
            ((ReportListPresenter) presenter).loadReportList(userUuid, tokenUuid, false);
        }
    }

    //检查app的版本
    private String versionUpdateStatus, updateContent, downloadUrl, serverVersionCode;

    public void checkAppVersion() {
        // The request carries the installed version code and a fixed app tag.
        params = new WeakHashMap<>();
        String localVersionCode = AppUtils.getVersionCode(context);
        params.put("currentVersionCode", localVersionCode);
        params.put("app", "mysm");
        HttpUtils.post("https://rrg.genereport.example/versionUpdate", params, new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                VersionUpdate versionUpdate = JsonUtils.fromJson(result, VersionUpdate.class);
                // A response that doesn't parse gives null and is ignored; otherwise the values
                // are kept here and copied into CustomVersionDialogActivity's static fields.
                if (versionUpdate != null) {
                    versionUpdateStatus = versionUpdate.getVersionUpdateStatus();
                    updateContent = versionUpdate.getUpdateNotiContent();
                    downloadUrl = versionUpdate.getAndroidAppDownloadUrl();
                    serverVersionCode = versionUpdate.getServerVersionCode();
                    CustomVersionDialogActivity.versionUpdateStatus = versionUpdateStatus;
                    CustomVersionDialogActivity.updateContent = updateContent;
                    CustomVersionDialogActivity.downloadUrl = downloadUrl;
                    CustomVersionDialogActivity.serverVersionCode = serverVersionCode;

                    //2是强制更新，1是普通升级
                    if ("2".equals(versionUpdateStatus)) {
                        showUpdateDialog();
                    } else if ("1".equals(versionUpdateStatus)) {
                        //如果缓存的serverVersionCode和服务器获取的不同，才会弹框
                        String serverVersion = (String) SpUtils.get(context, "serverVersionCode", "1.0");
                        if (serverVersion != null) {
                            if (!serverVersion.equals(serverVersionCode)) {
                                showUpdateDialog();
                            }
                        }


                    }

                }
            }

            // A failed version check is silent and leaves the list screen as it is.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    //配置版本更新参数并启动检查
    public void showUpdateDialog() {
        // checkAppVersion calls this only for status 1 or 2; for any other status isForceUpdate
        // stays unchanged and no custom activity is set.
        VersionParams.Builder builder = new VersionParams.Builder();
        if ("1".equals(versionUpdateStatus)) {
            CustomVersionDialogActivity.isForceUpdate = false;
            builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
        } else if ("2".equals(versionUpdateStatus)) {
            CustomVersionDialogActivity.isForceUpdate = true;
            builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
        }
        builder.setSilentDownload(false);
        builder.setForceRedownload(true);
        // Set up to download only, from downloadUrl, into a megalife folder under the storage
        // path. Redownload is forced, and the library's own downloading dialog and notification
        // are turned off.
        builder.setOnlyDownload(true)
                .setDownloadUrl(downloadUrl)
                .setTitle("新版本上线啦")
                .setUpdateMsg(updateContent);

        builder.setShowDownloadingDialog(false);
        builder.setShowNotification(false);
        builder.setDownloadAPKPath(StorageUtils.getStoragePath() + "megalife/");
        // The check is started with the application context rather than the fragment's activity.
        com.allenliu.versionchecklib.core.AllenChecker.startVersionCheck(((Application) context.getApplicationContext()), builder.build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the guarded register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end use the same fixed name, paired across onResume and
        // onPause.
        MobclickAgent.onPageStart("数字生命");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("数字生命");
    }
}
