/*
 * Shows the logistics details of one package: the courier name, the waybill number with a copy
 * button, and a step list of tracking entries, or a placeholder when there are no entries.
 * createContentView builds the ViewHolder, which inflates the layout, finds the views and wires
 * the copy button, and stores it in holder. initData then reads the package from the arguments and
 * fills those views, so createContentView must run before initData. The copy button puts the
 * waybill on the clipboard and reports success or failure with a toast.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.stepview.StepView;
import com.selsaro.wateraffairs.modules.mine.model.LogisticsPackageModel;

import glong.libs.util.Logger;

import unnamed.AndroidUtils;
import unnamed.ListUtils2;

/**
 * 物流状态详情页
 */
public class ShopLifeLogisticsDetailFragment extends BaseFragment {

    /**
     * The package is kept in a field and in the arguments Bundle, which a copy that the system
     * re-creates keeps. initData dereferences it, so it must be set before initData runs.
     */
    public static ShopLifeLogisticsDetailFragment newInstance(LogisticsPackageModel logisticsPackage) {
        ShopLifeLogisticsDetailFragment fragment = new ShopLifeLogisticsDetailFragment();
        fragment.logisticsPackage = logisticsPackage;
        Bundle arguments = new Bundle();
        arguments.putSerializable("logisticsPackage", logisticsPackage);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Set in createContentView and read by initData; it is null before the content view is built.
     */
    public ViewHolder holder;
    public LogisticsPackageModel logisticsPackage;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The package is read again from the arguments because a copy that the system re-creates
        // has a null field, while its arguments Bundle still holds the package; an instance not
        // built through newInstance has no arguments here.
        logisticsPackage = (LogisticsPackageModel) getArguments().getSerializable("logisticsPackage");
        // 设置物流数据
        ViewHolder.getStepView(holder).setBindViewListener(new StepView.OnBindViewListener() {
            @Override
            public void onBindView(TextView stepTitleText, TextView stepTimeText, View pointFlagView, Object stepData, int position) {
                // Only the first row gets the selected title colour; every other row uses the
                // unselected colour.
                if (position == 0) {
                    stepTitleText.setTextColor(getResources().getColor(R.color.step_view_title_color_selected));
                } else {
                    stepTitleText.setTextColor(getResources().getColor(R.color.step_view_title_color_unselected));
                }
                // The comparison is by reference, so only the exact object at the end of traces
                // matches; with traces [a, b, c], only row c hides its point flag.
                if (stepData == ListUtils2.getLast(logisticsPackage.traces)) {// 当前步骤在当前数据源集合中的位置是最后一条
                    pointFlagView.setVisibility(View.GONE);
                } else {
                    pointFlagView.setVisibility(View.VISIBLE);
                }
                
                // The cast holds because setData is given logisticsPackage.traces, whose items are
                // TracesBean objects.
                LogisticsPackageModel.TracesBean tracesBean = (LogisticsPackageModel.TracesBean) stepData;

                stepTitleText.setText(tracesBean.AcceptStation);
                stepTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                stepTimeText.setText(tracesBean.AcceptTime);
                stepTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                stepTimeText.setTextColor(getResources().getColor(R.color.step_view_title_color_unselected));
            }
        });

        ViewHolder.getExpressText(holder).setText(logisticsPackage.express);
        ViewHolder.getWaybillText(holder).setText(logisticsPackage.waybill);

        if (ListUtils2.isEmpty(logisticsPackage.traces)) {
            // inflateNoContentOf returns true only on the first inflation, so the hint text is set
            // once, when the placeholder is created.
            if (ViewHolder.inflateNoContentOf(holder)) {
                ViewHolder.getNoContentView(holder).setContent(getString(R.string.shoplife_logistics_hint));
            }
            ViewHolder.getStepView(holder).setVisibility(View.GONE);
        } else {
            // noContentView stays null until the stub has been inflated, so it is only hidden if
            // it already exists.
            if (ViewHolder.getNoContentView(holder) != null) {
                ViewHolder.getNoContentView(holder).setVisibility(View.GONE);
            }
            ViewHolder.getStepView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getStepView(holder).setData(logisticsPackage.traces);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        bindViewsEnabled = false;
        // The ViewHolder is assigned to holder inside the call, so initData can reach its views
        // later.
        return ViewHolder.getRootView(holder = new ViewHolder(inflater, container));
    }

    /**
     * An inner, non-static class, so onClick can use the fragment's getActivity, logisticsPackage,
     * showToast and tag.
     */
    public class ViewHolder implements View.OnClickListener {

        public ViewHolder(LayoutInflater layoutInflater, ViewGroup container) {
            // attachToRoot is false because the fragment returns the root itself from
            // createContentView.
            this(layoutInflater.inflate(R.layout.fragment_shoplife_logistics_detail, container, false));
        }

        public ViewHolder(View itemView) {
            rootView = itemView;
            expressText = itemView.findViewById(R.id.shoplife_logistics_detail_express_text);
            waybillText = itemView.findViewById(R.id.shoplife_logistics_detail_waybill_text);
            copyButton = itemView.findViewById(R.id.shoplife_logistics_detail_copy_btn);
            copyButton.setOnClickListener(this);
            noContentStub = itemView.findViewById(R.id.shoplife_logistics_detail_no_content_stub);
            stepView = itemView.findViewById(R.id.shoplife_logistics_detail_step_view);
        }

        public View rootView;
        public AppCompatTextView expressText;
        public AppCompatTextView waybillText;
        public AppCompatTextView copyButton;
        public CustomNoContentView noContentView;
        /**
         * Non-null only until inflateNoContent runs. A ViewStub can be inflated only once, so the
         * field is cleared afterwards to mark that the inflation has happened.
         */
        public ViewStub noContentStub;
        public StepView stepView;

        public static View getRootView(ViewHolder holder) {
            return holder.rootView;
        }

        public static StepView getStepView(ViewHolder holder) {
            return holder.stepView;
        }

        public static AppCompatTextView getExpressText(ViewHolder holder) {
            return holder.expressText;
        }

        public static AppCompatTextView getWaybillText(ViewHolder holder) {
            return holder.waybillText;
        }

        public static CustomNoContentView getNoContentView(ViewHolder holder) {
            return holder.noContentView;
        }

        public static boolean inflateNoContentOf(ViewHolder holder) {
            return holder.inflateNoContent();
        }

        /**
         * Returns true only on the first call; later calls find noContentStub null and return
         * false without touching the views.
         */
        public final boolean inflateNoContent() {
            if (noContentStub == null) return false;

            View root = noContentStub.inflate();
            noContentStub = null;
            noContentView = root.findViewById(R.id.layout_custom_no_content);
            return true;
        }

        @Override
        public void onClick(View v) {
            // The holder listens only to the copy button, but the id is still checked before
            // acting.
            if (R.id.shoplife_logistics_detail_copy_btn == v.getId()) {
                try {
                    // Any exception from the clipboard call is caught: the user sees the failure
                    // toast and the error is logged under the fragment's tag.
                    AndroidUtils.copyToClipboard(getActivity(), logisticsPackage.waybill);
                    showToast(getString(R.string.shoplife_logistics_copy_success));
                } catch (Exception e) {
                    showToast(getString(R.string.system_copy_failure));
                    Logger.errorWithThrowable(tag, e);
                }
            }
        }
    }

    public static LogisticsPackageModel getLogisticsPackage(ShopLifeLogisticsDetailFragment fragment) {
        return fragment.logisticsPackage;
    }

    public static String getLogTag(ShopLifeLogisticsDetailFragment fragment) {
        return fragment.tag;
    }
}
