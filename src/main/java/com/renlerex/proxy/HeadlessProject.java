/*
 * Holds one settings object and one HeadlessProxies built from the model, the rendering settings
 * and a geometry cache. Its proxies cannot be reset. A camera reaches the scene model proxy only
 * through enableRendering.
 */
package com.renlerex.proxy;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;

public class HeadlessProject implements Project {
    private final Settings settings;
    private final HeadlessProxies proxies;

    @VisibleForTesting
    public HeadlessProject(SModel model) {
        // Uses a 1024 by 768 default rendering setup and a new geometry cache that no other object
        // holds.
        this(model, new HeadlessSettings(new DefaultRenderingSettings(1024, 768)), new GeometryCache());
    }

    public HeadlessProject(SModel model, Settings settings, GeometryCacheProxy geometryCacheProxy) {
        this.settings = settings;
        this.proxies = new HeadlessProxies(model, settings.getRenderingSettings(), geometryCacheProxy);
    }

    /**
     * Enables rendering for headless mode. The provided camera is used as the rendering camera.
     */
    public void enableRendering(BasicCamera camera) {
        proxies.enableRendering(camera);
    }

    @Override
    public Proxies getProxies() {
        return this.proxies;
    }

    @Override
    public Settings getSettings() {
        return this.settings;
    }

    @Override
    public void resetProxies() {
        // Every call throws, so code running headless must not rely on resetting proxies.
        throw new UnsupportedOperationException("Headless proxies should not be reset.");
    }
}
