/*
 * Keeps a list of options, each with an optional tag, and tracks which are selected in either
 * single or multiple selection mode. Items and tags share one integer key taken from a counter.
 * Lookups from item to tag, or tag to item, first find the key with a linear value search and then
 * read the other array by that key. Selection changes only in toggle, which reports to the
 * listener between onBatchStart and onBatchEnd.
 */
package glong.libs.helper;

import android.util.SparseArray;

import glong.libs.util.Logger;

import java.util.LinkedList;

public class OptionController<T,D> implements AutoCloseable {
    public final SparseArray<T>items;
    public final OptionType selectType;
    /**
     * Only ever incremented, even by close, so keys are never reused and always ascend, which lets
     * append add at the end of the arrays.
     */
    public int nextKey = 0;
    /**
     * Key of the current choice in SINGLE mode; null means nothing is chosen, and it starts null
     * even when allowEmpty is false.
     */
    public Integer selectedKey = null;
    /**
     * Selected items in MULTIPLE mode in the order they were picked; null in SINGLE mode.
     */
    public LinkedList<T> selectedList;
    public boolean allowEmpty;
    public final SparseArray<D> tags;
    public OptionListener<T,D> listener;

    public OptionController(){
        this(OptionType.SINGLE,false);
    }
    public OptionController(OptionType type, boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
        if (type == null) {
            type = OptionType.SINGLE;
        }
        this.selectType = type;
        if (OptionType.MULTIPLE == type) {
            selectedList = new LinkedList<>();
        }
        tags = new SparseArray<>();
        items = new SparseArray<>();
    }

    public void add(T item) {
        addItemWithTag(item, null);
    }

    public synchronized void addItemWithTag(T item, D tag) {
        if (item == null) {
            return;
        }
        // SparseArray.indexOfValue compares with ==, so the same instance gets only one key, while
        // an equal but distinct object gets its own.
        if(items.indexOfValue(item)>=0){
            return;
        }
        int key = nextKey;
        nextKey += 1;
        items.append(key, item);
        if (tag != null) {
            tags.append(key, tag);
        }
    }

    /**
     * 获取usage<D> tag 所对应的usage<T> item
     *
     * @param tag 对应的tag参数
     */
    public synchronized T getItemByTag(D tag) {
        if (tag == null)
            return null;
        // When several keys hold the same tag instance, the one with the lowest key is found.
        int idx = tags.indexOfValue(tag);
        if (idx < 0)
            return null;
        int key = tags.keyAt(idx);
        return items.get(key);
    }

    /**
     * Yields a tag only in SINGLE mode, because getSelectedItem returns null otherwise.
     */
    public D getSelectedTag() {
        return getTag(getSelectedItem());
    }

    /**
     * nextKey is not reset, so items added after close get new keys. The listener is dropped, so
     * toggles do nothing until setListener is called again.
     */
    @Override
    public synchronized void close() {
        items.clear();
        tags.clear();
        selectedKey = null;
        if (selectedList != null)
            selectedList.clear();
        listener = null;
    }

    public T getSelectedItem() {
        if (OptionType.SINGLE == selectType && selectedKey != null) {
            return items.get(selectedKey, null);
        }
        return null;
    }

    public synchronized D getTag(T item) {
        if (item == null)
            return null;
        int idx = items.indexOfValue(item);
        if (idx < 0)
            return null;
        int key = items.keyAt(idx);
        if (key < 0)
            return null;
        return tags.get(key, null);
    }

    public void toggleAndNotify(T item) {
        toggle(item, null, true);
    }

    public void toggleItem(T item, boolean notify) {
        toggle(item, null, notify);
    }

