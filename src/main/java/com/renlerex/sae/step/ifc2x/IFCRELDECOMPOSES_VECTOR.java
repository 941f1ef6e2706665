/*
 * Builds a vector of decomposition relationships from one parenthesized STEP list. "#" items are
 * taken from ifcKeyMap, while other items are rebuilt and handed, together with the shared
 * ifcObjectVector, to a (String, Vector) constructor of IFCRELDECOMPOSES found by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELDECOMPOSES_VECTOR extends IFCRELATIONSHIP_VECTOR {

  public IFCRELDECOMPOSES_VECTOR() { }

  public IFCRELDECOMPOSES_VECTOR(String line, Hashtable ifcKeyMap, Vector ifcObjectVector) {
    Class c = IFCRELDECOMPOSES.class;
    // "(#7)" becomes "#7", a single reference item.
    line = line.substring(1, line.length()-1);
    StringTokenizer st = new StringTokenizer(line, ",");
    while (st.hasMoreElements()) {
      String entity = st.nextToken();
      if (entity.trim().startsWith("#")) {
        addElement(ifcKeyMap.get(entity.trim()));
      } else {
        while (entity.trim().startsWith("'") && (entity.trim().endsWith("'") == false)) {
          entity += ","+st.nextToken();
        }
        if (entity.trim().startsWith("(")) {
          // Utils.reconst receives the tokenizer itself, so any tokens it reads are no longer seen
          // by this loop.
          entity = Utils.reconst(entity, st);
        }
        String newEntity = entity.trim();
        Class[] args = {String.class, Vector.class};
        Object[] vars = {newEntity, ifcObjectVector};
        Object elem = null;
        try {
          // Each new instance lands in this vector and in ifcObjectVector; an exception is printed
          // and that item is left out.
          elem = c.getConstructor(args).newInstance(vars);
          addElement(elem);
          ifcObjectVector.addElement(elem);
        } catch(Exception e) { System.out.println(e); }
      }
    }
  }
}
