/*
 * Shows a payment dialog that displays an amount and lets the user pick WeChat or Alipay, then
 * reports the choice through PayCallback. The static factories set the amount, theme, offered pay
 * types and callback before showing the dialog. createContentView inflates the layout and builds a
 * PayViewHolder, which routes clicks on the close button, each option and the pay button.
 * initViews registers both indicators in a single-choice OptionController whose listener shows or
 * hides them, then calls updateAmount and reveals only the offered options. Pressing pay hands the
 * controller's selected type and the dialog to the callback, then dismisses.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.dialog.base.BaseAnimDialog;

import glong.libs.helper.OptionController;

import unnamed.PriceFormatter;

public class CheckPayDialog extends BaseAnimDialog {

    /**
     * 支付方式
     */
    public static enum ChoosePayType {

        WECHAT,
        ALIPAY,
    }

    /**
     * Receives the selected pay type and this dialog; it is called before the dialog dismisses
     * itself.
     */
    public interface PayCallback {
        void onPay(ChoosePayType payType, CheckPayDialog payDialog);
    }

    public CheckPayDialog(Context context) {
        super(context);
    }

    /**
     * Single-choice controller keyed by pay type, each item carrying its indicator view; it is
     * created in initViews, so it is null until then.
     */
    public OptionController<ChoosePayType, View> optionController;

    public PayViewHolder holder;

    /**
     * Picks the pay button background in updateAmount; createAndShow always sets it to false.
     */
    public boolean dark = false;

    public double amount;

    public PayCallback listener;

    /**
     * Object held for callers through getTag and setTag; nothing else in the dialog reads it.
     */
    public Object tag;

    /**
     * Fields are assigned before show(), which runs onCreate on first display, because initViews
     * and updateAmount read amount, dark and payTypes.
     */
    public static CheckPayDialog createAndShow(Context context, double amount, PayCallback listener) {
        CheckPayDialog dialog = new CheckPayDialog(context);
        dialog.amount = amount;
        dialog.listener = listener;
        dialog.dark = false;

        dialog.payTypes = new ChoosePayType[]{ChoosePayType.WECHAT, ChoosePayType.ALIPAY};
        dialog.show();
        return dialog;
    }

    public static CheckPayDialog createAndShowDark(Context context, double amount, boolean darkTheme, PayCallback listener) {
        CheckPayDialog dialog = new CheckPayDialog(context);
        dialog.amount = amount;
        dialog.listener = listener;
        dialog.dark = darkTheme;

        dialog.payTypes = new ChoosePayType[]{ChoosePayType.WECHAT, ChoosePayType.ALIPAY};
        dialog.show();
        return dialog;
    }

    /**
     * payTypes may be null, in which case no option is made visible and the default selection
     * falls back to WECHAT.
     */
    public static CheckPayDialog createAndShowWithTypes(Context context, double amount, boolean darkTheme, ChoosePayType[] payTypes, PayCallback listener) {
        CheckPayDialog dialog = new CheckPayDialog(context);
        dialog.amount = amount;
        dialog.listener = listener;
        dialog.dark = darkTheme;

        dialog.payTypes = payTypes;

        dialog.show();
        return dialog;
    }



    @Override
    public View createContentView(LayoutInflater inflater) {
        // The layout is inflated without a parent, and the holder is built here; initViews
        // dereferences holder, so it depends on this method running first.
        View view = inflater.inflate(2131493015, null);
        holder = new PayViewHolder(view);
        return view;
    }

    /**
     * Pay types offered to the user, read both by initViews to reveal options and by
     * defaultPayType to choose the initial selection.
     */
    public ChoosePayType[] payTypes;

    @Override
    public void initViews(View container) {

        optionController = new OptionController<>(OptionController.OptionType.SINGLE, false);

        optionController.addItemWithTag(ChoosePayType.WECHAT, holder.wechatIndicator);
        optionController.addItemWithTag(ChoosePayType.ALIPAY, holder.alipayIndicator);

        // The listener is set before updateAmount runs, so that the default pay type toggle
        // already shows its indicator.
        optionController.setListener(new OptionController.OptionListener<ChoosePayType, View>() {
            @Override
            public void onSelected(ChoosePayType tag, View option) {
                option.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeselected(ChoosePayType tag, View option) {
                option.setVisibility(View.GONE);
            }
        });

        updateAmount(this.amount);

        // only the offered pay types are shown
        ChoosePayType[] payTypes = this.payTypes;
        if (payTypes != null) {
            // Options are only made visible here, never hidden. With payTypes {ALIPAY}, only
            // alipayOption is touched and wechatOption keeps the visibility set in the layout.
            for (ChoosePayType payType : payTypes) {
                if (ChoosePayType.WECHAT.equals(payType)) {
                    holder.wechatOption.setVisibility(View.VISIBLE);
                }
                if (ChoosePayType.ALIPAY.equals(payType)) {
                    holder.alipayOption.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Needs initViews to have run. Every call reselects the default pay type (WeChat if offered,
     * else the first offered type), which replaces the user's earlier choice, then sets the
     * formatted price and the button background for the theme.
     */
    public void updateAmount(double amount) {
        this.amount = amount;
        optionController.toggleAndNotify(defaultPayType());
        holder.amountText.setText(PriceFormatter.format(getContext(), amount));
        if (dark) {
            holder.payNowButton.setBackgroundResource(2131231768);
        } else {
            holder.payNowButton.setBackgroundResource(2131231764);
        }
    }

    /**
     * Makes two passes: first, WECHAT wins wherever it appears; otherwise the first non-null entry
     * wins. For example, {ALIPAY, WECHAT} gives WECHAT and {null, ALIPAY} gives ALIPAY. A null,
     * empty or all-null array falls through to WECHAT.
     */
    private ChoosePayType defaultPayType() {
        if (payTypes != null) {
            for (ChoosePayType payType : payTypes) {
                if (ChoosePayType.WECHAT.equals(payType)) {
                    return ChoosePayType.WECHAT;
                }
            }
            for (ChoosePayType payType : payTypes) {
                if (payType != null) {
                    return payType;
                }
            }
        }
        return ChoosePayType.WECHAT;
    }

    /**
     * Reports whatever the controller has selected at the moment of the click, i.e. the last
     * toggle by the user or by updateAmount. The callback runs before dismiss, so it receives a
     * dialog that is still showing. With no listener the dialog only dismisses.
     */
    public final void onClickPayNow() {
        if (listener != null) {
            listener.onPay(optionController.getSelectedItem(), this);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the inherited flag already holds false while the
        // base onCreate runs.
        bindViews = false;
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the dialog's views, looked up once from the inflated layout, and routes their clicks.
     * As an inner class it calls the enclosing dialog's dismiss, optionController and
     * onClickPayNow.
     */
    public class PayViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatImageView closeButton;

        public View alipayIndicator;
        public View wechatIndicator;

        public LinearLayoutCompat alipayOption;
        public LinearLayoutCompat wechatOption;

        public AppCompatTextView payNowButton;

        public AppCompatTextView amountText;

        /**
         * The clickable views are dereferenced right away to set listeners, so the inflated layout
         * must contain iv_close, ll_wechat, ll_alipay and btn_pay_next.
         */
        public PayViewHolder(View view) {
            closeButton = view.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(this);

            amountText = view.findViewById(R.id.tv_price);

            wechatOption = view.findViewById(R.id.ll_wechat);
            wechatOption.setOnClickListener(this);
            wechatIndicator = view.findViewById(R.id.iv_sel_wechat);

            alipayOption = view.findViewById(R.id.ll_alipay);
            alipayOption.setOnClickListener(this);
            alipayIndicator = view.findViewById(R.id.iv_sel_alipay);

            payNowButton = view.findViewById(R.id.btn_pay_next);
            payNowButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Ids are matched in an if chain; a click from any other id does nothing.
            if (R.id.iv_close == id) {
                dismiss();
            } else if (R.id.ll_wechat == id) {
                // Selection goes through the controller, so its listener shows this option's
                // indicator and hides the other one.
                optionController.toggleAndNotify(ChoosePayType.WECHAT);
            } else if (R.id.ll_alipay == id) {
                optionController.toggleAndNotify(ChoosePayType.ALIPAY);
            } else if (R.id.btn_pay_next == id) {
                onClickPayNow();
            }
        }

        @Override
        public void close() {
            if (closeButton != null) {
                closeButton.setOnClickListener(null);
                closeButton = null;
            }

            amountText = null;

            if (wechatOption != null) {
                wechatOption.setOnClickListener(null);
                wechatOption = null;
            }

            wechatIndicator = null;

            if (alipayOption != null) {
                alipayOption.setOnClickListener(null);
                alipayOption = null;
            }

            alipayIndicator = null;

            if (payNowButton != null) {
                payNowButton.setOnClickListener(null);
                payNowButton = null;
            }
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
