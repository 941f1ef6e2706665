/*
 * Parses one parenthesized STEP list into a vector of property-defining relationships. "#" items
 * come from ifcKeyMap, and every other item is rebuilt and passed, with ifcObjectVector, to a
 * reflectively found (String, Vector) constructor of IFCRELDEFINESBYPROPERTIES.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELDEFINESBYPROPERTIES_VECTOR extends IFCRELDEFINES_VECTOR {

  public IFCRELDEFINESBYPROPERTIES_VECTOR() { }

  public IFCRELDEFINESBYPROPERTIES_VECTOR(String line, Hashtable ifcKeyMap, Vector ifcObjectVector) {
    Class c = IFCRELDEFINESBYPROPERTIES.class;
    line = line.substring(1, line.length()-1);
    StringTokenizer st = new StringTokenizer(line, ",");
    while (st.hasMoreElements()) {
      String entity = st.nextToken();
      if (entity.trim().startsWith("#")) {
        // Lookup uses the trimmed token, so " #3" finds key "#3"; a missing key adds null.
        addElement(ifcKeyMap.get(entity.trim()));
      } else {
        // Joins tokens with "," until one ends in a quote, so 'a,b,c', split into three tokens,
        // becomes one item again.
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
          // Any exception from the lookup or the constructor is printed, and the loop continues
          // with the next token.
          elem = c.getConstructor(args).newInstance(vars);
          addElement(elem);
          ifcObjectVector.addElement(elem);
        } catch(Exception e) { System.out.println(e); }
      }
    }
  }
}
