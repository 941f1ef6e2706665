package com.renlerex.constraints.construction;

import java.util.Comparator;

/**
 * Orders buckets by name, then by area.
 */
class BucketComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		if (obj1 instanceof SpaceBucket && obj2 instanceof SpaceBucket) {
			String name1 = ((SpaceBucket) obj1).getName();
			String name2 = ((SpaceBucket) obj2).getName();
			if (name1.equals(name2)) // two spaces with same name but different area
										// sizes
				return Double.compare(((SpaceBucket) obj1).getArea(), ((SpaceBucket) obj2).getArea());
			else
				return name1.compareTo(name2);
		}
		return obj1.toString().compareTo(obj2.toString());
	}
}
