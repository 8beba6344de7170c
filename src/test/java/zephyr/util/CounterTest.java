/*
 * Checks Counter end to end: words are added, sort groups them into a MultiTreeMap keyed by count
 * from largest down, and dump writes a summary to stderr, captured through Capture. A lower limit
 * passed to dump leaves out smaller counts.
 */
package zephyr.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class CounterTest {
    @Test
    void sortsByCountLargestFirstAndDumpsDownToMinCount() throws Exception {
        Counter<String> counter = new Counter<String>();
        // The counts are a=3, b=2, c=1 and d=1, so sort yields keys 3, 2, 1, with c and d sharing
        // key 1.
        for (String s : "a b a c b a d".split(" ")) {
            counter.add(s);
        }
        MultiTreeMap<Integer, String> sorted = counter.sort();
        assertEquals(Arrays.asList(3, 2, 1), new ArrayList<Integer>(sorted.keySet()));
        ArrayList<String> ones = new ArrayList<String>(sorted.getList(1));
        // The list is sorted first so the assertion does not depend on the order of words with
        // equal counts.
        Collections.sort(ones);
        assertEquals(Arrays.asList("c", "d"), ones);

        String err = Capture.run(a -> counter.dump(2), "UTF-8")[1];
        assertTrue(err.startsWith("tags: max=3, size=4"), err);
        assertTrue(err.contains("3=[a], 2=[b], "), err);
        assertTrue(! err.contains("1="), err);

        // An empty counter must still print its summary line, with max and size both 0.
        err = Capture.run(a -> new Counter<String>().dump(), "UTF-8")[1];
        assertTrue(err.startsWith("tags: max=0, size=0"), err);
    }
}
