/*
 * Saves a ruleset to a file, choosing the target file itself instead of using the default passed
 * in. A new model gets a file name derived from its descriptive name, placed in the folder the
 * sites view holds for it or else in the most recent directory of the plugin's resource type; an
 * existing model keeps its current file as the starting point. After the inherited save a
 * current-set-changed event is fired whatever the outcome.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.SaveAsModelAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.File;

/** Action for saving a model to a new file. */
@ExtensionInterface
public final class SaveAsAction extends SaveAsModelAction<ConstraintModel>
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of this class.
     *
     * @param plugin the plugin that owns the action
     */
    public SaveAsAction(CSETHandlingPlugin plugin)
    {
        super(plugin);
        putValue(SHORT_DESCRIPTION,
            plugin.getResources().getString("SaveAsAction.SHORT_DESCRIPTION"));
    }

    @Override
    public boolean saveAsModel(ConstraintModel model, File defaultFile, Component parent)
    {
        File file = model.getFile();
        // Example: a new model named Rules with default extension x becomes Rules.x in the chosen
        // folder; characters not allowed in file names are replaced first.
        if (((Model) model).getIsNew())
        {
            // If model is new use its name for generating the file
            String fileName =
                    Utils.replaceForbiddenCharsInFileName(model.getDesciptiveName())
                        + "." + this.plugin.getFileFilter().getDefaultExtension();
            File folder = CSETSitesView.getInstance().getFolder(model);
            if (folder == null)
            {
                folder = RecentResource.getRecentDirectory(this.plugin.getResourceType());
            }
            file = new File(folder, fileName);

        }
        // The computed file takes the place of defaultFile, which this method does not use.
        boolean result = super.saveAsModel(model, file, parent);

        ModelHandlingPlugin modelPlugin = (ModelHandlingPlugin) this.plugin;
        // Fired even when the save returned false, so listeners update in either case.
        modelPlugin.firePlugInStateChangedEvent(new CSETHandlingPluginStateChangedEvent(
                this, (CSETHandlingPlugin) this.plugin, model,
                CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED));

        return result;
    }
}
