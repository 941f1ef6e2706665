package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Supertype:
 * IfcFlowTerminal 
 *
 *The Mobile Telecommunications Appliance is a device that is used to provide mobile communications to a person (close,
 *local and remote range). This entity is a (type of) distribution flow element that is distributing telecommunication -
 *electrical power objects.
 *
 * NOTE  The Mobile Telecommunication Appliance is not used to define the generator (or power source for 	COM attached sensors)
 *of the IfcFlowTerminal device, it only represents the flow terminator of the communication network.
 */
public class IFCMOBILETELECOMMUNICATIONSAPPLIANCE
    extends IFCFLOWTERMINAL
{
    //Predefined Types: ACCESSPOINT, BASEBANDUNIT, BASETRANSCEIVERSTATION, E_UTRAN_NODE_B, GATEWAY_GPRS_SUPPORT_NODE, MASTERUNIT,
    //  MOBILESWITCHINGCENTER, MSCSERVER, PACKETCONTROLUNIT, REMOTERADIOUNIT, REMOTEUNIT,
    //  SERVICE_GPRS_SUPPORT_NODE, SUBSCRIBERSERVER, USERDEFINED, NOTDEFINED

    protected IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM predefinedType;

    public IFCMOBILETELECOMMUNICATIONSAPPLIANCE()
    {
    }

    /**
     * Takes the nine explicit attributes in the order setAllAttributes reads them. Only
     * predefinedType is declared here; the other eight come from supertypes.
     */
    public IFCMOBILETELECOMMUNICATIONSAPPLIANCE(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCIDENTIFIER tag,
        IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM predefinedType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }

    /**
     * Indices 0 to 8 must match the constructor order. A shorter list throws
     * IndexOutOfBoundsException, and a mistyped entry throws ClassCastException.
     */
    @Override
    public void setAllAttributes(List lst)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) lst.get(0));
        setOwnerHistory((IFCOWNERHISTORY) lst.get(1));
        setName((IFCLABEL) lst.get(2));
        setDescription((IFCTEXT) lst.get(3));
        setObjectType((IFCLABEL) lst.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) lst.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) lst.get(6));
        setTag((IFCIDENTIFIER) lst.get(7));
        setPredefinedType((IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM) lst.get(8));
    }

    @Override
    public List getAllAttributes()
    {
        // Entries 0 to 8 are the explicit attributes that setAllAttributes reads back. The 28
        // relationship entries after them are output only, so any new explicit attribute must go
        // before getHasAssignments.
        List lst = new ArrayList();
        lst.add(getGlobalId());
        lst.add(getOwnerHistory());
        lst.add(getName());
        lst.add(getDescription());
        lst.add(getObjectType());
        lst.add(getObjectPlacement());
        lst.add(getRepresentation());
        lst.add(getTag());
        lst.add(getPredefinedType());
        lst.add(getHasAssignments());
        lst.add(getNests());
        lst.add(getIsNestedBy());
        lst.add(getHasContext());
        lst.add(getIsDecomposedBy());
        lst.add(getDecomposes());
        lst.add(getHasAssociations());
        lst.add(getIsDeclaredBy());
        lst.add(getDeclares());
        lst.add(getIsTypedBy());
        lst.add(getIsDefinedBy());
        lst.add(getReferencedBy());
        lst.add(getPositionedRelativeTo());
        lst.add(getReferencedInStructures());
        lst.add(getFillsVoids());
        lst.add(getConnectedTo());
        lst.add(getIsInterferedByElements());
        lst.add(getInterferesElements());
        lst.add(getHasProjections());
        lst.add(getHasOpenings());
        lst.add(getIsConnectionRealization());
        lst.add(getProvidesBoundaries());
        lst.add(getConnectedFrom());
        lst.add(getContainedInStructure());
        lst.add(getHasCoverings());
        lst.add(getHasSurfaceFeatures());
        lst.add(getHasPorts());
        lst.add(getHasControlElements());
        return lst;
    }

    /**
     * Takes one of the enumeration constants or null. The predefined type comment above must be
     * kept in step with that enumeration class.
     */
    public void setPredefinedType(IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
