/*
 * Presents the four angle parts of IFCCOMPOUNDPLANEANGLEMEASURE as a List of INTEGER. add fills
 * degrees, minutes, seconds and then millionthSecond, and count tracks how many were added; size
 * and isEmpty report count. Read methods such as contains, iterator, toArray, indexOf and subList
 * build a new immutable four-element list from the current fields on every call. Structural
 * changes other than add, addAll and clear throw UnsupportedOperationException.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Supplier;

public class IFCCOMPOUNDPLANEANGLEMEASURE_VECTOR extends IFCCOMPOUNDPLANEANGLEMEASURE implements List<INTEGER> {
	
	/**
	 * Evaluated on each call, so every result reflects the field values at that moment, wrapped in
	 * new INTEGER objects inside an immutable List.of list.
	 */
	Supplier<List<INTEGER>> valueSupplier = () -> List.of(new INTEGER(degrees), new INTEGER(minutes), new INTEGER(seconds), new INTEGER(millionthSecond));

    public IFCCOMPOUNDPLANEANGLEMEASURE_VECTOR () {		
	}

	/**
	 * How many add calls have filled a field, from 0 to 4. set and setAllAttributes leave it
	 * alone; only clear resets it.
	 */
	private int count = 0;
    
	//degrees minutes seconds millionthSecond
    
    @Override
	public int size() {
		return count;
	}

	@Override
	public boolean isEmpty() {
		return count == 0;
	}

	@Override
	public boolean contains(Object o) {
        return valueSupplier.get().contains(o);
	}

    @Override
    public Iterator<INTEGER> iterator() {
        return valueSupplier.get().iterator();
    }

	@Override
    public Object[] toArray() {
		return valueSupplier.get().toArray();
	}

	@Override
	@SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] a) {
		return valueSupplier.get().toArray(a);
	}

	@Override
	public boolean add(INTEGER e) {
		// count selects the field to fill. A fifth or later add matches no case, so its value is
		// dropped while true is still returned: adding 10, 20, 30, 40, 50 leaves millionthSecond
		// at 40. A null element throws NullPointerException at getValue.
		switch (count) {
		case 0: degrees = e.getValue();break;
		case 1: minutes = e.getValue();break;
		case 2: seconds = e.getValue();break;
		case 3: millionthSecond = e.getValue();break;
		}
		if (count <= 3) // Stop counting after four values
			count++;
		return true;
	}

	@Override
	public boolean remove(Object o) {
        throw new UnsupportedOperationException();
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return valueSupplier.get().containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends INTEGER> c) {
        // Goes through add one element at a time, so it continues from the current count and drops
        // anything beyond the fourth value.
        for (var a : c) add(a);
		return true;
	}

	@Override
	public boolean addAll(int index, Collection<? extends INTEGER> c) {
        throw new UnsupportedOperationException();

	}

	@Override
	public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		// Resets count along with the fields, so the next add writes degrees again.
		count = 0;
		degrees = 0;
		minutes = 0;
		seconds = 0;
		millionthSecond = 0;
	}

	@Override
	public INTEGER get(int index) {
		// An index outside 0 to 3 returns a zero-valued INTEGER instead of throwing.
		switch (index) {
		case 0: return new INTEGER(degrees);
		case 1: return new INTEGER(minutes);
		case 2: return new INTEGER(seconds);
		case 3: return new INTEGER(millionthSecond);
		}
		return new INTEGER(0);
	}

	@Override
	public INTEGER set(int index, INTEGER newValue) {
		// Overwrites the field at the given index without touching count; an index outside 0 to 3
		// changes nothing.
		switch (index) {
		case 0: degrees = newValue.getValue();break;
		case 1: minutes = newValue.getValue();break;
		case 2: seconds = newValue.getValue();break;
		case 3: millionthSecond = newValue.getValue();break;
		}
		return null;
	}

	@Override
	public void add(int index, INTEGER element) {
        throw new UnsupportedOperationException();
	}

	@Override
	public INTEGER remove(int i) {
        throw new UnsupportedOperationException();
	}

	@Override
	public int indexOf(Object o) {
        return valueSupplier.get().indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
        return valueSupplier.get().lastIndexOf(o);
	}

	@Override
	public ListIterator<INTEGER> listIterator() {
        return valueSupplier.get().listIterator();
	}

	@Override
	public ListIterator<INTEGER> listIterator(int index) {
        return valueSupplier.get().listIterator(index);
	}

	@Override
	public List<INTEGER> subList(int i, int i1) {
        // Taken from the four-element snapshot, so the sublist is immutable and does not follow
        // later field changes.
        return valueSupplier.get().subList(i, i1);
	}

}
