/*
 * Shows two swipeable tabs, one for fee records that can still be invoiced and one for past
 * invoices, under a title bar whose tab strip follows the pager. The caller builds the launch
 * Intent with createIntent, and onCreate reads those extras back by the same keys. If any of the
 * three required strings is empty, the page finishes before any view exists. Otherwise onCreate
 * fills the fragment list before NavigationViews is built, because the tab strip's adapter reads
 * that list for its count and titles. The ViewModel is seeded with the extras and asked for the
 * protocol. Its protocolData stream drives handleProtocolState, which opens the protocol dialog
 * only for requests made from the title bar.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.payment.ui.fragment.MyWaterMeterInvoiceAvailableFragment;
import com.selsaro.wateraffairs.modules.payment.ui.fragment.MyWaterMeterInvoiceHistoryFragment;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterInvoiceMainViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import unnamed.DensityUtils;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import unnamed.ListUtils2;
import unnamed.MessageOpener;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import unnamed.ProtocolDialog;

/**
 * 可开票-开票记录 主页面
 */
public class MyWaterMeterInvoiceMainActivity extends BaseActivity {

    /**
     * 启动页面
     * @param isNewTask true: 返回Intent
     */
    public static Intent createIntent(Context cxt, boolean isNewTask, String waterMeterNo, String waterCompanyId, String waterCompanyName, String verifyCode, int pageIndex, String messageId) {
        // Extras are written under fixed keys that onCreate reads back, so a key renamed here must
        // be renamed there as well.
        Intent intent = new Intent(cxt, MyWaterMeterInvoiceMainActivity.class);
        intent.putExtra("waterMeterNo", waterMeterNo);
        intent.putExtra("waterCompanyId", waterCompanyId);
        intent.putExtra("waterCompanyName", waterCompanyName);
        // The verifyCode argument is stored under the "waterCompanyServicePhone" key, and onCreate
        // reads it from that key into its verifyCode variable.
        intent.putExtra("waterCompanyServicePhone", verifyCode);
        intent.putExtra("pageIndex", pageIndex);
        // The message id is added only when non-empty, so onCreate's own emptiness check skips
        // MessageOpener when none was given.
        if (!TextUtils.isEmpty(messageId)) {
            intent.putExtra("msgId", messageId);
        }
        // With isNewTask true the Intent is returned unstarted for the caller to launch; otherwise
        // it is started from cxt and null is returned.
        if (isNewTask) {
            return intent;
        } else {
            cxt.startActivity(intent);
            return null;
        }
    }


    /**
     * Holds exactly two pages once onCreate has run; the pager adapter and the tab strip both
     * index into this one list.
     */
    private List<BaseFragment> fragments;
    private NavigationViews views;
    private MyWaterMeterInvoiceMainViewModel viewModel;
    /**
     * Created lazily on the first title-bar protocol result and then reused with update plus show.
     */
    private ProtocolDialog protocolDialog;             //协议对话框


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        String waterMeterNo = getIntent().getStringExtra("waterMeterNo");
        String waterCompanyId = getIntent().getStringExtra("waterCompanyId");
        String waterCompanyName = getIntent().getStringExtra("waterCompanyName");
        String verifyCode = getIntent().getStringExtra("waterCompanyServicePhone");
        // verifyCode is not part of this check, so it may be null when passed on to the ViewModel.
        if (TextUtils.isEmpty(waterMeterNo)
                || TextUtils.isEmpty(waterCompanyId)
                || TextUtils.isEmpty(waterCompanyName)) {
            showDebugToast("参数错误");
            finish();
            return;
        }

        // Must be filled before NavigationViews is created, because setupNavigator's adapter takes
        // its count and tab titles from this list.
        fragments = new ArrayList(2);
        fragments.add(MyWaterMeterInvoiceAvailableFragment.newInstance());
        fragments.add(MyWaterMeterInvoiceHistoryFragment.newInstance());

        views = new NavigationViews(this);
        setStatusBarForView(views.getTitleBar(), true);

        viewModel = createViewModel(MyWaterMeterInvoiceMainViewModel.class);
        // The four extras are handed to these ViewModel fields under the names shown: meter number
        // to toDate, company id to fromDate, verifyCode to orderStatus and company name to
        // orderType.
        viewModel.toDate.setRefresh(waterMeterNo);
        viewModel.fromDate.setRefresh(waterCompanyId);
        viewModel.orderStatus.setRefresh(verifyCode);
        viewModel.orderType.setRefresh(waterCompanyName);
        views.getPager().setAdapter(new FragmentsAdapter(this));

