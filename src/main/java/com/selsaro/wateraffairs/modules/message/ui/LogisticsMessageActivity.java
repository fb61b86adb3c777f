/*
 * Shows a delivery message. onCreate parses the intent's content string into an
 * ExpressMessageModel, fills the order number, tracking line and time, and then marks the message
 * read when a message id came with it. The postMessageRead callback posts the id on the shared
 * event bus, and the details button opens the logistics detail screen with the model's objectID.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.model.ExpressMessageModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeLogisticsDetailActivity;

import unnamed.AndroidUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.MessageReadPresenter;
import unnamed.MessageReadView;
import unnamed.StringUtils;

@Deprecated
public class LogisticsMessageActivity extends BaseActivity implements MessageReadView {


    @BindView(R.id.shop_life_logistics_num_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.shop_life_logistics_order_no)
    public TextView tvOrderNo;

    @BindView(R.id.shop_life_logistics_num_value)
    public TextView tvLogisticsNum;

    @BindView(R.id.shop_life_logistics_num_order_state)
    public TextView tvOrderState;

    @BindView(R.id.shop_life_logistics_num_time)
    public TextView tvDate;

    public ExpressMessageModel expressModel;
    /**
     * Kept as text here, unlike the other message screens; empty or null means there is nothing to
     * mark read.
     */
    public String msgId;

    public MessageReadPresenter presenter;
    public long date = System.currentTimeMillis();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_life_logistics_number);
        setupToolbar(mToolBar, true, "");

        String content = getIntent().getStringExtra("Content");
        msgId = getIntent().getStringExtra("MsgId");
        // Without a "Date" extra, the screen shows the time it was opened.
        date = getIntent().getLongExtra("Date", System.currentTimeMillis());
        expressModel = new Gson().fromJson(content, ExpressMessageModel.class);

        showLogistics();
        queryLogistics();
    }


    public final void queryLogistics() {

        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        // The presenter is created only when there is an id to mark; otherwise the field stays
        // null.
        presenter = new MessageReadPresenter(this, this);
        presenter.markMessageRead(Integer.parseInt(msgId));
    }

    public final void showLogistics() {
        if (!StringUtils.isEmpty(expressModel.getHumanID())) {
            tvOrderNo.setText(expressModel.getHumanID());
        }
        String logisticsValue = expressModel.getExpress();
        if (!StringUtils.isEmpty(logisticsValue)) {

            String logisticsName = expressModel.getExpressName();

            String value;
            if (!StringUtils.isEmpty(logisticsName)) {
                // Number and company are joined: for example, express "123" with name "X" shows as
                // "123(X)". With no name, only the number shows.
                value = logisticsValue + "(" + logisticsName + ")";
                tvLogisticsNum.setText(value);
            } else {
                tvLogisticsNum.setText(logisticsValue);
            }
        }

        // AndroidUtils.formatDateTime turns the stored millisecond time into the text shown on
        // screen.
        String logisticsDate = AndroidUtils.formatDateTime(date);
        tvDate.setText(logisticsDate);
    }

    @Override
    public void postMessageRead() {
        if (!TextUtils.isEmpty(msgId)) {
            EventMessage message = new EventMessage("1", msgId);
            EventBusHelper.getInstance().post(message);
        }
    }

    @OnClick(R.id.shop_life_logistics_num_details)
    public void jumpDetails() {
        ShopLifeLogisticsDetailActivity.start(getHostActivity(), expressModel.getObjectID());
    }
}
