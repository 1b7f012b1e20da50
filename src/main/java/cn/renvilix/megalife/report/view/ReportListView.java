package cn.renvilix.megalife.report.view;

import cn.renvilix.megalife.report.entity.ReportList;

import java.util.List;

/**
 * 报告书列表界面
 */
public interface ReportListView {

    // 显示报告书列表
    void showReportList(List<ReportList> reportList);

    // 显示空布局
    void showEmpty();

    // 显示进度条
    void showProgress();

    // 隐藏进度条
    void hideProgress();

    // 请求报告书列表失败
    void onLoadFailed();

}
