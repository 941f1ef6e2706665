/*
 * Holds a reinforcing element's inherited product attributes plus a predefined type and seven
 * measures, each kept in its own field with a plain setter and getter. The full constructor and
 * setAllAttributes both assign seventeen attributes in one fixed order, nine inherited and then
 * eight local. getAllAttributes returns those seventeen in the same order followed by eighteen
 * relation values, so each attribute's index must match in all three places.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCTENDON extends IFCREINFORCINGELEMENT
{
    /**
     * None of the eight fields has an initializer, so after the no-argument constructor they are
     * all null until their setters run.
     */
    protected IFCTENDONTYPEENUM       predefinedType;
    protected IFCPOSITIVELENGTHMEASURE nominalDiameter;
    protected IFCAREAMEASURE          crossSectionArea;
    /**
     * tensionForce and preStress are separate fields; this class derives neither from the other or
     * from crossSectionArea.
     */
    protected IFCFORCEMEASURE         tensionForce;
    protected IFCPRESSUREMEASURE      preStress;
    protected IFCNORMALISEDRATIOMEASURE frictionCoefficient;
    protected IFCPOSITIVELENGTHMEASURE anchorageSlip;
    protected IFCPOSITIVELENGTHMEASURE minCurvatureRadius;

    public IFCTENDON()
    {
    }

    /**
     * Calls the setters in the same order as positions 0 to 16 of setAllAttributes, so the
     * constructor and the list mapping stay in step.
     */
    public IFCTENDON(IFCGLOBALLYUNIQUEID _globalId, IFCOWNERHISTORY _ownerHistory,
            IFCLABEL _name, IFCTEXT _description, IFCLABEL _objectType,
            IFCOBJECTPLACEMENT _objectPlacement, IFCPRODUCTREPRESENTATION _representation,
            IFCIDENTIFIER _tag, IFCLABEL _steelGrade, IFCTENDONTYPEENUM _predefinedType,
            IFCPOSITIVELENGTHMEASURE _nominalDiameter, IFCAREAMEASURE _crossSectionArea,
            IFCFORCEMEASURE _tensionForce, IFCPRESSUREMEASURE _preStress,
            IFCNORMALISEDRATIOMEASURE _frictionCoefficient,
            IFCPOSITIVELENGTHMEASURE _anchorageSlip,
            IFCPOSITIVELENGTHMEASURE _minCurvatureRadius)
    {
        setGlobalId(_globalId);
        setOwnerHistory(_ownerHistory);
        setName(_name);
        setDescription(_description);
        setObjectType(_objectType);
        setObjectPlacement(_objectPlacement);
        setRepresentation(_representation);
        setTag(_tag);
        setSteelGrade(_steelGrade);
        setPredefinedType(_predefinedType);
        setNominalDiameter(_nominalDiameter);
        setCrossSectionArea(_crossSectionArea);
        setTensionForce(_tensionForce);
        setPreStress(_preStress);
        setFrictionCoefficient(_frictionCoefficient);
        setAnchorageSlip(_anchorageSlip);
        setMinCurvatureRadius(_minCurvatureRadius);
    }

    @Override
    public void setAllAttributes(java.util.List _attributes)
    {
        // Positions 0 to 8 go to setters this class inherits and positions 9 to 16 go to its own.
        // A list with fewer than 17 entries throws IndexOutOfBoundsException at the first missing
        // index, after the earlier attributes are already set, and a wrongly typed entry throws
        // ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) _attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) _attributes.get(1));
        setName((IFCLABEL) _attributes.get(2));
        setDescription((IFCTEXT) _attributes.get(3));
        setObjectType((IFCLABEL) _attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) _attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) _attributes.get(6));
        setTag((IFCIDENTIFIER) _attributes.get(7));
        setSteelGrade((IFCLABEL) _attributes.get(8));
        // Position 9 must hold one of the IFCTENDONTYPEENUM constants or null; anything else fails
        // the cast.
        setPredefinedType((IFCTENDONTYPEENUM) _attributes.get(9));
        setNominalDiameter((IFCPOSITIVELENGTHMEASURE) _attributes.get(10));
        setCrossSectionArea((IFCAREAMEASURE) _attributes.get(11));
        setTensionForce((IFCFORCEMEASURE) _attributes.get(12));
        setPreStress((IFCPRESSUREMEASURE) _attributes.get(13));
        setFrictionCoefficient((IFCNORMALISEDRATIOMEASURE) _attributes.get(14));
        setAnchorageSlip((IFCPOSITIVELENGTHMEASURE) _attributes.get(15));
        setMinCurvatureRadius((IFCPOSITIVELENGTHMEASURE) _attributes.get(16));
    }

    @Override
    public java.util.List getAllAttributes()
    {
        java.util.List attributes = new java.util.ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        attributes.add(getSteelGrade());
        attributes.add(getPredefinedType());
        attributes.add(getNominalDiameter());
        attributes.add(getCrossSectionArea());
        attributes.add(getTensionForce());
        attributes.add(getPreStress());
        attributes.add(getFrictionCoefficient());
        attributes.add(getAnchorageSlip());
        attributes.add(getMinCurvatureRadius());
        // Entries 17 to 34 are read-only relation values from the superclasses. setAllAttributes
        // ignores them, so a list from here fed back in restores only the first seventeen
        // attributes.
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getHasCoverings());
        attributes.add(getHasProjections());
        attributes.add(getHasStructuralMember());
        attributes.add(getReferencedInStructures());
        attributes.add(getHasPorts());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        return attributes;
    }

    /**
     * IFCTENDONTYPEENUM has a private constructor, so callers outside that class can pass only one
     * of its six constants or null.
     */
    public void setPredefinedType(IFCTENDONTYPEENUM _predefinedType)
    {
        predefinedType = _predefinedType;
    }

    public IFCTENDONTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

    /**
     * The measure setters store the given object as is; this class performs no range check.
     */
    public void setNominalDiameter(IFCPOSITIVELENGTHMEASURE _nominalDiameter)
    {
        nominalDiameter = _nominalDiameter;
    }

    public IFCPOSITIVELENGTHMEASURE getNominalDiameter()
    {
        return nominalDiameter;
    }

    public void setCrossSectionArea(IFCAREAMEASURE _crossSectionArea)
    {
        crossSectionArea = _crossSectionArea;
    }

    public IFCAREAMEASURE getCrossSectionArea()
    {
        return crossSectionArea;
    }

    public void setTensionForce(IFCFORCEMEASURE _tensionForce)
    {
        tensionForce = _tensionForce;
    }

    public IFCFORCEMEASURE getTensionForce()
    {
        return tensionForce;
    }

    public void setPreStress(IFCPRESSUREMEASURE _preStress)
    {
        preStress = _preStress;
    }

    public IFCPRESSUREMEASURE getPreStress()
    {
        return preStress;
    }

    public void setFrictionCoefficient(IFCNORMALISEDRATIOMEASURE _frictionCoefficient)
    {
        frictionCoefficient = _frictionCoefficient;
    }

    public IFCNORMALISEDRATIOMEASURE getFrictionCoefficient()
    {
        return frictionCoefficient;
    }

    public void setAnchorageSlip(IFCPOSITIVELENGTHMEASURE _anchorageSlip)
    {
        anchorageSlip = _anchorageSlip;
    }

    public IFCPOSITIVELENGTHMEASURE getAnchorageSlip()
    {
        return anchorageSlip;
    }

    public void setMinCurvatureRadius(IFCPOSITIVELENGTHMEASURE _minCurvatureRadius)
    {
        minCurvatureRadius = _minCurvatureRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getMinCurvatureRadius()
    {
        return minCurvatureRadius;
    }
}
