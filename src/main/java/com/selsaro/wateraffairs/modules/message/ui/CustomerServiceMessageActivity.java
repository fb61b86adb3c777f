/*
 * Shows the after-sale result for one order. It reads the order id and message id from the
 * launching intent, asks an AfterSoldPresenter for the result and marks the message read. The
 * presenter calls back into showAfterSoldResult, showRequestError or postMessageRead;
 * postMessageRead posts an event on the shared event bus. Tapping the score row opens the score
 * screen, and the detail button opens the after-sale records for the same order with the orderNo
 * that the result filled in.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.model.AfterSoldResultModel;
import com.selsaro.wateraffairs.modules.mine.ui.MyScoreActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.AfterSaleRecordsActivity;

import unnamed.AfterSoldPresenter;
import unnamed.AfterSoldView;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

@Deprecated
public class CustomerServiceMessageActivity extends BaseActivity implements AfterSoldView {

    @BindView(R.id.shop_life_after_sold_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.shop_life_after_sold_order_no)
    public TextView tvOrderNo;
    @BindView(R.id.shop_life_after_sold_order_amount)
    public TextView tvOrderAmount;
    @BindView(R.id.shop_life_after_sold_pay_type)
    public TextView tvPayType;
    @BindView(R.id.shop_life_after_sold_solved_result)
    public TextView tvSolvedResult;
    @BindView(R.id.shop_life_after_sold_score_result)
    public TextView tvScoreResult;
    @BindView(R.id.shop_life_after_sold_rl_score_result)
    public RelativeLayout rlScoreResult;

    public AfterSoldPresenter presenter;

    /**
     * -1 marks a missing order id; onCreate uses it as the intent default to detect an absent
     * extra.
     */
    public int orderId = -1;
    /**
     * Stays empty until showAfterSoldResult stores the number from the result, so tapping the
     * detail button before the reply passes an empty string.
     */
    public String orderNo = "";

    /**
     * 0 means there is no message to mark read, both in onCreate and in postMessageRead.
     */
    public int msgId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersold);
        setupToolbar(mToolBar, true, "");


        presenter = new AfterSoldPresenter(this, this);


        orderId = getIntent().getIntExtra("OrderId", orderId);
        msgId = getIntent().getIntExtra("MsgId",0);


        if (orderId != -1) {
            presenter.requestAfterSoldResult(orderId);
        } else {
            showShortToast("订单号异常");
            // finish() does not end onCreate, so a nonzero msgId is still marked read below.
            finish();
        }

        if (msgId !=0){
            presenter.markMessageRead(msgId);
        }

    }

    @OnClick(R.id.shop_life_after_sold_rl_score_result)
    public void jumpDetail() {
        MyScoreActivity.start(this);
    }

    @Override
    public void postMessageRead() {
        // Posts only when this screen was opened for a message, sending the code "1" with the id
        // as text.
        if (msgId != 0 ){
            EventMessage message = new EventMessage("1",String.valueOf(msgId));
            EventBusHelper.getInstance().post(message);
        }

    }

    @OnClick(R.id.shop_life_after_sold_request_detail)
    public void applyResult() {
        Intent intent = new Intent(this, AfterSaleRecordsActivity.class);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("OrderNo", orderNo);
        startActivity(intent);
    }

    /**
     * 请求成功，显示内容
     *
     * @param model
     */
    @Override
    public void showAfterSoldResult(AfterSoldResultModel model) {
        if (model == null) {
            showShortToast("售后详情异常");
            return;
        }

        String comment = model.getComment();
        if (comment != null && !StringUtils.isEmpty(comment)) {
            tvSolvedResult.setText(comment);
        } else {
            tvSolvedResult.setText("- -");
        }

        orderNo = model.getOrderNo();
        if (orderNo != null && !StringUtils.isEmpty(orderNo)) {
            tvOrderNo.setText(orderNo);
        }
        String score = model.getScore();
        // A score of "0" hides the whole score row; any other non-empty score is put into the
        // me_score string.
        if ("0".equals(score)) {
            rlScoreResult.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(score)) {
            tvScoreResult.setText(getResources().getString(R.string.me_score, score));
        }

        // The double's default text is formatted: for example, 1250.0 becomes "1250.0" before
        // PriceFormatter.format, and "元" is added after.
        String amountFen = model.getPrice() + "";
        String amountYuan = PriceFormatter.format(amountFen);
        tvOrderAmount.setText(amountYuan + "元");

        String paymentType = model.getPayment();
        // A null payment becomes "" because switching on a null string throws; any value other
        // than the three listed leaves the pay type text as it was.
        switch (paymentType == null ? "" : paymentType) {
            case "unionpay":
                tvPayType.setText("银联支付");
                break;
            case "wechatpay":
                tvPayType.setText("微信支付");
                break;
            case "alipay":
                tvPayType.setText("支付宝支付");
                break;
        }
    }

    @Override
    public void showRequestError(String errorMsg) {
        showShortToast("售后详情请求失败");
    }

}
