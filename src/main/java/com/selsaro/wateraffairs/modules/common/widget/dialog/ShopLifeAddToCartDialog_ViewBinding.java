/*
 * Connects the add-to-cart dialog's annotated fields and click handlers to the views of its
 * inflated layout. The constructor looks up every view by id. Five of them are required and get
 * click listeners that forward to the dialog's handler methods. The rest are optional and are left
 * null when the layout lacks them. unbind nulls every field and detaches the stored listeners, and
 * calling it a second time throws.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.modules.common.widget.NumberPickerView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class ShopLifeAddToCartDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses it to detect a repeated call.
   */
  public ShopLifeAddToCartDialog target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  public View promotionView;

  public View payNowView;

  public View addToCartView;

  public View payNowSecondView;

  public View backView;

  @UiThread
  public ShopLifeAddToCartDialog_ViewBinding(ShopLifeAddToCartDialog target, View source) {
    this.target = target;

    View view;
    // Optional lookups return null when the id is absent, so these dialog fields may be null.
    target.mNumberPickerView = Utils.findOptionalViewAsType(source, 2131297402, "field 'mNumberPickerView'", NumberPickerView.class);
    target.ivGoodsImage = Utils.findOptionalViewAsType(source, 2131296885, "field 'ivGoodsImage'", ImageView.class);
    target.tvAmount = Utils.findOptionalViewAsType(source, 2131297757, "field 'tvAmount'", TextView.class);
    target.tvInventory = Utils.findOptionalViewAsType(source, 2131297928, "field 'tvInventory'", TextView.class);
    target.tvCurrChoosedSpec = Utils.findOptionalViewAsType(source, 2131297832, "field 'tvCurrChoosedSpec'", TextView.class);
    target.recyclerSpec = Utils.findOptionalViewAsType(source, 2131297453, "field 'recyclerSpec'", RecyclerView.class);
    target.llCouponRootView = Utils.findOptionalViewAsType(source, 2131296430, "field 'llCouponRootView'", LinearLayout.class);
    // Required lookup: a missing view throws. This one view is both the llMarketing field and the
    // coupon-claim button.
    view = Utils.findRequiredView(source, 2131296584, "field 'llMarketing' and method 'onClickPromotion'");
    target.llMarketing = Utils.castView(view, 2131296584, "field 'llMarketing'", LinearLayout.class);
    promotionView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPromotion();
      }
    });
    target.rlMarketingLeft = Utils.findOptionalViewAsType(source, 2131296585, "field 'rlMarketingLeft'", RelativeLayout.class);
    target.tvMarketingFetch = Utils.findOptionalViewAsType(source, 2131297968, "field 'tvMarketingFetch'", TextView.class);
    target.tvMarketingAmount = Utils.findOptionalViewAsType(source, 2131297966, "field 'tvMarketingAmount'", TextView.class);
    target.tvMarketingAmountRmb = Utils.findOptionalViewAsType(source, 2131297967, "field 'tvMarketingAmountRmb'", TextView.class);
    // The first buy-now bar is bound as both a field and a click target. llPayNow2 is only a
    // field, and the second buy-now click is bound by a separate id below.
    view = Utils.findRequiredView(source, 2131297099, "field 'llPayNow' and method 'onClickPayNow'");
    target.llPayNow = Utils.castView(view, 2131297099, "field 'llPayNow'", LinearLayout.class);
    payNowView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPayNow();
      }
    });
    target.llPayNow2 = Utils.findOptionalViewAsType(source, 2131297100, "field 'llPayNow2'", LinearLayout.class);
    // The add-to-cart button is only a click target and has no field on the dialog.
    view = Utils.findRequiredView(source, 2131297751, "method 'onAddToCart'");
    addToCartView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddToCart();
      }
    });
    view = Utils.findRequiredView(source, 2131298019, "method 'onClickPayNow2'");
    payNowSecondView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPayNow2();
      }
    });
    // The back button just dismisses the dialog.
    view = Utils.findRequiredView(source, 2131297018, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopLifeAddToCartDialog target = this.target;
    // The target is cleared first, so a second unbind throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberPickerView = null;
    target.ivGoodsImage = null;
    target.tvAmount = null;
    target.tvInventory = null;
    target.tvCurrChoosedSpec = null;
    target.recyclerSpec = null;
    target.llCouponRootView = null;
    target.llMarketing = null;
    target.rlMarketingLeft = null;
    target.tvMarketingFetch = null;
    target.tvMarketingAmount = null;
    target.tvMarketingAmountRmb = null;
    target.llPayNow = null;
    target.llPayNow2 = null;

    // Each stored view loses its listener before its reference is dropped, so the views no longer
    // call into the dialog.
    promotionView.setOnClickListener(null);
    promotionView = null;
    payNowView.setOnClickListener(null);
    payNowView = null;
    addToCartView.setOnClickListener(null);
    addToCartView = null;
    payNowSecondView.setOnClickListener(null);
    payNowSecondView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
