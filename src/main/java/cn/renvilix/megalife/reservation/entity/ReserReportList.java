/*
 * Plain string bean for one report entry tied to a subscribe task, with getters and setters only.
 * actionState is free text, and nothing here limits which values it may take.
 */
package cn.renvilix.megalife.reservation.entity;

public class ReserReportList {

    private String reportUuid;
    private String actionState;
    /**
     * Has the same name as the subscribeTaskUuid extra that ReserAssessActivity uses to load a
     * detail.
     */
    private String subscribeTaskUuid;
    private String packageName;
    private String testName;

    public String getReportUuid() {
        return reportUuid;
    }

    public void setReportUuid(String reportUuid) {
        this.reportUuid = reportUuid;
    }

    public String getActionState() {
        return actionState;
    }

    public void setActionState(String actionState) {
        this.actionState = actionState;
    }

    public String getSubscribeTaskUuid() {
        return subscribeTaskUuid;
    }

    public void setSubscribeTaskUuid(String subscribeTaskUuid) {
        this.subscribeTaskUuid = subscribeTaskUuid;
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
}
