/*
 * Checks the arithmetic of helper methods on shop list adapters and a grid decoration by calling
 * them directly on small fixed inputs. Each object is built with null or empty constructor
 * arguments, so only the rule under test runs. The item helper supplies cart models carrying just
 * a promotion price and a count.
 */
package com.selsaro.wateraffairs.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selsaro.wateraffairs.modules.shoplife.custom.GridItemDecoration;
import com.selsaro.wateraffairs.modules.shoplife.ui.adapter.HorizontalGvAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.CartListAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.CartSubListAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.OrderTypeModel;

/** Plain rules of shop list classes that no screen reaches: limits, sums, last rows, page slices. */
public class ShopListRulesTest {

    @Test
    public void cartLimitIsTheBuyLimitOnlyWhenPositiveAndWithinStock() {
        CartSubListAdapter adapter = new CartSubListAdapter(null);
        // The expected results treat the first argument as stock and the second as the buy limit:
        // stock 10 with limit 3 yields 3.
        assertEquals(3, adapter.effectiveLimit(10, 3));
        assertEquals(10, adapter.effectiveLimit(10, 10)); // a limit equal to the stock still applies
        assertEquals(10, adapter.effectiveLimit(10, 0));  // no limit: the stock
        assertEquals(2, adapter.effectiveLimit(2, 5));    // a limit above the stock: the stock
    }

    @Test
    public void groupSumIsPromotionTimesCountOfEveryItem() {
        CartListAdapter adapter = new CartListAdapter() { };
        assertEquals(0, adapter.sumPromotion(Collections.emptyList()), 0);
        ShopLifeCartItemModel a = item(12.5, 2);
        ShopLifeCartItemModel b = item(3, 4);
        b.setChecked(false); // unchecked items count too
        // 12.5 × 2 = 25 plus 3 × 4 = 12 gives 37; the small delta absorbs floating-point rounding.
        assertEquals(37, adapter.sumPromotion(Arrays.asList(a, b)), 1e-9);
    }

    @Test
    public void lastGridRowHoldsTheRemainderOrAFullRow() {
        GridItemDecoration decoration = new GridItemDecoration();
        // 10 items over 3 columns: only item 9 is in the last row.
        assertFalse(decoration.isInLastRow(8, 3, 10));
        assertTrue(decoration.isInLastRow(9, 3, 10));
        // 9 items: the last row is 6 to 8.
        assertFalse(decoration.isInLastRow(5, 3, 9));
        // Nine divides evenly by 3, so the last row is expected to be a full row of three, counted
        // back from 9.
        assertTrue(decoration.isInLastRow(6, 3, 9));
    }

    @Test
    public void gridPageKeepsOnlyItsSliceOfTheList() {
        List<OrderTypeModel> all = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            all.add(new OrderTypeModel());
        }
        assertEquals(8, new HorizontalGvAdapter(null, all, 0, 8, null).getCount());
        // Page 2 starts at 2 × 8 = 16, leaving only 4 of the 20 items.
        assertEquals(4, new HorizontalGvAdapter(null, all, 2, 8, null).getCount()); // 16 to 19
        // Page 3 would start at 24, beyond the list, so an empty page is expected rather than an
        // error.
        assertEquals(0, new HorizontalGvAdapter(null, all, 3, 8, null).getCount()); // past the end
    }

    /**
     * All other fields keep whatever the model's constructor leaves.
     */
    private static ShopLifeCartItemModel item(double promotion, int count) {
        ShopLifeCartItemModel model = new ShopLifeCartItemModel();
        model.setPromotion(promotion);
        model.setCount(count);
        return model;
    }
}
