/*
 * Stores five hatching properties in separate fields with plain setters and getters: line
 * appearance, distance to the next line, reference point, pattern start and angle. The constructor
 * and setAllAttributes assign them in one fixed order, indices 0 to 4. getAllAttributes returns
 * them in that order followed by two inherited inverse values, layer assignments and styled-by
 * item. Implementing IFCFILLSTYLESELECT lets an instance be used where that select type is
 * expected.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/** Implementation of IFCFILLAREASTYLEHATCHING defined in IFC2x */
public class IFCFILLAREASTYLEHATCHING extends IFCGEOMETRICREPRESENTATIONITEM implements
    IFCFILLSTYLESELECT
{
    /**
     * With the default constructor all five fields start null and stay null until set.
     */
    protected IFCCURVESTYLE hatchLineAppearance;

    /**
     * Typed as a select interface, so any class implementing IFCHATCHLINEDISTANCESELECT can be
     * stored here.
     */
    protected IFCHATCHLINEDISTANCESELECT startOfNextHatchLine;

    protected IFCCARTESIANPOINT pointOfReferenceHatchLine;

    protected IFCCARTESIANPOINT patternStart;

    protected IFCPLANEANGLEMEASURE hatchLineAngle;

    /** Creates a new instance of IFCFILLAREASTYLEHATCHING */
    public IFCFILLAREASTYLEHATCHING()
    {
        ;
    }

    public IFCFILLAREASTYLEHATCHING(IFCCURVESTYLE hatchLineAppearance,
        IFCHATCHLINEDISTANCESELECT startOfNextHatchLine,
        IFCCARTESIANPOINT pointOfReferenceHatchLine, IFCCARTESIANPOINT patternStart,
        IFCPLANEANGLEMEASURE hatchLineAngle)
    {
        setHatchLineAppearance(hatchLineAppearance);
        setStartOfNextHatchLine(startOfNextHatchLine);
        setPointOfReferenceHatchLine(pointOfReferenceHatchLine);
        setPatternStart(patternStart);
        setHatchLineAngle(hatchLineAngle);
    }

    public void setAllAttributes(List attributes)
    {
        // Needs at least five entries, otherwise IndexOutOfBoundsException. A wrong class throws
        // ClassCastException after the earlier setters have run. Indices 5 and 6 from
        // getAllAttributes are not read back.
        setHatchLineAppearance((IFCCURVESTYLE) attributes.get(0));
        setStartOfNextHatchLine((IFCHATCHLINEDISTANCESELECT) attributes.get(1));
        // Indices 2 and 3 are both IFCCARTESIANPOINT, so a list with them swapped passes both
        // casts and quietly swaps the reference point and the pattern start.
        setPointOfReferenceHatchLine((IFCCARTESIANPOINT) attributes.get(2));
        setPatternStart((IFCCARTESIANPOINT) attributes.get(3));
        setHatchLineAngle((IFCPLANEANGLEMEASURE) attributes.get(4));
    }

    public List getAllAttributes()
    {
        List attributes = new ArrayList();

        attributes.add(getHatchLineAppearance());
        attributes.add(getStartOfNextHatchLine());
        attributes.add(getPointOfReferenceHatchLine());
        attributes.add(getPatternStart());
        attributes.add(getHatchLineAngle());
        // Layer assignments land at index 5 and styled-by item at index 6, giving seven entries.
        attributes.add(getLayerAssignments());
        attributes.add(getStyledByItem());

        return attributes;
    }

    public void setHatchLineAppearance(IFCCURVESTYLE hatchLineAppearance)
    {
        this.hatchLineAppearance = hatchLineAppearance;
    }

    public IFCCURVESTYLE getHatchLineAppearance()
    {
        return hatchLineAppearance;
    }

    public void setStartOfNextHatchLine(IFCHATCHLINEDISTANCESELECT startOfNextHatchLine)
    {
        this.startOfNextHatchLine = startOfNextHatchLine;
    }

    public IFCHATCHLINEDISTANCESELECT getStartOfNextHatchLine()
    {
        return startOfNextHatchLine;
    }

    public void setPointOfReferenceHatchLine(IFCCARTESIANPOINT pointOfReferenceHatchLine)
    {
        this.pointOfReferenceHatchLine = pointOfReferenceHatchLine;
    }

    public IFCCARTESIANPOINT getPointOfReferenceHatchLine()
    {
        return pointOfReferenceHatchLine;
    }

    public void setPatternStart(IFCCARTESIANPOINT patternStart)
    {
        this.patternStart = patternStart;
    }

    public IFCCARTESIANPOINT getPatternStart()
    {
        return patternStart;
    }

    public void setHatchLineAngle(IFCPLANEANGLEMEASURE hatchLineAngle)
    {
        this.hatchLineAngle = hatchLineAngle;
    }

    public IFCPLANEANGLEMEASURE getHatchLineAngle()
    {
        return hatchLineAngle;
    }
}
