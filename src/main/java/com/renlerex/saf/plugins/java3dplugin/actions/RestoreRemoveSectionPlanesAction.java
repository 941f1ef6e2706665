/*
 * Toggles section planes through the given ModelClipNode. If any plane is enabled, all are
 * disabled; otherwise the previously enabled set is restored. The plane list is copied before and
 * after the change, and both copies are recorded on the 3D view as an UndoableSectionEdit so the
 * toggle can be undone.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Restores the previously enabled set of planes or disables all planes.
 */
public final class RestoreRemoveSectionPlanesAction
    extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final ModelClipNode modelClipNode;

    public RestoreRemoveSectionPlanesAction(ModelClipNode modelClipNode)
    {
        super("RestoreRemoveSectionPlanesAction", Java3dPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
        this.modelClipNode = modelClipNode;

        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.RESTORE_REMOVE_SECTION_PLANES);
        // The action is enabled only when there is something to toggle: an enabled plane to switch
        // off, or a remembered set to switch back on. This is evaluated once, here in the
        // constructor.
        setEnabled(modelClipNode.isAnyPlaneEnabled() || !modelClipNode.getPreviouslyEnabledPlanes().isEmpty());
    }

    @Override
    public void performAction(ActionEvent event)
    {
        // The before snapshot must be taken ahead of disableAllClips or
        // restorePreviouslyEnabledPlanes, or both snapshots would hold the new state.
        ArrayList planesBefore = new ArrayList<>();
        modelClipNode.getPlanes(planesBefore);
        if (modelClipNode.isAnyPlaneEnabled()) {
            modelClipNode.disableAllClips();
        } else {
            modelClipNode.restorePreviouslyEnabledPlanes();
        }
        ArrayList planesAfter = new ArrayList<>();
        modelClipNode.getPlanes(planesAfter);
        // The selected plane is read once and recorded as both the before and the after value.
        int selectedPlane = modelClipNode.getSelectedPlane();
        Java3dPlugin.getInstance().getThreeDView().undoableEditHappened(new UndoableSectionEdit(this,
                UndoableSectionEdit.EditType.Special, planesBefore, selectedPlane, planesAfter, selectedPlane));
    }
}
