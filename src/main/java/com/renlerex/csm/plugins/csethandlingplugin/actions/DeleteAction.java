/*
 * Removes the editing tree's current node and announces it as a CURRENT_CSET_CHANGED event. The
 * event carries whatever removeCurrentNode returned. The action is enabled only for entities whose
 * parent model is a ConstraintModel, in a modifiable tree, and this is re-evaluated on each
 * selection-change event.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Action for deleting a node from the editing tree
 */
@ExtensionInterface
public final class DeleteAction extends AbstractPluginAction<CSETHandlingPlugin>
{
    private static final long serialVersionUID = 1L;


    public DeleteAction(CSETHandlingPlugin plugin)
    {
        super(plugin, DeleteAction.class.getSimpleName(), LicenseRequirement.FOR_ANY);

        // Plain Delete key, with no modifier.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }


    @Override
    public void performAction(ActionEvent event)
    {
        delete();
    }


    /**
     * Removes the selected node from the editing tree and fires a CSETHandlingPluginStateChangedEvent.
     */
    public void delete()
    {
        // The event is fired even if removeCurrentNode returns null, so listeners may receive a
        // null changed object.
        Object lastDeleted = plugin.getEditingTree().removeCurrentNode();
        plugin.firePlugInStateChangedEvent(
            new CSETHandlingPluginStateChangedEvent(this, plugin, lastDeleted,
                CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED));
    }


    public void refreshEnabledState(CSETHandlingTree editingTree, Object selectedObject)
    {
        // instanceof rejects null, so a cleared selection disables the action, as does an entity
        // whose parent model is not a ConstraintModel.
        setEnabled(editingTree.isModifiable()
            && selectedObject instanceof Entity
            && ((Entity)selectedObject).getParentModel() instanceof ConstraintModel);
    }


    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        if (event instanceof CSETHandlingPluginStateChangedEvent
            && ((CSETHandlingPluginStateChangedEvent)event).getType()
                == CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED) {
            // Casts the source to CSETHandlingTree, so a selection-change event from any other
            // source throws ClassCastException.
            refreshEnabledState((CSETHandlingTree)event.getSource(), ((CSETHandlingPluginStateChangedEvent)event)
                .getChangedObject());
        }
    }
}
