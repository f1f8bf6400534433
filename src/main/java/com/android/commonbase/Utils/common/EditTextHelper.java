/*
 * Keeps a clear button in step with one EditText and forwards the field's text and focus events.
 * The constructor installs a TextWatcher, a focus listener and, when there is a clear view, a
 * click handler. Each event first recomputes the clear view's visibility and then calls the
 * caller's listener if one is set. Clearing goes through setText(""), which fires
 * afterTextChanged, so a click also reports "" and hides the button.
 */
package com.android.commonbase.Utils.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Reports every text change of a field and manages its clear button: visible while the focused
 * field has text, a click empties the field. Nothing is reported at construction.
 */
public class EditTextHelper {
    private final EditText editText;
    private final View clearView;
    private OnTextChangedListener textListener;
    private OnFocusChangeListener focusListener;

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    public interface OnFocusChangeListener {
        void onFocusChange(String text, boolean hasFocus);
    }

    public EditTextHelper(EditText editText, View clearView) {
        this.editText = editText;
        this.clearView = clearView;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearView();
                if (textListener != null) textListener.onTextChanged(s.toString());
            }
        });
        // This replaces any focus listener set earlier on the EditText, because a view holds only
        // one, so callers register through setOnFocusChangeListener of this class instead.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearView();
                if (focusListener != null) focusListener.onFocusChange(EditTextHelper.this.editText.getText().toString(), hasFocus);
            }
        });
        if (clearView != null) {
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditTextHelper.this.editText.setText("");
                }
            });
        }
    }

    /**
     * A later call replaces the earlier listener, and null stops the reports.
     */
    public void setOnTextChangedListener(OnTextChangedListener listener) {
        textListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    private void updateClearView() {
        if (clearView == null) return;
        // Example: text "ab" on an unfocused field hides the button; giving the field focus shows
        // it.
        boolean show = editText.hasFocus() && editText.getText().length() > 0;
        // INVISIBLE rather than GONE, so the layout keeps the button's space and the field does
        // not shift when it appears or hides.
        clearView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
