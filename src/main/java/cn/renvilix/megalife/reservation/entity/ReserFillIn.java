package cn.renvilix.megalife.reservation.entity;

/**
 * One question of the examinee form. fillContent is the answer typed on this device.
 */
public class ReserFillIn {
    private String questionUuid;
    private String question;
    private String company;
    private String placeHolder;
    private String fillContent;

    public String getQuestionUuid() {
        return questionUuid;
    }

    public String getQuestion() {
        return question;
    }

    public String getCompany() {
        return company;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public String getFillContent() {
        return fillContent;
    }

    public void setFillContent(String fillContent) {
        this.fillContent = fillContent;
    }
}
