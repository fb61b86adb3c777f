/*
 * Shows one message in a detail screen; the message arrives as a serialized MessageItemModel
 * extra. onCreate reads the extra and builds the Views holder, which inflates the layout. It then
 * fills the title, content, date and optional picture, and marks the message read unless its
 * isRead flag is "1". The date comes from createDate, else from a "date" field in the desc JSON,
 * else the current time. Tapping the picture view goes through onConfirmClicked to
 * finishWithResult, which hands the message to PushNotificationRouter and closes the screen.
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

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.model.MessageItemModel;

import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.ImageLoader2;
import unnamed.MessageOpener;
import unnamed.PushNotificationRouter;

public class MessageCommonDetailActivity extends BaseActivity {
    /** 消息详情 {@link MessageItemModel} */
    public MessageItemModel message;
    public Views views;

    /** Returns the intent when {@code created} is true; otherwise starts the activity and returns null. */
    public static Intent newIntent(Context context, MessageItemModel message, boolean created) {
        Intent intent = new Intent(context, MessageCommonDetailActivity.class);
        intent.putExtra("MessageItemModel", message);
        if (created) {
            return intent;
        } else {
            // With created false the caller gets null, so it must not use the result.
            context.startActivity(intent);
            return null;
        }
    }

    public static void onConfirmClicked(MessageCommonDetailActivity activity) {
        activity.finishWithResult();
    }

    public final void finishWithResult() {
        PushNotificationRouter.dispatchMessage(this, this.message, false);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are cleared before super.onCreate, so they are already in place when the base
        // class's onCreate runs; the layout is set by the Views constructor instead.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        message = (MessageItemModel) getIntent().getSerializableExtra("MessageItemModel");
        // A missing extra leaves nothing to show, so the screen closes at once.
        if (message == null) {
            showDebugToast("msg 为空");
            finish();
            return;
        }
        // Views must be built before any getter below, because its constructor calls
        // setContentView and looks up every view.
        views = new Views(this);
        setStatusBarForView(views.getTitleBar(views), true);
        views.getTitleView(views).setText(message.getTitle());
        views.getContentView(views).setText(message.getContent());
        // TextUtils.equals handles null, so a null isRead also counts as unread and triggers
        // markAsRead.
        if (!TextUtils.equals("1",message.getIsRead())) {
            MessageOpener.markAsRead(getHostActivity(), message.getId());
        }
        try {
            if (0L != message.getCreateDate()) {
                views.getDateView(views).setText(AndroidUtils.formatDateTime(message.getCreateDate()));
            } else {
                // Example: createDate 0 with desc {"date":5000} shows time 5000. A desc without
                // "date" makes optLong return 0, which falls back to now.
                JSONObject obj = new JSONObject(message.getDesc());
                long time = obj.optLong("date");
                if (0L == time) {
                    time = System.currentTimeMillis();
                }
                views.getDateView(views).setText(AndroidUtils.formatDateTime(time));
            }
        } catch (Exception exception) {
            views.getDateView(views).setText(AndroidUtils.formatDateTime(System.currentTimeMillis()));
            Logger.errorWithThrowable(tag, exception);
        }
        // With no picture URL, the picture view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(message.getPicUrl())) {
            views.getPicView(views).setVisibility(View.VISIBLE);
            ImageLoader2.load(views.getPicView(views), message.getPicUrl());
        }
    }

    /**
     * Inflates activity_message_common_detail in its constructor and holds its views. The picture
     * view, found by the id right_button_view, is the only view given this click listener.
     */
    public class Views implements View.OnClickListener {
        public final CommonTitleBar titleBar;
        public final AppCompatTextView titleView;
        public final AppCompatTextView contentView;
        public final AppCompatTextView dateView;
        public final AppCompatImageView picView;
        public final AppCompatTextView sourceView;

        public Views(Activity hostActivity) {
            hostActivity.setContentView(R.layout.activity_message_common_detail);
            titleBar = hostActivity.findViewById(R.id.title_bar);
            titleView = hostActivity.findViewById(R.id.title_view);
            dateView = hostActivity.findViewById(R.id.text_date);
            sourceView = hostActivity.findViewById(R.id.text_source);
            contentView = hostActivity.findViewById(R.id.content_view);
            picView = hostActivity.findViewById(R.id.right_button_view);
            picView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only clicks on right_button_view act; they end the screen through onConfirmClicked.
            if (R.id.right_button_view == id) {
                onConfirmClicked(MessageCommonDetailActivity.this);
            }
        }

        /**
         * Each getter returns the field of the Views passed in, not of this instance; callers pass
         * the same object.
         */
        public CommonTitleBar getTitleBar(Views cli)  {
            return cli.titleBar;
        }

        public AppCompatTextView getTitleView(Views cli) {
            return cli.titleView;
        }

        public AppCompatTextView getContentView(Views cli) {
            return cli.contentView;
        }

        public AppCompatTextView getDateView(Views cli) {
            return cli.dateView;
        }

        public AppCompatImageView getPicView(Views cli) {
            return cli.picView;
        }
    }
}
