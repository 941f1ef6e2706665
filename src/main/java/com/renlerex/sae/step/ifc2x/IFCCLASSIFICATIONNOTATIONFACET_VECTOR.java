/*
 * Parses a parenthesised list of notation facets into this vector. Tokens starting with "#" are
 * resolved through the entity table, and other tokens become new facets built by reflection. Every
 * reflectively built facet is added both here and to the caller's vector b.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCLASSIFICATIONNOTATIONFACET_VECTOR extends Vector {

    public IFCCLASSIFICATIONNOTATIONFACET_VECTOR() {
        super();
    }

    public IFCCLASSIFICATIONNOTATIONFACET_VECTOR(String args,
                                                 Hashtable entityTable,
                                                 Vector b) {
        super();
        Class entityClass = IFCCLASSIFICATIONNOTATIONFACET.class;
        // Drops the first and last characters. "()" leaves an empty string, no tokens and an empty
        // vector, while input shorter than two characters throws StringIndexOutOfBoundsException.
        args = args.substring(1, args.length() - 1);
        StringTokenizer st = new StringTokenizer(args, ",");
        while (st.hasMoreElements()) {
            Object b0 = null;
            String strtemp = st.nextToken();
            // References are matched only after trimming, so "#7" and " #7" hit the same table
            // key.
            if (strtemp.trim().startsWith("#")) {
                b0 = entityTable.get(strtemp.trim());
                this.addElement(b0);
            } else {
                while (strtemp.trim().startsWith("'") &&
                       !strtemp.trim().endsWith("'"))
                    strtemp += "," + st.nextToken();
                // A token opening with "(" is handed, together with the tokenizer, to
                // Utils.reconst, and the text it returns is what gets trimmed and used.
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
