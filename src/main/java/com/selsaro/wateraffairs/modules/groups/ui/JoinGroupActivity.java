/*
 * Join-group screen: onCreate inflates the join layout, sets up the toolbar and calls initData,
 * and the publish button shows a short toast. JoinGroupActivity_ViewBinding binds its views for
 * the product image, title, old and current price, sold volume, group status and countdown.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.CartListener;

@Deprecated
public class JoinGroupActivity extends BaseActivity implements CartListener {

    @BindView(R.id.my_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.riv_goods_img)
    public RoundedImageView rivGoodsImage;

    @BindView(R.id.tv_goods_title)
    public TextView tvGoodsTitle;

    @BindView(R.id.tv_goods_old_price)
    public TextView tvGoodsOldPrice;

    @BindView(R.id.tv_goods_price)
    public TextView tvGoodsPrice;

    @BindView(R.id.tv_goods_sold_volume)
    public TextView tvGoodsSoldVolume;

    @BindView(R.id.tv_group_status_tip)
    public TextView tvGroupStatusTip;

    @BindView(R.id.tv_time_count_down)
    public TextView tvTimeCountDown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_join);
        setupToolbar(mToolBar, true, "");

        initData();
    }

    public final void initData() {
    }

    /**
     * Reached through the publish button listener set in JoinGroupActivity_ViewBinding.
     */
    @OnClick(R.id.btn_publish_group)
    public void onClickPublishGroup() {
        showShortToast("发布拼团");
    }
}
