/*
 * Extends the LWJGL renderer so that it uses ModelRenderQueue as its render queue and records
 * whether it is the main renderer. setupPointParameters writes fixed-function OpenGL point state
 * straight to the current context: size, optional sprites and distance attenuation when the
 * hardware reports support, and smoothing.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.ContextManager;
import com.ardor3d.renderer.RenderContext;
import com.ardor3d.renderer.lwjgl.LwjglRenderer;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;

import org.lwjgl.opengl.ARBPointParameters;
import org.lwjgl.opengl.ARBPointSprite;
import org.lwjgl.opengl.GL11;

@ExtensionInterface
public class Ardor3dRenderer
    extends LwjglRenderer
{
    private final boolean mainRenderer;

    public Ardor3dRenderer(boolean mainRenderer)
    {
        this.mainRenderer = mainRenderer;
        // Replaces the inherited queue, so renderables go through ModelRenderQueue's buckets.
        this._queue = new ModelRenderQueue();
    }

    public boolean isMainRenderer()
    {
        return mainRenderer;
    }

    /**
     * LWJGL specific rendering using LWJGL functions.
     */
    public void setupPointParameters(float pointSize, boolean enableAntiAlias, boolean enableSprites, boolean enableSize,
        FloatBuffer sizeAttenuation, float sizePointMin, float sizePointMax)
    {
        // A current render context must exist, so this runs on the thread that owns the GL
        // context.
        RenderContext ctx = ContextManager.getCurrentContext();

        GL11.glPointSize(pointSize);

        // use point sprites and ARB point parameters only when supported
        if (enableSprites) {
            // If sprites are unsupported the request is ignored; nothing disables sprites when
            // enableSprites is false, so an earlier enable stays in effect.
            if (ctx.getCapabilities().isPointSpritesSupported()) {
                GL11.glEnable(ARBPointSprite.GL_POINT_SPRITE_ARB);
                GL11.glTexEnvi(ARBPointSprite.GL_POINT_SPRITE_ARB, ARBPointSprite.GL_COORD_REPLACE_ARB,
                    GL11.GL_TRUE);
            }
        }

        if (enableSize) {
            if (ctx.getCapabilities().isPointParametersSupported()) {
                // sizeAttenuation gives OpenGL's distance-attenuation coefficients, and the
                // resulting size is clamped between sizePointMin and sizePointMax.
                ARBPointParameters.glPointParameterARB(ARBPointParameters.GL_POINT_DISTANCE_ATTENUATION_ARB,
                    sizeAttenuation);
                ARBPointParameters.glPointParameterfARB(ARBPointParameters.GL_POINT_SIZE_MIN_ARB, sizePointMin);
                ARBPointParameters.glPointParameterfARB(ARBPointParameters.GL_POINT_SIZE_MAX_ARB, sizePointMax);
            }
        }

        if (enableAntiAlias) {
            GL11.glEnable(GL11.GL_POINT_SMOOTH);
            GL11.glHint(GL11.GL_POINT_SMOOTH_HINT, GL11.GL_NICEST);
        } else {
            // Unlike sprites, smoothing is switched off explicitly, so each call leaves it in a
            // defined state.
            GL11.glDisable(GL11.GL_POINT_SMOOTH);
        }
    }
}
