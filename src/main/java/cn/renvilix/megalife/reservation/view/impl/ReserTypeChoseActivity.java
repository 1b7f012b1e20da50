/*
 * Shows up to two reservation options fetched from the server and opens the fill-in screen for the
 * one tapped. setupLayout registers the activity on the default EventBus, initViews reads the
 * stored user, token and report ids and loads a web page into the top container, and initData
 * posts those ids to fetch the option list. The success callback puts the first entry in the phone
 * row and the second, when present, in the video row, and keeps both so the click handler can pass
 * their type, price and product id on. A matching String event closes the screen, and onDestroy
 * unregisters from EventBus.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.entity.ReserType;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.MoneyUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.MyTitleBar;

import com.umeng.analytics.MobclickAgent;
import com.just.agentweb.AgentWeb;

import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReserTypeChoseActivity extends CommonActivity {
    @BindView(R.id.mTB_choseReser_title)
    MyTitleBar mTBChoseReserTitle;
    @BindView(R.id.choseReser_web)
    RelativeLayout choseReserWeb;
    @BindView(R.id.iv_choseReser_phone)
    ImageView ivChoseReserPhone;
    @BindView(R.id.tv_choseReser_phone_content)
    TextView tvChoseReserPhoneContent;
    @BindView(R.id.tv_choserReser_phone_price)
    TextView tvChoserReserPhonePrice;
    @BindView(R.id.choseReser_phone_layout)
    LinearLayout choseReserPhoneLayout;
    @BindView(R.id.choserReser_divider)
    TextView choserReserDivider;
    @BindView(R.id.iv_choseReser_video)
    ImageView ivChoseReserVideo;
    @BindView(R.id.tv_choseReser_video_content)
    TextView tvChoseReserVideoContent;
    @BindView(R.id.tv_choserReser_video_price)
    TextView tvChoserReserVideoPrice;
    @BindView(R.id.choserReser_video_layout)
    LinearLayout choserReserVideoLayout;
    @BindView(R.id.choseReser_layout)
    LinearLayout choseReserLayout;

    /**
     * Set from SpUtils in initViews, with an empty string when nothing is stored, and sent
     * unchanged as the POST parameters in loadReservationTypes.
     */
    private String reportUuid, userUuid, tokenUuid;
    private Context context;
    /**
     * Assigned only in onSuccess.
     */
    private List<ReserType.ReservationTypeBean> reservationTypes;
    /**
     * Stays null until a successful response with at least one entry; onViewClicked checks for
     * null before navigating, so an early tap does nothing.
     */
    private ReserType.ReservationTypeBean phoneReservation;
    /**
     * Stays null unless the response holds two or more entries.
     */
    private ReserType.ReservationTypeBean videoReservation;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_reser_type_chose);
        // Paired with the unregister in onDestroy; submitAssessSucceed only receives events while
        // this registration is active.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        context = this;
        reportUuid = (String) SpUtils.get(this, "reportUuid", "");
        userUuid = (String) SpUtils.get(this, "userUuid", "");
        tokenUuid = (String) SpUtils.get(this, "tokenUuid", "");

        mTBChoseReserTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fills choseReserWeb with a fixed page and shows web_error_layout if the main frame fails
        // to load.
        AgentWeb.with(this)//传入Activity
                .setAgentWebParent(choseReserWeb, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setMainFrameErrorView(R.layout.web_error_layout, -1)
                .createAgentWeb()
                .ready()
                .go("https://app.api.example/notice/commodityDetails.html");
    }

    @Override
    protected void initData() {
        loadReservationTypes();
    }

    private void loadReservationTypes() {
        // Carries the three stored ids as the request parameters.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("userUuid", userUuid);
        map.put("tokenUuid", tokenUuid);
        map.put("reportUuid", reportUuid);

        // Each of the three callback branches calls hideLoading, so the indicator shown here is
        // cleared on success, failure or error.
        showLoading();
        HttpUtils.post("https://app.api.example/subscribe/getReservationType", map, new RequestCallback() {
            @Override
            public void onSuccess(String res) {
                ReserType reserType = JsonUtils.fromJson(res, ReserType.class);
                reservationTypes = reserType.getReservationType();

                // A missing or empty list leaves the rows as the layout defines them and both
                // entry fields null.
                if (reservationTypes != null && reservationTypes.size() > 0) {

                    choseReserPhoneLayout.setVisibility(View.VISIBLE);
                    // The first entry always fills the phone row, whatever its type. The icon
                    // follows the type: "0" gives the phone icon, "1" the video icon, and any
                    // other value keeps the layout's image.
                    phoneReservation = reservationTypes.get(0);
                    tvChoseReserPhoneContent.setText(phoneReservation.getTitle());
                    String type1 = phoneReservation.getType();
                    if ("0".equals(type1)) {
                        ivChoseReserPhone.setImageResource(R.mipmap.reser_phone);
                    } else if ("1".equals(type1)) {
                        ivChoseReserPhone.setImageResource(R.mipmap.reser_video);
                    }
                    // A price of exactly "0" leaves the price text as the layout set it. Any other
                    // price goes through MoneyUtils.formatPrice and gets a ￥ prefix.
                    if (!"0".equals(phoneReservation.getPrice()))
                        tvChoserReserPhonePrice.setText(String.format("￥%s", MoneyUtils.formatPrice(phoneReservation.getPrice())));

                    // With one entry, the second row and its divider are hidden. With two or more,
                    // only index 1 is shown and later entries are ignored.
                    int size = reservationTypes.size();
                    if (size == 1) {
                        choserReserVideoLayout.setVisibility(View.GONE);
                        choserReserDivider.setVisibility(View.GONE);
                    } else if (size > 1) {
                        choserReserVideoLayout.setVisibility(View.VISIBLE);
                        choserReserDivider.setVisibility(View.VISIBLE);
                        videoReservation = reservationTypes.get(1);
                        tvChoseReserVideoContent.setText(videoReservation.getTitle());
                        String type2 = videoReservation.getType();
                        if ("0".equals(type2)) {
                            ivChoseReserVideo.setImageResource(R.mipmap.reser_phone);
                        } else if ("1".equals(type2)) {
                            ivChoseReserVideo.setImageResource(R.mipmap.reser_video);
                        }
                        if (!"0".equals(videoReservation.getPrice()))
                            tvChoserReserVideoPrice.setText(String.format("￥%s", MoneyUtils.formatPrice(videoReservation.getPrice())));
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                // An empty failure message closes the indicator without a dialog; otherwise the
                // server's message is shown.
                if (!TextUtils.isEmpty(msg))
                    DialogUtils.showMessage(context, msg);
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                // Exceptions show a fixed retry message, not the exception text.
                DialogUtils.showMessage(context, "网络加载有误，请重试");
            }
        });
    }

    /**
     * Both rows share this handler, and the clicked view's id picks which stored entry is
     * forwarded.
     */
    @OnClick({R.id.choseReser_phone_layout, R.id.choserReser_video_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choseReser_phone_layout:
                if (phoneReservation != null) {
                    Intent intent = new Intent(context, ReserFillInActivity.class);
                    // ReserFillInActivity gets the entry's type, price and product id under these
                    // extra keys. The video branch below uses the same keys.
                    intent.putExtra("reserType", phoneReservation.getType());
                    intent.putExtra("price", phoneReservation.getPrice());
                    intent.putExtra("productUuid", phoneReservation.getProductUuid());
                    startActivity(intent);
                }
                break;
            case R.id.choserReser_video_layout:
                if (videoReservation != null) {
                    Intent intent = new Intent(context, ReserFillInActivity.class);
                    intent.putExtra("reserType", videoReservation.getType());
                    intent.putExtra("price", videoReservation.getPrice());
                    intent.putExtra("productUuid", videoReservation.getProductUuid());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Runs on the main thread. Only this exact string finishes the activity; any other String
     * posted on the default bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitAssessSucceed(String event) {
        if ("预约解读成功".equals(event)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause uses the same page name, so the page start and end recorded here pair up.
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
        // Unregistering here matches the register in setupLayout, so the bus stops delivering
        // events to the activity.
        EventBus.getDefault().unregister(this);
    }
}
