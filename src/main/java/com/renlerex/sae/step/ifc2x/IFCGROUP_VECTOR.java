/*
 * Parses a parenthesised list into an IFCOBJECT_VECTOR of IFCGROUP entries. Entries starting with
 * # are resolved through tempTable. Other entries are rebuilt and passed, with the shared vec, to
 * an IFCGROUP(String, Vector) constructor. Each new object is stored both here and in vec.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCGROUP_VECTOR extends IFCOBJECT_VECTOR {
    public IFCGROUP_VECTOR() {
        super();
    }

    public IFCGROUP_VECTOR(String data, Hashtable tempTable, Vector vec) {
        super();
        String dataTemp;
        Class cls = IFCGROUP.class;
        dataTemp = data.substring(1, data.length() - 1);
        StringTokenizer stk = new StringTokenizer(dataTemp, ",");
        while (stk.hasMoreElements()) {
            String tempValue = stk.nextToken();
            if (tempValue.trim().startsWith("#")) {
                this.addElement(tempTable.get(tempValue.trim()));
            } else {
                while ((tempValue.trim().startsWith("\'")) && (!tempValue.trim().endsWith("\'"))) {
                    tempValue = tempValue + "," + stk.nextToken();
                }
                if (tempValue.trim().startsWith("(")) {
                    // Passes the token together with the live tokenizer to Utils.reconst and uses
                    // the returned string as the value. Any tokens that reconst consumes are
                    // therefore skipped by the outer loop.
                    tempValue = Utils.reconst(tempValue, stk);
                }
                tempValue = tempValue.trim();
                Class parTypes[] = {String.class, Vector.class};
                Object arglist[] = {tempValue, vec};
                Object obj = null;
                try {
                    // The constructor is looked up again for each value. If it is missing or
                    // throws, the exception is printed and that value is left out of both vectors.
                    Constructor ct = cls.getConstructor(parTypes);
                    obj = ct.newInstance(arglist);
                    this.addElement(obj);
                    vec.addElement(obj);
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }
}
