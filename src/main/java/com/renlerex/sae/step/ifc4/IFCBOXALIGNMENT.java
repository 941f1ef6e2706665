/*
 * A label subtype whose attribute list is the object itself. getAllAttributes wraps this, and
 * setAllAttributes copies the value of the label found at index 0.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBOXALIGNMENT
    extends IFCLABEL
{

    public IFCBOXALIGNMENT() {}

    public IFCBOXALIGNMENT(IFCLABEL val) {
        setValue(val);
    }
    
    public IFCBOXALIGNMENT(String val) {
        setValue(val);
    }
    
    // tämä on siis aina yksi arvonen...
    public List<IFCLABEL> getAllAttributes() {
        List<IFCLABEL> list = new ArrayList<IFCLABEL>();
        
        list.add(this);
        
        return list;
    }

    // tämä on siis aina yksi arvonen...
    public void setAllAttributes(List<?> list) {
        // Given a list from getAllAttributes, this copies the object's own value back onto itself.
        setValue(((IFCLABEL)list.get(0)).getValue());
    }
}
