/*
 * Shows the latest drinking-water quality reading as a list: a header row with the reading time,
 * then rows that each hold up to two measured values with picture, name, value and unit.
 * createContentView builds a LayoutHolder around the fragment layout. initData then attaches a
 * DrinkAdapter to its RecyclerView and observes the view model's realtimeData. showState turns
 * each event into new adapter data or into an empty or no-network view inflated on demand.
 * createContentView must run before initData, because initData reads layoutHolder; both reload
 * paths ask the view model for the realtime data again, and the answer returns through the same
 * observer.
 */
package com.selsaro.wateraffairs.modules.payment.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.payment.model.DrinkQualityRealtime;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterDrinkQualityViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ImageLoader2;
import unnamed.ListUtils2;

public class MyWaterMeterDrinkQualityRealTimeFragment extends BaseFragment {

  /**
   * Created in createContentView and shared by initData and showState; it stays null until the
   * content view exists.
   */
  public LayoutHolder layoutHolder;
  /**
   * Set in initData; showState writes its data and then forces a full rebind.
   */
  public DrinkAdapter adapter;

  /**
   * Obtained in initData through the base class; its realtimeData stream drives every view change
   * in this fragment.
   */
  public MyWaterMeterDrinkQualityViewModel viewModel;

  /**
   * Reload action for the no-network view after ERROR_NETWORK; the new result arrives later
   * through showState, not as a return value.
   */
  private void reloadData() {
    viewModel.loadRealtime();
  }

  /**
   * Reload action for ERROR_CONTENT; it issues the same request as reloadData, so whichever
   * listener the shared no-network view received first has the same effect.
   */
  private void reloadContent() {
    viewModel.loadRealtime();
  }

  @Override
  public String getTitle() {
    return MyApplication.getInstance2().getString(R.string.title_drink_quality_real_time);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Reads layoutHolder, so this relies on createContentView having run before initData.
    RecyclerView recyclerView = LayoutHolder.getRecyclerView(layoutHolder);
    recyclerView.setAdapter(adapter = new DrinkAdapter());

    viewModel = getViewModel(MyWaterMeterDrinkQualityViewModel.class);

    // Observation starts last so that a state delivered at once finds adapter and viewModel
    // already set; the fragment is the lifecycle owner.
    viewModel.realtimeData.observe(this, this::showState);
  }

