/*
 * Pastes the object held on the application clipboard into the plugin's editing tree, under the
 * current selection. The clipboard wrapper's status picks the path: a pending cut moves the
 * original node and then flips the status so later pastes copy it, while copied or already pasted
 * content is duplicated through CSETHandler.copy with its hyperlinks gathered. Both paths fire a
 * current-set-changed event. Every plugin event refreshes the enabled state and a tooltip that
 * names the object waiting on the clipboard.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.CSM;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.CSETHandler;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.invoke.MethodHandles;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A copy and paste action for the Ruleset Management Tree */
@ExtensionInterface
public class PasteAction extends AbstractPluginAction<CSETHandlingPlugin>
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = 1L;
    
    public PasteAction(CSETHandlingPlugin creator)
    {
        super(creator, "PasteAction", LicenseRequirement.RULESET_MANAGER);
        // Until the first refresh the tooltip pattern is filled with an empty name.
        putValue(SHORT_DESCRIPTION,
                MessageFormat.format(creator.getResources().getString("PasteAction.SHORT_DESCRIPTION"),
                ""));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }

    @Override
    public void performAction(ActionEvent aae)
    {
        pasteFromClipboard();
    }
    
    protected Object getObjectToPaste()
    {
        ObjectTransferableWrapper otw = 
            (ObjectTransferableWrapper)CSM.getClipboard().getContents(new Object());
        
        // An empty clipboard gives null, which makes refreshEnabledState disable the action.
        if (otw == null)
        {
            return null;
        }
        
        // The flavor passed is ignored by the wrapper, which returns its object for any flavor.
        return otw.getTransferData(new DataFlavor());
    }
    
    private void pasteFromClipboard()
    {
        ObjectTransferableWrapper otw =
                (ObjectTransferableWrapper)CSM.getClipboard().getContents(new Object());

        Object objectToPaste = otw.getTransferData(new DataFlavor());

        ObjectTransferableWrapperStateEnumeration status = otw.getPasteStatus();

        // Example: cut a constraint and paste twice; the first paste moves it and changes the
        // status, the second sees CUT_AND_PASTED_ONCE_OR_COPIED and inserts a copy.
        if (status == ObjectTransferableWrapperStateEnumeration.CUT_BUT_NOT_PASTED)
        {
            moveCutNode(objectToPaste);
            // Set after the move so that the same clipboard content cannot be moved a second time.
            otw.setPasteStatus(ObjectTransferableWrapperStateEnumeration.CUT_AND_PASTED_ONCE_OR_COPIED);
            plugin.firePlugInStateChangedEvent(new CSETHandlingPluginStateChangedEvent(
                    this, plugin, objectToPaste, CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED));
        }
        else if (status == ObjectTransferableWrapperStateEnumeration.CUT_AND_PASTED_ONCE_OR_COPIED)
        {
            pasteCopied(objectToPaste);
            
            plugin.firePlugInStateChangedEvent(
                    new CSETHandlingPluginStateChangedEvent(this, plugin, objectToPaste,
                            CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED));
        }
    }

    private void moveCutNode(Object objectToPaste)
    {
        // Objects that are not a ConstraintControlInterface are skipped here, yet the caller still
        // changes the status and fires the event.
        if (objectToPaste instanceof ConstraintControlInterface)
        {
            ConstraintControlInterface objectCS = (ConstraintControlInterface)objectToPaste;
            getPlugin().getEditingTree().moveNodeUnderSelected(objectCS);
            objectCS.resetChecked();
        }
    }

    public void pasteCopied(Object objectToPaste)
    {
        if (objectToPaste instanceof ConstraintControlInterface)
        {
            ConstraintControlInterface objectCS = (ConstraintControlInterface)objectToPaste;

            // The target is the first selected constraint control and is null when nothing
            // suitable is selected; that value is handed to the copy as it is.
            ConstraintControlInterface scs = getSelectedConstraintControl(getPlugin().getEditingTree());
            try
            {
                // For each element c it is given, the lambda returns the set of hyperlinks the
                // hyperlink plugin collects for c; resetChecked is then called on the object the
                // handler returns.
                CSETHandler.copy(scs, objectCS, c -> {
                    HashSet hyperlinkSet = new HashSet<>();
                    HyperlinkPlugin.getInstance().collectHyperlinks(c, hyperlinkSet);
                    return hyperlinkSet;
                }).resetChecked();
                // The table is refreshed after the copy so the new node appears.
                getPlugin().getEditingTree().updateTable();
                plugin.setModelModified(false);
            }
            catch (Exception e)
            {
                // Any failure during copying is only logged; the caller still fires the paste
                // event afterwards.
                logger.error("Failure in pasteCopied with object {}", objectToPaste, e);
            }
        }
    }
    
    private ConstraintControlInterface getSelectedConstraintControl(CSETHandlingTree editingTree)
    {
        // Only the first element of the selection is used; with several selected nodes the rest
        // are ignored.
        Collection<ConstraintControlInterface> selectedCS =
                editingTree.getSelectedUserObjects(false, ConstraintControlInterface.class, false);
        
        if (selectedCS.isEmpty())
        {
            return null;
        }

        Object selectedObject = selectedCS.iterator().next();

        return selectedObject instanceof ConstraintControlInterface ?
                (ConstraintControlInterface)selectedObject : null;
    }

    protected void refreshEnabledState()
    {
        Object objectToPaste = getObjectToPaste();
        
        boolean deleted = false;
        // A deleted entity on the clipboard disables pasting, for example when the cut or copied
        // node has since been deleted.
        if (objectToPaste instanceof Entity)
        {
            deleted = ((Entity)objectToPaste).isDeleted();
        }
        
        // Pasting needs an open ruleset, a ConstraintControlInterface selected on the right and a
        // non-null clipboard object that is not deleted.
        if (plugin.getCurrentModel() != null
                && plugin.getRightSelection() instanceof ConstraintControlInterface
                && objectToPaste != null && !deleted)
        {
            String name = null;
            
            // The tooltip name comes from the descriptive name of a ruleset, the name of a
            // constraint, or toString for any other object.
            if (objectToPaste instanceof ConstraintModel)
            {
                name = ((ConstraintModel)objectToPaste).getDesciptiveName();
            }
            else if (objectToPaste instanceof Constraint)
            {
                name = ((Constraint)objectToPaste).getName();
            }
            else
            {
                name = objectToPaste.toString();
            }
            
            putValue(SHORT_DESCRIPTION,
                    MessageFormat.format(getPlugin().getResources().getString("PasteAction.SHORT_DESCRIPTION"),
                    name));
            
            setEnabled(true);
        }
        else
        {
            putValue(SHORT_DESCRIPTION,
                    MessageFormat.format(getPlugin().getResources().getString("PasteAction.SHORT_DESCRIPTION"),
                    ""));
            
            setEnabled(false);
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        refreshEnabledState();
    }
}
