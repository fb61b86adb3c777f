/*
 * Shows the usage trend for one water meter. start passes the meter model in the intent as a
 * Serializable, and onCreate reads it back and finishes at once if it is missing. It then sets the
 * layout, colors the title bar by the meter's system type, and places a trend fragment built from
 * the same model in the container.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.payment.fragment.MyWaterMeterCommonUsageTendencyFragment;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterTendencyViewModel;

import glong.libs.widget.CommonTitleBar;

public class MyWaterMeterTendencyActivity extends BaseActivity
{

	/**
	 * Read from the intent in onCreate; it is null only before that point or when the screen
	 * finishes early.
	 */
	public MyWaterMeterListItemModel meterModel;

	public TendencyViews views;
	public MyWaterMeterTendencyViewModel viewModel;

	public static void start(Activity hostActivity, MyWaterMeterListItemModel model)
	{
		Intent intent = new Intent(hostActivity, MyWaterMeterTendencyActivity.class);
		// The model is stored under the key that onCreate reads back, so the two strings must stay
		// the same.
		intent.putExtra("MyWatermeterModel", model);
		hostActivity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		bindViewsEnabled = false;
		immersionBarEnabled = false;

		super.onCreate(savedInstanceState);

		meterModel = (MyWaterMeterListItemModel) getIntent().getSerializableExtra("MyWatermeterModel");

		// Returning right after finish keeps the code below from building views and the fragment
		// without a model.
		if (meterModel == null)
		{
			showDebugToast("MyWaterMeterListItemModel 为空");
			finish();
			return;
		}
		views = new TendencyViews(this);
		setStatusBarForView(views.titleBar, false);

		viewModel = getViewModel(MyWaterMeterTendencyViewModel.class);

		observeModel(viewModel);

		// System type "1" gets the drinking-water blue; any other value gets the water-affairs
		// color.
		if ("1".equals(meterModel.getSystemType()))//饮水系统
		{
			//修改样式
			int color = getResources().getColor(R.color.setting_bg_blue);
			views.titleBar.setBackgroundColor(color);
		}
		else //水务系统
		{
			int color = getResources().getColor(R.color.light_blue_);
			views.titleBar.setBackgroundColor(color);
		}

		BaseFragment fragment = MyWaterMeterCommonUsageTendencyFragment
				.newInstance(meterModel);
		// Committed synchronously, so the fragment is attached before onCreate returns. Loss of
		// state is allowed if the state was already saved. replace takes out a fragment restored
		// into the container.
		getSupportFragmentManager().beginTransaction()
				.replace(views.fragmentContainer.getId(), fragment).commitNowAllowingStateLoss();
	}

	/**
	 * Calls setContentView, so it has to be created before any view lookup or fragment
	 * transaction.
	 */
	public static class TendencyViews
	{
		public CommonTitleBar titleBar;
		public FrameLayout fragmentContainer;

		public TendencyViews(Activity hostActivity)
		{
			hostActivity.setContentView(R.layout.activity_common_fragment_host);
			titleBar = hostActivity.findViewById(R.id.title_bar);
			fragmentContainer = hostActivity.findViewById(R.id.fragment_container);
		}
	}
}