  /**
   * Switches the visible layer for each event type. The empty and no-network views come from
   * ViewStubs and stay null until first needed, hence the null checks before hiding them. The
   * first inflation returns true and configures the new view once; later events get false and only
   * make it visible again.
   */
  private void showState(EventLiveData.EventData<DrinkQualityRealtime> eventData) {
    // Parameter 0 is cast to the error text for every event type, though only the error branches
    // show it.
    String errorMsg = (String) eventData.getParam(0);
    switch (eventData.getType()) {
      case EMPTY:
        if (LayoutHolder.getNoNetworkView(layoutHolder) != null) {
          LayoutHolder.getNoNetworkView(layoutHolder).setVisibility(View.GONE);
        }
        // The first EMPTY event inflates the view and sets its logo, text and #f5f5f5 background;
        // later EMPTY events only show it again.
        if (!LayoutHolder.inflateNoContentOf(layoutHolder)) {
          LayoutHolder.getNoContentView(layoutHolder).setVisibility(View.VISIBLE);
        } else {
          LayoutHolder.getNoContentView(layoutHolder).setLogo(R.drawable.ic_blank_drink_realtime);
          LayoutHolder.getNoContentView(layoutHolder).setContent(getString(R.string.blank_drink_quality_real_time));
          LayoutHolder.getNoContentView(layoutHolder).setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        break;
      case REFRESH:
        if (LayoutHolder.getNoContentView(layoutHolder) != null) {
          LayoutHolder.getNoContentView(layoutHolder).setVisibility(View.GONE);
        }
        if (LayoutHolder.getNoNetworkView(layoutHolder) != null) {
          LayoutHolder.getNoNetworkView(layoutHolder).setVisibility(View.GONE);
        }
        // Both placeholder layers are hidden first, if they were ever inflated;
        // notifyDataSetChanged then rebinds the header and every pair row from the new reading.
        DrinkAdapter.setData(adapter, eventData.getData());
        adapter.notifyDataSetChanged();
        break;
      // Shows the error and reveals the no-network view, whose reload listener is attached only at
      // first inflation; the adapter data is cleared so the list shows no rows.
      case ERROR_NETWORK:
        showToast(errorMsg);
        if (!LayoutHolder.inflateNoNetworkOf(layoutHolder)) {
          LayoutHolder.getNoNetworkView(layoutHolder).setVisibility(View.VISIBLE);
        } else {
          LayoutHolder.getNoNetworkView(layoutHolder).setOnClickReloadListener(this::reloadData);
        }
        DrinkAdapter.setData(adapter, null);
        adapter.notifyDataSetChanged();
        break;
      // Same overlay as the network error, but the adapter keeps whatever reading it already had.
      case ERROR_CONTENT:
        showToast(errorMsg);
        if (!LayoutHolder.inflateNoNetworkOf(layoutHolder)) {
          LayoutHolder.getNoNetworkView(layoutHolder).setVisibility(View.VISIBLE);
        } else {
          LayoutHolder.getNoNetworkView(layoutHolder).setOnClickReloadListener(this::reloadContent);
        }
        break;
    }
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup parent) {
    // Clears bindViewsEnabled on the base class, then builds the holder, keeps it in layoutHolder
    // for initData and showState, and returns its root as the fragment's view.
    bindViewsEnabled = false;
    return LayoutHolder.getRoot(layoutHolder = new LayoutHolder(inflater, parent));
  }

  public static BaseFragment newInstance() {
    return new MyWaterMeterDrinkQualityRealTimeFragment();
  }

  /**
   * Lays out one DrinkQualityRealtime as a header at position 0 plus one pair row for each entry
   * of data.lineList. As an inner class, its getString call goes to the enclosing fragment.
   */
  public class DrinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: 0 for the header row, 1 for every pair row.
     */
    int TYPE_TITLE = 0;
    int TYPE_ITEM = 1;

    /**
     * Null until the first REFRESH and again after ERROR_NETWORK; null data gives zero rows,
     * header included.
     */
    public DrinkQualityRealtime data;

    /**
     * Stores the reading and returns it; callers must still notify the adapter themselves.
     */
    public static DrinkQualityRealtime setData(DrinkAdapter adapter, DrinkQualityRealtime data) {
      return adapter.data = data;
    }

    @Override
    public int getItemViewType(int position) {
      int viewType;
      if (position == 0) viewType = TYPE_TITLE;
      else viewType = TYPE_ITEM;
      return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Header rows get a DrinkTimeHolder and all other types a DrinkPairHolder, so
      // onBindViewHolder can tell them apart with instanceof.
      RecyclerView.ViewHolder baseViewHolder = null;
      if (viewType == TYPE_TITLE) {
        baseViewHolder = DrinkTimeHolder.create(parent);
      } else {
        baseViewHolder = DrinkPairHolder.create(parent);
      }
      return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof DrinkTimeHolder) {
        // Puts data.getTime into the time format string; this branch is only reached when data is
        // non-null, because getItemCount is zero otherwise.
        DrinkTimeHolder.getTitle(((DrinkTimeHolder) holder)).setText(getString(R.string.format_drink_time, data.getTime));
      } else if (holder instanceof DrinkPairHolder) {
        // Row 0 is the time header, so item rows are shifted by one; each row shows up to two values.
        List<DrinkQualityRealtime.ListBean> list = ListUtils2.get(data.lineList, position - 1);
        // A missing line leaves the recycled row as it was last bound.
        if (list == null) return;
        DrinkPairHolder pairHolder = (DrinkPairHolder) holder;

        // Index 0 of the line fills the left cell and index 1 the right cell; any further entries
        // are not shown.
        DrinkQualityRealtime.ListBean left = list.size() > 0 ? list.get(0) : null;
        DrinkQualityRealtime.ListBean right = list.size() > 1 ? list.get(1) : null;

        if (left != null) {
          DrinkPairHolder.getLeftContainer(pairHolder).setVisibility(View.VISIBLE);
          ImageLoader2.load(DrinkPairHolder.getLeftPic(pairHolder), left.picUrl);
          DrinkPairHolder.getLeftName(pairHolder).setText(left.name);
          DrinkPairHolder.getLeftValue(pairHolder).setText(left.value);
          DrinkPairHolder.getLeftUnit(pairHolder).setText(left.unit);
        } else {
          // INVISIBLE rather than GONE keeps the empty half's space, so a lone value stays in its
          // column. For example, a line with one entry shows the left cell and hides the right
          // one.
          DrinkPairHolder.getLeftContainer(pairHolder).setVisibility(View.INVISIBLE);
        }

        if (right != null) {
          DrinkPairHolder.getRightContainer(pairHolder).setVisibility(View.VISIBLE);
          ImageLoader2.load(DrinkPairHolder.getRightPic(pairHolder), right.picUrl);
          DrinkPairHolder.getRightName(pairHolder).setText(right.name);
          DrinkPairHolder.getRightValue(pairHolder).setText(right.value);
          DrinkPairHolder.getRightUnit(pairHolder).setText(right.unit);
        } else {
          DrinkPairHolder.getRightContainer(pairHolder).setVisibility(View.INVISIBLE);
        }
      }
    }

