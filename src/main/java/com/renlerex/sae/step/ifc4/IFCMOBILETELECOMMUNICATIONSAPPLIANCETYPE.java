/*
 * Holds the attributes of a mobile telecommunications appliance type, adding one predefined-type
 * enum field to what the flow terminal type supertype stores. Values come in through the
 * ten-argument constructor or by position through setAllAttributes. They go out through
 * getAllAttributes, which lists the same ten values in the same order and then nine more from
 * inherited getters. Every write goes through a setter, so any setter override in a subclass also
 * runs during construction and bulk assignment.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Supertype:
 * IfcFlowTerminalType 
 *
 *The occurrence type IfcMobileTelecommunicationsApplianceType defines common property values related to the occurrence of
 *mobile Communications appliances, and their application as subtypes.
 */
public class IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPE
    extends IFCFLOWTERMINALTYPE
{
    //Predefined Types: ACCESSPOINT, BASEBANDUNIT, BASETRANSCEIVERSTATION, E_UTRAN_NODE_B, GATEWAY_GPRS_SUPPORT_NODE,
    //  MASTERUNIT, MOBILESWITCHINGCENTER, MSCSERVER, PACKETCONTROLUNIT, REMOTERADIOUNIT, REMOTEUNIT,
    //  SERVICE_GPRS_SUPPORT_NODE, SUBSCRIBERSERVER, USERDEFINED, NOTDEFINED

    protected IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM predefinedType;

    public IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPE()
    {
    }

    /**
     * Passes each argument to its setter in the same order the attribute list uses; no argument is
     * checked here, so nulls pass straight through.
     */
    public IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPE(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCIDENTIFIER applicableOccurrence,
        List<IFCPROPERTYSETDEFINITION> hasPropertySets,
        List<IFCREPRESENTATIONMAP> representationMaps,
        IFCLABEL tag,
        IFCLABEL elementType,
        IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM predefinedType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    /**
     * Reads positions 0 to 9 only. A list with fewer than ten entries throws
     * IndexOutOfBoundsException, and a wrong-typed entry throws ClassCastException, while null
     * entries pass the casts. The list casts at positions 5 and 6 are unchecked, so their element
     * types are not verified here.
     */
    @Override
    public void setAllAttributes(List lst)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) lst.get(0));
        setOwnerHistory((IFCOWNERHISTORY) lst.get(1));
        setName((IFCLABEL) lst.get(2));
        setDescription((IFCTEXT) lst.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) lst.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) lst.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) lst.get(6));
        setTag((IFCLABEL) lst.get(7));
        setElementType((IFCLABEL) lst.get(8));
        setPredefinedType((IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM) lst.get(9));
    }

    /**
     * Returns 19 entries, and positions 0 to 9 match what setAllAttributes reads. Feeding this
     * list back therefore restores those ten values and ignores positions 10 to 18.
     */
    @Override
    public List getAllAttributes()
    {
        List lst = new ArrayList();
        lst.add(getGlobalId());
        lst.add(getOwnerHistory());
        lst.add(getName());
        lst.add(getDescription());
        lst.add(getApplicableOccurrence());
        lst.add(getHasPropertySets());
        lst.add(getRepresentationMaps());
        lst.add(getTag());
        lst.add(getElementType());
        lst.add(getPredefinedType());
        lst.add(getHasAssignments());
        lst.add(getNests());
        lst.add(getIsNestedBy());
        lst.add(getHasContext());
        lst.add(getIsDecomposedBy());
        lst.add(getDecomposes());
        lst.add(getHasAssociations());
        lst.add(getTypes());
        lst.add(getReferencedBy());
        return lst;
    }

    public void setPredefinedType(IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCMOBILETELECOMMUNICATIONSAPPLIANCETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
