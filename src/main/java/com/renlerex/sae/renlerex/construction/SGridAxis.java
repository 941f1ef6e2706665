/*
 * Grid axis product whose shape is a point list property; the two getCurve methods turn those
 * points into Vector3d lists via Converter.MM_TO_M. The no-argument form reads the outer curve as
 * stored, while the grid form first applies the grid's global transformation, so callers that need
 * placed coordinates must pass an SGrid.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.PointListProperty;
import com.renlerex.smc.api.model.Grid;
import com.renlerex.smc.api.model.GridAxis;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@ExtensionInterface
public class SGridAxis
    extends SProduct
    implements GridAxis
{
    private static final long serialVersionUID = 3835158376106439221L;

    private PointListProperty curve = new PointListProperty(this);

    public final PointListProperty getCurveProperty()
    {
        return this.curve;
    }
    
    @Override
	public List<Vector3d> getCurve() 
    {
    	// An empty point array yields the shared empty list; otherwise each point is converted and
    	// the result is wrapped read-only.
    	Point[] points = this.getCurveProperty().getOuterCurve();
        
        if (points.length == 0) {
            return Collections.emptyList();
        }
        
        List<Vector3d> curve = new ArrayList<>(points.length);
        for (var p : points) {
            curve.add(Converter.MM_TO_M.convert(p.x, p.y, p.z));
        }
        return Collections.unmodifiableList(curve);
	}
    
    @Override
   	public List<Vector3d> getCurve(Grid grid) 
    {
    	Objects.requireNonNull(grid, "grid");
    	// Only SGrid offers getGlobalTransformation, so any other Grid implementation is rejected
    	// rather than cast.
    	if (!(grid instanceof SGrid)) {
    		throw new IllegalArgumentException("Grid must be an instance of SGrid");
    	}
    	var sGrid = (SGrid) grid;
    	TransformationMatrix t = sGrid.getGlobalTransformation();

	    // These points come back already passed through the grid's transformation, unlike the
	    // getOuterCurve points used in the form above.
	    Point[] points = this.getCurveProperty().getPointListValue(t);
	    
        if (points.length == 0) {
            return Collections.emptyList();
        }

        List<Vector3d> curve = new ArrayList<>(points.length);
        for (var p : points) {
            curve.add(Converter.MM_TO_M.convert(p.x, p.y, p.z));
        }
        return Collections.unmodifiableList(curve);
   	}
}
