/*
 * Provides a base view that holds a view's id, name, icon, toolbar, panel and license requirement,
 * and tells registered ViewStateChangedListeners when the toolbar is replaced or the view is
 * marked updated. Each view keeps its own undo history capped at 500 edits. Every undo, redo,
 * discard, trim or new edit refreshes the view's UndoAction and RedoAction so they follow that
 * history. Equality and hash code depend only on the unique id and the exact runtime class, and
 * perspective checks go through the application's active perspective.
 */
package com.renlerex.saf.core;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.ViewPaneWindow;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * This class can be used to help in creating your own views.
 */
@ExtensionInterface
public class DefaultView
implements IView
{
    private final String uniqueId;

    private Icon icon = null;
    private String name = null;
    private JToolBar toolBar = null;
    protected ViewPanel viewPanel = null;
    private ArrayList<ViewStateChangedListener> listeners;
    private boolean updated = false;
    private final LicenseRequirement licenseRequirement;

    private final ViewUndoManager undoManager = new ViewUndoManager ();
    private final UndoAction undoAction;
    private final RedoAction redoAction;
    private boolean fixed = false;

    private boolean opaqueView = true;

    @Override
    public String getTrackingIdentifier ()
    {
        // Only plain DefaultView instances derive the identifier from the unique id; subclasses
        // return their simple class name. Example: "MY_PLUGIN_VIEW" becomes "MY_VIEW", splits into
        // "MY" and "VIEW", each token is lower-cased with its first letter upper-cased, and the
        // joined result is "MyView".
        if ( getClass ().equals ( DefaultView.class ) )
        {
            return Arrays.stream ( getUniqueId ().replace ( "PLUGIN_VIEW", "VIEW" ).split ( "_" ) )
                    .map ( token -> {
                        // Empty tokens come from leading, trailing or doubled underscores; they
                        // are skipped because substring(0, 1) would throw on them.
                        if ( !token.isEmpty () )
                        {
                            String loweredToken = token.toLowerCase ( Locale.getDefault () );
                            return loweredToken.substring ( 0, 1 ).toUpperCase ( Locale.getDefault () )
                                    + loweredToken.substring ( 1 );
                        }
                        return "";
                    } )
                    .collect ( Collectors.joining () );
        }
        return getClass ().getSimpleName ();
    }

    public DefaultView ( String uniqueId, String name, LicenseRequirement licenseRequirement )
    {
        this.uniqueId = uniqueId;
        this.name = name;
        this.licenseRequirement = licenseRequirement;

        // Both actions use the view's license requirement. They must exist before any edit, undo
        // or redo, because the undo manager refreshes them on each of those calls.
        undoAction = new UndoAction ( this, licenseRequirement );
        redoAction = new RedoAction ( this, licenseRequirement );

        CheckIsHeadless.addNonHeadlessInitialization ( Arrays.asList ( Thread.currentThread ().getStackTrace () ), this,
                getClass ().toString () );
    }

    /**
     * Sets whether the view is opaque or not.
     *
     * @param opaqueView true, if this view should be opaque
     */
    public void setOpaqueView ( boolean opaqueView )
    {
        this.opaqueView = opaqueView;
    }

    /**
     * Indicates if the view is opaque or not.
     *
     * @return true, if this is an opaque view
     */
    @Override
    public boolean isOpaqueView ()
    {
        return opaqueView;
    }

    public void setIcon ( Icon icon )
    {
        this.icon = icon;
    }

    public void setToolBar ( JToolBar toolBar )
    {
        this.toolBar = toolBar;

        // Listeners are notified on every call, even when the same toolbar is set again.
        fireViewStateChangedEvent ( new ViewStateChangedEvent ( this, this, ViewStateChangedEventTypes.TOOLBAR_MODIFIED ) );
    }

    public void setViewPanel ( ViewPanel viewPane )
    {
        viewPanel = viewPane;
        // The panel must not be null. Its name is taken from the view name at this moment, so a
        // later setName on the view does not rename the panel.
        viewPanel.setName ( name + "Panel" );
    }

    public void setName ( String name )
    {
        this.name = name;
    }

    @Override
    public Icon getIcon ()
    {
        return icon;
    }

    @Override
    public String getName ()
    {
        return name;
    }

    @Override
    public JToolBar getToolBar ()
    {
        return toolBar;
    }

    @Override
    public ViewPanel getViewPanel ()
    {
        return viewPanel;
    }

    @Override
    public String getUniqueId ()
    {
        return uniqueId;
    }

    @Override
    public boolean isUpdated ()
    {
        return updated;
    }

    /**
     * Returns whether the view is visible or not.
     * @return returns whether view is visible as seen by a user
     */
    @Override
    public boolean isVisible ()
    {
        ViewPanel viewPanel = getViewPanel ();

        // A view counts as visible only when its panel exists, has its visible flag set and is
        // actually showing, which in Swing also requires its ancestors to be visible and
        // displayable.
        if ( viewPanel == null || !viewPanel.isVisible () || !viewPanel.isShowing () )
        {
            return false;
        }

        return true;
    }

    @Override
    public void setUpdated ( boolean updated )
    {
        this.updated = updated;

        // Only setting the flag to true fires VIEW_UPDATED; clearing it notifies no one.
        if ( updated )
        {
            fireViewStateChangedEvent ( new ViewStateChangedEvent ( this, this, ViewStateChangedEventTypes.VIEW_UPDATED ) );
        }
    }

    @Override
    public void addViewStateChangedListener ( ViewStateChangedListener l )
    {
        // The list is created on the first registration, so fire and remove must handle a null
        // list. Duplicates are detected with equals.
        if ( listeners == null )
        {
            listeners = new ArrayList<ViewStateChangedListener> ( 3 );
        }

        if ( !listeners.contains ( l ) ) // prevent adding of duplicate listeners
        {
            listeners.add ( l );
        }
    }

    @Override
    public void fireViewStateChangedEvent ( ViewStateChangedEvent evt )
    {
        if ( listeners == null )
        {
            return;
        }

        for ( ViewStateChangedListener l : listeners )
        {
            l.viewChanged ( evt );
        }
    }

    @Override
    public void removeViewStateChangedListener ( ViewStateChangedListener l )
    {
        if ( listeners != null )
        {
            listeners.remove ( l );
        }
    }

    /**
     * Shows this view in the active perspective. The argument is ignored.
     *
     * @deprecated Use {@link Perspective#showView(IView)} instead.
     * @param visible ignored
     */
    @Deprecated
    public void setVisible ( boolean visible )
    {
        // Always try to show this view
        Perspective perspective = Application.getApplication ().getPerspective ();
        perspective.showView ( this );
    }

    private void updateUndoRedoActions ()
    {
        undoAction.update ();
        redoAction.update ();
    }

    @Override
    public UndoManager getUndoManager ()
    {
        return undoManager;
    }

    @Override
    public void discardInvalidEdits ()
    {
        undoManager.trimInvalidEdits ();
    }

    public UndoAction getUndoAction ()
    {
        return undoAction;
    }

    public RedoAction getRedoAction ()
    {
        return redoAction;
    }

    public void undoableEditHappened ( AbstractSafUndoableEdit undoableEdit )
    {
        // The view panel is used as the event source. UndoManager may absorb the edit into an
        // in-progress one or drop the oldest edit when over the limit, so the actions are
        // refreshed afterwards.
        undoManager.undoableEditHappened ( new UndoableEditEvent ( getViewPanel (), undoableEdit ) );
        updateUndoRedoActions ();
    }

    public void setFixed ( boolean fixed )
    {
        this.fixed = fixed;
    }

    @Override
    public boolean isFixed ()
    {
        return fixed;
    }

    /**
     * Sets the view location. Adjust if you need to. The default implementation centers the view.
     *
     * @param viewPaneWindow the viewPaneWindow to locate.
     * @param parentFrame the ui window frame.
     */
    @Override
    public void setViewLocation ( ViewPaneWindow viewPaneWindow, Frame parentFrame )
    {
        Ui.centerInContainer ( viewPaneWindow, parentFrame );
    }

    @Override
    public boolean isPerspectiveVisible ()
    {
        // Membership is tested by identity, not equals, so another instance with the same unique
        // id does not count.
        for ( IView aView : Application.getApplication ().getPerspective ().getViews () )
        {
            if ( aView == this )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public LicenseRequirement getLicenseRequirement ()
    {
        return licenseRequirement;
    }

    @Override
    public final int hashCode ()
    {
        final int prime = 31;
        int result = 1;
        // The hash uses only uniqueId, which matches equals. Both methods are final so subclasses
        // cannot break that contract.
        result = prime * result + ( ( uniqueId == null ) ? 0 : uniqueId.hashCode () );
        return result;
    }

    @Override
    public final boolean equals ( Object obj )
    {
        if ( this == obj )
        {
            return true;
        }
        if ( obj == null )
        {
            return false;
        }
        // The exact class is compared, so a subclass instance never equals a DefaultView that has
        // the same id.
        if ( getClass () != obj.getClass () )
        {
            return false;
        }
        DefaultView other = (DefaultView) obj;
        if ( uniqueId == null )
        {
            if ( other.uniqueId != null )
            {
                return false;
            }
        }
        else if ( !uniqueId.equals ( other.uniqueId ) )
        {
            return false;
        }
        return true;
    }

    private final class ViewUndoManager
    extends UndoManager
    {
        private static final long serialVersionUID = 1L; //NOSONAR

        ViewUndoManager ()
        {
            // Once more than 500 edits are stored, UndoManager discards the oldest ones.
            setLimit ( 500 );
        }

        @Override
        public synchronized void undo ()
        {
            // Each override refreshes the undo and redo actions after the superclass has changed
            // the history.
            super.undo ();
            updateUndoRedoActions ();
        }

        @Override
        public synchronized void redo ()
        {
            super.redo ();
            updateUndoRedoActions ();
        }

        @Override
        public synchronized void discardAllEdits ()
        {
            super.discardAllEdits ();
            updateUndoRedoActions ();
        }

        /**
         * Remove all invalid edits starting from the last added edit.
         */
        public void trimInvalidEdits ()
        {
            // The loop walks from the newest edit to the oldest, so removing the edit at i never
            // shifts an index still to be visited. trimEdits(i, i) removes only that one edit.
            // Edits that are not AbstractSafUndoableEdit are always kept.
            for ( int i = edits.size () - 1; i >= 0; i-- )
            {
                UndoableEdit edit = edits.get ( i );
                if ( edit instanceof AbstractSafUndoableEdit && !( (AbstractSafUndoableEdit) edit ).isValid () )
                {
                    trimEdits ( i, i );
                }
            }
            updateUndoRedoActions ();
        }
    }
}
