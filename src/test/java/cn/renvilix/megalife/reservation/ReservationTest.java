/*
 * Drives the booking of report readings under Robolectric against the Backend server. It covers
 * the report list with booking states, the reading types and prices, the examinee form, and the
 * day and slot popup. It also covers free and WeChat-paid submission, the bookings list with
 * pull-to-refresh, the detail and the assessment, and the questionnaire with its time wheels.
 * Helpers build on one another: reports logs in and opens the list, fillIn goes on to the form,
 * popup fills the form and opens the time popup, and pay submits a paid reading. Before acting,
 * helpers wait with Backend.waitUntil for rows, dialogs or text to appear. next(from) turns the
 * last intent a screen started into a running activity. The answers the questionnaire keeps are
 * read back from the LitePal table of SubmitReserContentDB.
 */
package cn.renvilix.megalife.reservation;

import static cn.renvilix.megalife.Backend.texts;
import static cn.renvilix.megalife.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.im.VideoCallActivity;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.pay.PayStrings;
import cn.renvilix.megalife.report.view.impl.ReportDetailActivity;
import cn.renvilix.megalife.reservation.db.SubmitReserContentDB;
import cn.renvilix.megalife.reservation.view.impl.ReserAssessActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserContentActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserDetailActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserFillInActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserReportListActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserSuccessActivity;
import cn.renvilix.megalife.utils.SpUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    @After
    public void tearDown() {
        // Only closes the screens; unlike ReportTabTest, no version is published here.
        Backend.closeAll();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Backend.start(type, intent);
    }

    /** Starts the screen that this one started last, as Android would. */
    @SuppressWarnings("unchecked")
    private Activity next(Activity from) {
        // Reads the queue of this one activity, not the application's, and takes the intent off
        // it. A second call gets the next intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Loads the started class by its name. A missing class fails as IllegalStateException
            // rather than as a checked exception.
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void click(View view) {
        view.performClick();
        Backend.settle();
    }

    /** A finger's tap: a view that isn't clickable doesn't take it. */
    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp, at y = 1 near the top edge. x chooses the spot, which
        // decides the rating on the star bar.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
        Backend.settle();
    }

    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Waits until exactly count rows are laid out. These are children, not the adapter's
        // count, so a list that lays out more rows than count never satisfies the wait.
        waitUntil(count + " rows", () -> list.getChildCount() == count);
        return list;
    }

    private ReserReportListActivity reports(String mobile) {
        Backend.logIn(mobile);
        return start(ReserReportListActivity.class, null);
    }

    /** From the reports, the first report's reading of that row, to the examinee form with its questions. */
    private ReserFillInActivity fillIn(String mobile, int typeRow) {
        ReserReportListActivity list = reports(mobile);
        click(rows(list, R.id.rv_reserReportList, 1).getChildAt(0));
        Activity types = next(list);
        // The types screen is filled from the server, and the phone type's text being non-empty
        // marks that load as done.
        waitUntil("the types", () -> ((TextView) types.findViewById(R.id.tv_choseReser_phone_content)).length() > 0);
        // typeRow is a type's layout id, such as the phone or the video layout, and it decides the
        // reading type the form receives.
        click(types.findViewById(typeRow));
        ReserFillInActivity form = (ReserFillInActivity) next(types);
        // The form is only returned once all five question rows are laid out.
        rows(form, R.id.rv_fillIn, 5);
        return form;
    }

    /** Fills the form, opens the day popup and waits for its slots. */
    private View popup(ReserFillInActivity form) {
        ((EditText) form.findViewById(R.id.et_fillIn_name)).setText("王五");
        RecyclerView questions = form.findViewById(R.id.rv_fillIn);
        // Each laid-out question gets an answer, "答0" to "答4", so the form's checks pass.
        for (int i = 0; i < questions.getChildCount(); i++) {
            ((EditText) questions.getChildAt(i).findViewById(R.id.et_fill_in_content_item)).setText("答" + i);
        }
        click(form.findViewById(R.id.tv_fillIn_choseTime));
        waitUntil("the popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Either slots load or the full-calendar label shows, so the helper also serves a calendar
        // with no free day.
        waitUntil("the slots", () -> ((RecyclerView) popup.findViewById(R.id.rv_reser_time_pop)).getChildCount() > 0
                || popup.findViewById(R.id.tv_reserTime_full).isShown());
        return popup;
    }

    @Test
    public void reportsShowTheirBookingState() {
        Backend.logIn("13900060007");
        HomePagerActivity home = start(HomePagerActivity.class, null);
        click(((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(1));
        click(home.findViewById(R.id.homePagerReser_layout));
        Activity list = next(home);
        List<String> texts = texts(rows(list, R.id.rv_reserReportList, 2));
        // The list's texts become the failure message, so a failing test shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("心血管风险检测", "已到解读时间", "已经预约解读")));
    }

    @Test
    public void noReportsShowTheEmptyLayout() {
        ReserReportListActivity list = reports("13900069999");
        waitUntil("the empty layout", () -> list.findViewById(R.id.reserReportEmpty_layout).isShown());
        // The empty layout and the list layout are shown one at a time.
        assertFalse(list.findViewById(R.id.reserReportList_layout).isShown());
    }

    @Test
    public void typesShowTheirPricesInYuan() {
        ReserReportListActivity list = reports("13900060001");
        click(rows(list, R.id.rv_reserReportList, 1).getChildAt(0));
        Activity types = next(list);
        TextView videoPrice = types.findViewById(R.id.tv_choserReser_video_price);
        // The video price shows as ￥199.00, while the form's intent carries "19900", one hundred
        // times the shown value.
        waitUntil("the prices", () -> "￥199.00".equals(videoPrice.getText().toString()));
        assertEquals("电话解读", ((TextView) types.findViewById(R.id.tv_choseReser_phone_content)).getText().toString());
        click(types.findViewById(R.id.choserReser_video_layout));
        Intent form = shadowOf(types).getNextStartedActivity();
        assertEquals(ReserFillInActivity.class.getName(), form.getComponent().getClassName());
        // Picking the video layout sends reading type "1" to the form.
        assertEquals("1", form.getStringExtra("reserType"));
        assertEquals("19900", form.getStringExtra("price"));
    }

    @Test
    public void formChecksNamePhoneAndAnswers() {
        ReserFillInActivity form = fillIn("13900060002", R.id.choseReser_phone_layout);
        // The first question row asks for height, which is why the last check names it.
        assertEquals("身高", texts(form.findViewById(R.id.rv_fillIn)).get(0));
        EditText phone = form.findViewById(R.id.et_fillIn_phone);
        View next = form.findViewById(R.id.tv_fillIn_choseTime);
        // Checks run in order: name, empty phone, then phone format (the 7-digit "1390006" fails
        // it), and only then the first unanswered question.
        click(next);
        assertEquals("姓名为空，请输入", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_fillIn_name)).setText("李四");
        phone.setText("");
        click(next);
        assertEquals("手机号为空，请输入", ShadowToast.getTextOfLatestToast());
        phone.setText("1390006");
        click(next);
        assertEquals("手机号码格式有误，请重新输入", ShadowToast.getTextOfLatestToast());
        phone.setText("13900060002");
        click(next);
        assertEquals("请填写身高", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullDaysAndSlotsCannotBePicked() {
        View popup = popup(fillIn("13900060002", R.id.choseReser_phone_layout));
        RecyclerView days = popup.findViewById(R.id.rv_reser_month1_pop);
        // The first day is marked full. tap is used rather than click because performClick runs a
        // listener even on a view the app made unclickable.
        View fullDay = days.getChildAt(0).findViewById(R.id.reser_day_layout);
        assertTrue(days.getChildAt(0).findViewById(R.id.tv_reser_full).isShown());
        tap(fullDay, 1);
        assertFalse(fullDay.isSelected());
        // The second day, the first one free, is selected without a tap. In the same way the first
        // slot refuses a tap and the second stays selected.
        assertTrue(days.getChildAt(1).findViewById(R.id.reser_day_layout).isSelected());
        RecyclerView slots = popup.findViewById(R.id.rv_reser_time_pop);
        tap(slots.getChildAt(0).findViewById(R.id.tv_reser_time_item), 1);
        assertFalse(slots.getChildAt(0).isSelected());
        assertTrue(slots.getChildAt(1).isSelected());
    }

    @Test
    public void aFullCalendarAsksForADay() {
        View popup = popup(fillIn("13900060009", R.id.choseReser_phone_layout));
        assertTrue(popup.findViewById(R.id.tv_reserTime_full).isShown());
        // With every day full, no day is selected, and booking asks for a date.
        click(popup.findViewById(R.id.tv_reser_jiedu_pop));
        assertEquals("请选择预约日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFormWhoseQuestionsFailedToLoadIgnoresTheTimeButton() {
        Backend.logIn("13900060002");
        SpUtils.put(RuntimeEnvironment.getApplication(), "reportUuid", "rsv-report-2");
        // An ended token makes loading the questions fail with the session-expired prompt.
        SpUtils.put(RuntimeEnvironment.getApplication(), "tokenUuid", "ended");
        ReserFillInActivity form = start(ReserFillInActivity.class, null);
        assertEquals("登录已失效，请重新登录", prompt());
        ((EditText) form.findViewById(R.id.et_fillIn_name)).setText("王五");
        click(form.findViewById(R.id.tv_fillIn_choseTime));
        // With the questions unloaded, the time button opens no popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aDayWhoseSlotsFailToLoadSaysSoAndDropsTheLastDaysSlots() {
        View popup = popup(fillIn("13900060002", R.id.choseReser_phone_layout));
        Backend.offline(() -> {
            // Taps the first day of the second month while offline, so loading its slots fails.
            tap(((RecyclerView) popup.findViewById(R.id.rv_reser_month2_pop)).getChildAt(0).findViewById(R.id.reser_day_layout), 1);
            return null;
        });
        waitUntil("the message", () -> "网络加载有误，请重试".equals(prompt()));
        // The failure also clears the slots shown for the day selected before, and booking then
        // asks for a time.
        assertEquals(0, ((RecyclerView) popup.findViewById(R.id.rv_reser_time_pop)).getChildCount());
        click(popup.findViewById(R.id.tv_reser_jiedu_pop));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
    }

    /** The text of the latest message dialog. */
    private static String prompt() {
        // Either step may find nothing, and then the result is null instead of an exception, so
        // waitUntil can keep polling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.tv_prompt_content);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void aFreeReadingBooksAtOnce() {
        ReserFillInActivity form = fillIn("13900060003", R.id.choseReser_phone_layout);
        View popup = popup(form);
        assertEquals("预约解读", ((TextView) popup.findViewById(R.id.tv_reser_jiedu_pop)).getText().toString());
        click(popup.findViewById(R.id.tv_reser_jiedu_pop));
        // peekNextStartedActivity leaves the intent queued for next(form) to take.
        waitUntil("the success screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        Activity success = next(form);
        assertTrue(success instanceof ReserSuccessActivity);
        TextView price = success.findViewById(R.id.tv_reserSuccess_reserPrice);
        waitUntil("the booking", () -> price.length() > 0);
        // Expected values follow the order of the ids below. A free phone reading is booked at
        // once, with ￥0.00 as its price.
        assertEquals(Arrays.asList("全基因组检测", "王五", "13900060003", "2030-5-13 周一 10:00-11:00", "待解读", "免费", "电话解读", "￥0.00"),
                Arrays.asList(text(success, R.id.tv_reserSuccess_reportName), text(success, R.id.tv_reserSuccess_username),
                        text(success, R.id.tv_reserSuccess_phone), text(success, R.id.tv_reserSuccess_reserTime),
                        text(success, R.id.tv_reserSuccess_jieduTime), text(success, R.id.tv_reserSuccess_reserPay),
                        text(success, R.id.tv_reserSuccess_jieduType), text(success, R.id.tv_reserSuccess_reserPrice)));
        // The detail screen takes its report from SpUtils. After the booking, rsv-report-3's
        // button reads as waiting for the expert.
        SpUtils.put(success, "reportUuid", "rsv-report-3");
        Activity report = start(ReportDetailActivity.class, new Intent(success, ReportDetailActivity.class).putExtra("stringUrl", "http://reports.example/r3"));
        waitUntil("the report's reading state", () -> "等待专家解读".equals(text(report, R.id.tv_order_state)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Submits a paid reading; WeChat's answer is then ready to be handed to the app. */
    private ReserFillInActivity pay(ReserFillInActivity form) {
        View popup = popup(form);
        // A paid type labels the button with its price.
        assertEquals("付费解读￥199.00", ((TextView) popup.findViewById(R.id.tv_reser_jiedu_pop)).getText().toString());
        click(popup.findViewById(R.id.tv_reser_jiedu_pop));
        // Submitting starts the screen that carries WeChat's answer back to the form.
        waitUntil("WeChat's answer", () -> shadowOf(form).peekNextStartedActivity() != null);
        // Checks the text of the PayStrings.paySuccess constant, not anything on screen.
        assertEquals("预约解读成功", PayStrings.paySuccess);
        return form;
    }

    @Test
    public void anUnpaidReadingSaysSoAndCanBeSubmittedAgain() {
        ReserFillInActivity form = pay(fillIn("13900060004", R.id.choserReser_video_layout));
        // No pay error code is set, so the handed-over answer is a cancel. The form shows the
        // cancel toast and stays open, and a second submission ends the same way.
        next(form);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        next(pay(form));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidReadingOpensTheSuccessScreen() {
        WXAPIFactory.setNextPayErrCode(0);
        ReserFillInActivity form = pay(fillIn("13900060005", R.id.choserReser_video_layout));
        // Tells the server that this booking's task is paid, using the uuid kept in the form's
        // private field. Only then does handing over the answer, with code 0, lead to the success
        // screen.
        Backend.server().reservations().paid(ReflectionHelpers.getField(form, "subscribeTaskUuid"));
        next(form);
        waitUntil("the success screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        Activity success = next(form);
        waitUntil("the booking", () -> "￥199.00".equals(text(success, R.id.tv_reserSuccess_reserPrice)));
    }

    /** My reservations, from the reports screen. */
    private Activity bookings(String mobile, int count) {
        ReserReportListActivity reports = reports(mobile);
        rows(reports, R.id.rv_reserReportList, count);
        // count is the number of report rows to wait for before the bookings button is used.
        click(reports.findViewById(R.id.tv_toReserList));
        return next(reports);
    }

    @Test
    public void bookingsListRefreshAndOpenByState() {
        Activity list = bookings("13900060007", 2);
        RecyclerView rows = rows(list, R.id.rv_reser_list, 2);
        assertTrue(texts(rows).contains("已到解读时间"));
        RecyclerView.Adapter<?> before = rows.getAdapter();
        View pull = list.findViewById(R.id.reser_refresh);
        long t = SystemClock.uptimeMillis();
        // A drag from y = 10 to 600 in steps of 30 pixels goes far enough to start the refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
        assertTrue(((SwipeRefreshLayout) pull).isRefreshing());
        // the spinner's View animation never ends without drawn frames; its end calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        // A new adapter instance shows that the list was loaded again, not just redrawn.
        waitUntil("the reload", () -> rows.getAdapter() != before && rows.getChildCount() == 2);
        // The first booking, whose reading time has come, opens the detail. The second opens the
        // assessment.
        click(rows.getChildAt(0).findViewById(R.id.item_layout));
        assertEquals(ReserDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        click(rows.getChildAt(1).findViewById(R.id.item_layout));
        assertEquals(ReserAssessActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noBookingsShowTheEmptyView() {
        Activity list = bookings("13900060001", 1);
        waitUntil("the empty view", () -> list.findViewById(R.id.iv_reserList_empty).isShown());
    }

    @Test
    public void detailStartsTheVideoCall() {
        Activity list = bookings("13900060007", 2);
        click(rows(list, R.id.rv_reser_list, 2).getChildAt(0).findViewById(R.id.item_layout));
        Activity detail = next(list);
        waitUntil("the detail", () -> text(detail, R.id.tv_reserDetail_reserPrice).length() > 0);
        assertEquals(Arrays.asList("已到解读时间", "吴九", "￥199.00", "视频解读"), Arrays.asList(text(detail, R.id.tv_reser_detail_state),
                text(detail, R.id.tv_reserDetail_username), text(detail, R.id.tv_reserDetail_reserPrice), text(detail, R.id.tv_reserDetail_jieduType)));
        // Granting all four permissions lets the state icon start the video call directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail.findViewById(R.id.iv_reser_detail_state));
        assertEquals(VideoCallActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAssessmentSendsThePickedStars() {
        Activity list = bookings("13900060007", 2);
        click(rows(list, R.id.rv_reser_list, 2).getChildAt(1).findViewById(R.id.item_layout));
        Activity assess = next(list);
        RecyclerView stars = rows(assess, R.id.rv_reser_assess, 2);
        View bar = stars.getChildAt(0).findViewById(R.id.assess_starBar_item);
        // A tap at half the bar's width sets the rating whose label is 一般.
        tap(bar, bar.getWidth() * 0.5f);
        assertTrue(texts(stars.getChildAt(0)).contains("一般"));
        click(((ViewGroup) assess.findViewById(R.id.tagLayout)).getChildAt(0));
        ((EditText) assess.findViewById(R.id.et_assess_suggest)).setText("讲解很清楚");
        click(assess.findViewById(R.id.tv_submit_assess));
        // Submitting returns to the bookings list, which then shows the second booking as
        // assessed.
        waitUntil("the assessed booking", () -> texts(list.findViewById(R.id.rv_reser_list)).contains("解读已评价"));
        click(((RecyclerView) list.findViewById(R.id.rv_reser_list)).getChildAt(1).findViewById(R.id.item_layout));
        Activity assessed = next(list);
        waitUntil("the stars", () -> ((RecyclerView) assessed.findViewById(R.id.rv_reser_assess)).getChildCount() == 2);
        // Reopening the booking shows what was sent: the tapped rating, the untouched second row
        // as 非常好, and the one picked tag.
        assertEquals(Arrays.asList("专业程度", "一般", "服务态度", "非常好"), texts(assessed.findViewById(R.id.rv_reser_assess)));
        assertEquals(Arrays.asList("专业"), texts(assessed.findViewById(R.id.tagLayout)));
    }

    /** The questionnaire of the user's report. */
    private ReserContentActivity questionnaire(String mobile, String reportUuid) {
        Backend.logIn(mobile);
        // The questionnaire screen reads its report from SpUtils, not from an intent.
        SpUtils.put(RuntimeEnvironment.getApplication(), "reportUuid", reportUuid);
        return start(ReserContentActivity.class, null);
    }

    /** Answers the five questions and submits them: the time dialog opens. */
    private Dialog answerAndSubmit(ReserContentActivity content) {
        answerAll(content);
        // Waits until the dialog that holds the time wheel has appeared.
        waitUntil("the times", () -> ShadowDialog.getLatestDialog().findViewById(R.id.np_reset_time) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the five questions and submits them. */
    private void answerAll(ReserContentActivity content) {
        // Rows follow the server's question order. Rows 0, 2 and 3 take text, row 1 picks a gender
        // in a popup, and row 4 confirms a choice dialog as shown, which is stored as smoke-yes.
        RecyclerView rows = rows(content, R.id.resetContent_rv, 5);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_content_item)).setText("170");
        ((EditText) rows.getChildAt(2).findViewById(R.id.et_content_item)).setText("无");
        ((EditText) rows.getChildAt(3).findViewById(R.id.et_question_content_item)).setText("饮食建议");
        click(rows.getChildAt(1).findViewById(R.id.sex_layout));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_gril));
        click(rows.getChildAt(4).findViewById(R.id.sex_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reserChose_confirm));
        click(content.findViewById(R.id.tv_submit_reserContent));
    }

    /** Drags a wheel of the time dialog one item on and confirms the time: the confirm dialog opens. */
    private static Dialog moveAndConfirm(Dialog times, int wheelId) {
        View wheel = times.findViewById(wheelId);
        // One wheel item is taken as 2 × 13 dp. At a density of 1.0 that is 26 px, so the finger
        // lifts at y = 74.
        float item = 2 * 13 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Down then up at a lower y, with no move events between, turns the wheel one item on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - item, 0));
        click(times.findViewById(R.id.tv_reserTime_confirm));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void questionnaireKeepsAnswersAndBooks() {
        ReserContentActivity content = questionnaire("13900060006", "rsv-report-6");
        rows(content, R.id.resetContent_rv, 5);
        // Submitting before any answer is refused.
        click(content.findViewById(R.id.tv_submit_reserContent));
        assertEquals("请完成基本信息的填写", ShadowToast.getTextOfLatestToast());
        Dialog times = answerAndSubmit(content);
        // Answers are saved locally as they are picked. The table is emptied once the booking
        // succeeds.
        assertEquals(Arrays.asList("女", "smoke-yes"), Arrays.asList(answer("q-gender"), answer("q-smoke")));
        assertEquals("无", answer("q-history"));
        Dialog confirm = moveAndConfirm(times, R.id.np_reset_time);
        // Moving the time wheel one item on, for this user, confirms 14:00-15:00 on 2030-5-13.
        assertEquals("确认预约2030-5-13 14:00-15:00解读报告?", ((TextView) confirm.findViewById(R.id.my_confirm_content)).getText().toString());
        click(confirm.findViewById(R.id.my_tv_confirm));
        waitUntil("the booking", () -> content.isFinishing());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DataSupport.findAll(SubmitReserContentDB.class).isEmpty());
    }

    @Test
    public void movingOnlyTheDateConfirmsTheTimeTheWheelShows() {
        Dialog confirm = moveAndConfirm(answerAndSubmit(questionnaire("13900060002", "rsv-report-2")), R.id.np_reset_date);
        // Only the date wheel moved, yet the confirmed time is the one the time wheel shows for
        // that new date.
        assertEquals("确认预约2030-6-3 09:00-10:00解读报告?", ((TextView) confirm.findViewById(R.id.my_confirm_content)).getText().toString());
    }

    @Test
    public void aQuestionnaireWithEveryTimeBookedSaysSo() {
        answerAll(questionnaire("13900060009", "rsv-report-9"));
        // When every time on the current date is booked, the app says so in a prompt and opens no
        // time dialog.
        assertEquals("当前日期无可预约时间段", prompt());
    }

    private static String answer(String questionUuid) {
        // get(0) fails the test if no answer was saved for that question.
        return DataSupport.where("questionUuid = ?", questionUuid).find(SubmitReserContentDB.class).get(0).getAnswerText();
    }
}
