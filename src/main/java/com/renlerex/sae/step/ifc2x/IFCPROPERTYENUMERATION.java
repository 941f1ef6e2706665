/*
 * Names a set of values with an optional unit, and round-trips them through a three-entry
 * attribute list in the order name, values, unit. It has no link slots, so both attribute methods
 * cover the same three positions.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYENUMERATION extends com.renlerex.ifc.ifc.SuperRoot
  {
     public IFCPROPERTYENUMERATION() {}

     public IFCPROPERTYENUMERATION(IFCLABEL name, IFCVALUE_VECTOR enumerationValues, IFCUNIT unit)
       {
          setName(name);
          setEnumerationValues(enumerationValues);
          setUnit(unit);
       }
       
       protected IFCLABEL name;
       /**
        * Starts empty, so a default-constructed instance returns an empty vector rather than null
        * until the setter or setAllAttributes replaces it.
        */
       protected IFCVALUE_VECTOR enumerationValues = new IFCVALUE_VECTOR();
       protected IFCUNIT unit;

       @Override
       public void setAllAttributes(List atts)
       { setName((IFCLABEL)atts.get(0));
         setEnumerationValues((IFCVALUE_VECTOR)atts.get(1));
         setUnit((IFCUNIT)atts.get(2));
       }

       @Override
       public List getAllAttributes()
       { ArrayList result = new ArrayList();
         result.add(getName());
         result.add(getEnumerationValues());
         result.add(getUnit());
         return result;
       }

       public void setName(IFCLABEL par) { name = par; }
       public IFCLABEL getName() { return name; }
       public void setEnumerationValues(IFCVALUE_VECTOR par) { enumerationValues = par; }
       public IFCVALUE_VECTOR getEnumerationValues() { return enumerationValues; }
       public void setUnit(IFCUNIT par) { unit = par; }
       public IFCUNIT getUnit() { return unit; }
}
