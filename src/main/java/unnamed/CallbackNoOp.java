/*
 * Accepts a callback and performs no action with it.
 */
package unnamed;

public final class CallbackNoOp {

  public static void ignore(CallbackHolder.Callback confirmCallback) {
  }
}
