// Stand-in for Asus push SDK (the client side of cn.asus.push.IAIDLInvoke under the name the code calls): what PushInvokeProxy implements.
package unnamed;

public interface AidlInvoke extends PushInvoke {
}
