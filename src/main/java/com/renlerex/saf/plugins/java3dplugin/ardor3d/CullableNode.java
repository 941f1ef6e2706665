package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.scenegraph.MeshData;

/**
 * A 3D Node that preserves some state used by the culling control and object view.
 */
public
interface CullableNode
{
    /**
     * Returns the contribution of this model component to the visible model.
     *
     * @return the contribution of this model component to the visible model
     */
    double getContribution();

    /**
     * Alters the contribution of the model component to the visible model.
     *
     * @param contribution new contribution value for the model component
     */
    void setContribution( double contribution );

    /**
     * @return the mesh data of this node that contains triangle mesh
     */
    MeshData getMeshData();

    /**
     * Is the cullable node transparent, i.e., can see through.
     *
     * @return true if the cullable node is transparent, otherwise false
     */
    boolean isTransparent();
}