    /**
     * Given an item, its own stored tag replaces the tag argument; given only a tag, the item is
     * found through the same key. Every callback runs while this method holds the controller's
     * lock.
     */
    public synchronized void toggle(T item, D tag, boolean notify) {
        if (item == null && tag == null) {
            return;
        }
        int key = -1;
        if (item != null) {
            int idx = items.indexOfValue(item);
            if (-1 == idx) {
                Logger.error(getClass().getSimpleName(), "没有找到Object，是否调用了add方法？");
                return;
            }
            key = items.keyAt(idx);
            tag = tags.get(key, null);
        } else if(tag!= null){
            int idx = tags.indexOfValue(tag);
            if(-1 == idx){
                Logger.error(getClass().getSimpleName(),"没有找到tag，是否调用了add方法？");
                return;
            }
            key = tags.keyAt(idx);
            item = items.get(key);
        }
        if (key < 0) {
            return;
        }
        // Without a listener the call stops here, so the selection never changes before
        // setListener, even with notify false.
        if (listener == null) {
            return;
        }
        if (OptionType.SINGLE == selectType) {
            // Toggling the current choice either clears it when allowEmpty is set, or keeps it and
            // reports onUnselected as a refused deselect.
            if (selectedKey != null && key == selectedKey) {
                //点击的是同一个元素
                if (allowEmpty) {
                    if (notify) {
                        listener.onBatchStart();
                        listener.onDeselected(items.get(selectedKey), tags.get(selectedKey, null));
                    }
                    selectedKey = null;
                    if (notify) {
                        listener.onBatchEnd();
                    }
                } else//不允许为空，但是选项不变
                {
                    if (notify) {
                        listener.onBatchStart();
                        listener.onUnselected(items.get(selectedKey), tags.get(selectedKey, null));
                        listener.onBatchEnd();
                    }
                }

            } else {
                // E.g. with key 0 chosen, toggling key 2 reports onSelected(item 2) and then
                // onDeselected(item 0), and only afterwards sets selectedKey to 2. During both
                // callbacks getSelectedItem still returns item 0.
                if (notify) {
                    listener.onBatchStart();
                    listener.onSelected(item, tag);
                    if (selectedKey != null) {
                        listener.onDeselected(items.get(selectedKey), tags.get(selectedKey, null));
                    }
                }
                selectedKey = key;
                if (notify) {
                    listener.onBatchEnd();
                }
            }

        } else if (OptionType.MULTIPLE == selectType) {
            // LinkedList.contains and remove compare with equals, while the lookups in items
            // compare with ==.
            if (selectedList.contains(item)) {
                // Removing the last remaining item is refused when empty is not allowed: the list
                // keeps it and onUnselected is reported.
                if (selectedList.size() == 1 && !allowEmpty) {
                    if (notify) {
                        listener.onBatchStart();
                        listener.onUnselected(item, tag);
                        listener.onBatchEnd();
                    }
                    return;
                }
                if (notify) {
                    listener.onBatchStart();
                    listener.onDeselected(item, tag);
                }
                selectedList.remove(item);
                if(notify){
                    listener.onBatchEnd();
                }
            } else {
                if (notify) {
                    listener.onBatchStart();
                    listener.onSelected(item, tag);
                }
                selectedList.add(item);
                if(notify){
                    listener.onBatchEnd();
                }
            }
        }
    }

    public void setListener(OptionListener<T,D> listener) {
        this.listener = listener;
    }


    /**
     * 回调事件<br>
     * onBatchStart和onBatchEnd中可以处理UI逻辑，
     * 但是在对两个函数中请不要执行对 {@link OptionController}的操作
     */
    public interface OptionListener<T,D> {
        /**
         * 选中某元素
         *
         * @param item - 元素本身
         * @param tag  - 元素标识
         */
        void onSelected(T item, D tag);

        /**
         * 取消某元素
         *
         * @param item - 元素本身
         * @param tag  - 元素标识
         */
        void onDeselected(T item, D tag);

        /**
         * 尝试取消某元素<br>
         * 不允许为空，肯定注销失败
         *
         * @param item - 元素本身
         * @param tag  - 元素标识
         */
        default void onUnselected(T item, D tag) {}

        /**
         * 批量操作开始，开始之后会立即处理提交的选项事件
         */
        default void onBatchStart() {}

        /**
         * 批量操作结束,在事件全部处理结束之后调用
         */
        default void onBatchEnd() {}

    }

    public enum OptionType {
        SINGLE, MULTIPLE
    }
}
