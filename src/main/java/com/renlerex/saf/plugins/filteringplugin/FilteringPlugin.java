/*
 * Runs the filtering plugin as a lazily created singleton that owns the filter view, a property
 * accessor, a private clipboard for copied filters and the folder where filters are stored. Model
 * and CAD plugin events reach it through update, which always passes the event to the view first.
 * It then clears cached discrete property values only when the model's contents may have changed.
 * Its static class check decides which entities an Entity-wide ClassAndPropertyFilter accepts.
 */
package com.renlerex.saf.plugins.filteringplugin;

import com.renlerex.icons.Icons;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpatialZone;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertyAccessor;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
public final class FilteringPlugin extends DefaultPlugIn {

    /** Singleton plugin implementation. */
    private static FilteringPlugin instance = null;

    /** Folder where filters will be stored. */
    private File filterFolder;

    /** Tab panel for filters. */
    private FilteringView view = null;

    private PropertyAccessor propertyAccessor = null;

    /** A clipboard to contain the selected filters. */
    private final Clipboard filterClipboard = new Clipboard("Filter Clipboard");

    /**
     * Returns the singleton instance, creating it on first use.
     * @return an instance of the plugin
     */
    public static FilteringPlugin getInstance() {
        // Created on first call; exit sets the field back to null, so the next call builds a new
        // plugin and runs the constructor's icon registration again.
        if (instance == null) {
            instance = new FilteringPlugin();
        }
        return instance;
    }

    private FilteringPlugin() {
        // Gives ".filter" files their own icon in the application's open dialog.
        SafOpenDialog.registerIcon(".filter", Icons.getIcon(
                "/icons/file/filter_16x16.png")
                                                                                    );
    }

    @Override
    public ResourceBundle initResources(Locale locale) {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.filteringplugin.res.FilteringPlugin", locale);
    }

    @Override
    public void exit() {
        instance = null;
    }

    @Override
    public void update( PluginStateChangedEvent e ) {
        boolean reset = false;

        // Only events from the ProductModelHandlingPlugin singleton count here; opening, closing
        // and modifying the model all lead to the same reset.
        if (e instanceof ModelHandlingPluginStateChangedEvent &&
            e.getPlugin() == ProductModelHandlingPlugin.getInstance()) {

            ModelHandlingPluginStateEventTypes type =
                ((ModelHandlingPluginStateChangedEvent) e).getType();

            if (type == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
                reset = true;
            }
            else if (type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
                reset = true;
            }
            else if (type == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
                reset = true;
            }
        }
        else if (e instanceof CadPluginStateChangedEvent) {
            CadPluginStateChangedEvent cade = (CadPluginStateChangedEvent) e;

            if (cade.getType() == CadPluginStateEventTypes.IMPORT_ENDED) {
                reset = true;
            }
        }
        // The view sees every event, including ones that cause no reset, and is notified before
        // the property values are cleared.
        getView().onPluginStateChanged(e);
        if (reset) {
            // Discrete property values come from the model's contents, so they are discarded after
            // any of the events above rather than kept stale.
            getPropertyAccessor().resetDiscretePropertyValues();
        }
    }

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public Clipboard getFilterClipboard() {
        return filterClipboard;
    }

    public FilteringView getView() {
        if (view == null) {
            view = new FilteringView();
        }
        return view;
    }

    /**
     * Checks whether a given class is one of the supported classes or not.
     * @param c possible class to be checked
     * @return true if <code>c</code> is SElement, SSpace or SSpatialZone
     */
    public static boolean isSupportedClass( Class<?> c ) {
        // isAssignableFrom also accepts subclasses of these three types, so an SElement subclass
        // passes while any other Entity fails.
        if (SElement.class.isAssignableFrom(c) ||
            SSpace.class.isAssignableFrom(c) ||
            SSpatialZone.class.isAssignableFrom(c)) {
            return true;
        }
        else {
            return false;
        }
    }

    /** Return the properties available for a class */
    public PropertyReference[] getPropertiesForClass( Class<? extends Entity> clazz) {
        return getPropertyAccessor().getProperties( clazz );
    }

    public PropertyAccessor getPropertyAccessor() {
        // Built on first use. After setPropertyAccessor(null), the next call builds a fresh
        // accessor.
        if( propertyAccessor == null ) {
            propertyAccessor = new PropertyAccessor();
        }
        return propertyAccessor;
    }

    public void setPropertyAccessor( PropertyAccessor accessor) {
        propertyAccessor = accessor;
    }

    public File getFilterFolder() {
        if (filterFolder == null) {
            // The default is the FILTERS.DIR resource string resolved under the user data
            // directory; a "filter_directory" path setting overrides it. The result is cached, so
            // later changes to that setting are not picked up.
            String defaultRulePath = new File(Application.getUserDataDirectory(), getString("FILTERS.DIR")).getAbsolutePath();
            filterFolder = new File(ApplicationPaths.getPath("filter_directory", defaultRulePath));
        }
        return filterFolder;
    }
}
