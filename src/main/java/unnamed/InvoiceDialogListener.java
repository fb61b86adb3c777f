package unnamed;

import com.selsaro.wateraffairs.modules.payment.ui.fragment.MyWaterMeterInvoiceAvailableFragment;

/**
 * Handles MessageDialog2 clicks for MyWaterMeterInvoiceAvailableFragment: confirm passes the
 * fragment and the dialog to the fragment's static dialPhoneFor, and cancel defers to
 * DialogListenerDefaults.
 */
public final class InvoiceDialogListener implements MessageDialog2.DialogListener {

    public final MyWaterMeterInvoiceAvailableFragment fragment;

    public InvoiceDialogListener(MyWaterMeterInvoiceAvailableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositiveClick(MessageDialog2 dialog) {
        MyWaterMeterInvoiceAvailableFragment.dialPhoneFor(fragment, dialog);
    }

    @Override
    public void onNegativeClick(MessageDialog2 dialog) {
        // MessageDialog2 dismisses itself after either callback, so neither handler needs to.
        DialogListenerDefaults.onNegativeClick(this, dialog);
    }
}
