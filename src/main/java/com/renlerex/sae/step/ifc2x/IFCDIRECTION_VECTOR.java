/*
 * Builds a list of IFCDIRECTION objects from a comma-separated parameter string. Tokens starting
 * with # are resolved through the header table. Every other token is rebuilt and passed to an
 * IFCDIRECTION (String, Vector) constructor found by reflection, and each new object goes into
 * both this list and the shared entitiesInProcess vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDIRECTION_VECTOR extends IFCGEOMETRICREPRESENTATIONITEM_VECTOR {
    public IFCDIRECTION_VECTOR() {
        super();
    }

    public IFCDIRECTION_VECTOR(String s, final Hashtable header, final Vector entitiesInProcess) {
        super();

        Class entity = null;
        String rawParameters = "";
        Class[] parameterTypes = null;
        Object initargs[] = null;

        entity = IFCDIRECTION.class;
        // Drops the first and last characters, so "(#5,#6)" becomes "#5,#6" before tokenizing.
        s = s.substring(1, s.length() - 1);
        StringTokenizer strtok = new StringTokenizer(s, ",");

        while (strtok.hasMoreElements()) {
            String param = strtok.nextToken();

            if (param.trim().startsWith("#")) {
                addElement(header.get(param.trim()));
            }
            else {
                // A quoted value may contain commas, so tokens are rejoined until one ends in a
                // quote: 'a and b' become 'a,b'.
                while (param.trim().startsWith("'") && !param.trim().endsWith("'")) {
                    param += "," + strtok.nextToken();
                }
                if (param.trim().startsWith("(")) {
                    param = Utils.reconst(param, strtok);
                }

                rawParameters = param.trim();

                parameterTypes = new Class[] { String.class, Vector.class };
                initargs = new Object[] { rawParameters, entitiesInProcess };

                Object o = null;

                // If lookup or construction throws, the exception is printed and only that token
                // is lost; the loop goes on to the next one.
                try {
                    Constructor constructor = entity.getConstructor(parameterTypes);
                    o = constructor.newInstance(initargs);
                    addElement(o);
                    entitiesInProcess.addElement(o);

                }
                catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }
}
