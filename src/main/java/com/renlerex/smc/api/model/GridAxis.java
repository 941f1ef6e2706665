package com.renlerex.smc.api.model;

import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.List;

/**
 * An individual {@link Grid} axis.
 */
public interface GridAxis extends Component {
    
    /**
     * @return The label of the grid axis.
     */
    String getLabel();
    
    /**
     * The local axis curve has topology
     * VertexBuffer {
     *     Vector3dBuffer point[2];
     * }. 
     * Each vertex is defined in the <b>local</b> coordinate system of the grid. 
     * @return The local axis curve.
     */
    List<Vector3d> getCurve();
    
    /**
     * The axis curve has topology
     * VertexBuffer {
     *     Vector3dBuffer point[2];
     * }. 
     * Each vertex is defined in the global coordinate system of the model.
     * @param grid This grid axis is transformed using
     * the coordinate system of this grid.
     * @return The axis curve in global coordinate system.
     */
    List<Vector3d> getCurve(Grid grid);
    
}
