package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * 用于跟踪页面的选中位置和滑动偏移
 */
public class PageSelectionTracker {
    /**
     * Per-page stored offsets; a missing entry reads as 0.
     */
    public SparseArray<Float> pageOffsets = new SparseArray<>();
    /**
     * True for pages already reported deselected, so that they are not reported again.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public float           scrollPosition;
    public int             scrollState;
    public int             itemCount;
    public int             previousPosition;
    public int             currentPosition;
    public PageSelectionListener listener;
    public boolean         alwaysUpdate;

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        // A new item count discards all selection flags and offsets.
        selectedItems.clear();
        pageOffsets.clear();
    }
    public void setAlwaysUpdate(boolean alwaysUpdate) {
        this.alwaysUpdate = alwaysUpdate;
    }

    public void setListener(PageSelectionListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getScrollState() {
        return scrollState;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setScrollState(int newState) {
        scrollState = newState;
    }

    /**
     * Moves the current position to newPos and notifies all other pages that are not marked yet.
     * @param newPos the newly selected position
     */
    public void setSelectedPosition(int newPos) {
        previousPosition = currentPosition;
        currentPosition = newPos;

        // The new current page goes through markSelected. Every other page not yet flagged goes
        // through markUnselected, so already flagged pages are not reported again.
        markSelected(currentPosition);
        for (int i = 0; i < itemCount; i++) {
            if (i != currentPosition && ! selectedItems.get(i)) {
                markUnselected(i);
            }
        }
    }

    /**
     * Updates the page offsets while scrolling.
     * @param newOffset offset of newPos, between 0 and 1
     */
    public void onPageScrolled(int newPos, float newOffset, int unused) {
        float     newPosition = newPos + newOffset;
        // True when the scroll position is not decreasing.
        boolean incoming    = scrollPosition <= newPosition;

        // scroll state 0: idle
        if (scrollState == 0) {
            // While idle, every non-current page is forced to offset 1. The current page's
            // adjacent offset is set to 1, which is stored as 0.
            for (int i = 0; i < itemCount; i++) {
                if (i == currentPosition) {
                    continue;
                }
                if (! selectedItems.get(i)) {
                    markUnselected(i);
                }
                if (pageOffsets.get(i, 0.0f) != 1.0f) {
                    updateOffset(i, 1.0f, false, true);
                }
            }
            updateAdjacentOffset(currentPosition, 1.0f, false, true);
            markSelected(currentPosition);
        } else {
            // A repeated position is ignored and scrollPosition is left as it was.
            if (newPosition == scrollPosition) {
                return;
            }

            int     pos1, pos2;
            boolean left;
            // A zero offset while moving forward means newPos has settled, so it pairs with the
            // previous page. Otherwise newPos pairs with the next page.
            if (newOffset == 0 && incoming) {
                pos1 = newPos;
                pos2 = pos1 - 1;
                left = false;
            } else {
                pos1 = newPos;
                pos2 = pos1 + 1;
                left = true;
            }

            // Pages outside the active pair are forced back to offset 1.
            for (int i = 0; i < itemCount; i++) {
                if (i == pos1 || i == pos2) {
                    continue;
                }
                if (pageOffsets.get(i, 0.0f) != 1.0f) {
                    updateOffset(i, 1.0f, incoming, true);
                }
            }
            if (left) {
                if (incoming) {
                    updateOffset(pos1, newOffset, true, false);
                    updateAdjacentOffset(pos2, newOffset, true, false);
                } else {
                    updateOffset(pos2, 1.0f - newOffset, false, false);
                    updateAdjacentOffset(pos1, 1.0f - newOffset, false, false);
                }
            } else {
                updateOffset(pos2, 1.0f - newOffset, true, false);
                updateAdjacentOffset(pos1, 1.0f - newOffset, true, false);
            }
        }
        scrollPosition = newPosition;
    }

    /**
     * Updates the offset of an outgoing page.
     */
    public final void updateOffset(int i, float f, boolean incoming, boolean force) {
        // Only these pages are reported, unless alwaysUpdate or force is set.
        if (alwaysUpdate ||
            i == previousPosition ||
            // scroll state 1: dragging
            scrollState == 1 ||
            // pages next to the current one that are not fully offset yet
            (i == currentPosition - 1 || i == currentPosition + 1) && pageOffsets.get(i, 0.0f) != 1.0f ||
            force) {
            if (listener != null) {
                listener.onOutgoingOffset(i, itemCount, f, incoming);
            }
            pageOffsets.put(i, f);
        }
    }
    public final void updateAdjacentOffset(int i, float f, boolean incoming, boolean force) {
        if (alwaysUpdate ||
            i == currentPosition ||
            scrollState == 1 ||
            force) {
            if (listener != null) {
                listener.onIncomingOffset(i, itemCount, f, incoming);
            }
            // Stores the complement, so f = 0.3 is kept as 0.7.
            pageOffsets.put(i, 1 - f);
        }
    }

    /**
     * Page swipe listener
     */
    public interface PageSelectionListener {
        /**
         * @param isLeft         swipe direction, true=to the left
         */
        void onOutgoingOffset(int newpos, int count, float outGoingOffset, boolean isLeft);

        /**
         * @param isLeft        indicates swipe direction, true=to the left
         */
        void onIncomingOffset(int newpos, int count, float inGoingOffset, boolean isLeft);

        void onPageSelected(int newpos, int count);

        void onPageDeselected(int pos, int count);
    }

    public final void markUnselected(int pos) {
        if (listener != null) {
            listener.onPageDeselected(pos, itemCount);
        }
        selectedItems.put(pos, true);
    }

    public final void markSelected(int pos) {
        if (listener != null) {
            listener.onPageSelected(pos, itemCount);
        }
        selectedItems.put(pos, false);
    }
}
