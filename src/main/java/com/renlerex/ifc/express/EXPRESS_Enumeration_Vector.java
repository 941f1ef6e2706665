/*
 * A raw, untyped Vector subclass with no behaviour of its own beyond serialization.
 */
package com.renlerex.ifc.express;

import java.util.Vector;

public class EXPRESS_Enumeration_Vector extends Vector
{
    private static final long serialVersionUID = 5385329705898502583L;

}
