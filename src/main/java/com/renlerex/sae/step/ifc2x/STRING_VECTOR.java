/*
 * Turns a parenthesized, comma-separated list into a vector. Items starting with # are looked up
 * in instanceTable. Every other item becomes a STRING, made by reflection and also added to
 * ddTable.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class STRING_VECTOR
        extends Vector {
    public STRING_VECTOR() {
    }

    public STRING_VECTOR(String str, Hashtable instanceTable, Vector ddTable) {
        Class cl = STRING.class;

        // The first and last characters are dropped, so "('a',#5)" yields "'a',#5" and the tokens
        // "'a'" and "#5".
        StringTokenizer values = new StringTokenizer(str.substring(1, str.length() - 1), ",");
        while (values.hasMoreElements()) {
            String v = values.nextToken();
            if (v.trim().startsWith("#")) {
                // The trimmed token is the key, so a key not in the table adds null.
                addElement(instanceTable.get(v.trim()));
            } else {
                // rejoin quoted strings that were split at embedded commas
                while ((v.trim().startsWith("'")) && (!v.trim().endsWith("'"))) {
                    // A quoted item holding a comma, like 'x,y', arrives as 'x and y' and is
                    // joined back to 'x,y'.
                    v = v + "," + values.nextToken();
                }
                if (v.trim().startsWith("(")) {
                    v = Utils.reconst(v, values);
                }
                v = v.trim();

                Class[] args = new Class[2];
                args[0] = String.class;
                args[1] = Vector.class;

                Object[] para = new Object[2];
                para[0] = v;
                para[1] = ddTable;

                Constructor co = null;
                try {
                    // If construction fails, the error is printed and the item is skipped in both
                    // vectors.
                    co = cl.getConstructor(args);
                    Object o = co.newInstance(para);
                    addElement(o);
                    ddTable.addElement(o);

                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }
}
