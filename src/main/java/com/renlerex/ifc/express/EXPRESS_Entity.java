/*
 * Models an EXPRESS entity: its super- and subtypes, attributes and rules, plus flags for
 * abstract, simple, defined and whether it carries an id. The collection getters return the live
 * vectors, so callers fill them in place.
 */
package com.renlerex.ifc.express;

public class EXPRESS_Entity extends EXPRESS_NamedDataType
{
    /**
     * Super- and subtype links are kept in separate vectors; nothing here keeps the two directions
     * consistent.
     */
    private EXPRESS_Entity_Vector superEntity = new EXPRESS_Entity_Vector();
    private EXPRESS_Entity_Vector subEntity = new EXPRESS_Entity_Vector();
    private EXPRESS_Attribute_Vector attributes = new EXPRESS_Attribute_Vector();
    private EXPRESS_Rule_Vector entityRules = new EXPRESS_Rule_Vector();
    private boolean isAbstract;
    /**
     * Starts false for entities created through the name-lookup constructor; setIsDefined can only
     * turn it on.
     */
    private boolean isDefined = false;
    private boolean simple = false;
    /**
     * Defaults to true and changes only through setHasId.
     */
    private boolean hasId = true;
    private String reproEXPRESS = "";

    private static final long serialVersionUID = -4636588570938868257L;

    public EXPRESS_Entity()
    {
    }

    public EXPRESS_Entity(String name, boolean isDefined)
    {
        this.name = name;
        this.isDefined = isDefined;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public boolean isAbstract()
    {
        return isAbstract;
    }

    public void setIsAbstract(boolean abs)
    {
        isAbstract = abs;
    }

    public EXPRESS_Entity_Vector getSuperEntity()
    {
        return superEntity;
    }

    public EXPRESS_Entity_Vector getSubEntity()
    {
        return subEntity;
    }

    public EXPRESS_Attribute_Vector getAttributes()
    {
        return attributes;
    }

    public EXPRESS_Rule_Vector getRules()
    {
        return entityRules;
    }

    public void setIsDefined()
    {
        isDefined = true;
    }

    public boolean isDefined()
    {
        return isDefined;
    }

    public void setSimple(boolean simple)
    {
        this.simple = simple;
    }

    public boolean isSimple()
    {
        return simple;
    }

    public void setReproEXPRESS(String rep)
    {
        reproEXPRESS = rep;
    }

    public String getReproEXPRESS()
    {
        return reproEXPRESS;
    }

    public void setHasId(boolean val)
    {
        hasId = val;
    }

    public boolean getHasId()
    {
        return hasId;
    }
}
