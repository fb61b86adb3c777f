/*
 * Centered dialog that lists flow instances in a RecyclerView, with single selection and cancel
 * and confirm buttons. setFlows stores the list and shows the dialog. The first show runs
 * onCreate, which inflates the layout, creates the adapter and sizes the window. A row tap goes
 * through FlowItemHolder to FlowAdapter.selectItem, which moves the shared selectedIndex and
 * reports it. Confirm and cancel pass the list and that index to a listener that may be null.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;

import java.util.List;

public class FlowSelectDialog extends Dialog {

    public DialogHeaderHolder holder;
    public FlowAdapter adapter;
    public List<FlowInsModel> flows;
    /**
     * Index into flows of the checked row. It starts at 0, and setFlows does not reset it.
     */
    public int selectedIndex = 0;

    /**
     * May be null; in that case cancel and confirm simply dismiss, and selection changes report to
     * no one.
     */
    public final FlowSelectListener listener;

    public final void setupWindow() {
        Window window           = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(getContext().getDrawable(R.drawable.bg_dialog_base));
        setCancelable(false);

        // dialog takes 75% of the screen width
        WindowManager    wm         = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display          d          = wm.getDefaultDisplay();
        DisplayMetrics   metrics    = new DisplayMetrics();
        d.getMetrics(metrics);
        WindowManager.LayoutParams params   = window.getAttributes();
        // Only the width changes; for example, a display 1080 pixels wide gives a dialog 810
        // pixels wide, and the height keeps the window's value.
        params.width = (int) (metrics.widthPixels * 0.75);
        window.setAttributes(params);
    }

    public final void invokeCancel() {
        // Cancel always dismisses, after notifying the listener if there is one.
        if (listener != null) listener.onCancel();
        dismiss();
    }

    public final void invokeConfirm() {
        if (listener != null) {
            // The listener's return value decides: false keeps the dialog open, true closes it.
            // With no listener, confirm just dismisses.
            if (listener.onConfirm(flows, selectedIndex)) {
                dismiss();
            }
        }
        else {
            dismiss();
        }
    }

    public void setFlows(List<FlowInsModel> flows) {
        this.flows = flows;
        // The adapter is null until the first show runs onCreate, and the adapter created then
        // reads the new list itself.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Every call shows the dialog, even when it is already showing with the previous list.
        show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        holder = new DialogHeaderHolder(LayoutInflater.from(getContext()), null);
        RecyclerView rv = holder.getRecyclerView();
        // With no item animator, notifyItemChanged redraws rows without the default change
        // animation.
        rv.setItemAnimator(null);
        adapter = new FlowAdapter();
        rv.setAdapter(adapter);
        setContentView(holder.getRoot());

        setupWindow();
    }

    public class DialogHeaderHolder implements View.OnClickListener {
        public View              root;
        public RecyclerView      recyclerView;
        public AppCompatTextView cancelButton;
        public AppCompatTextView confirmButton;

        public DialogHeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflated with a null parent and attachToRoot false; setContentView attaches the view
            // later.
            this(inflater.inflate(R.layout.dialog_flow_select, parent, false));
        }

        public DialogHeaderHolder(View root) {
            this.root = root;
            recyclerView    = root.findViewById(R.id.content);
            cancelButton    = root.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(this);
            confirmButton   = root.findViewById(R.id.btn_ok);
            confirmButton.setOnClickListener(this);
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public View getRoot() {
            return root;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both buttons share this listener and are told apart by view id.
            if (R.id.btn_cancel == id) {
                invokeCancel();
            }
            else if (R.id.btn_ok == id) {
                invokeConfirm();
            }
        }
    }

    public static class FlowItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayoutCompat itemContainer;
        public AppCompatImageView typeIcon;
        public AppCompatCheckedTextView nameText;

        public FlowItemHolder(@NonNull View root) {
            super(root);
            itemContainer    = root.findViewById(R.id.item_container);
            itemContainer.setOnClickListener(this);
            typeIcon        = root.findViewById(R.id.type_icon);
            nameText        = root.findViewById(R.id.nameText);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            FlowAdapter ada = (FlowAdapter) getBindingAdapter();
            // getBindingAdapter is null when the holder is not bound, and the tap is then ignored.
            if (ada == null) return;
            if (R.id.item_container == id) {
                ada.selectItem(getBindingAdapterPosition());
            }
        }

        public static FlowItemHolder create(ViewGroup parent) {
            return new FlowItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_ins, parent, false));
        }
    }

    public class FlowAdapter extends RecyclerView.Adapter<FlowItemHolder> {

        @NonNull
        @Override
        public FlowItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return FlowItemHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull FlowItemHolder holder, int position) {
            // A null model leaves the name text unchanged, but the check mark below is still
            // updated.
            FlowInsModel m = ListUtils2.get(flows, position);
            if (m != null) {
                if (!TextUtils.isEmpty(m.getFlowName())) {
                    // The icon is chosen by a substring of the name: one marker gives the person
                    // icon, another the unit icon. A name with neither marker, or an empty name,
                    // sets no icon.
                    if (m.getFlowName().contains("个人")) {
                        holder.typeIcon.setImageResource(R.drawable.ic_mine_person);
                    }
                    else if (m.getFlowName().contains("单位")) {
                        holder.typeIcon.setImageResource(R.drawable.ic_mine_unit);
                    }
                }

                holder.nameText.setText(m.getFlowName());
            }

            // The checked state is recomputed on every bind, so a row's mark changes only when
            // that row is rebound.
            holder.nameText.setChecked(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(flows);
        }

        public void selectItem(int position) {
            // Tapping the row that is already selected does nothing and fires no callback.
            if (position == selectedIndex) return;
            int old = selectedIndex;
            selectedIndex = position;
            // Both the old and the new row are rebound. Moving from 0 to 2 refreshes rows 0 and 2,
            // so only row 2 shows as checked; the listener is told after that.
            notifyItemChanged(old);
            notifyItemChanged(selectedIndex);
            if (listener != null) listener.onSelected(flows, selectedIndex);
        }
    }

    public FlowSelectDialog(@NonNull Context context, FlowSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * onSelected fires on each change of row, and onCancel fires just before the cancel dismissal.
     * The value onConfirm returns decides whether confirm dismisses.
     */
    public interface FlowSelectListener {

        void onSelected(List<FlowInsModel> flows, int selectedIndex);

        void onCancel();

        boolean onConfirm(List<FlowInsModel> flows, int selectedIndex);
    }

}
