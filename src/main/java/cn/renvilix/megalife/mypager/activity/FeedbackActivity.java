/*
 * Lets the user type feedback and post it together with a user id and a token id read from
 * SpUtils. Empty text only shows a toast. Otherwise a loading dialog opens and HttpUtils.post
 * sends three form values, and each of the three callbacks closes that dialog. On success it
 * toasts and finishes the activity. On failure it shows a non-empty server message in a dialog,
 * and on an exception it only closes the loading dialog.
 */
package cn.renvilix.megalife.mypager.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.dialog.builder.LoadingDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FeedbackActivity extends CommonActivity {

    @BindView(R.id.mTB_feedback_title)
    MyTitleBar mTBFeedbackTitle;
    @BindView(R.id.et_feedback_message)
    EditText etFeedbackMessage;
    @BindView(R.id.tv_feedback_submit)
    TextView tvFeedbackSubmit;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initViews() {
        //标题栏返回
        mTBFeedbackTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    //意见反馈提交
    @OnClick(R.id.tv_feedback_submit)
    public void onViewClicked() {
        // Both ids fall back to the default when the key is missing, and the request is still sent
        // with that value.
        String userUuid = (String) SpUtils.get(this, "userUuid", "");
        String tokenUuid = (String) SpUtils.get(this, "tokenUuid", "");
        String feedbackMessage = etFeedbackMessage.getText().toString();
        //请填写反馈信息
        if ("".equals(feedbackMessage)) {
            ToastUtils.show(this, "请填写反馈信息");
        } else {
            //集合填param参数
            HashMap<String, String> feedbackMessageMap = new HashMap<>();
            // The form keys are "feedback", "tokenUuid" and "userUuid"; a HashMap does not keep
            // their order.
            feedbackMessageMap.put("feedback", feedbackMessage);
            feedbackMessageMap.put("tokenUuid", tokenUuid);
            feedbackMessageMap.put("userUuid", userUuid);
            //将进度条先写好，待请求成功、失败或错误时关闭
            LoadingDialog.show(this).setCancelable(true).setMessage("提交中，请等待").getDialog().show();
            HttpUtils.post("https://api.example/user/feedback", feedbackMessageMap, new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    //关闭Loading并提示
                    LoadingDialog.dismissCurrent();
                    // The toast uses the activity as its context and is shown before finish.
                    ToastUtils.show(FeedbackActivity.this, "提交成功");
                    //意见反馈提交之后自动返回
                    finish();
                }

                //获取数据失败时，提示错误信息
                @Override
                public void onFailure(String error) {
                    //关闭Loading并提示错误信息
                    LoadingDialog.dismissCurrent();
                    // A null or empty error closes the loading dialog silently, with no message.
                    if (!TextUtils.isEmpty(error)) {
                        DialogUtils.showMessage(FeedbackActivity.this, error);
                    }
                }

                //获取数据出错时关闭Loading
                @Override
                public void onError(Exception e) {
                    // The exception is not shown to the user; the screen stays open so the text
                    // can be submitted again.
                    LoadingDialog.dismissCurrent();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("意见反馈");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈");
        MobclickAgent.onPause(this);
    }
}
