/*
 * Turns one parenthesised STEP list into a vector of elements. Each "#" token is looked up in
 * refs, and each other value is rebuilt into a new IFCMATERIAL through its (String, Vector)
 * constructor. New objects are also appended to the shared all vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A vector of STEP IFCMATERIAL elements.
 */
public class IFCMATERIAL_VECTOR extends Vector
{
	/**
	 * Create a new empty vector.
	 */
	public IFCMATERIAL_VECTOR()
	{
	}

	/**
	 * Create a new instance from a STEP line.
	 */
	public IFCMATERIAL_VECTOR(final String stepLine, final Hashtable refs,
			final Vector all)
	{
		final Class cls = IFCMATERIAL.class;
		// Drops the first and last characters, taken to be the list's parentheses, so "(#5,'x')"
		// yields "#5,'x'".
		final String attributeList = stepLine.substring(1, stepLine.length()
				- 1);
		final StringTokenizer theSTParameters = new StringTokenizer(
				attributeList, ",");
		while (theSTParameters.hasMoreElements())
		{
			// A reference missing from refs still adds an element, because Hashtable.get returns
			// null.
			final String attrValue = theSTParameters.nextToken();
			// References are looked up in the table of known instances
			if (attrValue.trim().startsWith("#"))
				addElement(refs.get(attrValue.trim()));
			else
			{
				String inProgress = attrValue;
				// Quoted text containing commas is split by the tokenizer, so tokens are rejoined
				// until one ends the quote, e.g. "'a" plus "b'" gives "'a,b'".
				while (inProgress.trim().startsWith("'")
						&& !inProgress.trim().endsWith("'"))
				{
					inProgress = inProgress + ","
							+ theSTParameters.nextToken();
				}
				if (inProgress.trim().startsWith("("))
					inProgress = Utils.reconst(inProgress, theSTParameters);
				// create object
				final String attrName = inProgress.trim();
				Object t = null;
				final Class[] parameterTypes =
				{
				String.class, Vector.class
				};
				final Object[] actualParameters =
				{
				attrName, all
				};
				try
				{
					// If construction fails, the exception is printed and the value is skipped,
					// leaving this vector shorter than the list.
					t = cls.getConstructor(parameterTypes).newInstance(
							actualParameters);
					addElement(t);
					all.addElement(t);
				}
				catch (final Exception ex)
				{
					System.out.println(ex);
				}
			}
		}

	}
}
