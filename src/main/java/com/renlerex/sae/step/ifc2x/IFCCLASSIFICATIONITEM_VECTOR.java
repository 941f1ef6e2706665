/*
 * Builds a list of classification-item values from one parenthesised, comma-separated attribute
 * string. Referenced entities come from a lookup table, and inline values are created by
 * reflection. Each inline value is also appended to the shared vector b that the caller passes in,
 * so b gathers every new instance.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCLASSIFICATIONITEM_VECTOR extends Vector {

    public IFCCLASSIFICATIONITEM_VECTOR() {
        super();
    }

    /**
     * Strips the outer characters and splits the rest on commas. For "(#12, #15)" the tokens "#12"
     * and " #15" are trimmed and looked up, so two table entries are added, or null where a key is
     * absent.
     */
    public IFCCLASSIFICATIONITEM_VECTOR(String args,
                                        Hashtable entityTable,
                                        Vector b) {
        super();
        Class entityClass = IFCCLASSIFICATIONITEM.class;
        args = args.substring(1, args.length() - 1);
        StringTokenizer st = new StringTokenizer(args, ",");
        while (st.hasMoreElements()) {
            Object b0 = null;
            String strtemp = st.nextToken();
            if (strtemp.trim().startsWith("#")) {
                b0 = entityTable.get(strtemp.trim());
                this.addElement(b0);
            } else {
                // Rejoins a quoted value that the tokenizer split, so "'a" and "b'" become
                // "'a,b'". An unclosed quote makes nextToken throw NoSuchElementException, which
                // is outside the try.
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
                // Needs a public (String, Vector) constructor on the item class. Any reflective
                // failure is printed, and the token is skipped in both vectors.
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
