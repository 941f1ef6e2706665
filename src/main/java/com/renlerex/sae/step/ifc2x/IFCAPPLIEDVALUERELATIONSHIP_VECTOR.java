/*
 * Turns a bracketed, comma-separated list into a Vector of entries. Tokens of the form #n are
 * looked up in the Hashtable. Every other token is built as an IFCAPPLIEDVALUERELATIONSHIP through
 * reflection, then added both here and to instAttrList.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCAPPLIEDVALUERELATIONSHIP_VECTOR extends Vector {

    public  IFCAPPLIEDVALUERELATIONSHIP_VECTOR() {
    }

    public  IFCAPPLIEDVALUERELATIONSHIP_VECTOR(String vector, Hashtable ht, Vector instAttrList) {
        String tempStr2;

        Class aTypeClass =  IFCAPPLIEDVALUERELATIONSHIP.class;
        // Drops the first and last characters, which are taken to be the brackets. For "(#12,#15)"
        // this leaves "#12,#15", which splits into "#12" and "#15".
        String tempStr = vector.substring(1, vector.length()-1);
        StringTokenizer st = new StringTokenizer(tempStr, ",");

        while (st.hasMoreElements()) {
            tempStr2 = st.nextToken();
            // The trimmed token is the lookup key. A key missing from the table adds null, because
            // Hashtable.get returns null.
            if (tempStr2.trim().startsWith("#"))
                addElement(ht.get(tempStr2.trim()));
            else {
                // rejoin quoted strings that contained commas
                while ((tempStr2.trim().startsWith("'")) && (!tempStr2.trim().endsWith("'")))
                    tempStr2 = tempStr2+","+st.nextToken();

                if (tempStr2.trim().startsWith("("))
                    tempStr2 = Utils.reconst(tempStr2, st);

                String tmpStr = tempStr2.trim();

                Class[] aString = new Class[2];
		aString[0] = (new String()).getClass();
		aString[1] = Vector.class;
                Object[] obj = new Object[2];
                obj[0] = tmpStr;
                obj[1] = instAttrList;
                Object aVal = null;

                try {

                    aVal = aTypeClass.getConstructor(aString).newInstance(obj);
                    addElement(aVal);
                    instAttrList.addElement(aVal);

                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }
}
