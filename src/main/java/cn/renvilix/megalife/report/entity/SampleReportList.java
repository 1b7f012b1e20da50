/*
 * Holds a smaller set of report fields than ReportList, with examDate in place of inspectionDate
 * and no person, unit or URL data. Each field is a plain string with a getter and setter that do
 * no checks.
 */
package cn.renvilix.megalife.report.entity;

public class SampleReportList {

    private String reportUuid;
    private String sampleNumber;
    /**
     * Like the other fields, the date is kept as a raw string and is never parsed.
     */
    private String examDate;
    private String packageName;
    private String testState;

    public String getReportUuid() {
        return reportUuid;
    }

    public void setReportUuid(String reportUuid) {
        this.reportUuid = reportUuid;
    }

    public String getSampleNumber() {
        return sampleNumber;
    }

    public void setSampleNumber(String sampleNumber) {
        this.sampleNumber = sampleNumber;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getTestState() {
        return testState;
    }

    public void setTestState(String testState) {
        this.testState = testState;
    }
}
