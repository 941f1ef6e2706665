/*
 * Parses a parenthesised list of closed shells into this vector, which is typed as a
 * connected-face-set vector and can be used wherever one is expected. References starting with "#"
 * are taken from the entity table. Inline shells are built through a public (String, Vector)
 * constructor and are also appended to the shared vector b.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCLOSEDSHELL_VECTOR extends IFCCONNECTEDFACESET_VECTOR {

    public IFCCLOSEDSHELL_VECTOR() {
        super();
    }

    public IFCCLOSEDSHELL_VECTOR(String args,
                                 Hashtable entityTable,
                                 Vector b) {
        // Elements are added only by the loop below. For "(#3,#4)" it adds the table entries for
        // "#3" and "#4" in that order.
        super();
        Class entityClass = IFCCLOSEDSHELL.class;
        args = args.substring(1, args.length() - 1);
        StringTokenizer st = new StringTokenizer(args, ",");
        while (st.hasMoreElements()) {
            Object b0 = null;
            String strtemp = st.nextToken();
            if (strtemp.trim().startsWith("#")) {
                b0 = entityTable.get(strtemp.trim());
                this.addElement(b0);
            } else {
                // Keeps appending the next token with its comma restored until the text ends in a
                // quote, so a comma inside a quoted value survives the split.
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
                // If construction fails, the exception is printed and this token is left out of
                // both this vector and b, while later tokens are still parsed.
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
