package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * <blockquote class="javadoc">
 * <p>
 * Defines a list of element composition types. The following types are currently defined:
 * <ul>
 * <li><b>COMPLEX</b>: Indicating the list of sub elements form a complex entity.
 * <li><b>ELEMENT</b>: Indicating the list of sub elements define the parts being separate entities.
 * <li><b>PARTIAL</b>: Indicating the list of sub elements form a meaningful partial entity.
 * </ul>
 * </blockquote>
 * 
 */
@SuppressWarnings("all")
public class IFCELEMENTCOMPOSITIONENUM
    extends ENUMERATION
{
    /**
     * The constructor is private, so these three constants are the only instances. Each passes its
     * schema name to ENUMERATION.
     */
    public static final IFCELEMENTCOMPOSITIONENUM COMPLEX = new IFCELEMENTCOMPOSITIONENUM("COMPLEX");

    public static final IFCELEMENTCOMPOSITIONENUM ELEMENT = new IFCELEMENTCOMPOSITIONENUM("ELEMENT");

    public static final IFCELEMENTCOMPOSITIONENUM PARTIAL = new IFCELEMENTCOMPOSITIONENUM("PARTIAL");

    

    
    private IFCELEMENTCOMPOSITIONENUM( String name )
    {
        super(name);
    }

}
