package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.LOGICAL;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IfcBSplineCurve.
 */
public class IFCBSPLINECURVE extends IFCBOUNDEDCURVE {

    // Attributes

    /**
     * Degree of the polynomial defining this B-Spline curve. In case of a
     * poly_line it is one. For circles it is two.
     */
    protected INTEGER degree;
    /**
     * List of auxiliary points used to compute the basis function.
     */
    protected IFCCARTESIANPOINT_VECTOR controlPointsList = new IFCCARTESIANPOINT_VECTOR();
    /**
     * one of the enumeration values describing the form of this B-Spline curve.
     */
    protected IFCBSPLINECURVEFORM curveForm;
    /**
     * Obvious logical flag to indicate whether this curve is inherently closed,
     * or not.
     */
    protected LOGICAL closedCurve;
    /**
     * Attribute indicating whether the curve will self intersect or not.
     */
    protected LOGICAL selfIntersect;

    // Relationships


    /**
     * Accessor for the attribute 'ControlPoints'; it is not computed and
     * always returns null.
     *
     * @return IFCCARTESIANPOINT_VECTOR
     */
    public IFCCARTESIANPOINT_VECTOR getControlPoints()
    {
      // Always null, so index 6 of getAllAttributes is always null.
      return null;
    }

    /**
     * Accessor for the attribute 'UpperIndexOnControlPoints'; it is not
     * computed and always returns null.
     *
     * @return INTEGER
     */
    public INTEGER getUpperIndexOnControlPoints()
    {
      // Always null, so index 7 of getAllAttributes is always null.
      return null;
    }

    // Constructors

    /**
     * Constructor enabling empty object creation.
     */
    public IFCBSPLINECURVE()
    {
    }

    /**
     * Constructor enabling initialization of the object with its attributes not
     * expressible using inverse
     *
     * @param degree
     * @param controlPointsList
     * @param curveForm
     * @param closedCurve
     * @param selfIntersect
     */
    public IFCBSPLINECURVE(INTEGER degree,
                           IFCCARTESIANPOINT_VECTOR controlPointsList,
                           IFCBSPLINECURVEFORM curveForm,
                           LOGICAL closedCurve,
                           LOGICAL selfIntersect)
    {
        setDegree(degree);
        // A null list here replaces the empty default vector, so getControlPointsList can return
        // null after this constructor. Only the empty constructor keeps the default.
        setControlPointsList(controlPointsList);
        setCurveForm(curveForm);
        setClosedCurve(closedCurve);
        setSelfIntersect(selfIntersect);
    }

    /**
     * Sets the values of the all parameters in their correct order
     */
    @Override
    public void setAllAttributes(List parameters)
    {
        // Expects five entries with degree first. Dim is not read here, unlike in
        // getAllAttributes.
        setDegree((INTEGER) parameters.get(0));
        setControlPointsList((IFCCARTESIANPOINT_VECTOR) parameters.get(1));
        setCurveForm((IFCBSPLINECURVEFORM) parameters.get(2));
        setClosedCurve((LOGICAL) parameters.get(3));
        setSelfIntersect((LOGICAL) parameters.get(4));
    }

    /**
     * This method enables the access to each object attribute through its
     * index.
     *
     * @see SuperRoot#getAllAttributes()
     */
    @Override
    public List getAllAttributes()
    {
        List l = new ArrayList();
        // Dim at index 0 shifts every explicit attribute up by one. For example, degree is read
        // from index 0 by setAllAttributes but appears at index 1 here, and this list has ten
        // entries against the five that setAllAttributes consumes.
        l.add(getDim());
        l.add(getDegree());
        l.add(getControlPointsList());
        l.add(getCurveForm());
        l.add(getClosedCurve());
        l.add(getSelfIntersect());
        l.add(getControlPoints());
        l.add(getUpperIndexOnControlPoints());
        l.add(getLayerAssignments());
        l.add(getStyledByItem());

        return l;
    }

    // Get and set methods

    /**
     * Sets the degree.
     *
     * @param degree INTEGER
     */
    public void setDegree(INTEGER degree)
    {
        this.degree = degree;
    }

    /**
     * Gets the degree.
     *
     * @return INTEGER
     */
    public INTEGER getDegree()
    {
        return degree;
    }

    /**
     * Sets the controlPointsList.
     *
     * @param controlPointsList IFCCARTESIANPOINT_VECTOR
     */
    public void setControlPointsList(IFCCARTESIANPOINT_VECTOR controlPointsList)
    {
        // The field takes the given vector itself rather than copying into the old one, so later
        // changes by the caller show through. Null is accepted.
        this.controlPointsList = controlPointsList;
    }

    /**
     * Gets the controlPointsList.
     *
     * @return IFCCARTESIANPOINT_VECTOR
     */
    public IFCCARTESIANPOINT_VECTOR getControlPointsList()
    {
        return controlPointsList;
    }

    /**
     * Sets the curveForm.
     *
     * @param curveForm IFCBSPLINECURVEFORM
     */
    public void setCurveForm(IFCBSPLINECURVEFORM curveForm)
    {
        this.curveForm = curveForm;
    }

    /**
     * Gets the curveForm.
     *
     * @return IFCBSPLINECURVEFORM
     */
    public IFCBSPLINECURVEFORM getCurveForm()
    {
        return curveForm;
    }

    /**
     * Sets the closedCurve.
     *
     * @param closedCurve LOGICAL
     */
    public void setClosedCurve(LOGICAL closedCurve)
    {
        this.closedCurve = closedCurve;
    }

    /**
     * Gets the closedCurve.
     *
     * @return LOGICAL
     */
    public LOGICAL getClosedCurve()
    {
        return closedCurve;
    }

    /**
     * Sets the selfIntersect.
     *
     * @param selfIntersect LOGICAL
     */
    public void setSelfIntersect(LOGICAL selfIntersect)
    {
        this.selfIntersect = selfIntersect;
    }

    /**
     * Gets the selfIntersect.
     *
     * @return LOGICAL
     */
    public LOGICAL getSelfIntersect()
    {
        return selfIntersect;
    }

}
