/*
 * Simpler quantity input with minus, number field and plus, kept within [min, max]. Clicks, typing
 * and setNumber all go through applyNumber, which writes the field, dims the buttons and can call
 * the listener. The updating flag keeps that write from being read back as typing. Going above max
 * calls onMaxReached; going below min is set back to min silently.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity input: a minus button, an editable number and a plus button. The number stays within
 * [min, max]; a plus click or a typed number above max reports {@link NumberInputListener#onMaxReached}.
 */
public class NumberView extends LinearLayout {

    public interface NumberInputListener {
        /** The number changed by a click or by typing. */
        void onNumberChanged(NumberView view, int value);

        /** More than the maximum was asked for. */
        void onMaxReached(NumberView view, int maxValue);
    }

    private final TextView minusView;
    private final EditText numberEdit;
    private final TextView plusView;
    private int min = 1;
    private int max = Integer.MAX_VALUE;
    private int number = 1;
    private boolean updating;
    private NumberInputListener listener;

    public NumberView(Context context) {
        this(context, null);
    }

    public NumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());

        minusView = button("-");
        addView(minusView, new LayoutParams(size, size));
        numberEdit = new EditText(context);
        numberEdit.setBackground(null);
        numberEdit.setGravity(Gravity.CENTER);
        numberEdit.setPadding(0, 0, 0, 0);
        numberEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        numberEdit.setTextColor(Color.parseColor("#333333"));
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        numberEdit.setSingleLine(true);
        addView(numberEdit, new LayoutParams(size * 3 / 2, size));
        plusView = button("+");
        addView(plusView, new LayoutParams(size, size));

        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus at the minimum does nothing and calls no listener.
                if (number > min) {
                    applyNumber(number - 1, true);
                }
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus at the maximum leaves the number unchanged and reports max instead.
                if (number >= max) {
                    if (listener != null) {
                        listener.onMaxReached(NumberView.this, max);
                    }
                } else {
                    applyNumber(number + 1, true);
                }
            }
        });
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left empty, so the user can clear it and retype; number keeps
                // its old value.
                if (updating || TextUtils.isEmpty(s)) {
                    return;
                }
                int typed;
                try {
                    typed = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Text that does not parse becomes max, which is in range and is accepted as
                    // max.
                    typed = max;
                }
                if (typed > max) {
                    if (listener != null) {
                        listener.onMaxReached(NumberView.this, max);
                    }
                    // Example: with max 5, typing 9 reports onMaxReached(5), then shows 5 and
                    // reports onNumberChanged(5).
                    applyNumber(max, true);
                } else if (typed < min) {
                    applyNumber(min, true);
                } else if (typed != number) {
                    // The field is not rewritten, so the cursor stays where the user is typing.
                    number = typed;
                    refreshButtons();
                    if (listener != null) {
                        listener.onNumberChanged(NumberView.this, number);
                    }
                }
            }
        });
        // Shows the starting number 1 with no callback.
        applyNumber(number, false);
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }

    private void applyNumber(int value, boolean notify) {
        number = value;
        // The flag is set around setText so that afterTextChanged skips this write.
        updating = true;
        numberEdit.setText(String.valueOf(value));
        numberEdit.setSelection(numberEdit.getText().length());
        updating = false;
        refreshButtons();
        if (notify && listener != null) {
            listener.onNumberChanged(this, value);
        }
    }

    private void refreshButtons() {
        // Minus is really disabled at the minimum, not only dimmed.
        minusView.setEnabled(isEnabled() && number > min);
        plusView.setEnabled(isEnabled() && min <= max);
        minusView.setAlpha(minusView.isEnabled() ? 1f : 0.4f);
        // Plus is dimmed at max but stays clickable, so a click there can still call onMaxReached.
        plusView.setAlpha(number < max ? 1f : 0.4f);
    }

    public void setOnInputNumberListener(NumberInputListener listener) {
        this.listener = listener;
    }

    /** Sets the allowed range; the number is brought into it without a callback. */
    public void setRange(int min, int max) {
        this.min = min;
        // A negative max becomes 0. Example: setRange(1, 3) with the number at 5 shows 3 and calls
        // no listener.
        this.max = Math.max(0, max);
        if (number > this.max || number < this.min) {
            applyNumber(Math.max(this.min, Math.min(number, this.max)), false);
        } else {
            refreshButtons();
        }
    }

    public void setLimit(int min, int max) {
        setRange(min, max);
    }

    /**
     * @param value  the number to show
     * @param clamp  bring it into [min, max] first
     * @param notify tell the listener
     */
    public void setNumber(int value, boolean clamp, boolean notify) {
        if (clamp) {
            // Example: with range [1, 3], setNumber(7, true, …) shows 3 and setNumber(0, true, …)
            // shows 1.
            value = Math.max(min, Math.min(value, max));
        }
        applyNumber(value, notify);
    }

    public int getCurrentNumber() {
        return number;
    }

    public void hideKeyboard() {
        // The field loses focus before the keyboard is hidden, so its cursor goes away too.
        numberEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(numberEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        numberEdit.setEnabled(enabled);
        refreshButtons();
    }
}
