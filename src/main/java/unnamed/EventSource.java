/*
 * Builds its dialog in code on the first show: a bar with cancel, title and confirm above two
 * NumberPicker wheels, docked to the bottom. Each show or setItems refills the wheels from
 * firstAdapter, and turning the first wheel rebuilds the second from the selected item's own
 * adapter. Confirm reads both positions back through the adapters, dismisses the dialog and calls
 * onSelected. Cancel or the back key reaches onCancel through the dialog's cancel listener. One
 * instance can be shown again after dismissal and keeps its dialog and tag.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A bottom picker dialog of one or two linked wheels. The first wheel lists the items; with two
 * levels the second lists the sub list of the item chosen on the first. Confirm reports the chosen
 * items to the listener, cancel reports the cancel.
 */
public class EventSource {

    /**
     * One entry of the picker, with the entries of its next level.
     */
    public interface PickerItem extends unnamed.WheelPicker.PickerItem {
        /**
         * Narrows the return type to this class's WheelAdapter; bindSecondWheel calls it to fill
         * the second wheel.
         */
        @Override
        WheelAdapter getWheelAdapter();
    }

    /**
     * The adapter over one level of picker items.
     */
    public static class WheelAdapter extends unnamed.WheelPicker.WheelAdapter {
        /**
         * Items may be any objects, but only PickerItem entries come back as choices; itemAt turns
         * the rest into null.
         */
        public WheelAdapter(List<?> items) {
            super(items);
        }
    }

    public interface Listener {
        /**
         * item is the first level's choice; subItem the second's, or null with one level or an
         * empty second level.
         */
        void onSelected(EventSource source, PickerItem item, PickerItem subItem);

        /**
         * The default does nothing, so listeners that only care about a choice need not implement
         * it.
         */
        default void onCancel(EventSource source) {
        }
    }

    /**
     * A plain picker entry: its text, the value it stands for, and its sub entries (or null).
     */
    public static class Option<T> implements PickerItem {
        public final String text;
        public final T value;
        /**
         * The entries offered on the second wheel when this option is chosen on the first.
         */
        public final List<? extends PickerItem> subList;

        public Option(String text, T value, List<? extends PickerItem> subList) {
            this.text = text;
            this.value = value;
            this.subList = subList;
        }

        @Override
        public String getPickerViewText() {
            return text;
        }

        @Override
        public List<? extends PickerItem> getSubList() {
            return subList;
        }

