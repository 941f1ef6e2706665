package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A vector of INTEGER values.
 */
public class INTEGER_VECTOR extends Vector
{
	/**
	 * Constructor
	 */
	public INTEGER_VECTOR()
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
	public INTEGER_VECTOR(String stepLine, Hashtable localhash, Vector ifcv)
	{
		String currentToken;
		Class currentClass = INTEGER.class;
		Class[] partypes;
		Constructor con;
		String actualAttribute;
		// Drops the first and last characters, the enclosing parentheses. "()" leaves nothing to
		// tokenize and the vector stays empty. A stepLine shorter than two characters throws
		// StringIndexOutOfBoundsException.
		String dxfString = stepLine.substring(1, stepLine.length() - 1);

		StringTokenizer tokens = new StringTokenizer(dxfString, ",");
		while (tokens.hasMoreElements())
		{
			currentToken = tokens.nextToken();
			// References such as "#12" are looked up in localhash; an unknown key adds null.
			if (currentToken.trim().startsWith("#"))
				addElement(localhash.get(currentToken.trim()));
			else
			{
				// The tokenizer splits on every comma, even inside quotes, so pieces are rejoined
				// until the closing quote. If that quote never comes, nextToken throws
				// NoSuchElementException.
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
					// INTEGER needs a public (String, Vector) constructor. Any failure is printed
					// and that token is dropped, so the vector can end up shorter than the list.
					con = currentClass.getConstructor(partypes);

					ivalower = con.newInstance(arglist);

					addElement(ivalower);

					// Newly built values also go into ifcv; resolved #references do not.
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
