/*
 * Offers two menu actions on the IFC plugin that differ only in their id and in the dialog they
 * open: an update dialog or an update-settings dialog. Each action holds a factory that builds a
 * fresh dialog on every click from the model supplier given at creation. Each action starts
 * disabled and is switched on or off as plugin state events arrive, based on the model-handling
 * plugin's current model.
 */
package com.renlerex.saf.plugins.ifcplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.UpdateStrategy;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.ifcplugin.ui.IfcUpdateDialog;
import com.renlerex.saf.plugins.ifcplugin.ui.IfcUpdateSettingsDialog;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.function.Supplier;

import javax.swing.JDialog;

@ExtensionInterface
public class IfcUpdateAction
    extends AbstractPluginAction<IfcPlugin>
{
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so the dialog factory is left out when the action is serialized.
     */
    private final transient Supplier<JDialog> dialogFactory;

    public static IfcUpdateAction createUpdateAction(
        IfcPlugin ifcPlugin,
        Supplier<Collection<SModel>> currentModels)
    {
        // The supplier is stored rather than called, so the models are read when the dialog is
        // built, not when the action is created.
        return new IfcUpdateAction(ifcPlugin,
            "IfcUpdateAction",
            () -> newUpdateDialog(currentModels));
    }

    public static IfcUpdateAction createSettingsUpdateAction(
        IfcPlugin ifcPlugin,
        Supplier<Collection<SModel>> currentModels)
    {
        return new IfcUpdateAction(ifcPlugin,
            "IfcUpdateDialogAction",
            () -> newSettingsDialog(currentModels));
    }

    private static JDialog newUpdateDialog(Supplier<Collection<SModel>> currentModels)
    {
        return new IfcUpdateDialog(currentModels.get(), UpdateStrategy.DONT_UPDATE);
    }

    private static JDialog newSettingsDialog(Supplier<Collection<SModel>> currentModels)
    {
        return new IfcUpdateSettingsDialog(currentModels.get());
    }

    private IfcUpdateAction(
        IfcPlugin ifcPlugin,
        String id,
        Supplier<JDialog> dialogFactory)
    {
        super(ifcPlugin, id, LicenseRequirement.FOR_ANY);
        this.dialogFactory = dialogFactory;
        // Stays disabled until the first plugin event computes the real state.
        setEnabled(false);
    }

    @Override
    public void performAction(ActionEvent evt)
    {
        // A new dialog per click, so it always lists the models current at that moment.
        JDialog dialog = dialogFactory.get();
        Ui.centerInContainer(dialog, getWindowComponentFromEvent(evt));
        dialog.setVisible(true);
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        final ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin
            .getInstance();

        // Computed up front because both the matching-event branch and the fallback branch use it.
        final boolean enabled = modelHandlingPlugin.getCurrentModel() != null
            && modelHandlingPlugin.canModelActionsBeEnabled();

        // The identity check means only events from the current model-handling plugin instance get
        // the model-closed handling.
        if (event instanceof ModelHandlingPluginStateChangedEvent
            && ((ModelHandlingPluginStateChangedEvent)event).getPlugin() == modelHandlingPlugin)
        {
            ModelHandlingPluginStateChangedEvent modelEvent =
                (ModelHandlingPluginStateChangedEvent)event;

            // A closed model disables the action whatever enabled evaluated to.
            if (modelEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED)
            {
                setEnabled(false);
            }
            else
            {
                setEnabled(enabled);
            }
        }
        else
        {
            setEnabled(enabled);
        }
    }
}
