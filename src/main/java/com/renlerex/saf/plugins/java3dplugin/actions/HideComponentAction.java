/*
 * Hides whatever lies under a click or the popup location, or a component set passed in by the
 * base class through apply, and records an undoable edit for each hide. A picked temporary
 * visualization entity is removed from the scene model together with every entity sharing its
 * user-data id. Otherwise the picked model component, widened to its root entity unless Shift is
 * held, is hidden through a ComponentVisualizationTask. Only that single-component click path also
 * notifies custom views asynchronously. The first constructor serves a popup entry with a name and
 * tooltip and has no forwarder; the second binds the HIDE_TOOL shortcut.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An action to enable the hide mode and define the hide behavior.
 *
 */
@ExtensionInterface
final class HideComponentAction
    extends PointingBehaviorAction
{
    /**
     * Logs failures of the asynchronous custom-view notifications.
     */
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup()
        .lookupClass() );

    private static final long serialVersionUID = 1L;

    /**
     * Shown in the status bar when the action starts as a tool rather than at a popup location.
     */
    private final String info = Java3dPlugin.getInstance().getString( "HideComponentAction.INFO" );

    HideComponentAction( ThreeDView view )
    {
        super( view, "HideComponentAction", LicenseRequirement.FOR_ANY, null );

        ResourceBundle resources = Java3dPlugin.getInstance().getResources();
        this.putValue(
            Action.SHORT_DESCRIPTION,
            tryGetString( resources, "HideComponentAction.POPUP_SHORT_DESCRIPTION" ) );
        this.putValue(
            Action.NAME,
            tryGetString( resources, "HideComponentAction.POPUP_NAME" ) );
    }

    HideComponentAction( ThreeDView view,
        BehaviorEventForwarder forwarder )
    {
        super( view, "HideComponentAction", LicenseRequirement.FOR_ANY, forwarder );

        ShortcutsManager manager = ShortcutsManager.getInstance();
        manager.setupKeyStroke( this, UIAction.HIDE_TOOL );
    }

    @Override
    public void performAction( ActionEvent event )
    {
        // With a stored popup event, any rectangle operation in progress is cancelled and the hide
        // acts at that event's coordinates. Otherwise only the tool hint is shown. The base class
        // runs in both cases.
        if( popupEvent != null )
        {
            MarkupAction.cancelRectangleOperation();
            hideAt( view, popupEvent );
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
        // Hide the component under the click
        if( isClickEvent( e ) && SwingUtilities.isLeftMouseButton( e ) )
        {
            hideAt( view, e );
        }
        else
        {
            super.processMouseEvent( e, inputEvent );
        }
    }

    /**
     * Tries a temporary visualization entity first and falls back to a model component only when
     * the pick returned something else.
     */
    private void hideAt( ThreeDView view,
        MouseEvent e )
    {
        int x = e.getX();
        int y = e.getY();

        Object obj = Java3dPlugin.getInstance().getSceneModel().getPickedObject( x, y );
        if( obj instanceof VisualizationEntity )
        {
            VisualizationEntity tempEntity = (VisualizationEntity) obj;

            // Entities are grouped by user data, or by the picked entity itself when it has none.
            // The loop collects the picked entity and every entity whose user data equals that id,
            // so undo can show each of them again.
            Object id = tempEntity.getUserData() != null ? tempEntity.getUserData() : tempEntity;
            ArrayList<VisualizationEntity> removedList = new ArrayList<>();

            ArrayList<VisualizationEntity> visualizationEntities = new ArrayList<>();
            Java3dPlugin.getInstance().getSceneModel().getVisualizationEntities(
                visualizationEntities );
            for( VisualizationEntity visualizationEntity : visualizationEntities )
            {
                if( visualizationEntity == obj
                    || visualizationEntity.getUserData() != null
                        && visualizationEntity.getUserData().equals( id ) )
                {
                    removedList.add( visualizationEntity );
                }
            }

            // The list is filled before this removal, because the undo edit needs the entity
            // objects that are being removed.
            Java3dPlugin.getInstance().getSceneModel().removeTemporaryVisualization( id );
            view.undoableEditHappened( new UndoableHideVisualization(
                this,
                removedList,
                id ) );
        }
        else
        {
            IComponent comp = Java3dPlugin.getInstance().getSceneModel().getPickedComponent( x, y );
            if( comp != null )
            {
                // if SHIFT is pressed we hide only the split component, otherwise
                // the entire component
                if( comp instanceof SEntity && !e.isShiftDown() )
                {
                    comp = EntityGeometryHelper.findRootEntity( (SEntity) comp );
                }
                // The same one-element collection is held by the undo edit and passed to the
                // custom-view notification.
                Collection<IComponent> comps = new ArrayList<>( 1 );
                comps.add( comp );

                // Tell the Model to hide the entity.
                VisualizationPlugin.getInstance().visualize(
                    new ComponentVisualizationTask( comp, false ) );

                // can undo the hidden object
                view.undoableEditHappened( new UndoableHide( this, comps ) );

                // Notify views that components were hidden.
                notifyViewsHidden( comps );
            }
        }
    }

    /**
     * Passes the information about hidden components to other views. Notifications are sent out as
     * completable futures. Any error that occurred during the update is logged.
     *
     * @param hiddenComponents
     *            list of hidden components
     */
    @SuppressFBWarnings(
        value = "FII_USE_METHOD_REFERENCE",
        justification = "False positive. Method reference is impossible, since the method takes a parameter." )
    private static void notifyViewsHidden( Collection<IComponent> hiddenComponents )
    {
        // Copies the components into a single list shared by every view. supplyAsync without an
        // executor runs each view's update on the common ForkJoin pool, and the caller does not
        // wait. The 0/1 results are never read; a failure is only logged with the view's id.
        List modelComponents = new ArrayList<>();
        modelComponents.addAll( hiddenComponents );
        for( View view : SMC.getCustomViews() )
        {
            CompletableFuture
                .supplyAsync( () -> {
                    view.onComponentsHidden( modelComponents );
                    return 0;
                } )
                .exceptionally( e -> {
                    logger.error( "Updating view {} failed.", view.getUniqueId(), e );
                    return 1;
                } );
        }
    }

    @Override
    protected void apply( Collection<IComponent> comps, MouseEvent event )
    {
        // Called by the base class with a component set. An empty set records no edit. This path
        // neither resolves root entities nor notifies custom views.
        if( !comps.isEmpty() )
        {
            // The task gets its own copy, while the undo edit keeps the collection it was given.
            ArrayList<IComponent> list = new ArrayList<>( comps );
            // Tell the Model to hide the entity.
            VisualizationPlugin.getInstance().visualize(
                new ComponentVisualizationTask( list, false ) );

            // can undo the hidden object
            view.undoableEditHappened( new UndoableHide( this, comps ) );
        }
    }

    @Override
    protected void applyRectangleOperation( Collection<IComponent> comps, MouseEvent event )
    {
        // Rectangle selections are hidden exactly like a regular apply.
        apply( comps, event );
    }

    /**
     * Undo shows the stored components again and redo hides them again, each time building a fresh
     * list for the task.
     */
    private static final class UndoableHide
        extends Undoable3dEdit
    {
        private static final long serialVersionUID = 1L;
        private final Collection<IComponent> comps;

        private UndoableHide( AbstractSafAction action,
            Collection<IComponent> comps )
        {
            super( action );

            this.comps = comps;
        }

        @Override
        public void undo()
        {
            super.undo();

            ArrayList<IComponent> list = new ArrayList<>( comps );
            // Tell the Model to show the entity.
            VisualizationPlugin.getInstance().visualize(
                new ComponentVisualizationTask( list, true ) );
        }

        @Override
        public void redo()
        {
            super.redo();

            ArrayList<IComponent> list = new ArrayList<>( comps );
            // Tell the Model to hide the entity.
            VisualizationPlugin.getInstance().visualize(
                new ComponentVisualizationTask( list, false ) );
        }

        @Override
        public boolean isValid()
        {
            // The edit becomes invalid once any stored component is deleted; an empty collection
            // counts as valid.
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
     * Keeps the removed entity objects, to add them back on undo, and their group id, to remove
     * that group again on redo.
     */
    private static final class UndoableHideVisualization extends Undoable3dEdit
    {
        private static final long serialVersionUID = 1L;
        private final ArrayList<VisualizationEntity> list;
        private final Object id;

        private UndoableHideVisualization( AbstractSafAction action,
            ArrayList<VisualizationEntity> list,
            Object id )
        {
            super( action );

            this.list = list;
            this.id = id;
        }

        @Override
        public void undo()
        {
            super.undo();

            // Tell the Model to show the entity.
            for( VisualizationEntity entity : list )
            {
                // Each stored entity is visualized again on its own.
                VisualizationPlugin.getInstance().visualize( entity );
            }
        }

        @Override
        public void redo()
        {
            super.redo();

            // Tell the Model to hide the entity.
            Java3dPlugin.getInstance().getSceneModel().removeTemporaryVisualization( id );
        }

        @Override
        public boolean isValid()
        {
            // An edit that collected no entities is reported invalid.
            return list.size() > 0;
        }
    }
}
