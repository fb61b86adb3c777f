/*
 * Shows a message passed as a JSON string in the "Content" extra. onCreate sets the layout and
 * toolbar, creates a MessageDetailsPresenter and calls bindMessage. bindMessage parses the JSON
 * with Gson, fills the title and content, and lets bindArticleInfo fill company and date from the
 * desc JSON. It also asks the presenter to mark an unread message read. postReadEvent is the
 * MessageDetailsView callback that posts a read event on the event bus.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Preconditions;

import butterknife.BindView;

import com.google.gson.Gson;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.model.ArticleMsgModel;
import com.selsaro.wateraffairs.modules.message.model.MessageItemModel;

import unnamed.AndroidUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.MessageDetailsPresenter;
import unnamed.MessageDetailsView;
import unnamed.StringUtils;

/**
 * 消息详情
 */
@Deprecated
public class MessageDetailsActivity extends BaseActivity
        implements MessageDetailsView {

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_content)
    public TextView tvMsgContent;

    @BindView(R.id.tv_company)
    public TextView tvCompany;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    /** 消息详情 {@link MessageItemModel} */
    public MessageItemModel message;
    /** 消息详情内容 */
    public String content;
    public MessageDetailsPresenter presenter;

    /**
     * {@link com.selsaro.wateraffairs.modules.message.model.ArticleMsgModel}
     */
    public final void bindArticleInfo(String desc, long timeMillis) {

        // desc is parsed again as an ArticleMsgModel. An empty companyName hides the company view
        // but keeps its space. An empty article date falls back to the message's createDate
        // millis.
        ArticleMsgModel article = new Gson().fromJson(desc, ArticleMsgModel.class);
        String companyName = article.getWaterCompanyName();
        if (StringUtils.isEmpty(companyName)) {
            tvCompany.setVisibility(View.INVISIBLE);
        } else {
            tvCompany.setText("" + companyName);
        }
        if (!StringUtils.isEmpty(article.getDate())) {
            tvDate.setText(article.getDate());
        } else {
            tvDate.setText(AndroidUtils.formatDateTime(timeMillis));
        }
    }

    public final void bindMessage() {
        message = new Gson().fromJson(content, MessageItemModel.class);
        // Gson returns null for a null or empty string, so a missing Content extra ends here with
        // a toast.
        if (message == null) {
            showShortToast("无消息内容");
            finish();
            return;
        }
        String title = message.getTitle();
        tvTitle.setText("" + title);
        if (!StringUtils.isEmpty(message.getDesc())) {
            bindArticleInfo(message.getDesc(), message.getCreateDate());
        }
        String msgContent = message.getContent();
        tvMsgContent.setText("" + msgContent);
        if (!TextUtils.equals("1", message.getIsRead())) {
            presenter.markRead(message.getId());
        }
    }

    @Override
    public void postReadEvent() {
        // Throws NullPointerException when no message was parsed.
        Preconditions.checkNotNull(message);
        EventMessage eventMessage = new EventMessage("1", message.getId());
        EventBusHelper.getDefault().post(eventMessage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_scaffold_detail_message);

        // mToolBar must already be bound when setupToolbar runs, which is why the layout is set on
        // the line before.
        setupToolbar(mToolBar, true, "");
        content = getIntent().getStringExtra("Content");
        // The presenter must exist before bindMessage, which calls markRead on it.
        presenter = new MessageDetailsPresenter(this, this);
        bindMessage();
    }
}
