/*
 * Builds a list of type objects from a parenthesised, comma-separated attribute string. Reference
 * tokens are resolved through a lookup table, and other entries are created reflectively.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//AGGR
public class IFCTYPEOBJECT_VECTOR
    extends IFCOBJECTDEFINITION_VECTOR
{

    public IFCTYPEOBJECT_VECTOR()
    {}

    public IFCTYPEOBJECT_VECTOR(String attr, Hashtable table, Vector vector)
    {
        Class clazz = IFCTYPEOBJECT.class;
        // Drops the first and last characters: "(#12, #15)" becomes "#12, #15", which splits into
        // the keys "#12" and "#15" after trimming. A string shorter than two characters throws
        // StringIndexOutOfBoundsException.
        attr = attr.substring(1, attr.length() - 1);
        StringTokenizer st = new StringTokenizer(attr, ",");
        while (st.hasMoreElements())
        {
            String attr2 = st.nextToken();
            if (attr2.trim().startsWith("#"))
            {
                this.addElement(table.get(attr2.trim()));
            }
            else
            {
                // Rejoins a quoted value that was split at an inner comma, so the tokens "'a" and
                // "b'" become "'a,b'". A quote left unclosed at the end makes nextToken throw
                // NoSuchElementException.
                while (attr2.trim().startsWith("'") && !attr2.trim().endsWith("'"))
                {
                    attr2 = attr2 + "," + st.nextToken();
                }
                if (attr2.trim().startsWith("("))
                {
                    attr2 = Utils.reconst(attr2, st);
                }
                String cl = attr2.trim();
                Class[] paramClasses = { String.class, Vector.class };
                Object[] params = { cl, vector };
                Object obj = null;
                try
                {
                    // Any failure in finding or calling a public (String, Vector) constructor is
                    // printed and that token is skipped. A created object goes into both this list
                    // and the shared vector.
                    Constructor constr = clazz.getConstructor(paramClasses);
                    obj = constr.newInstance(params);
                    addElement(obj);
                    vector.addElement(obj);
                }
                catch (Exception e)
                {
                    System.out.println(e);
                }
            }
        }
    }
}
