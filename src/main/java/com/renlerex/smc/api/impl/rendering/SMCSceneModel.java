/*
 * Scene model whose visualization accessors are served by a single SMCVisualizationHandler created
 * with each instance. Every other SceneModel method throws a RuntimeException, so only
 * getVisualizationInterface and getVisualizationItemInterface can be used.
 */
package com.renlerex.smc.api.impl.rendering;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.impl.visualization.SMCVisualizationHandler;
import com.renlerex.smc.api.rendering.Location;
import com.renlerex.smc.api.rendering.SceneModel;
import com.renlerex.smc.api.rendering.ShapeDataInterface;
import com.renlerex.smc.api.rendering.VisualizationInterface;
import com.renlerex.smc.api.rendering.VisualizationItemInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

@ExtensionInterface
public final class SMCSceneModel implements SceneModel
{
    /**
     * One handler per scene model; both visualization getters read from it, so the item interface
     * returned is the one this same handler supplies.
     */
    private final VisualizationInterface smcVisualizationInterface = new SMCVisualizationHandler();

    @Override
    public VisualizationItemInterface getVisualizationItemInterface()
    {
        return smcVisualizationInterface.getVisualizationItemInterface();
    }

    @Override
    public VisualizationInterface getVisualizationInterface()
    {
        return smcVisualizationInterface;
    }

    @Override
    public void addShapes(List<ShapeDataInterface> shapes)
    {
        // Every method from here to the end of the class throws RuntimeException without touching
        // any state, so no shape can be added and no geometry query answered through this class.
        throw new RuntimeException("Not Implemented");
    }

    @Override
    public Matrix4d getGlobalToScene()
    {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    public Matrix4d getSceneToGlobal()
    {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    public void getSceneCenter(MVector3d mVector3d)
    {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    public double getSceneSize()
    {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    public Location getClosestLocation(Vector3d vector3d)
    {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    public boolean getBounds(MVector3d mVector3d, MVector3d mVector3d1)
    {
        throw new RuntimeException("Not Implemented");
    }
}
