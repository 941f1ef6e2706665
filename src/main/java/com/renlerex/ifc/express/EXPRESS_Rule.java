/*
 * Describes a rule attached to an entity or a type, with its own name, kind, rule text and list of
 * constrained attributes.
 */
package com.renlerex.ifc.express;

public class EXPRESS_Rule extends EXPRESS_NamedDataType
{
    private static final long serialVersionUID = 3789036237781457603L;

    /**
     * ruleName is what getName returns, so setName inherited from the base class has no effect on
     * a rule's getName.
     */
    private String ruleName;
    private String ruleType;
    private String ruleString;
    /**
     * addRuledAttribute appends without checking for duplicates.
     */
    private EXPRESS_Attribute_Vector ruledAttributes = new EXPRESS_Attribute_Vector();

    public EXPRESS_Rule()
    {
    }

    public EXPRESS_Rule(String name, String type)
    {
        ruleName = name;
        ruleType = type;
    }

    public void addRuledAttribute(EXPRESS_Attribute attr)
    {
        ruledAttributes.addElement( attr );
    }

    @Override
    public String getName()
    {
        return ruleName;
    }

    public String getType()
    {
        return ruleType;
    }

    public EXPRESS_Attribute_Vector getRuledAttributes()
    {
        return ruledAttributes;
    }

    public void setRule(String s)
    {
        ruleString = s;
    }

    public String getRule()
    {
        return ruleString;
    }
}