        views.getTitleBar().setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                // The right title-bar button passes true, which handleProtocolState reads back as
                // its fromUi flag and which lets the dialog appear.
                viewModel.loadProtocol(true);
            }
        });
        viewModel.protocolData.observe(this, protocolData -> MyWaterMeterInvoiceMainActivity.this.handleProtocolState(protocolData));
        // The startup load passes false, so a successful result at startup opens no dialog, and
        // only an error shows a toast.
        viewModel.loadProtocol(false);

        int pageIndex = getIntent().getIntExtra("pageIndex", 0);
        // With two pages, pageIndex 1 opens the history tab, while 2 or more fails this check and
        // leaves the pager on page 0.
        if (pageIndex < views.getPager().getAdapter().getItemCount()) {
            views.getPager().setCurrentItem(pageIndex);
        }

        String msgId = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(msgId)) {
            MessageOpener.open(getApplicationContext(), msgId);
        }
    }


    /**
     * 处理协议接口状态
     */
    private void handleProtocolState(EventLiveData.EventData<ProtocolModel> protocolData) {
        // Param 0 is read as the message text and param 1 as the fromUi flag set by the
        // loadProtocol call.
        String msg = (String) protocolData.getParam(0);
        boolean fromUi = (boolean) protocolData.getParam(1);
        switch (protocolData.getType()) {
            case REFRESH:
                if (fromUi) {
                    ProtocolModel protocolModel = protocolData.getData();
                    if (this.protocolDialog == null) {
                        // The first request creates the dialog from title and URL; later requests
                        // reuse that instance, refresh its content and call show again.
                        this.protocolDialog = ProtocolDialog.create(getHostActivity(), protocolModel.getTitle(), protocolModel.getContentUrl());
                    } else {
                        this.protocolDialog.update(protocolData.getData().getContentUrl(), protocolModel.getTitle());
                        this.protocolDialog.show();
                    }
                }
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast(msg);
                break;
        }
    }


    /**
     * Fragment 管理适配器
     */
    private class FragmentsAdapter extends FragmentStateAdapter {

        public FragmentsAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Hands out the instances pre-built in onCreate instead of creating new ones per
            // position.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.sizeOf(fragments);
        }
    }


    /**
     * 关联 MagicIndicator 和 ViewPager2
     */
    private static void bindPagerIndicator(MagicIndicator indicator, ViewPager2 pager) {
        // Forwards scroll state, scroll offsets and selection from ViewPager2 to the
        // MagicIndicator, so the highlight follows both swipes and programmatic page changes.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });

    }


    /**
     * 页面必要控件
     */
    private class NavigationViews {

        private CommonTitleBar titleBar;
        private MagicIndicator indicator;
        private ViewPager2 pager;

        private NavigationViews(Activity host) {
            // Inflates the layout before the three lookups below, so the views they find exist.
            host.setContentView(R.layout.activity_my_water_meter_invoice_main);

            titleBar = host.findViewById(R.id.app_bar);
            indicator = host.findViewById(R.id.indicator);
            pager = host.findViewById(R.id.view_pager2);

            setupNavigator(host);
        }

        final CommonTitleBar getTitleBar() {
            return titleBar;
        }

        final ViewPager2 getPager() { return pager; }


        /**
         * 初始化导航指示器
         */
        private void setupNavigator(Activity host) {
            CommonNavigator navigator = new CommonNavigator(host);
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return ListUtils2.sizeOf(fragments);
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // Sizes the pill-shaped highlight: for 28dp and 1dp at density 2, height is
                    // 56px and offset 2px, giving a 52px line with a 26px radius that sits 2px
                    // inside the tab.
                    float height = UIUtil.dip2px(context, 28.0);
                    float offset = UIUtil.dip2px(context, 1.0);
                    float lineHeight = height - offset * 2.0f;
                    indicator.setLineHeight(lineHeight);
                    indicator.setRoundRadius(lineHeight / 2);
                    indicator.setYOffset(offset);
                    indicator.setColors(Color.parseColor("#73A4D4"));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                    titleView.setTextSize(DensityUtils.spToPx(context, 12.0f));
                    // The tab text comes from the fragment's getTitle at the same index as the
                    // pager page.
                    titleView.setText(ListUtils2.getOrNull(fragments, index).getTitle());
                    titleView.setTextColor(Color.parseColor("#6b696d"));
                    titleView.setClipColor(0xffffffff);
                    int px = DensityUtils.dpToPx(context, 20.0f);
                    titleView.setPadding(px, 0, px, 0);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a tab moves the pager, and the page callback then updates
                            // the indicator.
                            pager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }
            });

            this.indicator.setNavigator(navigator);
            // Installs the navigator first and then wires the pager callbacks that drive it.
            bindPagerIndicator(this.indicator, pager);
        }
    }



}
