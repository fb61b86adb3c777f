/*
 * Contract for reading the torch state and switching the torch on or off.
 */
package unnamed;

public interface TorchController {

  boolean isTorchEnabled();

  void enableTorch(boolean isEnabled);
}
