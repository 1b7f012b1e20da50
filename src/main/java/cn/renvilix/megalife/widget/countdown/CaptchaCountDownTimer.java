/*
 * Drives a captcha button's label through a countdown: each tick disables and selects it and shows
 * the whole seconds left, and finishing re-enables it with the request label. setTextView must be
 * called before the timer starts, because both callbacks use the view without a null check.
 */
package cn.renvilix.megalife.widget.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

//获取验证码计时器
public class CaptchaCountDownTimer extends CountDownTimer {

    private TextView textView;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setSelected(true);
        textView.setEnabled(false);
        // Integer division truncates, so 59,900 ms left reads as 59.
        textView.setText(millisUntilFinished / 1000 + "s后重试");
    }

    @Override
    public void onFinish() {
        textView.setSelected(false);
        textView.setEnabled(true);
        textView.setText("获取验证码");
    }
}
