/*
 * Receives payment callbacks from the WeChat Open SDK after registering AppConfig.wechatAppId. The
 * intent from onCreate or onNewIntent is parsed by handleIntent, which calls onResp. For pay
 * responses the raw errCode is wrapped in a PayResult and posted on the event bus, then logged.
 * The activity finishes after any response.
 */
package com.selsaro.wateraffairs.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import glong.libs.util.Logger;

import unnamed.AppConfig;
import unnamed.EventBusHelper;
import unnamed.PayResult;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

  public IWXAPI api;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    immersionBarEnabled = false;
    bindViewsEnabled = false;
    swipeBackEnabled = false;
    super.onCreate(savedInstanceState);
    api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId, true);
    api.registerApp(AppConfig.wechatAppId);
    api.handleIntent(getIntent(), this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override public void onReq(BaseReq req) { }

  @Override
  public void onResp(BaseResp resp) {
    // Other response types skip the event and only close the screen.
    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { // 支付
      PayResult event = new PayResult(resp.errCode);
      EventBusHelper.getInstance().post(event);
      // This switch only logs; subscribers to PayResult decide what each outcome means.
      switch (event.payResult) {
        case BaseResp.ErrCode.ERR_OK:
          Logger.debug(tag, "支付成功");
          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
          Logger.debug(tag, "已取消支付");
          break;
        case BaseResp.ErrCode.ERR_COMM:
          Logger.debug(tag, "支付失败");
          break;
        default:
          Logger.debug(tag, "微信支付未知异常 errorCode = " + event.payResult);
          break;
      }
    }
    finish();
  }
}
