/*
 * Turns order, payment and shipping status strings into a code by priority: order 5 or 6, then
 * payment 1 or 4, then shipping 2, otherwise 3. For example, finished with not_paid gives 6. A
 * null argument throws at its switch.
 */
package unnamed;

@Deprecated
public class OrderStatusMapper2 {

    @Deprecated
    public static int getStatusCode(String orderStatus,String payStatus,String shippingStatus) {
        switch (orderStatus) {
            case "deleted":
            case "canceled":
                return 5;
            case "finished":
                return 6;
        }
        switch (payStatus) {
            case "not_paid":
                return 1;
            case "refunding":
                return 4;
        }
        switch (shippingStatus) {
            case "not_send":
                return 2;
        }
        return 3;
    }
}
