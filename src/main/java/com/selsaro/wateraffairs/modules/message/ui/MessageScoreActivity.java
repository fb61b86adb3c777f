/*
 * Shows one points message, either points received or points expiring. newIntent packs the type,
 * text, message id and creation time into four extras, and onCreate reads them back under the same
 * keys. onCreate sets the layout through ScoreHolder first, then picks the title from the type,
 * fills the text and date, and marks the message read. Tapping the detail area opens the shop life
 * screen through ScoreHolder.onClick.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;

import glong.libs.widget.CommonTitleBar;

import unnamed.AndroidUtils;
import unnamed.MessageOpener;

public class MessageScoreActivity extends BaseActivity{

    private ScoreHolder viewHolder;

    /**
     * With flag true the filled intent is returned unlaunched; with flag false the activity is
     * started from the given context and null is returned.
     */
    public static Intent newIntent(Context activity, String message_type, String message_msg, String message_infoid, long message_createDate, boolean flag) {
        Intent intent = new Intent(activity, MessageScoreActivity.class);
        intent.putExtra("type",message_type);
        intent.putExtra("content",message_msg);
        // Read back in onCreate as message_infoid and passed to markRead, so a missing id reaches
        // markRead as null.
        intent.putExtra("msgId",message_infoid);
        intent.putExtra("date",message_createDate);
        if (flag) {
            return intent;
        } else {
            activity.startActivity(intent);
            return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        // The holder is built before the extras are read, so the layout shows even when every
        // extra is missing.
        viewHolder = new ScoreHolder(this);
        setStatusBarForView(viewHolder.titleBar,true);

        Intent intent = getIntent();
        String message_type = intent.getStringExtra("type");
        String message_msg = intent.getStringExtra("content");
        String message_infoid = intent.getStringExtra("msgId");
        // A missing date falls back to the time of opening, so the screen shows "now" rather than
        // the epoch.
        long message_createDate = intent.getLongExtra("date",System.currentTimeMillis());

        // Calling equals on the literal keeps a null type safe; any type other than these two
        // leaves the title bar and status text as the layout defines them.
        if ("scoreGet".equals(message_type)) {
            String message_title = getResources().getString(R.string.score_getTitle);
            viewHolder.titleBar.setTitle(message_title);
            viewHolder.statusText.setText(message_title);
        } else if ("scoreExpire".equals(message_type)) {
            String message_title = getResources().getString(R.string.score_expireTitle);
            viewHolder.titleBar.setTitle(message_title);
            viewHolder.statusText.setText(message_title);
        }
        // A missing content extra arrives as null and is passed to setText as is.
        viewHolder.contentText.setText(message_msg);
        viewHolder.dateText.setText(AndroidUtils.formatDateTime(message_createDate));

        MessageOpener.markRead(getHostActivity(),message_infoid);
    }

    private class ScoreHolder implements View.OnClickListener,AutoCloseable {
        private CommonTitleBar titleBar;
        private AppCompatTextView dateText;
        private LinearLayoutCompat detailLayout;
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Opens the shop life screen with a fixed label string as its second argument; the
                // message's own data is not passed on.
                case R.id.layout_score_detail:
                    ShopLifeActivity.start(getHostActivity(),"消息中心-积分");
                    break;
            }
        }

        private AppCompatTextView statusText;
        private AppCompatTextView contentText;
        /**
         * Inflates the layout before any lookup, so it must run before the fields are used; only
         * detailLayout gets this object as click listener.
         */
        ScoreHolder(Activity activity){
            activity.setContentView(R.layout.activity_message_score);
            titleBar = activity.findViewById(R.id.title_bar);
            dateText = activity.findViewById(R.id.tv_date);
            detailLayout = activity.findViewById(R.id.layout_score_detail);
            detailLayout.setOnClickListener(this);
            statusText = activity.findViewById(R.id.text_view_status);
            contentText = activity.findViewById(R.id.txt_view_content);
        }

        /**
         * Clears the click listener before dropping detailLayout, so the view no longer points
         * back to this holder.
         */
        @Override
        public void close() {
            titleBar = null;
            dateText = null;
            if (detailLayout !=null){
                detailLayout.setOnClickListener(null);
            }
            detailLayout = null;
            statusText =null;
            contentText = null;
        }
    }
}
