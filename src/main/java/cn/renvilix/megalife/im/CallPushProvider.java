package cn.renvilix.megalife.im;

import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * When the peer is offline, sends them a text message so a push notification tells them of the call.
 */
public class CallPushProvider implements EMCallManager.EMCallPushProvider {

    @Override
    public void onRemoteOffline(String username) {
        String content = IMHelper.getInstance().getCallType() == IMHelper.CallType.VIDEO ? "邀请您进行视频通话" : "邀请您进行语音通话";
        EMMessage message = EMMessage.createTxtSendMessage(content, username);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