        @Override
        public WheelAdapter getWheelAdapter() {
            // Called again each time the first wheel moves to this option, so a fresh adapter is
            // built for every selection.
            return SubListHelper.createFilter(this);
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private final Context context;
    private final String title;
    private final Listener listener;
    /**
     * The dialog and both wheels stay null until the first show, and setItems checks dialog to
     * tell whether the wheels exist yet.
     */
    private Dialog dialog;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;
    /**
     * A value above 1 shows the second wheel; a value below 2 hides it and clears secondAdapter.
     */
    private int levels;
    private WheelAdapter firstAdapter;
    /**
     * The adapter of the first wheel's current item, or null. It is typed as the base class
     * because items return whatever their getWheelAdapter gives.
     */
    private unnamed.WheelPicker.WheelAdapter secondAdapter;
    /**
     * A value the caller owns; the picker never reads it.
     */
    private Object tag;

    /**
     * Builds no views, because the dialog is created on the first show.
     */
    protected EventSource(Context context, int levels, List<?> items, String title, Listener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.levels = levels;
        this.firstAdapter = new WheelAdapter(items);
    }

    /**
     * Builds the picker over items with the given number of levels (1 or 2) and shows it.
     */
    public static EventSource create(Context context, int levels, List<?> items, String title, Listener listener) {
        // The picker is already visible on return, so the caller keeps the instance to call
        // setItems, dismiss or getTag later.
        EventSource source = new EventSource(context, levels, items, title, listener);
        source.show();
        return source;
    }

    /**
     * The same as {@link #create}: builds the picker over the options and shows it.
     */
    public static EventSource createPicker(Context context, int levels, List<?> options, String title, Listener listener) {
        return create(context, levels, options, title, listener);
    }

    /**
     * Replaces the items (and the number of levels) that the next {@link #show()} lists.
     */
    public void setItems(int levels, List<?> items) {
        // Before the first show the new items simply wait, since show binds them anyway. Once the
        // dialog exists, the wheels refill at once, even while it is hidden, and both go back to
        // their first entries.
        this.levels = levels;
        this.firstAdapter = new WheelAdapter(items);
        if (dialog != null) {
            bindWheels();
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null) {
            dialog = buildDialog();
        }
        // Rebinding on every show resets both wheels to position 0, so a reopened picker does not
        // keep the last choice.
        bindWheels();
        dialog.show();
    }

    public void dismiss() {
        // dismiss, unlike cancel, does not trigger onCancel.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 3, 16 dp gives 48.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    private TextView barText(CharSequence text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private Dialog buildDialog() {
        Dialog built = new Dialog(context);
        // Without the window title, the bar built below is the only header.
        built.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barText(context.getText(android.R.string.cancel), Color.GRAY);
        // A null title shows as an empty centre cell.
        TextView titleView = barText(title == null ? "" : title, Color.BLACK);
        TextView confirm = barText(context.getText(android.R.string.ok), Color.rgb(0x1E, 0x88, 0xE5));
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        // Width 0 with weight 1 lets the title fill all the space between cancel and confirm.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, dp(48), 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        firstWheel = new NumberPicker(context);
        secondWheel = new NumberPicker(context);
        // Blocking descendant focus keeps the NumberPicker's inner text field from taking focus
        // and raising the keyboard.
        firstWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        secondWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(firstWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(secondWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        // Every change on the first wheel rebuilds the second one and puts it back at its first
        // entry.
        firstWheel.setOnValueChangedListener((picker, oldVal, newVal) -> bindSecondWheel());

        cancel.setOnClickListener(v -> built.cancel());
        confirm.setOnClickListener(v -> {
            PickerItem item = itemAt(firstAdapter, firstWheel.getValue());
            // Each wheel's value is an index into its adapter, in the same order in which fill
            // wrote the texts.
            PickerItem subItem = levels > 1 && secondAdapter != null ? itemAt(secondAdapter, secondWheel.getValue()) : null;
            // The dialog is dismissed rather than cancelled, so a confirmed choice never fires
            // onCancel as well.
            built.dismiss();
            if (listener != null) {
                listener.onSelected(this, item, subItem);
            }
        });
        built.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel(this);
            }
        });

        built.setContentView(root);
        Window window = built.getWindow();
        // getWindow can return null, so the bottom gravity and full width are applied only when a
        // window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return built;
    }

    private static PickerItem itemAt(unnamed.WheelPicker.WheelAdapter adapter, int index) {
        // Entries that are not PickerItem come back as null instead of failing the cast.
        Object item = adapter.getItem(index);
        return item instanceof PickerItem ? (PickerItem) item : null;
    }

    private static void fill(NumberPicker wheel, unnamed.WheelPicker.WheelAdapter adapter) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // The array always has at least one slot, so the max value never drops below min 0. A
        // count of 3 gives 3 texts and max 2; a count of 0 gives one blank row and max 0.
        String[] texts = new String[Math.max(1, count)];
        // This only matters when count is 0, because otherwise the loop overwrites it.
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getItemText(i);
        }
        // The displayed values are cleared first: the wheel checks them against its range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
        // Without wrapping, the wheel stops at its first and last entries.
        wheel.setWrapSelectorWheel(false);
    }

    private void bindWheels() {
        fill(firstWheel, firstAdapter);
        // GONE rather than INVISIBLE, so with one level the first wheel takes the whole row
        // through its weight.
        secondWheel.setVisibility(levels > 1 ? android.view.View.VISIBLE : android.view.View.GONE);
        bindSecondWheel();
    }

    private void bindSecondWheel() {
        // With one level there is no second adapter, so confirm reports a null subItem.
        if (levels < 2) {
            secondAdapter = null;
            return;
        }
        // The first wheel's value indexes firstAdapter in the order fill used for it.
        Object selected = firstAdapter.getItem(firstWheel.getValue());
        if (selected instanceof unnamed.WheelPicker.PickerItem) {
            secondAdapter = ((unnamed.WheelPicker.PickerItem) selected).getWheelAdapter();
        } else {
            secondAdapter = null;
        }
        fill(secondWheel, secondAdapter);
    }
}
