/*
 * Quantity picker with a minus button, an editable number and a plus button. Button clicks and
 * typing all pass through one range check against the minimum and upperLimit(), the smaller of
 * maxValue and inventory. A number out of range raises warnings on OnInputNumberListener and
 * OnLimitListener and is then set back within range. Every accepted change reaches onInputChanged
 * and onAmountChange, tagged add, sub or input. The updating flag stops the field's own setText
 * from being taken as typing.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity picker of the shop dialogs and the cart: minus button, number, plus button. The number
 * stays between the minimum and the smaller of the buy maximum and the inventory. Setters return the
 * view so they can be chained.
 */
public class NumberPickerView extends LinearLayout {

    /** Change types given to {@link OnAmountChangeListener}. */
    public static final String CHANGE_ADD = "add";
    public static final String CHANGE_SUB = "sub";
    public static final String CHANGE_INPUT = "input";

    /** Warnings about a number out of range; implement those needed. */
    public interface OnInputNumberListener {
        /** Minus pressed at the minimum. */
        default void onWarningMinInput(int minValue) {
        }

        /** Plus pressed or typed above the inventory. */
        default void onWarningForInventory(int inventory) {
        }

        /** Plus pressed or typed above the buy maximum. */
        default void onWarningMaxInput(int maxValue) {
        }

        /** Above the maximum (inventory or buy maximum). */
        default void onExceedMax(int value) {
        }

        /** Below the minimum. */
        default void onBelowMin(int value) {
        }

        /** The number changed. */
        default void onInputChanged(int value) {
        }
    }

    /** Limits reached by the buttons. */
    public interface OnLimitListener {
        default void onReachMin(int value) {
        }

        default void onExceedMax(int value) {
        }

        default void onReachMax(int value) {
        }
    }

    public interface OnAmountChangeListener {
        /** @param changeType {@link #CHANGE_ADD}, {@link #CHANGE_SUB} or {@link #CHANGE_INPUT} */
        void onAmountChange(int amount, String changeType);
    }

