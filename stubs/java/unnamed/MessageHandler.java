// Stand-in for jsbridge (com.github.lzyzsd:jsbridge, its BridgeHandler under the name the code calls): handles a call from the page's JS.
package unnamed;

public interface MessageHandler {

    void handle(String data, ResponseCallback function);
}
