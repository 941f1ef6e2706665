/*
 * Assembles the proxies an import needs without a user interface: a new geometry cache plus API
 * model, tracking, project import and classification proxies. One constructor creates a new
 * project model from the settings. The other wraps an existing project and attaches the new cache
 * to it. In both cases the classification proxy works on the model held by the project import
 * proxy.
 */
package com.renlerex.proxy;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.redox.HeadlessApiModelProxy;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.function.Predicate;

@SuppressFBWarnings("EI_EXPOSE_REP")
public class HeadlessImportProxies implements ImportProxies {

    private final ProjectImportProxy projectImportProxy;
    private final ClassificationProxy classificationProxy;
    private final GeometryCache geometryCache;
    private final ApiModelProxy apiModelProxy;
    /**
     * Returns false for every name, so no property set name is reported as ignored.
     */
    private static final Predicate<String> propertySetNameFilter = (s) -> false;
    private final TrackingProxy trackingProxy;

    @VisibleForTesting
    public HeadlessImportProxies() {
        this(new HeadlessSettings(new DefaultRenderingSettings(1024, 768)));
    }

    public HeadlessImportProxies(Settings settings) {
        this.geometryCache = new GeometryCache();
        this.apiModelProxy = new HeadlessApiModelProxy();
        this.trackingProxy = new HeadlessTrackingProxy();
        // The cache must exist before this line, because the project import proxy hands it on to
        // the project model it creates.
        this.projectImportProxy = new HeadlessProjectImportProxy(settings, geometryCache);
        this.classificationProxy = new HeadlessClassificationProxy(projectImportProxy.getProject());
    }

    public HeadlessImportProxies(SModel project) {
        this.geometryCache = new GeometryCache();
        this.apiModelProxy = new HeadlessApiModelProxy();
        this.trackingProxy = new HeadlessTrackingProxy();
        this.projectImportProxy = new HeadlessProjectImportProxy(project);
        this.classificationProxy = new HeadlessClassificationProxy(projectImportProxy.getProject());
        // For an existing project, the new cache is installed on the model, and its mapping
        // sources are then moved to the root using that same cache.
        project.setGeometryCaches(geometryCache);
        project.moveMappingSourcesToRoot(geometryCache);
    }

    @Override
    public ProjectImportProxy getProjectImportProxy() {
        return projectImportProxy;
    }

    @Override
    public Predicate<String> isPropertySetNameIgnored() {
        return propertySetNameFilter;
    }

    @Override
    public ClassificationProxy getClassificationProxy() {
        return classificationProxy;
    }

    @Override
    public GeometryCache getGeometryCacheProxy() {
        return geometryCache;
    }

    @Override
    public ApiModelProxy getApiModelProxy() {
        return apiModelProxy;
    }

    @Override
    public TrackingProxy getTrackingProxy() {
        return trackingProxy;
    }
}
