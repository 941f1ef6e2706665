/*
 * Builds a list of IFCROOT objects from the text of a parenthesised, comma-separated attribute
 * value. Items starting with # are resolved through the supplied hashtable. Other items are passed
 * as text to an IFCROOT constructor, found by reflection, that takes a string and a vector, and
 * each object made this way is added both here and to the shared vector vec.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCROOT_VECTOR extends Vector {

  // Empty constructor
  public IFCROOT_VECTOR() {

  }


  public IFCROOT_VECTOR(String rootstr, Hashtable ifcEntityHash, Vector vec) {
	  
	  Class Ifcroot=IFCROOT.class;
	  // Drops the first and last character, so "(#1,#2)" becomes "#1,#2" and yields the tokens
	  // "#1" and "#2"; input shorter than two characters makes substring throw.
	  rootstr=(rootstr.substring(1,rootstr.length()-1));
	  StringTokenizer st=new StringTokenizer(rootstr,",");
	  while (st.hasMoreElements())
		{
			Object ro;
			String rootEntity = st.nextToken();
			// Keys are matched after trimming, so " #1" finds the entry for "#1"; a reference
			// missing from the hashtable makes get return null, and that null is still added.
			if (rootEntity.trim().startsWith("#"))
				addElement(ifcEntityHash.get(rootEntity.trim())); // Access hashtable
			else
			{
			// Rejoin quoted strings that were split at commas
			  while ((rootEntity.trim().startsWith("'")) && (!(rootEntity.trim().endsWith("'"))))
			  {
				// The tokenizer splits at every comma, so "'a,b'" arrives as "'a" and "b'" and is
				// rejoined here; if the closing quote never comes, nextToken throws
				// NoSuchElementException.
				rootEntity=rootEntity + "," + st.nextToken();
			  }
			  if (rootEntity.trim().startsWith("("))
			  {
				rootEntity=Utils.reconst(rootEntity,st);
			  }
			  rootEntity=rootEntity.trim();
			   // Now creating real object
				Class[] parameterTypes = {String.class,Vector.class};
				 Object arglist[]=new Object[2];
				  arglist[0]=rootEntity;
				  arglist[1]=vec;
				
				ro=null;
				try{
			    Constructor Ifcrootargs = Ifcroot.getConstructor(parameterTypes);
				// If the constructor lookup or the call fails, the exception is printed and the
				// item is added to neither this list nor vec.
				ro=Ifcrootargs.newInstance(arglist);
				addElement(ro); // Add object to attribute root vector
				vec.addElement(ro); // Add to vector storing all instances
				}
			catch (Exception e)
		    {System.out.println(e);}
		}
		}
  }

}
