/*
 * Shows one reservation's reading detail and, when the state extra is "3", lets the user pick tags
 * and star answers and submit an appraisal. initViews reads the task id and state from the intent
 * and the user and token ids from SpUtils, then sets the title and which section is visible.
 * initData asks ReservationDetailPresenter to load the detail. showDetail, the ReserAssessView
 * callback for that detail, fills the labels, the tag flow and the star list. Tag clicks fill
 * selectedTagUuids, and the submit click turns those and the star adapter's answers into JSON for
 * the presenter.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BaseActivity;
import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.reservation.adapter.AssessAdapter;
import cn.renvilix.megalife.reservation.entity.ReserDetail;
import cn.renvilix.megalife.reservation.entity.SubmitStar;
import cn.renvilix.megalife.reservation.entity.SubmitTag;
import cn.renvilix.megalife.reservation.presenter.ReservationDetailPresenter;
import cn.renvilix.megalife.reservation.view.ReserAssessView;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.CustomDialog;
import cn.renvilix.megalife.widget.DialogUtils;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReserAssessActivity extends BaseActivity implements ReserAssessView {

    @BindView(R.id.iv_reserAssess_title_back)
    ImageView ivReserAssessTitleBack;
    @BindView(R.id.tv_reserAssess_title)
    TextView tvReserAssessTitle;
    @BindView(R.id.tv_reserAssessTitle_know)
    TextView tvReserAssessTitleKnow;
    @BindView(R.id.tv_reserAssess_reportName)
    TextView tvReserAssessReportName;
    @BindView(R.id.tv_reserAssess_username)
    TextView tvReserAssessUsername;
    @BindView(R.id.tv_reserAssess_jieduTime)
    TextView tvReserAssessJieduTime;
    @BindView(R.id.tv_reserAssess_jieduTeacher)
    TextView tvReserAssessJieduTeacher;
    @BindView(R.id.tv_reserAssess_payType)
    TextView tvReserAssessPayType;
    @BindView(R.id.tv_reserAssess_jieduType)
    TextView tvReserAssessJieduType;
    @BindView(R.id.tv_reserAssess_payPrice)
    TextView tvReserAssessPayPrice;
    @BindView(R.id.tagLayout)
    TagFlowLayout tagLayout;
    @BindView(R.id.iv_reserAssess_success)
    ImageView ivReserAssessSuccess;
    @BindView(R.id.tv_reserAssess_success)
    TextView tvReserAssessSuccess;
    @BindView(R.id.reserAssess_top_layout)
    RelativeLayout reserAssessTopLayout;
    @BindView(R.id.rv_reser_assess)
    RecyclerView rvReserAssess;
    @BindView(R.id.et_assess_suggest)
    EditText etAssessSuggest;
    @BindView(R.id.tv_submit_assess)
    TextView tvSubmitAssess;
    @BindView(R.id.reser_assess_linearLayout)
    LinearLayout reserAssessLinearLayout;
    @BindView(R.id.reserAssess_star_layout)
    RelativeLayout reserAssessStarLayout;
    /**
     * Stays null until showDetail receives at least one star rating. The submit click checks for
     * null and then sends an empty star list.
     */
    private AssessAdapter starAdapter;
    /**
     * Both come from intent extras. initViews and showDetail branch on reservationState: "3" shows
     * the form and enables tag clicks, "2" shows the top section and hides the form, and any other
     * value changes neither.
     */
    private String subscribeTaskUuid;
    private String reservationState;
    /**
     * Stored here with an empty-string fallback and used only by initData, because the submit
     * click reads its own fresh copies.
     */
    private String userUuid;
    private String tokenUuid;
    /**
     * Reusable buffers that are cleared and rebuilt on every submit click, so repeated taps send
     * the current selection instead of piling up entries.
     */
    private List<SubmitStar> submitStars;
    private List<SubmitTag> submitTags;
    /**
     * Uuids of the currently selected tags in click order. Deselecting removes the first equal
     * entry through List.remove(Object).
     */
    private List<String> selectedTagUuids;


    /**
     * Delegates to newPresenter so a subclass can supply a different presenter. The casts in
     * initData and in the submit click rely on it being a ReservationDetailPresenter, which
     * newPresenter's return type guarantees.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_reser_assess);
    }

    protected ReservationDetailPresenter newPresenter() {
        return new ReservationDetailPresenter();
    }

    @Override
    protected void initViews() {

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, and in that case initData passes a null
        // task id to the presenter.
        subscribeTaskUuid = intent.getStringExtra("subscribeTaskUuid");
        reservationState = intent.getStringExtra("reservationState");

        // The cast assumes SpUtils returns a String for these keys. When nothing is stored, the
        // empty-string default is used.
        userUuid = (String) SpUtils.get(ReserAssessActivity.this, "userUuid", "");
        tokenUuid = (String) SpUtils.get(ReserAssessActivity.this, "tokenUuid", "");

        submitStars = new ArrayList<>();
        submitTags = new ArrayList<>();
        selectedTagUuids = new ArrayList<>();

        // A null or unknown state matches neither branch, so the title and section visibility stay
        // as the layout defines them.
        if ("3".equals(reservationState)) {
            tvReserAssessTitle.setText("填写评价");
            reserAssessTopLayout.setVisibility(View.GONE);
            reserAssessLinearLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(reservationState)) {
            tvReserAssessTitle.setText("已评价");
            reserAssessTopLayout.setVisibility(View.VISIBLE);
            reserAssessLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the three ids set in initViews, so it has to run after initViews.
     */
    @Override
    protected void initData() {
        ((ReservationDetailPresenter) presenter).loadDetail(userUuid, tokenUuid, subscribeTaskUuid);
    }

    @Override
    public void showDetail(ReserDetail detail) {
        tvReserAssessReportName.setText(detail.getReportName());
        tvReserAssessUsername.setText(detail.getName());
        // An empty or null reading date shows a pending placeholder instead of a blank label.
        if (TextUtils.isEmpty(detail.getReadingDate())) {
            tvReserAssessJieduTime.setText("待解读");
        } else {
            tvReserAssessJieduTime.setText(detail.getReadingDate());
        }
        tvReserAssessJieduTeacher.setText(detail.getTeacher());
        tvReserAssessPayType.setText(detail.getPayType());
        tvReserAssessJieduType.setText(detail.getReadType());

        String payMoney = detail.getPayMoney();
        // Empty or "0" skips parsing and shows a fixed two-decimal zero. Any other value must
        // parse as a long, or Long.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(payMoney) || "0".equals(payMoney)) {
            tvReserAssessPayPrice.setText("￥0.00");
        } else {
            // amount is given in cents
            BigDecimal bigDecimal = BigDecimal.valueOf(Long.valueOf(payMoney));
            // divide without a scale keeps the exact quotient: "12345" gives 123.45, "150" gives
            // 1.5 and "100" gives 1. Only the zero branch always shows two decimals.
            BigDecimal divide = bigDecimal.divide(new BigDecimal(100));
            tvReserAssessPayPrice.setText("￥" + divide);
        }

        // Declared final so the anonymous adapter and the click listener can index into it by
        // position.
        final List<ReserDetail.TagResultBean> tagResults = detail.getTagResult();
        if (tagResults != null && tagResults.size() > 0) {
            tagLayout.setAdapter(new TagAdapter<ReserDetail.TagResultBean>(tagResults) {
                @Override
                public View getView(FlowLayout parent, int position, ReserDetail.TagResultBean s) {
                    // Each tag is inflated from reser_assess_tag_item, and the click listener
                    // below relies on its root being a LinearLayout that holds tv_tag_item.
                    // setTextSize(float) takes scaled pixels.
                    LinearLayout tagView = (LinearLayout) LayoutInflater.from(ReserAssessActivity.this).inflate(R.layout.reser_assess_tag_item, parent, false);
                    TextView tvTag = (TextView) tagView.findViewById(R.id.tv_tag_item);
                    tvTag.setText(s.getTagText());
                    tvTag.setTextSize(13f);
                    return tagView;
                }
            });
            // Only the editable state gets a click listener, so in state "2" the tags are display
            // only.
            if ("3".equals(reservationState)) {
                tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        LinearLayout tagView = (LinearLayout) view;
                        TextView tvTag = (TextView) tagView.findViewById(R.id.tv_tag_item);
                        // The view's selected flag drives the toggle. The text colour and
                        // selectedTagUuids change together with it, so a second click on the same
                        // tag undoes the first.
                        if (view.isSelected()) {
                            view.setSelected(false);
                            tvTag.setTextColor(getResources().getColor(R.color.reser_assess_tag_unselect));
                            selectedTagUuids.remove(tagResults.get(position).getTagUuid());
                        } else {
                            view.setSelected(true);
                            tvTag.setTextColor(getResources().getColor(R.color.reser_assess_tag_select));
                            selectedTagUuids.add(tagResults.get(position).getTagUuid());
                        }
                        return true;
                    }
                });
            }
        }

        final List<ReserDetail.StarRatingBean> starRating = detail.getStarRating();
        // The star list is built only when ratings exist. Otherwise starAdapter stays null, and
        // calling showDetail again replaces any earlier adapter.
        if (starRating != null && starRating.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setSmoothScrollbarEnabled(true);
            // Auto-measure lets the RecyclerView size itself to its rows. With nested scrolling
            // off, it does not dispatch nested scroll events to a scrolling parent.
            layoutManager.setAutoMeasureEnabled(true);
            rvReserAssess.setLayoutManager(layoutManager);
            rvReserAssess.setHasFixedSize(true);
            rvReserAssess.setNestedScrollingEnabled(false);
            // The adapter gets the same rating list, and its getAnswers map later feeds the submit
            // click.
            starAdapter = new AssessAdapter(this, starRating);
            rvReserAssess.setAdapter(starAdapter);
        }
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showMessage(this, message);
    }

    /**
     * Posts a plain String event on the default EventBus before finishing, so subscribers whose
     * event type is String receive this text.
     */
    @Override
    public void onSubmitSuccess() {
        EventBus.getDefault().post("提交反馈信息成功");
        finish();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }


    /**
     * Routes the three bound clicks: back finishes, the notice link opens the reading-notice
     * dialog, and submit builds and sends the appraisal.
     */
    @OnClick({R.id.iv_reserAssess_title_back, R.id.tv_reserAssessTitle_know, R.id.tv_submit_assess})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_reserAssess_title_back:
                finish();
                break;
            case R.id.tv_reserAssessTitle_know:
                showReadingNotice();
                break;
            case R.id.tv_submit_assess:
                // These locals shadow the fields, so any value changed in SpUtils after initViews
                // is used here.
                String userUuid = (String) SpUtils.get(ReserAssessActivity.this, "userUuid", "");
                String tokenUuid = (String) SpUtils.get(ReserAssessActivity.this, "tokenUuid", "");

                // Clearing first stops a second tap from sending the previous round's entries
                // again.
                submitTags.clear();
                submitStars.clear();
                // Each selected uuid becomes one SubmitTag. For selections a then b, Gson writes
                // [{"tagUuid":"a"},{"tagUuid":"b"}].
                for (int i = 0; i < selectedTagUuids.size(); i++) {
                    SubmitTag submitTag = new SubmitTag();
                    submitTag.setTagUuid(selectedTagUuids.get(i));
                    submitTags.add(submitTag);
                }
                // Map keys become starUuid and values become starText, in the map's own iteration
                // order. With no adapter the star list stays empty and serializes as [].
                if (starAdapter != null) {
                    Map<String, String> starSelections = starAdapter.getAnswers();
                    for (String key : starSelections.keySet()) {
                        SubmitStar submitStar = new SubmitStar();
                        submitStar.setStarUuid(key);
                        submitStar.setStarText(starSelections.get(key));
                        submitStars.add(submitStar);
                    }
                }

                ((ReservationDetailPresenter) presenter).submitAppraisal(userUuid, tokenUuid, subscribeTaskUuid, new Gson().toJson(submitStars),
                        new Gson().toJson(submitTags), etAssessSuggest.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog with its own AgentWeb page in layout_web on every call. Because it is
     * not cancelable, back presses and outside touches leave it open, and only the
     * tv_statement_know click cancels it.
     */
    public void showReadingNotice() {
        final Dialog dialog = new CustomDialog(this, R.style.BaseDialog, R.layout.report_statement_dialog);
        dialog.setCancelable(false);
        RelativeLayout webLayout = (RelativeLayout) dialog.findViewById(R.id.layout_web);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_statement_know);

        // MATCH_PARENT in both directions, so the page fills the layout_web container.
        AgentWeb.with(this)
                .setAgentWebParent(webLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setMainFrameErrorView(R.layout.web_error_layout, -1)
                .createAgentWeb()
                .ready()
                .go("https://app.api.example/notice/readingNotice.html");

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * The page-start call here pairs with the page-end call in onPause. Both use the same page
     * name so the analytics agent can match them.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("解读评价");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("解读评价");
        MobclickAgent.onPause(this);
    }
}
