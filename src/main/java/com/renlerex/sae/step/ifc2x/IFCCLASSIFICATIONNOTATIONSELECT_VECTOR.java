/*
 * Turns a parenthesised, comma-separated string into a vector of notation-select values. Tokens
 * starting with "#" are looked up in the entity table, and other values are created reflectively
 * from entityClass. Reflectively created values also go into the caller's vector b.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCLASSIFICATIONNOTATIONSELECT_VECTOR extends Vector {

    public IFCCLASSIFICATIONNOTATIONSELECT_VECTOR() {
        super();
    }

    public IFCCLASSIFICATIONNOTATIONSELECT_VECTOR(String args,
            Hashtable entityTable,
            Vector b) {
        super();
        Class entityClass = IFCCLASSIFICATIONNOTATIONSELECT.class;
        args = args.substring(1, args.length() - 1);
        StringTokenizer st = new StringTokenizer(args, ",");
        while (st.hasMoreElements()) {
            Object b0 = null;
            // A "#" token is resolved before any quote handling, so its value is added as is, or
            // null if the table has no such key.
            String strtemp = st.nextToken();
            if (strtemp.trim().startsWith("#")) {
                b0 = entityTable.get(strtemp.trim());
                this.addElement(b0);
            } else {
                // Loops until the accumulated text ends in a quote, so a quoted label containing
                // several commas is rebuilt from all its pieces.
                while (strtemp.trim().startsWith("'") &&
                        !strtemp.trim().endsWith("'"))
                    strtemp += "," + st.nextToken();
                if (strtemp.trim().startsWith("("))
                    strtemp = Utils.reconst(strtemp, st);
                String strtemp1 = strtemp.trim();
                Class[] parameterTypes =
                {
                    strtemp1.getClass(),
                    Vector.class
                }
                ;
                java.lang.reflect.Constructor constructor;
                Object[] obj =
                {
                    strtemp1,
                    b
                }
                ;
                // Looks up a public constructor taking (String, Vector). Any reflective failure,
                // including an exception thrown by that constructor, is printed to standard
                // output, and the value is added to neither vector.
                try {
                    constructor =
                            entityClass.getConstructor(parameterTypes);
                    b0 = constructor.newInstance(obj);
                    this.addElement(b0);
                    b.addElement(b0);
                } catch (Exception err) {
                    System.out.println(err);
                }
            }
        }
    }

}
