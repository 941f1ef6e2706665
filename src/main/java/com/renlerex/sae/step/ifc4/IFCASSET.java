package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
* An IfcAsset provides a means for capturing financial investment characteristics in addition to the definition.
*
*/
public class IFCASSET extends IFCGROUP
{
    /**
     * Identifier for the asset.
     * NOTE: The exchange of this API does not guarantee the uniqueness of the identifier.
     * The uniqueness has to be handled in the importing / exporting applications.
     */
    protected IFCIDENTIFIER identification;

    /**
     * Original purchase or construction cost of this asset.
     */
    protected IFCCOSTVALUE originalValue;

    /**
     * Current value of asset at the date of considration.
     */
    protected IFCCOSTVALUE currentValue;

    /**
     * Total replacement cost of this asset.
     */
    protected IFCCOSTVALUE totalReplacementCost;

    /**
     * Owner of this asset.
     */
    protected IFCACTORSELECT owner;

    /**
     * The user(s) benefiting from the asset.
     */
    protected IFCACTORSELECT user;

    /**
     * Responsible actor (such as technician or manager) for this asset.
     */
    protected IFCPERSON responsiblePerson;

    /**
     * Date at which the asset is put into operation.
     */
    protected IFCDATE incorporationDate;

    /**
     * Current depreciated value of asset at the date of consideration.
     */
    protected IFCCOSTVALUE depreciatedValue;


    /**
     * Default constructor.
     */
    public IFCASSET() {}

    /**
     * Parameterized constructor.
     */
    public IFCASSET(
            IFCGLOBALLYUNIQUEID			globalId,
            IFCOWNERHISTORY				ownerHistory,
            IFCLABEL					name,
            IFCTEXT						description,
            IFCLABEL					objectType,
            IFCIDENTIFIER				identification,
            IFCCOSTVALUE				originalValue,
            IFCCOSTVALUE				currentValue,
            IFCCOSTVALUE				totalReplacementCost,
            IFCACTORSELECT				owner,
            IFCACTORSELECT				user,
            IFCPERSON					responsiblePerson,
            IFCDATE						incorporationDate,
            IFCCOSTVALUE				depreciatedValue
            )
    {
        // Every value goes through its setter, in the same order as setAllAttributes, so an
        // overriding setter in a subclass is applied on both paths.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setIdentification(identification);
        setOriginalValue(originalValue);
        setCurrentValue(currentValue);
        setTotalReplacementCost(totalReplacementCost);
        setOwner(owner);
        setUser(user);
        setResponsiblePerson(responsiblePerson);
        setIncorporationDate(incorporationDate);
        setDepreciatedValue(depreciatedValue);
    }

