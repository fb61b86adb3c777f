/*
 * Shows the screen that follows a successful water bill payment. It reads the payment record,
 * company code and amount from the launch intent, and closes at once if any of them is missing or
 * the amount is zero. Otherwise it builds the views, colors them by system type, and asks the view
 * model for ads, platform coupons and, if requested, a discount order. LiveData observers turn
 * those results into banner rows, a coupon dialog and an order dialog. Leaving through either
 * button or the back key posts a refresh flag on the event bus, and onDestroy dismisses both
 * dialogs.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterPaymentSuccessViewModel;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderDetailActivity;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.util.HashMap;
import java.util.List;

import unnamed.AdvertisementJumper;
import unnamed.CouponSelectDialog;
import unnamed.EventBusHelper;
import unnamed.FlagHolder2;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import unnamed.PayWaterSuccessDialog;
import unnamed.PriceFormatter;
import unnamed.WaterMarketOrderDetailModel;

/**
 * 水费缴纳成功后显示
 */
public class MyWaterMeterPaymentSuccessActivity extends BaseActivity
{
	/**
	 * These three are kept as fields because onClickToDetails reads them after onCreate;
	 * systemType "1" picks the drinking-water style and detail screen, "0" the water-affairs
	 * detail screen.
	 */
	public String paymentRecordId;
	public String businessType;
	public String systemType;

