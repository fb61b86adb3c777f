// Stand-in for Tencent X5 web SDK (TBS): the chrome-client interface, here only its CustomViewCallback (full-screen video).
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
