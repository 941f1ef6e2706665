/*
 * Action that opens the perspective's plugin task window and centers it on the application frame
 * only the first time it is shown. updateActionState sets the action's short name, highlight and
 * enabled state from the counts it is given; the constructor enables the action, and each update
 * then enables it only when total is above zero.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.Perspective;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

/**
 * An action which shows the todo window.
 */
@ExtensionInterface
public class RestorePluginTaskWindowAction extends AbstractSafAction {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;

    private final Perspective perspective;

    /**
     * Creates the restore todo window action.
     * @param perspective window perspective
     */
    public RestorePluginTaskWindowAction(Perspective perspective) {
        super("PluginTaskWindow.RestoreAction", Application.getResources(), LicenseRequirement.TODO_VIEW);
        this.perspective = perspective;
        this.setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent event) {
        PluginTaskWindow todoWindow = perspective.getPluginTaskWindow();
        if (todoWindow.isFirstTimeShown()) {
            Ui.centerInContainer(todoWindow, Application.getApplication().getFrame());
        }
        todoWindow.setVisible(true);
    }

    void updateActionState(int notes, int total) {
        String shortName;
        if (total > 0) {
            // With notes 2 and total 5, the count text is formatted with 3 and 5; with total 0,
            // the plain name is used and the action is disabled.
            shortName = MessageFormat.format(Application.getResources().
                        getString("PluginTaskWindow.RestoreAction.SHORT_NAME_COUNT"), total - notes, total);
        } else {
            shortName = Application.getResources().getString("PluginTaskWindow.RestoreAction.SHORT_NAME");
        }
        this.putValue(SHORT_NAME, shortName);
        // The highlight is set only while notes are present, and null clears it otherwise.
        this.putValue("HighlightBackground", notes > 0 ? PluginTaskPanel.NOTE_COLOR : null);
        this.setEnabled(total > 0);
    }
}
