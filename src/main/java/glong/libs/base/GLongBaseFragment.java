/*
 * Fragment counterpart of the base activity, with the same single loading dialog driven by
 * observed view models' loading counts. observeModel subscribes a lazily built LoadingObserver to
 * a model's loadingCount, and the observer shows or dismisses the dialog. Unlike the activity
 * version, createViewModel here does not subscribe, so callers must call observeModel themselves.
 */
package glong.libs.base;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import glong.libs.util.EventLiveData;

import java.util.concurrent.atomic.AtomicInteger;

public class GLongBaseFragment extends Fragment {

    public GLongBaseFragment.LoadingObserver loadingObserver;
    public Dialog loadingDialog;

    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    public void observeModel(GLongBaseViewModel model) {
        if (loadingObserver == null) loadingObserver = new LoadingObserver();
        try {
            model.loadingCount.observe(this, loadingObserver);
        } catch (Exception ignore) {
        }
    }

    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Delegates to the host activity, so the model is scoped to the activity and shared with it.
     * The host must be a GLongBaseActivity or the cast throws; with no host attached it returns
     * null.
     */
    public <T extends GLongBaseViewModel> T getViewModel(Class<T> cls) {
        GLongBaseActivity context = (GLongBaseActivity) getActivity();
        return (T) (context != null ? context.getViewModel(cls) : null);
    }

    public Dialog showLoading(String msg) {
        // Skipped when the fragment is detached, being removed, or its activity is gone or
        // finishing; the current dialog, possibly null, is still returned.
        if (!isActivityUnavailable()) {
            if (null == loadingDialog)
                (loadingDialog = GLongBaseApplication.getInstance().createLoadingDialog(getActivity())).show();
            else if (!loadingDialog.isShowing())
                loadingDialog.show();
            if (loadingDialog instanceof ProgressDialog)
                ((ProgressDialog) loadingDialog).setMessage(msg);

        }
        return loadingDialog;
    }

    /**
     * Scoped to this fragment, not the activity, and built with the application-wide factory.
     */
    public <T extends GLongBaseViewModel> T createViewModel(Class<T> cls) {
        return new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(GLongBaseApplication.getInstance())).get(cls);
    }

    public boolean isActivityUnavailable() {
        return this.isDetached() || this.isRemoving() || this.getActivity() == null || this.getActivity().isFinishing() || this.getActivity().isDestroyed();
    }

    public class LoadingObserver implements Observer<EventLiveData.EventData<AtomicInteger>> {
        @Override
        public void onChanged(EventLiveData.EventData<AtomicInteger> event) {
            if (event.getData().get() > 0) showLoading((String) event.getParam(0));
            else dismissLoading();
        }
    }
}
