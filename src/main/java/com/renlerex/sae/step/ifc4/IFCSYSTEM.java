/*
 * Models a system as a group that adds two relation lists, servicesBuildings and
 * servicesFacilities, to five inherited attributes. setAllAttributes fills only those five, from
 * indices 0 to 4. The two lists are filled through their own setters and read back by null-safe
 * getters. getAllAttributes returns twenty entries, ending with the two system lists at indices 18
 * and 19.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSYSTEM extends IFCGROUP
{
    /**
     * Both lists stay null until their setters run, and also when a setter is given null; the
     * getters return an empty list in either case, so callers never see null.
     */
    protected List<IFCRELSERVICESBUILDINGS> servicesBuildings = null;
    protected List<IFCRELREFERENCEDINSPATIALSTRUCTURE> servicesFacilities = null;

    public IFCSYSTEM()
    {
    }

    /**
     * Constructor
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param objectType
     */
    public IFCSYSTEM(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
    }

    /**
     * Set all attributes
     * @param p_params
     */
    @Override
    public void setAllAttributes(List p_params)
    {
        // Reads indices 0 to 4 only; any further entries, such as relation lists, are ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID)p_params.get(0));
        setOwnerHistory((IFCOWNERHISTORY)p_params.get(1));
        setName((IFCLABEL)p_params.get(2));
        setDescription((IFCTEXT)p_params.get(3));
        setObjectType((IFCLABEL)p_params.get(4));
    }

    /**
     * Get all attributes
     * @return parameters
     */
    @Override
    public List getAllAttributes()
    {
        List returnList = new ArrayList();
        returnList.add(getGlobalId());
        returnList.add(getOwnerHistory());
        returnList.add(getName());
        returnList.add(getDescription());
        returnList.add(getObjectType());
        returnList.add(getHasAssignments());
        returnList.add(getNests());
        returnList.add(getIsNestedBy());
        returnList.add(getHasContext());
        returnList.add(getIsDecomposedBy());
        returnList.add(getDecomposes());
        returnList.add(getHasAssociations());
        returnList.add(getIsDeclaredBy());
        returnList.add(getDeclares());
        returnList.add(getIsTypedBy());
        returnList.add(getIsDefinedBy());
        returnList.add(getIsGroupedBy());
        returnList.add(getReferencedInStructures());
        returnList.add(getServicesBuildings());
        returnList.add(getServicesFacilities());
        return returnList;
    }

    public void setServicesBuildings(List<IFCRELSERVICESBUILDINGS> val) {this.servicesBuildings = val;}
    public List<IFCRELSERVICESBUILDINGS> getServicesBuildings()
    {
        if (servicesBuildings == null)
        {
            // The list from Collections.emptyList() is immutable, so relations must be added by
            // passing a caller-owned list to setServicesBuildings. A list that has been set is
            // returned as the same object.
            return Collections.emptyList();
        }
        return servicesBuildings;
    }

    public void setServicesFacilities(List<IFCRELREFERENCEDINSPATIALSTRUCTURE> val) {this.servicesFacilities = val;}
    public List<IFCRELREFERENCEDINSPATIALSTRUCTURE> getServicesFacilities()
    {
        if (servicesFacilities == null)
        {
            // As with servicesBuildings, this empty result rejects additions; use
            // setServicesFacilities to attach a modifiable list.
            return Collections.emptyList();
        }
        return servicesFacilities;
    }


}
