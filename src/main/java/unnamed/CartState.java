/*
 * Static-only holder of mutable process-wide fields. They are plain statics with no
 * synchronisation or persistence, so each new process starts them at null and 0 until a screen
 * writes them.
 */
package unnamed;

/**
 * Process-wide values shared between screens: the shop cart's item count shown on the cart badge,
 * the customer service phone loaded with the personal centre, and the tag that marks a call dialog
 * as the water company's service hotline.
 */
public final class CartState {

    /**
     * Tag set on the call dialog of the "how to query the account id" page, which dials the water
     * company's service hotline.
     */
    public static final String SERVICE_HOTLINE = "service_hotline";

    /**
     * The customer service phone, as last loaded from the personal centre; null until then.
     */
    public static String customerPhone;

    /**
     * The number of goods in the cart, as last reported by the shop.
     */
    public static int cartCount;

    private CartState() {
    }
}
