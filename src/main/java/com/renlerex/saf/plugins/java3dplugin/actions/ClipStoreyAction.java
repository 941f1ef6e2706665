/*
 * Context-menu action in the 3D view that clips the model to the height range of the storey
 * containing a picked element. The constructor records the mouse position and enables the action
 * only when the element there resolves to an SBuildingStorey. performAction picks again at that
 * position, turns off all clip planes and sets a bottom and a top plane at the storey's
 * elevations. It records the old and new plane lists for undo.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.sai.pmi.IComponent;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

/**
 * A 3D view action for clipping to a storey.
 */
public final class ClipStoreyAction
    extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final ModelClipNode modelClipNode;

    /**
     * Mouse position from the initiating event; performAction picks again here.
     */
    private int x;
    private int y;

    /**
     * Constructor.
     *
     * @param modelClip                       a clipping node
     * @param e                               the initiating mouse event
     */
    public ClipStoreyAction( ModelClipNode modelClip, MouseEvent e )
    {
        super( "ClipStoreyAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY ); // $NON-NLS-1$

        modelClipNode = modelClip;

        // Set small storey icon.
        ItemTreeCellRenderer renderer = new ItemTreeCellRenderer();
        putValue( SMALL_ICON, renderer.getLeafIcon( SBuildingStorey.class ) );
        updatePickedStorey( e.getX(), e.getY() );
    }

    private void updatePickedStorey( int x, int y )
    {
        this.x = x;
        this.y = y;
        // A single component is picked at the point with no type filter, and its storey is then
        // looked up through ConstructionUtils.
        IComponent pickedObject = Java3dPlugin.getInstance().getSceneModel().getPickedComponent( x, y );
        if( pickedObject instanceof SEntity )
        {
            SEntity storey = ConstructionUtils.getStoreyObject( (SEntity) pickedObject );
            setEnabled( storey instanceof SBuildingStorey );
        }
        else
        {
            setEnabled( false );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction( ActionEvent e )
    {
        IComponent pickedObject = Java3dPlugin.getInstance().getSceneModel().getPickedComponent( x, y );
        // A pick that is not an SEntity, including null, makes the action do nothing.
        if( pickedObject instanceof SEntity )
        {
            // Get SBuildingStorey
            SEntity storey = ConstructionUtils.getStoreyObject( (SEntity) pickedObject );

            double bottomElevation = QtoUtils.getBottomElevation( storey, false );
            double topElevation = QtoUtils.getTopElevation( storey, false );

            ArrayList oldPlanes = new ArrayList<>();
            modelClipNode.getPlanes( oldPlanes );
            // All clips are disabled first, so planes other than 0 and 1 no longer clip after this
            // action.
            modelClipNode.disableAllClips();
            // Horizontal planes, so only z matters and x and y are 0; the bottom plane faces -z
            // and the top plane faces +z, away from the storey.
            modelClipNode.setPlane( null, 0, new Point( 0.0, 0.0, bottomElevation ),
                    new Vector3d( 0.0, 0.0, -1.0 ), 10.0 );
            modelClipNode.setPlane( null, 1, new Point( 0.0, 0.0, topElevation ),
                    new Vector3d( 0.0, 0.0, 1.0 ), 10.0 );

            ArrayList newPlanes = new ArrayList<>();
            modelClipNode.getPlanes( newPlanes );
            // Read after the change and stored as both the before and the after selection of the
            // edit.
            int selectedPlane = modelClipNode.getSelectedPlane();

            Java3dPlugin.getInstance().getThreeDView().undoableEditHappened(
                new UndoableSectionEdit( this, UndoableSectionEdit.EditType.Special, oldPlanes, selectedPlane,
                    newPlanes, selectedPlane ) );
        }
    }
}
