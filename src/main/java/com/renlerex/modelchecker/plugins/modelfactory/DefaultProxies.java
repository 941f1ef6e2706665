/*
 * Proxy registry handed out by a project. Proxies for the scene model, classification,
 * interference detection, locations and compartmentation are built in the constructors. Tracking,
 * selection, component distance and accessible area proxies come from field initializers. Route,
 * unit setting, IFC setting and geometry cache proxies are fetched from their singletons or static
 * accessors on every call. The copy constructor keeps only the scene model proxy of the old
 * instance and builds everything else again.
 */
package com.renlerex.modelchecker.plugins.modelfactory;

import com.renlerex.modelchecker.proxy.DefaultCompartmentationProxy;
import com.renlerex.modelchecker.proxy.DefaultSceneModelProxy;
import com.renlerex.modelchecker.proxy.DefaultSelectionProxy;
import com.renlerex.modelchecker.proxy.DefaultTrackingProxy;
import com.renlerex.modelchecker.proxy.SMCModelProxy;
import com.renlerex.modelchecker.proxy.SmcClassificationProxy;
import com.renlerex.modelchecker.proxy.SmcProjectImportProxy;
import com.renlerex.proxy.AccessibleAreasProxy;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.proxy.CompartmentationProxy;
import com.renlerex.proxy.ComponentDistanceProxy;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.IfcSettingsProxy;
import com.renlerex.proxy.InterferenceDetectorProxy;
import com.renlerex.proxy.LocationsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.RouteProxy;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.SelectionProxy;
import com.renlerex.proxy.TrackingProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ComponentDistances;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleAreas;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.layoutplugin.AreasAndFootprints;
import com.renlerex.saf.plugins.locationsplugin.Locations;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;

import java.util.function.Supplier;

class DefaultProxies implements Proxies
{
    private final LocationsProxy locationsProxy;
    private final SceneModelProxy sceneModelProxy;
    private final AreasAndFootprintsProxy areasAndFootprintsProxy;
    /**
     * Unlike the other proxies, this field is neither private nor final, so code in the same
     * package can replace it.
     */
    ClassificationProxy classificationProxy;
    /**
     * Field initializers run for both constructors, so each instance, including one made by the
     * copy constructor, gets its own new tracking, selection, component distance and accessible
     * area proxies.
     */
    private final TrackingProxy trackingProxy = new DefaultTrackingProxy();
    private final InterferenceDetectorProxy interferenceDetectorProxy;
    private final DefaultSelectionProxy selectionProxy = new DefaultSelectionProxy();
    private final ComponentDistanceProxy componentDistanceProxy = new ComponentDistances();
    private final AccessibleAreasProxy accessibleAreasProxy = new AccessibleAreas();
    private final CompartmentationProxy compartmentationProxy;

    DefaultProxies(RenderingSettings renderingSettings, Supplier<SModel> model)
    {
        // Built first because the areas and footprints proxy on the next line is constructed from
        // it.
        sceneModelProxy = new DefaultSceneModelProxy(renderingSettings, model);
        areasAndFootprintsProxy = new AreasAndFootprints(sceneModelProxy);
        // The classification proxy wraps a project import proxy, which in turn wraps a new model
        // proxy.
        classificationProxy = new SmcClassificationProxy(new SmcProjectImportProxy(new SMCModelProxy()));
        interferenceDetectorProxy = new DefaultInterferenceDetectorProxy();
        // The locations proxy reads the current model of the product model handling plug-in each
        // time, not the supplier passed in here.
        locationsProxy = new Locations(() -> ProductModelHandlingPlugin.getInstance().getCurrentModel());
        compartmentationProxy = new DefaultCompartmentationProxy();
    }

    DefaultProxies(DefaultProxies proxies)
    {
        // Sharing the scene model proxy keeps its rendering settings and model supplier across a
        // reset, while the areas and footprints proxy is rebuilt on top of it.
        sceneModelProxy = proxies.sceneModelProxy;
        areasAndFootprintsProxy = new AreasAndFootprints(sceneModelProxy);
        // The remaining proxies are built exactly as in the first constructor.
        classificationProxy = new SmcClassificationProxy(new SmcProjectImportProxy(new SMCModelProxy()));
        interferenceDetectorProxy = new DefaultInterferenceDetectorProxy();
        locationsProxy = new Locations(() -> ProductModelHandlingPlugin.getInstance().getCurrentModel());
        compartmentationProxy = new DefaultCompartmentationProxy();
    }

    @Override
    public SceneModelProxy getSceneModelProxy()
    {
        return sceneModelProxy;
    }

    @Override
    public AreasAndFootprintsProxy getAreasAndFootprintsProxy()
    {
        return areasAndFootprintsProxy;
    }

    @Override
    public ClassificationProxy getClassificationProxy()
    {
        return classificationProxy;
    }

    @Override
    public TrackingProxy getTrackingProxy()
    {
        return trackingProxy;
    }

    @Override
    public InterferenceDetectorProxy getInterferenceDetectorProxy()
    {
        return interferenceDetectorProxy;
    }

    @Override
    public SelectionProxy getSelectionProxy()
    {
        return selectionProxy;
    }

    @Override
    public RouteProxy getRouteProxy()
    {
        // Not cached: each call returns whatever route proxy the route plug-in holds at that
        // moment.
        return RoutePlugin.getInstance().getRoutes();
    }

    @Override
    public ComponentDistanceProxy getComponentDistanceProxy()
    {
        return componentDistanceProxy;
    }

    @Override
    public LocationsProxy getLocationsProxy()
    {
        return locationsProxy;
    }

    @Override
    public AccessibleAreasProxy getAccessibleAreasProxy()
    {
        return accessibleAreasProxy;
    }

    @Override
    public UnitSettingProxy getUnitSettingProxy()
    {
        // Looked up through the static accessor on each call and not held by this instance.
        return UnitSettingProxy.get();
    }

    @Override
    public IfcSettingsProxy getIfcSettingProxy()
    {
        return IfcSettingsProxy.get();
    }

    @Override
    public CompartmentationProxy getCompartmentationProxy()
    {
        return compartmentationProxy;
    }

    @Override
    public GeometryCacheProxy getGeometryCacheProxy()
    {
        // The geometry cache is likewise taken from the Java3d plug-in singleton on every call.
        return Java3dPlugin.getInstance().getGeometryCache();
    }
}
