package com.dalrevex.clearmaster.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ItemListTest {

    @Test
    public void reloadKeepsTheGivenOrderInsideItsBand() {
        ItemList list = new ItemList();
        list.reload(Arrays.asList(10, 11), 1, 2, Integer.class);
        int[] range = list.reload(Arrays.asList("a", "b", "c"), 0, 1, String.class);

        assertArrayEquals(new int[]{0, 2}, range);
        assertEquals(Arrays.asList("a", "b", "c", 10, 11), list.getAll());

        list.reload(Collections.singletonList("z"), 0, 1, String.class);
        assertEquals(Arrays.asList("z", 10, 11), list.getAll());
    }

    @Test
    public void lightenMovesAnItemJustAfterTheColdLimitOne() {
        ItemList list = new ItemList();
        list.reload(Arrays.asList("a", "b", "c"), 0, 1, String.class);

        list.lighten("c", 0);

        assertEquals(Arrays.asList("a", "c", "b"), list.getAll());
    }

    @Test
    public void frozenReadsKeepTheSnapshot() {
        ItemList list = new ItemList();
        list.reload(Arrays.asList("a", "b"), 0, 1, String.class);
        list.freeze();
        list.reload(Collections.singletonList("x"), 0, 1, String.class);

        assertEquals(2, list.size());
        assertEquals(Arrays.asList("a", "b"), list.get(String.class));
        assertEquals(Collections.singletonList("x"), list.getAll());
        list.thaw();
        assertEquals(1, list.size());
    }
}
