/*
 * Checks only the selected entities, reusing the base start, stop and popup flow. It adds a
 * selection requirement on top of the base enabled rules. Selection events re-test the selection
 * only for add, remove and clear changes. Other events also require that the check is not being
 * cancelled.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingControllerInterface;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewApplicationMediator;
import com.renlerex.saf.plugins.selectionplugin.SelectionPluginStateChangedEvent;
import com.renlerex.saf.plugins.selectionplugin.SelectionPluginStateEventTypes;
import com.renlerex.smc.api.checking.Checking;

import java.util.ResourceBundle;

public class CheckSelectedAction extends CheckDesignAction
{
    private static final long serialVersionUID = 1L;

    public CheckSelectedAction(ResourceBundle bundle,
            LicenseRequirement requiredLicense,
            CheckingControllerInterface controller,
            CheckingPlugin plugin,
            CheckingViewApplicationMediator mediator)
    {
        super(bundle,
              requiredLicense,
              controller,
              plugin,
              "CheckSelectedAction",
              mediator);
    }

    @Override
    protected boolean getNewEnabledState(PluginStateChangedEvent stateChangedEvent)
    {
        // The base result is used as a gate, so each branch below can only turn the action off,
        // never on.
        boolean result = super.getNewEnabledState(stateChangedEvent);
        // Read once so that every branch uses the same snapshot of the selection.
        final boolean haveSelection = this.controller.haveSelection();
        if (stateChangedEvent instanceof SelectionPluginStateChangedEvent)
        {
            final SelectionPluginStateEventTypes eventType = ((SelectionPluginStateChangedEvent) stateChangedEvent).getType();
            // Other selection event types keep the base result unchanged. For example, if the base
            // result is true and a COMPONENTS_REMOVED event leaves nothing selected, the result
            // becomes false.
            if (eventType == SelectionPluginStateEventTypes.COMPONENTS_ADDED ||
                eventType == SelectionPluginStateEventTypes.COMPONENTS_REMOVED ||
                eventType == SelectionPluginStateEventTypes.SELECTION_CLEARED)
            {
                // Disable when there is no selection
                result = result && haveSelection;
            }
        }
        else if (this.plugin instanceof CheckingPlugin)
        {
            // Disable while canceling or when there is no selection
            result = result && this.controller.getState() != Checking.State.CANCELING && haveSelection;
        }
        else
        {
            // The fallback for events that are neither selection events nor covered by the branch
            // above; it still needs a selection.
            result = result && haveSelection;
        }

        return result;
    }
}
