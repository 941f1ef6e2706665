/*
 * Puts the plugin's right-hand selection on the application clipboard, wrapped as
 * CUT_BUT_NOT_PASTED. Nothing is removed from the model here; the wrapper only records the cut
 * state. Unlike a copy, no plugin event is fired. Enabled state and tooltip follow
 * SELECTED_CSET_OR_CONSTRAINT_CHANGED events. Cutting is allowed only in a modifiable tree, for an
 * IComponent that belongs to a model. The action owns the clipboard contents it sets and ignores
 * losing them.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.CSM;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.KeyStroke;

/**
 * Action that cuts the selection in the CSET views, and sets it to clipboard.
 */
@ExtensionInterface
public final class CutAction
    extends AbstractPluginAction<CSETHandlingPlugin>
    implements ClipboardOwner
{
    private static final long serialVersionUID = 1L;


    public CutAction(CSETHandlingPlugin plugin)
    {
        super(plugin, CutAction.class.getSimpleName(), LicenseRequirement.FOR_ANY);

        // Until the first selection event, the tooltip shows the pattern with an empty object
        // name.
        putValue(SHORT_DESCRIPTION, MessageFormat.format(plugin.getString(
            "CutAction.SHORT_DESCRIPTION"), ""));

        // Binds the platform menu shortcut plus X, for example Ctrl+X or Command+X.
        putValue(ACCELERATOR_KEY,
            KeyStroke.getKeyStroke(KeyEvent.VK_X,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }


    @Override
    public void performAction(ActionEvent event)
    {
        cut();
    }


    /**
     * Sets the selected object to clipboard and marks it as not pasted (custom
     * property).
     */
    public void cut()
    {
        Clipboard clipboard = CSM.getClipboard();

        // Reads getRightSelection, whereas CopyAction reads getSelection.
        Object selection = plugin.getRightSelection();
        ObjectTransferableWrapperStateEnumeration mode =
            ObjectTransferableWrapperStateEnumeration.CUT_BUT_NOT_PASTED;

        // With no selection the clipboard is left as it was.
        if (selection != null) {
            clipboard.setContents(new ObjectTransferableWrapper(selection, mode),
                this);
        }
    }


    @Override
    public void lostOwnership(Clipboard aClipboard, Transferable aContents)
    {
    }


    /**
     * editingTree must not be null, because it is dereferenced before any other check.
     */
    protected void refreshEnabledState(CSETHandlingTree editingTree,
        Object selectedObject)
    {
        // The action should be disabled when the editing tree is not modifiable.
        if (editingTree.isModifiable()
            && selectedObject != null
            && selectedObject instanceof IComponent
            && ((IComponent)selectedObject).getIModel() != null) {
            // Reading the display name casts to IObject, which relies on the selected IComponent
            // also being an IObject.
            setEnabled(true);
            String objName = ((IObject)selectedObject).getDisplayName();
            putValue(SHORT_DESCRIPTION, MessageFormat.format(getPlugin().getString(
                "CutAction.SHORT_DESCRIPTION"), objName));
        } else {
            // Resetting the tooltip to an empty name keeps a stale object name from showing on the
            // disabled action.
            setEnabled(false);
            putValue(SHORT_DESCRIPTION, MessageFormat.format(getPlugin().getString(
                "CutAction.SHORT_DESCRIPTION"), ""));
        }
    }


    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        if (event instanceof CSETHandlingPluginStateChangedEvent
            && ((CSETHandlingPluginStateChangedEvent)event).getType()
            == CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED) {
            Object changedObject =
                ((CSETHandlingPluginStateChangedEvent)event).getChangedObject();
            // The source is cast to CSETHandlingTree, so these events must originate from such a
            // tree.
            refreshEnabledState((CSETHandlingTree)event.getSource(), changedObject);
        }
    }
}
