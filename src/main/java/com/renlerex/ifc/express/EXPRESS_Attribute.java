/*
 * Models one attribute of an EXPRESS entity: keyword flags, aggregate kind and bounds, a derive
 * rule, the attached type and a linked inverse attribute. Flags are switched on by setters that
 * take no argument and cannot be switched back to false. getAttributeType derives an upper-case
 * type name from the attached type and caches it. For aggregates it appends _VECTOR unless the
 * caller hides aggregates. clone yields a shallow copy that shares the type, inverse attribute and
 * entity objects.
 */
package com.renlerex.ifc.express;

public class EXPRESS_Attribute
    extends EXPRESS_NamedDataType
{
    private static final long serialVersionUID = 3626848514552030069L;

    /**
     * Each flag starts false, and its setter can only turn it on.
     */
    private boolean inverse = false;      // Attribute has keyword inverse
    private boolean optional = false;     // Attribute has keyword optional
    private boolean self = false;     // Attribute is SELF\
    private boolean derive = false;      // Attribute has keyword derive
    private boolean unique = false;       // Attribute has keyword unique
    private boolean redefined = false;    // Attribute has keyword redefined

    /**
     * Empty strings, not null, stand for absent bounds, aggregate kind, derive rule and aggregate
     * parameter.
     */
    private String botLimit = "";
    private String topLimit = "";
    private String aggregateType = "";
    private String deriveRule = "";

    /**
     * Holds the entity object itself, not its name.
     */
    private EXPRESS_Entity overloadedEntity = null; // name of overloaded or redefined parent

    private EXPRESS_NamedDataType attributeType = null;
    private EXPRESS_Attribute inverseAttribute = null;
    private String aggregateParameter = "";
    /**
     * Stays false for attributes created on demand by EXPRESS_Attribute_Vector.getAttribute until
     * setDefined changes it.
     */
    private boolean defined = false;
    /**
     * Both caches are transient, so a deserialized attribute recomputes them; once filled, they no
     * longer follow later setType calls.
     */
    private transient String cachedAttributeType = null;
    private transient String cachedAggregateAttributeType = null;

    public EXPRESS_Attribute()
    {
    }

    public EXPRESS_Attribute(String name, boolean defined)
    {
        this.name = name;
        this.defined = defined;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public void setInverse()
    {
        inverse = true;
    }

    public boolean isInverse()
    {
        return inverse;
    }

    public void setOptional()
    {
        optional = true;
    }

    public boolean isOptional()
    {
        return optional;
    }

    public void setUnique()
    {
        unique = true;
    }

    public boolean isUnique()
    {
        return unique;
    }

    public void setRedefined()
    {
        redefined = true;
    }

    public boolean isRedefined()
    {
        return redefined;
    }

    public void setSelf()
    {
        this.self = true;
    }

    public boolean isSelf()
    {
        return self;
    }

    public void setDerive()
    {
        derive = true;
    }

    public boolean isDerive()
    {
        return derive;
    }

    public void setAggregateType(String aType)
    {
        aggregateType = aType;
    }

    public String getAggregateType()
    {
        return aggregateType;
    }

    public void setBotLimit(String limit)
    {
        botLimit = limit;
    }

    public String getBotLimit()
    {
        return botLimit;
    }

    public void setTopLimit(String limit)
    {
        topLimit = limit;
    }

    public String getTopLimit()
    {
        return topLimit;
    }

    public void setDeriveRule(String derive)
    {
        deriveRule = derive;
    }

    public String getDeriveRule()
    {
        return deriveRule;
    }

    public void setType(EXPRESS_NamedDataType type)
    {
        attributeType = type;
    }

    public EXPRESS_NamedDataType getType()
    {
        return attributeType;
    }

    public void setInverseAttribute(EXPRESS_Attribute attr)
    {
        inverseAttribute = attr;
    }

    public EXPRESS_Attribute getInverseAttribute()
    {
        return inverseAttribute;
    }

    public void setAggregateParameter(String par)
    {
        aggregateParameter = par;
    }

    public String getAggregateParameter()
    {
        return aggregateParameter;
    }

    public void setDefined(boolean all)
    {
        defined = all;
    }

    public boolean isDefined()
    {
        return defined;
    }

    public void setOverloadedEntity(EXPRESS_Entity entity)
    {
        overloadedEntity = entity;
    }

    public EXPRESS_Entity getOverloadedEntity()
    {
        return overloadedEntity;
    }

    /**
     * With hideAggregates false, an aggregate attribute of type IfcLabel yields IFCLABEL_VECTOR;
     * with it true, or for a non-aggregate attribute, it yields IFCLABEL.
     */
    public String getAttributeType( boolean hideAggregates )
    {
        if( hideAggregates || !isAggregate() )
        {
            return getAttributeType();
        }
        else
        {
            if (cachedAggregateAttributeType == null)
            {
                cachedAggregateAttributeType = getAttributeType() + "_VECTOR";
            }
            return cachedAggregateAttributeType;
        }
    }

    public String getAttributeType()
    {
        if (cachedAttributeType == null)
        {
            // setType must have been called first; with a null type, getType().getName() throws
            // NullPointerException.
            cachedAttributeType = getType().getName().toUpperCase();
        }
        return cachedAttributeType;
    }

    public boolean isAggregate()
    {
        // A non-empty aggregate parameter or a non-empty aggregate kind marks the attribute as an
        // aggregate; null counts as empty.
        return aggregateParameter != null && !aggregateParameter.isEmpty()
            || aggregateType != null && !aggregateType.isEmpty();
    }

    @Override
    public Object clone()
    {
        // super.clone already copies every field, caches included, and the setter calls below
        // store the same values; the referenced objects are shared, not duplicated.
        EXPRESS_Attribute out = (EXPRESS_Attribute)super.clone();
        out.setName( getName() );
        if( isInherited() )
        {
            out.setInherited( isInherited() );
        }
        if( isInverse() )
        {
            out.setInverse();
        }
        if( isOptional() )
        {
            out.setOptional();
        }
        if( isSelf() )
        {
            out.setSelf();
        }
        if( isDerive() )
        {
            out.setDerive();
        }
        out.setAggregateType( getAggregateType() );
        out.setBotLimit( getBotLimit() );
        out.setTopLimit( getTopLimit() );
        out.setType( getType() );
        out.setInverseAttribute( getInverseAttribute() );
        out.setAggregateParameter( getAggregateParameter() );
        out.setDefined( isDefined() );
        out.setOverloadedEntity( getOverloadedEntity() );
        return out;
    }
}
