/*
 * Wires together the services a model uses when running without a user interface. The constructor
 * creates the scene model proxy first and hands it to the footprint and interference services.
 * Routes and compartmentation receive this object itself, so they reach the other services through
 * it. Tracking, selection and accessible-area proxies are created per instance, while unit and IFC
 * settings come from static accessors on every call.
 */
package com.renlerex.proxy;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ComponentDistances;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleAreas;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.layoutplugin.AreasAndFootprints;
import com.renlerex.saf.plugins.locationsplugin.Locations;
import com.renlerex.saf.plugins.routeplugin.Routes;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.function.Supplier;

public class HeadlessProxies implements Proxies {

    /**
     * Held as the concrete type because enableRendering calls setCamera on it.
     */
    final HeadlessSceneModelProxy sceneModelProxy;
    private final AreasAndFootprintsProxy areasAndFootprintsProxy;
    private final LocationsProxy locationsProxy;
    private final ClassificationProxy classificationProxy;
    private final InterferenceDetectorProxy interferenceDetectorProxy;
    private final TrackingProxy trackingProxy = new HeadlessTrackingProxy();
    private final SelectionProxy selectionProxy = new HeadlessSelectionProxy();
    private final RouteProxy routeProxy;
    private final ComponentDistanceProxy componentDistanceProxy;
    private final AccessibleAreasProxy accessibleAreasProxy = new AccessibleAreas();
    private final CompartmentationProxy compartmentationProxy;
    private final GeometryCacheProxy geometryCacheProxy;

    public HeadlessProxies(SModel model, RenderingSettings settings) {
        // This form gives these proxies their own new geometry cache instead of one passed in by a
        // project.
        this(model, settings, new GeometryCache());
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public HeadlessProxies(SModel model, RenderingSettings settings, GeometryCacheProxy geometryCacheProxy) {
        // Created first, because the footprint and interference services below are built from it.
        this.sceneModelProxy = new HeadlessSceneModelProxy(settings, model);
        this.areasAndFootprintsProxy = new AreasAndFootprints(sceneModelProxy);
        this.classificationProxy = new HeadlessClassificationProxy(model);
        this.interferenceDetectorProxy = new HeadlessInterferenceDetectorProxy(sceneModelProxy);
        // One supplier serves both monitor parameters of Routes, and each call to it yields a new
        // monitor that ignores progress.
        Supplier<ProgressMonitorProxy> progressMonitorSupplier = HeadlessProgressMonitor::new;
        // Routes receives this object before the remaining fields are assigned, so moving lines
        // across this one changes which services are set while Routes is being built.
        this.routeProxy = new Routes(model, this, progressMonitorSupplier, progressMonitorSupplier);
        this.componentDistanceProxy = new ComponentDistances();
        // The supplier always returns the same model passed to this constructor.
        this.locationsProxy = new Locations(() -> model);
        // HeadlessCompartmentationProxy builds its CompartmentationUtils from this object as the
        // Proxies argument.
        this.compartmentationProxy = new HeadlessCompartmentationProxy(model, this);
        // The cache is stored as given, so a caller that passes the same cache elsewhere shares
        // its entries.
        this.geometryCacheProxy = geometryCacheProxy;
    }

    public void enableRendering(BasicCamera camera) {
        sceneModelProxy.setCamera(camera);
    }

    @Override
    public GeometryCacheProxy getGeometryCacheProxy() {
        return geometryCacheProxy;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public SceneModelProxy getSceneModelProxy() {
        return sceneModelProxy;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public AreasAndFootprintsProxy getAreasAndFootprintsProxy() {
        return areasAndFootprintsProxy;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public ClassificationProxy getClassificationProxy() {
        return classificationProxy;
    }

    @Override
    public TrackingProxy getTrackingProxy() {
        return trackingProxy;
    }

    @Override
    public InterferenceDetectorProxy getInterferenceDetectorProxy() {
        return interferenceDetectorProxy;
    }

    @Override
    public SelectionProxy getSelectionProxy() {
        return selectionProxy;
    }

    @Override
    public RouteProxy getRouteProxy() {
        return routeProxy;
    }

    @Override
    public LocationsProxy getLocationsProxy() {
        return locationsProxy;
    }

    @Override
    public AccessibleAreasProxy getAccessibleAreasProxy() {
        return accessibleAreasProxy;
    }

    @Override
    public ComponentDistanceProxy getComponentDistanceProxy() {
        return componentDistanceProxy;
    }

    @Override
    public UnitSettingProxy getUnitSettingProxy() {
        // Not kept in a field; the static accessor is called again each time.
        return UnitSettingProxy.get();
    }

    @Override
    public IfcSettingsProxy getIfcSettingProxy() {
        // Like the unit settings, this is looked up through the static accessor on each call.
        return IfcSettingsProxy.get();
    }

    @Override
    public CompartmentationProxy getCompartmentationProxy() {
        return compartmentationProxy;
    }

}
