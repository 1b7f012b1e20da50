/*
 * Drives the mall against the seeded server: the goods tab's paging, a goods detail and its
 * services dialog, image rows in the detail, and buying with freight, addresses and the WeChat pay
 * result. mallTab, detail and buy each start one step further in and wait for the server. buy
 * waits until the latest dialog stops showing, taken as freight and address having loaded. Orders
 * and addresses are checked on screen and also through call() on the server's lists.
 */
package cn.renvilix.megalife.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.mall.activity.AddressListActivity;
import cn.renvilix.megalife.mall.activity.BuySuccessActivity;
import cn.renvilix.megalife.mall.activity.GoodsBuyActivity;
import cn.renvilix.megalife.mall.activity.GoodsDetailActivity;
import cn.renvilix.megalife.mall.activity.OrderDetailActivity;
import cn.renvilix.megalife.mall.adapter.GoodsImageAdapter;
import cn.renvilix.megalife.server.StubServer;

import cn.renvilix.megalife.wxapi.WXPayEntryActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallTest extends MallTestBase {

    /** The mall tab, its goods loaded. */
    private HomePagerActivity mallTab() {
        HomePagerActivity home = start(HomePagerActivity.class, new Intent());
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        RecyclerView goods = home.findViewById(R.id.rv_mall);
        Backend.waitUntil("the goods", () -> goods.getAdapter().getItemCount() > 0);
        return home;
    }

    private GoodsDetailActivity detail(String productUuid) {
        GoodsDetailActivity detail = start(GoodsDetailActivity.class,
                new Intent().putExtra("productUuid", productUuid));
        // A filled-in name means the detail answer has arrived.
        Backend.waitUntil("the detail", () -> text(detail, R.id.tv_goodsDetail_name).length() > 0);
        return detail;
    }

    private GoodsBuyActivity buy(String productUuid) {
        detail(productUuid).findViewById(R.id.tv_goods_buy).performClick();
        GoodsBuyActivity buy = next(GoodsBuyActivity.class);
        Backend.waitUntil("the freight and the address", () -> !ShadowDialog.getLatestDialog().isShowing());
        return buy;
    }

    @Test
    public void mallTabPagesTheGoodsTenAtATime() {
        HomePagerActivity home = mallTab();
        RecyclerView goods = home.findViewById(R.id.rv_mall);
        SmartRefreshLayout refresh = home.findViewById(R.id.mall_refresh_layout);
        assertEquals(10, goods.getAdapter().getItemCount());
        // A row's texts are the name and the price.
        assertEquals("[益生菌固体饮料, ￥39.90]", row(goods, 0).toString());
        assertTrue(Backend.offline(refresh::autoLoadmore));
        // The offline load-more started and then ended, so another can start.
        assertTrue("the failed load has ended", refresh.autoLoadmore());
        // The second page brings the count up to every seeded goods item.
        Backend.waitUntil("the second page", () -> goods.getAdapter().getItemCount() == Backend.server().seedSize("goods"));
        // The second page was shorter than 10, so load-more reports no more pages.
        assertFalse("the last page was short", refresh.autoLoadmore());
        assertTrue(refresh.autoRefresh());
        Backend.waitUntil("the first page again", () -> goods.getAdapter().getItemCount() == 10);
        inRow(goods, 0, R.id.goods_item_layout).performClick();
        // The first row opens the detail for goods-01.
        assertEquals("goods-01", next(GoodsDetailActivity.class).getIntent().getStringExtra("productUuid"));
    }

    @Test
    public void detailShowsTheGoodsAndItsServices() {
        GoodsDetailActivity detail = detail("goods-03");
        assertEquals("128.00", text(detail, R.id.tv_goodsDetail_price));
        assertEquals("深海鱼油软胶囊", text(detail, R.id.tv_goodsDetail_name));
        assertEquals("本商品及其服务由海若生物提供", text(detail, R.id.tv_goodsDetail_provider));
        ViewGroup banner = detail.findViewById(R.id.goodsDetail_banner);
        assertEquals(1, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        RecyclerView services = detail.findViewById(R.id.rv_haoService);
        assertEquals("[正品保障]", row(services, 0).toString());
        // An ACTION_UP at (0, 0) on the services list is the tap that opens the services dialog.
        services.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(Backend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("海若生物服务"));
    }

    @Test
    public void aDetailImageRowBoundAgainDropsItsEarlierLoad() {
        GoodsDetailActivity detail = detail("goods-03");
        GoodsImageAdapter adapter = new GoodsImageAdapter(detail);
        // Position 0 has a real image URL and position 1 an empty one.
        adapter.setImages(Arrays.asList(Backend.server().url() + "/files/goods1.png?rebound", ""));
        GoodsImageAdapter.GoodsImageViewHolder reused = adapter.onCreateViewHolder(new FrameLayout(detail), 0);
        GoodsImageAdapter.GoodsImageViewHolder other = adapter.onCreateViewHolder(new FrameLayout(detail), 0);
        adapter.onBindViewHolder(reused, 0);
        // The reused holder is rebound to the empty position before its first load can finish.
        adapter.onBindViewHolder(reused, 1);
        adapter.onBindViewHolder(other, 0);
        ImageView loaded = other.itemView.findViewById(R.id.iv_goodsDetail_item);
        // Waiting for the other holder's copy of the same image gives the first load time to land
        // too.
        Backend.waitUntil("the image", () -> loaded.getLayoutParams().height > 0);
        ImageView image = reused.itemView.findViewById(R.id.iv_goodsDetail_item);
        // Had the earlier load reached the reused row, it would have set a fixed height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, image.getLayoutParams().height);
    }

    @Test
    public void emptyProductUuidShowsItsMessage() {
        start(GoodsDetailActivity.class, new Intent());
        // With no productUuid extra, the detail shows this toast.
        assertEquals("商品标识为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingUnderTheThresholdAddsFreightAndTheUnpaidAnswerOpensTheOrder() throws Exception {
        GoodsBuyActivity buy = buy("goods-01");
        assertEquals("￥6.00", text(buy, R.id.tv_freight));
        // goods-01 costs 39.90 and gets 6.00 freight: 39.90 + 6.00 = 45.90.
        assertEquals("￥45.90", text(buy, R.id.tv_total_price));
        // With no saved address, the empty form's fields are filled instead.
        fillAddressForm(buy, R.id.et_consignee_empty, R.id.et_phoneNum_empty, R.id.et_address_empty, R.id.tv_submit_order);
        click(buy.findViewById(R.id.tv_submit_order));
        next(WXPayEntryActivity.class);
        // Without setNextPayErrCode the pay answer counts as unpaid, and the buy screen finishes
        // toward the order detail.
        Backend.waitUntil("the unpaid answer", buy::isFinishing);
        OrderDetailActivity order = next(OrderDetailActivity.class);
        Backend.waitUntil("the order", () -> text(order, R.id.tv_orderDetail_orderState).equals("待付款"));
        assertEquals("￥45.90（含运费：￥6.00）", text(order, R.id.tv_orderDetail_payPrice));
        // The typed address was saved as a shipping address.
        assertEquals("上海市徐汇区二号", call("/address/shippingAddressList").getAsJsonArray().get(0)
                .getAsJsonObject().get("shippingAddress").getAsString());
    }

    @Test
    public void afterAFailedFreightTheTypedAddressIsUsedAndAReplyWithoutItsIdIsShown() throws Exception {
        detail("goods-01").findViewById(R.id.tv_goods_buy).performClick();
        // Offline, the freight request fails while the buy screen starts.
        GoodsBuyActivity buy = Backend.offline(() -> next(GoodsBuyActivity.class));
        ((EditText) buy.findViewById(R.id.et_consignee_empty)).setText("李四");
        ((EditText) buy.findViewById(R.id.et_phoneNum_empty)).setText("13912345678");
        ((EditText) buy.findViewById(R.id.et_address_empty)).setText("上海市徐汇区二号");
        String add = "/address/addShippingAddress";
        StubServer.Route route = Backend.server().route(add);
        // For this one tap, adding an address returns an empty object with no id. The finally
        // block restores the original route so later requests get normal answers.
        Backend.server().route(add, request -> new HashMap<>());
        try {
            click(buy.findViewById(R.id.tv_submit_order));
        } finally {
            Backend.server().route(add, route);
        }
        assertEquals("网络加载有误，请重试", ShadowToast.getTextOfLatestToast());
        // The error toast shows and the loading dialog is closed, so the user can submit again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(buy.findViewById(R.id.tv_submit_order));
        next(WXPayEntryActivity.class);
        // The retry with the normal route goes on to payment, and the order carries the typed
        // receiver.
        assertEquals("李四", call("/order/orderItemsList").getAsJsonArray().get(0).getAsJsonObject().get("receiverName").getAsString());
    }

    @Test
    public void theChosenAddressIsUsedAndThePaidAnswerOpensBuySuccess() throws Exception {
        address("王五", "1");
        address("赵六", "0");
        GoodsBuyActivity buy = buy("goods-03");
        // goods-03 at 128.00 ships free, so the total equals the price.
        assertEquals("免邮", text(buy, R.id.tv_freight));
        assertEquals("￥128.00", text(buy, R.id.tv_total_price));
        // The default address is preselected.
        assertEquals("王五", text(buy, R.id.tv_consignee));
        click(buy.findViewById(R.id.address_top_layout));
        AddressListActivity list = next(AddressListActivity.class);
        RecyclerView addresses = list.findViewById(R.id.rv_address_list);
        Backend.waitUntil("the addresses", () -> addresses.getAdapter().getItemCount() == 2);
        inRow(addresses, 1, R.id.addressContent_layout_item).performClick();
        // Hands the list's result to the buy screen by hand, as if the list had returned it.
        shadowOf(buy).receiveResult(new Intent(buy, AddressListActivity.class),
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("赵六", text(buy, R.id.tv_consignee));
        // Pay code 0 makes the pay answer count as paid, which leads to BuySuccessActivity instead
        // of the order detail.
        WXAPIFactory.setNextPayErrCode(0);
        click(buy.findViewById(R.id.tv_submit_order));
        next(WXPayEntryActivity.class);
        Backend.waitUntil("the paid answer", buy::isFinishing);
        assertEquals("￥128.00", text(next(BuySuccessActivity.class), R.id.tv_order_price));
        assertEquals("赵六", call("/order/orderItemsList").getAsJsonArray().get(0).getAsJsonObject().get("receiverName").getAsString());
    }
}
