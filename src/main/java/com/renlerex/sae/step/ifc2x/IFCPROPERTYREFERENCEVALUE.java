/*
 * Holds a simple property that points at another object through a select-typed reference, with a
 * usage label. The four explicit attributes come first in both lists, and only getAllAttributes
 * appends the three inherited link vectors.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYREFERENCEVALUE extends IFCSIMPLEPROPERTY
  {
     public IFCPROPERTYREFERENCEVALUE() {}

     public IFCPROPERTYREFERENCEVALUE(IFCIDENTIFIER name, IFCTEXT description, IFCLABEL usageName, IFCOBJECTREFERENCESELECT propertyReference)
       {
          setName(name);
          setDescription(description);
          setUsageName(usageName);
          setPropertyReference(propertyReference);
       }
       
       protected IFCLABEL usageName;
       /**
        * setAllAttributes casts position 3 to IFCOBJECTREFERENCESELECT, so any other type there
        * throws ClassCastException.
        */
       protected IFCOBJECTREFERENCESELECT propertyReference;

       @Override
       public void setAllAttributes(List atts)
       { setName((IFCIDENTIFIER)atts.get(0));
         setDescription((IFCTEXT)atts.get(1));
         setUsageName((IFCLABEL)atts.get(2));
         setPropertyReference((IFCOBJECTREFERENCESELECT)atts.get(3));
       }

       @Override
       public List getAllAttributes()
       { ArrayList result = new ArrayList();
         result.add(getName());
         result.add(getDescription());
         result.add(getUsageName());
         result.add(getPropertyReference());
         result.add(getPropertyForDependance());
         result.add(getPropertyDependsOn());
         result.add(getPartOfComplex());
         return result;
       }

       public void setUsageName(IFCLABEL par) { usageName = par; }
       public IFCLABEL getUsageName() { return usageName; }
       public void setPropertyReference(IFCOBJECTREFERENCESELECT par) { propertyReference = par; }
       public IFCOBJECTREFERENCESELECT getPropertyReference() { return propertyReference; }
}
