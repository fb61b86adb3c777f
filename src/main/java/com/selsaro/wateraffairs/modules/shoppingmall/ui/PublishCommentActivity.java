package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import com.selsaro.wateraffairs.base.BaseActivity;

/**
 * 评论页面、弃用
 */
@Deprecated
public class PublishCommentActivity extends BaseActivity {

}
