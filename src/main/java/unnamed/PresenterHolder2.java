/*
 * Pairs a BaseActivity with a presenter bounded by CartListener; both fields are public and
 * mutable, and the getters return their current values.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;

public class PresenterHolder2<T extends CartListener> {
   public T presenter;
   public BaseActivity activity;

   public PresenterHolder2(BaseActivity activity, T presenter) {
      this.presenter = presenter;
      this.activity = activity;
   }

   public BaseActivity getActivity() {
      return this.activity;
   }

   public T getPresenter() {
      return this.presenter;
   }
}
