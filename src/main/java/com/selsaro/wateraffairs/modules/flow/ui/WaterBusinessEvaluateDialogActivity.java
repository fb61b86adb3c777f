/*
 * Shows a dialog-style screen anchored at the bottom, used to rate a business record with one of
 * five grades (50 down to 10) plus optional suggestion and content text, or to view an evaluation
 * already made. start hands the FlowRecordEvaluateModel to onCreate through the static
 * pendingModel, and a non-empty model id switches the screen to read-only. EvaluateViewHolder
 * inflates the layout, finds the controls and routes their clicks. A single-choice
 * OptionController tracks the grade. submitEvaluation checks the suggestion and passes the form to
 * WaterBusinessEvaluateViewModel, whose answer comes back through resultLiveData to
 * onSubmitResult.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordEvaluateModel;
import com.selsaro.wateraffairs.modules.flow.vm.WaterBusinessEvaluateViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.helper.OptionController;
import glong.libs.util.EventLiveData;

import unnamed.EditableUtils;
import unnamed.TextDigest;

/**
 * 业务办理记录-评价
 */
public class WaterBusinessEvaluateDialogActivity extends BaseActivity {
    public WaterBusinessEvaluateViewModel viewModel;
    /**
     * Maps each grade option view to its tag of 50, 40, 30, 20 or 10; getSelectedTag supplies the
     * grade on submit.
     */
    public OptionController<CheckedTextView, Integer> gradeController;

    public FlowRecordEvaluateModel evaluateModel;

    public EvaluateViewHolder holder;
    /**
     * Receives the submit outcome from the view model; it is observed only in editable mode.
     */
    public final EventLiveData<Boolean> resultLiveData = new EventLiveData<>();

