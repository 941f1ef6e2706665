/*
 * Singleton plugin that reaches the current model's locations proxy through the model-handling
 * plugin and exposes that proxy's space tree, logical floor searcher and space check. The space
 * tree and the model-backed floor searcher come only from a proxy that is a Locations instance; in
 * every other case the getters fall back, with null for the tree and a model-less searcher for
 * floors. The plugin keeps no per-model state of its own, so each call reads whichever model is
 * current at that moment.
 */
package com.renlerex.saf.plugins.locationsplugin;

import com.renlerex.proxy.LocationsProxy;
import com.renlerex.sae.geometry.octree.Octree;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.locationsplugin.logicalfloorsearcher.LogicalFloorSearcher;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.SpaceNode;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
public class LocationsPlugin extends DefaultPlugIn
{
    private static LocationsPlugin instance = null;

    /**
     * The constructor stores itself in the static field, which getInstance relies on because it
     * discards the reference returned by new.
     */
    private LocationsPlugin()
    {
        instance = this;
    }

    public static LocationsPlugin getInstance()
    {
        if (instance == null)
        {
            new LocationsPlugin();
        }
        return instance;
    }
    
    public Octree<SpaceNode> getSpaceTree() {
        if (ProductModelHandlingPlugin.getInstance().isModel()) {
            SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            LocationsProxy locationsProxy = currentModel.getProxies().getLocationsProxy();
            // Only a Locations proxy has a space tree; any other proxy implementation, or no
            // loaded model, gives null.
            if (locationsProxy instanceof Locations) {
                return ((Locations) locationsProxy).getSpaceTree();
            }
        }
        return null;
    }

    public LogicalFloorSearcher getLogicalFloorSearcher()
    {
        if (ProductModelHandlingPlugin.getInstance().isModel())
        {
            LocationsProxy locationsProxy = ProductModelHandlingPlugin.getInstance()
                    .getCurrentModel().getProxies().getLocationsProxy();
            if (locationsProxy instanceof Locations)
            {
                return ((Locations) locationsProxy).getLogicalFloorSearcher();
            }
        }
        // This fallback is neither cached nor tied to a model: each call builds a new searcher
        // with a null model and a zero minimum elevation.
        return new LogicalFloorSearcher(null, 0);
    }
    
    public boolean isSpaces()
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null)
        {
            // isSpaces belongs to the proxy interface, so no instanceof check is needed here,
            // unlike the two getters above.
            return model.getProxies().getLocationsProxy().isSpaces();
        }
        return false;
    }

    @Override
    public <T extends PlugInInterface> void update(PluginStateChangedEvent<T> event)
    {
    }

    @Override
    public void exit()
    {
        // Clearing the singleton lets the next getInstance call build a fresh plugin.
        instance = null;
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return null;
    }

}
