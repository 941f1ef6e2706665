package com.renlerex.sae.geometry;

import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;

import javax.vecmath.Point3d;

/**
 * A Set of <code>Point3d</code>.
 */
@ExtensionInterface
public class PointSet<T extends Point3d> extends AbstractSet<T>
{

	/**
	 * Keyed by a 64-bit hash of the coordinates, not by Point3d.equals, so points count as the
	 * same exactly when their hashes match.
	 */
	private final HashMap<Long, T> entries;

	public PointSet()
	{
		this(11);
	}

	public PointSet(final int initialSize)
	{
		entries = new HashMap<>(initialSize);
	}

	/**
	 * Adds an object to the set possibly replacing an existing object.
	 * @param value
	 * @return true if no equal point was present before
	 */
	@Override
	public boolean add(T value)
	{
		// A point with the same key replaces the stored one; the newest instance is kept.
		return entries.put(hashKey(value), value) == null;
	}

	private Long hashKey(Point3d point)
	{
		long hv = GeometryCache.getHashValue(point, 5381);
		return new Long(hv);
	}

	/**
	 * Returns the number of elements contained in the set.
	 * @return number of elements contained in the set
	 */
	@Override
	public int size()
	{
		return entries.size();
	}

	/**
	 * Returns true if the set is empty.
	 * @return true if the set is empty, false otherwise
	 */
	@Override
	public boolean isEmpty()
	{
		return entries.isEmpty();
	}

	/**
	 * Returns true if the set contains the given object.
	 * @return true if the set contains the given object, false otherwise
	 */
	@Override
	public boolean contains(Object object)
	{
		// Objects that are not Point3d throw ClassCastException here and in remove.
		Point3d point = (Point3d)object;
		return entries.keySet().contains(hashKey(point));
	}

	/**
	 * Returns an iterator over the set elements.
	 * @return an iterator
	 */
	@Override
	public Iterator<T> iterator()
	{
		// Order follows the HashMap and is unspecified.
		return entries.values().iterator();
	}

	/**
	 * Removes the given object from the set if present.
	 * @param object to remove
	 * @return true if set was changed in consequence of the call, false otherwise
	 */
	@Override
	public boolean remove(Object object)
	{
		return entries.remove(hashKey((Point3d)object)) != null;
	}

	/**
	 * Removes all elements from the set.
	 */
	@Override
	public void clear()
	{
		entries.clear();
	}

}
