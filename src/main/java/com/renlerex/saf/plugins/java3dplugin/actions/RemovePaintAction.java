/*
 * Removes paint from either the current selection or every visible entity, depending on the flag
 * given at construction. The same flag picks the action's resource key and the message shown when
 * there is nothing to act on. The entities are gathered when the action runs. An empty collection
 * leads to an information dialog queued on the Swing event thread. Any other collection goes to
 * MaterialPaintActions.removePaint.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * An action for removing paint from entities.
 */
@ExtensionInterface
final class RemovePaintAction
    extends ThreeDViewAction
{
    private static final long serialVersionUID = 1L;

    /**
     * True works on the selection, false on the entities the scene model reports as visible.
     */
    private final boolean selected;

    RemovePaintAction(ThreeDView view, boolean selected)
    {
        // Two instances of this class, one per flag value, get separate resource keys and so
        // separate labels, while both need the PAINT license.
        super(view, selected ? "RemovePaintFromSelectedAction" : "RemovePaintFromVisibleAction",
                LicenseRequirement.PAINT);
        this.selected = selected;
    }

    @Override
    public void performAction(ActionEvent event)
    {
        Collection entities;
        if (selected) {
            entities = SelectionPlugin.getInstance().getSelection();
        } else {
            // getVisible fills the list passed to it rather than returning one, so a fresh list is
            // made for each run.
            entities = new ArrayList();
            Java3dPlugin.getInstance().getSceneModel().getVisible(entities, true);
        }
        if (entities.isEmpty()) {
            // The dialog is queued with invokeLater rather than shown directly, and it picks the
            // message key from the same flag that chose the source.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    // The dialog title reuses the action's own SHORT_DESCRIPTION value.
                    String actionTitle = (String) getValue(Action.SHORT_DESCRIPTION);
                    String message = Java3dPlugin.getInstance()
                        .getString(selected ? "PaintNothingSelected.MESSAGE" : "PaintNothingVisible.MESSAGE");
                    NoOptionPane.showMessageDialog(view.getCanvasPanel(), message, actionTitle,
                            JOptionPane.INFORMATION_MESSAGE);
                }

            });
        } else {
            // Reached only with at least one entity.
            MaterialPaintActions.removePaint(entities);
        }
    }
}
