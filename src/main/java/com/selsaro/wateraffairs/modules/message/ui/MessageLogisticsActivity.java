/*
 * Shows a logistics notification built from a JSON string. createIntent passes the message id and
 * the raw content. onCreate builds LogisticsViews, parses the content into an ExpressMessageModel
 * with JsonUtils, and finishes if that gives null; otherwise it shows the order number, express
 * number and date. Tapping logisticsLayout opens ShopLifeLogisticsDetailActivity for the model's
 * object id. The message is marked read with the intent's msgId, or with the model's own id when
 * that is empty.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.model.ExpressMessageModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeLogisticsDetailActivity;

import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import unnamed.AndroidUtils;
import unnamed.JsonUtils;
import unnamed.MessageOpener;

/**
 * 物流通知消息
 */
public class MessageLogisticsActivity extends BaseActivity {

    @Nullable
    public ExpressMessageModel model;
    @Nullable
    public LogisticsViews views;

    /**
     * Same contract as the other message screens: created true returns the Intent unlaunched,
     * otherwise the activity is started here and null is returned.
     */
    @Nullable
    public static Intent createIntent(@NonNull Context context, @Nullable String msgId, @Nullable String content, boolean created) {
        Intent intent = new Intent(context, MessageLogisticsActivity.class);
        intent.putExtra("msgId", msgId);
        intent.putExtra("content", content);

        if (created) {
            return intent;
        }

        context.startActivity(intent);
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        String content = getIntent().getStringExtra("content");

        // The views and status bar are set up before parsing, so the layout is already in place
        // even on the early finish below.
        views = new LogisticsViews(this);
        setStatusBarForView(views.titleBar, true);

        model = JsonUtils.fromJson(content, ExpressMessageModel.class);

        // A null from JsonUtils ends the screen before any field of the model is read.
        if (null == model) {
            showDebugToast("解析 msg.desc失败");
            finish();
            return;
        }

        views.humanIdText.setText(model.getHumanID());

        final String expressNo = model.getExpress();
        final String expressName = model.getExpressName();

        // With express "ABC123" and name "Foo" the text becomes "ABC123(Foo)"; with an empty or
        // null name only "ABC123" is shown.
        if (TextUtils.isEmpty(expressName)) {
            views.expressText.setText(expressNo);
        } else {
            views.expressText.setText(String.format("%s(%s)", expressNo, expressName));
        }

        // The date must be epoch milliseconds in digits; anything Long.parseLong rejects, null
        // included, is logged and the current time is shown instead.
        long milli = System.currentTimeMillis();
        try {
            milli = Long.parseLong(model.getDate());
        } catch (Exception e) {
            Logger.errorWithThrowable(tag, e);
        }

        final String fmHeader = AndroidUtils.formatDateTime(milli);
        views.dateText.setText(fmHeader);

        // The intent's msgId wins; the id inside the parsed content is used only when that extra
        // is null or empty.
        String currentMsgId = getIntent().getStringExtra("msgId");
        if (TextUtils.isEmpty(currentMsgId)) {
            currentMsgId = model.getId();
        }

        MessageOpener.markRead(getHostActivity(), currentMsgId);
    }

    /**
     * 控件集合
     */
    public class LogisticsViews implements View.OnClickListener, AutoCloseable {

        @Nullable
        public CommonTitleBar titleBar;

        @Nullable
        public AppCompatTextView dateText;

        @Nullable
        public AppCompatTextView humanIdText;

        @Nullable
        public AppCompatTextView expressText;

        @Nullable
        public AppCompatTextView detailText;

        @Nullable
        public LinearLayoutCompat logisticsLayout;

        /**
         * Inflates activity_message_logistics and looks up each view; humanIdText is backed by the
         * layout id orderNoText, and logisticsLayout takes this holder as its click listener.
         */
        public LogisticsViews(@NonNull Activity activity) {
            super();

            activity.setContentView(R.layout.activity_message_logistics);

            titleBar = (CommonTitleBar) activity.findViewById(R.id.titleBar);
            dateText = (AppCompatTextView) activity.findViewById(R.id.dateText);

            logisticsLayout = (LinearLayoutCompat) activity.findViewById(R.id.logisticsLayout);
            logisticsLayout.setOnClickListener(this);

            humanIdText = (AppCompatTextView) activity.findViewById(R.id.orderNoText);
            detailText = (AppCompatTextView) activity.findViewById(R.id.detailText);
            expressText = (AppCompatTextView) activity.findViewById(R.id.expressText);
        }

        @Override
        public void onClick(@NonNull View view) {
            switch (view.getId()) {
                default:
                    break;
                case R.id.logisticsLayout: {
                    // The model is read at click time; onCreate has already finished the screen if
                    // parsing failed.
                    ShopLifeLogisticsDetailActivity.start(getHostActivity(), model.getObjectID());
                }
                break;
            }
        }

        /**
         * Removes the click listener from logisticsLayout and drops every view reference held by
         * this holder.
         */
        @Override
        public void close() {
            titleBar = null;
            dateText = null;
            if (null != logisticsLayout) {
                logisticsLayout.setOnClickListener(null);
            }
            logisticsLayout = null;
            humanIdText = null;

            detailText = null;
            expressText = null;
        }
    }

}