    @Override
    public int getItemCount() {
      if (data != null) {
        return ListUtils2.size(data.lineList) + 1;
      }
      return 0;
    }
  }

  /**
   * One row of two value cells, whose views are looked up by id from layout_item_drink_pair when
   * the holder is built.
   */
  public static class DrinkPairHolder extends RecyclerView.ViewHolder {

    public FrameLayout leftContainer;
    public AppCompatImageView leftPic;
    public AppCompatTextView leftName;
    public AppCompatTextView leftValue;
    public AppCompatTextView leftUnit;
    public FrameLayout rightContainer;
    public AppCompatImageView rightPic;
    public AppCompatTextView rightName;
    public AppCompatTextView rightValue;
    public AppCompatTextView rightUnit;

    public DrinkPairHolder(@NonNull View itemView) {
      super(itemView);
      leftContainer = itemView.findViewById(R.id.left_container);
      leftName = itemView.findViewById(R.id.left_name);
      leftPic = itemView.findViewById(R.id.left_pic);
      leftValue = itemView.findViewById(R.id.left_value);
      leftUnit = itemView.findViewById(R.id.left_unit);
      rightContainer = itemView.findViewById(R.id.right_container);
      rightName = itemView.findViewById(R.id.right_name);
      rightPic = itemView.findViewById(R.id.right_pic);
      rightValue = itemView.findViewById(R.id.right_value);
      rightUnit = itemView.findViewById(R.id.right_unit);
    }

    public static FrameLayout getLeftContainer(DrinkPairHolder holder) {
      return holder.leftContainer;
    }

    public static AppCompatImageView getLeftPic(DrinkPairHolder holder) {
      return holder.leftPic;
    }

    public static AppCompatTextView getLeftName(DrinkPairHolder holder) {
      return holder.leftName;
    }

    public static AppCompatTextView getLeftValue(DrinkPairHolder holder) {
      return holder.leftValue;
    }

    public static AppCompatTextView getLeftUnit(DrinkPairHolder holder) {
      return holder.leftUnit;
    }

    public static FrameLayout getRightContainer(DrinkPairHolder holder) {
      return holder.rightContainer;
    }

    public static AppCompatImageView getRightPic(DrinkPairHolder holder) {
      return holder.rightPic;
    }

    public static AppCompatTextView getRightName(DrinkPairHolder holder) {
      return holder.rightName;
    }

    public static AppCompatTextView getRightValue(DrinkPairHolder holder) {
      return holder.rightValue;
    }

    public static AppCompatTextView getRightUnit(DrinkPairHolder holder) {
      return holder.rightUnit;
    }

    /**
     * create and inflate do the same thing; the row is inflated with attachToRoot false because
     * RecyclerView attaches it itself.
     */
    public static DrinkPairHolder create(ViewGroup parent) {
      return inflate(parent);
    }

    public static DrinkPairHolder inflate(ViewGroup parent) {
      return new DrinkPairHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_drink_pair, parent, false));
    }
  }

  /**
   * Header row with an icon and the time title; only the title is changed during binding.
   */
  public static class DrinkTimeHolder extends RecyclerView.ViewHolder {

    public AppCompatImageView pic;
    public AppCompatTextView title;

    public DrinkTimeHolder(@NonNull View itemView) {
      super(itemView);
      pic = itemView.findViewById(R.id.pic);
      title = itemView.findViewById(R.id.title);
    }

    public static AppCompatTextView getTitle(DrinkTimeHolder holder) {
      return holder.title;
    }

    public static DrinkTimeHolder create(ViewGroup parent) {
      return inflate(parent);
    }

    public static DrinkTimeHolder inflate(ViewGroup parent) {
      return new DrinkTimeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_drink_time, parent, false));
    }
  }

  /**
   * Holds the fragment's root view and its children; the empty and no-network views start as
   * ViewStubs and are swapped in on demand.
   */
  public static class LayoutHolder {

    public View root;
    /**
     * Set to null after inflation, which is how inflateNoContent knows it already ran.
     */
    public ViewStub noContentStub;
    public CustomNoContentView noContentView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ViewStub noNetworkStub;
    public CustomNoNetworkView noNetworkView;

    // Inflates the stub on first use; returns false once it has already been inflated.
    public final boolean inflateNoContent() {
      if (noContentStub == null) return false;
      View root = noContentStub.inflate();
      noContentStub = null;
      noContentView = root.findViewById(R.id.no_content_view);
      return true;
    }

    // Inflates the stub on first use; returns false once it has already been inflated.
    public final boolean inflateNoNetwork() {
      if (noNetworkStub == null) return false;
      View root = noNetworkStub.inflate();
      noNetworkStub = null;
      noNetworkView = root.findViewById(R.id.no_network_view);
      return true;
    }

    public static View getRoot(LayoutHolder holder) {
      return holder.root;
    }

    public static RecyclerView getRecyclerView(LayoutHolder holder) {
      return holder.recyclerView;
    }

    public static CustomNoNetworkView getNoNetworkView(LayoutHolder holder) {
      return holder.noNetworkView;
    }

    public static boolean inflateNoContentOf(LayoutHolder holder) {
      return holder.inflateNoContent();
    }

    public static CustomNoContentView getNoContentView(LayoutHolder holder) {
      return holder.noContentView;
    }

    public static boolean inflateNoNetworkOf(LayoutHolder holder) {
      return holder.inflateNoNetwork();
    }

    /**
     * Inflates fragment_re_drink_light_bulb without attaching it; the fragment returns this root
     * as its view.
     */
    public LayoutHolder(LayoutInflater inflater, ViewGroup parent) {
      this(inflater.inflate(R.layout.fragment_re_drink_light_bulb, parent, false));
    }

    /**
     * The stubs and the list are looked up now; the placeholder views stay null until their stub
     * is inflated.
     */
    public LayoutHolder(View root) {
      this.root = root;

      noContentStub = root.findViewById(R.id.no_content_view_stub);
      refreshLayout = root.findViewById(R.id.refresh_layout);
      recyclerView = root.findViewById(R.id.recycler_view);
      noNetworkStub = root.findViewById(R.id.no_network_view_stub);
    }
}
}
