/*
 * Holds one 2D transition curve segment with a start point, start direction and length set through
 * inherited setters. It adds optional start and end radii, an optional counter-clockwise flag for
 * each radius, and a required curve type from IFCTRANSITIONCURVETYPE. The constructor and
 * setAllAttributes assign the same eight values in the same order. getAllAttributes puts getDim()
 * in front of them, so its indexes run one ahead of those setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *  <p>Original definition</p>
 *  <pre>
 *  ENTITY IfcTransitionCurveSegment2D
 *  SUBTYPE OF (IfcCurveSegment2D);
 *    StartRadius : 	OPTIONAL IfcPositiveLengthMeasure;
 *    EndRadius : 	OPTIONAL IfcPositiveLengthMeasure;
 *    IsStartRadiusCCW : 	OPTIONAL IfcBoolean;
 *    IsEndRadiusCCW : 	OPTIONAL IfcBoolean;
 *    TransitionCurveType : 	IfcTransitionCurveType;
 *  END_ENTITY;
 *  </pre>
 */
public class IFCTRANSITIONCURVESEGMENT2D
    extends IFCCURVESEGMENT2D {

    /** Attribute startRadius.*/
    protected IFCPOSITIVELENGTHMEASURE startRadius;

    /** Attribute endRadius.*/
    protected IFCPOSITIVELENGTHMEASURE endRadius;

    /** Attribute isStartRadiusCCW.*/
    protected IFCBOOLEAN isStartRadiusCCW;

    /** Attribute isEndRadiusCCW.*/
    protected IFCBOOLEAN isEndRadiusCCW;

    /** Attribute transitionCurveType.*/
    protected IFCTRANSITIONCURVETYPE transitionCurveType;

    /**
     * Creates a new IFCTRANSITIONCURVESEGMENT2D object.
     */
    public IFCTRANSITIONCURVESEGMENT2D() {
    }

    /**
     * Creates a new IFCTRANSITIONCURVESEGMENT2D object.
     *
     * @param superstartpoint   attribute superstartpoint
     * @param superstartdirection   attribute superstartdirection
     * @param supersegmentlength   attribute supersegmentlength
     * @param superstartradius   attribute superstartradius
     * @param superendradius   attribute superendradius
     * @param superisstartradiusccw   attribute superisstartradiusccw
     * @param superisendradiusccw   attribute superisendradiusccw
     * @param supertransitioncurvetype   attribute supertransitioncurvetype
     */
    public IFCTRANSITIONCURVESEGMENT2D(IFCCARTESIANPOINT superstartpoint,
                                       IFCPLANEANGLEMEASURE superstartdirection,
                                       IFCPOSITIVELENGTHMEASURE supersegmentlength,
                                       IFCPOSITIVELENGTHMEASURE superstartradius,
                                       IFCPOSITIVELENGTHMEASURE superendradius,
                                       IFCBOOLEAN superisstartradiusccw,
                                       IFCBOOLEAN superisendradiusccw,
                                       IFCTRANSITIONCURVETYPE supertransitioncurvetype) {
        // Every parameter name carries the super prefix, but only the first three go to inherited
        // setters. The remaining five set fields declared in this class.
        setStartPoint(superstartpoint);
        setStartDirection(superstartdirection);
        setSegmentLength(supersegmentlength);
        setStartRadius(superstartradius);
        setEndRadius(superendradius);
        setIsStartRadiusCCW(superisstartradiusccw);
        setIsEndRadiusCCW(superisendradiusccw);
        setTransitionCurveType(supertransitioncurvetype);
    }

    /**
     * Reads indexes 0 to 7. A shorter list throws IndexOutOfBoundsException, and a mistyped entry
     * throws ClassCastException. Nulls pass through, which suits the four OPTIONAL attributes at
     * indexes 3 to 6.
     */
    @Override
    public void setAllAttributes (List attributes) {   
        setStartPoint((IFCCARTESIANPOINT) attributes.get(0));
        setStartDirection((IFCPLANEANGLEMEASURE) attributes.get(1));
        setSegmentLength((IFCPOSITIVELENGTHMEASURE) attributes.get(2));
        setStartRadius((IFCPOSITIVELENGTHMEASURE) attributes.get(3));
        setEndRadius((IFCPOSITIVELENGTHMEASURE) attributes.get(4));
        setIsStartRadiusCCW((IFCBOOLEAN) attributes.get(5));
        setIsEndRadiusCCW((IFCBOOLEAN) attributes.get(6));
        // Index 7 is the curve type, the last value read; anything after it is ignored.
        setTransitionCurveType((IFCTRANSITIONCURVETYPE) attributes.get(7));
    }

    /**
     * Returns 11 entries: getDim() at index 0, the eight settable values at indexes 1 to 8, and
     * two inherited getters at indexes 9 and 10. For example, the start radius sits at index 4
     * here but is read from index 3 by setAllAttributes, so positions differ by one between the
     * two methods.
     */
    @Override
    public List getAllAttributes() {
        ArrayList allAttributes = new ArrayList();

        allAttributes.add(getDim());
        allAttributes.add(getStartPoint());
        allAttributes.add(getStartDirection());
        allAttributes.add(getSegmentLength());
        allAttributes.add(getStartRadius());
        allAttributes.add(getEndRadius());
        allAttributes.add(getIsStartRadiusCCW());
        allAttributes.add(getIsEndRadiusCCW());
        allAttributes.add(getTransitionCurveType());

        //Attributes from super types
        allAttributes.add(getLayerAssignment());
        // getLayerAssignment at index 9 and this getter at index 10 are output only.
        allAttributes.add(getStyledByItem());

        return allAttributes;
    }

    /**
     * Stores the measure as given; null stands for an omitted OPTIONAL radius.
     */
    public void setStartRadius(final IFCPOSITIVELENGTHMEASURE theStartRadius) {
        this.startRadius = theStartRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getStartRadius() {
        return this.startRadius;
    }

    public void setEndRadius(final IFCPOSITIVELENGTHMEASURE theEndRadius) {
        this.endRadius = theEndRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getEndRadius() {
        return this.endRadius;
    }

    /**
     * Null means the flag was omitted, which the OPTIONAL schema attribute allows.
     */
    public void setIsStartRadiusCCW(final IFCBOOLEAN theIsStartRadiusCCW) {
        this.isStartRadiusCCW = theIsStartRadiusCCW;
    }

    public IFCBOOLEAN getIsStartRadiusCCW() {
        return this.isStartRadiusCCW;
    }

    public void setIsEndRadiusCCW(final IFCBOOLEAN theIsEndRadiusCCW) {
        this.isEndRadiusCCW = theIsEndRadiusCCW;
    }

    public IFCBOOLEAN getIsEndRadiusCCW() {
        return this.isEndRadiusCCW;
    }

    /**
     * Per the schema above, this is the only required attribute among the class's own five. The
     * setter stores whatever it receives.
     */
    public void setTransitionCurveType(final IFCTRANSITIONCURVETYPE theTransitionCurveType) {
        this.transitionCurveType = theTransitionCurveType;
    }

    public IFCTRANSITIONCURVETYPE getTransitionCurveType() {
        return this.transitionCurveType;
    }

}
