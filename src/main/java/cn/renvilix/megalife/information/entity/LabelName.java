/*
 * Plain data holder that pairs a label's uuid with its display name, with a getter and setter for
 * each.
 */
package cn.renvilix.megalife.information.entity;

public class LabelName {
    private String labelUuid;
    private String labelName;

    public String getLabelUuid() {
        return labelUuid;
    }

    public void setLabelUuid(String labelUuid) {
        this.labelUuid = labelUuid;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
