package com.renlerex.ifc.express;

import java.util.Vector;

/**
 * This class stores list of types.
 */
public class EXPRESS_Type_Vector extends Vector<EXPRESS_Type> {
    private static final long serialVersionUID = -686796288343849907L;

    /**
     * Finds a type by name, ignoring case.
     *
     * @param typeName
     * @return the matching type, or null if none
     */
    public EXPRESS_Type checkType (String typeName) {
        EXPRESS_Type returnType = null;

        for (int i = 0; i < size (); i++) {
            EXPRESS_Type tmpType = this.elementAt (i);
            // A null typeName never matches, so the result is null.
            if (tmpType.getName ().equalsIgnoreCase (typeName)) {
                returnType = tmpType;
                break;
            }
        }

        return returnType;
    }
}
