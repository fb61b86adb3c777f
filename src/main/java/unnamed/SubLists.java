/*
 * Pairs the Source contract, for entries that have a next picker level, with Filter, which hands
 * its list unchanged to the EventSource.WheelAdapter constructor.
 */
package unnamed;

import java.util.List;

/**
 * The next level of a picker entry and the wheel adapter over it.
 */
public final class SubLists {

    private SubLists() {
    }

    /**
     * Anything that has a next picker level.
     */
    public interface Source {
        List<?> getSubList();
    }

    /**
     * The wheel adapter over a source's sub list (an empty level when the source has none).
     */
    public static class Filter extends EventSource.WheelAdapter {
        public Filter(List<?> items) {
            super(items);
        }
    }
}
