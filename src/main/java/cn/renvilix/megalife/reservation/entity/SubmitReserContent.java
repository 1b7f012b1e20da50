package cn.renvilix.megalife.reservation.entity;

/**
 * One answer as sent in the answers parameter: the question and its answer text.
 */
public class SubmitReserContent {
    private String questionUuid;
    private String answerText;

    public void setQuestionUuid(String questionUuid) {
        this.questionUuid = questionUuid;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
