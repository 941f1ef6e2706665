/*
 * Moves the editing tree's selected row one step down through move(false). Its name, description
 * and icon come from the SaeRes bundle instead of the plugin's resources. Having no plugin
 * reference of its own, it reaches the editing tree through CSETHandlingPlugin.getInstance() each
 * time. It is enabled when that tree is modifiable and the selection is an IComponent belonging to
 * a model, rechecked on each selection-change event.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * An action for moving an object one step down in the editing tree. 
 */
@ExtensionInterface
public final class MoveDownInTreeAction
    extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    public MoveDownInTreeAction()
    {
        super("MOVE_ROW_DOWN.NAME", "MOVE_ROW_DOWN.DESCRIPTION", "MOVE_ROW_DOWN.SMALL_ICON", SaeRes
            .getRes(), LicenseRequirement.FOR_ANY);
        
        // Binds the platform menu shortcut plus the Down arrow.
        putValue(ACCELERATOR_KEY,
            KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }


    @Override
    public void performAction(ActionEvent event)
    {
        CSETHandlingPlugin.getInstance().getEditingTree().move(false);
    }


    private void refreshEnabledState(Object selectedObject)
    {
        // Modifiability is read from the plugin's editing tree, not from the event source, so the
        // check always concerns the tree that move() will act on.
        setEnabled(CSETHandlingPlugin.getInstance().getEditingTree().isModifiable()
            && selectedObject instanceof IComponent
            && ((IComponent)selectedObject).getIModel() != null);
    }


    /**
     * The event source is never cast here, so selection-change events from any source are
     * accepted.
     */
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        if (event instanceof CSETHandlingPluginStateChangedEvent) {
            CSETHandlingPluginStateChangedEvent cevent = (CSETHandlingPluginStateChangedEvent)event;
            if (cevent.getType() == CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED) {
                refreshEnabledState(cevent.getChangedObject());
            }
        }
    }
}
