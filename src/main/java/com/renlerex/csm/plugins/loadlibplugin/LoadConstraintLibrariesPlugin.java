/*
 * Plugin that exposes loaded rule libraries and their constraints. A single shared instance is
 * created through create(). getLibraries fills a cached Vector of Library objects from
 * LoadLibrariesAction on first use, and only after the CSM perspective has started.
 * getAvailableConstraints ignores that cache: on every call it builds a fresh Library from each
 * service-loaded RuleLibraryLister and returns all of their constraints flattened into one list.
 */
package com.renlerex.csm.plugins.loadlibplugin;

import com.renlerex.csm.CSMPerspective;
import com.renlerex.csm.plugins.loadlibplugin.actions.LoadLibrariesAction;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.RuleLoadingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The entry point / controller for the plugin.
 */
@ExtensionInterface
public class LoadConstraintLibrariesPlugin extends DefaultPlugIn implements RuleLoadingPlugin
{
    /**
     * Holds Library objects. It is filled lazily by getLibraries and never cleared.
     */
    private final Vector libraries = new Vector();
    private LoadLibrariesAction loadLibrariesAction = new LoadLibrariesAction(this);
    /**
     * Null until create() has been called.
     */
    private static LoadConstraintLibrariesPlugin instance;

    private LoadConstraintLibrariesPlugin()
    {
    }

    /**
     * Creates the plugin and stores it as the shared instance.
     * 
     * @return the created plugin
     */
    public static final LoadConstraintLibrariesPlugin create()
    {
        // Each call replaces the shared instance, so getInstance returns the plugin made last.
        instance = new LoadConstraintLibrariesPlugin();
        return instance;
    }

    public LoadLibrariesAction getLoadLibrariesAction()
    {
        return loadLibrariesAction;
    }

    /**
     * @return Vector of Library.
     */
    public Vector getLibraries()
    {
        // Loading is retried on every call while the Vector is empty. That covers calls before the
        // perspective starts and loads that found no libraries.
        if (libraries.size() == 0) {
            if (CSMPerspective.getInstance().isStarted()) {
                libraries.addAll(getLoadLibrariesAction().loadLibraries());
            }
        }

        return libraries;
    }

    @Override
    public void exit()
    {
        // Nothing to do here.
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        // Nothing to do here.
        return null;
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Nothing to do here.
    }

    /**
     * @return the shared plugin instance
     */
    public static LoadConstraintLibrariesPlugin getInstance()
    {
        return instance;
    }

    @Override
    public List<Constraint> getAvailableConstraints()
    {
        List<Constraint> constraints = new Vector<>();
        // Rebuilt on each call from the listers only; jar-file libraries and the cached libraries
        // are not used here.
        List<Library> libraries = RenlerexServiceLoader.loadRuleLibraryListers()
                .stream()
                .map(Library::new)
                .toList();
        for (Object library : libraries) {
            if (library instanceof Library) {
                constraints.addAll(((Library) library).getConstraints());
            }
        }
        return constraints;
    }
}
