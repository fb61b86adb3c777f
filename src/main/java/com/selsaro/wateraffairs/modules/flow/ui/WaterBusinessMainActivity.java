/*
 * Shows a business home screen: one pull-to-refresh RecyclerView whose RecordAdapter lists the
 * user's flow records, then one "more" or "empty" row, then fixed rows for a category grid, a
 * nested button list and an announcement banner. onCreate checks for a company id; if one loads,
 * autoRefresh fires loadData, the view model posts a Boolean into refreshEvent, and
 * handleLoadState ends the refresh and either swaps in the records or shows a lazily inflated
 * no-network view. The category, button and banner rows do not use refreshEvent: each observes its
 * own LiveData on the view model from the moment its holder is created. Clicks travel from inner
 * holders through getBindingAdapter up to RecordAdapter, which opens other screens and logs
 * analytics events. An EventBus subscription, registered in onStart and dropped on a finishing
 * onDestroy, reloads the list after a flow is submitted.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.client.android.R;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementHomeActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.model.FlowCategoryModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.flow.vm.WaterBusinessMainViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.selsaro.wateraffairs.utils.GlideImageLoader;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Callback;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.FlowSelectDialog;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.RegionNode;
import unnamed.StringUtils;
import unnamed.SubmitFlowSuccessEvent;

/**
 * views, viewModel and recordAdapter are all assigned in onCreate; recordAdapter is created only
 * on the company-id path, so every code that reads it runs after a load has started.
 */
public class WaterBusinessMainActivity extends BaseActivity {

	public ActivityViews views;
	public WaterBusinessMainViewModel viewModel;
	public RecordAdapter recordAdapter;

