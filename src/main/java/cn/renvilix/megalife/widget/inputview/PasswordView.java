/*
 * EditText limited to six digits by input type and a length filter. A TextWatcher reports every
 * text change to one optional listener in a fixed order: changed, then state, then cleared or
 * complete when they apply.
 */
package cn.renvilix.megalife.widget.inputview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框: 6 digits; the listener hears each change, and the code once all 6 are in.
 */
public class PasswordView extends EditText {
    /**
     * Used by both the length filter and the "all digits in" checks.
     */
    private static final int LENGTH = 6;
    private PasswordListener listener;

    public interface PasswordListener {
        void onPasswordChanged(String password);

        void onPasswordComplete(String password);

        void onPasswordStateChanged(String password, boolean isLock);

        void onPasswordCleared();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set from the layout, such as maxLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener, edits still happen but go unreported, and a listener set later
                // does not hear earlier text.
                if (listener == null) {
                    return;
                }
                String password = s.toString();
                listener.onPasswordChanged(password);
                // isLock is true exactly when all six digits are in.
                listener.onPasswordStateChanged(password, password.length() == LENGTH);
                // Typing the sixth digit of "123456" gives changed, state(true), then complete.
                // Deleting the last digit then gives changed and state(false) only. Clearing the
                // field adds cleared.
                if (password.isEmpty()) {
                    listener.onPasswordCleared();
                } else if (password.length() == LENGTH) {
                    listener.onPasswordComplete(password);
                }
            }
        });
    }

    /** Fills in a whole code, e.g. one read from an SMS. */
    public void setPassword(String password) {
        // setText passes through the length filter and the watcher as typing does, so "1234567"
        // becomes "123456" and triggers complete.
        setText(password);
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }
}
