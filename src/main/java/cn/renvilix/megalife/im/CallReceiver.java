/*
 * Turns an incoming-call broadcast into an open call screen, and does nothing when no account has
 * logged in before. The "type" extra picks the video or voice screen and call type. The caller
 * from "from" is recorded as peer in IMHelper along with the incoming flag, and the screen's
 * startCall reads both.
 */
package cn.renvilix.megalife.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (!EMClient.getInstance().isLoggedInBefore()) {
            return;
        }

        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        String to = intent.getStringExtra("to");
        String ext = EMClient.getInstance().callManager().getCurrentCallSession().getExt();
        Intent in = new Intent();

        if (type.equals("video")) {
            IMHelper.getInstance().setCallType(IMHelper.CallType.VIDEO);
            in.setClass(context, VideoCallActivity.class);
        } else if (type.equals("voice")) {
            IMHelper.getInstance().setCallType(IMHelper.CallType.VOICE);
            in.setClass(context, VoiceCallActivity.class);
        }

        IMHelper.getInstance().setPeerName(from);
        IMHelper.getInstance().setIncoming(true);
        // A receiver's context is not an activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);

    }
}
