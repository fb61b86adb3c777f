/*
 * Shows one water business flow record as a step timeline, a list of form name/value rows and a
 * single action button. The screen runs in one of two modes. With a record id (the message path),
 * it loads the detail by id and reloads the evaluation on every onStart. With a serialized
 * FlowRecordModel, it loads the steps straight from that record and keeps the button hidden. View
 * model LiveData results arrive in onDetailResult and onEvaluateResult, and both call
 * updateActionButton. That method stores the chosen action in the button's tag, which
 * onActionClicked later reads to act.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.custom.FlowStepView;
import com.selsaro.wateraffairs.modules.flow.model.FlowDetailModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowFormModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordEvaluateModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowStepModel;
import com.selsaro.wateraffairs.modules.flow.vm.WaterBusinessRecordDetailViewModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;
import unnamed.LocationPrefs;
import unnamed.ListUtils;
import unnamed.MessageOpener;
import unnamed.StringUtils;

public class WaterBusinessRecordDetailActivity extends BaseActivity {

	/**
	 * Created in onCreate; its detail and evaluation LiveData feed the two result handlers, and
	 * onActionClicked and updateActionButton read their cached values.
	 */
	private WaterBusinessRecordDetailViewModel viewModel;
	
	/**
	 * Read from the extras; when it is non-empty, the serialized record extra is never read.
	 */
	private String recordId = null;
	
	/**
	 * Non-null only in record mode; hasRecord tests it to decide between step loading and the
	 * id-based detail and evaluation loads.
	 */
	private FlowRecordModel record = null;
	
	private ViewRefs views;
	
	private InfoAdapter adapter;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Both flags are set before super.onCreate so they are in place while the base class
		// initializes; ViewRefs sets the content view itself right after.
		bindViewsEnabled = false;
		immersionBarEnabled = false;
		super.onCreate(savedInstanceState);
		// The ViewRefs constructor calls setContentView, so it must run before any view is used
		// below.
		views = new ViewRefs(this);
		setStatusBarForView(views.getTitleBar(), false);
		
		viewModel = createViewModel(WaterBusinessRecordDetailViewModel.class);
		
		Intent intent = getIntent();
		recordId = intent.getStringExtra(KEY_RECORD_ID);
		// Record mode starts here: the page cannot work without a FlowRecordModel, so a missing
		// one ends it with a debug toast.
		if (TextUtils.isEmpty(recordId)){
			record = (FlowRecordModel) intent.getSerializableExtra(KEY_FLOW_RECORD_MODEL);
			if (record == null) {
				showDebugToast("页面传参有误,没有FlowRecordModel");
				finish();
				return;
			}
			
			// An empty or "0" company id is filled, with its name, from the company the user chose
			// in LocationPrefs; with no chosen company the page finishes.
			if (TextUtils.isEmpty(record.getWaterCompanyId()) || "0".equals(record.getWaterCompanyId())) {
				CompanyInfoModel choosedCompany = LocationPrefs.getChoosedCompany(this);
				if (choosedCompany == null) {
					showDebugToast("页面传参有误,FlowRecordModel没有WaterCompanyId并且用户也没有选择水司");
					finish();
					return;
				} 
				
				record.setWaterCompanyId(choosedCompany.getId());
				record.setWaterCompanyName(choosedCompany.getName());
			} else if(TextUtils.isEmpty(record.getWaterCompanyName())) {
				CompanyInfoModel choosedCompany = LocationPrefs.getChoosedCompany(this);
				if (choosedCompany == null) {
					showDebugToast("页面传参有误,FlowRecordModel没有WaterCompanyName并且用户也没有选择水司");
					finish();
					return;
				} 
				
				if (TextUtils.equals(choosedCompany.getId(), record.getWaterCompanyId())) {
					record.setWaterCompanyName(choosedCompany.getName());
				} else {
					showDebugToast("页面传参有误,FlowRecordModel没有WaterCompanyName并且用户选择水司和当前此数据水司不同");
					finish();
					return;
				}
			}
		}
		
		// The message id is read in both modes; when present it is passed to
		// MessageOpener.openMessage.
		String msgId = intent.getStringExtra(KEY_MSG_ID); 
		if (!TextUtils.isEmpty(msgId)){
			MessageOpener.openMessage(this, msgId);
		}
		
		setupStepView();
		
		views.getRecyclerView().addItemDecoration(
				new HorizontalDividerItemDecoration
					.Builder(getHostActivity())
					.color(ContextCompat.getColor(this, R.color.color_eeeeee))
					.marginResId(R.dimen.margin_middle, R.dimen.margin_middle)
					.sizeResId(R.dimen.margin_small)
					.build());
		// The adapter is kept in a field so onDetailResult can hand it the form rows.
		views.getRecyclerView()
			.setAdapter(adapter = new InfoAdapter());
		
		// Observers are registered before any load starts, so the first result is not missed.
		viewModel.detail.observe(this, data -> onDetailResult(data));
		viewModel.evaluation.observe(this, data -> onEvaluateResult(data));
		
		// Record mode loads the steps from the record and hides the button; id mode fetches the
		// full detail by id.
		if (hasRecord()){
			viewModel.loadSteps(record);
			views.getActionButton().setVisibility(View.GONE);
		} else {
			viewModel.loadDetail(recordId);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// In id mode, the evaluation is refetched each time the page becomes visible, so the
		// button reflects an evaluation made elsewhere in the meantime.
		if (!hasRecord()){
			viewModel.loadEvaluation(recordId);
		}
	}
	
	/**
	 * The tag written by updateActionButton selects the action; a null tag becomes "" and falls to
	 * the default branch, which does nothing.
	 */
	private void onActionClicked(){
		Object tag = views.getActionButton().getTag();
		String result = tag != null ? (String) tag : "";
		switch (result) {
		// Opens FlowApplyFormActivity prefilled with the record id, flow name and code, and the
		// company, then finishes this page so it is not left behind the new form.
		case "reapply":
			FlowDetailModel modelReapply = viewModel.detail.getData();
			if (modelReapply == null || modelReapply.getRecord() == null) {
				showShortToast("信息获取异常");
				return;
			}
			
			Intent intent = new Intent(this.getHostActivity(), FlowApplyFormActivity.class);
			// KEY_APPLY_FROM_RECORD_ID holds the same value, "recordId", as KEY_RECORD_ID.
			intent.putExtra(KEY_APPLY_FROM_RECORD_ID, modelReapply.getRecord().getId());
			FlowInsModel flowInsModel = new FlowInsModel();
			flowInsModel.setFlowName(modelReapply.getRecord().getFlowName());
			flowInsModel.setFlowCode(modelReapply.getRecord().getFlowCode());
			intent.putExtra(KEY_FLOW_ISN_MODEL, flowInsModel);
			intent.putExtra(KEY_WATER_COMPANY_ID, modelReapply.getRecord().getWaterCompanyId());
			intent.putExtra(KEY_WATER_COMPANY_NAME, modelReapply.getRecord().getWaterCompanyName());
			startActivity(intent);
			finish();
			MobclickAgent.onEvent(getHostActivity(), "4285", "业务办理详情-重新提交");
			break;
		// Both evaluate actions open the same dialog, passing the loaded evaluation or a fresh
		// model with recordId filled in; they differ only in the button's label and background.
		case "showEvaluate":
			FlowRecordEvaluateModel showModel = viewModel.evaluation.getDataOrDefault(new FlowRecordEvaluateModel());
			showModel.recordId = this.recordId;
			WaterBusinessEvaluateDialogActivity.start(this, showModel, REQUEST_CODE);
			break;
		case "doEvaluate":
			FlowRecordEvaluateModel doModel = viewModel.evaluation.getDataOrDefault(new FlowRecordEvaluateModel());
			doModel.recordId = this.recordId;
			WaterBusinessEvaluateDialogActivity.start(this, doModel, REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			// Only RESULT_OK from the evaluation dialog triggers a reload; a cancelled dialog
			// leaves the button as it was.
			if (Activity.RESULT_OK != resultCode) break;
			if (!hasRecord()) viewModel.loadEvaluation(recordId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Used as the retry action of the no-network view.
	 */
	private void reloadDetail(){
		viewModel.loadDetail(recordId);
	}
	
	private void onDetailResult(EventLiveData.EventData<FlowDetailModel> event){
		// Parameter 0 carries the message text; only the ERROR_CONTENT branch shows it.
		String msg = (String) event.getParam(0);
		switch (event.getType()) {
		case REFRESH:
			// Hides any placeholder that an earlier failure inflated before the real content is
			// shown.
			if (views.getNetworkView() != null) views.getNetworkView().setVisibility(View.GONE);
			if (views.getContentView() != null) views.getContentView().setVisibility(View.GONE);
			
			// Indexes are set before reset and setDatas, so the new steps are laid out with the
			// current and force-close positions.
			views.getStepView().setIndexes(event.getData().currentIndex, event.getData().forceCloseIndex);
			views.getStepView().reset();
			views.getStepView().setDatas(event.getData().getStepList());
			adapter.setItems(event.getData().getFormData());
			updateActionButton();
			adapter.notifyDataSetChanged();
			
			break;
		case ERROR_NETWORK:
			// inflateNetworkView returns true only on the first inflation, so the retry listener
			// is attached once.
			if (views.inflateNetworkView()){
				views.getNetworkView().setOnClickReloadListener(() -> reloadDetail());
			}
			break;
		case ERROR_CONTENT:
			// The network placeholder is hidden, and the empty-content view is inflated once with
			// the not-exist text and logo, before the message toast.
			if (views.getNetworkView() != null) views.getNetworkView().setVisibility(View.GONE);
			if (views.inflateContentView()){
				views.getContentView().setContent(getString(R.string.text_record_not_exist));
				views.getContentView().setLogo(R.drawable.logo_order_no_order);
			}
			showShortToast(msg);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Any event type other than REFRESH is reported by toasting its parameter 0.
	 */
	private void onEvaluateResult(EventLiveData.EventData<FlowRecordEvaluateModel> event){
		switch (event.getType()) {
		case REFRESH:
			updateActionButton();
			break;
		default:
			showShortToast((String) event.getParam(0));
			break;
		}
	}
	
	/**
	 * Leaves the button untouched until both results are in: detail data must exist and the
	 * evaluation must not be NO_DATA. Whichever of the two arrives last is the one that sets the
	 * button.
	 */
	private void updateActionButton(){
		if (hasRecord()){
			views.getActionButton().setVisibility(View.GONE);
			return;
		}
		
		FlowDetailModel detailModel = viewModel.detail.getData();
		if (detailModel == null) return;
		if (EventLiveData.EventType.NO_DATA.equals(viewModel.evaluation.getEventType()))return;
		FlowRecordEvaluateModel evaluateModel = viewModel.evaluation.getData();
		// Assumes a loaded detail always carries a record.
		String status = detailModel.getRecord().getStatus();
	    // Status "0" or "3" offers reapply; otherwise progress status "1" offers evaluation. For
	    // example, with status "2", progress "1" and an evaluation whose id is empty, the button
	    // shows a blue doEvaluate.
	    if ("0".equals(status) || "3".equals(status)) {
	    	views.getActionButton().setBackgroundResource(R.drawable.ic_bg_detail_help_yellow);
			views.getActionButton().setText(R.string.button_text_reapply);
			views.getActionButton().setTag("reapply");
			views.getActionButton().setVisibility(View.VISIBLE);
		} else if ("1".equals(detailModel.getRecord().getProgressStatus())) {
			if (evaluateModel != null && !TextUtils.isEmpty(evaluateModel.id)) {
				views.getActionButton().setBackgroundResource(R.drawable.ic_bg_detail_help_yellow);
				views.getActionButton().setText(R.string.title_show_evaluation);
				views.getActionButton().setTag("showEvaluate");
				views.getActionButton().setVisibility(View.VISIBLE);
			} else {
				views.getActionButton().setBackgroundResource(R.drawable.ic_bg_detail_help_blue);
				views.getActionButton().setText(R.string.title_do_evaluation);
				views.getActionButton().setTag("doEvaluate");
				views.getActionButton().setVisibility(View.VISIBLE);
			}
		} else { // 其他状态 (不显示按钮)
			views.getActionButton().setVisibility(View.GONE);
		}
	}
	
	private void setupStepView(){
		// Routes every step row through bindStep.
		views.getStepView().setBindViewListener((holder, item, position) -> bindStep(holder, item, position));
	}

	/**
	 * Fills one step row. Notice "2" colors both texts color_ef4141, while notice "1" and any
	 * other value use the same dark and gray pair.
	 */
	private void bindStep(FlowStepView.StepViewHolder holder, Object data, int position){
		holder.lineView.setVisibility(View.GONE);
		
		FlowStepModel model = (FlowStepModel) data;
		holder.descView.setText(model.getAlias());
		holder.descView.getPaint().setFakeBoldText(true);
		
		String notice = model.getNotice();
		if ("1".equals(notice)) {
			holder.descView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.color_333333));
			holder.extraView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.color_666666));
		} else if ("2".equals(notice)) {
			holder.descView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.color_ef4141));
			holder.extraView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.color_ef4141));
		} else {
			holder.descView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.color_333333));
			holder.extraView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.color_666666));
		}

		String extra = model.getExtra();
		// Rows without extra text get 10dp top and bottom padding; rows with extra text get 15dp
		// top and 5dp bottom.
		if (StringUtils.isEmpty(extra)){
			holder.extraView.setVisibility(View.GONE);
			holder.itemView.setPadding(0, DensityUtils.dpToPx(this.getHostActivity(), 10.0F), 0, DensityUtils.dpToPx(this.getHostActivity(), 10.0F));
		} else {
			holder.extraView.setVisibility(View.VISIBLE);
			holder.extraView.setText(extra);
			holder.itemView.setPadding(0, DensityUtils.dpToPx(this.getHostActivity(), 15.0F), 0, DensityUtils.dpToPx(this.getHostActivity(), 5.0F));
		}

		long updateDate = model.getUpdatedate();
		// An update date of 0 means none: INVISIBLE rather than GONE keeps the row's layout space.
		if (updateDate == 0){
			holder.timeView.setText("");
			holder.timeView.setVisibility(View.INVISIBLE);
		} else {
			String time = AndroidUtils.formatDateTime(updateDate);

			holder.timeView.setText(time);
			holder.timeView.setVisibility(View.VISIBLE);
		}
		holder.timeView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.color_666666));
	}
	
	private boolean hasRecord(){
		return record != null;
	}
	
	/**
	 * Holds the page's view references and acts as the action button's click listener. The two
	 * ViewStubs are inflated only when an error needs them.
	 */
	public class ViewRefs implements View.OnClickListener {
		
		private CommonTitleBar titleBar;

		private ViewStub contentStub;
		private CustomNoContentView contentView;

		private ViewStub networkStub;
		private CustomNoNetworkView networkView;
		
		private FlowStepView stepView;

		private RecyclerView recyclerView;
		
		private AppCompatTextView actionButton;

		/**
		 * Sets the activity's layout itself, so it must be built before any lookup of the views.
		 */
		public ViewRefs(Activity activity){
			activity.setContentView(R.layout.activity_business_record_detail);
			this.titleBar = (CommonTitleBar) activity.findViewById(R.id.widget_title_bar);
			
			this.contentStub = (ViewStub) activity.findViewById(R.id.stub_content);
			this.networkStub = (ViewStub) activity.findViewById(R.id.stub_network);
			
			this.stepView = (FlowStepView) activity.findViewById(R.id.step_view);
			
			this.recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
			
			this.actionButton = (AppCompatTextView) activity.findViewById(R.id.button_action);
			this.actionButton.setOnClickListener(this);
		}
		
		public CommonTitleBar getTitleBar() {
			return titleBar;
		}

		/**
		 * A ViewStub removes itself from its parent on inflate, so the field is nulled to mark it
		 * used. Until the first call returns true, contentView is null, which is why callers
		 * null-check it.
		 */
		public boolean inflateContentView(){
			if (this.contentStub == null) return false;
			View inflatedView = this.contentStub.inflate();
			this.contentStub = null;
			
			this.contentView = (CustomNoContentView) inflatedView.findViewById(R.id.widget_content_view);
			return true;
		}
		
		public CustomNoContentView getContentView() {
			return contentView;
		}

		/**
		 * Same one-shot pattern as inflateContentView; networkView stays null until the first
		 * successful inflation.
		 */
		public boolean inflateNetworkView(){
			if (this.networkStub == null) return false;
			View inflatedView = this.networkStub.inflate();
			this.networkStub = null;
			
			this.networkView = (CustomNoNetworkView) inflatedView.findViewById(R.id.widget_network_view);
			return true;
		}
		
		public CustomNoNetworkView getNetworkView() {
			return networkView;
		}

		public RecyclerView getRecyclerView() {
			return recyclerView;
		}
		
		public FlowStepView getStepView() {
			return stepView;
		}

		public AppCompatTextView getActionButton() {
			return actionButton;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (R.id.button_action == id) {
				onActionClicked();
			}
		}
	}
	
	/**
	 * Builds an id-mode intent; the message id lets onCreate open that message.
	 */
	public static Intent createIntentForMessage(Context packageContext, String id, String msgId){
		Intent intent = new Intent(packageContext, WaterBusinessRecordDetailActivity.class);
		intent.putExtra(KEY_RECORD_ID, id);
		intent.putExtra(KEY_MSG_ID, msgId);
		return intent;
	}
	
	/**
	 * Builds a record-mode intent; the record travels as a Serializable extra and is read back in
	 * onCreate.
	 */
	public static Intent createIntent(Context packageContext, FlowRecordModel record){
		Intent intent = new Intent(packageContext, WaterBusinessRecordDetailActivity.class);
		intent.putExtra(KEY_FLOW_RECORD_MODEL, record);
		return intent;
	}
	
	/**
	 * Request code for the evaluation dialog, matched in onActivityResult.
	 */
	private final int REQUEST_CODE = 46;
	private final static String KEY_RECORD_ID = "recordId";
	private final static String KEY_FLOW_RECORD_MODEL = "FlowRecordModel";
	private final static String KEY_MSG_ID = "msgId";
	private final static String KEY_FLOW_ISN_MODEL = "flowInsModel";
	private final static String KEY_APPLY_FROM_RECORD_ID = "recordId";
	private final static String KEY_WATER_COMPANY_ID = "waterCompanyId";
	private final static String KEY_WATER_COMPANY_NAME = "waterCompanyName";
	
	public static class InfoViewHolder extends RecyclerView.ViewHolder {
		public InfoViewHolder(View v) {
			super(v);
			titleView = (AppCompatTextView) v.findViewById(R.id.text_title);
			valueView = (AppCompatTextView) v.findViewById(R.id.text_value);
		}
		
		private AppCompatTextView titleView;
		private AppCompatTextView valueView;

		/**
		 * Delegates to inflate, which passes attachToRoot false so RecyclerView can add the view
		 * itself.
		 */
		public static InfoViewHolder create(ViewGroup parent){
			return InfoViewHolder.inflate(parent);
		}

		public static InfoViewHolder inflate(ViewGroup parent){
			return new InfoViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_info, parent, false));
		}

		public AppCompatTextView getTitleView() {
			return titleView;
		}

		public AppCompatTextView getValueView() {
			return valueView;
		}
	}

	/**
	 * Lists the detail's form rows as title/value pairs. items may be null before the first detail
	 * arrives, so access goes through ListUtils.
	 */
	public static class InfoAdapter extends RecyclerView.Adapter<InfoViewHolder> {

		private List<FlowFormModel> items;

		@Override
		@NonNull
		public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return InfoViewHolder.create(parent);
		}

		@Override
		public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
			// A position with no item leaves the recycled row unchanged.
			FlowFormModel item = ListUtils.getItem(items, position);
			if (item == null) return;
			holder.getTitleView().setText(item.getName());
			holder.getValueView().setText(item.getValue());
		}

		@Override
		public int getItemCount() {
			return ListUtils.getSize(items);
		}

		/**
		 * Stores the caller's list reference and does not notify the view; onDetailResult calls
		 * notifyDataSetChanged afterward.
		 */
		public List<FlowFormModel> setItems(List<FlowFormModel> items) {
			this.items = items;
			return items;
		}
	}

}
