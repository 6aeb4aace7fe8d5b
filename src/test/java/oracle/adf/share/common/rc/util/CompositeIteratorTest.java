/*
 * Checks that CompositeIterator chains several iterators in order, passes over empty ones, and
 * refuses removal.
 */
package oracle.adf.share.common.rc.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class CompositeIteratorTest {
  @SuppressWarnings("unchecked")
  private static CompositeIterator<String> of(List<String>... lists) {
    // Java cannot create a generic array, so a raw Iterator array is made and the unchecked
    // warning is suppressed.
    Iterator<String>[] its = new Iterator[lists.length];
    for (int i = 0; i < lists.length; i++)
      its[i] = lists[i].iterator();
    return new CompositeIterator<String>(its);
  }

  @Test
  void iteratesAllInOrderSkippingEmptyOnes() {
    CompositeIterator<String> it = of(List.of(), List.of("a", "b"), List.of(), List.of("c"));
    List<String> seen = new ArrayList<String>();
    while (it.hasNext())
      seen.add(it.next());
    assertEquals(List.of("a", "b", "c"), seen);
    // Once every source is exhausted, next throws NoSuchElementException; remove throws
    // UnsupportedOperationException.
    assertThrows(NoSuchElementException.class, it::next);
    assertThrows(UnsupportedOperationException.class, it::remove);
    assertFalse(of(List.of(), List.of()).hasNext());
  }
}
