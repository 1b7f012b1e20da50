/*
 * Maps the cached report list onto a LitePal table as one raw string per row, with id serving as
 * LitePal's row key.
 */
package cn.renvilix.megalife.report.db;

import org.litepal.crud.DataSupport;

public class ReportListDB extends DataSupport {

    private int id;
    private String strReportList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStrReportList() {
        return strReportList;
    }

    public void setStrReportList(String strReportList) {
        this.strReportList = strReportList;
    }
}
