/*
 * Rendering settings with fixed values for anti-aliasing, point lighting, shaded polygons, field
 * of view, orthographic scale and clipping, plus an initial resolution given at construction. Only
 * the rendering-speed optimisation flag can change afterwards, and it starts enabled.
 */
package com.renlerex.proxy;

import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.sai.pmi.IModel;

import javax.vecmath.Color3f;

public class DefaultRenderingSettings implements RenderingSettings {
    private boolean optimizeRenderingSpeed = true;
    private final MaterialSchema materialSchema;
    private final int resolutionWidth;
    private final int resolutionHeight;

    public DefaultRenderingSettings(int resolutionWidth, int resolutionHeight) {
        // The default schema is fetched once here, so getMaterialSchema returns this same instance
        // whatever model is passed.
        this.materialSchema = MaterialSchema.getDefaultSchema();
        this.resolutionWidth = resolutionWidth;
        this.resolutionHeight = resolutionHeight;
    }

    @Override
    public boolean isLineAntiAliasingEnabled() {
        return true;
    }

    @Override
    public Java3dPlugin.LightMode getLightMode() {
        return Java3dPlugin.LightMode.PointLight;
    }

    @Override
    public int getLightIntensity() {
        return 70;
    }

    @Override
    public boolean isOptimizeRenderingSpeedEnabled() {
        return optimizeRenderingSpeed;
    }

    @Override
    public void setOptimizeRenderingSpeedEnabled(boolean optimizeRenderingSpeed) {
        this.optimizeRenderingSpeed = optimizeRenderingSpeed;
    }

    @Override
    public Java3dPlugin.PolygonMode getPolygonMode() {
        return Java3dPlugin.PolygonMode.Shaded;
    }

    @Override
    public boolean isBackFaceCullingEnabled() {
        return false;
    }

    @Override
    public boolean isUseIfcColorsEnabled(IModel model) {
        // The model argument is ignored, so IFC colours count as enabled for every model.
        return true;
    }

    @Override
    public MaterialSchema getMaterialSchema(IModel model) {
        return materialSchema;
    }

    @Override
    public double getFov() {
        return 60;
    }

    @Override
    public double getOrthoScale() {
        return 10000;
    }

    @Override
    public double getFrontClipDistance() {
        return 100;
    }

    @Override
    public double getBackClipDistance() {
        // With the front clip distance of 100, the far-to-near ratio is 2000000 / 100 = 20000.
        return 2000000;
    }

    @Override
    public int getInitialResolutionWidth() {
        return resolutionWidth;
    }

    @Override
    public int getInitialResolutionHeight() {
        return resolutionHeight;
    }

    @Override
    public int getMarkupLineThickness() {
        return 3;
    }

    @Override
    public Color3f getMarkupTextColor() {
        // Each call builds a new red colour object, so a caller that changes the returned value
        // does not affect later calls.
        return new Color3f(1f, 0f, 0f);
    }
}
