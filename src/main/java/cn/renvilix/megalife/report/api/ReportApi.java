/*
 * Declares the report operations: three calls that answer through a RequestCallback, and three
 * that read, store or clear one locally cached report list string.
 */
package cn.renvilix.megalife.report.api;

import cn.renvilix.megalife.base.RequestCallback;

public interface ReportApi {

    String getCachedReportList();

    void cacheReportList(String reportList);

    void fetchReportList(String userUuid, String tokenUuid, RequestCallback callback);

    void bindReports(String userUuid, String tokenUuid, String reportUuids, RequestCallback callback);

    void bindReportCard(String userUuid, String tokenUuid, String cardNumber, String cardPassword, RequestCallback callback);

    void clearCachedReportList();
}
