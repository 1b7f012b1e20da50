/*
 * Once the view exists, asks the server for the information labels and builds a tab strip over a
 * pager with one InfoListFragment per label. The user id and token from shared preferences are
 * sent with the app version, then passed on to each list page. A failed request shows the server's
 * message in a dialog. An exception leaves the pager empty.
 */
package cn.renvilix.megalife.information.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BaseFragment;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.information.entity.LabelName;
import cn.renvilix.megalife.utils.AppUtils;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.DialogUtils;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The information tab: the server's labels in a tab strip over one InfoListFragment per label.
 */
public class InfoFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TabLayout tabs = (TabLayout) view.findViewById(R.id.info_tabs);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.info_viewpager);
        // Both values default to empty strings when nothing is stored and are sent as they are.
        final String userUuid = (String) SpUtils.get(getActivity(), "userUuid", "");
        final String token = (String) SpUtils.get(getActivity(), "tokenUuid", "");
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("token", token);
        params.put("version", AppUtils.getVersionName(getActivity()));
        HttpUtils.post("http://health.info.example/InfoCon/getLabels.do", params, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                final ArrayList<LabelName> labels = JsonUtils.parseList(data, LabelName.class);
                // A null parse result, or a fragment detached before the answer arrived, leaves
                // the pager without an adapter. isAdded also protects the getChildFragmentManager
                // call below.
                if (labels == null || !isAdded()) {
                    return;
                }
                pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Pages are created by position from the captured labels list, so tab
                        // order follows the server's order.
                        return InfoListFragment.newInstance(labels.get(position).getLabelUuid(), userUuid, token);
                    }

                    @Override
                    public int getCount() {
                        return labels.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return labels.get(position).getLabelName();
                    }
                });
                // Called after the adapter is set, so the tabs take their titles from
                // getPageTitle.
                tabs.setupWithViewPager(pager);
            }

            @Override
            public void onFailure(String msg) {
                // An empty message shows no dialog, and neither does a detached fragment.
                if (!TextUtils.isEmpty(msg) && isAdded()) {
                    DialogUtils.showMessage(getActivity(), msg);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
