/*
 * Turns off every clip plane of a model clip node as one undoable step. The constructor reads the
 * node's planes once and enables the action only if at least one of them is enabled. performAction
 * reads the plane list before and after disableAllClips and passes both lists to the 3D view's
 * undoableEditHappened as a Special UndoableSectionEdit.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public final class DisableAllClipsAction
    extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final ModelClipNode modelClipNode;

    public DisableAllClipsAction(ModelClipNode modelClipNode)
    {
        super(
            "DisableAllClipsAction.NAME",
            "DisableAllClipsAction.SHORT_DESCRIPTION",
            null, Java3dPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
        this.modelClipNode = modelClipNode;
        List<ClipPlane> allPlanes = new ArrayList<>();
        modelClipNode.getPlanes(allPlanes);
        // anyMatch is false for an empty list, so a node without planes gives a disabled action.
        // The check runs only here, so later plane changes do not update the enabled state.
        boolean enable = allPlanes.stream().anyMatch(ClipPlane::isEnabled);
        setEnabled(enable);
    }

    /**
     * Performs the button action.
     *
     * @param evt the <code>ActionEvent</code> of the action.
     */
    @Override
    public void performAction(ActionEvent evt)
    {
        // Reading the planes before disableAllClips gives the edit its "before" list, and the
        // second read afterwards gives its "after" list; swapping the order would record the same
        // state twice.
        List<ClipPlane> oldPlanes = new ArrayList<>();
        modelClipNode.getPlanes(oldPlanes);
        modelClipNode.disableAllClips();
        List<ClipPlane> newPlanes = new ArrayList<>();
        modelClipNode.getPlanes(newPlanes);
        // Read once after disabling and passed as both old and new selection, so the edit records
        // no change of the selected plane.
        int selectedPlane = modelClipNode.getSelectedPlane();

        Java3dPlugin plugin = Java3dPlugin.getInstance();
        plugin.getThreeDView().undoableEditHappened(new UndoableSectionEdit(
            this,
            UndoableSectionEdit.EditType.Special,
            oldPlanes, selectedPlane,
            newPlanes, selectedPlane));
    }
}
