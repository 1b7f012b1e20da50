/*
 * Shows a list of questions, each with an editable answer box, and keeps every answer in the
 * matching ReserFillIn object as the user types. Binding a row swaps its TextWatcher, so typing
 * writes to the question at that row's bound position. collectAnswers turns the stored answers, in
 * question order, into SubmitReserContent items for submission.
 */
package cn.renvilix.megalife.reservation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.reservation.entity.ReserFillIn;
import cn.renvilix.megalife.reservation.entity.SubmitReserContent;
import cn.renvilix.megalife.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReserFillInAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Both fields point to the list given to the constructor. Answers written through fillInList
     * are therefore the same objects that questions reads back when a row is bound again.
     */
    private List<ReserFillIn> questions,fillInList;

    public ReserFillInAdapter(Context context,List<ReserFillIn> questions) {
        this.context=context;
        this.questions=questions;
        this.fillInList=questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((FillInHolder)holder),position);
    }

    @Override
    public int getItemCount() {
        return questions==null?0:questions.size();
    }

    public FillInHolder createHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.reser_fill_in_item,parent,false);
        return new FillInHolder(view);
    }

    public void bindHolder(FillInHolder holder, final int position){
        final ReserFillIn question=questions.get(position);
        holder.questionText.setText(question.getQuestion());
        holder.companyText.setText(question.getCompany());
        holder.contentEdit.setHint(question.getPlaceHolder());

        // A reused row drops its earlier question's watcher and shows this question's answer.
        holder.contentEdit.removeTextChangedListener(holder.watcher);
        // The text is set before the new watcher is added, so this programmatic change is not
        // written back as if the user had typed it.
        holder.contentEdit.setText(question.getFillContent());
        holder.contentEdit.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change replaces the whole stored answer with the box's current text.
                fillInList.get(position).setFillContent(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Builds one SubmitReserContent per question, pairing its uuid with its answer. The first
     * empty or null answer shows a toast naming that question and makes the method return null
     * instead of a list, so callers must treat null as not ready to submit. With no questions it
     * returns an empty list.
     */
    public List<SubmitReserContent> collectAnswers(){
        List<SubmitReserContent> contents=new ArrayList<>();
        for (int i=0;i<fillInList.size();i++){
            SubmitReserContent content=new SubmitReserContent();
            ReserFillIn fillIn=fillInList.get(i);
            content.setQuestionUuid(fillIn.getQuestionUuid());
            content.setAnswerText(fillIn.getFillContent());
            contents.add(content);

            if(TextUtils.isEmpty(fillIn.getFillContent())){
                ToastUtils.show(context,"请填写"+fillIn.getQuestion());
                contents=null;
                break;
            }
        }
        return contents;
    }

    public class FillInHolder extends RecyclerView.ViewHolder{
        private TextView questionText;
        private EditText contentEdit;
        private TextView companyText;
        /**
         * The watcher currently attached to contentEdit, kept so the next bind can detach it
         * before reusing the row.
         */
        private TextWatcher watcher;
        public FillInHolder(View itemView) {
            super(itemView);
            questionText=((TextView) itemView.findViewById(R.id.fill_in_question_item));
            contentEdit= ((EditText)itemView.findViewById(R.id.et_fill_in_content_item));
            companyText= ((TextView) itemView.findViewById(R.id.tv_fill_in_company_item));
        }
    }

}
