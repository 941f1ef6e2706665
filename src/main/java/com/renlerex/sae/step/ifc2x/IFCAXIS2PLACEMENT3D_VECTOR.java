/*
 * Parses a comma-separated list statement into a vector of placements. Tokens that begin with #
 * are looked up as existing entities. Other tokens are rebuilt and passed to a reflective
 * constructor of type. Newly built objects are added to both this vector and IFCInstances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCAXIS2PLACEMENT3D_VECTOR extends IFCPLACEMENT_VECTOR
{
  public IFCAXIS2PLACEMENT3D_VECTOR() {}

  public IFCAXIS2PLACEMENT3D_VECTOR(String statement, Hashtable IFCEntities, Vector IFCInstances)
  {
    Constructor IFCConstructor = null;
    Class       type           = com.renlerex.sae.step.ifc2x.IFCAXIS2PLACEMENT3D.class;
    String      tagentity      = "#";
    String      tag            = "";
    String      tag1           = "";

    // Drops the first and last characters, so "(#1,#2)" becomes "#1,#2". A statement shorter than
    // two characters makes substring throw.
    statement = statement.substring(1, statement.length() - 1);
    StringTokenizer ts = new StringTokenizer(statement, ",");

    while (ts.hasMoreElements()) {
      tag = ts.nextToken();
      if (tag.trim().startsWith(tagentity)) {
        // A reference missing from IFCEntities comes back as null from Hashtable.get, and that
        // null is added as it is.
        addElement(IFCEntities.get(tag.trim()));
      }
      else {
        // rejoin a quoted string that was split at commas
        while (tag.trim().startsWith("'") && !tag.trim().endsWith("'")) {
          // Example: the tokens 'a and b' join into 'a,b'. An unclosed quote at the end makes
          // nextToken throw NoSuchElementException, outside the try.
          tag1 = ts.nextToken();
          tag += (","+ tag1);
        }
        if (tag.trim().startsWith("(")) {
          tag = Utils.reconst(tag, ts);
        }

        String entity = tag.trim();
        Class IFCclass = type;

        Class parameterTypes[] =
        {
          String.class, Vector.class
        };
        Object [] initargs = new Object[2];
        initargs[0] = entity;
        initargs[1] = IFCInstances;

        Object o = null;
        try {
          // Any failure, including lookup, is only printed, and the token adds nothing.
          IFCConstructor = IFCclass.getConstructor(parameterTypes);
          o = IFCConstructor.newInstance(initargs);
          addElement(o);
          IFCInstances.addElement(o);
        }
        catch (Exception e) {
          System.out.println(e);
        }
      }
    }
  }
}
