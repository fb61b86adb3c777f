// Stand-in for jsbridge (com.github.lzyzsd:jsbridge): a WebView that dispatches the page's JS calls to registered Java handlers.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseWebViewClient;
import unnamed.MessageHandler;
import unnamed.ResponseCallback;

/**
 * The Java side of the library's protocol. The page's bridge script signals "yy://__QUEUE_MESSAGE__/";
 * the view then asks for the queue ("javascript:WebViewJavascriptBridge._fetchQueue();"), the page answers
 * with "yy://return/_fetchQueue/[messages]", and each message ({handlerName, data, callbackId}) goes to the
 * handler registered under its name (or the default handler); a handler's answer is sent back with
 * "javascript:WebViewJavascriptBridge._handleMessageFromNative('...')". The library's bridge script asset
 * is not shipped here, so a page must bring its own; a test can drive the same urls through the client.
 */
public class BridgeWebView extends WebView {

    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = "yy://return/";
    static final String YY_FETCH_QUEUE = "yy://return/_fetchQueue/";
    static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private final Map<String, MessageHandler> messageHandlers = new HashMap<>();
    /**
     * The default handler here ignores its data and never answers, whereas the library's default
     * handler replies with a fixed response text through the callback.
     */
    private MessageHandler defaultHandler = (data, function) -> { };
    private List<JSONObject> startupMessages = new ArrayList<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BaseWebViewClient(this));
    }

    /** Handles calls that name no registered handler. */
    public void setDefaultHandler(MessageHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** "yy://return/<function>/<data>": hands the data to the callback waiting for that function. */
    public void handlerReturnData(String url) {
        String rest = url.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String functionName = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? null : rest.substring(slash + 1);
        ResponseCallback callback = responseCallbacks.remove(functionName);
        if (callback != null && !TextUtils.isEmpty(data)) {
            callback.onCallBack(data);
        }
    }

    /** Asks the page for its queued messages and dispatches them when they come back. */
    public void flushMessageQueue() {
        // Off the main thread this stub posts the flush to the main thread, whereas the library's
        // flushMessageQueue does nothing when called from another thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            post(this::flushMessageQueue);
            return;
        }
        responseCallbacks.put("_fetchQueue", this::dispatchQueue);
        loadUrl(JS_FETCH_QUEUE_FROM_JAVA);
    }

    private void dispatchQueue(String json) {
        JSONArray list;
        try {
            list = new JSONArray(json);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject message = list.optJSONObject(i);
            if (message == null) continue;
            String responseId = message.optString("responseId", "");
            if (!TextUtils.isEmpty(responseId)) {
                ResponseCallback callback = responseCallbacks.remove(responseId);
                if (callback != null) callback.onCallBack(message.optString("responseData", null));
                continue;
            }
            final String callbackId = message.optString("callbackId", "");
            ResponseCallback answer;
            if (!TextUtils.isEmpty(callbackId)) {
                answer = data -> {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException ignored) {
                    }
                    queueMessage(response);
                };
            } else {
                answer = data -> { };
            }
            String handlerName = message.optString("handlerName", "");
            MessageHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
            if (handler != null) {
                handler.handle(message.optString("data", null), answer);
            }
        }
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = message.toString()
                .replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\"")
                .replaceAll("(?<=[^\\\\])(')", "\\\\'");
        final String js = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, json);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(js);
        } else {
            post(() -> loadUrl(js));
        }
    }

    /** Called by the client when a page has loaded: messages queued before it are sent now. */
    public void onBridgePageFinished() {
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (JSONObject message : pending) dispatchMessage(message);
        }
    }
}
