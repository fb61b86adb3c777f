/*
 * Lists one water meter's bills for a single year, with a dialog for switching years; the class is
 * marked @Deprecated. onCreate reads the meter number and company id from the intent and creates a
 * presenter with this activity as its view. It requests the current year's bills, then sets up the
 * list in initData. showBillHistory, onRequestFailed and stopLoading implement
 * WaterBillHistoryView: the first refills the bills list in place and switches between the list
 * and an empty view, the second shows an error view only when nothing is on screen, and the third
 * resets the refresh layout. onReload and the year dialog both request again using the stored
 * meter, company and year.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.common.widget.dialog.WheelSingleSelectDialog;
import com.selsaro.wateraffairs.modules.payment.model.WaterBillHistoryModel;
import com.selsaro.wateraffairs.modules.payment.ui.adapter.PaymentBillRecordAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ListUtils;
import unnamed.AndroidUtils;
import unnamed.RefreshViewHelper;
import unnamed.WaterBillHistoryView;
import unnamed.WaterBillHistoryPresenter;

@Deprecated
public class MyWaterMeterHistoryBillActivity extends BaseActivity implements WaterBillHistoryView, CustomNoNetworkView.OnReloadClickListener  {

    @BindView(R.id.mToolBar)
    public Toolbar mToolBar;

    @BindView(R.id.noContentView)
    public CustomNoContentView noContentView;

    @BindView(R.id.noNetworkView)
    public CustomNoNetworkView noNetworkView;

    @BindView(R.id.mRecyclerRecord)
    public RecyclerView mRecyclerRecord;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.tvYear)
    public TextView tvYear;

    @BindView(R.id.mImgSelectYear)
    public ImageView mImgSelectYear;

    public PaymentBillRecordAdapter billAdapter;

    /**
     * One list shared with billAdapter through setData; showBillHistory changes it in place
     * instead of replacing it.
     */
    public List<WaterBillHistoryModel> bills = new ArrayList<>();

    public WaterBillHistoryPresenter billPresenter;

    private String meterNo = "";
    private String companyId = "";
    /**
     * Year of the bills on screen as a four-digit string; onReload asks for it again, and a choice
     * in the year dialog overwrites it.
     */
    public String year = "";

    /**
     * Chooses the arrow in updateYearIcon; tapping flips it, and both a selection and a cancel set
     * it back to false.
     */
    private boolean yearPickerOpen = false;
    /**
     * Earliest year offered in the picker; the list runs from the current year down to this one.
     */
    public final int startYear = 2016;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_water_meter_history_bill);
        setupToolbar(mToolBar, true, "");

        // getStringExtra returns null when a key is absent, which replaces the "" defaults above.
        meterNo = getIntent().getStringExtra("WatermeterNo");
        companyId = getIntent().getStringExtra("WaterCompanyId");

        billPresenter = new WaterBillHistoryPresenter(this, this);

        //请求服务器
        Calendar calendar = Calendar.getInstance();
        // This local int shadows the year field; the field gets the same value as a string so
        // onReload can reuse it.
        int year = calendar.get(Calendar.YEAR);
        this.year = year + "";

        tvYear.setText(year+"年");

        /* 加载年数据 */
        billPresenter.loadBillHistory(meterNo, year+"", companyId);

        noNetworkView.setOnClickReloadListener(this);

        initData();
    }

    public final void initData() {
        // Load-more is off, and each load replaces the whole year's list through showBillHistory.
        refreshLayout.setEnableLoadMore(false);
        billAdapter = new PaymentBillRecordAdapter(this);

        mRecyclerRecord.setAdapter(billAdapter);

        NoScrollLinearLayout layout = new NoScrollLinearLayout(this);
        layout.setScrollEnabled(false);
        mRecyclerRecord.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).j(
                getResources().getColor(R.color.colorDividerBg)).p(R.dimen.dp_15).s());
        mRecyclerRecord.setLayoutManager(layout);

        billAdapter.setOnItemClickListener(new BaseMyRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View view, int position) {
                // position indexes the adapter's data, which is the shared bills list.
                WaterBillHistoryModel waterBillHistoryModel = billAdapter.getItemAt(position);

                MyWaterMeterBillDetailsActivity.startFromHistory(getHostActivity(), waterBillHistoryModel);
                MobclickAgent.onEvent(getHostActivity(), "4235", "我的水表-历史账单-账单详情");
            }
        });

        // The adapter is given the same list that showBillHistory clears and refills.
        billAdapter.setData(bills);

    }

    @Override
    public void stopLoading() {
        RefreshViewHelper.resetRefreshState(refreshLayout);
    }

    @Override
    public void showBillHistory(List<WaterBillHistoryModel> bills) {
        // Clearing first means an empty or null result leaves no rows, and the notify at the end
        // makes the adapter show that.
        this.bills.clear();

        // Empty result: the list is hidden and the no-content view is shown in its place.
        if (ListUtils.isEmpty(bills)) {
            mRecyclerRecord.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);

        }else {
            mRecyclerRecord.setVisibility(View.VISIBLE);
            noContentView.setVisibility(View.GONE);

            this.bills.addAll(bills);
            billAdapter.setData(this.bills);
        }
        billAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // A failure while bills are shown is ignored so the old rows stay visible; the error view
        // replaces the list only when the adapter is empty or not yet created.
        if (billAdapter != null && billAdapter.getDataSize() != 0) {
            return;
        }

        RefreshViewHelper.showRequestError(code, mRecyclerRecord, noNetworkView);
    }

    @OnClick(R.id.noContentView)
    public void onClickEmptyContent(){

    }

    @Override
    public void onReload() {
        //判断有网没
        if (AndroidUtils.isNetworkConnected(this)) {
            //有网
            mRecyclerRecord.setVisibility(View.VISIBLE);
            // The network check comes first, so the error view stays up and only a toast appears
            // while the device is offline.
            noNetworkView.setVisibility(View.GONE);
            //点击重新加载按钮，重新请求一次接口
            billPresenter.loadBillHistory(meterNo, year, companyId);
        } else {
            showShortToast(getResources().getString(R.string.network_error_message));
        }
    }

    @OnClick({R.id.tvYear,R.id.mImgSelectYear})
    public void onClickSelect(){
        // The flag is flipped here rather than set to true; the dialog's selection and cancel
        // handlers reset it.
        yearPickerOpen = !yearPickerOpen;

        updateYearIcon();

        List<String> years = new ArrayList<>();
        //设置年份
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);

        for (int i = startYear; i <= nowYear; i++) {
            // Inserting at index 0 reverses the loop order, so the list starts with the current
            // year and ends with startYear, each entry being the year followed by 年.
            years.add(0, i +"年");
        }

        String title = getResources().getString(R.string.select_year);

        WheelSingleSelectDialog.showDialog(this, years, title, new WheelSingleSelectDialog.OnSelectListener() {
            @Override
            public void onSelected(WheelSingleSelectDialog dialog, Object content, int position) {
                String selectYear =  content.toString();

                tvYear.setText(selectYear);

                // Entries are built as a four-digit year plus 年, so the first four characters are
                // the year: "2016年" becomes "2016".
                selectYear =  selectYear.substring(0, 4);
                // Kept on the field so a later onReload requests the same year that was just
                // chosen.
                MyWaterMeterHistoryBillActivity.this.year = selectYear;

                billPresenter.loadBillHistory(meterNo, selectYear, companyId);

                yearPickerOpen = false;
                updateYearIcon();

            }
        }).setOnCancelListener(dialog -> onYearDialogCancel(dialog));


        MobclickAgent.onEvent(getHostActivity(), "4234", "我的水表-历史账单-选择年份");
    }

    /**
     * Closing the dialog without a choice still resets the flag, so the arrow goes back to
     * pointing down.
     */
    private void onYearDialogCancel(DialogInterface d) {
        yearPickerOpen = false;
        updateYearIcon();
    }

    public void updateYearIcon() {

        if (yearPickerOpen) {
            mImgSelectYear.setImageResource(R.mipmap.lib_arrow_up);
        }else {
            mImgSelectYear.setImageResource(R.mipmap.lib_arrow_down);
        }
    }

}
