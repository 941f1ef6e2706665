/*
 * Turns one parenthesized, comma-separated STEP list into a vector of containment relationships. A
 * "#" reference is looked up in ifcKeyMap, and any other item is rebuilt into one string and
 * handed to a (String, Vector) constructor found by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR extends IFCRELCONNECTS_VECTOR {

  public IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR() { }

  public IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR(String line, Hashtable ifcKeyMap, Vector ifcObjectVector) {
    Class c = IFCRELCONTAINEDINSPATIALSTRUCTURE.class;
    // Drops the first and last character, so "(#12,#15)" becomes "#12,#15" and "()" leaves nothing
    // to add.
    line = line.substring(1, line.length()-1);
    StringTokenizer st = new StringTokenizer(line, ",");
    while (st.hasMoreElements()) {
      String entity = st.nextToken();
      if (entity.trim().startsWith("#")) {
        addElement(ifcKeyMap.get(entity.trim()));
      } else {
        // Rejoins quoted text that the tokenizer split at its commas, so "'a" and "b'" become
        // "'a,b'" again.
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
          // Any lookup or construction failure is printed and only that item is skipped; a success
          // goes into both this vector and the shared ifcObjectVector.
          elem = c.getConstructor(args).newInstance(vars);
          addElement(elem);
          ifcObjectVector.addElement(elem);
        } catch(Exception e) { System.out.println(e); }
      }
    }
  }
}
