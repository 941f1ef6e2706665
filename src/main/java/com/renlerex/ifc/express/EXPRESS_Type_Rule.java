/*
 * Holds a named rule definition: the constructor sets the name and rule type together, while the
 * rule text is set and read separately.
 */
package com.renlerex.ifc.express;

/**
 * This class stores rule definition.
 */
public class EXPRESS_Type_Rule extends EXPRESS_NamedDataType {
    private static final long serialVersionUID = -8781439949693136294L;
    private String ruleType; 
    private String ruleString;

    public EXPRESS_Type_Rule () {
        super();
    }

    public EXPRESS_Type_Rule (String name, String ruleType) {
        super ();
        this.name = name;
        this.ruleType = ruleType;
    }

    /**
     * Returns the type given to the two-argument constructor; after the no-argument constructor it
     * stays null.
     */
    public String getType () {
        return ruleType;
    }
    
    public void setRule (final String ruleString) {
        this.ruleString = ruleString;
    }

    public String getRule () {
        return ruleString;
    }
}
