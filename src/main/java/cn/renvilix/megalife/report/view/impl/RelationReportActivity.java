/*
 * Lists sample reports passed as a JSON string in the "data" extra, lets the user select some, and
 * sends the selected entries to BindReportsPresenter when confirm is tapped. The presenter reports
 * back through ReportNoticeView: onBindStart and onFinish show and hide a loading dialog,
 * showMessage opens a dialog, and onReportsBound starts HomePagerActivity in a cleared task.
 * Selection state lives in SampleReportAdapter, which exists only once showReportList has run.
 */
package cn.renvilix.megalife.report.view.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.BaseActivity;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.report.adapter.SampleReportAdapter;
import cn.renvilix.megalife.report.entity.SampleReportList;
import cn.renvilix.megalife.report.presenter.BindReportsPresenter;
import cn.renvilix.megalife.report.view.ReportNoticeView;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.divider.ItemDividerDecoration;

import com.google.gson.Gson;

import java.util.ArrayList;

public class RelationReportActivity extends BaseActivity implements ReportNoticeView{

	@BindView(R.id.mTB_relation_title)
	MyTitleBar mTBRelationTitle;
	@BindView(R.id.relation_report_rv)
	RecyclerView relationReportRv;
	@BindView(R.id.tv_relation_confirm)
	TextView tvRelationConfirm;
	private SampleReportAdapter adapter;

	@Override
	protected BasePresenter createPresenter() {
		// A subclass can override newRelationPresenter. Whatever it returns must still be a
		// BindReportsPresenter, because onViewClicked casts presenter to that type.
		return newRelationPresenter();
	}

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_relation_report);
	}

	protected BindReportsPresenter newRelationPresenter() {
		return new BindReportsPresenter();
	}

	@Override
	protected void initViews() {
		mTBRelationTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		String data=getIntent().getStringExtra("data");
		showReportList(data);
	}

	/**
	 * Each call installs a new adapter and adds another divider decoration, so calling it twice
	 * would draw dividers twice.
	 */
	public void showReportList(String data){
		LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		relationReportRv.setLayoutManager(layoutManager);
		ArrayList<SampleReportList> sampleReportLists= JsonUtils.parseList(data,SampleReportList.class);
		adapter=new SampleReportAdapter(this,sampleReportLists);
		relationReportRv.setAdapter(adapter);
		ItemDividerDecoration itemDecoration = new ItemDividerDecoration(this, LinearLayoutManager.VERTICAL);
		itemDecoration.loadDivider(R.drawable.recycleview_divider);
		relationReportRv.addItemDecoration(itemDecoration);
	}

	/**
	 * Depends on adapter, so calling this before showReportList throws NullPointerException.
	 */
	public ArrayList<String> getSelectedItems(){
		return adapter.getSelectedList();
	}

	@Override
	public void showMessage(String msg) {
		DialogUtils.showMessage(this,msg);
	}

	@Override
	public void onReportsBound() {
		// restart HomePagerActivity in a fresh task after the reports are bound
		Intent intent=new Intent(this, HomePagerActivity.class);
		// CLEAR_TASK together with NEW_TASK removes every activity in the current task, this one
		// included, which is why finish() is never called here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		ToastUtils.show(this,"添加成功");
	}

	@Override
	public void onBindStart() {
		showLoadingDialog();
	}

	@Override
	public void onFinish() {
		hideLoadingDialog();
	}

	@OnClick(R.id.tv_relation_confirm)
	public void onViewClicked() {
		// Missing stored values fall back to empty strings and are passed to the presenter
		// unchanged.
		String userUuid=(String)SpUtils.get(this,"userUuid","");
		String tokenUuid=(String)SpUtils.get(this,"tokenUuid","");
		// An empty selection, or a null one, shows a prompt toast and sends nothing.
		// getSelectedItems is read afresh on each call.
		if (getSelectedItems()!=null&&getSelectedItems().size()>0){
			Gson gson=new Gson();
			// Gson turns the list into one JSON array string. For example, two selected entries a
			// and b become ["a","b"], and that string is sent as reportUuids.
			String reportUuids=gson.toJson(getSelectedItems());
			((BindReportsPresenter) presenter).bindReports(userUuid,tokenUuid,reportUuids);
		}else {
			ToastUtils.show(this,"请选择");
		}

	}
}