	public PaymentSuccessViews views;
	public PayWaterSuccessDialog orderDialog;
	public MyWaterMeterPaymentSuccessViewModel viewModel;
	public AdBannerAdapter adapter;
	public CouponSelectDialog couponDialog;
	/**
	 * Given to the coupon dialog; positions index the view model's current coupon list, so the
	 * dialog must show that same list in the same order.
	 */
	public final CouponSelectDialog.OnCouponSelectListener couponListener = new CouponSelectDialog.OnCouponSelectListener()
	{
		@Override
		public void onItemSelected(int position)
		{
			// A null coupon ends the handler with no navigation and no analytics event.
			var coupon = ListUtils2.getItem(viewModel.couponList.getData(), position);

			if (coupon == null)
				return;

			var objectType = coupon.getObjecttype();

			// Product and userProduct coupons open one commodity page; without a product id only a
			// toast is shown, and the early return also skips the analytics event.
			if (TextUtils.equals("product", objectType) || TextUtils.equals("userProduct", objectType))
			{
				if (coupon.getProductId() == null)
				{
					showShortToast(getString(R.string.account_exception));
					return;
				}

				ShopLifeCommodityDetailActivity.createIntent(getHostActivity(), "shop",
						coupon.getProductId(), null, false);
			}
			else
			{
				// Specific coupons open a commodity list filtered by the coupon's product id list;
				// an empty list gets the same toast and return. Any other object type opens the
				// shop home.
				if (TextUtils.equals("specific", objectType))
				{
					if (TextUtils.isEmpty(coupon.getProductIdList()))
					{
						showShortToast(getString(R.string.account_exception));
						return;
					}

					ShopLifeCommodityListActivity.createParamsIntent(getHostActivity(), coupon.getName(),
							"shop", coupon.getProductIdList(), null, false);
				}
				else
				{
					ShopLifeActivity.start(getHostActivity(), "水费支付成功-优惠券(单券)");
				}
			}

			// Logged only after a navigation started, because every failure branch above returns
			// first.
			HashMap<String, Object> hashMap = new HashMap<>();
			hashMap.put("from", "水费支付成功-优惠券(单券)");
			hashMap.put("label", "优惠券点击");
			MobclickAgent.onEventObject(getHostActivity(), "4137", hashMap);
		}

		@Override
		public void onConfirm()
		{
			// Opens the shop, then closes this screen so back from the shop does not return to the
			// success page.
			ShopLifeActivity.start(getHostActivity(), "水费支付成功-优惠券(立即使用)");
			finish();

			MobclickAgent.onEvent(getHostActivity(), "4034", "平台优惠券点击");
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		// Both flags are set before super.onCreate so they are in place when the base setup runs;
		// the layout is bound by PaymentSuccessViews below instead.
		bindViewsEnabled = false;
		immersionBarEnabled = false;
		super.onCreate(savedInstanceState);

		paymentRecordId = getIntent().getStringExtra("paymentRecordId");
		businessType = getIntent().getStringExtra("businessType");
		systemType = getIntent().getStringExtra("systemType");

		String waterCompanyCode = getIntent().getStringExtra("waterCompanyCode");
		String waterCompanyId = getIntent().getStringExtra("waterCompanyId");
		// The default of 0 makes a missing amount fail the check below, just like an explicit 0.0.
		double finalPayAmount = getIntent().getDoubleExtra("finalPayAmount", 0);

		Logger.debug(tag, "%s,%s,%f", paymentRecordId, waterCompanyCode, finalPayAmount);

		// Example: an empty company code or an amount of 0.0 shows a debug toast and finishes; the
		// return keeps the code below from using views that were never created.
		if (TextUtils.isEmpty(paymentRecordId) || TextUtils.isEmpty(waterCompanyCode)
				|| 0.0 == finalPayAmount)
		{
			showDebugToast("参数没传过来");
			finish();
			return;
		}

		// PaymentSuccessViews calls setContentView, so it must run before setStatusBarForView and
		// before any access to views.
		views = new PaymentSuccessViews(this);
		setStatusBarForView(views.titleBar, false);
		//初始化ViewModel
		viewModel = getViewModel(MyWaterMeterPaymentSuccessViewModel.class);
		observeModel(viewModel);

		// Only "1" gets the blue style; any other value, null included, gets the water-affairs
		// color.
		if ("1".equals(systemType))//饮水系统
		{
			//修改样式
			views.titleBar.setBackgroundColor(getResources().getColor(R.color.setting_bg_blue));
			views.container.setBackgroundColor(getResources().getColor(R.color.setting_bg_blue));
		}
		else //水务系统
		{
			views.titleBar.setBackgroundColor(getResources().getColor(R.color.purple_COE));
			views.container.setBackgroundColor(getResources().getColor(R.color.purple_COE));
		}

		//初始化界面
		views.amountText.setText(PriceFormatter.format(finalPayAmount));

		//初始化广告图
		views.adList.setAdapter(adapter = new AdBannerAdapter());
		//用于加载广告图
		viewModel.adList.observe(this, this::onAdsLoaded);
		//用于获取平台优惠券
		viewModel.couponList.observe(this, this::onCouponsLoaded);
		//用于获取平台订单
		viewModel.discountOrder.observe(this, this::onOrderLoaded);
		//加载广告图
		viewModel.loadAdvertisements();
		//加载平台优惠券
		viewModel.loadCoupons(finalPayAmount, waterCompanyCode);
		// The discount order is requested only when the caller passed 1 (launch's
		// isDiscountRequest); with the default 0 no order request is made here.
		if (1 == getIntent().getIntExtra("isNeedRequest", 0))
		{
			//请求平台订单
			viewModel.requestDiscountOrder(paymentRecordId, waterCompanyId);
		}
	}

	/**
	 * Only REFRESH replaces the adapter's list and redraws every row; all other event types are
	 * ignored.
	 */
	public final void onAdsLoaded(EventLiveData.EventData<List<AdvertisementModel>> eventData)
	{
		String requestID = eventData.getParam(0);

		switch (eventData.getType())
		{
			case REFRESH:
				adapter.ads = eventData.getData();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}

	}

	public final void onCouponsLoaded(EventLiveData.EventData<List<CouponModel>> eventData)
	{
		String requestID = eventData.getParam(0);

		switch (eventData.getType())
		{
			case REFRESH:
				// Skips showing a dialog on a finishing activity; the returned dialog is kept so
				// onDestroy can dismiss it.
				if (!isFinishing())
					couponDialog = CouponSelectDialog.showCouponDialog(this,
							eventData.getData(), couponListener);
				break;
			default:
				break;
		}
	}

	public final void onOrderLoaded(EventLiveData.EventData<WaterMarketOrderDetailModel> eventData)
	{
		switch (eventData.getType())
		{
			case REFRESH:
				// The dialog gets the order id for display and openOrderDetail as its callback.
				if (!isFinishing())
					orderDialog = PayWaterSuccessDialog.show(this, eventData.getData().orderId,
							this::openOrderDetail);
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// The refresh flag is posted before the default back handling so listeners are told before
		// this screen closes.
		FlagHolder2 refreshEvent = new FlagHolder2(true);
		EventBusHelper.getDefault().post(refreshEvent);
		super.onBackPressed();
	}

	@Override
	public void onDestroy()
	{
		// Both dialogs are dismissed so they do not outlive the activity window; nulling drops the
		// references to them.
		if (orderDialog != null)
		{
			orderDialog.dismiss();
			orderDialog = null;
		}

		if (couponDialog != null)
		{
			couponDialog.dismiss();
			couponDialog = null;
		}

		super.onDestroy();
	}

	/**
	 * 点击查看详情：区分水务系统或饮水系统
	 */
	public final void onClickToDetails()
	{
		// Without a record id neither detail screen can be opened, so the user is pointed to the
		// payment records instead.
		if (paymentRecordId == null || paymentRecordId.isEmpty())
		{
			showShortToast("缴费ID异常,点返回在缴费记录中查看详情");
			return;
		}

		// A systemType that is neither "1" nor "0" opens no detail page, but the refresh event,
		// analytics and finish below still run.
		if ("1".equals(systemType))//饮水系统
		{
			MyWaterMeterDrinkBillRechargeActivity.createIntent(getHostActivity(),
					getString(R.string.water_meter_settle_records), paymentRecordId, businessType,
					systemType, false, null);
		}
		else if ("0".equals(systemType))//水务系统
		{
			MyWaterMeterPaymentDetailsActivity.createIntent(getHostActivity(), paymentRecordId,
					businessType, systemType, null, false);
		}

		FlagHolder2 refreshEvent = new FlagHolder2(true);
		EventBusHelper.getDefault().post(refreshEvent);

		MobclickAgent.onEvent(getHostActivity(), "4032", "查看详情");
		finish();
	}

	/**
	 * The order number comes from the view model's current discount order rather than from the
	 * dialog argument; afterwards this screen closes.
	 */
	private void openOrderDetail(PayWaterSuccessDialog dialog)
	{
		ShopLifeOrderDetailActivity.startOrderDetail(getHostActivity(), viewModel.discountOrder.getData().orderNo,
				null, false);
		finish();
	}

	public final void returnToWaterMeter()
	{
		FlagHolder2 refreshEvent = new FlagHolder2(true);
		EventBusHelper.getDefault().post(refreshEvent);

		MobclickAgent.onEvent(getHostActivity(), "4033", "我的水表");
		finish();
	}

	/**
	 * An inner class, so its click handler can call the activity's navigation methods directly;
	 * its constructor sets the content view.
	 */
	public class PaymentSuccessViews implements View.OnClickListener
	{
		public LinearLayoutCompat container;
		public CommonTitleBar titleBar;
		public AppCompatTextView amountText;
		public AppCompatTextView detailsButton;
		public AppCompatTextView backButton;
		public RecyclerView adList;

		public PaymentSuccessViews(Activity hostActivity)
		{
			hostActivity.setContentView(R.layout.activity_water_market_builder_success);
			titleBar = hostActivity.findViewById(R.id.title_bar);
			container = hostActivity.findViewById(R.id.main_container);
			amountText = hostActivity.findViewById(R.id.view_amount);
			detailsButton = hostActivity.findViewById(R.id.view_details);
			detailsButton.setOnClickListener(this);
			backButton = hostActivity.findViewById(R.id.view_back);
			backButton.setOnClickListener(this);
			adList = hostActivity.findViewById(R.id.view_ads_list);
		}

		@Override
		public void onClick(View v)
		{
			int id = v.getId();

			// Clicks are told apart by view id, because one listener serves both buttons.
			if (R.id.view_details == id)
				onClickToDetails();
			else if (R.id.view_back == id)
				returnToWaterMeter();
		}
	}

	/**
	 * One banner row; close detaches the click listener and drops the image reference.
	 */
	public static class AdBannerViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, AutoCloseable
	{
		public AppCompatImageView adImage;

		public AdBannerViewHolder(View itemView)
		{
			super(itemView);
			adImage = itemView.findViewById(R.id.view_ad_image);
			adImage.setOnClickListener(this);
		}

		public static AdBannerViewHolder create(ViewGroup parent)
		{
			return inflateHolder(parent);
		}

		@Override
		public void close()
		{
			if (adImage != null)
			{
				adImage.setOnClickListener(null);
				adImage = null;
			}
		}

		public static AdBannerViewHolder inflateHolder(ViewGroup parent)
		{
			return new AdBannerViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_water_meter_pay_success_ad, parent, false));
		}

		@Override
		public void onClick(View v)
		{
			int id = v.getId();

			// getBindingAdapter is null when the holder is not bound, so a click during that time
			// does nothing.
			var adapter = ((AdBannerAdapter) getBindingAdapter());

			if (adapter == null)
				return;

			if (R.id.view_ad_image == id)
				adapter.onAdClick(this);
		}
	}

