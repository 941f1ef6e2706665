/*
 * Copies the plugin's selected object to the application clipboard, wrapped in an
 * ObjectTransferableWrapper marked as copied, and then tells the plugin about it with a
 * COPY_TO_CLIPBOARD event. The enabled state and tooltip are driven only by
 * SELECTED_CSET_OR_CONSTRAINT_CHANGED events, whose source is cast to CSETHandlingTree. The action
 * registers itself as clipboard owner but does nothing when it loses ownership.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.CSM;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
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
 * Action for copying a ConstraintModel or a Constraint.
 */
@ExtensionInterface
public final class CopyAction
    extends AbstractPluginAction<CSETHandlingPlugin>
    implements ClipboardOwner
{
    private static final long serialVersionUID = 1L;


    public CopyAction(CSETHandlingPlugin plugin)
    {
        super(plugin, CopyAction.class.getSimpleName(), LicenseRequirement.FOR_ANY);
        // Binds the platform menu shortcut plus C, for example Ctrl+C on Windows or Command+C on
        // macOS.
        putValue(ACCELERATOR_KEY,
            KeyStroke.getKeyStroke(KeyEvent.VK_C,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }


    @Override
    public void performAction(ActionEvent event)
    {
        copy();
    }


    /**
     * Copies the selected object to clipboard.
     */
    public void copy()
    {
        Clipboard c = CSM.getClipboard();

        // copy() does not check the selection's type itself; the ConstraintModel/Constraint filter
        // lives only in refreshEnabledState.
        Object selection = plugin.getSelection();
        // A copy shares this state with cuts that were already pasted, which sets it apart from
        // the CUT_BUT_NOT_PASTED state that CutAction uses.
        ObjectTransferableWrapperStateEnumeration mode =
            ObjectTransferableWrapperStateEnumeration.CUT_AND_PASTED_ONCE_OR_COPIED;
        // With nothing selected, the clipboard keeps its previous contents and no event is sent.
        if (selection != null) {
            c.setContents(new ObjectTransferableWrapper(selection, mode), this);
            // The copied object travels as the event's changed object, so receivers of
            // COPY_TO_CLIPBOARD can tell what went to the clipboard.
            plugin.update(new CSETHandlingPluginStateChangedEvent(this,
                plugin,
                selection, // the object that was copied
                CSETHandlingPluginEventEnumeration.COPY_TO_CLIPBOARD)); // the type of the event
        }
    }


    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }


    public void refreshEnabledState(CSETHandlingTree editingTree, Object selectedObject)
    {
        // Only ConstraintModel and Constraint selections enable copying; any other type, or no
        // selection, disables it.
        if (selectedObject != null
            && (selectedObject instanceof ConstraintModel || selectedObject instanceof Constraint)) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }

        // For a null or non-IObject selection, the tooltip pattern receives an empty string as its
        // argument 0.
        String objName = "";
        if (selectedObject instanceof IObject) {
            objName = ((IObject)selectedObject).getDisplayName();
        }

        // The tooltip is rewritten on every selection change, even when the action has just been
        // disabled.
        putValue(SHORT_DESCRIPTION, MessageFormat.format(plugin.getResources().getString(
            "CopyAction.SHORT_DESCRIPTION"), objName));
    }


    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        if (event instanceof CSETHandlingPluginStateChangedEvent
            && ((CSETHandlingPluginStateChangedEvent)event).getType()
                == CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED) {
            // The cast assumes selection-change events always come from a CSETHandlingTree; any
            // other source would throw ClassCastException.
            refreshEnabledState((CSETHandlingTree)event.getSource(), ((CSETHandlingPluginStateChangedEvent)event)
                .getChangedObject());
        }
    }

}
