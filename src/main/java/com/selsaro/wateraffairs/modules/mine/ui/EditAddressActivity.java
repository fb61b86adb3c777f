/*
 * Deprecated activity that adds nothing to BaseActivity.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import com.selsaro.wateraffairs.base.BaseActivity;

@Deprecated
public class EditAddressActivity extends BaseActivity {

}
