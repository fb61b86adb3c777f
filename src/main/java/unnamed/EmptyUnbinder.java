/*
 * ButterKnife Unbinder whose unbind call does nothing.
 */
package unnamed;

import butterknife.Unbinder;

public final class EmptyUnbinder implements Unbinder {
    @Override
    public void unbind() {

    }
}
