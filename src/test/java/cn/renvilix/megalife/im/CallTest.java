/*
 * Drives the video and voice call screens under Robolectric, both from the home page down to an
 * expert booking and from incoming rings, and checks the screen texts, the audio switches,
 * timeouts and the message sent on hang-up. The test moves a call along by calling peerAnswers,
 * peerRings and peerHangsUp on the EMClient call manager. It then reads IMHelper's singleton state
 * (peer name, call state, duration, switch flags) to see whether the app followed. Taps go through
 * click, which settles Backend so server answers land before the next step. After each test,
 * tearDown closes Backend and unregisters from EventBus.
 */
package cn.renvilix.megalife.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.main.activity.HomePagerActivity;

import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Filled by onEvent in post order. Only imHelperFollowsTheSdksCallStates registers with
     * EventBus, so this list stays empty in the other tests.
     */
    private final List<CallStatusHolder> events = new ArrayList<>();
    /**
     * JUnit builds a new test instance for each test, so these are looked up again per test,
     * though both come from getInstance calls.
     */
    private final EMCallManager calls = EMClient.getInstance().callManager();
    private final IMHelper im = IMHelper.getInstance();

    @After
    public void tearDown() {
        Backend.closeAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this on the posting thread by default, so the events are already
     * in the list when the posting call returns.
     */
    @Subscribe
    public void onEvent(CallStatusHolder holder) {
        events.add(holder);
    }

    /** Opens the activity the app started last, after the server's answers came in. */
    private Activity next() {
        Backend.settle();
        // Consumes a started intent from Robolectric's queue and rebuilds its class from the
        // component name, so the intent must be explicit.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Backend.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void click(View view) {
        view.performClick();
        // Settling after every tap lets server answers that the tap triggered arrive before the
        // caller asserts.
        Backend.settle();
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward, running every task that comes due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static EMMessage lastSent() {
        List<EMMessage> sent = EMClient.getInstance().chatManager().getSentMessages();
        // On an empty list this throws, since the index would be -1, so callers first make the app
        // send a message.
        return sent.get(sent.size() - 1);
    }

    /** Home with the user's session (the IM log-in follows). */
    private HomePagerActivity home() {
        Backend.logIn("13900060007");
        HomePagerActivity home = Backend.start(HomePagerActivity.class, null);
        // Granted after the home starts but before any call screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return home;
    }

    /** Home, reports tab, my bookings, the video reading at its time, its call icon. */
    private VideoCallActivity callTheExpert() {
        HomePagerActivity home = home();
        click(((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(1));
        click(home.findViewById(R.id.homePagerReser_layout));
        Activity reports = next();
        click(reports.findViewById(R.id.tv_toReserList));
        RecyclerView rows = next().findViewById(R.id.rv_reser_list);
        // Exactly two bookings are expected, and the first row is the one opened.
        Backend.waitUntil("the bookings", () -> rows.getChildCount() == 2);
        click(rows.getChildAt(0).findViewById(R.id.item_layout));
        Activity detail = next();
        click(detail.findViewById(R.id.iv_reser_detail_state));
        return (VideoCallActivity) next();
    }

    @Test
    public void callingTheExpert() {
        VideoCallActivity call = callTheExpert();
        assertEquals("expert-wang", im.getPeerName());
        assertEquals("正在连接…", text(call, R.id.text_call_state));
        // The state text changes from the connecting text to the in-call text only after this.
        calls.peerAnswers();
        assertEquals("通话中", text(call, R.id.text_call_state));
        for (int i = 0; i < 3; i++) {
            idleFor(1); // a second at a time: each redraw moves Robolectric's clock on a frame
        }
        // Three one-second steps give three seconds of call, shown as 00:00:03.
        assertEquals("00:00:03", text(call, R.id.text_call_time));
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        // A video call starts with the speakerphone on.
        assertTrue(audio.isSpeakerphoneOn());
        click(call.findViewById(R.id.btn_speaker_switch));
        click(call.findViewById(R.id.btn_mic_switch));
        click(call.findViewById(R.id.btn_camera_switch));
        click(call.findViewById(R.id.btn_change_camera_switch));
        // the screen's mic and camera flags are stored as "open", as it reads them back
        assertFalse(audio.isSpeakerphoneOn() || im.isSpeakerOn() || im.isMicOn() || im.isCameraOn());
        // One change-camera tap leaves the facing at 0.
        assertEquals(0, calls.getCameraFacing());
        // Back does not end the call; it opens a dialog, and its negative button keeps the screen
        // open.
        call.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Backend.texts(ask.getWindow().getDecorView()).contains("退出视频解读"));
        click(((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(call.isFinishing());
        click(call.findViewById(R.id.fab_end_call));
        assertTrue(call.isFinishing());
        assertEquals(IMHelper.CallState.DISCONNECTED, im.getCallState());
        // Text and recipient are joined with a space, so one assertion checks both the hang-up
        // message and that it went to the peer.
        assertEquals("用户挂断通话 expert-wang", lastSent().getText() + " " + lastSent().getTo());
    }

    @Test
    public void noAnswerHangsUpAfterFortySeconds() {
        VideoCallActivity call = callTheExpert();
        // After 39 seconds the unanswered call is still up; the 40th second ends it with a toast
        // and clears the SDK session.
        idleFor(39);
        assertFalse(call.isFinishing());
        idleFor(1);
        assertTrue(call.isFinishing());
        assertEquals("无人接听，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(calls.getCurrentCallSession());
        assertEquals(IMHelper.CallState.DISCONNECTED, im.getCallState());
    }

    @Test
    public void anAnsweredCallReopenedFromItsNotificationKeepsRunning() throws Exception {
        VideoCallActivity call = callTheExpert();
        calls.peerAnswers();
        click(call.findViewById(R.id.btn_speaker_switch));
        click(call.findViewById(R.id.btn_record_switch));
        // Leaving full screen finishes this activity but keeps the call, and posts a notification
        // whose content intent reopens it.
        click(call.findViewById(R.id.btn_exit_full_screen));
        assertTrue(call.isFinishing());
        NotificationManager manager = (NotificationManager) call.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        VideoCallActivity reopened = (VideoCallActivity) next();
        // 41 seconds is past the 40-second no-answer limit, so an answered call must not be hung
        // up by it.
        idleFor(41);
        assertFalse(reopened.isFinishing());
        assertEquals(IMHelper.CallState.ACCEPTED, im.getCallState());
        // the switches show the speaker off and the recording running, so the next taps turn them over
        click(reopened.findViewById(R.id.btn_speaker_switch));
        click(reopened.findViewById(R.id.btn_record_switch));
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        // Tapping the record switch again stops the recording, and the toast reports it was saved.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("录制视频成功"));
    }

    @Test
    public void receivingCalls() {
        calls.peerRings("expert-wang", "video");
        shadowOf(Looper.getMainLooper()).idle();
        // Before home() runs there is no IM session, so a ring starts no screen.
        assertNull("no IM log-in, no screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        calls.peerHangsUp();
        home();
        // Drops whatever the home started, so next() opens the call screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        calls.peerRings("expert-wang", "video");
        VideoCallActivity video = (VideoCallActivity) next();
        assertEquals("对方邀请您进行视频通话", text(video, R.id.text_call_state));
        // With overlay drawing allowed, answering goes straight on without opening the settings
        // screen (compare the next test).
        ShadowSettings.setCanDrawOverlays(true);
        click(video.findViewById(R.id.fab_answer_call));
        assertEquals("通话中", text(video, R.id.text_call_state));
        calls.peerHangsUp();
        assertTrue(video.isFinishing());
        calls.peerRings("expert-li", "voice");
        VoiceCallActivity voice = (VoiceCallActivity) next();
        assertEquals("expert-li 对方邀请您进行语音通话", text(voice, R.id.text_call_username) + " " + text(voice, R.id.text_call_state));
        // Rejecting an incoming voice call sends the same hang-up message as ending an outgoing
        // one, here to expert-li.
        click(voice.findViewById(R.id.fab_reject_call));
        assertTrue(voice.isFinishing());
        assertNull(calls.getCurrentCallSession());
        assertEquals("用户挂断通话 expert-li", lastSent().getText() + " " + lastSent().getTo());
    }

    @Test
    public void answeringGoesOnOnceTheOverlayPermissionIsGranted() {
        home();
        calls.peerRings("expert-wang", "video");
        VideoCallActivity video = (VideoCallActivity) next();
        // Overlay drawing is denied, so the answer tap asks for it through the system settings
        // screen for a result.
        ShadowSettings.setCanDrawOverlays(false);
        click(video.findViewById(R.id.fab_answer_call));
        Intent settings = shadowOf(video).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // as Android does when a screen starts another, unless the intent says it is no user action
        if ((settings.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) == 0) {
            video.onUserLeaveHint();
        }
        ShadowSettings.setCanDrawOverlays(true);
        // The result is RESULT_CANCELED, yet the call is expected to connect, because the
        // permission has been granted by now.
        shadowOf(video).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Backend.settle();
        assertFalse(video.isFinishing());
        assertEquals("通话中", text(video, R.id.text_call_state));
    }

    @Test
    public void imHelperFollowsTheSdksCallStates() {
        EventBus.getDefault().register(this);
        im.setPeerName("expert-wang");
        im.setIncoming(false);
        im.setCallType(IMHelper.CallType.VOICE);
        // Called before home() logs in, so the call fails at once with a failure toast and a
        // DISCONNECTED event.
        im.makeCall();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("呼叫失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(CallState.DISCONNECTED, events.get(0).getCallState());
        home();
        int[] cancelled = {0};
        // The listener is called once when the peer answers.
        im.setCallListener(() -> cancelled[0]++);
        im.makeCall();
        calls.peerAnswers();
        assertEquals(IMHelper.CallState.ACCEPTED, im.getCallState());
        assertEquals(1, cancelled[0]);
        idleFor(2);
        assertEquals(2, im.getCallDuration());
        calls.peerHangsUp();
        // The timer stops at hang-up: two more seconds leave the duration at 2.
        idleFor(2);
        assertEquals(IMHelper.CallState.DISCONNECTED, im.getCallState());
        assertEquals(2, im.getCallDuration());
        List<String> posted = new ArrayList<>();
        for (CallStatusHolder holder : events) {
            // State changes are listed by name and the other events as "tick". The second call
            // gives CONNECTING, CONNECTED, ACCEPTED, then one tick per second of the two-second
            // call, then DISCONNECTED.
            posted.add(holder.isStateChanged() ? holder.getCallState().name() : "tick");
        }
        assertEquals("[DISCONNECTED, CONNECTING, CONNECTED, ACCEPTED, tick, tick, DISCONNECTED]", posted.toString());
    }
}
