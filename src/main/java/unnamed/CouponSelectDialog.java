/*
 * A dialog lists coupons in a RecyclerView and has close and confirm buttons. showCouponDialog
 * builds the dialog and shows it. Showing it runs onCreate, which inflates the layout, binds the
 * buttons through CouponDialogViews, then lets initViews set up the window, adapter and divider. A
 * tap on a row or its use button goes from the holder through the adapter to the listener's
 * onItemSelected with the row position. Confirm calls onConfirm and then dismisses; close only
 * dismisses. The adapter reads the same coupons list the dialog was given, without copying it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.List;

public class CouponSelectDialog extends Dialog {

    /**
     * May be null; each call site checks before invoking it.
     */
    public OnCouponSelectListener listener;
    /**
     * Kept by reference, so later changes to the caller's list show up after the adapter is
     * notified.
     */
    public List<CouponModel> coupons;

    public CouponAdapter adapter;

    /**
     * Assigned in onCreate; initViews reads it, so it must be set first.
     */
    public CouponDialogViews views;

    public CouponSelectDialog(@NonNull Context context, List<CouponModel> coupons, OnCouponSelectListener listener) {
        super(context);
        this.listener = listener;
        this.coupons = coupons;
    }

    /**
     * Needs views already built, or views.recyclerView throws; onCreate builds views before
     * calling this.
     */
    public void initViews(View parent) {
        setContentView(parent);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 2131099698));
        // Back presses and outside taps do not close the dialog, so only the close and confirm
        // buttons end it.
        setCancelable(false);

        views.recyclerView.setAdapter(adapter = new CouponAdapter());
        // Adds a divider whose color comes from the same resource as the window background, with a
        // thickness converted from 4dp to pixels.
        views.recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .j(getContext().getResources().getColor(2131099698))
                        .n(DensityUtils.dpToPx(getContext(), 4.0F))
                        .s());
    }

    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(2131493028, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate first, then bind views, then configure; initViews depends on the views built in
        // the step before.
        View root = createContentView(LayoutInflater.from(getContext()));
        views = new CouponDialogViews(root);
        initViews(root);
    }


    /**
     * The listener hears the confirm before the dialog is dismissed, so it still runs while the
     * dialog is showing.
     */
    public final void confirmSelection() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public static CouponSelectDialog showCouponDialog(Context context, List<CouponModel> coupons, OnCouponSelectListener listener) {
        CouponSelectDialog dialog = new CouponSelectDialog(context, coupons, listener);
        // The no-title feature has to be requested before any content is set, and show triggers
        // onCreate, which sets the content, so this line must come first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        return dialog;
    }


    /**
     * Looks up the three child views and routes their clicks back to the enclosing dialog; close
     * detaches the click listeners and nulls every field.
     */
    public class CouponDialogViews implements View.OnClickListener, AutoCloseable {
        public AppCompatImageView closeButton;
        public RecyclerView recyclerView;
        public AppCompatTextView confirmButton;

        public CouponDialogViews(View parent) {
            closeButton = (AppCompatImageView) parent.findViewById(R.id.ivClose);
            closeButton.setOnClickListener(this);
            recyclerView = parent.findViewById(R.id.rvCouponList);
            confirmButton = parent.findViewById(R.id.tvConfirm);
            confirmButton.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (closeButton != null) {
                closeButton.setOnClickListener(null);
                closeButton = null;
            }

            recyclerView = null;

            if (confirmButton != null) {
                confirmButton.setOnClickListener(null);
                confirmButton = null;
            }
        }

        /**
         * Clicks are routed by view id; an id that matches neither button is ignored.
         */
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (R.id.ivClose == vid) {
                dismiss();
            } else if (R.id.tvConfirm == vid) {
                confirmSelection();
            }
        }
    }

    /**
     * The whole row and its use button both report the same selection, so tapping either gives the
     * same result.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ConstraintLayout itemLayout;
        public AppCompatTextView discountText;
        public AppCompatTextView nameText;
        public AppCompatTextView descText;
        public AppCompatTextView expireText;
        public AppCompatTextView useButton;

        public CouponViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.clCoupon);
            discountText = itemView.findViewById(R.id.tvDiscount);
            nameText = itemView.findViewById(R.id.tvTitle);
            descText = itemView.findViewById(R.id.tvDesc);
            expireText = itemView.findViewById(R.id.tvExpire);
            useButton = itemView.findViewById(R.id.tvUse);
            useButton.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        public static CouponViewHolder createHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(2131493222, parent, false);
            return new CouponViewHolder(view);
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            // The binding adapter is null once the holder is no longer bound, and the click is
            // then dropped.
            CouponAdapter adapter = (CouponAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (R.id.tvUse == vid) {
                // Passes the position as reported, which can be RecyclerView.NO_POSITION while an
                // update is pending.
                adapter.notifySelected(getBindingAdapterPosition());
            } else if (R.id.clCoupon == vid) {
                adapter.notifySelected(getBindingAdapterPosition());
            }
        }
    }

    public class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {
        /**
         * The pattern drops trailing zeros, so 8.0 shows as "8" and 8.5 as "8.5".
         */
        public final DecimalFormat discountFormat = new DecimalFormat("#.##");

        @NonNull
        @Override
        public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return CouponViewHolder.createHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
            // Hidden before the null check, so rows without a model also show no use button.
            holder.useButton.setVisibility(View.GONE);

            // ListUtils2 supplies the item; a null result leaves the row's other views as they
            // were from earlier binds.
            CouponModel model = ListUtils2.getItem(coupons, position);
            if (model == null) {
                return;
            }

            final String discount = discountFormat.format(model.getDiscount());
            holder.discountText.setText(discount);
            holder.nameText.setText(model.getName());
            // 过期时间
            final String expire = getContext().getString(
                    2131755502,
                    AndroidUtils.formatDatePart(model.getExpireDate()));
            holder.expireText.setText(expire);
            // Every bound row is marked selected, whatever was tapped.
            holder.itemLayout.setSelected(true);
            holder.descText.setText(model.getDesc());
        }

        /**
         * No selection is stored here; the position goes straight to the dialog's listener if
         * there is one.
         */
        public void notifySelected(int position) {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from ListUtils2 on the shared list, so it tracks that list's current
            // size.
            return ListUtils2.size(coupons);
        }
    }

    /**
     * onItemSelected gets the adapter position of the tapped row; onConfirm gets no data, so the
     * receiver must track the choice itself.
     */
    public interface OnCouponSelectListener {
        void onItemSelected(int position);

        void onConfirm();
    }
}
