/*
 * Builds a vector of process-assignment records from the text of a bracketed, comma-separated
 * list. Tokens beginning with '#' are resolved by exact trimmed key in the given table. Any other
 * token is first regrouped when it is quoted or bracketed, then turned into a new object by
 * reflection, which is recorded both here and in the shared select list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELASSIGNSTOPROCESS_VECTOR extends IFCRELASSIGNS_VECTOR
{

	public IFCRELASSIGNSTOPROCESS_VECTOR() 
	{
	}

	public IFCRELASSIGNSTOPROCESS_VECTOR(String str,Hashtable htable,Vector selectlist) 
	{
		Class thisClass=com.renlerex.sae.step.ifc2x.IFCRELASSIGNSTOPROCESS.class;
		str=str.substring(1,str.length()-1);
		StringTokenizer st=new StringTokenizer(str,",");
		while(st.hasMoreElements())
		{
			// The StringTokenizer also splits inside quoted text, so the loop below rejoins the
			// pieces.
			String temp=st.nextToken();
			if(temp.trim().startsWith("#"))
			{
				this.addElement(htable.get(temp.trim()));
			}
			else
			{
				// Keeps appending the next token with its comma restored until the text ends with
				// a quote. For example, the pieces "'a" and "b'" rebuild to "'a,b'". If no closing
				// piece remains, nextToken throws NoSuchElementException outside the try block.
				while(temp.trim().startsWith("'"))
				{
					if(temp.trim().endsWith("'"))
						break;
					else
						temp+=","+st.nextToken();
				}
				if(temp.trim().startsWith("("))
				{
					temp=Utils.reconst(temp,st);
				}
				String classname=temp.trim();
				Class[] classes={String.class,Vector.class};
				Object[] objects={classname,selectlist};
				Constructor constructor=null;
				try
				{
					constructor=thisClass.getConstructor(classes);
 					Object instance=constructor.newInstance(objects);
					this.addElement(instance);
					selectlist.addElement(instance);
				}
				catch(Exception e)
				{
					System.out.println(e);
				}
			}
		}


	}

}
