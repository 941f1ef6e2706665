/*
 * Holds one project model, either created here with a HeadlessProject attached or supplied by the
 * caller. Naming, modification state and resource all have fixed answers: names are ignored, the
 * project is never reported as modified, and no resource exists.
 */
package com.renlerex.proxy;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.resource.Resource;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.util.Optional;

/**
 * This class is a headless version of {@link ProjectImportProxy}. It provides the functionality for a import pipeline
 * in a headless naive way.
 */
public class HeadlessProjectImportProxy implements ProjectImportProxy {
    private final SModel model;

    @VisibleForTesting
    public HeadlessProjectImportProxy() {
        this(new HeadlessSettings(new DefaultRenderingSettings(1024, 768)), new GeometryCache());
    }

    public HeadlessProjectImportProxy(Settings settings, GeometryCacheProxy geometryCacheProxy) {
        model = createProjectModel(settings, geometryCacheProxy);
    }

    public HeadlessProjectImportProxy(SModel model) {
        this.model = model;
    }

    private static SModel createProjectModel(Settings settings, GeometryCacheProxy geometryCacheProxy) {
        SModel model = new SModel();
        // The model and its project refer to each other: the project is built with this model so
        // its proxies work on it, and is then set on the model.
        model.setProject(new HeadlessProject(model, settings, geometryCacheProxy));
        return model;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public SModel getProject() {
        return model;
    }

    @Override
    public void setProjectNameIfNeeded(File file) {
        // NOOP
    }

    @Override
    public boolean isProjectModified() {
        // Reports false even after changes, since this proxy keeps no modification state.
        return false;
    }

    @Override
    public Optional<Resource> getProjectResource() {
        return Optional.empty();
    }
}
