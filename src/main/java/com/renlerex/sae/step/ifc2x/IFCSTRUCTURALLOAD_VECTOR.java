/*
 * Parses a bracketed, comma-separated list into a Vector of load objects. A token starting with
 * "#" is looked up in allObjects by its trimmed text. Any other token is reassembled first: quoted
 * text split at commas is rejoined, and a token opening with "(" is rebuilt through Utils.reconst.
 * It is then passed to IFCSTRUCTURALLOAD's (String, Vector) constructor by reflection. Objects
 * built this way go into both this vector and the shared instances vector, while looked-up ones go
 * only into this vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSTRUCTURALLOAD_VECTOR extends Vector
{
  public IFCSTRUCTURALLOAD_VECTOR() 
  {
  } 
  
  public IFCSTRUCTURALLOAD_VECTOR(String input,
                                  Hashtable allObjects,
                                  Vector instances) 
  {
    Class cl = IFCSTRUCTURALLOAD.class; 
    
    // Drops the first and last characters, so input must be at least two characters long;
    // "(#1,#2)" leaves "#1,#2".
    String arg = input.substring(1, input.length()-1);
    
    StringTokenizer st = new StringTokenizer(arg, ",");
    
    while (st.hasMoreElements()) 
    {
      String tmp = st.nextToken();

      if (tmp.trim().startsWith("#"))
      {
        // Hashtable.get returns null for an unknown key and Vector accepts null, so an unknown
        // reference adds a null element.
        addElement(allObjects.get(tmp.trim()));
      }
      else 
      {
        // Rejoin quoted strings that were split at commas
        while (tmp.trim().startsWith("'") && !tmp.trim().endsWith("'")) 
        {
          // Tokens "'a" and "b'" become "'a,b'"; a quote never closed runs out of tokens and
          // nextToken throws NoSuchElementException.
          tmp+=","+st.nextToken();
        }
        
        if (tmp.trim().startsWith("("))
        {
          tmp = Utils.reconst(tmp, st);
        }
        
        tmp=tmp.trim();

        Class stringVector[] = {String.class, java.util.Vector.class};
        Object objectVector[] = {tmp, instances};

        Object it = null;

        try 
        {
          Constructor cons = cl.getConstructor(stringVector);
          it = cons.newInstance(objectVector);
          
          addElement(it);
          instances.addElement(it);
        }
        catch (Exception e)
        {
          // A failed construction is only printed; that token is added to neither vector and
          // parsing continues with the next one.
          System.out.println(e);
        }
      }
    }
  }
}
