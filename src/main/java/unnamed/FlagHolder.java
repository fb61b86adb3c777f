package unnamed;

/**
 * Holds a single boolean flag.
 */
public class FlagHolder {
  /**
   * Public and mutable, so holders can change it after construction.
   */
  public boolean flag;

  public FlagHolder(boolean flag) {
    this.flag = flag;
  }
}
