/*
 * Shows a group-buy ("pin") or crowdfunding ("chou") result message that arrives as JSON text.
 * onCreate reads the type, content and message id from the intent, marks the message read through
 * a MessageReadPresenter, and then calls initData to pick the title and the matching show method.
 * Each show method parses the content with Gson into GroupCrowdResultMessageModel, fills the order
 * number, result text, status label and icon, and marks the message read again by the id inside
 * the content. postMessageRead posts an event on the shared bus only when the intent supplied a
 * nonzero id.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.model.AfterSoldResultModel;
import com.selsaro.wateraffairs.modules.message.model.GroupCrowdResultMessageModel;

import unnamed.AfterSoldView;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.MessageReadPresenter;
import unnamed.MessageReadView;
import unnamed.StringUtils;

@Deprecated
public class GroupResultMessageActivity extends BaseActivity implements AfterSoldView, MessageReadView {

    @BindView(R.id.shop_life_after_sold_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.head_icon)
    public ImageView ivIcon;
    @BindView(R.id.title)
    public TextView tvTitle;

    @BindView(R.id.shop_life_after_sold_order_no)
    public TextView tvOrderNo;
    @BindView(R.id.shop_life_after_sold_group_result)
    public TextView tvGroupResult;
    @BindView(R.id.group_message_pin_status)
    public TextView tvPinStatus;
    public String content;

    public MessageReadPresenter presenter;
    public String type;
    public int msgId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_result_message);
        setupToolbar(mToolBar, true, "");

        type = getIntent().getStringExtra("Type");
        content = getIntent().getStringExtra("Content");
        msgId = getIntent().getIntExtra("MsgId", 0);

        presenter = new MessageReadPresenter(this, this);


        if (msgId != 0) {
            presenter.markMessageRead(msgId);
        }

        initData();
    }

    public final void initData() {
        // A type other than "pin" or "chou" leaves the title and all content views unset.
        switch (type) {
            case "pin":
                tvTitle.setText("拼单消息");
                showPinResult();
                break;
            case "chou":
                tvTitle.setText("众筹消息");
                showChouResult();
                break;
        }
    }

    /**
     * 拼单
     * 显示内容
     */
    public final void showPinResult() {

        GroupCrowdResultMessageModel model = new Gson()
                .fromJson(content, GroupCrowdResultMessageModel.class);

        if (!StringUtils.isEmpty(model.orderNo)) {
            tvOrderNo.setText(model.orderNo);
        }

        if (!StringUtils.isEmpty(model.result)) {
            tvGroupResult.setText(model.result);
        }

        // default shares its branch with "pindone", so any status other than "pinfail", such as
        // "choudone", shows as a successful group buy with the check icon.
        switch (model.status) {
            case "pinfail":
                tvPinStatus.setText("拼单失败");
                ivIcon.setImageResource(R.drawable.ic_no_selected);
                break;
            default:
            case "pindone":
                tvPinStatus.setText("拼单成功");
                ivIcon.setImageResource(R.drawable.ic_checked);
                break;
        }
        // This second mark-read uses the id from the content, which must be a decimal integer
        // string for parseInt; it may be the same message already marked in onCreate.
        if (model.msgId != null) {
            presenter.markMessageRead(Integer.parseInt(model.msgId));
        }
    }

    @Override
    public void postMessageRead() {
        if (msgId != 0) {
            EventMessage message = new EventMessage("1", String.valueOf(msgId));
            EventBusHelper.getInstance().post(message);
        }
    }

    /**
     * 众筹
     * 显示内容
     */
    public final void showChouResult() {

        GroupCrowdResultMessageModel model = new Gson()
                .fromJson(content, GroupCrowdResultMessageModel.class);


        if (!StringUtils.isEmpty(model.orderNo)) {
            tvOrderNo.setText(model.orderNo);
        }

        if (!StringUtils.isEmpty(model.result)) {
            tvGroupResult.setText(model.result);
        }

        switch (model.status) {
            case "choudone":
                tvPinStatus.setText("众筹成功");
                ivIcon.setImageResource(R.drawable.ic_checked);
                break;
            case "choufail":
                tvPinStatus.setText("众筹失败");
                ivIcon.setImageResource(R.drawable.ic_no_selected);
                break;
            // An unknown status shows as a crowdfunding success, the same as "choudone".
            default:
                tvPinStatus.setText("众筹成功");
                ivIcon.setImageResource(R.drawable.ic_checked);
                break;
        }
        if (model.msgId != null ){
            presenter.markMessageRead(Integer.parseInt(model.msgId));
        }
    }

    /**
     * Only a null result shows a toast; a non-null one is ignored, since this screen has no
     * after-sale fields.
     */
    @Override
    public void showAfterSoldResult(AfterSoldResultModel model) {
        if (model == null) {
            showShortToast("售后详情异常");
        }
    }

    @Override
    public void showRequestError(String errorMsg) {
        showShortToast("售后详情请求失败");
    }

}
