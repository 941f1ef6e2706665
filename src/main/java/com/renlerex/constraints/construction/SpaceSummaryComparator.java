/*
 * Sorts space summaries by name ascending, then by area and secondary value descending, then by
 * storey number ascending; any pair that is not two SpaceSummary objects compares as equal.
 */
package com.renlerex.constraints.construction;

import java.util.Comparator;

class SpaceSummaryComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		if( obj1 instanceof SpaceSummary && obj2 instanceof SpaceSummary ) {
			SpaceSummary summary1 = (SpaceSummary)obj1;
			SpaceSummary summary2 = (SpaceSummary)obj2;
			if( summary1.getName().equals(summary2.getName()) ) {
				// spaces with same name, sort by area, then by secondary value, then by storey number
				double area1 = summary1.getArea();
				double area2 = summary2.getArea();
				if( area2 == area1 ) {
					double sec1 = summary1.getSecondaryValue();
					double sec2 = summary2.getSecondaryValue();
					if( sec1 == sec2 ) {
						return summary1.getStoreyNumber() - summary2.getStoreyNumber();
					}
					// Differences are scaled by 100 and truncated to int, so 12.5 against 10.0
					// gives -250, placing the larger value first.
					return (int)(100* (sec2 - sec1));
				}
				return (int)(100*(area2 - area1));
			} else {
				return summary1.getName().compareTo(summary2.getName());
			}
		}
		return 0;
	}

}
