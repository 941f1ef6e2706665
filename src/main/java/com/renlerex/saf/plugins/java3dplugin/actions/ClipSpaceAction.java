/*
 * Context-menu action in the 3D view that clips the model to a box around a picked space. The
 * constructor records the mouse position, enables the action when spaces lie under it, and picks a
 * singular or plural label. performAction picks again at that position and asks the user to choose
 * when several spaces are hit. It then builds six outward-facing planes from the space's footprint
 * box and height range, and reads the plane list before and after the change so the edit can be
 * recorded for undo.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.EntityListCellRenderer;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.util.filters.ClassFilter;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.vecmath.Vector3d;

/**
 * A 3D view action for clipping to a space.
 */
public final class ClipSpaceAction
    extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Target clip node; performAction overwrites its plane slots 0 to 5.
     */
    private final ModelClipNode modelClipNode;
    /**
     * Limits picking to SSpace instances, so other elements under the cursor are ignored.
     */
    private final ClassFilter spaceFilter = new ClassFilter( SSpace.class );

    /**
     * Screen position of the initiating mouse event, kept so performAction picks at the same point
     * the menu was opened on.
     */
    private int x;
    private int y;

    /**
     * Constructor.
     *
     * @param modelClip                       a clipping node
     * @param e                               the initiating mouse event
     */
    public ClipSpaceAction( ModelClipNode modelClip, MouseEvent e )
    {
        super( "ClipComponentAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY );

        modelClipNode = modelClip;

        // Set small SSpace icon.
        ItemTreeCellRenderer renderer = new ItemTreeCellRenderer();
        putValue( SMALL_ICON, renderer.getLeafIcon( SSpace.class ) );
        // Picking here only sets the enabled state and label; the space to clip is resolved again
        // when the action runs.
        updatePickedSpaces( e.getX(), e.getY() );
    }

    private void updatePickedSpaces( int x, int y )
    {
        this.x = x;
        this.y = y;
        IComponent[] pickedSpaces = Java3dPlugin.getInstance().getSceneModel()
                .getPickedComponents( x, y, spaceFilter );
        ResourceBundle resources = Java3dPlugin.getInstance().getResources();
        putValue( NAME, resources.getString( "ClipComponentAction.NAME" ) );
        // Enabled only when at least one space is hit; a null result and an empty array both
        // disable it.
        setEnabled( pickedSpaces != null && pickedSpaces.length > 0 );
        // Example: two spaces under the cursor give the NAME_MULTI label, one gives NAME.
        boolean multipleObjects = pickedSpaces != null && pickedSpaces.length > 1;
        putValue( NAME, resources.getString( multipleObjects ?
                "ClipComponentAction.NAME_MULTI" : // $NON-NLS-1$
                "ClipComponentAction.NAME" ) ); // $NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction( ActionEvent e )
    {
        // Picks again rather than keeping the constructor's result, so the scene as it is when the
        // action runs decides the target.
        IComponent[] pickedSpaces = Java3dPlugin.getInstance().getSceneModel()
                .getPickedComponents( x, y, spaceFilter );

        if( pickedSpaces == null || pickedSpaces.length == 0 )
        {
            return;
        }

        IComponent component;
        if( pickedSpaces.length == 1 )
        {
            component = pickedSpaces[0];
        }
        else
        {
            // Sorted by display name, case-insensitive, so the choice list has a stable order.
            Arrays.sort( pickedSpaces, new ComponentNameComparator() );

            JComboBox<IComponent> comboBox = new JComboBox<>( pickedSpaces );
            comboBox.setRenderer( new EntityListCellRenderer() );
            String title = Java3dPlugin.getInstance().getString( "ClipComponentAction.SELECT_SPACE" );

            // Closing or cancelling the dialog returns before any plane is changed.
            if( NoOptionPane.showConfirmDialog( Java3dPlugin.getInstance().getCanvasPanel(), comboBox,
                    title, JOptionPane.DEFAULT_OPTION ) != JOptionPane.OK_OPTION )
            {
                return;
            }

            component = (IComponent) comboBox.getSelectedItem();
        }

        Point[] footprint = Proxies.get( component ).getAreasAndFootprintsProxy().getFootprint( component );
        // The code below treats corners 0 to 3 as consecutive corners of the box, with edges 0-1,
        // 1-2, 2-3 and 3-0.
        Point[] corners = GeomUtils.minimumAreaBoundingBox2d( footprint );

        Point lower = new Point();
        Point upper = new Point();
        // Only the z values of lower and upper are used, as the heights of the top and bottom
        // planes.
        ModelSearchTreePlugin.getInstance().getBounds( component, lower, upper );

        Point centroid = new Point();
        GeomUtils2D.polygonCentroid( footprint, centroid );
        // The side planes pass through this mid-height; the centroid's x and y are used only by
        // the top and bottom planes.
        centroid.z = 0.5 * (lower.z + upper.z);

        Vector3d horizontal = new Vector3d();
        Vector3d vertical = new Vector3d();
        // horizontal runs along edge 0-1 and vertical from corner 2 to corner 1; both become unit
        // vectors used as side-plane normals.
        horizontal.sub( corners[1], corners[0] );
        horizontal.normalize();
        vertical.sub( corners[1], corners[2] );
        vertical.normalize();

        Point[] points = new Point[6];
        Vector3d[] normals = new Vector3d[6];
        for( int i = 0; i < 6; i++ )
        {
            points[i] = new Point();
            normals[i] = new Vector3d();
        }

        // The top plane faces +z at upper.z and the bottom plane faces -z at lower.z, so both
        // normals point out of the box.
        normals[0].set( 0.0, 0.0, 1.0 );
        points[0].set( centroid.x, centroid.y, upper.z );

        normals[1].set( 0.0, 0.0, -1.0 );
        points[1].set( centroid.x, centroid.y, lower.z );

        // Example: corners (0,0),(4,0),(4,2),(0,2) give horizontal (1,0,0) and vertical (0,-1,0);
        // plane 2 sits at (2,0) facing -y, plane 3 at (2,2) facing +y, plane 4 at (4,1) facing +x
        // and plane 5 at (0,1) facing -x, each facing away from the box.
        normals[2].set( vertical );
        points[2].interpolate( corners[0], corners[1], 0.5 );
        points[2].z = centroid.z;

        // set copies the components, so negating now changes only the normal used for plane 3;
        // negating before the previous set would flip plane 2.
        vertical.negate();
        normals[3].set( vertical );
        points[3].interpolate( corners[2], corners[3], 0.5 );
        points[3].z = centroid.z;

        normals[4].set( horizontal );
        points[4].interpolate( corners[1], corners[2], 0.5 );
        points[4].z = centroid.z;

        horizontal.negate();
        normals[5].set( horizontal );
        points[5].interpolate( corners[3], corners[0], 0.5 );
        points[5].z = centroid.z;

        // Plane state before the change, paired with the state after it in the undoable edit.
        ArrayList oldPlanes = new ArrayList<>();
        modelClipNode.getPlanes( oldPlanes );

        for( int i = 0; i < 6; i++ )
        {
            // Fills slots 0 to 5 in the same order as the points and normals arrays.
            modelClipNode.setPlane( null, i, points[i], normals[i], 10.0 );
        }

        ArrayList newPlanes = new ArrayList<>();
        modelClipNode.getPlanes( newPlanes );
        // Read after the planes are set and stored as both the before and the after selection of
        // the edit.
        int selectedPlane = modelClipNode.getSelectedPlane();

        Java3dPlugin.getInstance().getThreeDView().undoableEditHappened(
            new UndoableSectionEdit( this, UndoableSectionEdit.EditType.Special, oldPlanes, selectedPlane,
                newPlanes, selectedPlane ) );
    }

    /**
     * Orders components by case-insensitive display name with nulls last; the Comparator is raw,
     * so compare casts each argument to IComponent.
     */
    private static final class ComponentNameComparator
        implements Comparator
    {
        /**
         * Compares two {@link IComponent} objects by their name returned by
         * {@link IComponent#getDisplayName()}, ignoring case. Null components are sorted last.
         *
         * @param component1
         *     the first component to be compared.
         * @param component2
         *     the second component to be compared.
         *
         * @return a negative integer, zero, or a positive integer in case the first object is less
         *     than, equal to, or greater than the second one.
         */
        public int compareByDisplayName( IComponent component1, IComponent component2 )
        {
            // The same reference, including two nulls, compares equal before any null check.
            if( component1 == component2 )
            {
                return 0;
            }
            if( component1 == null )
            {
                return 1;
            }
            if( component2 == null )
            {
                return -1;
            }

            return component1.getDisplayName().compareToIgnoreCase( component2.getDisplayName() );
        }

        @Override
        public int compare( Object object1, Object object2 )
        {
            return compareByDisplayName( (IComponent) object1, (IComponent) object2 );
        }
    }
}
