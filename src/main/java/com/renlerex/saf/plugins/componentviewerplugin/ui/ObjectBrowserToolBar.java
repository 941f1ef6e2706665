/*
 * Keeps a back/forward history of up to 20 focused objects for the component viewer, much like a
 * browser history, and drives the toolbar's navigation buttons and drop-down menus from it.
 * addObject, removeObject, clearAll and the navigation actions all change the shared objects
 * vector and currentIndex, then refresh focus through changeFocus. changeFocus rebuilds the
 * forward and backward menus and notifies the registered ObjectSelectedListeners. When
 * highlighting is on, it also hands the focused entity to the visualization plugin so it is
 * highlighted in the 3D scene. update() separately enables the highlight toggle and the panel's
 * selection actions from model, history and license state.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.ObjectSelectedEvent;
import com.renlerex.sae.ui.ObjectSelectedListener;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.vecmath.Color3f;

/**
 * The DefaultComponentViewerPanel's toolbar implementation.
 *
 * Also holds the panel's selection actions (var selectionActions).
 */
@ExtensionInterface
public class ObjectBrowserToolBar extends DefaultViewToolBar implements Serializable
{
	/**
	 * Pure green as RGB floats; EntityVisualizationTask draws every highlighted entity or wall in
	 * it.
	 */
	public static final Color3f SELECTION_COLOR = new Color3f( 0.0f, 1.0f, 0.0f );

	private static final long serialVersionUID = 1L;

	/**
	 * Index into objects of the focused entry; -1 after clearAll or once the history empties, 0 at
	 * construction while the history is still empty.
	 */
	private int currentIndex = 0;
	/**
	 * Focus history in insertion order with the oldest at index 0; the entries after currentIndex
	 * form the forward history.
	 */
	private final Vector objects = new Vector();
	/**
	 * Set to 20 in the constructor; addObject drops the oldest entry once this many are held.
	 */
	private final int maxSize;

	private final ComboButtonBar backwardComboButtonBar = new ComboButtonBar( ComboButtonBar.EMPTY );
	private final ComboButtonBar forwardComboButtonBar = new ComboButtonBar( ComboButtonBar.EMPTY );
	private final ToolBarButton nextButton;
	private final ToolBarButton prevButton;
	private final HighlightToggleAction highlightToggleAction = new HighlightToggleAction();
	private final JLabel objectLabel = new JLabel();

	/**
	 * Copy-on-write list: add and remove publish a modified clone, so fireObjectSelected can
	 * iterate a snapshot without locking. Being transient, it is null after deserialization until
	 * a listener is added again.
	 */
	private transient Vector listeners;

	private final AbstractAction[] selectionActions;

	/**
	 * Creates a new ObjectBrowserToolBar object.
	 *
	 * @param panel for accessing selectionActions
	 */
	ObjectBrowserToolBar( DefaultComponentViewerPanel panel )
	{
		super( "componentViewerToolBar" );
		maxSize = 20;

		add( panel.getExpandCollapseAllAction() );
		add( prevButton = new ToolBarButton( new PrevAction() ) );
		add( backwardComboButtonBar );
		add( nextButton = new ToolBarButton( new NextAction() ) );
		add( forwardComboButtonBar );
		addSeparator();
		add( highlightToggleAction );
		addSeparator();

		selectionActions = panel.getActions();
		for ( int i = 0; i < selectionActions.length; i++ )
		{
			add( selectionActions[i] );
		}

		setRollover( true );
		// Called last because it needs prevButton and nextButton to be assigned; with an empty
		// history both directions start disabled.
		enableButtons();
	}

	public void clearAll()
	{
		objects.removeAllElements();
		// With -1, getObject returns null and changeFocus skips menus and events, so refreshFocus
		// here only disables the navigation buttons.
		currentIndex = -1;
		objectLabel.setText( "" );
		refreshFocus();
	}

	public void addObject( Object object )
	{
		addObject( object, highlightToggleAction.isSelected() );
	}