    /**
     * Reads positions 0 to 13 in the same order as the constructor's parameters. Each entry is
     * cast to its setter's type, so an element of another type throws ClassCastException. A list
     * shorter than 14 entries throws IndexOutOfBoundsException. Null entries are stored as null,
     * because no setter checks its argument.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setIdentification((IFCIDENTIFIER) attributes.get(5));
        // Positions 6, 7, 8 and 13 are all IFCCOSTVALUE. A misplaced index among them is not
        // caught by the cast and assigns a cost to the wrong field.
        setOriginalValue((IFCCOSTVALUE) attributes.get(6));
        setCurrentValue((IFCCOSTVALUE) attributes.get(7));
        setTotalReplacementCost((IFCCOSTVALUE) attributes.get(8));
        // Owner and user share the type IFCACTORSELECT, so swapping positions 9 and 10 raises no
        // cast error and silently exchanges the two actors.
        setOwner((IFCACTORSELECT) attributes.get(9));
        setUser((IFCACTORSELECT) attributes.get(10));
        setResponsiblePerson((IFCPERSON) attributes.get(11));
        setIncorporationDate((IFCDATE) attributes.get(12));
        setDepreciatedValue((IFCCOSTVALUE) attributes.get(13));
    }

    /**
     * The first 14 entries match the positions that setAllAttributes reads, so passing this list
     * back restores the same direct attributes. The list holds 27 entries in all. A new direct
     * attribute must be added before the relationship entries, at the same index in both methods.
     */
    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getIdentification());
        list.add(getOriginalValue());
        list.add(getCurrentValue());
        list.add(getTotalReplacementCost());
        list.add(getOwner());
        list.add(getUser());
        list.add(getResponsiblePerson());
        list.add(getIncorporationDate());
        list.add(getDepreciatedValue());
        // Entries 14 to 26 are inherited relationship getters. setAllAttributes never reads them,
        // so a full list fed back in leaves these relationships unchanged.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getIsGroupedBy());
        list.add(getReferencedInStructures());
        return list;
    }

    /**
     * @param identification Identifier for the asset.
     * NOTE: The exchange of this API does not guarantee the uniqueness of the identifier.
     * The uniqueness has to be handled in the importing / exporting applications.
     */
    public void setIdentification(IFCIDENTIFIER identification)
    {
        // No check is made against other assets, so duplicate identifiers are stored as given.
        this.identification = identification;
    }

    /**
     * @return Identifier for the asset.
     * NOTE: The exchange of this API does not guarantee the uniqueness of the identifier.
     * The uniqueness has to be handled in the importing / exporting applications.
     */
    public IFCIDENTIFIER getIdentification()
    {
        return identification;
    }

    /**
     * @param originalValue Original purchase or construction cost of this asset.
     */
    public void setOriginalValue(IFCCOSTVALUE originalValue)
    {
        this.originalValue = originalValue;
    }

    /**
     * @return Original purchase or construction cost of this asset.
     */
    public IFCCOSTVALUE getOriginalValue()
    {
        return originalValue;
    }

    /**
     * @param currentValue Current value of asset at the date of considration.
     */
    public void setCurrentValue(IFCCOSTVALUE currentValue)
    {
        this.currentValue = currentValue;
    }

    /**
     * @return Current value of asset at the date of considration.
     */
    public IFCCOSTVALUE getCurrentValue()
    {
        return currentValue;
    }

    /**
     * @param totalReplacementCost Total replacement cost of this asset.
     */
    public void setTotalReplacementCost(IFCCOSTVALUE totalReplacementCost)
    {
        this.totalReplacementCost = totalReplacementCost;
    }

    /**
     * @return Total replacement cost of this asset.
     */
    public IFCCOSTVALUE getTotalReplacementCost()
    {
        return totalReplacementCost;
    }

    /**
     * @param owner Owner of this asset.
     */
    public void setOwner(IFCACTORSELECT owner)
    {
        this.owner = owner;
    }

    /**
     * @return Owner of this asset.
     */
    public IFCACTORSELECT getOwner()
    {
        return owner;
    }

    /**
     * @param user The user(s) benefiting from the asset.
     */
    public void setUser(IFCACTORSELECT user)
    {
        this.user = user;
    }

    /**
     * @return The user(s) benefiting from the asset.
     */
    public IFCACTORSELECT getUser()
    {
        return user;
    }

    /**
     * @param responsiblePerson Responsible actor (such as technician or manager) for this asset.
     */
    public void setResponsiblePerson(IFCPERSON responsiblePerson)
    {
        this.responsiblePerson = responsiblePerson;
    }

    /**
     * @return Responsible actor (such as technician or manager) for this asset.
     */
    public IFCPERSON getResponsiblePerson()
    {
        return responsiblePerson;
    }

    /**
     * @param incorporationDate Date at which the asset is put into operation.
     */
    public void setIncorporationDate(IFCDATE incorporationDate)
    {
        this.incorporationDate = incorporationDate;
    }

    /**
     * @return Date at which the asset is put into operation.
     */
    public IFCDATE getIncorporationDate()
    {
        return incorporationDate;
     }

    /**
     * @param depreciatedValue Current depreciated value of asset at the date of consideration.
     */
    public void setDepreciatedValue(IFCCOSTVALUE depreciatedValue)
    {
        this.depreciatedValue = depreciatedValue;
    }

    /**
     * @return  Current depreciated value of asset at the date of consideration.
     */
    public IFCCOSTVALUE getDepreciatedValue()
    {
        return depreciatedValue;
    }

}
