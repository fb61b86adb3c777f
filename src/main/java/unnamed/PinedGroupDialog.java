/*
 * Centered dialog for one PiningGroupListModel, showing a title with its nickname, its avatar, a
 * countdown, and confirm and close buttons. create wires in the countdown LiveData and the
 * listener. bindGroup can run before or after onCreate, since onCreate rebinds whatever model was
 * stored. The countdown observer is active while the window is attached, and each event recomputes
 * the remaining time from the model's dates and enables or disables the confirm button.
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
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;

import glong.libs.util.EventLiveData;

public class PinedGroupDialog extends Dialog {

    /**
     * Fields are set after construction but before show, so onAttachedToWindow finds
     * countdownLiveData in place; it must be non-null.
     */
    public static PinedGroupDialog create(AppCompatActivity activity, EventLiveData<Long> expireLiveData, GroupSelectListener listener) {
        PinedGroupDialog dialog = new PinedGroupDialog(activity);
        dialog.countdownLiveData = expireLiveData;
        dialog.listener = listener;
        return dialog;
    }

    public PiningGroupListModel groupModel;
    public String countdownFormat;

    public EventLiveData<Long> countdownLiveData;
    public GroupSelectListener listener;

    /**
     * One observer instance is kept so that the same reference can be removed in
     * onDetachedFromWindow.
     */
    private final Observer<EventLiveData.EventData<Long>> countdownObserver = this::updateCountdown;

    public PinedGroupDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewHolder = new ViewHolder(LayoutInflater.from(getContext()), null);
        setContentView(viewHolder.rootView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_bg));
        setCancelable(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 75% of the screen width, e.g. 810px on a 1080px display; height is a fixed
        // 190dp.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.75);
        lp.height =  DensityUtils.dp2px(getContext(), 190f);
        window.setAttributes(lp);
        countdownFormat = getContext().getString(R.string.timer_format_s);
        bindGroup(groupModel);
    }

    /**
     * 绑定拼团数据并刷新视图
     */
    public void bindGroup(PiningGroupListModel model) {
        this.groupModel = model;
        // Before onCreate there is no view holder, so the model is only stored and bound later; a
        // null model leaves the views as they are.
        if (null == viewHolder || null == groupModel) return;
        viewHolder.titleText.setText(getContext().getString(R.string.pinGroupTitle, groupModel.getNickName()));
        viewHolder.confirmButton.setActivated(true);
        ImageLoader2.load(viewHolder.avatarImage, groupModel.getAvatar(), R.drawable.ic_default_head);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever has no lifecycle owner, so only the detach override stops updates.
        countdownLiveData.observeForever(countdownObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        countdownLiveData.removeObserver(countdownObserver);
        super.onDetachedFromWindow();
    }

    public final void updateCountdown(EventLiveData.EventData<Long> eventData) {
        Long second = eventData.getData();
        long expire = 24 * 60 * 60;
        // The event value is subtracted from the seconds left of a 24-hour window that starts at
        // the paid date; e.g. paid 3600s before the system date with a value of 10 gives 86400 -
        // 3600 - 10 = 82790. Dates are taken as milliseconds, hence the division by 1000, and
        // groupModel must be bound before the first event.
        second = expire - (groupModel.getSystemDate() - groupModel.getPaidDate())/1000 - second;
        // Zero or less disables the confirm button entirely and shows the expired text instead of
        // a timer.
        if (second <= 0) {
            viewHolder.confirmButton.setActivated(false);
            viewHolder.confirmButton.setClickable(false);
            viewHolder.countdownText.setText(R.string.out_pin_group_time);
        } else {
            viewHolder.confirmButton.setActivated(true);
            viewHolder.confirmButton.setClickable(true);
            viewHolder.countdownText.setText(String.format(countdownFormat, TimeFormatter.format(second)));
        }
    }

    /**
     * Looks up the dialog views from view_dialog_pinned_group and handles clicks on both buttons.
     */
    public class ViewHolder implements View.OnClickListener, AutoCloseable {

        public View rootView;
        public AppCompatTextView titleText;
        public AppCompatImageView closeButton;
        public AppCompatTextView countdownText;
        public AppCompatImageView avatarImage;
        public AppCompatImageView decorImage;
        public AppCompatTextView confirmButton;

        public ViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            this(layoutInflater.inflate(R.layout.view_dialog_pinned_group, parent, false));
        }

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            titleText = rootView.findViewById(R.id.pinGroupTitle);
            closeButton = rootView.findViewById(R.id.closeBtn);
            closeButton.setOnClickListener(this);
            countdownText = rootView.findViewById(R.id.countdownTxt);
            avatarImage = rootView.findViewById(R.id.avatarImg);
            decorImage = rootView.findViewById(R.id.decorImg);
            confirmButton = rootView.findViewById(R.id.confirmBtn);
            confirmButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.closeBtn == id) {
                PinedGroupDialog.this.dismiss();
            } else if (R.id.confirmBtn == id) {
                if (null != listener) {
                    listener.onConfirm(groupModel);
                }
                PinedGroupDialog.this.dismiss();
            }
        }

        @Override
        public void close() {
            rootView = null;
            titleText = null;
            if (null != closeButton) {
                closeButton.setOnClickListener(null);
                closeButton = null;
            }
            countdownText = null;
            avatarImage = null;
            decorImage = null;
            if (null != confirmButton) {
                confirmButton.setOnClickListener(null);
                confirmButton = null;
            }
        }
    }

    public ViewHolder viewHolder;


    public interface GroupSelectListener {
        void onConfirm(PiningGroupListModel model);
    }
}
