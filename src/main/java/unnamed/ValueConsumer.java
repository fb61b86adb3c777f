package unnamed;

public interface ValueConsumer {

  /** Consumes the given value using the given target. */
  void accept(CallbackTarget target, Object value);
}
