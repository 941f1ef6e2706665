/*
 * Holds a simple property carrying a vector of values and a single unit. getAllAttributes returns
 * seven entries, the four explicit ones followed by the inherited link vectors. setAllAttributes
 * reads only positions 0 to 3.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYLISTVALUE extends IFCSIMPLEPROPERTY
  {
     public IFCPROPERTYLISTVALUE() {}

     public IFCPROPERTYLISTVALUE(IFCIDENTIFIER name, IFCTEXT description, IFCVALUE_VECTOR listValues, IFCUNIT unit)
       {
          setName(name);
          setDescription(description);
          setListValues(listValues);
          setUnit(unit);
       }
       
       /**
        * The constructor and setAllAttributes replace this default empty vector with the one
        * passed in, so passing null leaves it null.
        */
       protected IFCVALUE_VECTOR listValues = new IFCVALUE_VECTOR();
       protected IFCUNIT unit;

       @Override
       public void setAllAttributes(List atts)
       { setName((IFCIDENTIFIER)atts.get(0));
         setDescription((IFCTEXT)atts.get(1));
         setListValues((IFCVALUE_VECTOR)atts.get(2));
         setUnit((IFCUNIT)atts.get(3));
       }

       @Override
       public List getAllAttributes()
       { ArrayList result = new ArrayList();
         result.add(getName());
         result.add(getDescription());
         result.add(getListValues());
         result.add(getUnit());
         result.add(getPropertyForDependance());
         result.add(getPropertyDependsOn());
         result.add(getPartOfComplex());
         return result;
       }

       public void setListValues(IFCVALUE_VECTOR par) { listValues = par; }
       public IFCVALUE_VECTOR getListValues() { return listValues; }
       public void setUnit(IFCUNIT par) { unit = par; }
       public IFCUNIT getUnit() { return unit; }
}
