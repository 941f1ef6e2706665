package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.renlerex.construction.SModel;

/** Visualizer implementation for headless mode with no user interface */
public class HeadlessVisualizer
    extends AbstractVisualizer
{

    public HeadlessVisualizer( SceneModelProxy aModelProxy, SModel aModel )
    {
        super( aModelProxy, aModel );
    }


    /**
     * Without a user interface there is no rendering to stop, so this does nothing.
     */
    @Override
    public void stopRendering()
    {
        // Do nothing
    }

}
