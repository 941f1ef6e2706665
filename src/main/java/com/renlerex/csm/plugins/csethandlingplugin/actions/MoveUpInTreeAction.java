/*
 * Swing action that moves the selected row of the plugin's editing tree one step up, bound to the
 * platform menu shortcut plus the Up arrow. Its enabled state is not recomputed on every plugin
 * event: only a selection-changed event from the set-handling plugin passes the newly selected
 * object on to updateEnabledState.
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

@ExtensionInterface
public final class MoveUpInTreeAction extends AbstractSafAction {
    private static final long serialVersionUID = 1L;

    public MoveUpInTreeAction() {
        super("MOVE_ROW_UP.NAME", "MOVE_ROW_UP.DESCRIPTION", "MOVE_ROW_UP.SMALL_ICON", SaeRes.getRes(),
                LicenseRequirement.FOR_ANY);
        // getMenuShortcutKeyMaskEx picks the platform's menu modifier, so the accelerator becomes
        // Ctrl+Up or Command+Up depending on the system.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    }

    @Override
    public void performAction(ActionEvent e) {
        // The move works on the editing tree held by the plugin singleton, not on the event
        // source, and true selects the upward direction.
        CSETHandlingPlugin.getInstance().getEditingTree().move(true);
    }

    private void updateEnabledState(Object selectedObject) {
        // All three tests must hold: a read-only tree, a selection that is not an IComponent, or a
        // component without a model each disable the action, and a null selection fails the
        // instanceof test.
        setEnabled(CSETHandlingPlugin.getInstance().getEditingTree().isModifiable()
                && selectedObject instanceof IComponent
                && ((IComponent)selectedObject).getIModel() != null);
    }

    public void reactToPluginEvent(PluginStateChangedEvent event) {
        if (event instanceof CSETHandlingPluginStateChangedEvent) {
            CSETHandlingPluginStateChangedEvent myEvent = (CSETHandlingPluginStateChangedEvent)event;
            if (myEvent.getType() == CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED) {
                updateEnabledState(myEvent.getChangedObject());
            }
        }
    }
}
