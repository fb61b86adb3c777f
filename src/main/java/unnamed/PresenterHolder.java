/*
 * Pairs a fragment with its presenter, whose type is bounded by CartListener, so both can be
 * passed around and read as one object.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseFragment;

public class PresenterHolder<T extends CartListener> {

    public BaseFragment fragment;
    public T presenter;

    public PresenterHolder(BaseFragment fragment, T presenter) {

        this.presenter = presenter;
        this.fragment= fragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public T getPresenter() {
        return presenter;
    }
}
