/*
 * Chains several iterators in array order: the constructor and each next() call skip exhausted
 * components and cache whether another element remains, so hasNext() only reads that flag.
 */
package oracle.adf.share.common.rc.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class CompositeIterator<E> implements Iterator<E> {
	public CompositeIterator(Iterator<E>[] components) {
		this.components = components;
		setHasNext();
	}

	public boolean hasNext() {
		return hasNext;
	}

	/**
	 * Stops curr on the first component that has an element, or at components.length once every
	 * component is spent.
	 */
	private final void setHasNext() {
		do {
			if (components[curr].hasNext()) {
				hasNext = true;
				return;
			}
		} while (++curr < components.length);
		hasNext = false;
	}

	public E next() {
		if (!hasNext)
			throw new NoSuchElementException();
		E n = components[curr].next();
		setHasNext();
		return n;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	private final Iterator<E>[] components;
	private int curr = 0;
	private boolean hasNext;
}
