package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Type defining a SURFACE_CURVE
 * 
 */
public class IFCSURFACECURVE
extends IFCCURVE
implements IFCCURVEONSURFACE
{
    protected IFCCURVE curve3D;
    /**
     * Null means the value was never set. The getter reports this as an empty list.
     */
    protected List<IFCPCURVE> associatedGeometry = null;
    protected IFCPREFERREDSURFACECURVEREPRESENTATION masterRepresentation;
    
    /**
     * Constructs an empty entity definition.
     */
    public IFCSURFACECURVE()
    {
    }
    
    
    /**
     * Full constructor.
     (see {@link IFCSURFACECURVE})
     * @param curve3D
         (see {@link IFCCURVE})
         * @param associatedGeometry
         (see {@link IFCPCURVE})
         * @param masterRepresentation
         (see {@link IFCPREFERREDSURFACECURVEREPRESENTATION})
         */
    public IFCSURFACECURVE(final IFCCURVE curve3D, 
        final List<IFCPCURVE> associatedGeometry, 
        final IFCPREFERREDSURFACECURVEREPRESENTATION masterRepresentation)
    {
        setCurve3D(curve3D); 
        setAssociatedGeometry(associatedGeometry); 
        setMasterRepresentation(masterRepresentation); 
    }

    @Override
    public void setAllAttributes(final List list) 
    {
        setCurve3D((com.renlerex.sae.step.ifc4.IFCCURVE) list.get(0));
        // This unchecked cast accepts any List. A null at index 1 leaves the field null, which the
        // getter then reports as empty.
        setAssociatedGeometry((List<com.renlerex.sae.step.ifc4.IFCPCURVE>) list.get(1));
        setMasterRepresentation((IFCPREFERREDSURFACECURVEREPRESENTATION) list.get(2));
    }
    @Override
    public List getAllAttributes() 
    {
        // Positions are shifted by one relative to setAllAttributes because dim comes first. For
        // example, curve3D is at index 1 here but index 0 there. Indexes 0 and 4 are always null.
        List attributes = new ArrayList();
        attributes.add(getDim());
        attributes.add(getCurve3D());
        // This goes through the getter, so an unset value appears as an empty list rather than
        // null.
        attributes.add(getAssociatedGeometry());
        attributes.add(getMasterRepresentation());
        attributes.add(getBasisSurface());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }
    /**
     *  The curve in object space.
     */
    public void setCurve3D(final IFCCURVE curve3D)
    {
        this.curve3D = curve3D;
    }
    
    /**
     *  The curve in object space.
     */
    public IFCCURVE getCurve3D()
    {
        return curve3D;
    }
    
    /**
     *   The curves in parameter space associated with this surface curve.
     */
    public void setAssociatedGeometry(final List<IFCPCURVE> associatedGeometry)
    {
        // The caller's list is kept by reference. Later changes to that list show up here.
        this.associatedGeometry = associatedGeometry;
    }
    
    /**
     *   The curves in parameter space associated with this surface curve;
     *   an empty list when none are set.
     */
    public List<IFCPCURVE> getAssociatedGeometry()
    {
        // Collections.emptyList is immutable. Adding to the result when nothing is set throws
        // UnsupportedOperationException.
        if (associatedGeometry == null) return Collections.emptyList();
        return associatedGeometry;
    }
    
    /**
     *  Master representation identifies the preferred representation of the curve.
     */
    public void setMasterRepresentation(final IFCPREFERREDSURFACECURVEREPRESENTATION masterRepresentation)
    {
        this.masterRepresentation = masterRepresentation;
    }
    
    /**
     *  Master representation identifies the preferred representation of the curve.
     */
    public IFCPREFERREDSURFACECURVEREPRESENTATION getMasterRepresentation()
    {
        return masterRepresentation;
    }
    
    /**
     *  Surface upon which the curve lies; not stored, so this always returns null.
     */
    public IFCSURFACE getBasisSurface()
    {
        return null;
    }
    
}
