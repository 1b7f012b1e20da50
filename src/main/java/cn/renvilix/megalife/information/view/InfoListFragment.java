/*
 * Lists the articles for one label in pages of ten, loaded through a pull-to-refresh layout that
 * calls onRefresh and onLoadmore on this fragment. The first automatic refresh waits until the
 * view is created (initData) and the fragment is visible (setUserVisibleHint), in whichever order
 * those happen. It stops repeating once a successful response sets isDataLoaded. skipSize is the
 * shared offset: refresh resets it to 0, load-more moves it up by 10 before requesting, and a
 * failed load-more moves it back. Pages from successful responses replace or extend the adapter's
 * list.
 */
package cn.renvilix.megalife.information.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BaseFragment;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.information.adapter.InfoArticleAdapter;
import cn.renvilix.megalife.information.entity.InfoArticle;
import cn.renvilix.megalife.utils.AppUtils;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.divider.LastSkipDividerDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class InfoListFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener {
    @BindView(R.id.rv_info)
    RecyclerView rvInfo;
    @BindView(R.id.info_refresh_layout)
    SmartRefreshLayout infoRefreshLayout;
    @BindView(R.id.refresh_header)
    ClassicsHeader header;
    @BindView(R.id.refresh_footer)
    ClassicsFooter footer;

    /**
     * These three flags gate the first load. isDataLoaded is set by any successful response, even
     * one whose body failed to parse.
     */
    private boolean isVisibleToUser;
    private boolean isViewCreated;
    private boolean isDataLoaded;

    private Context context;
    private String labelUuid, userUuid, token, appVersion;
    /**
     * Offset of the next page to request, always a multiple of 10.
     */
    private int skipSize = 0;
    /**
     * Size of the last parsed page. A page smaller than 10 marks the end of the list.
     */
    private int pageCount = 0;
    private InfoArticleAdapter adapter;

    /**
     * The bundle keys must match the ones initViews reads.
     */
    public static InfoListFragment newInstance(String labelUuid, String userUuid, String token) {
        InfoListFragment fragment = new InfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("labelUuid", labelUuid);
        bundle.putString("userUuid", userUuid);
        bundle.putString("token", token);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            refreshIfVisible();
        } else {
            this.isVisibleToUser = false;
            refreshIfVisible();
        }
    }

    private void refreshIfVisible() {
        if (!isDataLoaded) {
            refreshIfReady();
        }
    }

    private void refreshIfReady() {
        // autoRefresh starts the refresh animation and reaches onRefresh through the listener set
        // in initRefreshLayout.
        if (isViewCreated && isVisibleToUser) {
            infoRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_list;
    }

    @Override
    protected void initViews() {
        context = getActivity();
        Bundle bundle = getArguments();
        labelUuid = bundle.getString("labelUuid");
        userUuid = bundle.getString("userUuid");
        token = bundle.getString("token");
        appVersion = AppUtils.getVersionName(context);
        initRefreshLayout();
        LastSkipDividerDecoration divider = new LastSkipDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.loadDivider(R.drawable.recycle_marginleft_divider);
        rvInfo.addItemDecoration(divider);
        rvInfo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Given the activity as context because the adapter starts InfoDetailActivity with it.
        adapter = new InfoArticleAdapter(getActivity());
        rvInfo.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        header.setEnableLastTime(false);
        header.setTextSizeTitle(13.0F);
        header.setDrawableSize(16.0F);
        header.setDrawableMarginRight(18.0F);
        footer.setTextSizeTitle(13.0F);
        footer.setDrawableSize(16.0F);
        footer.setDrawableMarginRight(18.0F);
        infoRefreshLayout.setHeaderHeight(68.0F);
        infoRefreshLayout.setFooterHeight(68.0F);
        infoRefreshLayout.setEnableLoadmore(true);
        infoRefreshLayout.setOnRefreshListener(this);
        infoRefreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void initData() {
        // Marks the view as ready, then loads at once if the fragment is already visible.
        isViewCreated = true;
        refreshIfReady();
    }

    private void requestArticles(final boolean refresh) {
        // skipSize and a page size of 10 ask the server for ten articles after the offset; for
        // example, after two load-mores skipSize is 20.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("token", token);
        params.put("version", appVersion);
        params.put("labelUuid", labelUuid);
        params.put("skipSize", String.valueOf(skipSize));
        params.put("pageSize", String.valueOf(10));
        HttpUtils.post("http://health.info.example/InfoCon/getInfoByLabelId.do", params, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                ArrayList<InfoArticle> articles = JsonUtils.parseList(data, InfoArticle.class);
                // A null parse result leaves the list and the refresh indicator untouched, but
                // still marks the data as loaded.
                if (articles != null) {
                    pageCount = articles.size();
                    // The null checks cover a response that arrives after unbind has cleared the
                    // view fields.
                    if (refresh && infoRefreshLayout != null) {
                        adapter.setArticles(articles);
                        infoRefreshLayout.finishRefresh();
                        // Re-enables load-more in case an earlier page had exhausted the list.
                        infoRefreshLayout.setLoadmoreFinished(false);
                    } else if (infoRefreshLayout != null) {
                        adapter.appendArticles(articles);
                        infoRefreshLayout.finishLoadmore();
                    }
                    // Fewer than 10 items, for example 7, means there is no further page.
                    // Load-more then stays off until the next successful refresh.
                    if ((pageCount < 10 || pageCount == 0) && infoRefreshLayout != null) {
                        infoRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                }
                isDataLoaded = true;
                hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                // Failure and error share the same cleanup; only failure shows the server's
                // message, and only when it is not empty.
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

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always starts over from the first page.
        skipSize = 0;
        requestArticles(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The offset moves before the request. With two pages loaded it goes from 10 to 20, and
        // finishLoading returns it to 10 if that request fails.
        skipSize += 10;
        requestArticles(false);
    }

    public void finishLoading(boolean refresh) {
        // A failed load-more leaves the offset at the page it could not get.
        if (!refresh) {
            skipSize -= 10;
        }
        // Passing false marks the refresh or load-more as unsuccessful. A failed refresh still
        // re-enables load-more, as a successful one does.
        if (infoRefreshLayout != null) {
            if (refresh) {
                infoRefreshLayout.finishRefresh(false);
                infoRefreshLayout.setLoadmoreFinished(false);
            } else {
                infoRefreshLayout.finishLoadmore(false);
            }
        }
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("资讯列表页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资讯列表页面");
    }

}
