/*
 * Holds the fields of one report list entry as plain mutable properties, each with a getter and
 * setter that neither validates nor converts the value.
 */
package cn.renvilix.megalife.report.entity;

/**
 * One entry of the report list, filled by JsonUtils.parseList from either the fetched response or
 * the cached copy.
 */
public class ReportList {

    private String reportUuid;
    private String sampleNumber;
    private String packageName;
    private String testName;
    /**
     * The only numeric field. It reads 0 until a value is set.
     */
    private int gender;
    /**
     * Birthday and both inspection fields are kept as unparsed strings, so any date handling is
     * left to the code that reads them.
     */
    private String birthday;
    private String inspectionDate;
    private String inspectionUnit;
    /**
     * A string rather than a number or enum, so the code that reads it must interpret the state
     * text itself.
     */
    private String testState;
    /**
     * Both URL fields hold addresses as given, with no checks on their format.
     */
    private String packageImgUrl;
    private String reportDetailUrl;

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

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    public void setInspectionDate(String inspectionDate) {
        this.inspectionDate = inspectionDate;
    }

    public String getInspectionUnit() {
        return inspectionUnit;
    }

    public void setInspectionUnit(String inspectionUnit) {
        this.inspectionUnit = inspectionUnit;
    }

    public String getTestState() {
        return testState;
    }

    public void setTestState(String testState) {
        this.testState = testState;
    }

    public String getPackageImgUrl() {
        return packageImgUrl;
    }

    public void setPackageImgUrl(String packageImgUrl) {
        this.packageImgUrl = packageImgUrl;
    }

    public String getReportDetailUrl() {
        return reportDetailUrl;
    }

    public void setReportDetailUrl(String reportDetailUrl) {
        this.reportDetailUrl = reportDetailUrl;
    }
}
