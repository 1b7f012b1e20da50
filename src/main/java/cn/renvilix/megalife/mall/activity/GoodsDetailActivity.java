/*
 * Shows one product's detail page. It reads the product id from the launching intent and the
 * stored user and token ids, fetches the product over HTTP, and fills in the price, name,
 * introduction, provider, a horizontal service strip, an image banner and a list of detail images.
 * The parsed GoodsDetail is kept in one field. The service-strip touch handler, the scroll
 * listener and the buy button all read that field, so until a fetch succeeds they either skip
 * their work or show a toast. Tapping buy turns the product into a one-item order list and opens
 * GoodsBuyActivity. Page visits are reported to analytics on resume and pause.
 */
package cn.renvilix.megalife.mall.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.mall.adapter.GoodsImageAdapter;
import cn.renvilix.megalife.mall.adapter.ServiceAdapter;
import cn.renvilix.megalife.mall.adapter.ServiceDialogAdapter;
import cn.renvilix.megalife.mall.entity.Goods;
import cn.renvilix.megalife.mall.entity.GoodsDetail;
import cn.renvilix.megalife.utils.BannerImageLoader;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.MoneyUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.AppBarStateListener;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.StatusBarUtils;

import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 商品详情页面
 */

public class GoodsDetailActivity extends CommonActivity implements OnBannerListener {

