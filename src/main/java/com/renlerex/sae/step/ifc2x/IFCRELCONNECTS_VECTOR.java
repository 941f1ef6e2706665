/*
 * Base list parser for IFCRELCONNECTS entries, with the same steps as its subclasses but building
 * IFCRELCONNECTS objects. It strips the outer brackets and splits on commas. It resolves "#"
 * tokens through srl and reassembles quoted or parenthesized values. Each rebuilt value is
 * constructed through a (String, Vector) constructor and stored in both this vector and model.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCONNECTS_VECTOR extends IFCRELATIONSHIP_VECTOR
{
	public IFCRELCONNECTS_VECTOR()
	{

	}


	/**
	 * args must have at least two characters for substring(1, length-1). A shorter string throws
	 * StringIndexOutOfBoundsException. "()" becomes an empty string with no tokens.
	 */
	public IFCRELCONNECTS_VECTOR(String args,Hashtable srl, Vector model)
	{
		// remove outer braces
		args = args.substring(1,args.length()-1);
		StringTokenizer st = new StringTokenizer(args,",");
		
		Class c = IFCRELCONNECTS.class;
		
		while (st.hasMoreElements()) 
		{
			// go through the elements
			String args2 = st.nextToken();

			// A name missing from srl makes Hashtable.get return null, and that null is passed to
			// addElement.
			if (args2.trim().startsWith("#"))
			{
				// entry of vector is instance
				addElement(srl.get(args2.trim()));
			}
			else
			{
				// reconstruct string if the value is ( xyz, abc)
				while ((args2.trim().startsWith("'") && ! args2.trim().endsWith("'")))
				{
					args2 = args2 + "," + st.nextToken();
				}
				if (args2.trim().startsWith("("))
				{
					args2 = Utils.reconst(args2,st);
				}
				
				String args3 = args2.trim();
				
				
				Class params[]= {String.class, Vector.class};
		        Object paramsObj[]= {args3,model};
		        Object iClass = null;
				
				try {
				// The constructor is looked up again for each non-reference token. Any exception
				// is printed to standard output, and the loop goes on with the next token.
				Constructor con = c.getConstructor(params);
				iClass = con.newInstance(paramsObj);
				
				addElement(iClass);
				model.addElement(iClass);
				}
				catch (Exception ex)
				{
					System.out.println(ex);
				}
			}
		}

	}

}
