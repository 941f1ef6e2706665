package com.renlerex.saf.plugins.cadplugin;

import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base class for CAD plug-ins.
 */
@ExtensionInterface
public abstract class CadPlugin extends DefaultPlugIn {

    /**
     * Constructor
     */
    protected CadPlugin() {
    }

    /**
     * Initializes the plug-in.
     * 
     * @param loc The chosen locale.
     * @return bundle A valid PropertyResourceBundle or null if resource bundles
     * are not used.
     */
    @Override
    public ResourceBundle initResources(Locale loc) {
        // Null tells the framework this plug-in uses no resource bundle; a subclass that ships
        // localized texts overrides this.
        return null;
    }

    /**
     * Do anything you have to do when closing the plugin.
     */
    @Override
    public void exit() {
    }

    /**
     * Implements the plugin update functionality.
     */
    @Override
    public void update(PluginStateChangedEvent evt) {
    }

}
