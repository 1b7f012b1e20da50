/*
 * Screen where the user enters a card number and password to add a report. Pressing submit reads
 * the stored user and token ids from SpUtils and passes them, with both fields, to
 * BindCardPresenter.bindCard. The presenter answers through the ReportDetailView callbacks: show
 * or hide loading, showBindFailure, or onCardBound. On success the screen posts an event, opens
 * RelationReportActivity when data is non-empty, and closes. onResume and onPause report the page
 * start and end to MobclickAgent.
 */
package cn.renvilix.megalife.report.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BaseActivity;
import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.report.presenter.BindCardPresenter;
import cn.renvilix.megalife.report.view.ReportDetailView;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.MyEditText;
import cn.renvilix.megalife.widget.MyTitleBar;
import com.umeng.analytics.MobclickAgent;

public class SampleAddActivity extends BaseActivity implements ReportDetailView {

    @BindView(R.id.mTB_sampleAdd_title)
    MyTitleBar mTBSampleAddTitle;
    @BindView(R.id.tv_sampleAdd_submit)
    TextView tvSampleAddSubmit;
    @BindView(R.id.mET_sampleAdd_cardNum)
    MyEditText mETSampleAddCardNum;
    @BindView(R.id.mET_sampleAdd_cardPwd)
    MyEditText mETSampleAddCardPwd;


    @Override
    protected BasePresenter createPresenter() {
        return newSampleAddPresenter();
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_sample_add);
    }

    /**
     * Declared to return BindCardPresenter, the type onViewClicked casts presenter to, so an
     * override must keep that type.
     */
    protected BindCardPresenter newSampleAddPresenter() {
        return new BindCardPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // The title bar's left image closes the screen without submitting anything.
        mTBSampleAddTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    public String getCardNum() {
        // Both getters return the raw text, untrimmed, and an empty string when nothing was typed.
        return mETSampleAddCardNum.getEditText().getText().toString();
    }

    public String getCardPwd() {
        return mETSampleAddCardPwd.getEditText().getText().toString();}


    @Override
    public void showBindFailure(String msg) {
        // Only the exact already-bound message gets a short toast. Any other message is shown in a
        // dialog.
        if("报告已经绑定".equals(msg)){
            ToastUtils.show(this,"您已添加过该报告");
        }else{
            DialogUtils.showMessage(this,msg);
        }

    }

    @Override
    public void onCardBound(String data) {
        ToastUtils.show(this,"添加成功");
        // Subscribers receive this exact string as the event, so any listener must compare against
        // the same text.
        org.greenrobot.eventbus.EventBus.getDefault().post("添加报告成功");
        // the server's other reports for this mobile, to relate (RelationReportActivity)
        if (!android.text.TextUtils.isEmpty(data)) {
            startActivity(new android.content.Intent(this, RelationReportActivity.class).putExtra("data", data));
        }
        // Runs in both cases, so back from the relation screen returns past this one.
        finish();
    }

    @Override
    public void showDetailLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideDetailLoading() {
        hideLoadingDialog();
    }

    @OnClick(R.id.tv_sampleAdd_submit)
    public void onViewClicked() {
        // Both ids default to an empty string when nothing is stored, and are passed on unchanged.
        String userId = (String) SpUtils.get(this,"userUuid","");
        String token = (String) SpUtils.get(this,"tokenUuid","");
        ((BindCardPresenter)presenter).bindCard(userId,token,getCardNum(),getCardPwd());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("添加报告");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加报告");
        MobclickAgent.onPause(this);
    }

}
