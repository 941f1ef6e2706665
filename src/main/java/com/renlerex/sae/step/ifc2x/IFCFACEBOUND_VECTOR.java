/*
 * Builds a list of face bounds from a parenthesized argument. Tokens starting with "#" are taken
 * from the instances table, and any inline element is constructed by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCFACEBOUND_VECTOR extends com.renlerex.sae.step.ifc2x.IFCTOPOLOGICALREPRESENTATIONITEM_VECTOR
{ 
	public IFCFACEBOUND_VECTOR()
	{ 
	}

	public IFCFACEBOUND_VECTOR(String argument, Hashtable instances, java.util.Vector refs)
	{ 
		Class cls = IFCFACEBOUND.class;
		argument = argument.substring(1,argument.length()-1);
		StringTokenizer strTokr = new StringTokenizer(argument,",");
		while (strTokr.hasMoreElements())
		{
			String strElm = strTokr.nextToken();
			if (strElm.trim().startsWith("#"))
			{
				addElement(instances.get(strElm.trim()));							
			}
			else
			{
				// The tokenizer splits a quoted value that contains commas, so tokens are rejoined
				// until one ends in a quote: "'a" and "b'" become "'a,b'".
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
					refs.addElement(obj);
				}
				catch(Exception e)
				{
					System.out.println(e);
				}
			}		
		}
	}

	/**
	 * Returns the superclass hash while holding this object's monitor.
	 */
	synchronized public int hashCode()
	{
		return super.hashCode();
	}



}
