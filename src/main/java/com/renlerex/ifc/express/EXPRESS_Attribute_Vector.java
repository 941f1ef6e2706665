/*
 * An ordered list of attributes with case-insensitive lookup by name. getAttribute creates a
 * missing attribute, while checkAttribute reports it as null. getNthAttribute reads from an index
 * snapshot built on first use.
 */
package com.renlerex.ifc.express;

import java.util.Vector;

public class EXPRESS_Attribute_Vector extends Vector<EXPRESS_Attribute>
{

    private static final long serialVersionUID = -7890643997033504737L;
    /**
     * The snapshot is built on the first getNthAttribute call and never reset, so attributes added
     * later are missing from it; being transient, it is rebuilt after deserialization.
     */
    private transient EXPRESS_Attribute [] attributeArray = null;

    public EXPRESS_Attribute getAttribute(String name)
    {
        // Looks for Attribute with the specified name.
        for( int i = 0; i < this.size(); i++ )
        {
            EXPRESS_Attribute currentAttribute = this.elementAt( i );
            if( currentAttribute.getName().equalsIgnoreCase( name ) )
            {
                return currentAttribute;
            }
        }

        // If the attribute is not found yet
        // a new attribute is added
        EXPRESS_Attribute attribute = new EXPRESS_Attribute( name, false );
        // A miss appends a new attribute with defined false, so repeated lookups of an unknown
        // name return that same object.
        this.addElement( attribute );
        return attribute;
    }

    private void rebuildAttributeArray()
    {
      int nbrOfAttrs = size();
      EXPRESS_Attribute [] tmpArrayAtrs = new EXPRESS_Attribute[ nbrOfAttrs ];

      // The array has size() slots, with the kept attributes packed at the front. For a0, a1
      // (inherited and derived) and a2, the array is [a0, a2, null], so getNthAttribute(1) returns
      // a2.
      int j = 0;
      for( int i = 0; i < nbrOfAttrs; i++ )
      {
        EXPRESS_Attribute attr = this.elementAt( i );
        boolean isDrvd       = attr.isDerive();
        boolean isInheritedB = attr.isInherited();

        // Inherited derived attributes are skipped
        if( !(isDrvd && isInheritedB) )
        {
          tmpArrayAtrs[j++] = attr;
        }
      }
      attributeArray = tmpArrayAtrs;
    }

    public EXPRESS_Attribute getNthAttribute(int n)
    {
        if (attributeArray == null)
        {
          rebuildAttributeArray();
        }

        // An n beyond the kept attributes returns null or throws ArrayIndexOutOfBoundsException.
        return attributeArray[n];
    }

    public EXPRESS_Attribute checkAttribute(String name)
    {
        // Looks for Attribute with the specified name.
        for( int i = 0; i < this.size(); i++ )
        {
            EXPRESS_Attribute currentAttr = this.elementAt( i );
            if( currentAttr.getName().equalsIgnoreCase( name ) )
            {
                return currentAttr;
            }
        }
        return null;
    }
}
