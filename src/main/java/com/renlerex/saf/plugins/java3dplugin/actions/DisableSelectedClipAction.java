/*
 * Action that disables the clip plane that was selected in the clip node when the action was
 * built, and records the change for undo. The index is captured once, so running the action later
 * still targets that plane even if the selection has moved. The action starts disabled when the
 * index is negative, meaning no plane is selected. performAction reads the plane list, disables
 * the plane, reads the list again and passes both lists with the index to the 3D view's undo
 * handling.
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

public final class DisableSelectedClipAction
    extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final ModelClipNode modelClipNode;
    private final int selectedPlaneIndex;

    /**
     * Constructor.
     *
     * @param modelClip                       a clipping node
     */
    public DisableSelectedClipAction( ModelClipNode modelClip )
    {
        super( "DisableSelectedClipAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY );

        modelClipNode = modelClip;
        // Binds the shortcut configured for deleting a section plane.
        ShortcutsManager.getInstance().setupKeyStroke( this, UIAction.DELETE_SECTION_PLANE );

        selectedPlaneIndex = modelClip.getSelectedPlane();
        setEnabled( selectedPlaneIndex >= 0 );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction( ActionEvent e )
    {
        ArrayList oldPlanes = new ArrayList<>();
        modelClipNode.getPlanes( oldPlanes );
        modelClipNode.disableClip( selectedPlaneIndex );
        ArrayList newPlanes = new ArrayList<>();
        modelClipNode.getPlanes( newPlanes );

        Java3dPlugin.getInstance().getThreeDView().undoableEditHappened(
            new UndoableSectionEdit( this, UndoableSectionEdit.EditType.Special, oldPlanes, selectedPlaneIndex,
                newPlanes, selectedPlaneIndex ) );
    }
}
