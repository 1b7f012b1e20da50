/*
 * RecyclerView adapter for a reservation questionnaire, one row per GetReserContent question. Text
 * answers are not kept in memory: each edit is written to the SubmitReserContentDB table through
 * LitePal, and the stored answer is reloaded when a row is bound. Choice rows pass their TextView
 * and question id to the OnQuestionClickListener. collectAnswers reads the table back, in question
 * order, to build the submit list. setListener must be called before any choice row is clicked.
 */
package cn.renvilix.megalife.reservation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.reservation.db.SubmitReserContentDB;
import cn.renvilix.megalife.reservation.entity.GetReserContent;
import cn.renvilix.megalife.reservation.entity.SubmitReserContent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {
    /**
     * getItemCount treats null as empty, but every other method indexes into this list directly.
     */
    private ArrayList<GetReserContent> questions;
    private Context context;
    /**
     * collectAnswers only ever sets this to false, so a caller must set it true before collecting
     * to learn whether every required question was answered.
     */
    private boolean allFilled;
    private OnQuestionClickListener listener;



    public ContentAdapter(Context context, ArrayList<GetReserContent> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setAllFilled(boolean allFilled) {
        this.allFilled = allFilled;
    }

    public boolean isAllFilled() {
        return this.allFilled;
    }

    /**
     * 从数据库中取出问卷答案
     *
     * @return 用于提交的的答案
     */
    public List<SubmitReserContent> collectAnswers() {
        // Questions with no stored record are skipped, so the list can be shorter than questions.
        // For example, 3 questions with answers to the first and third give 2 items.
        List<SubmitReserContent> list = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            SubmitReserContent submitReserContent = new SubmitReserContent();
            GetReserContent getReserContent = questions.get(i);
            // LitePal binds the uuid to the ? placeholder.
            List<SubmitReserContentDB> byQuestionUuid = DataSupport.where("questionUuid = ? ", getReserContent.getQuestionUuid()).
                    find(SubmitReserContentDB.class);
            if (byQuestionUuid != null && byQuestionUuid.size() > 0) {
                // Only the first record is used. The text watchers delete before saving, so they
                // leave at most one record per question.
                SubmitReserContentDB submitReserContentDB = byQuestionUuid.get(0);
                submitReserContent.setQuestionUuid(submitReserContentDB.getQuestionUuid());
                submitReserContent.setAnswerText(submitReserContentDB.getAnswerText());
                list.add(submitReserContent);
            } else {
                // optionState "1" marks a required question and "0" an optional one, as the hints
                // in bindHolder show.
                if ("1".equals(getReserContent.getOptionState())) {
                    allFilled = false;
                }
            }

        }
        return list;
    }

    /**
     * questionType "0", "1", "3" and "4" map to the same int. "2" and any other value, null included,
     * map to 9, which is laid out like type 0.
     */
    @Override
    public int getItemViewType(int position) {
        GetReserContent getReserContent = questions.get(position);
        return "0".equals(getReserContent.getQuestionType()) ? 0 :
                "1".equals(getReserContent.getQuestionType()) ? 1 :
                        "2".equals(getReserContent.getQuestionType()) ? 9 :
                                "3".equals(getReserContent.getQuestionType()) ? 3 :
                                        "4".equals(getReserContent.getQuestionType()) ? 4 : 9;
    }

    @Override
    public ContentAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ContentAdapter.ContentViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * @return 不同种类的view
     */
    public ContentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Types 0 and 9 share the text-entry layout, and 1 and 4 share the chooser layout.
        if (viewType == 0 || viewType == 9) {
            view = LayoutInflater.from(context).inflate(R.layout.reser_content_edit_item, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.reser_content_sex_item, parent, false);
        } else if (viewType == 2) {

        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.reser_content_question_item, parent, false);
        } else if (viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.reser_content_sex_item, parent, false);
        }
        // The holder looks up every id. Views absent from the inflated layout stay null, so
        // bindHolder touches only the fields of the branch that matches viewType.
        return new ContentViewHolder(view);
    }

    /**
     * 绑定对应的数据
     */
    public void bindHolder(final ContentViewHolder holder, final int position) {
        final GetReserContent question = questions.get(position);
        String state = question.getOptionState();
        // Recomputed from position, so it matches the type createHolder used for this holder.
        int viewType = getItemViewType(position);
        if (viewType == 0 || viewType == 9) {
            holder.editNameText.setText(question.getQuestionName() + "     ");
            if ("1".equals(state)) {
                holder.editContent.setHint("请输入");
            } else if ("0".equals(state)) {
                holder.editContent.setHint("请输入（选填）");
            }
            // A reused row drops its earlier question's watcher and shows this question's answer.
            holder.editContent.removeTextChangedListener(holder.watcher);
            // The saved answer is restored before the new watcher is attached, so this setText
            // does not rewrite the database.
            holder.editContent.setText(savedAnswer(question.getQuestionUuid()));
            holder.editContent.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each change replaces the question's record: any existing one is deleted,
                    // then the full current text is saved. Empty text leaves no record, which
                    // collectAnswers treats as unanswered.
                    List<SubmitReserContentDB> byQuestionUuid = DataSupport.where("questionUuid = ? ", question.getQuestionUuid()).
                            find(SubmitReserContentDB.class);
                    if (byQuestionUuid != null && byQuestionUuid.size() > 0) {
                        DataSupport.deleteAll(SubmitReserContentDB.class, "questionUuid = ?", question.getQuestionUuid());
                    }
                    if (charSequence.toString() != null && !"".equals(charSequence.toString())) {
                        SubmitReserContentDB submitReserContentDB = new SubmitReserContentDB();
                        submitReserContentDB.setQuestionUuid(question.getQuestionUuid());
                        submitReserContentDB.setAnswerText(charSequence.toString());
                        submitReserContentDB.save();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        } else if (viewType == 1) {
            holder.sexNameText.setText(question.getQuestionName());
            holder.sexLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is expected to show the chosen value in sexContentText. A null
                    // listener makes this click throw.
                    listener.onQuestionClick(holder.sexContentText, question.getQuestionUuid());
                }
            });
            // Binding a type-1 row saves a default answer record for the question without waiting
            // for a click.
            SubmitReserContentDB submitReserContentDB = new SubmitReserContentDB();
            submitReserContentDB.setQuestionUuid(question.getQuestionUuid());
            submitReserContentDB.setAnswerText("男");
            submitReserContentDB.save();
        } else if (viewType == 2) {
        } else if (viewType == 3) {
            holder.questionNameText.setText(question.getQuestionName());
            if ("1".equals(state)) {
                holder.questionContent.setHint("请回答问题");
            } else if ("0".equals(state)) {
                holder.questionContent.setHint("请回答问题（选填）");
            }
            // Same swap as the text rows: detach the previous watcher, restore this question's
            // answer, then attach a watcher bound to this question.
            holder.questionContent.removeTextChangedListener(holder.watcher);
            holder.questionContent.setText(savedAnswer(question.getQuestionUuid()));
            holder.questionContent.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    List<SubmitReserContentDB> byQuestionUuid = DataSupport.where("questionUuid = ? ", question.getQuestionUuid()).
                            find(SubmitReserContentDB.class);
                    if (byQuestionUuid != null && byQuestionUuid.size() > 0) {
                        DataSupport.deleteAll(SubmitReserContentDB.class, "questionUuid = ?", question.getQuestionUuid());
                    }
                    if (charSequence.toString() != null && !"".equals(charSequence.toString())) {
                        SubmitReserContentDB submitReserContentDB = new SubmitReserContentDB();
                        submitReserContentDB.setQuestionUuid(question.getQuestionUuid());
                        submitReserContentDB.setAnswerText(charSequence.toString());
                        submitReserContentDB.save();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

        } else if (viewType == 4) {
            final String questionUuid = question.getQuestionUuid();
            final List<GetReserContent.QuestionValuesBean> showList = question.getQuestionValues();
            holder.sexNameText.setText(question.getQuestionName());
            // Cleared on every bind, so a recycled row does not show another question's choice.
            holder.sexContentText.setText("");
            holder.sexLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The question's value options are passed along for the listener to choose
                    // from.
                    listener.onQuestionClick(holder.sexContentText, questionUuid, showList);
                }
            });
        }

    }

    /**
     * The stored answer of a question, or "" when it has none.
     */
    private String savedAnswer(String questionUuid) {
        List<SubmitReserContentDB> byQuestionUuid = DataSupport.where("questionUuid = ? ", questionUuid).find(SubmitReserContentDB.class);
        // When several records exist, the first one's text is returned.
        return byQuestionUuid != null && byQuestionUuid.size() > 0 ? byQuestionUuid.get(0).getAnswerText() : "";
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView editIcon;
        private TextView editNameText;
        private EditText editContent;
        private RelativeLayout sexLayout;
        private ImageView sexIcon;
        private TextView sexNameText;
        private TextView sexContentText;
        private TextView questionNameText;
        private EditText questionContent;
        /**
         * The watcher now attached to this row's EditText, kept so the next bind can remove it.
         * Without that, a recycled row would keep writing into an earlier question's record.
         */
        private TextWatcher watcher;

        public ContentViewHolder(View itemView) {
            super(itemView);
            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit_item);
            editNameText = (TextView) itemView.findViewById(R.id.tv_edit_name_item);
            editContent = (EditText) itemView.findViewById(R.id.et_content_item);
            sexLayout = (RelativeLayout) itemView.findViewById(R.id.sex_layout);
            sexIcon = (ImageView) itemView.findViewById(R.id.iv_sex_item);
            sexNameText = (TextView) itemView.findViewById(R.id.tv_sex_name_item);
            sexContentText = (TextView) itemView.findViewById(R.id.tv_sex_content);
            questionNameText = (TextView) itemView.findViewById(R.id.tv_question_name_item);
            questionContent = (EditText) itemView.findViewById(R.id.et_question_content_item);
        }
    }

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    /**
     * The overload without options is used by type-1 rows, the one with options by type-4 rows.
     */
    public interface OnQuestionClickListener {
        void onQuestionClick(TextView textView, String id);

        void onQuestionClick(TextView textView, String questionUuid, List<GetReserContent.QuestionValuesBean> show);
    }

}
