package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCEDGE_VECTOR extends IFCTOPOLOGICALREPRESENTATIONITEM_VECTOR {
	
	public IFCEDGE_VECTOR() {

	}

	public IFCEDGE_VECTOR(String str, Hashtable mappings, Vector objects) {
			Class vClass = IFCEDGE.class;
		// Parse string of IFCEDGE elements:
		// first, get alist of all elements of the vector
		
		String str1 = str.substring(1, str.length()-1);
		StringTokenizer tok = new StringTokenizer(str1, ",");
		// For each element:
		// if it is a reference:
		//    get the reference element from supplied mappings
		//    add element to vector list
		// Else:
		//    create a new element from its string form
		//    add element to the vector list
		//    add element to supplied objects list.
		boolean eofs;
		while (tok.hasMoreElements()){
            eofs = false;
			String token=tok.nextToken();
			
			// References are looked up by trimmed token. An unknown reference adds null, because
			// Hashtable.get returns null for a missing key.
			if (token.trim().startsWith("#")){
				this.addElement(mappings.get(token.trim()));
			}else{
				
				while(!eofs){
					// a quoted string containing commas spans several tokens
					if (token.trim().startsWith("'") && !token.trim().endsWith("'"))
					{
						// If a quote is still open at the last token, nextToken throws
						// NoSuchElementException outside the try.
						token = token + "," + tok.nextToken();
						continue;
					}
					else if (token.trim().startsWith("("))
					{
						token = Utils.reconst(token, tok);
					}
					eofs=true;
					Object o = null;
					try{
						// instantiate new element from its string form
						String s1 = token.trim();
						Class[] argsClass = new Class[]{String.class, Vector.class};
						Object[] args = new Object[]{s1,objects};
						Constructor c = vClass.getConstructor(argsClass);
						o = c.newInstance(args);
						this.addElement(o);
						// New inline elements also go into objects so the caller can track them.
						// On any failure the exception is printed and the element is left out.
						objects.addElement(o);
					}catch(Exception e){
						System.out.println(e);
					}
				
				}
			}
		}
	}
}
