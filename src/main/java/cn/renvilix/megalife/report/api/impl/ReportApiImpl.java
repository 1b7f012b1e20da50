/*
 * Implements ReportApi with HttpUtils for the three remote calls and LitePal's DataSupport for the
 * local cache. Each remote call rebuilds the shared params map, sends it, and relays onSuccess,
 * onFailure and onError unchanged to the caller's callback, so callers receive the raw response
 * text. The cache is a ReportListDB table that holds the list as one raw string. cacheReportList
 * only inserts, so ReportListPresenter clears the table before each write.
 */
package cn.renvilix.megalife.report.api.impl;

import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.report.api.ReportApi;
import cn.renvilix.megalife.report.db.ReportListDB;
import cn.renvilix.megalife.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ReportApiImpl implements ReportApi {

    /**
     * Replaced with a fresh map at the start of every remote call, so entries from an earlier call
     * never carry into the next one.
     */
    private Map<String, String> params;

    /**
     * 获取报告列表
     */
    @Override
    public void fetchReportList(String userUuid, String tokenUuid, final RequestCallback callback) {
        params = new HashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        // Sends only userUuid and tokenUuid. The wrapper callback does no parsing, so the caller
        // receives exactly the text HttpUtils hands back.
        HttpUtils.get("https://app.api.service.example/report/getReportList", this.params,
                new RequestCallback() {
                    @Override
                    public void onSuccess(String repJson) {
                        callback.onSuccess(repJson);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    @Override
    public String getCachedReportList() {
        // Stays null when the table has no rows, for example before the first cacheReportList or
        // right after clearCachedReportList.
        String reportList = null;
        List<ReportListDB> listDB = DataSupport.findAll(ReportListDB.class);
        if (null != listDB && listDB.size() > 0) {
            // Reads only the first row. When the table is cleared before each write it holds a
            // single row, and that row is the latest list.
            reportList = listDB.get(0).getStrReportList();
        }
        return reportList;
    }

    @Override
    public void cacheReportList(String reportList) {
        ReportListDB listDb = new ReportListDB();
        listDb.setStrReportList(reportList);
        // Inserts a new row without removing old ones. Two writes without a clear in between leave
        // two rows, and getCachedReportList keeps returning the first.
        listDb.save();
    }

    @Override
    public void clearCachedReportList() {
        List<ReportListDB> listDB = DataSupport.findAll(ReportListDB.class);
        // The size check skips deleteAll when the table already holds no rows.
        if (null != listDB && listDB.size() > 0) {
            DataSupport.deleteAll(ReportListDB.class);
        }
    }

    @Override
    public void bindReportCard(String userUuid, String tokenUuid, String cardNumber, String cardPassword, final RequestCallback callback) {
        params = new HashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("cardNumber", cardNumber);
        // The card number and password are posted together with the user and token identifiers in
        // one parameter map.
        params.put("cardPassword", cardPassword);
        // bindReports posts to this same path. The two calls differ only in the parameters they
        // send.
        HttpUtils.post("https://app.api.service.example/report/newrelationreport", this.params,
                new RequestCallback() {
                    @Override
                    public void onSuccess(String repJson) {
                        callback.onSuccess(repJson);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void bindReports(String userUuid, String tokenUuid, String reportUuids, final RequestCallback callback) {
        params = new HashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        // All report ids travel as one string, so any joining of several ids has to happen in the
        // caller.
        params.put("reportUuids", reportUuids);
        HttpUtils.post("https://app.api.service.example/report/newrelationreport", this.params,
                new RequestCallback() {
                    @Override
                    public void onSuccess(String repJson) {
                        callback.onSuccess(repJson);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        callback.onFailure(errorMsg);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }
}