	/**
	 * ads stays null until the first REFRESH event; item count and lookups both go through
	 * ListUtils2.
	 */
	public class AdBannerAdapter extends RecyclerView.Adapter<AdBannerViewHolder>
	{
		public List<AdvertisementModel> ads;

		public AdBannerAdapter()
		{
		}

		@NonNull
		@Override
		public AdBannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			return AdBannerViewHolder.create(parent);
		}

		@Override
		public void onBindViewHolder(@NonNull AdBannerViewHolder holder, int position)
		{
			var ad = ListUtils2.getItem(ads, position);

			// A null item leaves the holder as it is and loads no image.
			if (ad == null)
				return;

			ImageLoader2.loadImage(holder.adImage, ad.getImageUrl());
		}

		public void onAdClick(AdBannerViewHolder holder)
		{
			// The ad is looked up by the holder's current binding position, so the click still
			// matches its row after the list shifts.
			AdvertisementJumper.openAdvertisement(getHostActivity(),
					ListUtils2.getItem(ads, holder.getBindingAdapterPosition()),
					"shop", "广告位-水费支付成功");

			MobclickAgent.onEvent(getHostActivity(), "4239", "缴费查询-支付成功广告位");
		}

		@Override
		public int getItemCount()
		{
			return ListUtils2.getSize(ads);
		}
	}

	/**
	 * The extra keys must match the ones onCreate reads; isDiscountRequest 1 makes the screen
	 * request the discount order.
	 */
	public static void launch(Activity activity, int isDiscountRequest, String paymentRecordId,
							  String waterCompanyId, String waterCompanyCode,
							  double finalPayAmount,
							  String businessType, String systemType)
	{
		Intent intent = new Intent(activity, MyWaterMeterPaymentSuccessActivity.class);
		intent.putExtra("isNeedRequest", isDiscountRequest);
		intent.putExtra("paymentRecordId", paymentRecordId);
		intent.putExtra("waterCompanyId", waterCompanyId);
		intent.putExtra("waterCompanyCode", waterCompanyCode);
		intent.putExtra("finalPayAmount", finalPayAmount);
		intent.putExtra("businessType", businessType);
		intent.putExtra("systemType", systemType);

		activity.startActivity(intent);
	}
}
