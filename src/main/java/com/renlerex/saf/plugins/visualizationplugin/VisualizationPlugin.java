/*
 * Plugin singleton that owns one Java3dVisualizer and keeps visualization caches and filters in
 * step with the product model. update reacts only to close and modify events from
 * ProductModelHandlingPlugin: both clear the component cache and overlays, after which a close
 * clears the container, storey, system and layer filters outright, while a modification drops
 * stale entries or refreshes them. The plugin also creates Visualization objects bound to a
 * model's scene proxy.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This plugin offers visualization capabilities.
 */
@ExtensionInterface
public class VisualizationPlugin extends DefaultPlugIn
{
    private final Java3dVisualizer visualizer = new Java3dVisualizer();

    /**
     * Created lazily by getInstance and reset by exit, so the first getInstance after exit builds
     * a new plugin with a new visualizer.
     */
    private static VisualizationPlugin instance = null;

    public static VisualizationPlugin getInstance()
    {
        if (instance == null)
        {
            instance = new VisualizationPlugin();
        }
        return instance;
    }

    private VisualizationPlugin()
    {
    }

    @Override
    public ResourceBundle initResources(final Locale locale)
    {
        // The plugin supplies no resource bundle for any locale.
        return null;
    }

    @Override
    public void exit()
    {
        instance = null;
    }

    @Override
    public void update(final PluginStateChangedEvent event)
    {
        // Events from other plugins, or of other types, are ignored.
        if (event instanceof ModelHandlingPluginStateChangedEvent
                && event.getPlugin() instanceof ProductModelHandlingPlugin)
        {
            final ModelHandlingPluginStateChangedEvent outerEvent =
                    (ModelHandlingPluginStateChangedEvent) event;
            if (outerEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED
                    || outerEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED)
            {
                VisualizationComponent.clearCache();
                visualizer.resetOverlays();

                if (outerEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED)
                {
                    ContainerFilter.clear();
                    BuildingStoreyFilter.clear();
                    SystemFilter.clearCache();
                    LayerFilter.clear();
                }
                else
                {
                    ContainerFilter.clearStale2();
                    BuildingStoreyFilter.clearStaleStoreyFilters();
                    SystemFilter.refreshCache();
                    LayerFilter.clearCache();
                }
            }
        }
    }

    public VisualizerInterface getVisualizer()
    {
        return this.visualizer;
    }

    /**
     * Delegates to the visualizer that getVisualizer exposes.
     */
    public void visualize(Visualizable visualizable)
    {
        this.getVisualizer().visualize(visualizable);
    }

    public Visualization createVisualization(final Model model)
    {
        SceneModelProxy sceneModelProxy = Proxies.get(model).getSceneModelProxy();
        Visualization visualization = new Visualization(sceneModelProxy);

        // When a model is given, the new visualization is also added to it.
        if (model != null)
        {
            model.add(visualization);
        }

        return visualization;
    }

    public Visualization createVisualization()
    {
        ProductModelHandlingPlugin handlingPlugin = ProductModelHandlingPlugin.getInstance();
        // With an open model the visualization is bound to the current model's scene proxy but,
        // unlike createVisualization(model), is not added to that model; without an open model it
        // is built with no proxy.
        if (handlingPlugin.isModel())
        {
            SceneModelProxy sceneModelProxy = handlingPlugin.getCurrentModel().getProxies().getSceneModelProxy();
            return new Visualization(sceneModelProxy);
        }
        return new Visualization();
    }
}
