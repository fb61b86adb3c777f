/*
 * Shows the completed result of an after-sale request for the order id in the launching intent.
 * onCreate builds DetailViews, registers handleResult on resultLiveData and then asks the view
 * model to load the result into it. A REFRESH event fills in the order number, price, payment
 * method, comment, score and remark. A network or content error shows the message and closes the
 * page. Tapping the score row opens MyScoreActivity.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.model.AfterSoldResultModel;
import com.selsaro.wateraffairs.modules.mine.ui.MyScoreActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeOrderAfterSaleViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import unnamed.PriceFormatter;

/**
 * 【申请售后】已完成的详情页面
 */
@Deprecated
public class ShopLifeAfterSaleDetailActivity extends BaseActivity {








    public final EventLiveData<AfterSoldResultModel> resultLiveData = new EventLiveData<>();

    public DetailViews views;
    public ShopLifeOrderAfterSaleViewModel viewModel;

    public String orderId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Set before super.onCreate; DetailViews sets the content view itself.
        bindViewsEnabled = false;
        immersionBarEnabled = false;

        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra("orderId");

        if(TextUtils.isEmpty(orderId)) {
            showDebugToast("orderId为空");
            finish();
            return;
        }

        views = new DetailViews(this);
        setStatusBarForView(views.titleBar, true);

        viewModel = getViewModel(ShopLifeOrderAfterSaleViewModel.class);
        observeModel(viewModel);

        // The observer is registered before the load starts, so handleResult is already in place
        // for the first event.
        resultLiveData.observe(this, this::handleResult);

        viewModel.loadAfterSoldResult(orderId, resultLiveData);

        // An optional extra; when it is present, its value is passed to the view model's
        // showToast.
        String msgId = getIntent().getStringExtra("msgId");
        if(!TextUtils.isEmpty(msgId)) {
            viewModel.showToast(msgId);
        }
    }

    public final void handleResult(EventLiveData.EventData<AfterSoldResultModel> event) {

        // Read for every event type but used only in the error branches.
        String msg = (String) event.getParam(0);

        switch (event.getType()) {

            case REFRESH: {
                bindDetail(event.getData());
            } break;

            case ERROR_NETWORK:
            case ERROR_CONTENT: {
                showShortToast(msg);
                finish();
            } break;

            default:
                break;

        }
    }

    public final void bindDetail(AfterSoldResultModel model) {

        views.orderNoText.setText(model.getOrderNo());
        views.priceText.setText(PriceFormatter.format(getHostActivity(), model.getPrice()));

        // A null payment is mapped to "" because switching on a null String throws
        // NullPointerException. Any value other than the three listed leaves paymentText as it
        // was.
        switch (model.getPayment() == null ? "" : model.getPayment()) {
            case "alipay": {
                views.paymentText.setText(R.string.app_payment_alipay);
            } break;
            case "wechatpay": {
                views.paymentText.setText(R.string.app_payment_wechatpay);
            } break;
            case "unionpay": {
                views.paymentText.setText(R.string.app_payment_unionpay);
            } break;
        }

        if(TextUtils.isEmpty(model.getComment())) {
            // An empty or null comment shows "- -" in place of the text.
            views.commentText.setText("- -");
        } else {
            views.commentText.setText(model.getComment());
        }

        // A score of exactly "0" hides the whole score row. Any other value is formatted into the
        // unit string and shown.
        if("0".equals(model.getScore())) {
            views.scoreLayout.setVisibility(View.GONE);
        } else {
            views.scoreLayout.setVisibility(View.VISIBLE);
            views.scoreText.setText(getResources().getString(R.string.app_scale_unit_tip, model.getScore()));
        }

        // The remark row is shown only when the remark text is not empty.
        if(TextUtils.isEmpty(model.getRemark())) {
            views.remarkLayout.setVisibility(View.GONE);
        } else {
            views.remarkLayout.setVisibility(View.VISIBLE);
            views.remarkText.setText(model.getRemark());
        }

    }

    /**
     * Its constructor calls setContentView and attaches click listeners to the score and record
     * rows, which onClick tells apart by id.
     */
    public class DetailViews implements View.OnClickListener {

        public CommonTitleBar titleBar;
        public AppCompatTextView headerText;
        public AppCompatTextView orderNoText;
        public AppCompatTextView priceText;

        public AppCompatTextView paymentText;
        public AppCompatTextView commentText;

        public LinearLayoutCompat scoreLayout;
        public AppCompatTextView scoreText;
        public LinearLayoutCompat remarkLayout;
        public AppCompatTextView remarkText;

        public LinearLayoutCompat recordLayout;

        public DetailViews(Activity activity) {

            activity.setContentView(R.layout.activity_shop_life_after_sale_detail);

            this.titleBar = activity.findViewById(R.id.title_bar);
            this.headerText = activity.findViewById(R.id.header_text);
            this.orderNoText = activity.findViewById(R.id.order_no_text);
            this.priceText = activity.findViewById(R.id.price_text);

            this.paymentText = activity.findViewById(R.id.payment_text);
            this.commentText = activity.findViewById(R.id.comment_text);

            this.scoreLayout = activity.findViewById(R.id.score_layout);
            this.scoreLayout.setOnClickListener(this);

            this.scoreText = activity.findViewById(R.id.score_text);
            this.remarkLayout = activity.findViewById(R.id.remark_layout);
            this.remarkText = activity.findViewById(R.id.remark_text);


            this.recordLayout = activity.findViewById(R.id.record_layout);
            this.recordLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();

            if(R.id.score_layout == id) {

                MyScoreActivity.start(getHostActivity());

            } else
            if(R.id.record_layout == id) {

                AfterSoldResultModel model = resultLiveData.getData();

                ShopLifeAfterSaleRecordActivity.createIntent(getHostActivity(), orderId, null, false);
            }

        }
    }

}
