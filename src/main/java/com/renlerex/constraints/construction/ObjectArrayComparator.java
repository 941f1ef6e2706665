/*
 * Orders Object arrays by the string form of element 0, then by element 1 on a tie; if either
 * argument is not an array, the result is 0.
 */
package com.renlerex.constraints.construction;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Comparator;

@SuppressFBWarnings("SE_COMPARATOR_SHOULD_BE_SERIALIZABLE")
class ObjectArrayComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		String name1 = "";
		String name2 = "";
		if( obj1 instanceof Object[] && obj2 instanceof Object[] ) {
			Object[] entry1 = (Object[])obj1;
			Object[] entry2 = (Object[])obj2;
			// Only arrays longer than two elements contribute their first element; shorter ones
			// keep the empty key.
			if( entry1.length > 2 ) {
				name1 = entry1[0].toString();
			}
			if( entry2.length > 2 ) {
				name2 = entry2[0].toString();
			}
			if( name1.equals(name2) ) {
				// same first entry, sort alphabetically on the second entry
				name1 = entry1[1].toString();
				name2 = entry2[1].toString();				
			}
		}
		return name1.compareTo(name2);
	}

}
