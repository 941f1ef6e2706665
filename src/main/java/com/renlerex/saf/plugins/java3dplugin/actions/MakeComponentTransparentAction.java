/*
 * Toggles transparency on the component under a click or the popup location, or on a component set
 * passed in by the base class through apply or a rectangle selection. A click picks the component
 * and widens it to its root entity unless Shift is held. A ComponentTransparencyTask then decides
 * when it runs whether to make the components transparent or reset their colours. Because each run
 * of that task flips the state, the undo edit simply submits the same task again for both undo and
 * redo.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * An action to make a component found at mouse coordinates transparent.
 *
 */
@ExtensionInterface
final class MakeComponentTransparentAction
    extends PointingBehaviorAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Status-bar hint shown when the action starts without a popup event.
     */
    private final String info;

    /**
     * Popup-menu variant with no forwarder; it sets the menu name and tooltip.
     */
    MakeComponentTransparentAction( ThreeDView view )
    {
        super( view, "MakeComponentTransparentAction", LicenseRequirement.FOR_ANY, null );

        ResourceBundle resources = Java3dPlugin.getInstance().getResources();
        this.putValue(
            Action.SHORT_DESCRIPTION,
            tryGetString(
                resources,
                "MakeComponentTransparentAction.POPUP_SHORT_DESCRIPTION" ) );
        this.putValue(
            Action.NAME,
            tryGetString( resources, "MakeComponentTransparentAction.POPUP_NAME" ) );
        info = resources.getString( "MakeComponentTransparentAction.INFO" );
    }

    /**
     * Tool variant bound to a behavior forwarder; it registers no shortcut.
     */
    MakeComponentTransparentAction( ThreeDView view,
        BehaviorEventForwarder forwarder )
    {
        super( view, "MakeComponentTransparentAction", LicenseRequirement.FOR_ANY, forwarder );
        info = Java3dPlugin.getInstance().getResources()
            .getString( "MakeComponentTransparentAction.INFO" );
    }


    @Override
    public void performAction( ActionEvent event )
    {
        // With a stored popup event the toggle acts at its coordinates. Otherwise only the hint is
        // shown. The base class runs in both cases.
        if( popupEvent != null )
        {
            makeTransparentAt( view, popupEvent );
        }
        else
        {
            Application.getApplication().getStatus().setInfoText( info );
        }

        super.performAction( event );
    }

    @Override
    public void processMouseEvent( MouseEvent e,
        MouseEvent inputEvent )
    {
        // Make the component under the click transparent
        if( isClickEvent( e ) && SwingUtilities.isLeftMouseButton( e ) )
        {
            makeTransparentAt( view, e );
        }
        else
        {
            super.processMouseEvent( e, inputEvent );
        }
    }

    @Override
    protected void apply( Collection<IComponent> comps, MouseEvent event )
    {
        // An empty set records no edit. The task is handed straight to the visualizer returned by
        // getVisualizer().
        if( !comps.isEmpty() )
        {
            // Tell the Model to make the entity transparent.
            ComponentTransparencyTask task = new ComponentTransparencyTask( comps );
            VisualizationPlugin.getInstance().getVisualizer().visualize( task );

            view.undoableEditHappened( new UndoableTransparent( this, comps ) );
        }
    }

    @Override
    protected void applyRectangleOperation( Collection<IComponent> comps, MouseEvent event )
    {
        apply( comps, event );
    }

    private void makeTransparentAt( ThreeDView view,
        MouseEvent event )
    {
        int x = event.getX();
        int y = event.getY();

        // The component pick uses the event's pixel coordinates. When nothing is there, nothing is
        // toggled and no edit is recorded.
        IComponent leaf =
            Java3dPlugin.getInstance().getSceneModel().getPickedComponent( x, y );

        if( leaf != null )
        {
            // if SHIFT is pressed only the split component is made transparent, otherwise
            // the entire component
            if( leaf instanceof SEntity && !event.isShiftDown() )
            {
                leaf = EntityGeometryHelper.findRootEntity( (SEntity) leaf );
            }

            Collection<IComponent> comps = new ArrayList<>( 1 );
            comps.add( leaf );

            // Tell the Model to make the entity transparent.
            ComponentTransparencyTask task = new ComponentTransparencyTask( comps );
            VisualizationPlugin.getInstance().getVisualizer().visualize( task );

            view.undoableEditHappened( new UndoableTransparent( this, comps ) );
        }
    }

    /**
     * Undo and redo both submit the same toggle task, so each reverses the previous state by
     * reading the current materials at the moment it runs.
     */
    private static final class UndoableTransparent
        extends Undoable3dEdit
    {
        private static final long serialVersionUID = 1L;
        private final Collection<IComponent> comps;

        private UndoableTransparent( AbstractSafAction action,
            Collection<IComponent> comps )
        {
            super( action );
            this.comps = comps;
        }

        @Override
        public void undo()
        {
            super.undo();

            // Tell the Model to make the entity non-transparent (reset color).
            VisualizationPlugin.getInstance().visualize(
                new ComponentTransparencyTask( comps ) );
        }

        @Override
        public void redo()
        {
            super.redo();

            // Tell the Model to make the entity transparent.
            VisualizationPlugin.getInstance().visualize(
                new ComponentTransparencyTask( comps ) );
        }

        @Override
        public boolean isValid()
        {
            // The edit becomes invalid as soon as any stored component is deleted.
            for( IComponent comp : comps )
            {
                if( comp.isDeleted() )
                {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The choice between setting transparency and resetting colours is made in visualize, from the
     * materials at that time, not when the task is built.
     */
    private static final class ComponentTransparencyTask
        extends VisualizationTask
    {
        private final Collection<IComponent> comps;

        private ComponentTransparencyTask( Collection<IComponent> comps )
        {
            this.comps = comps;
        }

        @Override
        public void visualize( VisualizationInterface visualizer )
        {
            // Set to true as soon as one component's material differs from a MaterialInfo built
            // from it with DEFAULT_TRANSPARENCY. For example, with one opaque component and one
            // already transparent, both are made transparent. Only when every component matches
            // are all colours reset, and an empty collection takes that reset branch too.
            boolean isTransparent = false;
            for( IComponent comp : comps )
            {
                MaterialInfo mi =
                    Java3dPlugin.getInstance().getSceneModel().getMaterialInfo( comp );
                if( !mi.equals( new MaterialInfo( mi, MaterialInfo.DEFAULT_TRANSPARENCY ) ) )
                {
                    // If the component is not transparent, we make it transparent.
                    isTransparent = true;
                    break;
                }
            }

            if( isTransparent )
            {
                visualizer.setTransparent( comps );
            }
            else
            {
                // If the component already is transparent, we remove the transparency.
                visualizer.resetColors( comps );
            }
        }
    }
}
