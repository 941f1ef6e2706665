package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.Camera;
import com.ardor3d.renderer.ContextManager;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.state.FogState;
import com.ardor3d.renderer.state.ZBufferState;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.LightCombineMode;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.ardor3d.scenegraph.hint.SceneHints;
import com.ardor3d.scenegraph.hint.TextureCombineMode;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * A fullscreen quad mesh that is drawn in an orthographic coordinate system and in the
 * background.
 */
@ExtensionInterface
final class BackgroundQuad extends QuadMesh
{
    /**
     * The quad's current extent in pixels. Starting at 1x1 means the first draw always resizes it
     * to the camera.
     */
    private float width = 1.0f;
    private float height = 1.0f;

    /**
     * Colors last written to the color buffer. applyColors compares against these to skip
     * rebuilding an unchanged gradient.
     */
    private final float[] cachedTopColor =
        Color.WHITE.getRGBComponents(new float[4]);
    private final float[] cachedBottomColor =
        Color.WHITE.getRGBComponents(new float[4]);

    /**
     * Reused RGBA scratch arrays, four floats each, filled in place by setGradient.
     */
    private final float[] topColor =
        Color.WHITE.getRGBComponents(new float[4]);
    private final float[] bottomColor =
        Color.WHITE.getRGBComponents(new float[4]);

    BackgroundQuad()
    {
        super("BackgroundQuad");

        // Setup the default positions
        setRectangle(0, width, 0, height);

        SceneHints sceneHints = getSceneHints();
        sceneHints.setPickingHint(PickingHint.Pickable, false);
        // The quad spans the whole view, so it is drawn regardless of its bounds.
        sceneHints.setCullHint(CullHint.Never);
        sceneHints.setLightCombineMode(LightCombineMode.Off);
        sceneHints.setRenderBucketType(RenderBuckets.BACKGROUND);
        sceneHints.setTextureCombineMode(TextureCombineMode.Replace);

        // Disable ZBuffer
        ZBufferState zBufferState = new ZBufferState();
        // With depth disabled, the background never hides scene geometry drawn after it.
        zBufferState.setEnabled(false);
        setRenderState(zBufferState);

        // Turn off Fog on the BackgroundQuad.
        FogState fogState = new FogState();
        fogState.setEnabled(false);
        setRenderState(fogState);
    }

    /**
     * Changes the gradient that is drawn to screen
     *
     * @param bottom The bottom color of the gradient
     * @param top    The top color of the gradient
     */
    public void setGradient(Color bottom, Color top)
    {
        bottom.getRGBComponents(bottomColor);
        top.getRGBComponents(topColor);
        applyColors(bottomColor, topColor);
    }

    private void applyColors(float[] bottomColor, float[] topColor)
    {
        if (Arrays.equals(cachedTopColor, topColor) && Arrays.equals(cachedBottomColor, bottomColor))
        {
            // The color buffer already contains the desired color buffer
            return;
        }

        // Apply the color buffer
        FloatBuffer colorBuffer = BufferUtils.createVector4Buffer(6);
        // One RGBA entry per vertex for the six vertices of two triangles. The sequence must line
        // up with the quad's vertex order, or the gradient mixes or flips.
        colorBuffer.put(bottomColor).put(topColor).put(topColor);
        colorBuffer.put(bottomColor).put(topColor).put(bottomColor);
        this.getMeshData().setColorBuffer(colorBuffer);

        // Copy the values rather than keep the arrays, so later writes by setGradient cannot alter
        // the cache.
        for (int i = 0; i < 4; i++)
        {
            // Cache the color values for future hits
            cachedTopColor[i] = topColor[i];
            cachedBottomColor[i] = bottomColor[i];
        }
    }

    @Override
    public void draw(Renderer renderer)
    {
        Camera camera = ContextManager.getCurrentContext().getCurrentCamera();

        // Use the current camera's dimensions for the orthogonal projection.
        float newWidth = camera.getWidth();
        float newHeight = camera.getHeight();
        // Rebuild only when the viewport size changes, for example from 800x600 to 1024x768.
        if (width != newWidth || height != newHeight)
        {
            width = newWidth;
            height = newHeight;
            setRectangle(0, width, 0, height);
        }

        // Ortho is set just for this draw and undone afterwards, so later geometry keeps the
        // normal projection.
        renderer.setOrtho();
        super.draw(renderer);
        renderer.unsetOrtho();
    }
}
