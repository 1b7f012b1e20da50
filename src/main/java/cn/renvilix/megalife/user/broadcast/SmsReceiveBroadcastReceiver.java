/*
 * Pulls a numeric verification code out of an incoming SMS and hands it to a Handler. onReceive
 * joins the text of every PDU in the broadcast into one string, and extractCode hands the first
 * matching run of digits to the Handler as message 10.
 */
package cn.renvilix.megalife.user.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiveBroadcastReceiver extends BroadcastReceiver {
    private Context context;
    private Handler handler;
    /**
     * Sets how many digits the regex in extractCode requires; InputCodeActivity passes 6.
     */
    private int codeLength = 0;

    public SmsReceiveBroadcastReceiver(Context context, Handler handler, int codeLength) {
        this.context = context;
        this.handler = handler;
        this.codeLength = codeLength;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A long SMS arrives as several PDUs. A broadcast without a "pdus" extra is ignored, but
        // getExtras() itself must not be null.
        Object[] aPdus = (Object[]) bundle.get("pdus");
        if (null != aPdus) {
            StringBuilder content = new StringBuilder();
            for (Object aPdu : aPdus) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) aPdu);
                String body = smsMessage.getDisplayMessageBody();
                content.append(body);
            }
            // The parts are joined before matching, so a code split across two PDUs is still
            // found.
            extractCode(content.toString());
        }
    }

    // Picks the first standalone codeLength-digit number out of the message text
    private void extractCode(String message) {
        // With codeLength 6 the pattern is (?<![0-9])([0-9]{6})(?![0-9]). So "code 123456." gives
        // "123456", while "1234567" gives nothing because a digit follows the sixth.
        String regex = "(?<![0-9])([0-9]{" + codeLength + "})(?![0-9])";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            String verifyCode = matcher.group(0);
            // What 10 is the value InputCodeActivity's smsHandler checks for; the code string
            // travels as msg.obj.
            handler.obtainMessage(10, verifyCode).sendToTarget();
        }
    }
}