	/**
	 * Add an object to object browser's focus.
	 *
	 * @param object
	 * @param highlight
	 */
	public void addObject( Object object, boolean highlight )
	{
		// Evicts the oldest entry first so the history stays within maxSize once the new object is
		// appended.
		if ( objects.size() >= maxSize )
		{
			removeObject( objects.get( 0 ) );
		}

		// Remove deleted entities from focus
		for ( int i = objects.size() ; i > 0 ; i-- )
		{
			// Walking from the end keeps the remaining indices valid while removeObject shrinks
			// the vector; each removal also adjusts currentIndex.
			if ( objects.size() > 0 && objects.get( i - 1 ) != null && objects.get( i - 1 ) instanceof Entity
					&& ( (Entity) objects.get( i - 1 ) ).isDeleted() )
			{
				removeObject( objects.get( i - 1 ) );
			}
		}

		// Remove following objects
		if ( currentIndex < objects.size() - 1 )
		{
			// Adding after navigating back discards the forward history: with [A, B, C] focused on
			// A, adding D removes C and B and yields [A, D] with D focused.
			for ( int i = objects.size() - 1; i > currentIndex; i-- )
			{
				removeObject( objects.get( i ) );
			}
		}

		// Re-adding the focused object fires no event, although eviction and truncation above have
		// already happened.
		if ( ( getObject() != null ) && getObject().equals( object ) )
		{
			return;
		}

		// A null object is not stored, but currentIndex still moves to the last entry and focus is
		// refreshed.
		if ( object != null )
		{
			objects.add( object );
		}
		currentIndex = objects.size() - 1;
		changeFocus( highlight );
	}

	public void removeObject( Object object )
	{
		// Matching uses equals, and only the first equal entry is removed.
		int indexOf = objects.indexOf( object );
		if ( indexOf >= 0 )
		{
			boolean removedFocused = ( indexOf == currentIndex );
			objects.remove( object );
			// Removing an entry before the focus shifts the focus left so it keeps pointing at the
			// same object.
			if ( indexOf < currentIndex )
			{
				currentIndex--;
			}
			// Clamps the focus into range; with [A, B, C] focused on C, removing C moves focus to
			// B, and an emptied history leaves -1.
			if ( currentIndex >= objects.size() - 1 )
			{
				currentIndex = objects.size() - 1;
			}

			// Listeners and highlighting are refreshed only when the focused entry itself was
			// removed.
			if ( removedFocused )
			{
				refreshFocus();
			}
		}
	}

	/**
	 * @return the Object in current focus.
	 */
	public Object getObject()
	{
		if ( currentIndex >= 0 && objects.size() > 0 )
		{
			return objects.get( currentIndex );
		}
		else
		{
			return null;
		}
	}

	/**
	 * @return Returns focus history as an array of Objects.
	 */
	public Object[] getObjects()
	{
		return objects.toArray();
	}

	/**
	 * Enable/disable navigation buttons.
	 */
	protected void enableButtons()
	{
		// Back is possible whenever an entry precedes the focus, forward whenever one follows it;
		// each drop-down shares its button's state.
		boolean navigatableBackward = ( currentIndex > 0 );
		prevButton.setEnabled( navigatableBackward );
		backwardComboButtonBar.setEnabled( navigatableBackward );

		boolean navigatableForward = ( currentIndex < objects.size() - 1 );
		nextButton.setEnabled( navigatableForward );
		forwardComboButtonBar.setEnabled( navigatableForward );
	}

	/**
	 * Restores current state.
	 */
	private void refreshFocus()
	{
		changeFocus( highlightToggleAction.isSelected() );
	}

