/*
 * Base activity that shows a single loading dialog while any observed view model reports a
 * positive loading count. Creating a view model through createViewModel subscribes the shared
 * LoadingObserver to that model's loadingCount. The observer then shows the dialog, with the
 * event's first parameter as its message, or dismisses it. onDestroy dismisses the dialog and
 * drops it, so a later showLoading would build a new one.
 */
package glong.libs.base;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import glong.libs.util.EventLiveData;

import java.util.concurrent.atomic.AtomicInteger;

public class GLongBaseActivity extends AppCompatActivity {

    /**
     * Built lazily and shared by every observed model, so each count change goes to the same show
     * or dismiss logic.
     */
    public LoadingObserver loadingObserver;
    public Dialog loadingDialog;

    public Object defaultResult(Object... result) {
        return null;
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * Any exception from observe is swallowed, so a failed subscription only leaves the dialog off
     * for that model.
     */
    public void observeModel(GLongBaseViewModel model) {
        if (loadingObserver == null) loadingObserver = new LoadingObserver();
        try {
            model.loadingCount.observe(this, loadingObserver);
        } catch (Exception ignore) {
        }
    }

    /**
     * The model is scoped to this activity and is observed at once; getViewModel returns the same
     * instance without subscribing again.
     */
    public <T extends GLongBaseViewModel> T createViewModel(Class<T> cls) {
        GLongBaseViewModel vm = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(cls);
        observeModel(vm);
        return (T)vm;
    }

    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * On a finishing or destroyed activity this returns the current dialog, which may be null, and
     * shows nothing. The first call builds the dialog through the application's
     * createLoadingDialog and shows it.
     */
    public Dialog showLoading(String msg) {
        if (isDestroyed() || isFinishing()) return loadingDialog;
        if (null == loadingDialog)
            (loadingDialog = GLongBaseApplication.getInstance().createLoadingDialog(this)).show();
        else {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
        // Only a ProgressDialog takes a message; other dialog types from an overridden factory
        // keep their own content.
        if (loadingDialog instanceof ProgressDialog)
            ((ProgressDialog) loadingDialog).setMessage(msg);
        return loadingDialog;
    }

    public void unobserveModel(GLongBaseViewModel model) {
        if (null == loadingObserver) return;
        try {
            model.loadingCount.removeObserver(loadingObserver);
        } catch (Exception ignore) {
        }
    }

    public <T extends GLongBaseViewModel> T getViewModel(Class<T> cls) {
        return new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(cls);
    }

    public class LoadingObserver implements Observer<EventLiveData.EventData<AtomicInteger>> {
        @Override
        public void onChanged(EventLiveData.EventData<AtomicInteger> event) {
            // Example: a count of 2 shows the dialog with param 0 as text; at 0 or below it is
            // dismissed.
            if (event.getData().get() > 0) showLoading((String) event.getParam(0));
            else dismissLoading();
        }
    }
}
