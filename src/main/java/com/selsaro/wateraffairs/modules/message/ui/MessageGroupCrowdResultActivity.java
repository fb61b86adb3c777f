/*
 * Shows one system message about a group result, chosen by shopType as "chou" or "pin".
 * createIntent stores a GroupCrowdResultMessageModel in the Intent as a Serializable extra, and
 * onCreate reads it back under the same key. onCreate finishes at once if the model is missing or
 * unreadable. Otherwise it builds ResultViews, which inflates the layout itself, and fills the
 * title, status, order number and result. It then marks the message read through MessageOpener
 * using the model's msgId.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.model.GroupCrowdResultMessageModel;

import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.util.Locale;

import unnamed.MessageOpener;

/**
 * 系统消息：拼团或者抽奖结果
 */
public class MessageGroupCrowdResultActivity extends BaseActivity {

    @Nullable
    public GroupCrowdResultMessageModel model;
    @Nullable
    public ResultViews views;

    /**
     * If created is true the Intent is returned for the caller to launch. Otherwise the activity
     * is started here and null is returned, so callers must match how they use the result to the
     * flag they pass.
     */
    @Nullable
    public static Intent createIntent(@NonNull Context context, @NonNull GroupCrowdResultMessageModel model, boolean created) {
        Intent intent = new Intent(context, MessageGroupCrowdResultActivity.class);
        // The key must stay identical to the one read in onCreate, or the screen finishes straight
        // away.
        intent.putExtra("GroupCrowdResultMessageModel", model);

        if (created) {
            return intent;
        }

        context.startActivity(intent);
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so they are already in place while the
        // base class's onCreate runs; views are bound by hand through ResultViews instead.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        // A missing extra gives null, and an object of another type throws ClassCastException,
        // which is logged here; either way model stays null and the check below ends the screen.
        try {
            GroupCrowdResultMessageModel temp = (GroupCrowdResultMessageModel) getIntent().getSerializableExtra("GroupCrowdResultMessageModel");
            model = temp;
        } catch (Exception e) {
            Logger.errorWithThrowable(tag, e);
        }

        // The local copy lets the null check below cover every later use of the model in this
        // method.
        GroupCrowdResultMessageModel model = this.model;
        if (null == model) {
            showDebugToast("msg 为空");
            finish();
            return;
        }

        // ResultViews calls setContentView itself, so it must be built before any view is touched.
        views = new ResultViews(this);
        setStatusBarForView(views.titleBar, true);

        // A shopType other than "chou" or "pin" leaves the title and status texts as the layout
        // defines them.
        switch (model.shopType) {
            default:
                break;
            case "chou": {
                views.titleText.setText(R.string.msg_group_crowd_title_0);
                views.titleBar.setTitle(getString(R.string.msg_group_crowd_dialog_title_0));

                // Status is lower-cased with Locale.ROOT so, for example, "ChouDone" matches
                // "choudone" on any device locale; an unmatched status leaves the status text
                // unchanged.
                switch (model.status.toLowerCase(Locale.ROOT)) {
                    default:
                        break;
                    case "choudone":
                        views.statusText.setText(R.string.msg_group_status_done_0);
                        break;
                    case "choufail":
                        views.statusText.setText(R.string.msg_group_status_fail_0);
                        break;
                }

            }
            break;
            case "pin": {
                views.titleText.setText(R.string.msg_group_crowd_title_1);
                views.titleBar.setTitle(getString(R.string.msg_group_crowd_dialog_title_1));

                switch (model.status.toLowerCase(Locale.ROOT)) {
                    default:
                        break;
                    case "pindone":
                        views.statusText.setText(R.string.msg_group_status_done_1);
                        break;
                    case "pinfail":
                        views.statusText.setText(R.string.msg_group_status_fail_1);
                        break;
                }

            }
            break;
        }

        // Order number and result are shown whatever the shopType branch did.
        views.orderNoText.setText(model.orderNo);
        views.resultText.setText(model.result);

        MessageOpener.markRead(getHostActivity(), model.msgId);
    }

    /**
     * 控件集合
     */
    public static class ResultViews implements View.OnClickListener, AutoCloseable {

        @Nullable
        public CommonTitleBar titleBar;

        @Nullable
        public AppCompatTextView titleText;

        @Nullable
        public AppCompatTextView statusText;

        @Nullable
        public AppCompatTextView orderNoText;

        @Nullable
        public AppCompatTextView resultText;

        /**
         * Inflates activity_message_group_crowd_result into the activity and looks up each view;
         * titleText is backed by the layout id typeText and resultText by contentText.
         */
        public ResultViews(@NonNull Activity activity) {
            super();

            activity.setContentView(R.layout.activity_message_group_crowd_result);

            titleBar = (CommonTitleBar) activity.findViewById(R.id.titleBar);

            statusText = (AppCompatTextView) activity.findViewById(R.id.statusText);
            orderNoText = (AppCompatTextView) activity.findViewById(R.id.orderNoText);
            titleText = (AppCompatTextView) activity.findViewById(R.id.typeText);
            resultText = (AppCompatTextView) activity.findViewById(R.id.contentText);
        }

        /**
         * No view registers this listener and the switch has only a default branch, so a click
         * does nothing.
         */
        @Override
        public void onClick(@NonNull View view) {
            switch (view.getId()) {
                default:
                    break;
            }
        }

        /**
         * Drops all five view references; any view access through this holder after close would
         * hit null.
         */
        @Override
        public void close() {
            titleBar = null;

            statusText = null;
            orderNoText = null;
            titleText = null;
            resultText = null;
        }
    }
}