    public final TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            // Shows how many characters are left out of 500; for example, 120 typed characters
            // show 380.
            holder.countText.setText(String.valueOf(500 - len));
        }
    };

    /**
     * 保存传递过来的参数，在{@link #onCreate(Bundle)}中取出
     */
    public static FlowRecordEvaluateModel pendingModel;

    /**
     * 显示评价，模型数据中的{@link FlowRecordEvaluateModel#id}不为空时仅查看评价
     *
     * @param sender      上下文
     * @param model       {@link FlowRecordEvaluateModel}
     * @param requestCode 请求码
     */
    public static void start(Activity sender, FlowRecordEvaluateModel model, int requestCode) {
        // The model travels in a static field rather than in the intent, so it lasts only until
        // the next onCreate reads it and is gone if the process restarts.
        Intent intent = new Intent(sender, WaterBusinessEvaluateDialogActivity.class);
        pendingModel = model;
        sender.startActivityForResult(intent, requestCode);
        //设置入场出场动画
        sender.overridePendingTransition(R.anim.water_dialog_enter, R.anim.water_dialog_out);
    }

    public final void setupWindow() {
        Window window = getWindow();
        // Clearing the decor padding and setting full width, wrap-content height and bottom
        // gravity makes the window sit as a sheet along the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public final boolean isReadOnly() {
        // A non-empty id means the evaluation already exists, so the screen only displays it;
        // evaluateModel must be non-null, which onCreate ensures before any call here.
        return !TextUtils.isEmpty(evaluateModel.id);
    }

    @Override
    public void finish() {
        // Applying the same transition here gives every close path, including the close button and
        // a successful submit, the dialog exit animation.
        super.finish();
        overridePendingTransition(R.anim.water_dialog_enter, R.anim.water_dialog_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The static is read and cleared before anything else so a later launch never reuses this
        // model.
        this.evaluateModel = pendingModel;
        pendingModel = null;

        // These flags are assigned before super.onCreate so they are already set while the base
        // onCreate runs; views are bound by EvaluateViewHolder instead.
        this.immersionBarEnabled = false;
        this.bindViewsEnabled = false;
        this.swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        // Finishing here, before holder and gradeController exist, is why onDestroy null-checks
        // both.
        if (this.evaluateModel == null) {
            /*
            没有得到预期的结果，那么直接退出页面，否则直接使用会崩溃
             */
            finish();
            return;
        }
        // The holder sets the content view itself, so it must come after super.onCreate and before
        // any use of its views.
        this.holder = new EvaluateViewHolder(this);
        this.viewModel = createViewModel(WaterBusinessEvaluateViewModel.class);
        setupWindow();
        this.gradeController = new OptionController<>(OptionController.OptionType.SINGLE, false);
        // Each option is registered with its grade as tag; the listener below copies selection
        // into the views' checked state.
        gradeController.addItemWithTag(holder.optionFifty, 50);
        gradeController.addItemWithTag(holder.optionForty, 40);
        gradeController.addItemWithTag(holder.optionThirty, 30);
        gradeController.addItemWithTag(holder.optionTwenty, 20);
        gradeController.addItemWithTag(holder.optionTen, 10);
        gradeController.setListener(new OptionController.OptionListener<CheckedTextView, Integer>() {
            @Override
            public void onSelected(CheckedTextView item, Integer tag) {
                item.setChecked(true);
            }

            @Override
            public void onDeselected(CheckedTextView item, Integer tag) {
                item.setChecked(false);
            }
        });
        this.holder.contentEdit.addTextChangedListener(contentWatcher);
        if (isReadOnly()) {
            // Read-only mode disables editing, selects the stored grade and turns the submit
            // button into a closed-style control; submitEvaluation then just finishes.
            holder.submitView.setBackgroundResource(R.drawable.shape_selector_common_small_gray_bg);
            holder.submitView.setText(R.string.evaluate_result_closed);
            gradeController.toggle(null, evaluateModel.grade, true);

            holder.suggestEdit.setEnabled(false);
            holder.contentEdit.setEnabled(false);
            // In this mode the first field is filled from evaluateModel.phone.
            holder.suggestEdit.setText(evaluateModel.phone);
            // A stored suggestion is shown as scrollable text in place of the content editor;
            // without one, the disabled editor stays visible.
            if (TextUtils.isEmpty(evaluateModel.suggest)) {
                holder.scrollView.setVisibility(View.GONE);
                holder.contentEdit.setVisibility(View.VISIBLE);
            } else {
                holder.scrollView.setVisibility(View.VISIBLE);
                holder.suggestText.setText(evaluateModel.suggest);
                holder.contentEdit.setVisibility(View.GONE);
            }
            holder.countText.setVisibility(View.GONE);

        } else {
            holder.scrollView.setVisibility(View.GONE);
            // The result observer is registered only in editable mode, so onSubmitResult never
            // runs on a read-only screen.
            resultLiveData.observe(this, this::onSubmitResult);
            holder.submitView.setBackgroundResource(R.drawable.shape_selector_common_small_bg);
            holder.submitView.setText(R.string.evaluate_submit);
            // New evaluations start with the 50 option selected.
            gradeController.toggleAndNotify(holder.optionFifty);
        }
        // Separate analytics events record whether the screen was opened to view or to write an
        // evaluation.
        if (isReadOnly()) {
            MobclickAgent.onEvent(getHostActivity(), "4287", "查看评价");
        } else {
            MobclickAgent.onEvent(getHostActivity(), "4285", "我要评价");
        }

    }

    @Override
    public void onDestroy() {
        // Both may be null when onCreate finished early because the model was missing.
        if (gradeController != null) {
            gradeController.setListener(null);
        }
        if (holder != null) {
            holder.contentEdit.removeTextChangedListener(contentWatcher);
        }
        super.onDestroy();
    }

    public final void submitEvaluation() {
        if (isReadOnly()) {
            finish();
            return;
        }
        // grade is whichever tag is selected, which is 50 unless the user picked another.
        int grade = gradeController.getSelectedTag();
        String suggest = EditableUtils.toTrimmedString(holder.suggestEdit.getText());
        String content = EditableUtils.toTrimmedString(holder.contentEdit.getText());
        // Only a non-empty trimmed suggestion is checked; a non-empty hint from
        // TextDigest.validate blocks the submit and is shown as a toast. The content text is sent
        // without this check.
        if (!TextUtils.isEmpty(suggest)) {
            String hint = TextDigest.validate(suggest);
            if (!TextUtils.isEmpty(hint)) {
                showShortToast(hint);
                return;
            }
        }

        // The request identifies the record by recordId, not by the evaluation id that decides
        // read-only mode.
        viewModel.submitEvaluate(evaluateModel.recordId, grade, suggest, content, resultLiveData);
        MobclickAgent.onEvent(getHostActivity(), "4286", "提交评价");
    }

    public final void onSubmitResult(EventLiveData.EventData<Boolean> result) {
        // A missing value counts as failure through the false default; on success the caller
        // receives RESULT_OK for its requestCode.
        if (result.getDataOrDefault(false)) {
            showShortToast(getString(R.string.evaluate_submit_success));
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure, the event's first parameter is shown as the message.
            String hint = result.getParam(0);
            showShortToast(hint);
        }
    }

    /**
     * 绑定界面控件并处理控件的点击事件
     */
    public class EvaluateViewHolder implements View.OnClickListener {
        public AppCompatImageView closeView;
        public AppCompatCheckedTextView optionFifty;
        public AppCompatCheckedTextView optionForty;
        public AppCompatCheckedTextView optionThirty;
        public AppCompatCheckedTextView optionTwenty;
        public AppCompatCheckedTextView optionTen;
        public AppCompatEditText contentEdit;
        public AppCompatTextView countText;


        public NestedScrollView scrollView;
        public AppCompatTextView suggestText;
        public AppCompatEditText suggestEdit;

        public AppCompatTextView submitView;

        /**
         * Sets the activity's content view itself and registers this holder as click listener for
         * the close button, the five grade options and the submit button; the edit and text fields
         * get no click handling.
         */
        public EvaluateViewHolder(Activity host) {

            host.setContentView(R.layout.flow_activity_evaluate);
            closeView = host.findViewById(R.id.close);
            closeView.setOnClickListener(this);

            optionFifty = host.findViewById(R.id.cb_fifty);
            optionFifty.setOnClickListener(this);
            optionForty = host.findViewById(R.id.cb_forty);
            optionForty.setOnClickListener(this);
            optionThirty = host.findViewById(R.id.cb_thirty);
            optionThirty.setOnClickListener(this);
            optionTwenty = host.findViewById(R.id.cb_twenty);
            optionTwenty.setOnClickListener(this);
            optionTen = host.findViewById(R.id.cb_ten);
            optionTen.setOnClickListener(this);

            contentEdit = host.findViewById(R.id.edt_content);

            countText = host.findViewById(R.id.txt_count);

            scrollView = host.findViewById(R.id.scrollView);
            suggestText = host.findViewById(R.id.txt_suggest);
            suggestEdit = host.findViewById(R.id.edt_suggest);

            submitView = host.findViewById(R.id.txt_submit);
            submitView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.close == id) {
                finish();
            } else if (R.id.cb_fifty == id) {
                // Grade options ignore taps in read-only mode so the stored grade cannot change;
                // in editable mode the tapped option is toggled through the controller.
                if (isReadOnly()) {
                    return;
                }
                gradeController.toggleAndNotify((CheckedTextView) v);
            } else if (R.id.cb_forty == id) {
                if (isReadOnly()) {
                    return;
                }
                gradeController.toggleAndNotify((CheckedTextView) v);
            } else if (R.id.cb_thirty == id) {
                if (isReadOnly()) {
                    return;
                }
                gradeController.toggleAndNotify((CheckedTextView) v);
            } else if (R.id.cb_twenty == id) {
                if (isReadOnly()) {
                    return;
                }
                gradeController.toggleAndNotify((CheckedTextView) v);
            } else if (R.id.cb_ten == id) {
                if (isReadOnly()) {
                    return;
                }
                gradeController.toggleAndNotify((CheckedTextView) v);
            } else if (R.id.txt_submit == id) {
                // Submit takes the same path in both modes; submitEvaluation itself closes the
                // screen when it is read-only.
                submitEvaluation();
            }
        }
    }
}
