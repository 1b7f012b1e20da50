/*
 * Runs the home tab: it shows a first-run guide over the shortcut tiles, fetches the banner list
 * and feeds it to an image carousel. The same `banners` list drives both the carousel images and
 * the taps on them, because positions line up one to one. Network results come back through the
 * RequestCallback, which hides the loading indicator on every path. The resume and pause hooks
 * report page start and end to Umeng analytics.
 */
package cn.renvilix.megalife.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BaseFragment;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.main.entity.HomeBanner;
import cn.renvilix.megalife.mypager.activity.WebActivity;
import cn.renvilix.megalife.utils.BannerImageLoader;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.widget.DialogUtils;

import com.app.hubert.library.Controller;
import com.app.hubert.library.HighLight;
import com.app.hubert.library.NewbieGuide;
import com.app.hubert.library.OnGuideChangedListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as the banner click listener in loadBanners, so carousel taps
 * arrive at OnBannerClick.
 */
public class HomePagerFragment extends BaseFragment implements OnBannerListener {

    @BindView(R.id.geneTest_layout)
    LinearLayout geneTestLayout;
    @BindView(R.id.reportQuery_layout)
    LinearLayout reportQueryLayout;
    @BindView(R.id.reservation_layout)
    LinearLayout reservationLayout;
    @BindView(R.id.interpretationReport_layout)
    LinearLayout interpretationReportLayout;
    @BindView(R.id.homePage_banner)
    Banner homePageBanner;
    @BindView(R.id.iv_title_point)
    ImageView ivTitlePoint;


    /**
     * Taken from getActivity in initViews, and used later by the network callbacks for dialogs,
     * toasts and the web-page intent.
     */
    private Context context;
    /**
     * Replaced on each successful load and null before the first one; index i here is carousel
     * position i.
     */
    private List<HomeBanner> banners;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager;
    }

    @Override
    protected void initViews() {
        context = getActivity();

        showGuide();

    }

    private void showGuide() {
        // Builds a three-page guide: first the report-query tile, then the reservation tile, then
        // the report-query tile again, each full screen. A tap outside the highlight does not
        // dismiss a page. The label pairs with alwaysShow(false) so the library can skip the guide
        // once it has been shown.
        NewbieGuide.with(getActivity())
                .setLabel("guide1")
                .addHighLight(reportQueryLayout, HighLight.Type.RECTANGLE)
                .setLayoutRes(R.layout.view_guide, R.id.textView)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller guide) {

                    }

                    @Override
                    public void onRemoved(Controller guide) {

                    }
                })
                .alwaysShow(false)
                .setEveryWhereCancelable(false)
                .fullScreen(true)
                .asPage()

                .addHighLight(reservationLayout, HighLight.Type.RECTANGLE)
                .setLayoutRes(R.layout.view_guide2, R.id.textView2)
                .setEveryWhereCancelable(false)
                .fullScreen(true)
                .asPage()


                .addHighLight(reportQueryLayout, HighLight.Type.RECTANGLE)
                .setLayoutRes(R.layout.view_guide, R.id.textView)
                .setEveryWhereCancelable(false)
                .fullScreen(true)
                .asPage()
                .show();

    }


    @Override
    protected void initData() {
        loadBanners();
    }

    private void loadBanners() {
        // The loading indicator shown here is hidden again in onSuccess, onFailure and onError, so
        // each outcome closes it.
        showLoading();

        String url = "https://api.healthapp.example/home/homebanner";
        HttpUtils.get(url, null, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Assigned before the checks below, so an empty reply still replaces the previous
                // list that OnBannerClick reads.
                banners = JsonUtils.parseList(result, HomeBanner.class);
                // An empty result, or a tab whose views were unbound meanwhile, leaves the carousel
                // as it was. Loading is still hidden below.
                if (!banners.isEmpty() && homePageBanner != null) {
                    int len = banners.size();
                    // Built in the same order as banners; for example, banners [A, B] give paths
                    // [A.pictureUrl, B.pictureUrl], so a tap on carousel position 1 reads B.
                    List<String> pathList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        String path = banners.get(i).getPictureUrl();
                        pathList.add(path);
                    }

                    // Auto-play is off, so the carousel only moves when swiped; start() applies
                    // the images and the listener.
                    homePageBanner.setImageLoader(new BannerImageLoader())
                            .setOnBannerListener(HomePagerFragment.this)
                            .setImages(pathList)
                            .isAutoPlay(false)
                            .setDelayTime(3000)
                            .start();
                }
                hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                // Only a non-empty failure message opens a dialog; a null or "" message fails
                // silently after loading is hidden.
                if (!TextUtils.isEmpty(msg)) {
                    DialogUtils.showMessage(context, msg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                // An exception, as opposed to a failure reply, always gets the fixed "network
                // error, please retry" toast.
                Toast.makeText(context, "网络加载有误，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // The position indexes banners directly, relying on pathList having been built in the same
        // order; WebActivity receives the banner title and its details URL under "title" and
        // "path".
        if (!banners.isEmpty()) {
            HomeBanner banner = banners.get(position);
            String title = banner.getTitle();
            String path = banner.getDetailsUrl();
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("path", path);
            startActivity(intent);
        }

    }


    @OnClick({R.id.reservation_layout, R.id.geneTest_layout, R.id.reportQuery_layout, R.id.interpretationReport_layout,
            R.id.iv_title_point})
    public void onViewClicked(View view) {
        // Of the five bound views, only the reservation tile reacts, with an "in development"
        // toast; the other cases do nothing.
        switch (view.getId()) {
            case R.id.geneTest_layout:
                break;
            case R.id.reportQuery_layout:
                break;
            case R.id.reservation_layout:
                Toast.makeText(context, "正在开发中。。。", Toast.LENGTH_SHORT).show();
                break;
            case R.id.interpretationReport_layout:
                break;
            case R.id.iv_title_point:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner field is null once the view bindings are cleared, so it is checked before
        // auto-play is stopped.
        if (homePageBanner != null) {
            homePageBanner.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the "首页" page in analytics; onPause ends the same name, so the two must stay
        // paired.
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }
}
