/*
 * Shows a dialog listing a product's name, brand, origin and weight, with one button that closes
 * it. create constructs and shows the dialog before returning it. setParameters writes into the
 * text views held by views, which createContentView assigns, so it can only be called once the
 * content view has been built. ParameterViews looks up the children by id, handles the close
 * click, and can release its references through close.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.dialog.base.BaseAnimDialog;

public class ShopLifeCommodityParameterDialog extends BaseAnimDialog {

    public ParameterViews views;

    /**
     * @param context 上下文
     */
    public ShopLifeCommodityParameterDialog(Context context) {
        super(context);
    }

    /**
     * @param activity 活动页面
     * @return 弹窗实例
     */
    public static ShopLifeCommodityParameterDialog create(Activity activity) {
        // show is called before returning, so callers get a visible dialog that they can fill with
        // setParameters.
        ShopLifeCommodityParameterDialog dialog = new ShopLifeCommodityParameterDialog(activity);
        dialog.show();
        return dialog;
    }

    /**
     * @param inflater 填充器
     * @return 内容视图
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        bindViews = false;
        // The views are inflated from the parameter layout with no parent, and their root becomes
        // the dialog content.
        views = new ParameterViews(inflater, null);
        return ParameterViews.getRoot(views);
    }

    /**
     * @param content 内容视图
     */
    @Override
    public void initViews(View content) {

    }

    /**
     * @param name   名称
     * @param brand  品牌
     * @param origin 原产地
     * @param weight 重量
     */
    public void setParameters(String name, String brand, String origin, String weight) {
        // TextUtils.isEmpty is true for both null and "", and either case shows "-" in place of
        // the value. The same rule applies to all four fields.
        if (TextUtils.isEmpty(name)) {
            ParameterViews.getNameText(views).setText("-");
        } else {
            ParameterViews.getNameText(views).setText(name);
        }
        if (TextUtils.isEmpty(brand)) {
            ParameterViews.getBrandText(views).setText("-");
        } else {
            ParameterViews.getBrandText(views).setText(brand);
        }
        if (TextUtils.isEmpty(origin)) {
            ParameterViews.getOriginText(views).setText("-");
        } else {
            ParameterViews.getOriginText(views).setText(origin);
        }
        if (TextUtils.isEmpty(weight)) {
            ParameterViews.getWeightText(views).setText("-");
        } else {
            ParameterViews.getWeightText(views).setText(weight);
        }
    }

    /**
     * Holds the four value texts and the close button, and handles the click that dismisses the
     * outer dialog.
     */
    public class ParameterViews implements View.OnClickListener, AutoCloseable {

        public View root;

        public AppCompatTextView nameText;

        public AppCompatTextView brandText;

        public AppCompatTextView originText;

        public AppCompatTextView weightText;

        public AppCompatTextView closeButton;

        public ParameterViews(View root) {
            this.root = root;
            nameText = root.findViewById(R.id.name_text);
            brandText = root.findViewById(R.id.brand_text);
            originText = root.findViewById(R.id.origin_text);
            weightText = root.findViewById(R.id.weight_text);
            // The close button is found under the confirm_button id.
            closeButton = root.findViewById(R.id.confirm_button);
            closeButton.setOnClickListener(this);
        }

        public ParameterViews(LayoutInflater inflater, ViewGroup viewGroup) {
            this(inflater.inflate(
                    R.layout.shop_group_product_parameter_dialog_content, viewGroup, false));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only that id dismisses the dialog, and any other view is ignored.
            if (R.id.confirm_button == id) {
                dismiss();
            }
        }

        @Override
        public void close() {
            // Clears every reference and detaches the click handler. After this the static getters
            // return null, so setParameters can no longer be used.
            root = null;
            nameText = null;
            brandText = null;
            originText = null;
            weightText = null;
            if (closeButton != null) {
                closeButton.setOnClickListener(null);
                closeButton = null;
            }
        }

        public static View getRoot(ParameterViews views) {
            return views.root;
        }

        public static AppCompatTextView getNameText(ParameterViews views) {
            return views.nameText;
        }

        public static AppCompatTextView getBrandText(ParameterViews views) {
            return views.brandText;
        }

        public static AppCompatTextView getOriginText(ParameterViews views) {
            return views.originText;
        }

        public static AppCompatTextView getWeightText(ParameterViews views) {
            return views.weightText;
        }
    }
}
