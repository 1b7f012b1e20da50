/*
 * Robolectric tests of the mall's order screens: the paged order list, the order detail, payment,
 * cancel and delete, the contact dialogs and the logistics pages. Each test first sets orders up
 * on the test server through the inherited calls, and the `mall` handle moves them to paid or
 * shipped. The test then starts the screens the way the app starts them and compares their texts
 * with the server's state. The base class logs in before each test and closes everything after it.
 */
package cn.renvilix.megalife.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.mall.activity.BuySuccessActivity;
import cn.renvilix.megalife.mall.activity.FoodOrderActivity;
import cn.renvilix.megalife.mall.activity.LogisticsActivity;
import cn.renvilix.megalife.mall.activity.OrderDetailActivity;
import cn.renvilix.megalife.mall.activity.ReturnGoodsWebActivity;
import cn.renvilix.megalife.server.Mall;

import cn.renvilix.megalife.wxapi.WXPayEntryActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends MallTestBase {
    /**
     * Handle on the same server that `call` talks to; `paid` and `ship` change an order's state
     * there without going through the app.
     */
    private final Mall mall = Backend.server().mall();

    /** My orders, as the "my" tab's orders row opens it, with its first page shown. */
    private RecyclerView myOrders() {
        RecyclerView list = start(FoodOrderActivity.class, new Intent()).findViewById(R.id.rv_healthFood);
        // Waits for at least one row, so every caller places an order before opening the list.
        Backend.waitUntil("the orders", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The detail of a listed order, opened by tapping its goods. */
    private OrderDetailActivity detail(RecyclerView list, int position) {
        // Sends a bare ACTION_UP at (0,0) to the goods list nested in the row, then expects the
        // app to start the detail.
        inRow(list, position, R.id.rv_orderGoods_list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        // An empty order number means the detail has not loaded yet.
        Backend.waitUntil("the order", () -> text(detail, R.id.tv_orderDetail_number).length() > 0);
        return detail;
    }

    /**
     * Reads the order's state code from the server; the tests below see "0" while the screen shows
     * 待付款 and "3" after a cancel.
     */
    private String status(String number) throws Exception {
        return call("/order/orderDetail", "orderOutTradeNo", number).getAsJsonObject().get("orderStatus").getAsString();
    }

    @Test
    public void ordersComeTenToAPageEachWithItsStateAndButton() throws Exception {
        // Twelve orders in all: nine goods-10, one shipped goods-03, one paid goods-03 and one
        // goods-01. The rows below show the newest first, so goods-01 is row 0, the paid one is
        // row 1 and the shipped one is row 2.
        for (int i = 0; i < 9; i++) {
            order("goods-10");
        }
        String shipped = order("goods-03");
        mall.paid(shipped);
        mall.ship(shipped);
        mall.paid(order("goods-03"));
        order("goods-01");
        RecyclerView list = myOrders();
        assertEquals(10, list.getAdapter().getItemCount());
        // Price plus freight: ￥39.90 + ￥6.00 = ￥45.90. An unpaid row gets two buttons; the other
        // rows get one.
        assertEquals("[康源健康, 待付款, 益生菌固体饮料, ￥39.90, X1, ￥45.90（含运费：￥6.00）, 取消订单, 立即付款]", row(list, 0).toString());
        assertEquals("[海若生物, 待发货, 深海鱼油软胶囊, ￥128.00, X1, ￥128.00（含运费：￥0.00）, 联系客服]", row(list, 1).toString());
        assertEquals("[海若生物, 已发货, 深海鱼油软胶囊, ￥128.00, X1, ￥128.00（含运费：￥0.00）, 查询物流]", row(list, 2).toString());
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // Loading more while offline has to fail. The second call returning true shows that the
        // failed load released the refresher, and that call then brings the last two orders.
        assertTrue(Backend.offline(refresh::autoLoadmore));
        assertTrue("the failed load has ended", refresh.autoLoadmore());
        Backend.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void payingFromTheDetailStaysUnpaidUnlessTheAnswerIsPaid() throws Exception {
        String number = order("goods-01");
        OrderDetailActivity detail = detail(myOrders(), 0);
        assertEquals(Arrays.asList("待付款", "张三", "北京市海淀区一号", "￥45.90（含运费：￥6.00）"), Arrays.asList(text(detail, R.id.tv_orderDetail_state),
                text(detail, R.id.tv_orderDetail_name), text(detail, R.id.tv_orderDetail_address), text(detail, R.id.tv_orderDetail_payPrice)));
        // With no pay result set, the pay screen answers without paying, so both the server and
        // the screen stay unpaid.
        click(detail.findViewById(R.id.tv_orderDetail_doRight));
        next(WXPayEntryActivity.class);
        assertEquals("0", status(number));
        assertEquals("待付款", text(detail, R.id.tv_orderDetail_state));
        // A zero error code makes the next pay screen report success. The server is marked paid
        // before the success page is read, because the page shows the server's price.
        WXAPIFactory.setNextPayErrCode(0);
        click(detail.findViewById(R.id.tv_orderDetail_doRight));
        next(WXPayEntryActivity.class);
        mall.paid(number);
        assertEquals("￥45.90", text(next(BuySuccessActivity.class), R.id.tv_order_price));
        Backend.waitUntil("the paid order", () -> text(detail, R.id.tv_orderDetail_state).equals("待发货"));
    }

    @Test
    public void cancelAndDeleteFromTheList() throws Exception {
        String number = order("goods-01");
        RecyclerView list = myOrders();
        // On an unpaid row this button cancels once confirmed. The same button on the cancelled
        // row deletes it.
        inRow(list, 0, R.id.tv_orderDo).performClick();
        confirm();
        Backend.waitUntil("the cancelled order", () -> row(list, 0).contains("已取消"));
        assertEquals("3", status(number));
        inRow(list, 0, R.id.tv_orderDo).performClick();
        confirm();
        Backend.waitUntil("no orders", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(list.getRootView().findViewById(R.id.empty_order_layout).isShown());
        // The server's list must be empty too, not only the screen.
        assertEquals(0, call("/order/orderItemsList").getAsJsonArray().size());
    }

    @Test
    public void cancelAndDeleteFromTheDetailAndTheListFollows() throws Exception {
        order("goods-01");
        RecyclerView list = myOrders();
        OrderDetailActivity detail = detail(list, 0);
        // The detail's left button first cancels and then deletes. The open list refreshes from
        // each change without being touched.
        click(detail.findViewById(R.id.tv_orderDetail_doLeft));
        confirm();
        Backend.waitUntil("the cancelled order", () -> text(detail, R.id.tv_orderDetail_state).equals("已取消"));
        Backend.waitUntil("the list follows", () -> row(list, 0).contains("已取消"));
        click(detail.findViewById(R.id.tv_orderDetail_doLeft));
        confirm();
        Backend.waitUntil("the detail closes", detail::isFinishing);
        Backend.waitUntil("the list follows", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void eachContactButtonOpensTheDialogItsLabelNames() throws Exception {
        // The shipped order is placed first and the paid one second, so row 0 is paid and row 1 is
        // shipped, matching the order of `wanted`.
        String shipped = order("goods-03");
        mall.paid(shipped);
        mall.ship(shipped);
        mall.paid(order("goods-03"));
        RecyclerView list = myOrders();
        // Each pair is the button label and the dialog title it has to open.
        String[][] wanted = {{"联系客服", "您要电话联系客服"}, {"退换货", "您要电话联系"}};
        for (int i = 0; i < wanted.length; i++) {
            OrderDetailActivity detail = detail(list, i);
            click(detail.findViewById(R.id.tv_orderDetail_doLeft));
            assertEquals(Arrays.asList(wanted[i]), Arrays.asList(text(detail, R.id.tv_orderDetail_doLeft),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString()));
        }
    }

    @Test
    public void aShippedOrderShowsItsTrackFromTheListAndTheDetail() throws Exception {
        String number = order("goods-03");
        mall.paid(number);
        String shipCode = mall.ship(number);
        RecyclerView list = myOrders();
        // On a shipped row the single button opens the track.
        inRow(list, 0, R.id.tv_orderDo).performClick();
        LogisticsActivity logistics = next(LogisticsActivity.class);
        RecyclerView track = logistics.findViewById(R.id.rv_logistics_detail);
        Backend.waitUntil("the track", () -> track.getAdapter() != null);
        assertEquals("顺丰速运", text(logistics, R.id.tv_logistics_company));
        assertEquals(shipCode, text(logistics, R.id.tv_logistics_number));
        // The server's track has three entries; the first row has to hold the latest time and the
        // signed-for state.
        assertEquals(3, track.getAdapter().getItemCount());
        assertTrue(row(track, 0).containsAll(Arrays.asList("2026-12-03 09:12", "已签收")));
        OrderDetailActivity detail = detail(list, 0);
        click(detail.findViewById(R.id.tv_orderDetail_doRight));
        // The detail's right button passes the ship code on instead of loading the track itself.
        assertEquals(shipCode, next(LogisticsActivity.class).getIntent().getStringExtra("shipCode"));
        click(detail.findViewById(R.id.tv_returnGoods));
        assertTrue(Backend.texts(next(ReturnGoodsWebActivity.class).getWindow().getDecorView()).contains("退换货"));
    }
}
