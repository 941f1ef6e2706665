package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.PointIterator;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Iterator;

/**
 * Wraps the collection itself, not a copy. Points are handed out as stored, so changes to them
 * show in the collection.
 */
@ExtensionInterface
public final class CollectionPointIterator extends PointIterator {

	/** Contains the points to be iterated. */
	private final Collection<MVector3d> points;

	/** The iterator over the points. */
	private Iterator<MVector3d> iterator;

    /**
     * Creates an iterator that iterates through points in the given collection.
     * NOTE: the iterator does not defensively copy the Vector3ds in order to improve performance.
     *
     * @param points the collection of points to iterate through.
     */
	public CollectionPointIterator(final Collection<MVector3d> points) {
		super();
		this.points = points;
		this.iterator = points.iterator();
	}

    /**
     * Returns <tt>true</tt> if the iteration has more elements. (In other words,
     * returns <tt>true</tt> if <tt>next</tt> would return an element rather than
     * throwing an exception.)
     *
     * @return <tt>true</tt> if the iterator has more elements.
     */
	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

    /**
     * Returns the next element in the iteration. Calling this method repeatedly
     * until the {@link #hasNext()} method returns false will return each point in
     * the underlying collection exactly once.
     *
     * @return the next element in the iteration.
     * @exception NoSuchElementException iteration has no more elements.
     */
	@Override
	public MVector3d next() {
		// Past the end this throws NoSuchElementException from the collection's iterator, as the
		// Iterator contract requires.
		return iterator.next();
	}

    /** Resets this iterator. After this method has been called,
     * the user can use the iterator again. Certain operations
     * such as modifications operations on an iterator may have set
     * it in unusable state.
     */
	@Override
	public void reset() {
		// A fresh iterator also picks up changes made to the collection since the previous one was
		// taken.
		this.iterator = points.iterator();
	}

	/**
     * Returns the number of points iterated.
     */
	public int size() {
		// Total collection size, independent of how far iteration has gone.
		return points.size();
	}
}
