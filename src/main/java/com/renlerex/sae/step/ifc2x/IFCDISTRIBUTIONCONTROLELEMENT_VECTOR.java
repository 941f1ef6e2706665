/*
 * Parses a comma-separated parameter string into a list of distribution control elements.
 * References starting with # are looked up in the header table and added as found. Other tokens
 * are rebuilt and passed to an IFCDISTRIBUTIONCONTROLELEMENT (String, Vector) constructor found by
 * reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDISTRIBUTIONCONTROLELEMENT_VECTOR extends IFCDISTRIBUTIONELEMENT_VECTOR {
    public IFCDISTRIBUTIONCONTROLELEMENT_VECTOR() {
        super();
    }

    public IFCDISTRIBUTIONCONTROLELEMENT_VECTOR(String s, final Hashtable header, final Vector entitiesInProcess) {
        super();

        Class entity = null;
        String rawParameters = "";
        Class[] parameterTypes = null;
        Object initargs[] = null;

        entity = IFCDISTRIBUTIONCONTROLELEMENT.class;
        // Removes the first and last characters before splitting, so "(#3,'x')" yields the tokens
        // "#3" and "'x'".
        s = s.substring(1, s.length() - 1);
        StringTokenizer strtok = new StringTokenizer(s, ",");

        while (strtok.hasMoreElements()) {
            String param = strtok.nextToken();

            // A key absent from the header makes Hashtable.get return null, and that null is still
            // added to the list.
            if (param.trim().startsWith("#")) {
                addElement(header.get(param.trim()));
            }
            else {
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

                // getConstructor sees only public constructors. If none matches or construction
                // throws, the exception is printed and the token is dropped, and the new object is
                // appended to entitiesInProcess only after its constructor returns.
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
