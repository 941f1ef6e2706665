package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCONSTRAINTRELATIONSHIP_VECTOR extends Vector
{

	public IFCCONSTRAINTRELATIONSHIP_VECTOR()
	{
	}

	public IFCCONSTRAINTRELATIONSHIP_VECTOR(String s, Hashtable h, Vector allClasses)
	{
		/* 
		 this is a vector with references to objects of class 
		 IFCCONSTRAINTRELATIONSHIP or just one instance 
		 */
		Class aclass = IFCCONSTRAINTRELATIONSHIP.class;

		// Drops the first and last characters, taken to be the enclosing parentheses. A string
		// shorter than two characters throws.
		s = s.substring(1, s.length() - 1);
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreElements())
		{
			String aux = st.nextToken();
			// For a "#" reference whose key is missing from h, a null element is added.
			if (aux.trim().startsWith("#"))
			{
				// reference to another object
				addElement(h.get(aux.trim()));
			}
			else
			{
				// inline value: build a new instance from its text
				while (aux.trim().startsWith("'") && !aux.trim().endsWith("'"))
				{
					// Commas inside a quoted string split it into several tokens, so tokens are
					// joined back until the closing quote. An unclosed quote runs out of tokens
					// and throws NoSuchElementException.
					aux = aux + "," + st.nextToken();
				}
				if (aux.trim().startsWith("("))
				{
					aux = Utils.reconst(aux, st);
				}
				String element = aux.trim();
				// use reflection to get a new object
				Object nobj = null; // the object to be created using
									// reflection
				Constructor c; // the constructor to be used
				Class args[] = new Class[]
				{
						String.class, Vector.class }; // construct with two
														// parameter the
														// string and the
														// vector of existing
														// instances
				Object param[] = new Object[]
				{ element, allClasses }; // values of the parameters
				try
				{
					c = aclass.getConstructor(args); // find right
														// constructor
					nobj = c.newInstance(param); // create object
					addElement(nobj); // add the object to the current
										// vector
					allClasses.addElement(nobj); // add object to all
													// classes of step
													// files for later
													// reference
				}
				catch (Exception e)
				{
					// A failure for one element is only printed; that element is skipped and
					// parsing goes on.
					System.out.println(e);
				}
			}
		}
	}
}
