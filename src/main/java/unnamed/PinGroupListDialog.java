/*
 * Shows the open groups in a bottom sheet with live countdowns. create sets the shared tick
 * LiveData and the listener before the dialog is shown, setGroups fills groups, and onCreate
 * builds the views and the adapter. While the window is attached, each tick is stored in tick and
 * every row is rebound, so each row recomputes its remaining time from the group's dates and that
 * tick. Tapping a row's button passes its group to the listener and dismisses the dialog.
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
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;

import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog listing the open groups of a group-buy goods, each with its owner, a live
 * countdown and a button: "join" for others' groups, "share" for the user's own (isMe == 1).
 * Tapping the button reports the group and dismisses the dialog. A group stays open 24 hours from
 * its payment; the countdown comes from the same ticker as the detail page (seconds since it
 * started).
 */
public class PinGroupListDialog extends Dialog {

    /**
     * 86400 seconds; remainingSeconds subtracts the elapsed seconds from this.
     */
    public static final long GROUP_LIFETIME_SECONDS = 24 * 60 * 60;

    /**
     * The fields must be set before the caller shows the dialog, because onAttachedToWindow reads
     * countdownLiveData. Assigning it after show registers no observer, and tick stays at 0.
     */
    public static PinGroupListDialog create(AppCompatActivity activity, EventLiveData<Long> countdownLiveData, OnGroupSelectedListener listener) {
        PinGroupListDialog dialog = new PinGroupListDialog(activity);
        dialog.countdownLiveData = countdownLiveData;
        dialog.listener = listener;
        return dialog;
    }

    public EventLiveData<Long> countdownLiveData;
    public OnGroupSelectedListener listener;
    /**
     * Owned by the dialog: setGroups copies the given items into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    public final List<PiningGroupListModel> groups = new ArrayList<>();
    /**
     * The latest seconds from the shared ticker; 0 until the first event, or when the event is
     * null.
     */
    public long tick;
    public GroupAdapter adapter;
    /**
     * Held in a field so the very same instance goes to observeForever and to removeObserver; a
     * fresh method reference would not be removed.
     */
    private final Observer<EventLiveData.EventData<Long>> tickObserver = this::onTick;

    public PinGroupListDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Works before or after onCreate. Before it, the adapter is still null and reads groups when
     * it is created; after it, the whole list is rebound. A null list just empties the dialog.
     */
    public void setGroups(List<PiningGroupListModel> list) {
        groups.clear();
        if (list != null) groups.addAll(list);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.shop_dialog_pin_group_list, null, false);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        setCancelable(true);
        root.findViewById(R.id.pin_group_list_close).setOnClickListener(v -> dismiss());
        RecyclerView list = root.findViewById(R.id.pin_group_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter = new GroupAdapter());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle, so the removeObserver in onDetachedFromWindow
        // is what stops the ticks once the dialog leaves the screen.
        if (countdownLiveData != null) countdownLiveData.observeForever(tickObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        if (countdownLiveData != null) countdownLiveData.removeObserver(tickObserver);
        super.onDetachedFromWindow();
    }

    public final void onTick(EventLiveData.EventData<Long> data) {
        tick = data == null ? 0 : data.getDataOrDefault(0L);
        // The adapter has no payload-aware bind and never reads the "tick" payload, so
        // RecyclerView falls back to a full onBindViewHolder for each row.
        if (adapter != null) adapter.notifyItemRangeChanged(0, groups.size(), "tick");
    }

    /**
     * Seconds left for the group, never below 0.
     */
    public long remainingSeconds(PiningGroupListModel group) {
        // The elapsed time is the gap between systemDate and paidDate, milliseconds turned into
        // seconds, plus tick. Example: paid one hour before systemDate with tick 60 gives 86400 -
        // 3600 - 60 = 82740.
        long left = GROUP_LIFETIME_SECONDS - (group.getSystemDate() - group.getPaidDate()) / 1000 - tick;
        return Math.max(0, left);
    }

    public static String formatSeconds(long seconds) {
        // Hours are not wrapped at 24. 82740 gives 22 hours, then 3540 / 60 = 59 minutes and 0
        // seconds, so "22:59:00". Locale.ROOT keeps ASCII digits.
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public class GroupAdapter extends RecyclerView.Adapter<GroupHolder> {

        @NonNull
        @Override
        public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_pin_group, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
            PiningGroupListModel group = groups.get(position);
            holder.nameText.setText(group.getNickName());
            ImageLoader2.load(holder.avatarImage, group.getAvatar(), R.drawable.shop_avatar_placeholder);
            long left = remainingSeconds(group);
            if (left > 0) {
                holder.countdownText.setText(getContext().getString(R.string.shop_pin_group_remaining, formatSeconds(left)));
            } else {
                holder.countdownText.setText(R.string.shop_pin_group_expired);
            }
            // isMe 1 gets the share label; any other value gets join.
            holder.actionButton.setText(1 == group.getIsMe() ? R.string.shop_pin_group_share : R.string.shop_pin_group_join);
            holder.actionButton.setEnabled(left > 0);
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }

    public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView avatarImage;
        public AppCompatTextView nameText;
        public AppCompatTextView countdownText;
        public AppCompatTextView actionButton;

        public GroupHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.pin_group_avatar);
            nameText = itemView.findViewById(R.id.pin_group_name);
            countdownText = itemView.findViewById(R.id.pin_group_countdown);
            actionButton = itemView.findViewById(R.id.pin_group_action);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Returns NO_POSITION (-1) while the item is being removed or rebound. The bounds
            // check also covers a list that setGroups has emptied.
            int position = getBindingAdapterPosition();
            if (position < 0 || position >= groups.size()) return;
            if (listener != null) listener.onGroupSelected(groups.get(position));
            dismiss();
        }
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(PiningGroupListModel item);
    }
}
