package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Applied value extended with an impact-type label, a category and a user-defined category label.
 */
public class IFCENVIRONMENTALIMPACTVALUE extends IFCAPPLIEDVALUE
{
    protected IFCLABEL impactType;
    protected IFCENVIRONMENTALIMPACTCATEGORYENUM category;
    protected IFCLABEL userDefinedCategory;

    public IFCENVIRONMENTALIMPACTVALUE()
    {
    }

    /**
     * Create an new object of type IFCENVIRONMENTALIMPACTVALUE
     * @param inname value for the "name" attribute
     * @param indescription value for the "description" attribute
     * @param inappliedvalue value for the "appliedvalue" attribute
     * @param inunitbasis value for the "unitbasis" attribute
     * @param inapplicabledate value for the "applicabledate" attribute
     * @param infixeduntildate value for the "fixeduntildate" attribute
     * @param inimpacttype value for the "impacttype" attribute
     * @param incategory value for the "category" attribute
     * @param inuserdefinedcategory value for the "userdefinedcategory" attribute
     */
    public IFCENVIRONMENTALIMPACTVALUE(IFCLABEL inname,IFCTEXT indescription,IFCAPPLIEDVALUESELECT inappliedvalue,IFCMEASUREWITHUNIT inunitbasis,IFCDATETIMESELECT inapplicabledate,IFCDATETIMESELECT infixeduntildate,IFCLABEL inimpacttype,IFCENVIRONMENTALIMPACTCATEGORYENUM incategory,IFCLABEL inuserdefinedcategory)
    {
        // The six inherited values are set first through the parent's setters, then the three
        // added here.
        this.setName(inname);
        this.setDescription(indescription);
        this.setAppliedValue(inappliedvalue);
        this.setUnitBasis(inunitbasis);
        this.setApplicableDate(inapplicabledate);
        this.setFixedUntilDate(infixeduntildate);
        this.setImpactType(inimpacttype);
        // category and userDefinedCategory are stored independently; nothing ties the label to
        // USERDEFINED or clears it for the other categories.
        this.setCategory(incategory);
        this.setUserDefinedCategory(inuserdefinedcategory);
    }

    /**
     * @param attributes - An ordered list of parameters for constructing the object.
     */
    @Override
    public void setAllAttributes( List attributes )
    {
        // Nine values at indices 0 to 8, where 0 to 5 are the inherited IFCAPPLIEDVALUE
        // attributes. A shorter list throws IndexOutOfBoundsException and a wrong type throws
        // ClassCastException.
        setName((IFCLABEL) attributes.get(0));
        setDescription((IFCTEXT) attributes.get(1));
        setAppliedValue((IFCAPPLIEDVALUESELECT) attributes.get(2));
        setUnitBasis((IFCMEASUREWITHUNIT) attributes.get(3));
        setApplicableDate((IFCDATETIMESELECT) attributes.get(4));
        setFixedUntilDate((IFCDATETIMESELECT) attributes.get(5));
        setImpactType((IFCLABEL) attributes.get(6));
        setCategory((IFCENVIRONMENTALIMPACTCATEGORYENUM) attributes.get(7));
        setUserDefinedCategory((IFCLABEL) attributes.get(8));
    }

    /**
     * Get the values of all attributes in order.
     *
     * @return the attribute values
     */
    @Override
    public List getAllAttributes()
    {
        // Returns twelve values: the nine explicit ones in setAllAttributes order, then three
        // inverse attributes at indices 9 to 11. Only the first nine can be fed back.
        List attrlist = new ArrayList();
        attrlist.add(this.getName());
        attrlist.add(this.getDescription());
        attrlist.add(this.getAppliedValue());
        attrlist.add(this.getUnitBasis());
        attrlist.add(this.getApplicableDate());
        attrlist.add(this.getFixedUntilDate());
        attrlist.add(this.getImpactType());
        attrlist.add(this.getCategory());
        attrlist.add(this.getUserDefinedCategory());
        attrlist.add(this.getValuesReferenced());
        attrlist.add(this.getValueOfComponents());
        attrlist.add(this.getIsComponentIn());
        return attrlist;
    }

    /**
     * Set the value for the "impacttype" attribute.
     *
     * @param inimpacttype - the value for the "impacttype" property
     */
    public void setImpactType( IFCLABEL inimpacttype )
    {
        // Stored as given, null included; no check is made.
        impactType = inimpacttype;
    }

    /**
     * Get the value for the "impacttype" attribute.
     *
     * @return the value for the "impacttype" property.
     */
    public IFCLABEL getImpactType( )
    {
        return impactType;
    }

    /**
     * Set the value for the "category" attribute.
     *
     * @param incategory - the value for the "category" property
     */
    public void setCategory( IFCENVIRONMENTALIMPACTCATEGORYENUM incategory )
    {
        category = incategory;
    }

    /**
     * Get the value for the "category" attribute.
     *
     * @return the value for the "category" property.
     */
    public IFCENVIRONMENTALIMPACTCATEGORYENUM getCategory( )
    {
        return category;
    }

    /**
     * Set the value for the "userdefinedcategory" attribute.
     *
     * @param inuserdefinedcategory - the value for the "userdefinedcategory" property
     */
    public void setUserDefinedCategory( IFCLABEL inuserdefinedcategory )
    {
        userDefinedCategory = inuserdefinedcategory;
    }

    /**
     * Get the value for the "userdefinedcategory" attribute.
     *
     * @return the value for the "userdefinedcategory" property.
     */
    public IFCLABEL getUserDefinedCategory( )
    {
        return userDefinedCategory;
    }

} /*EntityClass - IFCENVIRONMENTALIMPACTVALUE*/