    /**
     * These view fields are filled by GoodsDetailActivity_ViewBinding from the ids in the
     * annotations. Its unbind sets all of them back to null.
     */
    @BindView(R.id.tv_goodsDetail_price)
    TextView tvGoodsDetailPrice;
    @BindView(R.id.tv_goodsDetail_name)
    TextView tvGoodsDetailName;
    @BindView(R.id.tv_goodsDetail_introduction)
    TextView tvGoodsDetailIntroduction;
    @BindView(R.id.tv_goodsDetail_provider)
    TextView tvGoodsDetailProvider;
    @BindView(R.id.service_layout)
    LinearLayout serviceLayout;
    @BindView(R.id.rv_haoService)
    RecyclerView rvHaoService;
    @BindView(R.id.goodsDetail_banner)
    Banner goodsDetailBanner;
    @BindView(R.id.rv_goodsDetail)
    RecyclerView rvGoodsDetail;
    @BindView(R.id.tv_goods_buy)
    TextView tvGoodsBuy;
    @BindView(R.id.goodsDetail_appBar)
    AppBarLayout goodsDetailAppBar;
    @BindView(R.id.goodsDetail_Toolbar)
    Toolbar goodsDetailToolbar;
    @BindView(R.id.goodsDetail_clToolbar)
    CollapsingToolbarLayout clToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.reportDetailNestedScroll)
    NestedScrollView reportDetailNestedScroll;

    /**
     * Read from shared preferences with an empty-string default, and sent with the detail request.
     */
    private String userUuid;
    private String tokenUuid;
    /**
     * Taken from the "productUuid" intent extra and possibly null. initData checks it before any
     * request is made.
     */
    private String productUuid;
    private Context context;
    private ServiceAdapter serviceAdapter;
    private GoodsImageAdapter goodsDetailAdapter;
    /**
     * Holds the detail from the last successful response and stays null until then. It is
     * overwritten on each successful fetch, and the touch, scroll and buy handlers read it.
     */
    private GoodsDetail goodsDetail;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_goods_detail);
        setSupportActionBar(goodsDetailToolbar);
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    protected void initViews() {
        context = this;
        userUuid = (String) SpUtils.get(context, "userUuid", "");
        tokenUuid = (String) SpUtils.get(context, "tokenUuid", "");

        productUuid = getIntent().getStringExtra("productUuid");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvGoodsDetail.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so that this list moves with the enclosing
        // NestedScrollView instead of scrolling on its own.
        rvGoodsDetail.setHasFixedSize(true);
        rvGoodsDetail.setNestedScrollingEnabled(false);

        goodsDetailAdapter = new GoodsImageAdapter(context);
        rvGoodsDetail.setAdapter(goodsDetailAdapter);

        // The strip uses a touch listener because its child rows take the clicks. Any gesture that
        // ends on the strip opens the dialog, a horizontal swipe included. Returning false lets
        // the RecyclerView still handle the event itself.
        rvHaoService.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && goodsDetail != null)
                    showServiceDialog(goodsDetail);
                return false;
            }
        });

        goodsDetailAppBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The expanded and the in-between states both use the light back icon and hide the
                // title. Only the fully collapsed state switches to the dark arrow and shows the
                // title.
                if (state == State.EXPANDED) {
                    //展开状态
                    goodsDetailToolbar.setNavigationIcon(R.mipmap.goods_detail_back);
                    tvTitle.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    goodsDetailToolbar.setNavigationIcon(R.mipmap.back_arrow_black);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    goodsDetailToolbar.setNavigationIcon(R.mipmap.goods_detail_back);
                    tvTitle.setVisibility(View.GONE);
                }
            }
        });

        goodsDetailToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The bottom offset is the content height minus the viewport height. For example, with
        // 3000 px of content and a 1200 px viewport, the bottom is at scrollY 1800. The images are
        // rebound whenever scrolling lands exactly on 0 or on that value. The null check in
        // loadDetailImages makes this a no-op before the data arrives.
        reportDetailNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑到顶部或底部
                if (scrollY == 0 || scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))
                    loadDetailImages(goodsDetail);
            }
        });
    }

    @Override
    protected void initData() {
        // A null or empty id only shows a toast, and no request is made.
        if (!TextUtils.isEmpty(productUuid)) {
            loadGoodsDetail();
        } else
            ToastUtils.show(context, "商品标识为空");
    }

    /**
     * 网络加载商品详情
     */
    private void loadGoodsDetail() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("productUuid", productUuid);

        // Each of the three callbacks below calls hideLoading, so the indicator is cleared however
        // the request ends.
        showLoading();
        HttpUtils.get("https://app.api.vendor.example/product/productDetail", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body leaves the previous goodsDetail in place. If fromJson returns
                // null, the field becomes null and nothing is rebound.
                if (!TextUtils.isEmpty(response)) {
                    goodsDetail = JsonUtils.fromJson(response, GoodsDetail.class);

                    if (goodsDetail != null)
                        bindGoodsDetail(goodsDetail);
                }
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
                // An exception only hides the indicator and shows no message to the user.
                hideLoading();
            }
        });
    }

    /**
     * 将商品详情信息绑定到View
     *
     * @param goodsDetail 商品详情
     */
    private void bindGoodsDetail(GoodsDetail goodsDetail) {
        // 设置服务
        rvHaoService.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The service list gets a fresh horizontal layout manager and adapter on every bind, so
        // each new response replaces the previous one.
        rvHaoService.setHasFixedSize(true);
        rvHaoService.setNestedScrollingEnabled(false);
        serviceAdapter = new ServiceAdapter(context, goodsDetail.getServiceList());
        rvHaoService.setAdapter(serviceAdapter);

        // 设置商品价格
        String price = MoneyUtils.formatPrice(goodsDetail.getProductPrice());
        // The formatting is done by MoneyUtils.formatPrice on the raw price value.
        tvGoodsDetailPrice.setText(price);

        // 设置商品名称
        tvGoodsDetailName.setText(goodsDetail.getProductName());

        // 设置商品简介
        if (!TextUtils.isEmpty(goodsDetail.getProductIntroduce())) {
            tvGoodsDetailIntroduction.setVisibility(View.VISIBLE);
            tvGoodsDetailIntroduction.setText(goodsDetail.getProductIntroduce());
        } else
            tvGoodsDetailIntroduction.setVisibility(View.GONE);

        // 设置商品提供商信息
        tvGoodsDetailProvider.setText(String.format("本商品及其服务由%s提供", goodsDetail.getProvider()));

        // 设置轮播图
        List<GoodsDetail.ProductImgListBean> urls = goodsDetail.getProductImgList();
        // Only the imgSrc of each entry is kept, in list order. If getProductImgList() returns
        // null, this call throws a NullPointerException.
        int size = urls.size();
        List<String> images = new ArrayList<>();
        for (int i = 0; i < size; i++)
            images.add(urls.get(i).getImgSrc());

        // Auto-play is off, so the 5000 ms delay only matters if auto-play is turned on. Clicks on
        // the banner go to this activity's OnBannerClick.
        goodsDetailBanner.setImageLoader(new BannerImageLoader())
                .setOnBannerListener(this)
                .setImages(images)
                .setBannerStyle(1)
                .setIndicatorGravity(6)
                .isAutoPlay(false)
                .setDelayTime(5000)
                .start();

        // 设置商品详情图片
        loadDetailImages(goodsDetail);
    }

    /**
     * 显示商品详情图片
     *
     * @param goodsDetail 商品详情
     */
    private void loadDetailImages(GoodsDetail goodsDetail) {
        // Guards the scroll-listener call, which can fire before any detail has loaded.
        if (goodsDetail != null)
            goodsDetailAdapter.setImages(goodsDetail.getDetailImgsList());
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @OnClick({R.id.service_layout, R.id.tv_goods_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_goods_buy:
                // The product is packed as a single Goods with quantity "1". It is sent as a JSON
                // list under "goods_buy_list", and the provider is also passed as its own extra.
                // Before any detail has loaded, the button only shows a toast.
                if (goodsDetail != null) {
                    // 跳转到提交订单页面
                    Intent intent = new Intent(context, GoodsBuyActivity.class);
                    List<Goods> buyList = new ArrayList<>();
                    Goods goods = new Goods();
                    goods.setProductImg(goodsDetail.getProductImg());
                    goods.setProductName(goodsDetail.getProductName());
                    goods.setProductPrice(goodsDetail.getProductPrice());
                    goods.setProductUuid(goodsDetail.getProductUuid());
                    goods.setProvider(goodsDetail.getProvider());
                    goods.setProductQuantity("1");
                    buyList.add(goods);
                    intent.putExtra("goods_buy_list", JsonUtils.toJson(buyList));
                    intent.putExtra("provider", goodsDetail.getProvider());
                    startActivity(intent);
                } else {
                    ToastUtils.show(context, "商品内容为空，请重新加载");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示服务内容弹窗
     *
     * @param goodsDetail 商品详情信息
     */
    private void showServiceDialog(GoodsDetail goodsDetail) {
        // A new dialog is built on each call, so every tap shows a fresh copy.
        final Dialog serviceDialog = new Dialog(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.hao_service_dialog, null);
        serviceDialog.setContentView(view);

        // The layout params are read after setContentView. The view was inflated without a parent
        // and only gets params when the dialog adds it. Setting the width to the screen width
        // makes the sheet span the whole display.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);

        Window serviceWindow = serviceDialog.getWindow();
        // getWindow can return null, so gravity and animation are only applied when a window
        // exists.
        if (serviceWindow != null) {
            serviceWindow.setGravity(Gravity.BOTTOM);
            serviceWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        }
        serviceDialog.setCancelable(true);
        serviceDialog.setCanceledOnTouchOutside(true);

        TextView tvServiceDialogTitle = (TextView) view.findViewById(R.id.tv_serviceDilaog_title);
        RecyclerView rvServiceDialog = (RecyclerView) view.findViewById(R.id.rv_serviceDilaog);
        TextView tvServiceDialogFinish = (TextView) view.findViewById(R.id.tv_serviceDialog_finish);

        // The title and the list both come from the GoodsDetail passed in, the same serviceList
        // shown in the strip.
        tvServiceDialogTitle.setText(String.format("%s服务", goodsDetail.getProvider()));
        rvServiceDialog.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ServiceDialogAdapter serviceDialogAdapter = new ServiceDialogAdapter(context, goodsDetail.getServiceList());
        rvServiceDialog.setAdapter(serviceDialogAdapter);

        tvServiceDialogFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceDialog.cancel();
            }
        });

        serviceDialog.show();
    }

    // 页面统计
    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause, so that start and end
        // are paired.
        MobclickAgent.onPageStart("商品详情页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品详情页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because GoodsDetailActivity_ViewBinding.unbind sets this field
        // to null.
        if (goodsDetailBanner != null)
            goodsDetailBanner.stopAutoPlay();
    }

}
