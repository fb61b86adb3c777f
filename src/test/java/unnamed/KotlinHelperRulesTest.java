/*
 * Unit tests, run without Android, that pin down small library helpers and compare each result or
 * exception message with a fixed value. The helpers are the toIndex bound check, set minus and
 * plus over sets, lists and bare iterables, a mapping sequence and a block-built sequence, a map
 * lookup that tells a null value from a missing key, and the random-range and bit helpers. Each
 * test calls one helper directly, and the tests share no state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** The Kotlin library helpers of the first commit: bounds, set arithmetic, lazy sequences, map lookups, random ranges. */
public class KotlinHelperRulesTest {

    /**
     * Insertion-ordered, so tests can compare the iteration order of a result with a list.
     */
    private static Set<Integer> setOf(Integer... values) {
        return new LinkedHashSet<>(Arrays.asList(values));
    }

    @Test
    public void checkToIndexAllowsSizeAndRejectsBeyond() {
        // A toIndex equal to the size is the exclusive end of a full range and passes; one past it
        // fails with exactly the message checked below.
        RangeChecks.checkToIndex(3, 3);
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class, () -> RangeChecks.checkToIndex(4, 3));
        assertEquals("toIndex (4) is greater than size (3).", e.getMessage());
    }

    @Test
    public void minusRemovesElementsOfSetListAndPlainIterable() {
        Set<Integer> base = setOf(1, 2, 3, 4);
        // The base order is kept and only present elements drop out: {1,2,3,4} minus {2,4,9}
        // leaves [1,3], and the absent 9 changes nothing; duplicates in a list argument are
        // harmless.
        assertEquals(Arrays.asList(1, 3), new ArrayList<>(SetsKt.minus(base, setOf(2, 4, 9))));
        assertEquals(Arrays.asList(2, 4), new ArrayList<>(SetsKt.minus(base, Arrays.asList(1, 3, 3))));
        // A lambda Iterable is neither a Set nor a Collection, so this case reaches the path that
        // can only iterate the argument.
        Iterable<Integer> plain = () -> Arrays.asList(4).iterator();
        assertEquals(Arrays.asList(1, 2, 3), new ArrayList<>(SetsKt.minus(base, plain)));
    }

    @Test
    public void minusOfNothingIsACopy() {
        Set<Integer> base = setOf(1, 2);
        // Removing nothing still yields a separate set: adding 3 to the base afterwards must not
        // show up in the result.
        Set<Integer> result = SetsKt.minus(base, Collections.emptyList());
        assertEquals(base, result);
        base.add(3);
        assertFalse(result.contains(3));
    }

    @Test
    public void plusKeepsOrderAndCollapsesDuplicates() {
        // Base elements come first in their order, then new elements in first-seen order: [3,1]
        // plus [2,3,5,2] gives [3,1,2,5].
        assertEquals(Arrays.asList(3, 1, 2, 5), new ArrayList<>(SetsKt.plus(setOf(3, 1), Arrays.asList(2, 3, 5, 2))));
        Iterable<Integer> plain = () -> Arrays.asList(1, 7).iterator();
        assertEquals(Arrays.asList(3, 1, 7), new ArrayList<>(SetsKt.plus(setOf(3, 1), plain)));
    }

    @Test
    public void transformingSequenceMapsLazilyAndRestartsEachIteration() {
        // A one-element array, so the lambda can count its calls.
        int[] calls = {0};
        TransformingSequence<Integer, String> seq = new TransformingSequence<>(
                CollectionsKt.asSequence(Arrays.asList(1, 2, 3)), n -> { calls[0]++; return "v" + n; });
        Iterator<String> it = seq.iterator();
        // Creating the iterator maps nothing; each next maps exactly one source element.
        assertEquals(0, calls[0]);
        assertEquals("v1", it.next());
        assertEquals(1, calls[0]);
        // The iterator is read-only.
        assertThrows(UnsupportedOperationException.class, it::remove);
        assertEquals(Arrays.asList("v1", "v2", "v3"), SequencesKt.toList(seq));
        // A second toList gives the same list, so every iterator call starts again from the
        // source.
        assertEquals(Arrays.asList("v1", "v2", "v3"), SequencesKt.toList(seq));
    }

    @Test
    public void transformingSequenceFlattensEachMappedValue() {
        TransformingSequence<Integer, List<Integer>> seq = new TransformingSequence<>(
                CollectionsKt.asSequence(Arrays.asList(1, 2, 3)), n -> Collections.nCopies(n, n));
        // flatten walks each mapped list with the given iterator function: 1 gives [1], 2 gives
        // [2,2], 3 gives [3,3,3], joined in order.
        assertEquals(Arrays.asList(1, 2, 2, 3, 3, 3), SequencesKt.toList(seq.flatten(List::iterator)));
    }

    @Test
    public void builtSequenceRunsItsBlockOnlyWhenAdvancedAndAfreshEachIteration() {
        int[] runs = {0};
        // The block gets the builder scope and a continuation and returns what yieldAll returns,
        // which lets the builder suspend between values.
        Sequence<Integer> seq = SequenceBuilderKt.buildSequence((scope, cont) -> {
            runs[0]++;
            return scope.yieldAll(Arrays.asList(1, 2, 3).iterator(), cont);
        });
        Iterator<Integer> it = seq.iterator();
        // Getting the iterator does not run the block; the first hasNext does.
        assertEquals(0, runs[0]);
        assertTrue(it.hasNext());
        assertEquals(1, runs[0]);
        assertEquals(Arrays.asList(1, 2, 3), CollectionsKt.toList(() -> it));
        // Once all three values are read the iterator is exhausted.
        assertThrows(NoSuchElementException.class, it::next);
        assertEquals(Arrays.asList(1, 2, 3), SequencesKt.toList(seq));
        // A new iteration runs the block again, so the count reaches two.
        assertEquals(2, runs[0]);
    }

    @Test
    public void getOrImplicitDefaultFailsOnlyForAMissingKey() {
        Map<String, String> map = new HashMap<>();
        map.put("a", "1");
        // Key n is present with a null value, which must come back as null rather than count as
        // missing.
        map.put("n", null);
        assertEquals("1", MapExtensionsKt.getOrImplicitDefaultNullable(map, "a"));
        assertNull(MapExtensionsKt.getOrImplicitDefaultNullable(map, "n"));
        NoSuchElementException e = assertThrows(NoSuchElementException.class,
                () -> MapExtensionsKt.getOrImplicitDefaultNullable(map, "x"));
        assertEquals("Key x is missing in the map.", e.getMessage());
    }

    @Test
    public void getOrImplicitDefaultAsksAMapWithDefault() {
        // A map that implements MapWithDefault supplies its own fallback, so the lookup asks it
        // instead of failing for the absent key.
        class Defaulting extends HashMap<String, String> implements MapWithDefault<String, String> {
            @Override
            public String getOrImplicitDefault(String key) {
                return containsKey(key) ? get(key) : "default";
            }
        }
        assertEquals("default", MapExtensionsKt.getOrImplicitDefaultNullable(new Defaulting(), "x"));
    }

    @Test
    public void randomRangeMustBeNonEmpty() {
        // Ranges are half-open [from, until): one passes only when until is above from, and equal
        // or reversed bounds throw.
        RandomUtilsKt.checkRangeInt(1, 2);
        RandomUtilsKt.checkRangeLong(1L, 2L);
        RandomUtilsKt.checkRangeDouble(1.0, 1.5);
        assertEquals("Random range is empty: [2, 2).",
                assertThrows(IllegalArgumentException.class, () -> RandomUtilsKt.checkRangeInt(2, 2)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> RandomUtilsKt.checkRangeLong(3L, 2L));
        assertThrows(IllegalArgumentException.class, () -> RandomUtilsKt.checkRangeDouble(1.0, 1.0));
    }

    @Test
    public void bitHelpers() {
        // floorLog2 gives the index of the highest set bit: 15 is 1111 in binary, so 3, and 16 is
        // 10000, so 4.
        assertEquals(0, RandomUtilsKt.floorLog2(1));
        assertEquals(3, RandomUtilsKt.floorLog2(15));
        assertEquals(4, RandomUtilsKt.floorLog2(16));
        // takeUpperBits keeps the top n bits shifted down: the top 8 of 0xAB123456 are 0xAB, 32
        // keeps every bit and 0 keeps none.
        assertEquals(0xAB, RandomUtilsKt.takeUpperBits(0xAB123456, 8));
        assertEquals(0xAB123456, RandomUtilsKt.takeUpperBits(0xAB123456, 32));
        assertEquals(0, RandomUtilsKt.takeUpperBits(0xAB123456, 0));
    }
}
