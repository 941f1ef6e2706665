/*
 * Builds a list of faces from a parenthesized, comma-separated argument.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCFACE_VECTOR extends com.renlerex.sae.step.ifc2x.IFCTOPOLOGICALREPRESENTATIONITEM_VECTOR
{ 
	public IFCFACE_VECTOR()
	{ 
	}

	public IFCFACE_VECTOR(String argument, Hashtable instances, java.util.Vector refs)
	{ 
		Class cls = IFCFACE.class;
		argument = argument.substring(1,argument.length()-1);
		StringTokenizer strTokr = new StringTokenizer(argument,",");
		while (strTokr.hasMoreElements())
		{
			// Each token is either a "#" reference looked up by its trimmed text, such as "#12",
			// or an inline value passed to the face class's (String, Vector) constructor.
			String strElm = strTokr.nextToken();
			if (strElm.trim().startsWith("#"))
			{
				addElement(instances.get(strElm.trim()));							
			}
			else
			{
				while(strElm.trim().startsWith("'") && !strElm.trim().endsWith("'"))
					strElm += "," + strTokr.nextToken();
				if (strElm.trim().startsWith("("))
					strElm = Utils.reconst(strElm,strTokr);
				Class[] cpc = new Class[]{String.class,Vector.class};
				String strC = strElm.trim();
				Object[] oc = new Object[]{strC,refs};
				Object obj = null;
				try
				{
					obj = cls.getConstructor(cpc).newInstance(oc);
					addElement(obj);
					// The new object goes into both this list and refs; if construction fails, the
					// exception is printed and that element is left out.
					refs.addElement(obj);
				}
				catch(Exception e)
				{
					System.out.println(e);
				}
			}		
		}
	}



}
