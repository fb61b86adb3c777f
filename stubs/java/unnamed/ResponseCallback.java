// Stand-in for jsbridge (com.github.lzyzsd:jsbridge, its CallBackFunction under the name the code calls): answers a JS call.
package unnamed;

public interface ResponseCallback {

    void onCallBack(String data);
}
