package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Collection;
import java.util.Enumeration;

/**
 * Command to load CSETs from a ruleset file.
 */
@ExtensionInterface
public final class LoadCSETsAction
{
    /**
     * Loads CSETs from a file and indexes their entities.
     * @param aFile the file from which the CSETs will be loaded
     * @param someRootNodes the collection of the loaded rulesets
     * @param aOpenSource the source of the fired CSETS_LOADED event
     */
    public void loadCSETs(File aFile, Collection<ConstraintModel> someRootNodes, Object aOpenSource)
    {
        CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();

        // The loop below iterates someRootNodes after openModels, so the loaded roots must be in
        // it by then.
        plugin.getOpenAction().openModels(aFile, someRootNodes);

        for (ConstraintModel modelNode : someRootNodes) {
            modelNode.reportDeprecatedContent(new ResourceFile(modelNode.getFile(),
                ResourceType.Ruleset.name()));
            // Indices are assigned after deprecated content is reported, for each loaded root.
            assignEntityIndices(modelNode);
        }

        // One CSETS_LOADED event is fired after all roots are processed, with a null changed
        // object.
        plugin.firePlugInStateChangedEvent(new CSETHandlingPluginStateChangedEvent(aOpenSource,
            CSETHandlingPlugin.getInstance(), null, CSETHandlingPluginEventEnumeration.CSETS_LOADED));
    }


    private void assignEntityIndices(Model aModel)
    {
        // Nested models are renumbered recursively before the entity's own index is checked.
        Enumeration modelEntities = aModel.getEntities(Entity.class, Utils.ACCEPT_ALL_FILTER, false);
        while (modelEntities.hasMoreElements()) {
            Entity derived = (Entity) modelEntities.nextElement();
            if (derived instanceof Model) {
                assignEntityIndices((Model)derived);
            }

            // A single -1 renumbers every entity of this model 1..n in enumeration order; for
            // example, indices 4, -1, 7 become 1, 2, 3.
            if (derived.getIndex().getIntValue() == -1) {
                // An entity without an index: renumber all entities of this model starting from 1.
                int index = 1;
                Enumeration entities = aModel.getEntities(Entity.class, Utils.ACCEPT_ALL_FILTER, false);
                while (entities.hasMoreElements()) {
                    ((Entity)entities.nextElement()).getIndex().setIntValue(index++);
                }
            }
        }
    }
}
