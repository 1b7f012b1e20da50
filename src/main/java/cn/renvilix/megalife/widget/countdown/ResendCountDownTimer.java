/*
 * Runs a countdown on a resend text view. Each tick locks and selects the view, shows the seconds
 * left and applies one color resource. Finishing unlocks it, restores the resend label and
 * switches to the other color. setTimerText must run before start, and the context given to the
 * constructor is kept only for these color lookups.
 */
package cn.renvilix.megalife.widget.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import cn.renvilix.megalife.R;

/**
 * 获取验证码之后的重新发送计时
 */

public  class ResendCountDownTimer extends CountDownTimer {

    private TextView timerText;
    private Context context;

    public void setTimerText(TextView timerText) {
        this.timerText = timerText;
    }

    public ResendCountDownTimer(long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context;
    }

    @Override
    public void onFinish() {
        timerText.setSelected(false);
        timerText.setEnabled(true);
        timerText.setText("重新发送");
        timerText.setTextColor(context.getResources().getColor(R.color.title_bar_bg));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        timerText.setSelected(true);
        timerText.setEnabled(false);
        // Whole seconds come from integer division: 4,999 ms left reads as 4.
        timerText.setText(millisUntilFinished / 1000 + "s后可重新发送");
        timerText.setTextColor(context.getResources().getColor(R.color.input_phoneNum_normal));
    }

}
