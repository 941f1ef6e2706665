/*
 * Manages a single plugin instance that owns one lazily created File view, offers that view only
 * in an SmcPerspective, and reacts to state events from other plugins. Events from the product
 * model handling plugin or from any CadPlugin are passed to the view's panel, which creates the
 * view on the first such event. Typed model-handling events additionally work on the current
 * model's document references when it is saved, saved as, or opened. getInstance builds the plugin
 * on first use, and exit clears it, so the next getInstance call yields a fresh plugin with no
 * view.
 */
package com.renlerex.modelchecker.plugins.fileplugin;

import com.renlerex.modelchecker.core.SmcPerspective;
import com.renlerex.modelchecker.plugins.fileplugin.ui.FileViewPanel;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.opencdedocuments.DocumentsApiLocationUtils;
import com.renlerex.saf.plugins.cadplugin.CadPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The File plugin
 */
@ExtensionInterface
public final class FilePlugin extends DefaultPlugIn
{
    /**
     * Built on demand rather than as a field initializer: FileView's constructor calls
     * FilePlugin.getInstance(), which only sees this object once the constructor body below has
     * stored it, otherwise it would construct another plugin.
     */
    private FileView fileView = null;

    private static FilePlugin instance = null;

    private FilePlugin()
    {
        // getInstance discards the result of new and returns this static, so the constructor
        // itself must publish the instance.
        instance = this;
    }

    public static FilePlugin getInstance()
    {
        if (instance == null) {
            new FilePlugin();
        }
        return instance;
    }

    @Override
    public void exit()
    {
        // After this, getInstance creates a new plugin whose fileView starts out null again.
        instance = null;
    }

    @Override
    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    public void update(PluginStateChangedEvent pluginStateChangedEvent)
    {
        PlugInInterface plugin = pluginStateChangedEvent.getPlugin();

        // The model handling plugin is matched by identity with its singleton and CAD plugins by
        // type. Both cases refresh the panel, and getFileView builds the view if no event has done
        // so yet.
        if (plugin == ProductModelHandlingPlugin.getInstance() || plugin instanceof CadPlugin) {
            // Update the File view
            ((FileViewPanel)getFileView().getViewPanel()).update(pluginStateChangedEvent);
        }

        // Checked separately from the block above, so a model-handling event both refreshes the
        // panel and, if it carries a type, runs the matching document step below.
        if (plugin instanceof ProductModelHandlingPlugin && pluginStateChangedEvent
            instanceof ModelHandlingPluginStateChangedEvent) {

            ProductModelHandlingPlugin modelHandlingPlugin = (ProductModelHandlingPlugin)plugin;
            ModelHandlingPluginStateChangedEvent modelHandlingEvent
                = (ModelHandlingPluginStateChangedEvent)pluginStateChangedEvent;
            ModelHandlingPluginStateEventTypes evtType = modelHandlingEvent.getType();
            if (evtType == ModelHandlingPluginStateEventTypes.MODEL_TO_BE_SAVED) {
                // Saving moves the current model's document references into its property sets, and
                // opening restores them from there. Save-as clears the model's remote file
                // instead.
                DocumentsApiLocationUtils.moveDocumentsApiFileReferencesToPropertySet(
                    modelHandlingPlugin.getCurrentModel());
            } else if (evtType == ModelHandlingPluginStateEventTypes.MODEL_TO_BE_SAVED_AS) {
                DocumentsApiLocationUtils.clearRemoteFile(modelHandlingPlugin.getCurrentModel());
            } else if (evtType == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
                DocumentsApiLocationUtils.restoreDocumentsApiFilesFromPropertySets(
                    modelHandlingPlugin.getCurrentModel());
                // Runs only after the references have been restored, so IfcPlugin refreshes
                // against the reopened model.
                IfcPlugin.getInstance().refreshModelsToUpdate();
            }
        }
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        // Keys such as FileView.NAME and the InfoPanel and ShowHelpFromURLAction entries are read
        // from this bundle.
        return ResourceBundle.getBundle(
            "com.renlerex.modelchecker.plugins.fileplugin.res.FilePlugin", locale);
    }

    @Override
    public IView[] getViews(Perspective perspective)
    {
        // The File view appears only in the SmcPerspective; any other perspective gets whatever
        // the base plugin returns.
        if (perspective instanceof SmcPerspective) {
            return new IView[] { getFileView() };
        }
        return super.getViews(perspective);
    }

    public FileView getFileView()
    {
        if (fileView == null) {
            fileView = new FileView();
        }
        return fileView;
    }
}
