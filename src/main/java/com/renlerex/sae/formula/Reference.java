/*
 * Translates between one- or two-letter column references and zero-based indexes using two lookup
 * tables that are filled once when the class loads.
 */
package com.renlerex.sae.formula;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class Reference
{
	private static final Map<String, Integer> referenceToIndex = new HashMap<>();

	private static final Map<Integer, String> indexToReference = new HashMap<>();

	private Reference()
	{
	}

	// A..Z map to 0..25, two-letter references AA..ZZ follow from 26 on.
	static
	{
		for (int i = 0; i < 26; ++i) {
			final String reference = Character.toString('A' + i);
			referenceToIndex.put(reference, i);
			indexToReference.put(i, reference);
		}
		for (int i = 0; i < 26; ++i)
		{
			for (int j = 0; j < 26; ++j)
			{
				final String reference = Character.toString('A'+i) + Character.toString('A'+j);
				// Two-letter codes are offset past the 26 single letters, so AB gives 0*26+1+26 =
				// 27 and ZZ gives 701, the last index.
				final int index = i * 26 + j + 26;
				referenceToIndex.put(reference, index);
				indexToReference.put(index, reference);
			}
		}
	}

	public static int getIndex(final String reference)
	{
		final Integer value =  referenceToIndex.get(reference);
		// Lookup is exact and case-sensitive, so "a" or "AAA" yields -1.
		return value == null ? -1 : value;
	}


	public static @Nullable String getReference(final int index)
	{
		return indexToReference.get(index);
	}
}
