/*
 * Maps a LitePal table through DataSupport. Each instance is one row pairing a question uuid with
 * the answer text, and it is saved and queried through the methods DataSupport provides.
 */
package cn.renvilix.megalife.reservation.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal table of the questionnaire's answers, one row per answered question.
 */
public class SubmitReserContentDB extends DataSupport {

    private String questionUuid;
    private String answerText;

    public String getQuestionUuid() {
        return questionUuid;
    }

    public void setQuestionUuid(String questionUuid) {
        this.questionUuid = questionUuid;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
