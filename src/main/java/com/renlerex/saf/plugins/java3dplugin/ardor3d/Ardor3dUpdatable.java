/*
 * Contract for rendering containers that Ardor3dViewUpdater updates once per frame and whose
 * renderers it cleans up at the end.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.framework.lwjgl.LwjglCanvasRenderer;

public interface Ardor3dUpdatable
{

    void updateFrame();

    void init( Ardor3dSceneModel sceneModel, Ardor3dViewUpdater viewUpdater );

    void activate();

    LwjglCanvasRenderer[] getRenderers();

}
