/*
 * Declares a deprecated activity with an empty body.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import com.selsaro.wateraffairs.base.BaseActivity;

@Deprecated
public class AfterSaleActivity extends BaseActivity {

}
