/*
 * Removes all presentations selected in the panel after one OK/Cancel warning dialog that lists
 * their names. On confirmation, each selected presentation goes through the panel's
 * removePresentation, and then the model is flagged as unmodified. The action is enabled only
 * while any presentation exists, whatever the selection.
 */
package com.renlerex.saf.plugins.presentationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

@ExtensionInterface
public final class RemovePresentationAction extends AbstractPluginAction<PresentationPlugin>
{
    private static final long serialVersionUID = 1L;

    public RemovePresentationAction(PresentationPlugin plugin)
    {
        super(plugin, "RemovePresentationAction", LicenseRequirement.PRESENTATION_EDIT);
    }

    /**
     * Action to remove all selected presentations
     */
    @Override
    public void performAction(ActionEvent e)
    {
        PresentationPlugin pptPlugin = PresentationPlugin.getInstance();
        PresentationPluginPanel panel = pptPlugin.getPanel();
        ResourceBundle resources = getPlugin().getResources();
        Presentation[] presentations = panel.getSelectedPresentations();

        // With nothing selected, no dialog appears and nothing changes.
        if (presentations.length > 0) {
            // The presentations' text forms are joined with ", " in selection order.
            String presentationNames = StringUtils.toString(Arrays.asList(presentations), ", ");

            int maxNameLength = 40;
            // The list is cut at 40 characters and "..." is appended, so a 55-character list shows
            // as 43 characters.
            if (presentationNames.length() > maxNameLength) {
                presentationNames =
                        presentationNames.substring(0, maxNameLength) + "...";
            }
            Object[] message = { presentationNames };
            // The title and text use the RemoveFromModelAction keys; MessageFormat places the
            // names at placeholder {0}.
            String dialogTitle = resources.getString("RemoveFromModelAction.DIALOG_TITLE");
            String confirmationMessage = MessageFormat
                    .format(resources.getString("RemoveFromModelAction.CONFIRMATION"), message);

            int result = NoOptionPane.showConfirmDialog(getPlugin().getPanel().getPresentationList(),
                confirmationMessage, dialogTitle, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);

            // Only OK removes; Cancel or closing the dialog leaves every presentation in place.
            if (result == JOptionPane.OK_OPTION) {
                for (Presentation presentation : presentations) {
                    panel.removePresentation(presentation);
                }
                ProductModelHandlingPlugin.getInstance().setModelModified(false);
            }
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // Depends on whether any presentation exists, not on the current selection.
        setEnabled(PresentationUtils.getAllPresentations().length > 0);
    }
}
