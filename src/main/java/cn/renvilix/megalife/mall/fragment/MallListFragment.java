/*
 * Shows the mall goods in a two-column grid and pages through them by offset. onRefresh resets
 * offset to 0, and onLoadmore adds 10, before each calls requestGoods. requestGoods sends the
 * stored userUuid and tokenUuid with the offset. On refresh the answer replaces the adapter's
 * goods; on load-more it is appended. finishLoading ends a failed attempt and, for load-more,
 * takes the 10 back, so the next pull asks for the same page again.
 */
package cn.renvilix.megalife.mall.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BaseFragment;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.mall.adapter.GoodsAdapter;
import cn.renvilix.megalife.mall.entity.Goods;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.DialogUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 商城: the goods, ten to a page (offset 0, 10, 20...). Pull down refreshes, pull up loads the next page.
 */
public class MallListFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener {
    @BindView(R.id.mall_refresh_header)
    ClassicsHeader mallRefreshHeader;
    @BindView(R.id.rv_mall)
    RecyclerView rvMall;
    @BindView(R.id.mall_refresh_footer)
    ClassicsFooter mallRefreshFooter;
    @BindView(R.id.mall_refresh_layout)
    SmartRefreshLayout mallRefreshLayout;

    private Context context;
    private GoodsAdapter adapter;
    /**
     * Offset of the most recently requested page, always a multiple of 10. It changes before each
     * request, not when the answer arrives.
     */
    private int offset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_list;
    }

    @Override
    protected void initViews() {
        context = getActivity();
        rvMall.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new GoodsAdapter(context);
        rvMall.setAdapter(adapter);
        mallRefreshLayout.setOnRefreshListener(this);
        mallRefreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void initData() {
        // autoRefresh shows the refresh header and fires onRefresh, so the first page loads
        // through the same path as a pull-down.
        mallRefreshLayout.autoRefresh();
    }

    private void requestGoods(final boolean refresh) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", (String) SpUtils.get(context, "userUuid", ""));
        params.put("tokenUuid", (String) SpUtils.get(context, "tokenUuid", ""));
        params.put("offset", String.valueOf(offset));
        HttpUtils.get("https://app.api.vendor.example/product/productList", params, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                // A tab whose views were unbound meanwhile takes no late answer.
                if (mallRefreshLayout == null) {
                    return;
                }
                ArrayList<Goods> goods = JsonUtils.parseList(data, Goods.class);
                // A refresh replaces the list and clears any no-more-data state left by an earlier
                // last page, so load-more works again.
                if (refresh) {
                    adapter.setGoods(goods);
                    mallRefreshLayout.finishRefresh();
                    mallRefreshLayout.setLoadmoreFinished(false);
                } else {
                    // Load-more appends the new page after the goods already shown.
                    adapter.addGoods(goods);
                    mallRefreshLayout.finishLoadmore();
                }
                // A page shorter than 10 is the last one.
                if (goods.size() < 10) {
                    // Example: a request at offset 20 that returns 7 items marks the end, so no
                    // further onLoadmore fires until a refresh clears it.
                    mallRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(String msg) {
                // onFailure and onError both end the spinner as failed. Only onFailure shows a
                // message, and only when the message has text.
                finishLoading(refresh);
                if (!TextUtils.isEmpty(msg)) {
                    DialogUtils.showMessage(context, msg);
                }
            }

            @Override
            public void onError(Exception e) {
                finishLoading(refresh);
            }
        });
    }

    private void finishLoading(boolean refresh) {
        if (mallRefreshLayout == null) {
            return;
        }
        if (refresh) {
            // A failed refresh leaves the shown list unchanged and offset at 0.
            mallRefreshLayout.finishRefresh(false);
        } else {
            // Example: a failed request at offset 20 puts offset back to 10, and the next pull
            // adds 10 and asks for 20 again.
            mallRefreshLayout.finishLoadmore(false);
            // A failed load-more leaves the offset at the page it could not get.
            offset -= 10;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The reset comes before the request, so every refresh asks for offset 0.
        offset = 0;
        requestGoods(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The offset advances before the request: from 0, the first pull asks for offset 10, the
        // second page.
        offset += 10;
        requestGoods(false);
    }
}
