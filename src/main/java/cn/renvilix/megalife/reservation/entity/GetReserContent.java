/*
 * Holds one questionnaire question as a plain data object. It has only getters, so its fields are
 * filled from JSON, for example by the Gson parser in JsonUtils. A key missing from the JSON
 * leaves its field null.
 */
package cn.renvilix.megalife.reservation.entity;

import java.util.List;

/**
 * One questionnaire question. questionType "0" text, "1" gender, "3" free question, "4" pick one of
 * questionValues; optionState "1" required, "0" optional.
 */
public class GetReserContent {
    private String questionUuid;
    private String questionName;
    private String questionType;
    private String optionState;
    /**
     * The list of options a question of type "4" is answered from. It stays null when the JSON has
     * no questionValues key.
     */
    private List<QuestionValuesBean> questionValues;

    public String getQuestionUuid() {
        return questionUuid;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getOptionState() {
        return optionState;
    }

    public List<QuestionValuesBean> getQuestionValues() {
        return questionValues;
    }

    /**
     * One answer option: an id paired with its display name.
     */
    public static class QuestionValuesBean {
        private String optionId;
        private String optionName;

        public String getOptionId() {
            return optionId;
        }

        public String getOptionName() {
            return optionName;
        }
    }
}
