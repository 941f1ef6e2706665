/*
 * Parses a parenthesised, comma-separated STEP list into a Vector. Entity references are looked up
 * in an instance map; other values are built reflectively and are also appended to the caller's
 * pNonbuiltIns vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCTRIMMINGSELECT_VECTOR extends Vector
{
  public IFCTRIMMINGSELECT_VECTOR()
  {
  }

  public IFCTRIMMINGSELECT_VECTOR(String pStr, Hashtable pInstanceMap, Vector pNonbuiltIns)
  {
    Class tSelectClass = IFCTRIMMINGSELECT.class;
    // Drops the first and last characters, so "(#5,#7)" becomes "#5,#7". An input of "()" yields
    // an empty vector, and a string shorter than two characters throws.
    String tStr = pStr.substring(1, (pStr.length() - 1));
    StringTokenizer st = new StringTokenizer(tStr, ",");
    while (st.hasMoreElements()) 
    {
      String tTok = st.nextToken();
      if (tTok.trim().startsWith("#"))
      {
        // Adds whatever the map holds for the trimmed key, which is null when the reference is not
        // in the map.
        addElement(pInstanceMap.get(tTok.trim()));
      }
      else 
      {
        {
          // Rejoins a quoted value that was split on its commas; for example "'a" and "b'" become
          // "'a,b'". With no closing quote, nextToken throws outside the try.
          while (((tTok.trim().startsWith("'"))) && (!(tTok.trim().endsWith("'"))))
          {
            tTok = tTok + "," + st.nextToken();
          }
        }
        if (((tTok.trim().startsWith("("))))
        {
          tTok = Utils.reconst(tTok, st);
        }
        String constructorparm = tTok.trim();
        Class[] constructordef = new Class[]{  String.class, Vector.class };
        Object[] constructorinit = new Object[]{  constructorparm, pNonbuiltIns };
        Constructor construct;
        Object object = null;
        try
        {
          construct  = tSelectClass.getConstructor(constructordef);
          Object tStrSelect = construct.newInstance(constructorinit);
          addElement(tStrSelect);
          pNonbuiltIns.addElement(tStrSelect);
        }
        catch (Exception e) 
        {
          // A reflection failure is only printed; that token is dropped and parsing goes on.
          System.out.println(e);
        }
      }
    }
  }
}
