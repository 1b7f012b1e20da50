/*
 * Robolectric tests that walk the app's log-in and sign-up screens against the test backend: each
 * test opens the main screen or a form, types into fields and clicks, then waits on the backend
 * and checks the stored session values, toasts, dialogs and the activities each screen started.
 * The private helpers chain the screens: launch builds an activity through Backend, started takes
 * the intent a screen fired and checks its target, and next launches that intent, so every hop
 * both asserts the target and opens it. Tests seed accounts and read sent codes through the
 * accounts field, the SMS permission is granted before each test and Backend.closeAll runs after
 * it.
 */
package cn.renvilix.megalife.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.mypager.activity.WebActivity;
import cn.renvilix.megalife.server.Accounts;
import cn.renvilix.megalife.user.view.impl.CodeLoginActivity;
import cn.renvilix.megalife.user.view.impl.InputCodeActivity;
import cn.renvilix.megalife.user.view.impl.InputPhoneNumActivity;
import cn.renvilix.megalife.user.view.impl.PasswordLoginActivity;
import cn.renvilix.megalife.user.view.impl.RegisterActivity;
import cn.renvilix.megalife.user.view.impl.RegisterAndLoginActivity;
import cn.renvilix.megalife.utils.EncryptUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.MyEditText;
import cn.renvilix.megalife.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.Permission;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Accounts accounts = Backend.server().accounts();

    @Before
    public void grantSms() {
        // Granted before every test, so the permission is already held whenever a screen checks
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.SMS);
    }

    @After
    public void tearDown() {
        Backend.closeAll();
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Backend.start(type, intent);
    }

    /** The activity that `from` started last, which must be of this type. */
    private static Intent started(Activity from, Class<?> type) {
        // Robolectric removes the intent it returns from the shadow's record, so the same start
        // can't be asserted twice and a later call sees another start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The check goes by class name, so an intent aimed at another activity fails here with
        // both names in the message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent the screen fired is launched as it is, so extras the screen put on it reach
        // the new activity as they would in the app.
        return launch(type, started(from, type));
    }

    /** The start without a session: the main screen gives way to the phone-number screen. */
    private InputPhoneNumActivity start() {
        HomePagerActivity home = launch(HomePagerActivity.class, null);
        // With no session the main screen finishes itself at once; this is asserted before
        // checking which screen it opened.
        assertTrue(home.isFinishing());
        return next(home, InputPhoneNumActivity.class);
    }

    /** The code screen for this number, once its code went out. */
    private InputCodeActivity codeScreen(String mobile) {
        InputPhoneNumActivity phone = start();
        ((EditText) phone.findViewById(R.id.phone_input_view)).setText(mobile);
        // Typing a valid number is enough, with no button: the phone screen moves on by itself,
        // and next confirms it by taking the InputCodeActivity start.
        InputCodeActivity code = next(phone, InputCodeActivity.class);
        // Returning only once the code screen's timer shows a countdown means the code request
        // went out, so accounts.lastCode then holds the code the test should use.
        waitForCountdown(code.findViewById(R.id.tv_input_code_time));
        return code;
    }

    private RegisterAndLoginActivity passwordScreen() {
        InputPhoneNumActivity phone = start();
        click(phone, R.id.tv_toPasswordLogin);
        return next(phone, RegisterAndLoginActivity.class);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each click is followed by Backend.settle before the caller looks at any screen.
        Backend.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((MyEditText) activity.findViewById(id)).getEditText().setText(text);
    }

    /** Asks for a code and waits until it went out: the button counts down. */
    private static void getCode(Activity activity, int id) {
        click(activity, id);
        waitForCountdown(activity.findViewById(id));
    }

    private static void waitForCountdown(TextView button) {
        // The countdown label is digits, then s and 后, then anything, for example one starting
        // 60s后; any other text keeps waitUntil polling.
        Backend.waitUntil("the code", () -> button.getText().toString().matches("\\d+s后.*"));
    }

    private static void submit(RegisterAndLoginActivity form, String mobile, String password, String code) {
        // All three fields are written on every call, so an empty string clears what an earlier
        // submit left in that field before the click runs the checks.
        type(form, R.id.mET_registerLogin_mobile, mobile);
        type(form, R.id.mET_registerLogin_password, password);
        type(form, R.id.mET_registerLogin_code, code);
        click(form, R.id.tv_registerLogin_submit);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog yet, or a dialog without the prompt view, the result is null rather than
        // an exception, so waitUntil on it simply keeps polling.
        TextView content = dialog == null ? null : dialog.findViewById(R.id.tv_prompt_content);
        return content == null ? null : content.getText().toString();
    }

    private static String stored(String key) {
        // String.valueOf turns whatever SpUtils returns into text; with the empty default, a key
        // never written reads as an empty string, which is the old token tests pass before a first
        // log-in.
        return String.valueOf(SpUtils.get(MyApp.getAppContext(), key, ""));
    }

    /** Waits for a new session, and the main screen that `from` opens with it. */
    private static void waitForLogIn(Activity from, String oldToken) {
        // Only a tokenUuid different from oldToken ends the wait, so passing the token read just
        // before a second log-in makes only a newly issued one count.
        Backend.waitUntil("the log-in", () -> !stored("tokenUuid").equals(oldToken));
        // The isLogin flag must also be set, and from's next start must be the main screen.
        assertTrue((boolean) SpUtils.get(MyApp.getAppContext(), "isLogin", false));
        started(from, HomePagerActivity.class);
    }

    @Test
    public void startLeadsToThePhoneScreenUntilALogIn() {
        // The first launch finishes for lack of a session; after Backend.logIn the same main
        // screen stays open.
        start();
        Backend.logIn("13900000001");
        assertFalse(launch(HomePagerActivity.class, null).isFinishing());
    }

    @Test
    public void registeredNumberLogsInWithTheCodeFromTheSms() {
        accounts.create("13900000011");
        InputCodeActivity code = codeScreen("13900000011");
        // Read after codeScreen waited for the countdown, so this is the code that just went out.
        String sent = accounts.lastCode("13900000011");
        // Nothing is typed: the screen has to pick the code out of a longer incoming message.
        code.sendBroadcast(sms("【示例】您的验证码是" + sent + "，5分钟内有效。"));
        waitForLogIn(code, "");
        // The code field ends up holding exactly the code from the message.
        assertEquals(sent, ((TextView) code.findViewById(R.id.input_code_view)).getText().toString());
        // Thirty seconds of main-looper time later the timer label must be back at the resend
        // text, so the countdown has to end within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("重新发送", ((TextView) code.findViewById(R.id.tv_input_code_time)).getText().toString());
    }

    /** A GSM SMS-DELIVER PDU from 10086 with this UCS-2 text, as the radio hands it on. */
    private static Intent sms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // UTF-16BE gives two bytes per character for these texts, so a 20-character message makes
        // a 40-byte body.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The header's last byte is the body length in bytes.
        pdu.writeBytes(new byte[]{0, 4, 5, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6, 0, 8,
                0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) body.length});
        pdu.writeBytes(body);
        // The PDU goes in the pdus extra as a one-element array, the form SMS_RECEIVED uses for a
        // single-part message.
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()});
    }

    @Test
    public void newNumberSignsUpOnTheCodeScreen() {
        // No account is created first, yet the code screen ends in a session: a correct code for
        // an unknown number signs it up.
        InputCodeActivity code = codeScreen("13900000012");
        ((TextView) code.findViewById(R.id.input_code_view)).setText(accounts.lastCode("13900000012"));
        waitForLogIn(code, "");
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        accounts.create("13900000013");
        InputCodeActivity code = codeScreen("13900000013");
        ((TextView) code.findViewById(R.id.input_code_view)).setText("000000".equals(accounts.lastCode("13900000013")) ? "111111" : "000000");
        // The code typed above always differs from the one sent: 000000, unless that was the sent
        // code, then 111111.
        TextView error = code.findViewById(R.id.tv_input_code_error);
        Backend.waitUntil("the refusal", () -> "验证码错误".equals(error.getText().toString()));
    }

    @Test
    public void illFormedNumberIsRefusedWithItsHint() {
        InputPhoneNumActivity phone = start();
        ((EditText) phone.findViewById(R.id.phone_input_view)).setText("23900000000");
        // A number starting with 2 fails the format check as soon as it is set, shows the hint and
        // starts nothing.
        assertEquals("请输入正确的手机号哦~", ((TextView) phone.findViewById(R.id.tv_phoneInput_point)).getText().toString());
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void signUpThenLogInWithPassword() {
        RegisterAndLoginActivity form = passwordScreen();
        type(form, R.id.mET_registerLogin_mobile, "13900000021");
        // The mobile is typed first so the code goes to this number; submit writes it again along
        // with the rest.
        getCode(form, R.id.tv_registerLogin_getCode);
        submit(form, "13900000021", "abc12345", accounts.lastCode("13900000021"));
        waitForLogIn(form, "");
        // The title click switches the form to logging in, where the password with an empty code
        // is enough.
        click(form, R.id.login_title_layout);
        // The sign-up's token, so the second wait needs a newer one.
        String token = stored("tokenUuid");
        submit(form, "13900000021", "abc12345", "");
        waitForLogIn(form, token);
    }

    @Test
    public void presenterChecksShowTheirMessages() {
        RegisterAndLoginActivity form = passwordScreen();
        // Each submit fixes one more field than the last, so each assertion meets the next check
        // in the presenter's order: empty mobile, format, empty password, length, empty code,
        // agreement.
        submit(form, "", "", "");
        assertEquals("手机号码为空，请输入", ShadowToast.getTextOfLatestToast());
        submit(form, "1390000", "", "");
        assertEquals("手机号码格式不正确，请重试", ShadowToast.getTextOfLatestToast());
        submit(form, "13900000031", "", "");
        assertEquals("密码为空，请输入", ShadowToast.getTextOfLatestToast());
        submit(form, "13900000031", "abc", "");
        // Three characters break the 8 to 12 rule; this message comes as a prompt dialog, not a
        // toast.
        assertEquals("密码必须为8-12位的数字或字母", dialogText());
        submit(form, "13900000031", "abc12345", "");
        assertEquals("验证码为空，请输入", ShadowToast.getTextOfLatestToast());
        // The agreement box starts ticked, since the sign-up in signUpThenLogInWithPassword passes
        // without touching it; this click unticks it.
        click(form, R.id.cb_registerLogin_agreement);
        submit(form, "13900000031", "abc12345", "123456");
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        // the server refuses a number it doesn't know
        click(form, R.id.login_title_layout);
        submit(form, "13900000031", "abc12345", "");
        Backend.waitUntil("the refusal", () -> "手机号码未注册".equals(dialogText()));
    }

    @Test
    public void otherFormsDoTheSame() {
        // PasswordLoginActivity has no way in; started, it links to the sign-up and code log-in forms
        PasswordLoginActivity login = launch(PasswordLoginActivity.class, null);
        click(login, R.id.tv_toRegister);
        // Opened from the log-in screen, RegisterActivity signs up and ends in a session, unlike
        // the forgot-password path below.
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.mET_register_mobile, "13900000032");
        getCode(register, R.id.tv_register_getCode);
        type(register, R.id.mET_register_code, accounts.lastCode("13900000032"));
        type(register, R.id.mET_register_password, "abc12345");
        click(register, R.id.tv_register_login);
        waitForLogIn(register, "");

        // The test goes back to the same PasswordLoginActivity for its other link and, last, for
        // its own log-in.
        click(login, R.id.tv_toCodeLogin);
        CodeLoginActivity codeLogin = next(login, CodeLoginActivity.class);
        type(codeLogin, R.id.mET_codeLg_mobile, "13900000032");
        getCode(codeLogin, R.id.tv_codeLg_getCode);
        assertEquals("发送成功，请等待", ShadowToast.getTextOfLatestToast());
        type(codeLogin, R.id.mET_codeLg_code, accounts.lastCode("13900000032"));
        // The sign-up's token, so the code log-in must replace it.
        String token = stored("tokenUuid");
        click(codeLogin, R.id.tv_codeLg_login);
        waitForLogIn(codeLogin, token);

        type(login, R.id.mET_pwdLg_mobile, "13900000032");
        type(login, R.id.mET_pwdLg_password, "abc12345");
        token = stored("tokenUuid");
        click(login, R.id.tv_pwdLg_login);
        waitForLogIn(login, token);
    }

    @Test
    public void resetPasswordThenTheNewOneLogsIn() {
        // Seeds the account with the old password, passed through EncryptUtils.encrypt before it
        // goes into the passwords map under the key create returns.
        accounts.passwords.put(accounts.create("13900000041"), EncryptUtils.encrypt("old12345"));
        RegisterAndLoginActivity form = passwordScreen();
        click(form, R.id.tv_registerLogin_forgetPwd);
        // Reached from forget-password, the same RegisterActivity resets the password: it finishes
        // with result code 101 instead of opening the main screen.
        RegisterActivity reset = next(form, RegisterActivity.class);
        type(reset, R.id.mET_register_mobile, "13900000041");
        getCode(reset, R.id.tv_register_getCode);
        type(reset, R.id.mET_register_code, accounts.lastCode("13900000041"));
        type(reset, R.id.mET_register_password, "new12345");
        click(reset, R.id.tv_register_login);
        Backend.waitUntil("the reset", reset::isFinishing);
        assertEquals(101, shadowOf(reset).getResultCode());

        click(form, R.id.login_title_layout);
        // Back on the log-in side the old password is refused by the server and the new one logs
        // in; no session existed before, so the old token is empty.
        submit(form, "13900000041", "old12345", "");
        Backend.waitUntil("the refusal", () -> "密码错误".equals(dialogText()));
        submit(form, "13900000041", "new12345", "");
        waitForLogIn(form, "");
    }

    @Test
    public void weChatLogInBindsAMobileOrOpensTheMainScreen() {
        // a WeChat user the server hasn't seen has no mobile: on to binding one
        InputPhoneNumActivity phone = start();
        // The auth code the next WeChat log-in returns; wx-new has no entry in accounts.weChat.
        WXAPIFactory.setNextAuthCode("wx-new");
        click(phone, R.id.iv_input_weChatLogin);
        WXEntryActivity entry = next(phone, WXEntryActivity.class);
        Backend.waitUntil("the profile", entry::isFinishing);
        // An unknown WeChat user ends on the register screen with isBindingMobile set, not in a
        // session.
        assertTrue(started(entry, RegisterActivity.class).getBooleanExtra("isBindingMobile", false));

        // Links this auth code to an account with a mobile, so the second attempt logs straight
        // in.
        accounts.weChat.put("wx-known", accounts.create("13900000051"));
        WXAPIFactory.setNextAuthCode("wx-known");
        click(phone, R.id.iv_input_weChatLogin);
        entry = next(phone, WXEntryActivity.class);
        Backend.waitUntil("the profile", entry::isFinishing);
        started(entry, HomePagerActivity.class);
        assertTrue((boolean) SpUtils.get(MyApp.getAppContext(), "isLogin", false));
        // The phone screen closes as well once that log-in lands.
        assertTrue(phone.isFinishing());
    }

    @Test
    public void deniedWeChatClosesWithoutASession() {
        InputPhoneNumActivity phone = start();
        // With no auth code set before the click, the entry screen finishes without a session,
        // leaving tokenUuid empty.
        click(phone, R.id.iv_input_weChatLogin);
        assertTrue(next(phone, WXEntryActivity.class).isFinishing());
        assertEquals("", stored("tokenUuid"));
    }

    @Test
    public void agreementLinksOpenTheAgreementPage() {
        RegisterAndLoginActivity form = passwordScreen();
        click(form, R.id.tv_registerLogin_agreement);
        // Launched directly, with no intent, only to reach its agreement link.
        RegisterActivity register = launch(RegisterActivity.class, null);
        click(register, R.id.tv_agreement);
        InputCodeActivity code = codeScreen("13900000061");
        click(code, R.id.tv_inputCode_agreement);
        // Each screen's own start is checked after all three clicks, so every link must open
        // WebActivity with the same agreement path.
        for (Activity screen : new Activity[]{form, register, code}) {
            assertEquals("http://app.api.example/userProtocol/user.html", started(screen, WebActivity.class).getStringExtra("path"));
        }
    }
}
