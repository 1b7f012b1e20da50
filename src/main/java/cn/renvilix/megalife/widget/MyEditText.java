/*
 * FrameLayout holding a single EditText made in code, which takes its hint and inputType from the
 * layout attributes and fills the width. Callers reach the field only through getEditText.
 */
package cn.renvilix.megalife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * An input row around one EditText; the layout gives its android:hint and android:inputType.
 */
public class MyEditText extends FrameLayout {
    private final EditText editText;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes below follow this array's order: 0 is hint, 1 is inputType.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        editText = new EditText(context);
        editText.setHint(a.getText(0));
        // Without android:inputType in the layout, the field takes plain text.
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // The TypedArray is recycled once both values are read and is not used afterwards.
        a.recycle();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }
}
