// Stand-in for jsbridge (com.github.lzyzsd:jsbridge, its BridgeWebViewClient under the name the code calls): routes the bridge's yy:// urls to BridgeWebView.
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BaseWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BaseWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * True (handled) for the bridge's own urls: "yy://return/..." carries data back from JS, any other
     * "yy://" url says the JS queue has messages to fetch. Every other url is left to the caller.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) return false;
        try {
            // A lone '%' and a '+' are escaped first, so "a%zz+b" decodes to itself. The library
            // decodes the raw url, which turns '+' into a space.
            url = URLDecoder.decode(url.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        if (url.startsWith(BridgeWebView.YY_RETURN_DATA)) {
            webView.handlerReturnData(url);
            return true;
        } else if (url.startsWith(BridgeWebView.YY_OVERRIDE_SCHEMA)) {
            webView.flushMessageQueue();
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onBridgePageFinished();
    }
}
