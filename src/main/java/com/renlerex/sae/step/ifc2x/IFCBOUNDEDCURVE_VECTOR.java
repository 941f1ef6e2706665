/*
 * Parses a bracketed, comma-separated attribute text into a vector of curves. It resolves "#"
 * references through a lookup table and builds the other items reflectively.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCBOUNDEDCURVE_VECTOR extends IFCCURVE_VECTOR
{
	public IFCBOUNDEDCURVE_VECTOR() { }
	public IFCBOUNDEDCURVE_VECTOR(String name, Hashtable refer, Vector owner)
	{
		// Drops the first and last characters, so "(#12,#15)" becomes "#12,#15" and yields the
		// tokens "#12" and "#15". A name shorter than two characters throws
		// StringIndexOutOfBoundsException.
		StringTokenizer st1 = new StringTokenizer(name.substring(1, (name.length()-1)), ",");
		String nextToken=""; 
		Class cl = IFCBOUNDEDCURVE.class;
		Class tpar[] = { java.lang.String.class, java.util.Vector.class };
		Object arg[]= { null, owner };
		while(st1.hasMoreElements())
		{
			nextToken = st1.nextToken();
			if(nextToken.trim().startsWith("#"))					
			{
				addElement(refer.get(nextToken.trim()));
			}
			else
			{
				// rejoin quoted strings that were split at commas
				while(nextToken.trim().startsWith("'") && !nextToken.trim().endsWith("'"))
					nextToken = nextToken + "," + st1.nextToken();
				if(nextToken.trim().startsWith("("))
					nextToken = Utils.reconst(nextToken, st1);
				nextToken = nextToken.trim();
				arg[0]= nextToken;
				Object entity = null;
				try
				{
					// Each newly built entity goes into both this vector and owner. If
					// construction fails, the exception is printed and the token is skipped.
					entity = cl.getConstructor(tpar).newInstance(arg);
					addElement(entity);
					owner.addElement(entity);
				}
				catch(Exception cne) { System.out.println(cne); }
			}
		}
	}
}
