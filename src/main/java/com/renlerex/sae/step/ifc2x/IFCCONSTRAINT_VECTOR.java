package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCONSTRAINT_VECTOR extends Vector
{

	public IFCCONSTRAINT_VECTOR()
	{
	}

	public IFCCONSTRAINT_VECTOR(String s, Hashtable h, Vector allClasses)
	{
		/* 
		 this is a vector with references to objects of class 
		 IFCCONSTRAINT or just one instance 
		 */
		Class aclass = IFCCONSTRAINT.class;

		// Strips the outer parentheses. Input shorter than two characters throws.
		s = s.substring(1, s.length() - 1);
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreElements())
		{
			String aux = st.nextToken();
			// An unknown "#" key adds null rather than failing.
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
					// A quoted string containing commas is split by the tokenizer, so the pieces
					// are rejoined here. A quote that never closes ends in NoSuchElementException.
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
					// A failed construction is printed and skipped, so the vector can end up
					// shorter than the input list.
					System.out.println(e);
				}
			}
		}
	}
}