	/**
	 * Change focus to an Object currently on focus.
	 */
	protected void changeFocus( boolean highlight )
	{
		enableButtons();
		Object selected = null;

		// Without a focus only the buttons change; the menus keep their previous actions and no
		// event fires.
		if ( currentIndex >= 0 )
		{
			List forwardItems = currentIndex + 1 < objects.size() ? objects.subList( currentIndex + 1, objects.size() ) : Collections.EMPTY_LIST;
			forwardComboButtonBar.setActions( createActions( forwardItems ) );

			// With currentIndex above zero the lower bound works out to 0, so the backward menu
			// holds every entry before the focus. It is copied before reversing so the vector
			// stays in order while the nearest entry is listed first.
			List backwardItems = currentIndex > 0 ? objects.subList( Math.min( 0, currentIndex - 1 ), currentIndex ) : Collections.EMPTY_LIST;
			if ( backwardItems.size() > 0 )
			{
				backwardItems = new ArrayList( backwardItems );
				Collections.reverse( backwardItems );
			}

			backwardComboButtonBar.setActions( createActions( backwardItems ) );

			Object object = getObject();
			// Listeners hear of every refocus, even one that lands on the object already focused.
			fireObjectSelected( new ObjectSelectedEvent( this, object ) );
			// Only SEntity objects are highlighted; other objects are still announced but leave
			// the scene as it is.
			if ( highlight && object instanceof SEntity )
			{
				visualizeEntity( (Entity) object );
			}
		}
	}

	/**
	 * @param items
	 * @return transformed set of entities to array of Actions
	 */
	private Action[] createActions( List items )
	{
		Action[] actions = new Action[items.size()];
		int index = 0;
		for ( Object item : items )
		{
			actions[index++] = new ChangeFocusAction( item );
		}
		return actions;
	}

	/**
	 * Do the highlight of selected entities.
	 * Additional entities may be processed.
	 *
	 * @param entity
	 */
	private void visualizeEntity( Entity entity )
	{
		// Highlighting runs as a VisualizationTask submitted to the visualization plugin's
		// visualizer rather than directly on the scene.
		VisualizationPlugin.getInstance().getVisualizer().visualize( new EntityVisualizationTask( entity ) );
	}

	/**
	 * Removes an object selected listener.
	 */
	public synchronized void removeObjectSelectedListener( ObjectSelectedListener listener )
	{
		if ( listeners != null &&
				listeners.contains( listener ) )
		{
			Vector v = (Vector) listeners.clone();
			v.removeElement( listener );
			listeners = v;
		}
	}

	/**
	 * Adds an object selected listener.
	 */
	public synchronized void addObjectSelectedListener( ObjectSelectedListener l )
	{
		// Duplicates are ignored; the clone is published only when the listener is new.
		Vector v = listeners == null ? new Vector( 2 ) : (Vector) listeners
				.clone();
		if ( !v.contains( l ) )
		{
			v.addElement( l );
			listeners = v;
		}
	}

	protected void fireObjectSelected( ObjectSelectedEvent event )
	{
		if ( listeners != null )
		{
			// Reads the field once, so listeners added or removed during a callback affect only
			// later events.
			Vector listeners2 = listeners;
			int size = listeners2.size();
			for ( int i = 0; i < size; i++ )
			{
				ObjectSelectedListener listener = (ObjectSelectedListener) listeners2.elementAt( i );
				listener.objectSelected( event );
			}
		}
	}

	/**
	 * @see DefaultViewToolBar#update()
	 */
	public void update()
	{
		// Selection actions need a loaded model, a non-empty history and the selection-basket
		// license; the highlight toggle needs only the model.
		boolean hasObjects = !objects.isEmpty();
		boolean isModel = ProductModelHandlingPlugin.getInstance().isModel();
		boolean isEnabled = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();

		highlightToggleAction.setEnabled( isModel );
		for ( AbstractAction aSelectionAction : selectionActions )
		{
			aSelectionAction.setEnabled( isModel && hasObjects && isEnabled );
		}
	}

	private class ChangeFocusAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		private final Object item;

		/**
		 * @param object
		 */
		private ChangeFocusAction( Object object )
		{
			this.item = object;
			// The object must be non-null; history entries always are, because addObject skips
			// null.
			String name = object instanceof Item ? ( (Item) object ).getDisplayName() : object.toString();
			putValue( NAME, name );
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed( ActionEvent event )
		{
			// Looks the object up again because the history may have changed since the menu was
			// built; if it is gone, nothing happens.
			int indexOf = objects.indexOf( item );
			if ( indexOf >= 0 )
			{
				currentIndex = indexOf;
				refreshFocus();
			}
		}

		public String toString()
		{
			return item instanceof IObject ? ( (IObject) item ).getDisplayName() : item.toString();
		}
	}

