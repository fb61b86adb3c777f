/*
 * Wires CustomerServiceMessageActivity to its layout in the ButterKnife manner. The constructor
 * looks up each required view in the source view, casts it, stores it in the activity's fields and
 * attaches click listeners that call jumpDetail and applyResult. unbind reverses this once,
 * clearing the fields and the listeners.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class CustomerServiceMessageActivity_ViewBinding implements Unbinder {
    public CustomerServiceMessageActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    public View viewScoreResult;
    public View viewRequestDetail;

    @UiThread
    public CustomerServiceMessageActivity_ViewBinding(final CustomerServiceMessageActivity target, View source) {

        this.target = target;

        // Each lookup fails with a message naming the field when the id is missing from the layout
        // or has another view type, so a layout change surfaces at bind time.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.shop_life_after_sold_toolbar, "field 'mToolBar'", Toolbar.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.shop_life_after_sold_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.shop_life_after_sold_order_amount, "field 'tvOrderAmount'", TextView.class);
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.shop_life_after_sold_pay_type, "field 'tvPayType'", TextView.class);
        target.tvSolvedResult = Utils.findRequiredViewAsType(source, R.id.shop_life_after_sold_solved_result, "field 'tvSolvedResult'", TextView.class);
        target.tvScoreResult = Utils.findRequiredViewAsType(source, R.id.shop_life_after_sold_score_result, "field 'tvScoreResult'", TextView.class);

        // The score row is looked up once as a plain View for the listener and then cast to
        // RelativeLayout for the field, so both refer to the same view.
        viewScoreResult = Utils.findRequiredView(source, R.id.shop_life_after_sold_rl_score_result, "field 'rlScoreResult' and method 'jumpDetail'");
        target.rlScoreResult = Utils.castView(viewScoreResult,
                R.id.shop_life_after_sold_rl_score_result, "field 'rlScoreResult'", RelativeLayout.class);
        viewScoreResult.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpDetail();
            }
        });
        viewRequestDetail = Utils.findRequiredView(source, R.id.shop_life_after_sold_request_detail, "method 'applyResult'");
        viewRequestDetail.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.applyResult();
            }
        });
    }


    @Override
    public void unbind() {
        CustomerServiceMessageActivity target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.tvOrderNo = null;
        target.tvOrderAmount = null;
        target.tvPayType = null;
        target.tvSolvedResult = null;
        target.tvScoreResult = null;
        target.rlScoreResult = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer reference it.
        viewScoreResult.setOnClickListener(null);
        viewScoreResult = null;
        viewRequestDetail.setOnClickListener(null);
        viewRequestDetail = null;
    }
}
