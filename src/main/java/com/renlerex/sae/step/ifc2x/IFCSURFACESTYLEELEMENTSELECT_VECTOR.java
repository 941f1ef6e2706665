/*
 * Parses a parenthesised, comma-separated argument string into a Vector. #-references are looked
 * up in the instance table. Other values are passed as one trimmed string, together with the
 * source-file vector, to a String and Vector constructor looked up on
 * IFCSURFACESTYLEELEMENTSELECT.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSURFACESTYLEELEMENTSELECT_VECTOR extends Vector
{
	public IFCSURFACESTYLEELEMENTSELECT_VECTOR()
	{
	}

	public IFCSURFACESTYLEELEMENTSELECT_VECTOR(String aArgumentString,
	                                           Hashtable aSpaceInstances,
	                                           Vector aSourceFileVector)
	{
		Class theIFCSUBTYPEClass;
		theIFCSUBTYPEClass = IFCSURFACESTYLEELEMENTSELECT.class;
		String theArgumentString;
		// Strips the outer parentheses, so "(#3)" leaves "#3" and gives a single table lookup.
		theArgumentString = aArgumentString.substring(1, aArgumentString.length() - 1);
		StringTokenizer theTokenizer = new StringTokenizer(theArgumentString, ",");
		while (theTokenizer.hasMoreElements())
		{
			String theNextElement = theTokenizer.nextToken();

			if (theNextElement.trim().startsWith("#")) // is instance?
				addElement(aSpaceInstances.get(theNextElement.trim()));
			else
			{
				// Quoted text containing commas is glued back one token at a time until a token
				// ends with the closing quote.
				while (theNextElement.trim().startsWith("'") && !theNextElement.trim().endsWith("'"))
					theNextElement = theNextElement + "," + theTokenizer.nextToken();

				// A nested list is handed with the tokenizer to Utils.reconst, whose result
				// replaces the token.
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
					// On any exception the message is printed and the element is skipped. Only a
					// successful construction puts the object into both this vector and the
					// source-file vector.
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
}
