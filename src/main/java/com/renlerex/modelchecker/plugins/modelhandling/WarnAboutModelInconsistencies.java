/*
 * Shows a warning dialog naming the models whose inconsistencies were cleaned.
 * showInconsistencyWarning builds a localized title and message from the model names and pairs a
 * copy-to-clipboard action with a custom button. It then centers the dialog over the application
 * frame and makes it visible. The nested dialog, based on OkCancelDialog, lays out a warning icon
 * beside a scrollable read-only message and offers the custom button followed by a default Close
 * button.
 */
package com.renlerex.modelchecker.plugins.modelhandling;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

class WarnAboutModelInconsistencies
{
    /**
     * Shows a warning dialog listing the models whose inconsistencies were cleaned.
     *
     * @param inconsistentModels the models whose inconsistencies were cleaned
     * @param resourceHandler the plugin providing the texts
     */
    static void showInconsistencyWarning(Set<Model> inconsistentModels, ProductModelHandlingPlugin resourceHandler)
    {
        String dialogTitle = resourceHandler.getString("ModelHandling.INCONSISTENCIES_CLEARED_PLEASE_UPDATE_TITLE");
        // The separator goes between names only, so the first name has no bullet: names A and B
        // become "A\n • B". The order follows the set's iteration order.
        String modelNames = String.join(
                "\n"
                        + " \u2022 ",
                inconsistentModels.stream().map(Model::getName).toArray(String[]::new));
        // The joined names are passed as the argument of the localized message text.
        String details = resourceHandler.getString("ModelHandling.INCONSISTENCIES_CLEARED_PLEASE_UPDATE_MESSAGE", modelNames);

        String message = details;
        String customActionButtonName = resourceHandler.getString("CopyToClipBoardAction.NAME");

        // The action keeps the same set, so the clipboard receives the names as they are when the
        // button is clicked.
        AbstractSafAction action = new CopyToClipBoardAction(resourceHandler, inconsistentModels);

        ShowWarningDialogWithCustomAndCloseButtons warningDialog = new ShowWarningDialogWithCustomAndCloseButtons(dialogTitle, message, customActionButtonName, action);
        Ui.centerInContainer(warningDialog, Application.getApplication().getFrame());
        warningDialog.setVisible(true); // Show dialog
    }

    /**
     * Copies the model names to the clipboard, one per line and without bullets: A and B give
     * "A\nB". The callback given to copyToClipboard does nothing.
     */
    private static class CopyToClipBoardAction extends AbstractSafAction
    {
        private final Set<Model> models;

        CopyToClipBoardAction(ProductModelHandlingPlugin resourceHandler, Set<Model> models)
        {
            // Takes its texts from the plugin's resources under the "CopyToClipBoardAction" key
            // and has no license restriction.
            super("CopyToClipBoardAction", resourceHandler.getResources(), LicenseRequirement.FOR_ANY);

            this.models = models;
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent)
        {
            Utils.copyToClipboard(String.join("\n", models.stream().map(Model::getName).toArray(String[]::new)), (clpbrd, trnsfbl) -> {
            });
        }
    }

    /**
     * Replaces the standard dialog content with a warning icon and message, and the standard
     * buttons with a custom action button plus Close.
     */
    private final static class ShowWarningDialogWithCustomAndCloseButtons extends OkCancelDialog
    {
        private final String message;
        private javax.swing.JButton customActionButton = null;
        private AbstractSafAction customAction;
        private String customActionButtonName = null;

        public ShowWarningDialogWithCustomAndCloseButtons(String title, String message, String customActionButtonName, AbstractSafAction customAction)
        {
            super(title, false);

            this.message = message;
            this.customActionButtonName = customActionButtonName;
            this.customAction = customAction;

            // The same 650 by 250 size serves as minimum and preferred size before initialize()
            // and pack() run.
            Dimension dim = new Dimension(650, 250);
            setMinimumSize(dim);
            setPreferredSize(dim);

            initialize();

            pack();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            JPanel customComponent = new JPanel(new GridBagLayout());
            // Column 0 holds the icon panel at its natural size; column 1 receives the message.
            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0);

            // warning icon + vertical glue below icon
            JPanel iconPanel = new SafPanel(new GridBagLayout());
            GridBagConstraints gbcIcon = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0);

            iconPanel.add(new JLabel(UIManager.getIcon("OptionPane.warningIcon")), gbcIcon);

            // A filler below the icon takes all spare height, keeping the icon at the top.
            gbcIcon.gridy++;
            gbcIcon.weighty = 1;
            iconPanel.add(new SafPanel(), gbcIcon);

            customComponent.add(iconPanel, gbc);

            // message
            gbc.gridx++;
            // The message column takes all extra width and height and sits 10 pixels right of the
            // icon.
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets.left = 10;

            // Lines wrap at the area's width, so long names break across lines instead of
            // scrolling sideways.
            JTextArea messageTextArea = new JTextArea(3, 1);
            messageTextArea.setEditable(false);
            messageTextArea.setOpaque(true);
            messageTextArea.setLineWrap(true);
            messageTextArea.setBackground(Colors.getColor("TextField.background.color"));
            messageTextArea.setText(this.message);

            JScrollPane messagePanel = new JScrollPane(messageTextArea);
            messagePanel.getHorizontalScrollBar().setAutoscrolls(true);
            messagePanel.getVerticalScrollBar().setAutoscrolls(true);
            messagePanel.setBorder(BorderFactory.createLineBorder(Theme.getBorderColor()));

            customComponent.add(messagePanel, gbc);

            return customComponent;
        }

        @Override
        protected Vector<JButton> getButtons()
        {
            // Order fixes the layout: the custom button comes first, then Close, which is made the
            // root pane's default button.
            Vector<JButton> buttons = new Vector<>();

            // Adding custom button
            buttons.add(getCustomActionButton());

            // Get CloseButton
            JButton closeButton = getCloseButton();
            Ui.setAsDefaultButton(rootPane, closeButton);
            buttons.add(closeButton);

            return buttons;
        }

        private JButton getCustomActionButton()
        {
            // Created once and reused, so repeated getButtons calls never add a second listener.
            if (customActionButton == null) {
                customActionButton = new javax.swing.JButton(customActionButtonName);
                customActionButton.setName(customActionButtonName);
                customActionButton.addActionListener(this::onCustomActionClicked);
            }
            return customActionButton;
        }

        private void onCustomActionClicked(ActionEvent e)
        {
            // Sets the inherited button field to 0 before running the action; the dialog itself is
            // not closed here.
            this.button = 0;
            customAction.performAction(e);
        }
    }
}
