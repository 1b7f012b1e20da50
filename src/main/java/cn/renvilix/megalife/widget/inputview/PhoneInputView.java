/*
 * EditText for phone numbers, capped at 11 characters, with its hint set in code. One optional
 * listener hears every text change, then cleared or complete when they apply. It also hears each
 * focus gain or loss together with the current text.
 */
package cn.renvilix.megalife.widget.inputview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 手机号输入框: up to 11 digits; the listener hears each change, and the number once all 11 are in.
 */
public class PhoneInputView extends EditText {
    private PhoneInputListener listener;

    public interface PhoneInputListener {
        void onPhoneNumChanged(String phoneNum);

        /**
         * @param phoneNum 不带任何特殊符号的 11位 手机号码
         */
        void onPhoneNumComplete(String phoneNum);

        void onPhoneFocusChanged(String phoneNum, boolean focus);

        void onPhoneInputCleared();
    }

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // Replaces any filters from the layout; pasting 13 characters keeps the first 11.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Set in code after the layout attributes are applied, so it takes the place of any hint
        // from the layout.
        setHint("请输入手机号");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String phoneNum = s.toString();
                // Changed always comes first, then at most one of cleared or complete. A
                // 10-character number gets only changed.
                listener.onPhoneNumChanged(phoneNum);
                if (phoneNum.isEmpty()) {
                    listener.onPhoneInputCleared();
                } else if (phoneNum.length() == 11) {
                    listener.onPhoneNumComplete(phoneNum);
                }
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    // Reports the current text on every focus gain and loss, whether or not the
                    // text is complete.
                    listener.onPhoneFocusChanged(getText().toString(), hasFocus);
                }
            }
        });
    }

    public void setPhoneInputListener(PhoneInputListener listener) {
        this.listener = listener;
    }

    /**
     * setText("") runs through the watcher, so the listener hears changed and then cleared.
     */
    public void clearInput() {
        setText("");
    }
}
