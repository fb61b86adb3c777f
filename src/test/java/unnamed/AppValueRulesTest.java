/*
 * Checks small value rules with plain JUnit: ExpiringValue's validity against the clock,
 * IntArrayUtils numbering and collapsing runs of equal ints, OrderStatusMapper2's status code from
 * order, payment and shipping states, and AppDataCallback turning a null result into an empty
 * AppData.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fm.openinstall.model.AppData;

import org.junit.Test;

/** Plain value rules of the first commit: expiry, run numbering and collapsing, the old order status code, the install data callback. */
public class AppValueRulesTest {

    @Test
    public void expiringValueIsValidOnlyWhileExpiryLiesAhead() {
        // A new value has no expiry, so it is not valid.
        ExpiringValue value = new ExpiringValue("k");
        assertFalse(value.isValid());
        value.setExpiryTime(System.currentTimeMillis() + 60_000L);
        assertTrue(value.isValid());
        value.clearExpiry();
        assertFalse(value.isValid());
        // An expiry in the past counts as invalid, just as having no expiry does.
        value.setExpiryTime(System.currentTimeMillis() - 60_000L);
        assertFalse(value.isValid());
    }

    @Test
    public void groupIndicesNumberEachRun() {
        // Indices count runs, not values: in 1,1,2,3,3,3,2,2 the last two 2s start the fourth run
        // and get 3, not the 1 of the earlier 2.
        assertArrayEquals(new int[]{0, 0, 1, 2, 2, 2, 3, 3}, IntArrayUtils.computeGroupIndices(new int[]{1, 1, 2, 3, 3, 3, 2, 2}));
        assertArrayEquals(new int[0], IntArrayUtils.computeGroupIndices(new int[0]));
    }

    @Test
    public void removeConsecutiveDuplicatesCollapsesAdjacentRepeatsOnly() {
        // Only adjacent repeats collapse, so the trailing 1 stays: 1,1,2,2,1 becomes 1,2,1.
        assertArrayEquals(new int[]{1, 2, 1}, IntArrayUtils.removeConsecutiveDuplicates(new int[]{1, 1, 2, 2, 1}));
        assertArrayEquals(new int[0], IntArrayUtils.removeConsecutiveDuplicates(new int[0]));
    }

    @Test
    public void orderStatusWinsOverPaymentWhichWinsOverShipping() {
        // Deleted and canceled orders give 5 whatever their payment and shipping; finished with
        // refunding gives 6.
        assertEquals(5, OrderStatusMapper2.getStatusCode("deleted", "not_paid", "not_send"));
        assertEquals(5, OrderStatusMapper2.getStatusCode("canceled", "paid", "sent"));
        assertEquals(6, OrderStatusMapper2.getStatusCode("finished", "refunding", "not_send"));
        // For confirmed orders, payment decides the code first (not paid 1, refunding 4), and
        // shipping only splits paid orders into 2 and 3.
        assertEquals(1, OrderStatusMapper2.getStatusCode("confirmed", "not_paid", "not_send"));
        assertEquals(4, OrderStatusMapper2.getStatusCode("confirmed", "refunding", "not_send"));
        assertEquals(2, OrderStatusMapper2.getStatusCode("confirmed", "paid", "not_send"));
        assertEquals(3, OrderStatusMapper2.getStatusCode("confirmed", "paid", "sent"));
    }

    @Test
    public void appDataCallbackNeverPassesNull() {
        AppData[] got = new AppData[1];
        AppDataCallback callback = new AppDataCallback() {
            @Override
            public void onAppDataReceived(AppData data) {
                got[0] = data;
            }
        };
        // A null result still reaches onAppDataReceived as a non-null, empty AppData.
        callback.onFinish(null, null);
        assertNotNull(got[0]);
        assertTrue(got[0].isEmpty());
        AppData data = new AppData();
        data.channel = "c1";
        callback.onFinish(data, null);
        // A non-null result is passed on as the same instance.
        assertSame(data, got[0]);
    }
}
