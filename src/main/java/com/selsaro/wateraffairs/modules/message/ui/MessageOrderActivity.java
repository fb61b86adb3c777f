/*
 * Shows one order push message as a detail screen. newIntent stores a PushOrderModel under the
 * "PushOrderModel" key, and onCreate reads it back, closing the screen if it is missing. Otherwise
 * onCreate builds the OrderHolder views, fills in the content and formatted creation time, and
 * marks the message read by its id. Tapping the order area goes through OrderHolder.onClick to
 * openOrderDetail, which uses the same model.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderDetailActivity;
import com.selsaro.wateraffairs.receiver.model.PushOrderModel;

import glong.libs.widget.CommonTitleBar;

import unnamed.AndroidUtils;
import unnamed.MessageOpener;

public class MessageOrderActivity extends BaseActivity{

    private OrderHolder viewHolder;


    /**
     * When flag is true the intent is only built and returned for the caller to launch; when false
     * the activity is started from the given context right away and null is returned, so the
     * return value is only usable with flag true.
     */
    public static Intent newIntent(Context activity, PushOrderModel msg, boolean flag) {
        Intent intent = new Intent(activity, MessageOrderActivity.class);
        // onCreate reads this back with getSerializableExtra under the same key, so the two key
        // strings must stay identical.
        intent.putExtra("PushOrderModel", msg);
        if (flag) {
            return intent;
        } else {
            activity.startActivity(intent);
            return null;
        }
    }

    /**
     * 点击查看订单
     */
    private void openOrderDetail() {
        // A message with an empty or null order id makes the tap do nothing; otherwise the order
        // id, the message id and false are passed on to the order detail screen.
        if (!TextUtils.isEmpty(orderModel.getOrderId())){
            ShopLifeOrderDetailActivity.startOrderDetail(getHostActivity(),orderModel.getOrderId(),orderModel.getId(),false);
        }
    }

    /**
     * Owns the screen's view references; the constructor inflates the layout itself, so it must be
     * built before any of these fields are read, and close undoes the click registration.
     */
    private class OrderHolder implements View.OnClickListener,AutoCloseable{
        private CommonTitleBar titleBar;
        private AppCompatTextView timeText;
        private LinearLayoutCompat detailLayout;
        @Override
        public void onClick(View v) {
            // Only detailLayout registers this listener, so the single case covers every click it
            // receives.
            switch (v.getId()){
                case R.id.layout_order_review_content:
                    openOrderDetail();
                    break;
            }
        }

        private AppCompatTextView titleText;
        private AppCompatImageView iconView;
        private AppCompatTextView contentText;
        OrderHolder(Activity activity){
            // The layout is set here, so the findViewById calls below only resolve after this line
            // runs.
            activity.setContentView(R.layout.activity_message_orderreview);
            titleBar = activity.findViewById(R.id.title_bar);
            timeText = activity.findViewById(R.id.tv_date);
            detailLayout = activity.findViewById(R.id.layout_order_review_content);
            detailLayout.setOnClickListener(this);
            titleText = activity.findViewById(R.id.text_view_status);
            iconView = activity.findViewById(R.id.img_view_preview);
            contentText = activity.findViewById(R.id.txt_view_content);
        }

        @Override
        public void close() {
            titleBar = null;
            timeText = null;
            if (detailLayout !=null){
                detailLayout.setOnClickListener(null);
            }
            detailLayout = null;
            titleText = null;
            iconView = null;
            contentText = null;
        }
    }
    private PushOrderModel orderModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class's onCreate already sees both as false.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderModel = (PushOrderModel) intent.getSerializableExtra("PushOrderModel");

        // Without a model there is nothing to show, so the screen finishes; the return keeps
        // viewHolder null and skips markRead.
        if (orderModel == null) {
            showDebugToast("msg 为空");
            finish();
            return;
        }
        // Created only after the null check, because filling the views needs orderModel.
        viewHolder = new OrderHolder(this);
        setStatusBarForView(viewHolder.titleBar,true);

        viewHolder.contentText.setText(orderModel.getContent());
        viewHolder.timeText.setText(AndroidUtils.formatDateTime(orderModel.getCreateDate()));

        // Marks the message read by the message id (getId), not by the order id.
        MessageOpener.markRead(getHostActivity(),orderModel.getId());
    }
}
