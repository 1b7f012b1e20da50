package cn.renvilix.megalife.report.view;

/**
 * Contract for the screen that binds reports: a loading indicator from onBindStart to onFinish,
 * a message, and onReportsBound once they are bound.
 */
public interface ReportNoticeView {

    void showMessage(String msg);

    void onReportsBound();

    void onBindStart();

    void onFinish();

}
