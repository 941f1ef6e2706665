package com.renlerex.smc.api.rendering;

/**
 * Counts for the current scene. The component count is mesh components plus text components. The
 * average vertex count is returned as an int, so any fraction is lost.
 */
public interface RenderingStatsInterface {

    /**
     * @return the number of components, that is the number of
     * meshcomponents and textcomponents
     */
    int getComponentCount();

    /**
     * @return unique meshitem count
     */
    int getMeshItemCount();

    /**
     * @return total vertex count
     */
    int getVertexCount();

    /**
     * @return meshcount
     */
    int getMeshCount();

    /**
     * @return transparent meshcount
     */
    int getTransparentMeshCount();

    /**
     * @return opaque meshcount
     */
    int getOpaqueMeshCount();

    /**
     * @return the avarage vertex count per meshitem
     */
    int getMeshItemAverageVertexCount();

    /**
     * @return the maximum vertex count per meshitem
     */
    int getMeshItemMaximumVertexCount();

    /**
     * @return the minimum vertex count per meshitem
     */
    int getMeshItemMinimumVertexCount();
}
