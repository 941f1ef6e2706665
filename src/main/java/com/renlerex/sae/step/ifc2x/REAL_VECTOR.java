package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A vector of REAL values.
 */
public class REAL_VECTOR extends Vector
{
	/**
	 * Constructor
	 */
	public REAL_VECTOR()
	{
	}

	/**
	 * Constructor. Constructs a vector (list) from STEP entity. Examples: (IFCLABEL('Bauteil-Nr.'),
	 * IFCTEXT('Project identifier')), (#0, #1, #2, #3, #4, #5, #6, #7, #8), (IFCREAL(0.34E0),
	 * IFCREAL(0.25E0), IFCREAL(0.1E0)), ()
	 *
	 * @param stepLine Input string which contains the STEP Line as shown
	 *            above.
	 */
	public REAL_VECTOR(String stepLine, Hashtable localhash, Vector ifcv)
	{
		String currentToken;
		Class currentClass = REAL.class;
		Class[] partypes;
		Constructor con;
		String actualAttribute;
		// Drops the first and last characters, the enclosing parentheses. "()" leaves an empty
		// vector. A stepLine shorter than two characters throws StringIndexOutOfBoundsException.
		String dxfString = stepLine.substring(1, stepLine.length() - 1);

		StringTokenizer tokens = new StringTokenizer(dxfString, ",");
		while (tokens.hasMoreElements())
		{
			currentToken = tokens.nextToken();
			// A "#n" token is looked up in localhash; a missing key adds null.
			if (currentToken.trim().startsWith("#"))
				addElement(localhash.get(currentToken.trim()));
			else
			{
				// Commas inside quotes were split off by the tokenizer, so pieces are rejoined
				// until the closing quote. An unterminated quote throws NoSuchElementException.
				while (currentToken.trim().startsWith("'") && !currentToken.trim().endsWith("'"))
				{
					currentToken = currentToken + "," + tokens.nextToken();
				}
				if (currentToken.trim().startsWith("("))
				{
					currentToken = Utils.reconst(currentToken, tokens);
				}
				actualAttribute = currentToken.trim();

				Object ivalower = null;
				// make an array of parameter types of constructor
				partypes = new Class[2];
				partypes[0] = String.class;
				partypes[1] = Vector.class;

				Object[] arglist = new Object[2];
				arglist[0] = actualAttribute;
				arglist[1] = ifcv;

				try
				{
					// REAL needs a public (String, Vector) constructor. Any failure is printed and
					// that token skipped; the remaining tokens are still parsed.
					con = currentClass.getConstructor(partypes);

					ivalower = con.newInstance(arglist);

					addElement(ivalower);

					// Only newly built values are appended to ifcv, never the resolved references.
					ifcv.addElement(ivalower);

				}
				catch (Exception e)
				{
					System.out.println(e);
				}
			}
		}
	}
}
