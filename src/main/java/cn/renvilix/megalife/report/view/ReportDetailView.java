/*
 * Callbacks a report detail screen implements for card binding results and the detail loading
 * indicator.
 */
package cn.renvilix.megalife.report.view;

/**
 * 报告书详情界面
 */
public interface ReportDetailView {

    void showBindFailure(String msg);

    void onCardBound(String data);

    void showDetailLoading();

    void hideDetailLoading();

}
