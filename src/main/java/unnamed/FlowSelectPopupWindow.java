/*
 * Popup list of flow selection options anchored to a view, with the current key passed to the
 * adapter. The constructor configures the window and binds the list through setupList.
 * toggleAtAnchor shows or hides the popup, and a tapped row dismisses it before reporting its
 * position to the listener.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.flow.adapter.FlowFormSelectPopAdapter;
import com.selsaro.wateraffairs.modules.flow.model.FlowSelectModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class FlowSelectPopupWindow extends PopupWindow {

    public RecyclerView recyclerView;
    public ConstraintLayout rootLayout;

    public List<FlowSelectModel> models;
    public ItemSelectListener listener;
    public Activity activity;
    public View contentView;

    public String selectedKey;

    public FlowSelectPopupWindow(
            Activity activity, View contentView, List<FlowSelectModel> models, String selectedKey,
            ItemSelectListener listener) {
        super();
        this.activity = activity;
        this.models = models;
        this.selectedKey = selectedKey;
        this.listener = listener;
        this.contentView = contentView;

        // The content view must contain recyclerViewContent and rootLayout, since both are looked
        // up right after and used without null checks.
        setContentView(contentView);
        // 设置宽高
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置动画
        setAnimationStyle(R.style.PopupWindowAnimation);
        // Focusable plus outside-touchable lets taps outside the popup dismiss it; the
        // input-method settings let a soft keyboard show, panning the window rather than resizing
        // it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setFocusable(true);
        setOutsideTouchable(true);

        recyclerView = contentView.findViewById(R.id.recyclerViewContent);
        rootLayout = contentView.findViewById(R.id.rootLayout);

        setupList();

    }

    private void onItemClicked(RecyclerHolder holder, View itemView, int position) {
        // Dismissal comes first, so the listener receives the position after the popup is gone;
        // the position indexes the models list given to the adapter.
        dismiss();
        listener.onItemSelected(position);
    }

    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the whole activity window, so 0.5 dims everything behind the popup.
        lp.alpha = alpha;//0~1.0f
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 绑定adapter
     */
    public void setupList() {
        FlowFormSelectPopAdapter adapter = new FlowFormSelectPopAdapter(activity, selectedKey);
        adapter.setData(models);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this::onItemClicked);

        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(activity)
                .color(ContextCompat.getColor(activity, R.color.line_divider)).sizeResId(R.dimen.divie_h).build();
        recyclerView.addItemDecoration(horizontalDividerItemDecoration);
    }

    public void toggleAtAnchor(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            // Placement below the anchor adds 20px to the computed y and placement above subtracts
            // 20, while x is always nudged 10px right; e.g. a location of [100, 300] shown above
            // gives (110, 280).
            int[] showLocation = AndroidUtils.computePopupPosition(anchor, contentView);
            boolean showAbove = AndroidUtils.shouldShowAbove(anchor,contentView);

            int y = showAbove ? showLocation[1] - 20 : showLocation[1] + 20;
            showAtLocation(anchor, Gravity.NO_GRAVITY, showLocation[0] + 10, y);

            // The background drawable matches the side the popup opens on.
            rootLayout.setBackgroundResource(showAbove ? R.drawable.select_up_bg : R.drawable.select_down_bg);
            setWindowAlpha(0.5f);
        }
    }

    public interface ItemSelectListener {

        void onItemSelected(int position);

    }

}
