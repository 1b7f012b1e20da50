package cn.renvilix.megalife.report.view;

/**
 * Contract for a notice screen: show a message, toggle a loading indicator, and finish.
 */
public interface ReportNoticeView {

    void showMessage(String msg);

    void showLoading();

    void hideLoading();

    void onFinish();

}
