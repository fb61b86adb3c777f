/*
 * Binds the group result screen's toolbar, title, order number, result, status and icon views into
 * the activity's fields on construction and clears them in unbind. It sets no click listeners, so
 * there is nothing else to undo.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;

import butterknife.internal.Utils;

public class GroupResultMessageActivity_ViewBinding implements Unbinder {
    public GroupResultMessageActivity target;

    @UiThread
    public GroupResultMessageActivity_ViewBinding(final GroupResultMessageActivity target, View source) {

        this.target = target;

        // Each required lookup fails at bind time if the layout lacks the id or the view there has
        // another type.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.shop_life_after_sold_toolbar, "field 'mToolBar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);

        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.shop_life_after_sold_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvGroupResult = Utils.findRequiredViewAsType(source, R.id.shop_life_after_sold_group_result, "field 'tvGroupResult'", TextView.class);
        target.tvPinStatus = Utils.findRequiredViewAsType(source, R.id.group_message_pin_status, "field 'tvPinStatus'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'ivIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        GroupResultMessageActivity target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.tvTitle = null;
        target.tvOrderNo = null;
        target.tvGroupResult = null;
        target.tvPinStatus = null;
        target.ivIcon = null;
    }
}
