package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.ContextCapabilities;
import com.ardor3d.renderer.lwjgl.LwjglContextCapabilities;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Extends the LwjglContextCapabilities to enable geometry instancing when the machine supports it.
 */
@ExtensionInterface
public final class Ardor3dContextCapabilities extends LwjglContextCapabilities
{

    public Ardor3dContextCapabilities(final ContextCapabilities capabilities)
    {
        // When built from generic capabilities, the instancing flag stays as the superclass sets
        // it.
        super(capabilities);
    }

    public Ardor3dContextCapabilities(final org.lwjgl.opengl.ContextCapabilities capabilities)
    {
        super(capabilities);

        // Enable instancing with the condition of having ARB_draw_instanced extension and
        // 3.1 OpenGL version support in the machine.
        _geometryInstancingSupported =
                capabilities.GL_ARB_draw_instanced && capabilities.OpenGL31;
    }

}
