package com.renlerex.smc.api.model;

import com.renlerex.geometry.linearalgebra.Matrix4d;

import java.util.Collection;
import java.util.Map;

/**
 * An extension to the {@link Model} interface. MModels include additional functionality for model
 * modification.
 */
public interface MModel extends Model {

    /**
     * Sets the metadata map of a model. The metadata may be visible in user interface.
     * @param metadata Model metadata map.
     */
    void setMetadata(Map<String, String> metadata);

    /**
     * Removes the given components from the model. The components will not be handled by the rules.
     * @param components The components to remove.
     */
    void deleteComponents(Collection<Component> components);

    /**
     * Transforms all the components of the model by pre-multiplication with a matrix. Pre-multiply
     * a coordinate vector (x, y, z, 1) with the {@link Matrix4d} to transform the coordinates 
     * into another coordinate system.
     * @param transformation Transformation matrix using your coordinate conventions.
     */
    void transform(Matrix4d transformation);

}