	/**
	 * <code>PrevAction</code> is an action to select previous object.
	 */
	private class PrevAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private PrevAction()
		{
			super(
					"ObjectBrowserToolBar.PrevAction.NAME",
					"ObjectBrowserToolBar.PrevAction.SHORT_DESCRIPTION",
					"ObjectBrowserToolBar.PrevAction.SMALL_ICON",
					ComponentViewerPlugin.getInstance().getResources(),
					LicenseRequirement.INFO );
		}

		public void performAction( ActionEvent e )
		{
			currentIndex--;
			// manually ensure no negative values occur
			if ( currentIndex < 0 )
			{
				// Keeps focus on the first entry when stepping back from it.
				currentIndex = 0;
			}
			refreshFocus();
		}
	}

	/**
	 * <code>NextAction</code> is an action to select next object.
	 */
	private class NextAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private NextAction()
		{
			super(
					"ObjectBrowserToolBar.NextAction.NAME",
					"ObjectBrowserToolBar.NextAction.SHORT_DESCRIPTION",
					"ObjectBrowserToolBar.NextAction.SMALL_ICON",
					ComponentViewerPlugin.getInstance().getResources(),
					LicenseRequirement.INFO );
		}

		public void performAction( ActionEvent e )
		{
			// Increments and then clamps to the last entry; with 3 entries, focus 1 moves to 2,
			// and focus 2 stays at 2.
			currentIndex++;
			// manually ensure not larger than the list size
			if ( currentIndex + 1 >= objects.size() )
			{
				currentIndex = objects.size() - 1;
			}
			refreshFocus();
		}
	}

	/**
	 * <code>HighlightToggleAction</code> is an action to toggle selection.
	 */
	private static class HighlightToggleAction extends AbstractToggleAction
	{
		private static final long serialVersionUID = 1L;

		private HighlightToggleAction()
		{
			super(
					"HighLightComponentsAction",
					ComponentViewerPlugin.getInstance().getResources(),
					LicenseRequirement.INFO );
			setSelected( true );
		}

		/**
		 * @see com.renlerex.sae.ui.AbstractToggleAction#buttonSelectedStateChanged(boolean)
		 */
		public void buttonSelectedStateChanged( boolean isSelected )
		{
			// Switching off clears scene highlighting at once; switching on highlights nothing
			// until the next focus change.
			if ( !isSelected )
			{
				Java3dPlugin.getInstance().getSceneModel().resetHighlighted();
			}
		}
	}

	/**
	 * Entity visualization task.
	 */
	private static class EntityVisualizationTask extends VisualizationTask
	{
		private final Entity entity;

		private EntityVisualizationTask( Entity entity )
		{
			this.entity = entity;
		}

		/**
		 * @see com.renlerex.saf.plugins.visualizationplugin.VisualizationTask#visualize(com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface)
		 */
		public void visualize( VisualizationInterface visualizer )
		{

			Collection set = null;
			// A null or deleted entity gives an empty set, which leaves the current highlighting
			// untouched.
			if ( entity == null || entity.isDeleted() )
			{
				set = Collections.EMPTY_SET;
			}
			else if ( entity instanceof SCompartment )
			{
				// Compartments highlight their bounding walls.
				set = entity.getRelated( SBoundedBy.class, true, SWall.class );
			}
			else if ( entity instanceof SEntity )
			{
				// Any other SEntity is highlighted alone; an Entity that is not an SEntity leaves
				// set null and is skipped.
				set = new ArrayList( 1 );
				set.add( entity );
			}

			if ( set != null && !set.isEmpty() )
			{
				// Old highlighting is cleared only when there is something new to show, then the
				// new set is drawn in SELECTION_COLOR.
				visualizer.resetHighlighted();
				visualizer.setHighlighted( set, SELECTION_COLOR );
			}
		}
	}
}