	public static void start(Context context) {
		Intent starter = new Intent(context, WaterBusinessMainActivity.class);
		context.startActivity(starter);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Set before super.onCreate so the values are already in place while the base class's
		// onCreate runs.
		immersionBarEnabled = false;
		statusBarDarkFont = false;
		super.onCreate(savedInstanceState);

		// setContentView and findView
		views = new ActivityViews(this);

		// Must follow the ActivityViews constructor, which sets the content view and finds the
		// title bar this call needs.
		setStatusBarForView(views.getTitleBar(), false);

		// viewmodel
		viewModel = createViewModel(WaterBusinessMainViewModel.class);
		// Observing with the activity as owner ties delivery to its lifecycle; each load result
		// lands in handleLoadState.
		refreshEvent.observe(this, this::handleLoadState);

		// Without a company id nothing loads: no adapter is set, loadData is never called from
		// here, and the activity closes at once.
		boolean isLoadCompanyId = viewModel.loadCompanyId();
		if (isLoadCompanyId) {
			views.getRecyclerView().setAdapter(recordAdapter = new RecordAdapter());
			views.getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(@NonNull RefreshLayout refreshLayout) {
					loadData();
				}
			});
			// autoRefresh shows the refresh header and fires the listener above, so the first load
			// runs through the same path as a manual pull.
			views.getRefreshLayout().autoRefresh();
		} else {
			// The toast still shows after finish() because a toast is not drawn in the activity's
			// window.
			finish();
			showShortToast(getString(R.string.business_no_company));
		}

	}

	/**
	 * Carries one Boolean per load, read by handleLoadState as success or failure; as a field
	 * initializer it exists before onCreate runs even though it is declared below it.
	 */
	public final EventLiveData<Boolean> refreshEvent = new EventLiveData<>();

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters only when the activity is really finishing, the counterpart of the
		// registration made in onStart.
		if (isFinishing()) {
			if (EventBusHelper.getDefault().isRegistered(this)) {
				EventBusHelper.getDefault().unregister(this);
			}
		}
	}

	/**
	 * Delivered on the main thread so views can be touched; a successful submission elsewhere
	 * reloads this list through the same refresh path as a pull-down.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveSubmitFlowSuccess(SubmitFlowSuccessEvent event) {
		// A finishing activity is not refreshed, since its content is about to go away.
		if (isFinishing()) {
			return;
		}

		views.getRefreshLayout().autoRefresh();

	}

	@Override
	public void onStart() {
		super.onStart();

		// onStart runs on every return to the foreground; the isRegistered check keeps a single
		// registration across those calls.
		if (!EventBusHelper.getDefault().isRegistered(this)) {
			EventBusHelper.getDefault().register(this);
		}
	}

	/**
	 * Called from pull-to-refresh and from the no-network view's reload button; the view model
	 * answers by posting into refreshEvent.
	 */
	public final void loadData() {
		viewModel.loadMainData(refreshEvent);
	}

	/**
	 * finishRefresh receives the same flag, so the header ends in its success or failure state to
	 * match the branch taken below.
	 */
	public final void handleLoadState(EventLiveData.EventData<Boolean> data) {
		views.getRefreshLayout().finishRefresh(data.getData());

		if (data.getData()) {
			// noNetworkView is null until the first failed load inflates it, hence the check.
			if (views.getNoNetworkView() != null) {
				views.getNoNetworkView().setVisibility(View.GONE);
			}

			// notifyDataSetChanged is needed rather than a ranged notify because the record count
			// shifts every fixed row after the records.
			recordAdapter.setRecords(viewModel.flowRecords.getData());
			recordAdapter.notifyDataSetChanged();

		} else {

			// inflateNoNetworkView returns true only on the first failure, so the reload listener
			// is attached once; later failures just make the existing view visible again.
			if (views.inflateNoNetworkView()) {
				views.getNoNetworkView().setOnClickReloadListener(this::loadData);
			} else {
				views.getNoNetworkView().setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * One button cell of the nested list; its click reaches the ButtonAdapter that bound it, which
	 * forwards the position to that adapter's callback.
	 */
	public static class ActionTextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ActionTextHolder(View itemView) {
			super(itemView);

			titleText = itemView.findViewById(R.id.text_title);
			titleText.setOnClickListener(this);
		}

		public AppCompatTextView titleText;

		@Override
		public void onClick(View v) {
			int id = v.getId();

			// getBindingAdapter is null while the holder is not bound to an adapter, and the click
			// is then ignored.
			ButtonAdapter buttonAdapter = (ButtonAdapter) getBindingAdapter();
			if (buttonAdapter == null) {
				return;
			}

			if (R.id.text_title == id) {
				buttonAdapter.onItemClick(getBindingAdapterPosition());
			}
		}

		public static ActionTextHolder create(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(
					R.layout.layout_wb_main_item_button, parent, false);

			ActionTextHolder holder = new ActionTextHolder(itemView);
			return holder;
		}

	}

	/**
	 * Each cell is a third of the screen wide by integer division: a 1080 px screen gives 360 px
	 * cells, and 1081 px also gives 360.
	 */
	public static class ButtonAdapter extends RecyclerView.Adapter<ActionTextHolder> {

		public ButtonAdapter(Callback<Integer> callback) {
			int screenWidth = DensityUtils.getScreenWidth(MyApplication.getInstance2());

			// Held weakly, so the adapter does not keep its callback alive; if it has been
			// collected, clicks are dropped in onItemClick.
			this.callback = new WeakReference<>(callback);
			this.itemWidth = screenWidth / 3;
		}

		public final WeakReference<Callback<Integer>> callback;
		public final int itemWidth;

		public List<RegionNode> items;

		@Override
		public int getItemCount() {
			return ListUtils2.size(items);
		}

		/**
		 * Only stores the list and returns it; the caller must notify the adapter afterwards.
		 */
		public List<RegionNode> setItems(List<RegionNode> items) {
			return this.items = items;
		}

		@NonNull
		@Override
		public ActionTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			ActionTextHolder holder = ActionTextHolder.create(parent);

			// Inflating with the parent and attachToRoot false gives the item view layout params
			// from that parent, so lp is set here and only its width is overridden.
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			lp.width = itemWidth;
			holder.itemView.setLayoutParams(lp);

			return holder;
		}

		@Override
		public void onBindViewHolder(@NonNull ActionTextHolder holder, int position) {

			// When no node comes back the title is left unchanged.
			RegionNode node = ListUtils2.get(items, position);
			if (node != null) {
				holder.titleText.setText(node.getName());
			}
		}

		/**
		 * Callback.call may throw any Throwable; it is logged here instead of escaping the click
		 * handler.
		 */
		public void onItemClick(int position) {
			Callback<Integer> c = callback.get();
			if (c != null) {
				try {
					c.call(position);
				} catch (Throwable ex) {
					Logger.errorWithThrowable("WaterBusinessMainActivity", ex);
				}
			}
		}

	}

	/**
	 * The nested-list row: it owns a ButtonAdapter, acts as that adapter's click callback, and
	 * observes the view model's selectTypeList to fill it. A button click becomes
	 * RecordAdapter.openAnnouncementHome with the button's position.
	 */
	public static class NestedListHolder extends RecyclerView.ViewHolder implements Callback<Integer>, Observer<EventLiveData.EventData<List<RegionNode>>> {

		public NestedListHolder(View itemView) {
			super(itemView);

			recyclerView = itemView.findViewById(R.id.recycler_view);
			adapter = new ButtonAdapter(this);
			recyclerView.setAdapter(adapter);

		}

		public final ButtonAdapter adapter;
		public RecyclerView recyclerView;

		@Override
		public void call(Integer input) throws Throwable {
			RecordAdapter recordAdapter = (RecordAdapter) getBindingAdapter();
			if (recordAdapter != null) {
				recordAdapter.openAnnouncementHome(input);
			}
		}

		public static NestedListHolder create(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(
					R.layout.layout_wb_main_item_nested_list, parent, false);

			NestedListHolder holder = new NestedListHolder(itemView);
			return holder;
		}

		/**
		 * The owner is the activity, not the binding, so the observation lasts as long as the
		 * activity whether or not the holder is rebound.
		 */
		public void observeData(@NonNull LifecycleOwner owner, @NonNull EventLiveData<List<RegionNode>> event) {
			event.observe(owner, this);
		}

		/**
		 * Only REFRESH and EMPTY change the buttons; any other event type leaves the list as it
		 * was.
		 */
		@Override
		public void onChanged(EventLiveData.EventData<List<RegionNode>> data) {

			switch (data.getType()) {
				case REFRESH:
					adapter.setItems(data.getData());
					adapter.notifyDataSetChanged();
					break;
				case EMPTY:
					adapter.setItems(null);
					adapter.notifyDataSetChanged();
					break;
			}
		}

	}

	/**
	 * One category cell with an icon and a title; the whole cell is the click target and reports
	 * its position to CategoryAdapter.
	 */
	public static class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public CategoryHolder(View itemView) {
			super(itemView);

			container = itemView.findViewById(R.id.item_fwb_main_category);
			container.setOnClickListener(this);

			iconView = itemView.findViewById(R.id.image_icon);
			titleText = itemView.findViewById(R.id.text_title);
		}

		public View container;
		public AppCompatImageView iconView;
		public AppCompatTextView titleText;

		@Override
		public void onClick(View v) {
			int id = v.getId();

			CategoryAdapter adapter = (CategoryAdapter) getBindingAdapter();
			if (adapter == null) {
				return;
			}

			if (R.id.item_fwb_main_category == id) {
				adapter.onItemClick(getBindingAdapterPosition());
			}
		}

		public static CategoryHolder create(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(
					R.layout.layout_wb_main_item_category, parent, false);

			CategoryHolder holder = new CategoryHolder(itemView);
			return holder;
		}

	}

	/**
	 * Works like ButtonAdapter with the same third-of-screen cell width; its callback is the
	 * CategoryListHolder, and its items come from the view model's categories through that
	 * holder's observer.
	 */
	public static class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

		public CategoryAdapter(Callback<Integer> callback) {
			int screenWidth = DensityUtils.getScreenWidth(MyApplication.getInstance2());

			this.callback = new WeakReference<>(callback);
			this.itemWidth = screenWidth / 3;
		}

		public final WeakReference<Callback<Integer>> callback;
		public final int itemWidth;

		public List<FlowCategoryModel> items;

		public List<FlowCategoryModel> getItems() {
			return items;
		}

		@Override
		public int getItemCount() {
			return ListUtils2.size(items);
		}

		public List<FlowCategoryModel> setItems(List<FlowCategoryModel> items) {
			return this.items = items;
		}

		@NonNull
		@Override
		public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			CategoryHolder holder = CategoryHolder.create(parent);

			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			lp.width = itemWidth;
			holder.itemView.setLayoutParams(lp);

			return holder;
		}

		@Override
		public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {

			FlowCategoryModel model = ListUtils2.get(items, position);
			if (model != null) {
				holder.titleText.setText(model.getName());

				// The icon is loaded from the category's link value.
				ImageLoader2.load(holder.iconView, model.getLink());
			}
		}

		/**
		 * Positions are passed on unchanged; RecordAdapter.onCategoryClick looks them up again in
		 * viewModel.categories, the same data that fills this adapter.
		 */
		public void onItemClick(int position) {
			Callback<Integer> c = callback.get();
			if (c != null) {
				try {
					c.call(position);
				} catch (Throwable ex) {
					Logger.errorWithThrowable("WaterBusinessMainActivity", ex);
				}
			}
		}

	}

	/**
	 * Inner, not static, so it can reach viewModel, startActivity and showShortToast of the
	 * enclosing activity. It owns the row layout and is the target every nested holder reaches
	 * through getBindingAdapter.
	 */
	public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public List<FlowRecordModel> records;

		/**
		 * The nested button's position is passed straight through as the guide index.
		 */
		public void openAnnouncementHome(int position) {
			AnnouncementHomeActivity.startGuide(getHostActivity(), position);
		}

		/**
		 * The banner position is looked up in the view model's banner data; when no model comes
		 * back nothing opens.
		 */
		public void openArticle(int position) {
			AnnouncementBannerModel model = ListUtils2.get(viewModel.banners.getData(), position);
			if (model != null) {
				startActivity(AnnouncementArticleDetailsActivity.createIntent(
						getHostActivity(), model.getArticleId(), null
				));
			}
		}

		/**
		 * Records whose getOffline() is "1" open the detail screen with the whole record; all
		 * others open it by id alone. The analytics event is logged in both cases.
		 */
		public void onRecordClick(int position) {
			FlowRecordModel record = ListUtils2.get(records, position);
			if (record != null) {

				if ("1".equals(record.getOffline())) {
					startActivity(WaterBusinessRecordDetailActivity.createIntent(getHostActivity(), record));
				} else {
					startActivity(WaterBusinessRecordDetailActivity.createIntentForMessage(getHostActivity(),
							record.getId(), null));
				}

				MobclickAgent.onEvent(getHostActivity(), "4275", "业务办理记录-点击");
			}

		}

		public void onMoreClick() {
			WaterBusinessRecordListActivity.start(getHostActivity());

			MobclickAgent.onEvent(getHostActivity(), "4276", "业务办理-查看更多");
		}

		/**
		 * Created on the first multi-flow category click and reused; the listener reads the flows
		 * from its parameters, so a new list can be given with setFlows each time.
		 */
		public FlowSelectDialog workflowDialog;

		/**
		 * Chooses by flow count: none shows a toast, more than one goes to the selection dialog,
		 * exactly one starts directly. For a single flow, getRepair() equal to 1 shows the toast
		 * instead of starting.
		 */
		public void onCategoryClick(int position) {
			FlowCategoryModel model = ListUtils2.get(viewModel.categories.getData(), position);
			if (model != null) {
				List<FlowInsModel> flows = model.getFlowInsModelList();

				if (ListUtils2.isEmpty(flows)) {
					showShortToast(getResources().getString(R.string.fwb_coming_soon));
				} else if (ListUtils2.size(flows) > 1) {

					if (workflowDialog == null) {
						workflowDialog = new FlowSelectDialog(getHostActivity(), new FlowSelectDialog.FlowSelectListener() {

							@Override
							public void onSelected(List<FlowInsModel> flows, int index) {
								FlowInsModel flow = ListUtils2.get(flows, index);
								if (flow == null) {
									return;
								}

								// The flow name is compared with two fixed names only to pick an
								// analytics event; any other name logs nothing.
								if ("个人".equals(flow.getFlowName())) {
									MobclickAgent.onEvent(getHostActivity(), "4279", "选择业务类型-个人");
								} else if ("单位".equals(flow.getFlowName())) {
									MobclickAgent.onEvent(getHostActivity(), "4280", "选择业务类型-单位");
								}

							}

							@Override
							public void onCancel() {
								MobclickAgent.onEvent(getHostActivity(), "4281", "选择业务类型-取消");
							}

							@Override
							public boolean onConfirm(List<FlowInsModel> flows, int index) {
								// Same repair check as the single-flow path; on a pass the
								// description screen starts and true is returned, otherwise false
								// after the toast.
								FlowInsModel flow = flows.get(index);
								if (1 == flow.getRepair()) {
									showShortToast(getResources().getString(R.string.fwb_coming_soon));
									return false;

								} else {
									WaterBusinessWorkflowDescriptionActivity.start(getHostActivity(), flow);

									MobclickAgent.onEvent(getHostActivity(), "4282", "选择业务类型-确定");

									return true;
								}
							}

						});
					}

					workflowDialog.setFlows(flows);

				} else { // size == 1

					// Exactly one flow is left here, since the empty and larger cases were handled
					// above; the icon event is logged whether or not the flow starts.
					FlowInsModel flow = flows.get(0);
					if (1 == flow.getRepair()) {
						showShortToast(getResources().getString(R.string.fwb_coming_soon));
					} else {
						WaterBusinessWorkflowDescriptionActivity.start(getHostActivity(), flow);
					}

					MobclickAgent.onEvent(getHostActivity(), "4277", "业务办理图标点击");
				}

			}

		}

		/**
		 * Only stores the reference; handleLoadState calls notifyDataSetChanged right after.
		 */
		public List<FlowRecordModel> setRecords(List<FlowRecordModel> records) {
			return this.records = records;
		}

		/**
		 * Row types; TYPE_UNKNOWN maps to a placeholder row in onCreateViewHolder.
		 */
		private static final int TYPE_UNKNOWN = -1;
		private static final int TYPE_RECORD = 1;
		private static final int TYPE_EMPTY = 2;
		private static final int TYPE_MORE = 3;
		private static final int TYPE_CATEGORY_LIST = 4;
		private static final int TYPE_NESTED_LIST = 5;
		private static final int TYPE_BANNER = 6;

		@Override
		public int getItemCount() {
			// Exactly one of the two middle terms is 1, so the count is records + 1 + 3. With 0
			// records: 0 + 0 + 1 + 3 = 4; with 5 records: 5 + 1 + 0 + 3 = 9.
			int size = ListUtils2.size(records);
			return size
					+ (size > 0 ? 1 : 0)
					+ (0 == size ? 1 : 0)
					+ 3;
		}

		// Rows: records, then one "more" or "empty" row, then categories, nested list and banner
		@Override
		public int getItemViewType(int position) {
			// With 2 records divider = 2 + 1 + 0 = 3: positions 0 and 1 are records, 2 is "more",
			// 3 categories, 4 nested list, 5 banner. With 0 records divider = 1: 0 is "empty",
			// then 1, 2 and 3.
			int size = ListUtils2.size(records);

			int fillerRecord = size > 0 ? 1 : 0;
			int fillerEmpty = 0 == size ? 1 : 0;

			int divider = size + fillerRecord + fillerEmpty;
			if (position < divider) {
				if (position < size) {
					return TYPE_RECORD;
				} else { // position == size
					if (1 == fillerEmpty) {
						return TYPE_EMPTY;
					}

					return TYPE_MORE;
				}

			} else if (position == divider) {
				return TYPE_CATEGORY_LIST;
			} else if (position == divider + 1) {
				return TYPE_NESTED_LIST;
			} else if (position == divider + 2) {
				return TYPE_BANNER;
			}

			// Positions inside getItemCount never reach this line, since the last one is divider +
			// 2.
			return TYPE_UNKNOWN;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder;

			// The three list rows start observing view model data here, once per created holder,
			// so their content comes from those observers rather than from onBindViewHolder.
			switch (viewType) {
				case TYPE_RECORD:
					holder = RecordHolder.create(parent);
					break;
				case TYPE_EMPTY:
					holder = EmptyHolder.create(parent);
					break;
				case TYPE_MORE:
					holder = MoreHolder.create(parent);
					break;
				case TYPE_CATEGORY_LIST:
					CategoryListHolder cateHolder = CategoryListHolder.create(parent);
					// The host activity serves as lifecycle owner, matching observeData's
					// contract.
					cateHolder.observeData(getHostActivity(), viewModel.categories);

					holder = cateHolder;
					break;
				case TYPE_NESTED_LIST:
					NestedListHolder nestedHolder = NestedListHolder.create(parent);
					nestedHolder.observeData(getHostActivity(), viewModel.selectTypeList);

					holder = nestedHolder;
					break;
				case TYPE_BANNER:
					VHBanner vhBanner = VHBanner.create(parent);
					vhBanner.observeData(getHostActivity(), viewModel.banners);

					holder = vhBanner;
					break;
				default:
					holder = PlaceholderHolder.create(parent);
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

			if (holder instanceof RecordHolder) {
				RecordHolder h = (RecordHolder) holder;

				// Record rows occupy positions 0 to size - 1, so the adapter position is also the
				// record index.
				FlowRecordModel model = ListUtils2.get(records, position);
				if (model != null) {
					h.flowNameText.setText(model.getFlowName());

					String stepAlias = model.getStepAlias();
					String stepName = model.getStep();

					// An empty alias falls back to the step name.
					if(TextUtils.isEmpty(stepAlias)){
						stepAlias = stepName;
					}

					h.stepText.setText(stepAlias);

					String desc = model.getDesc();
					// Visibility is set in both branches because a recycled holder keeps the state
					// of the record it showed before.
					if (TextUtils.isEmpty(desc)) {
						h.descText.setVisibility(View.GONE);
					} else {
						h.descText.setText(desc);
						h.descText.setVisibility(View.VISIBLE);
					}

					String icon = model.getIcon();
					// Without an icon a bundled default image is used, which also replaces a
					// recycled row's old image.
					if (StringUtils.isEmpty(icon)) {
						h.iconView.setImageResource(R.mipmap.fwb_default_image);
					} else {
						ImageLoader2.load(h.iconView, icon);
					}

					String status = model.getStatus();
					// Selected only when the status is "3"; every other status clears it, so
					// recycled rows are reset.
					h.stepText.setSelected("3".equals(status));

					if ("1".equals(model.getOffline())) {
						h.offlineBadge.setVisibility(View.VISIBLE);
					} else {
						h.offlineBadge.setVisibility(View.GONE);
					}

				}

			} else if (holder instanceof EmptyHolder) {
				// The remaining holders need nothing at bind time: they are static layouts or are
				// filled by their own observers.
				EmptyHolder h = (EmptyHolder) holder;

			} else if (holder instanceof MoreHolder) {
				MoreHolder h = (MoreHolder) holder;

			} else if (holder instanceof CategoryListHolder) {
				CategoryListHolder h = (CategoryListHolder) holder;

			} else if (holder instanceof NestedListHolder) {
				NestedListHolder h = (NestedListHolder) holder;

			} else if (holder instanceof VHBanner) {
				VHBanner h = (VHBanner) holder;

			} else if (holder instanceof PlaceholderHolder) {
				PlaceholderHolder h = (PlaceholderHolder) holder;

			}
		}

	}

	/**
	 * The category row: a grid of categories, a seek bar that mirrors horizontal scrolling, and an
	 * arrow shown instead of the grid when the list is empty. It is both the grid adapter's click
	 * callback and the observer of the view model's categories.
	 */
	public static class CategoryListHolder extends RecyclerView.ViewHolder implements Observer<EventLiveData.EventData<List<FlowCategoryModel>>>, Callback<Integer> {

		public CategoryListHolder(View itemView) {
			super(itemView);

			recyclerView = itemView.findViewById(R.id.recycler_view);
			arrowView = itemView.findViewById(R.id.image_arrow);
			seekBar = itemView.findViewById(R.id.seekbar);

			adapter = new CategoryAdapter(this);
			recyclerView.setAdapter(adapter);

			// No padding and no thumb offset keep the thumb inside the bar's own bounds, so
			// progress maps straight onto the bar's width.
			seekBar.setPadding(0, 0, 0, 0);
			seekBar.setThumbOffset(0);

			// Mirrors the horizontal scroll position of the list on the seek bar
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				// Measured lazily because the list has no size until it is laid out; they are
				// re-read on each scroll until both are non-zero.
				public int range = 0;
				public int extent = 0;

				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					if (extent == 0 || range == 0) {
						extent = recyclerView.computeHorizontalScrollExtent();
						range = recyclerView.computeHorizontalScrollRange();

						// The thumb is a twentieth of the visible width: an extent of 1080 gives a
						// 54 px wide, 10 px high thumb. The cast requires the layout's thumb
						// drawable to be a GradientDrawable.
						int thumbWidth = extent / 20;
						GradientDrawable thumb = (GradientDrawable) seekBar.getThumb();
						thumb.setSize(thumbWidth, 10);

						// The maximum is the largest scroll offset: range 2160 with extent 1080
						// gives 1080, so the offset below maps one to one onto progress.
						seekBar.setMax(range - extent);

					}

					int offset = recyclerView.computeHorizontalScrollOffset();
					seekBar.setProgress(offset);
				}
			});

		}

		public RecyclerView recyclerView;
		public AppCompatImageView arrowView;
		public AppCompatSeekBar seekBar;

		public CategoryAdapter adapter;

		/**
		 * Forwards the tapped category's position to the outer adapter, if the row is still bound.
		 */
		@Override
		public void call(Integer input) {
			RecordAdapter recordAdapter = (RecordAdapter) getBindingAdapter();
			if (recordAdapter == null) {
				return;
			}

			recordAdapter.onCategoryClick(input);
		}

		public static CategoryListHolder create(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(
					R.layout.layout_wb_main_item_category_list, parent, false);

			CategoryListHolder holder = new CategoryListHolder(itemView);
			return holder;
		}

		public void observeData(@NonNull LifecycleOwner owner, @NonNull EventLiveData<List<FlowCategoryModel>> event) {
			event.observe(owner, this);
		}

		@Override
		public void onChanged(EventLiveData.EventData<List<FlowCategoryModel>> data) {

			switch (data.getType()) {
				case REFRESH:
					adapter.setItems(data.getData());
					adapter.notifyDataSetChanged();

					// More than six categories switch to a two-row horizontal grid that scrolls
					// sideways with the seek bar: seven items take four columns of third-width
					// cells, wider than the screen. Six or fewer use three fixed columns and no
					// seek bar.
					if (ListUtils2.size(adapter.getItems()) > 6) {
						GridLayoutManager layoutManager = new GridLayoutManager(
								itemView.getContext(), 2, GridLayoutManager.HORIZONTAL, false
						);
						recyclerView.setLayoutManager(layoutManager);

						seekBar.setVisibility(View.VISIBLE);
					} else {
						GridLayoutManager layoutManager = new GridLayoutManager(
								itemView.getContext(), 3, GridLayoutManager.VERTICAL, false
						);
						recyclerView.setLayoutManager(layoutManager);

						seekBar.setVisibility(View.GONE);
					}

					// A successful refresh always hides the arrow and shows the grid, undoing an
					// earlier EMPTY state.
					arrowView.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);

					break;
				case EMPTY:
					arrowView.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
					seekBar.setVisibility(View.GONE);
					break;
			}

		}

	}

	/**
	 * The banner row: each slide's data is an AnnouncementBannerModel whose image URL the loader
	 * reads; data of any other type draws nothing. A slide click opens the matching article
	 * through RecordAdapter.openArticle.
	 */
	public static class VHBanner extends RecyclerView.ViewHolder implements OnBannerListener, Observer<EventLiveData.EventData<List<AnnouncementBannerModel>>> {

		public VHBanner(View itemView) {
			super(itemView);

			banner = itemView.findViewById(R.id.banner);
			banner.setAdapter(new GlideImageLoader() {

				@Override
				public void displayImage(Context context, Object path, ImageView imageView) {
					if (path instanceof AnnouncementBannerModel) {
						AnnouncementBannerModel banner = (AnnouncementBannerModel) path;
						ImageLoader2.load(imageView, banner.getImageUrl());
					}
				}

			});
			banner.setOnBannerListener(this);
		}

		public Banner banner;

		@Override
		public void OnBannerClick(Object data, int position) {
			// The banner's position is passed on unchanged and indexes the same list given to
			// setDatas.
			RecordAdapter adapter = (RecordAdapter) getBindingAdapter();

			if (adapter != null) {
				adapter.openArticle(position);
			}

		}

		public static VHBanner create(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.layout_wb_main_item_banner, parent, false);

			VHBanner holder = new VHBanner(view);
			return holder;
		}

		public void observeData(@NonNull LifecycleOwner owner, @NonNull EventLiveData<List<AnnouncementBannerModel>> event) {
			event.observe(owner, this);
		}

		@Override
		public void onChanged(EventLiveData.EventData<List<AnnouncementBannerModel>> data) {
			// REFRESH shows the banner, replaces its data and starts it; EMPTY only hides it.
			switch (data.getType()) {
				case REFRESH:
					banner.setVisibility(View.VISIBLE);
					banner.setDatas(data.getData());
					banner.start();
					break;
				case EMPTY:
					banner.setVisibility(View.GONE);
					break;
			}
		}

	}

	/**
	 * A record row; only the action text is clickable, and its click goes to
	 * RecordAdapter.onRecordClick with the row's position.
	 */
	public static class RecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public RecordHolder(View itemView) {
			super(itemView);

			iconView = itemView.findViewById(R.id.image_icon_record);

			actionText = itemView.findViewById(R.id.text_action);
			actionText.setOnClickListener(this);

			flowNameText = itemView.findViewById(R.id.text_flow_name);
			descText = itemView.findViewById(R.id.text_desc);
			timeText = itemView.findViewById(R.id.text_time);
			stepText = itemView.findViewById(R.id.text_step);
			offlineBadge = itemView.findViewById(R.id.image_offline);
		}

		public AppCompatImageView iconView;

		public AppCompatTextView actionText;

		public AppCompatTextView flowNameText;
		public AppCompatTextView descText;
		public AppCompatTextView timeText;
		public AppCompatTextView stepText;
		public AppCompatImageView offlineBadge;

		@Override
		public void onClick(View v) {
			int id = v.getId();

			RecordAdapter adapter = (RecordAdapter) getBindingAdapter();
			if (adapter == null) {
				return;
			}

			if (R.id.text_action == id) {
				adapter.onRecordClick(getBindingAdapterPosition());
			}
		}

		public static RecordHolder create(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(
					R.layout.layout_wb_main_item_record, parent, false);

			RecordHolder holder = new RecordHolder(itemView);
			return holder;
		}

	}

	/**
	 * Shown in place of records when there are none; it has no data or clicks.
	 */
	public static class EmptyHolder extends RecyclerView.ViewHolder {

		public EmptyHolder(View itemView) {
			super(itemView);

		}

		public static EmptyHolder create(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(
					R.layout.layout_wb_main_item_empty, parent, false);

			EmptyHolder holder = new EmptyHolder(itemView);
			return holder;
		}

	}

	/**
	 * Follows the records when at least one exists; tapping its text opens the full record list.
	 */
	public static class MoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public MoreHolder(View itemView) {
			super(itemView);

			moreText = itemView.findViewById(R.id.text_more);
			moreText.setOnClickListener(this);

		}

		public AppCompatTextView moreText;

		@Override
		public void onClick(View v) {
			int id = v.getId();

			RecordAdapter adapter = (RecordAdapter) getBindingAdapter();
			if (adapter == null) {
				return;
			}

			if (R.id.text_more == id) {
				adapter.onMoreClick();
			}
		}

		public static MoreHolder create(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(
					R.layout.layout_wb_main_item_more, parent, false);

			MoreHolder holder = new MoreHolder(itemView);
			return holder;
		}

	}

	/**
	 * Used for TYPE_UNKNOWN, which only positions past the row count would produce.
	 */
	public static class PlaceholderHolder extends RecyclerView.ViewHolder {

		public PlaceholderHolder(View itemView) {
			super(itemView);

		}

		public static PlaceholderHolder create(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(
					R.layout.item_placeholder, parent, false);

			PlaceholderHolder holder = new PlaceholderHolder(itemView);
			return holder;
		}

	}

	/**
	 * Holds the screen's main views; the constructor sets the content view, so it has to be
	 * created in onCreate before any getter is used. close() drops every reference.
	 */
	public static class ActivityViews implements View.OnClickListener, AutoCloseable {

		public ActivityViews(Activity activity) {
			activity.setContentView(R.layout.activity_wb_main);

			titleBar = activity.findViewById(R.id.title_bar);
			refreshLayout = activity.findViewById(R.id.refresh_layout);
			recyclerView = activity.findViewById(R.id.recycler_view);
			noNetworkStub = activity.findViewById(R.id.stub_no_network);
		}

		public ViewStub noNetworkStub;
		public CommonTitleBar titleBar;
		public SmartRefreshLayout refreshLayout;
		public RecyclerView recyclerView;

		public CustomNoNetworkView noNetworkView;

		public CommonTitleBar getTitleBar() {
			return titleBar;
		}

		public SmartRefreshLayout getRefreshLayout() {
			return refreshLayout;
		}

		public RecyclerView getRecyclerView() {
			return recyclerView;
		}

		public CustomNoNetworkView getNoNetworkView() {
			return noNetworkView;
		}

		// Inflates the no-network stub once; returns false if it was already inflated
		public final boolean inflateNoNetworkView() {
			// The stub reference is cleared after inflation because a ViewStub can be inflated
			// only once; the null then marks the view as already inflated.
			if (noNetworkStub == null) {
				return false;
			}

			View noNetworkLayout = noNetworkStub.inflate();
			noNetworkStub = null;

			// Set only here, so getNoNetworkView returns null until the first failed load.
			noNetworkView = noNetworkLayout.findViewById(R.id.view_no_network);
			return true;
		}

		@Override
		public void close() {
			titleBar = null;
			refreshLayout = null;
			recyclerView = null;
			noNetworkStub = null;
			noNetworkView = null;
		}

		@Override
		public void onClick(View v) {
			v.getId();
		}

	}

}
