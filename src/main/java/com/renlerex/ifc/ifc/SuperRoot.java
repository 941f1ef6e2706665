/*
 * Base class of all entity instances. It stores the instance reference and offers empty attribute
 * access. It also gives static hashing and equality by identity for a role, which is either one
 * object or a list of objects.
 */
package com.renlerex.ifc.ifc;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of all entity classes of the STEP schemas. It carries the instance reference (the number
 * after '#' in the file) and gives access to the explicit attributes as a list.
 */
public class SuperRoot
{
	private Integer reference;

	public SuperRoot()
	{
	}

	public Integer getReference()
	{
		return reference;
	}

	public void setReference(Integer reference)
	{
		this.reference = reference;
	}

	/**
	 * Sets the attributes from a list in schema order. The root has no attributes.
	 */
	public void setAllAttributes(List attributes)
	{
	}

	/**
	 * Returns the attributes in schema order. The root has no attributes.
	 */
	public List getAllAttributes()
	{
		return new ArrayList();
	}

	/**
	 * Hash of a role: a list hashes by the identity of its elements, anything else by its own
	 * identity.
	 */
	public static int hashCode(Object object)
	{
		// Combines elements like List.hashCode but with identity hashes. Two distinct lists
		// holding the same objects in the same order therefore hash alike, and an empty list
		// hashes to 1.
		if (object instanceof List<?> list)
		{
			int hash = 1;
			for (Object element : list)
			{
				hash = 31 * hash + System.identityHashCode(element);
			}
			return hash;
		}
		return System.identityHashCode(object);
	}

	/**
	 * Equality of role: the same object, or two lists holding the same objects in the same order.
	 */
	public static boolean equals(Object first, Object second)
	{
		if (first == second)
		{
			return true;
		}
		// Two distinct non-list objects, or a list compared with a non-list, never match, even
		// when equals would say they are equal.
		if (!(first instanceof List<?> a) || !(second instanceof List<?> b) || a.size() != b.size())
		{
			return false;
		}
		for (int i = 0; i < a.size(); i++)
		{
			if (a.get(i) != b.get(i))
			{
				return false;
			}
		}
		return true;
	}
}
