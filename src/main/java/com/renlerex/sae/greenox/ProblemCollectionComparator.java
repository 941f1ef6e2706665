package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.IssueSeverity;

import java.util.Collection;
import java.util.Comparator;

/**
 * Utility class for comparing Problem groups (like a collection) first by size, and then by checking
 * major, normal and minor severities.
 */
public class ProblemCollectionComparator
	implements Comparator<Collection<Problem>>
{
	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare( Collection<Problem> collection1, Collection<Problem> collection2 )
	{
		int size1 = collection1.size();
		int size2 = collection2.size();

		// first compare by size, but in inverse order to have the biggest ones
		// first
		if( size1 != size2 )
		{
			// Arguments are swapped so larger collections sort first; sizes 5 and 3 give a
			// negative result, placing the 5 first.
			return Integer.compare( size2, size1 );
		}

		// Equal sizes fall through MAJOR, then NORMAL, then MINOR; the first severity whose counts
		// differ decides the order.
		int result = compareBySeverity( collection1, collection2, IssueSeverity.MAJOR );
		if( result != 0 )
		{
			return result;
		}

		result = compareBySeverity( collection1, collection2, IssueSeverity.NORMAL );
		if( result != 0 )
		{
			return result;
		}
		return compareBySeverity( collection1, collection2, IssueSeverity.MINOR );
	}

	/**
	 * Compares by testing the number of problems on a certain severity. If the same number the
	 * result is 0 - if they are not the same the result is the comparison between the two numbers.
	 */
	private int compareBySeverity( Collection<Problem> collection1, Collection<Problem> collection2,
		IssueSeverity severity )
	{
		int majorCount1 = Problem.countProblemsBySeverity( collection1, severity );
		int majorCount2 = Problem.countProblemsBySeverity( collection2, severity );
		// Swapped like the size check, so the collection with more problems of this severity sorts
		// earlier; equal counts give 0.
		return Integer.compare( majorCount2, majorCount1 );
	}
}
