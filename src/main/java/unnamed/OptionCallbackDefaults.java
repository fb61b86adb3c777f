/*
 * Empty static methods that OptionListener implementations call from their batch start and end
 * callbacks, so the batch boundaries do nothing. The listener argument is not read.
 */
package unnamed;

import glong.libs.helper.OptionController;

/**
 * The default bodies of {@link OptionController.OptionListener}'s batch callbacks, for listeners
 * that forward to them: a listener that does its work in onSelected/onDeselected needs nothing
 * around the batch.
 */
public final class OptionCallbackDefaults {

    private OptionCallbackDefaults() {
    }

    public static void onBatchStart(OptionController.OptionListener<?, ?> listener) {
    }

    public static void onBatchEnd(OptionController.OptionListener<?, ?> listener) {
    }
}