    private final TextView minusView;
    private final EditText numberEdit;
    private final TextView plusView;
    /**
     * The range starts as 1 to Integer.MAX_VALUE and the number starts at 1. The setters below
     * change these limits without moving the current number.
     */
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;
    private int inventory = Integer.MAX_VALUE;
    private int currentValue = 1;
    private boolean leftButtonClickable = true;
    /**
     * True only while showValue writes the field, so afterTextChanged skips that write.
     */
    private boolean updating;
    private OnInputNumberListener inputListener;
    private OnLimitListener limitListener;
    private OnAmountChangeListener amountChangeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each button is a 28 dp square; the number field is 1.5 times as wide.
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
        // Nine digits fit in an int (999999999 is below 2147483647), so parseInt cannot overflow
        // on digits alone.
        numberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        numberEdit.setSingleLine(true);
        addView(numberEdit, new LayoutParams(size * 3 / 2, size));
        plusView = button("+");
        addView(plusView, new LayoutParams(size, size));

        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                subtract();
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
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
                // Without this guard, each setText in showValue would run onTyped again and fire a
                // second callback.
                if (!updating) {
                    onTyped(s.toString());
                }
            }
        });
        // Shows the starting number 1 without any callbacks, since no listener is set yet.
        showValue(currentValue);
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }

    /** The highest number allowed: the smaller of the buy maximum and the inventory. */
    private int upperLimit() {
        // Example: with a buy maximum of 10 and an inventory of 3, the limit is 3.
        return Math.min(maxValue, inventory);
    }

    /**
     * When inventory is the tighter limit (or equal), the warning is about inventory, otherwise
     * about the buy maximum. Example: max 10, inventory 3 gives onWarningForInventory(3), then
     * onExceedMax and onReachMax(3).
     */
    private void warnAboveMax(int value) {
        if (inputListener != null) {
            if (inventory <= maxValue) {
                inputListener.onWarningForInventory(inventory);
            } else {
                inputListener.onWarningMaxInput(maxValue);
            }
            inputListener.onExceedMax(value);
        }
        if (limitListener != null) {
            limitListener.onExceedMax(value);
            limitListener.onReachMax(upperLimit());
        }
    }

    private void add() {
        if (!isEnabled()) {
            return;
        }
        // At the limit, plus only warns and passes currentValue + 1 as the number that was asked
        // for; the value does not change.
        if (currentValue >= upperLimit()) {
            warnAboveMax(currentValue + 1);
            return;
        }
        changeTo(currentValue + 1, CHANGE_ADD);
    }

    private void subtract() {
        // A disabled view or setLeftButtonClickable(false) makes minus do nothing, with no
        // warning.
        if (!isEnabled() || !leftButtonClickable) {
            return;
        }
        // At the minimum, minus warns and passes currentValue - 1 as the number asked for. The
        // value stays the same.
        if (currentValue <= minValue) {
            if (inputListener != null) {
                inputListener.onWarningMinInput(minValue);
                inputListener.onBelowMin(currentValue - 1);
            }
            if (limitListener != null) {
                limitListener.onReachMin(minValue);
            }
            return;
        }
        changeTo(currentValue - 1, CHANGE_SUB);
    }

    private void onTyped(String text) {
        // An empty field is left as it is, so the user can delete the number and type a new one;
        // currentValue keeps its old value meanwhile.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int typed;
        try {
            typed = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Text that does not parse is taken as the upper limit, so it is handled like a number
            // at the top of the range.
            typed = upperLimit();
        }
        if (typed > upperLimit()) {
            warnAboveMax(typed);
            // The result never falls below minValue, even when the upper limit is lower. Example:
            // min 1 and inventory 0 give 1, not 0.
            changeTo(Math.max(minValue, upperLimit()), CHANGE_INPUT);
        } else if (typed < minValue) {
            if (inputListener != null) {
                inputListener.onWarningMinInput(minValue);
                inputListener.onBelowMin(typed);
            }
            changeTo(minValue, CHANGE_INPUT);
        } else if (typed != currentValue) {
            // The field is not rewritten here, so the typed text and the cursor stay as they are,
            // and only the state and callbacks change.
            currentValue = typed;
            refreshButtons();
            notifyChanged(CHANGE_INPUT);
        }
    }

    private void changeTo(int value, String changeType) {
        // The field is written first and the listeners are told after, so they see the new number.
        showValue(value);
        notifyChanged(changeType);
    }

    /**
     * Both listeners get currentValue, which is already updated.
     */
    private void notifyChanged(String changeType) {
        if (inputListener != null) {
            inputListener.onInputChanged(currentValue);
        }
        if (amountChangeListener != null) {
            amountChangeListener.onAmountChange(currentValue, changeType);
        }
    }

    /**
     * currentValue is updated before the field, so a read during the write sees the new number.
     */
    private void showValue(int value) {
        currentValue = value;
        updating = true;
        numberEdit.setText(String.valueOf(value));
        // Moves the cursor after the last digit, so the next key press adds to the end.
        numberEdit.setSelection(numberEdit.getText().length());
        updating = false;
        refreshButtons();
    }

    private void refreshButtons() {
        // The buttons are only dimmed, not disabled; add and subtract check the limits again and
        // give the warnings.
        boolean minusOn = isEnabled() && leftButtonClickable && currentValue > minValue;
        boolean plusOn = isEnabled() && currentValue < upperLimit();
        minusView.setAlpha(minusOn ? 1f : 0.4f);
        plusView.setAlpha(plusOn ? 1f : 0.4f);
    }

    // ---- limits ---------------------------------------------------------------------------------

    public NumberPickerView setMaxValue(int maxValue) {
        // The current number is not clamped here, so call setCurrentValue after changing a limit
        // if it may now be out of range.
        this.maxValue = maxValue;
        refreshButtons();
        return this;
    }

    public NumberPickerView setBuyMax(int buyMax) {
        return setMaxValue(buyMax);
    }

    public NumberPickerView setInventory(int inventory) {
        this.inventory = inventory;
        refreshButtons();
        return this;
    }

    public NumberPickerView setStock(int stock) {
        return setInventory(stock);
    }

    public NumberPickerView setCurrentInventory(int inventory) {
        return setInventory(inventory);
    }

    public NumberPickerView setMinValue(int minValue) {
        this.minValue = minValue;
        refreshButtons();
        return this;
    }

    public NumberPickerView setMinNum(int minNum) {
        return setMinValue(minNum);
    }

    public NumberPickerView setMinDefaultNum(int minNum) {
        return setMinValue(minNum);
    }

    /** Shows the number as it is, without callbacks. */
    public NumberPickerView setCurrentValue(int value) {
        // No clamping is done either, so a number outside the range is shown as given.
        showValue(value);
        return this;
    }

    public NumberPickerView setCurrentNum(int value) {
        return setCurrentValue(value);
    }

    /** The number shown (the minimum when the field is empty). */
    public int getNumText() {
        String text = numberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            // An empty field reads as the minimum, not as currentValue.
            return minValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Text that does not parse reads as the last accepted number.
            return currentValue;
        }
    }

    public NumberPickerView setLeftButtonClickable(boolean clickable) {
        leftButtonClickable = clickable;
        // Disabling minus also makes the minus view stop taking clicks, besides the check in
        // subtract.
        minusView.setClickable(clickable);
        refreshButtons();
        return this;
    }

    public NumberPickerView setEditable(boolean editable) {
        // Without focus the field cannot be typed into, but the buttons still change the number.
        numberEdit.setFocusable(editable);
        numberEdit.setFocusableInTouchMode(editable);
        numberEdit.setCursorVisible(editable);
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The field is disabled too, and the buttons are dimmed again, since refreshButtons
        // depends on isEnabled().
        super.setEnabled(enabled);
        numberEdit.setEnabled(enabled);
        refreshButtons();
    }

    // ---- listeners ------------------------------------------------------------------------------

    public NumberPickerView setOnInputNumberListener(OnInputNumberListener listener) {
        inputListener = listener;
        return this;
    }

    public NumberPickerView setOnLimitListener(OnLimitListener listener) {
        limitListener = listener;
        return this;
    }

    public NumberPickerView setOnAmountChangeListener(OnAmountChangeListener listener) {
        amountChangeListener = listener;
        return this;
    }
}
