/*
 * Builds a Vector of styled items from a parenthesised, comma-separated argument string.
 * References such as #12 are resolved through the instance table. Any other value is rebuilt into
 * one trimmed string and handed to the IFCSTYLEDITEM constructor that takes a String and a Vector.
 * Objects built that way go both into this vector and into the shared source-file vector, so
 * callers pass the same vector they use for the file's other instances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSTYLEDITEM_VECTOR extends IFCREPRESENTATIONITEM_VECTOR
{
	public IFCSTYLEDITEM_VECTOR()
	{
	}

	public IFCSTYLEDITEM_VECTOR(String aArgumentString,
	                            Hashtable aSpaceInstances,
	                            Vector aSourceFileVector)
	{
		Class theIFCSUBTYPEClass;
		theIFCSUBTYPEClass = IFCSTYLEDITEM.class;
		String theArgumentString;
		// Drops the first and last characters, so "(#12,#15)" becomes "#12,#15" and yields two
		// lookups. "()" yields no tokens and an empty vector, while an input shorter than two
		// characters makes substring throw.
		theArgumentString = aArgumentString.substring(1, aArgumentString.length() - 1);
		StringTokenizer theTokenizer = new StringTokenizer(theArgumentString, ",");
		while (theTokenizer.hasMoreElements())
		{
			String theNextElement = theTokenizer.nextToken();

			// A key that is not in the table adds null rather than failing.
			if (theNextElement.trim().startsWith("#")) // is instance?
				addElement(aSpaceInstances.get(theNextElement.trim()));
			else
			{
				// Rejoins a quoted value that the tokenizer split at its commas, so "'a" and "b'"
				// become "'a,b'". An unclosed quote runs out of tokens, and nextToken throws
				// NoSuchElementException out of the constructor.
				while (theNextElement.trim().startsWith("'") && !theNextElement.trim().endsWith("'"))
					theNextElement = theNextElement + "," + theTokenizer.nextToken();

				if (theNextElement.trim().startsWith("(")) // vector?
					theNextElement = Utils.reconst(theNextElement, theTokenizer);

				String theNexteNextElement = theNextElement.trim();
				Class[] theRequestedParameters = { String.class,
				                                   Vector.class };
				Object[] theParameters = { theNexteNextElement,
				                           aSourceFileVector };
				Object theUnusedObject = null;
				try
				{
					// Any exception from the lookup or the construction is printed and that
					// element is skipped, so the vector can end up shorter than the token count.
					Object theObject = theIFCSUBTYPEClass.getConstructor(theRequestedParameters).newInstance(theParameters);
					addElement(theObject);
					aSourceFileVector.addElement(theObject);
				}
				catch (Exception ex)
				{
					System.out.println(ex);
				}
			}
		}
	}

	/**
	 * hashCode and equals delegate to SuperRoot and are synchronized on this vector's own lock.
	 */
	@Override
	public synchronized int hashCode()
	{
		return SuperRoot.hashCode(this);
	}

	@Override
	public synchronized boolean equals(IFCREPRESENTATIONITEM_VECTOR aObject1)
	{
		return SuperRoot.equals(this, aObject1);
	}
}
