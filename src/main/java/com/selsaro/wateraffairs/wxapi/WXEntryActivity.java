/*
 * Receives callbacks from the WeChat Open SDK. onCreate and onNewIntent pass the incoming intent
 * to IWXAPI.handleIntent, which calls back onReq or onResp. onResp branches on the transaction
 * string: login results become a LoginResultEvent on the event bus, and an accepted group invite
 * shows a debug toast. Every response closes the activity.
 */
package com.selsaro.wateraffairs.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import glong.libs.util.Logger;

import unnamed.EventBusHelper;
import unnamed.LoginResultEvent;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

  public IWXAPI api;

  /**
   * Subscribers receive the success flag and the auth code, which is null on every failure path.
   */
  public final void postLoginResult(boolean success, String code) {
    LoginResultEvent loginResultEvent = new LoginResultEvent(success, code);
    EventBusHelper.getInstance().post(loginResultEvent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    immersionBarEnabled = false;
    bindViewsEnabled = false;
    swipeBackEnabled = false;
    super.onCreate(savedInstanceState);
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);   //注册
    api.registerApp("YOUR_WECHAT_APP_ID");
    api.handleIntent(getIntent(), this);  //此句不要漏掉
  }

  @Override public void onReq(BaseReq req) { }

  @Override
  public void onBackPressed() {
    // 禁止返回
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // setIntent keeps getIntent current, and the new intent is parsed the same way as in onCreate.
    api.handleIntent(intent, this);
  }

  // 微信登录返回 code
  @Override
  public void onResp(BaseResp resp) {
    Logger.debug(tag, "onResp " + resp.transaction + "  ErrCode=" + resp.errCode);
    if (TextUtils.equals("login", resp.transaction)) {// 登录授权
      switch (resp.errCode) {
        // Both -4 and -2 end in a failed LoginResultEvent with no code; only the toast text
        // differs.
        case -4:
          showDebugToast("授权失败");
          postLoginResult(false, null);
          break;
        case -2:
          // 放弃登录授权
          showDebugToast("授权取消");
          postLoginResult(false, null);
          break;
        case 0:
          // 正常返回
          Bundle bundle = new Bundle();
          resp.toBundle(bundle);
          String url = bundle.getString("_wxapi_sendauth_resp_url");
          Logger.debug(tag, "code = " + url);
          if (url != null) {
            // The +5 skips the five characters of "code=". A URL ending in "?code=ABC&state=x"
            // yields "ABC".
            String code = url.substring(url.indexOf("code=") + 5, url.indexOf("&state"));
            Logger.debug(tag, "code = " + code);
            // 登录成功返回微信登录code
            postLoginResult(true, code);
          } else {
            postLoginResult(false, null);
          }
          break;
        default:
          // Any other code also reports a failed login, after showing the SDK's error text.
          showShortToast("未知操作  = " + resp.errStr + " = " + resp.errCode);
          postLoginResult(false, null);
          break;
      }
    } else if (TextUtils.equals("grouping", resp.transaction)){// 微信组群
      if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
        showDebugToast("已发出邀请");
      }
    } else if (TextUtils.equals("shareing", resp.transaction)) {// 微信分享
    }
    finish();
  }

}
