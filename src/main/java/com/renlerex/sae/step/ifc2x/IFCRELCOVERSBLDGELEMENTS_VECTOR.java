/*
 * Builds a vector of covering relationships from one parenthesized STEP list. "#" references are
 * resolved through ifcKeyMap; other items are created reflectively from IFCRELCOVERSBLDGELEMENTS
 * and also appended to the shared ifcObjectVector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCOVERSBLDGELEMENTS_VECTOR extends IFCRELCONNECTS_VECTOR {

  public IFCRELCOVERSBLDGELEMENTS_VECTOR() { }

  public IFCRELCOVERSBLDGELEMENTS_VECTOR(String line, Hashtable ifcKeyMap, Vector ifcObjectVector) {
    Class c = IFCRELCOVERSBLDGELEMENTS.class;
    // Assumes the line is wrapped in parentheses; a line shorter than two characters throws
    // StringIndexOutOfBoundsException.
    line = line.substring(1, line.length()-1);
    StringTokenizer st = new StringTokenizer(line, ",");
    while (st.hasMoreElements()) {
      String entity = st.nextToken();
      if (entity.trim().startsWith("#")) {
        // A key missing from ifcKeyMap adds null, since Hashtable.get returns null for an absent
        // key.
        addElement(ifcKeyMap.get(entity.trim()));
      } else {
        // If the closing quote never arrives, nextToken throws NoSuchElementException, and the try
        // below does not cover this loop.
        while (entity.trim().startsWith("'") && (entity.trim().endsWith("'") == false)) {
          entity += ","+st.nextToken();
        }
        if (entity.trim().startsWith("(")) {
          entity = Utils.reconst(entity, st);
        }
        String newEntity = entity.trim();
        Class[] args = {String.class, Vector.class};
        Object[] vars = {newEntity, ifcObjectVector};
        Object elem = null;
        try {
          elem = c.getConstructor(args).newInstance(vars);
          addElement(elem);
          ifcObjectVector.addElement(elem);
        } catch(Exception e) { System.out.println(e); }
      }
    }
  }
}
