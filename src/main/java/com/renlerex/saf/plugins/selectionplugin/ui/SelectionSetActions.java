/*
 * Builds the Swing menus, combo button and actions that let the user pick, save, create, rename
 * and delete selection sets, and add or remove a set's members from the current selection. All
 * data lives in the SelectionPlugin singleton. The menus and the combo button only reflect that
 * state as of the last updateActions call, which the constructor makes once and which rebuilds
 * everything from the plugin. Actions read the plugin again when fired and open
 * SelectionSetNameDialog where a name is needed, so duplicate names are refused.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.ScrollMenu;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin.SELECTION_SET_ACTIONS;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;

@ExtensionInterface
public final class SelectionSetActions
{
	/**
	 * Used only as the container that the create dialog is centred on.
	 */
	private final ComponentHierarchyPanel hierarchyPanel;
	/**
	 * One shared instance, so its default-name counter survives every rebuild in updateActions;
	 * SaveSelectionSetAction also delegates to it when there is no active set.
	 */
	private final CreateSelectionSetAction createSelectionSetAction = new CreateSelectionSetAction();

	/**
	 * Emptied and refilled on every updateActions call with one entry per selection set.
	 */
	private final ScrollMenu addToSelectionBasketMenu;
	private final ScrollMenu removeFromSelectionBasketMenu;
	private final ShowSelectionSetsDialogAction showSelectionSetsDialogAction;
	private final ComboButtonBar selectionComboButton;
	private final SaveSelectionSetAction saveSelectionSetAction;
	/**
	 * Both its text and its entries depend on the active selection set; updateActions replaces
	 * them.
	 */
	private final JMenu selectionSetSubMenu;

	public SelectionSetActions( ComponentHierarchyPanel hierarchyPanel )
	{
		this.hierarchyPanel = hierarchyPanel;
		// All resource keys below are prefixed with this class's simple name.
		ResourceBundle resources = SelectionPlugin.getInstance().getResources();

		// Set up the Add/Remove from selection basket -menus.
		this.addToSelectionBasketMenu = new ScrollMenu( resources.getString( SelectionSetActions.class.getSimpleName()
			+ ".AddToSelectionBasketMenu.Name" ) );
		this.addToSelectionBasketMenu.setIcon( loadIcon( "AddToSelectionAction.ICON" ) );

		this.removeFromSelectionBasketMenu = new ScrollMenu( resources.getString( SelectionSetActions.class.getSimpleName()
			+ ".RemoveFromSelectionBasketMenu.Name" ) );
		this.removeFromSelectionBasketMenu.setIcon( loadIcon( "RemoveFromSelectionAction.ICON" ) );

		this.showSelectionSetsDialogAction = new ShowSelectionSetsDialogAction();
		this.selectionComboButton = new ComboButtonBar( ComboButtonBar.TEXT, 25 );
		this.saveSelectionSetAction = new SaveSelectionSetAction();

		// Starts with the no-sets label; updateActions below may replace it straight away.
		String key = SelectionSetActions.class.getSimpleName() + ".ChangeSelectionAction.NoSelectionSets.NAME";
		String subMenuText = resources.getString( key );
		this.selectionSetSubMenu = new JMenu( subMenuText );
		// Called last because it reads every field assigned above.
		updateActions();
	}

	public JMenu getAddToSelectionBasketMenu()
	{
		return this.addToSelectionBasketMenu;
	}

	public JMenu getRemoveFromSelectionBasketMenu()
	{
		return this.removeFromSelectionBasketMenu;
	}

	public Action getShowSelectionSetsDialogAction()
	{
		return this.showSelectionSetsDialogAction;
	}

	public ComboButtonBar getSelectionComboButton()
	{
		return this.selectionComboButton;
	}

	public JMenu getSelectionSetSubMenu()
	{
		return this.selectionSetSubMenu;
	}

	public Action getSaveSelectionSetAction()
	{
		return this.saveSelectionSetAction;
	}

	public Action getCreateSelectionSetAction()
	{
		return this.createSelectionSetAction;
	}

	/**
	 * Rebuilds all menus and the combo button from the plugin. Example: with sets A, B, C, a
	 * modifiable active B and a non-empty selection differing from B, each basket menu gets three
	 * entries, the combo gets three actions with B selected and showing the modified icon, and
	 * save and create are enabled.
	 */
	void updateActions()
	{
		SelectionPlugin p = SelectionPlugin.getInstance();
		SelectionSet<IComponent>[] selectionSets = p.getSelectionSets();
		boolean selectionSetsAvailable = selectionSets.length > 0;

		this.showSelectionSetsDialogAction.setEnabled( selectionSetsAvailable );
		// Clearing before re-adding keeps repeated calls from duplicating entries.
		this.addToSelectionBasketMenu.removeAll();
		this.removeFromSelectionBasketMenu.removeAll();
		this.addToSelectionBasketMenu.setEnabled( selectionSetsAvailable );
		this.removeFromSelectionBasketMenu.setEnabled( selectionSetsAvailable );

		SelectionSet<IComponent> currentSet = p.getActiveSelectionSet();
		this.selectionSetSubMenu.removeAll();
		// An unmodifiable active set is treated like no active set: the submenu is disabled and
		// shows the no-sets label.
		if ( currentSet == null || currentSet.isModifiable() == false )
		{
			this.selectionSetSubMenu.setEnabled( false );
			String key = SelectionSetActions.class.getSimpleName() + ".ChangeSelectionAction.NoSelectionSets.NAME";
			String subMenuText = p.getString( key );
			this.selectionSetSubMenu.setText( subMenuText );
		}
		else
		{
			this.selectionSetSubMenu.setEnabled( true );
			this.selectionSetSubMenu.setText( currentSet.getName() );
			// Save and create are the shared field instances, while rename and delete are built
			// anew and bound to the set that is active now.
			this.selectionSetSubMenu.add( getSaveSelectionSetAction() );
			this.selectionSetSubMenu.add( getCreateSelectionSetAction() );
			this.selectionSetSubMenu.add( new RenameSelectionSetAction( currentSet ) );
			this.selectionSetSubMenu.add( new DeleteSelectionSetAction( currentSet ) );
		}

		Action[] actions = new Action[selectionSets.length];
		int index = 0;
		ChangeSelectionAction currentAction = null;
		Set<IComponent> selection = p.getSelection();
		boolean selectionNotEmpty = selection.isEmpty() == false;
		boolean isModified = false;
		// An empty selection never counts as a change, even if the active set has members; nor
		// does any selection when the set is unmodifiable.
		if ((currentSet != null) && currentSet.isModifiable() && selectionNotEmpty )
		{
			isModified = (currentSet.equalContents( selection ) == false);
		}

		for ( SelectionSet<IComponent> sset : selectionSets )
		{
			this.addToSelectionBasketMenu.add( new ModifySelectionBasketWithSelectionSetAction(
				sset, SELECTION_SET_ACTIONS.ADD ) );
			this.removeFromSelectionBasketMenu.add( new ModifySelectionBasketWithSelectionSetAction(
				sset, SELECTION_SET_ACTIONS.REMOVE ) );

			ChangeSelectionAction scsa = new ChangeSelectionAction( sset );
			actions[index++] = scsa;
			// Identity comparison, so the active set is only highlighted if it is the same object
			// the plugin returns in its set array.
			if ( currentSet == sset )
			{
				currentAction = scsa;
				scsa.updateIcon( isModified );
			}
		}

		// With no sets, a single disabled placeholder is passed so the combo never receives an
		// empty array.
		if ( actions.length == 0 )
		{
			actions = new Action[] { new ChangeSelectionAction() };
		}

		this.selectionComboButton.setActions( actions );
		if ( currentAction != null )
		{
			this.selectionComboButton.setSelectedAction( currentAction );
		}

		// Enabled when a modifiable active set differs from the selection, or when there is no
		// active set but something is selected (save then runs create). An unmodifiable active set
		// with a selection leaves it disabled.
		this.saveSelectionSetAction.setEnabled( isModified || (currentSet == null && selectionNotEmpty) );
		// Creating needs only a non-empty selection, whatever the active set is.
		this.createSelectionSetAction.setEnabled( selectionNotEmpty );
	}

	/**
	 * {@link SelectionSet} based action that needs an icon and a name, both provided automatically.
	 */
	private static abstract class AbstractSelectionSetAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		protected final SelectionSet<IComponent> sset;

		/**
		 * Loaded once when the class is initialised and shared by every instance.
		 */
		private static final Icon icon = Icons.getIcon( "/icons/toolbar/selection_set_16x16.png" );

		AbstractSelectionSetAction( SelectionSet<IComponent> sset )
		{
			// The label comes from the set's toString, not from getName.
			super( sset.toString() );
			putValue( Action.SMALL_ICON, icon );
			this.sset = sset;
		}
	}

	/**
	 * Non-static because performAction centres its dialog on hierarchyPanel.
	 */
	private final class CreateSelectionSetAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		/**
		 * 1-based whereas arrays in Java are 0-based.
		 */
		private int index = 1;

		/**
		 * The enabled state set here is overridden by updateActions.
		 */
		CreateSelectionSetAction()
		{
			super( CreateSelectionSetAction.class.getSimpleName(),
				SelectionPlugin.getInstance().getResources(), LicenseRequirement.SELECTION_BASKET_EDIT );
			setEnabled( true );
		}

		@Override
		public void performAction( ActionEvent ae )
		{
			SelectionPlugin p = SelectionPlugin.getInstance();

			Set<IComponent> selection = p.getSelection();

			// Get name for the new selection set from the user.
			String title = p.getString(
				CreateSelectionSetAction.class.getSimpleName() + ".NewSelectionSetDialog.Title" );
			// The counter advances here and goes back on cancel, so only confirmed creations use
			// up a number: cancelling at 2 offers 2 again next time.
			String defaultName = p.getString(
				CreateSelectionSetAction.class.getSimpleName() + ".DefaultName", Integer.valueOf( this.index++ ) );
			// Every existing name is passed, so the dialog refuses duplicates.
			SelectionSetNameDialog d = new SelectionSetNameDialog(
				defaultName, title, SelectionPlugin.getInstance().getSelectionSets() );
			Ui.centerInContainer( d, hierarchyPanel );
			d.setVisible( true );
			// Any button value other than OK is handled as cancel. The new set is built from the
			// selection read before the dialog opened, not from the selection at confirmation.
			if ( d.getButton() == SelectionSetNameDialog.OK_BUTTON )
			{
				SelectionSet<IComponent> sset = new SelectionSet<IComponent>( selection );
				sset.setName( d.getEnteredName() );
				p.addSelectionSet( sset );
				// The new set is added first and then made active.
				p.setActiveSelectionSet( sset );
			}
			else // cancel
			{
				this.index--;
			}
		}
	}

	/**
	 * Used in selection basket.
	 */
	private static final class ModifySelectionBasketWithSelectionSetAction extends AbstractSelectionSetAction
	{
		private static final long serialVersionUID = 1L;

		private final SELECTION_SET_ACTIONS action;

		/**
		 * The action value decides which plugin call actionPerformed makes.
		 */
		ModifySelectionBasketWithSelectionSetAction( SelectionSet<IComponent> sset,
													 SELECTION_SET_ACTIONS action )
		{
			super( sset );
			this.action = action;
		}

		@Override
		public void actionPerformed( ActionEvent ae )
		{
			SelectionPlugin p = SelectionPlugin.getInstance();
			// Each listed enum value maps to one plugin call; any other value does nothing.
			switch (this.action)
			{
			case ADD:
				p.addToSelection( this.sset );
				break;
			case SET:
				p.setSelection( this.sset );
				break;
			case REMOVE:
				p.removeFromSelection( this.sset );
				break;
			}
		}
	}

	/**
	 * Bound to one set when updateActions builds it, so it keeps acting on that set object.
	 */
	private static final class RenameSelectionSetAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected final SelectionSet<IComponent> sset;

		RenameSelectionSetAction( SelectionSet<IComponent> sset )
		{
			// The resource key is prefixed with SelectionSetsDialog's simple name, not with this
			// class's.
			super( SelectionSetsDialog.class.getSimpleName() + "." + RenameSelectionSetAction.class.getSimpleName(),
				SelectionPlugin.getInstance().getResources(), LicenseRequirement.SELECTION_BASKET_EDIT );
			this.sset = sset;
			setEnabled( true );
		}

		@Override
		public void performAction( ActionEvent ae )
		{
			SelectionPlugin plugin = SelectionPlugin.getInstance();

			String title = plugin.getString(
				SelectionSetsDialog.class.getSimpleName() + ".RenameSelectionSetAction.RenameDialog.Title" );

			SelectionSet<IComponent>[] sets = plugin.getSelectionSets();
			ArrayList<String> names = new ArrayList<String>( sets.length );
			// The set's own name is left out, so keeping the current name is not treated as a
			// duplicate.
			for ( SelectionSet<IComponent> set : sets )
			{
				if ( set != this.sset )
				{
					names.add( set.getName() );
				}
			}

			SelectionSetNameDialog d = new SelectionSetNameDialog( this.sset.getName(), title, names );
			// Centred on the selection view panel, since this static class cannot reach
			// hierarchyPanel.
			Ui.centerInContainer( d, plugin.getSelectionView().getViewPanel() );
			d.setVisible( true );
			if ( d.getButton() == SelectionSetNameDialog.OK_BUTTON )
			{
				plugin.renameSelectionSet( this.sset, d.getEnteredName() );
			}
		}
	}

	private static final class DeleteSelectionSetAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected final SelectionSet<IComponent> sset;

		DeleteSelectionSetAction( SelectionSet<IComponent> sset )
		{
			super( SelectionSetActions.class.getSimpleName() + "." + DeleteSelectionSetAction.class.getSimpleName(),
				SelectionPlugin.getInstance().getResources(), LicenseRequirement.SELECTION_BASKET_EDIT );
			this.sset = sset;
			setEnabled( true );
		}

		@Override
		public void performAction( ActionEvent ae )
		{
			// Removes at once, with no confirmation step.
			SelectionPlugin.getInstance().removeSelectionSet( this.sset );
		}
	}

	private static final class ShowSelectionSetsDialogAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private ShowSelectionSetsDialogAction()
		{
			super( SelectionSetActions.class.getSimpleName() + "." + ShowSelectionSetsDialogAction.class.getSimpleName(),
				SelectionPlugin.getInstance().getResources(), LicenseRequirement.SELECTION_BASKET_EDIT );
		}

		@Override
		public void performAction( ActionEvent ae )
		{
			// A new dialog is built for each use and owned by the application frame.
			SelectionSetsDialog d = new SelectionSetsDialog( Application.getApplication().getFrame() );
			Ui.centerInContainer( d, Application.getApplication().getFrame() );
			d.setVisible( true );
		}
	}

	/**
	 * Either a disabled placeholder for "no sets" or an entry that makes one set active.
	 */
	private static class ChangeSelectionAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Typed as Object so the placeholder can hold a marker string; performAction turns any
		 * non-set value into null.
		 */
		final Object selection;

		private ChangeSelectionAction()
		{
			super( SelectionSetActions.class.getSimpleName() + ".ChangeSelectionAction.NoSelectionSets",
				SelectionPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY );
			this.selection = "NO_SELECTION_SETS";
			setEnabled( false );
		}

		private ChangeSelectionAction( SelectionSet<IComponent> sset )
		{
			// A null resource bundle is passed, with the label taken from toString and the icon
			// given directly.
			super( sset.toString(), null, Icons.getIcon( "/icons/toolbar/selection_set_16x16.png" ),
				LicenseRequirement.FOR_ANY );
			this.selection = sset;
			setEnabled( true );
		}

		@Override
		public void performAction( ActionEvent ae )
		{
			@SuppressWarnings( "unchecked" )
			SelectionSet<IComponent> sset =
				(this.selection instanceof SelectionSet<?> ? (SelectionSet<IComponent>)this.selection : null);
			SelectionPlugin.getInstance().setActiveSelectionSet( sset );
		}

		/**
		 * Swaps the small icon between the modified and the plain set icon; updateActions calls it
		 * only for the active set's entry.
		 */
		public void updateIcon( boolean isModified )
		{
			String iconResourcePath = (isModified ?
				"/icons/toolbar/selection_set_modified_16x16.png" :
				"/icons/toolbar/selection_set_16x16.png");
			putValue( Action.SMALL_ICON, Icons.getIcon( iconResourcePath ) );
		}
	}

	/**
	 * Non-static because it calls the enclosing getCreateSelectionSetAction.
	 */
	private class SaveSelectionSetAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		SaveSelectionSetAction()
		{
			super( SelectionSetActions.class.getSimpleName() + "." + SaveSelectionSetAction.class.getSimpleName(),
				SelectionPlugin.getInstance().getResources(), LicenseRequirement.SELECTION_BASKET_EDIT );
		}

		@Override
		public void performAction( ActionEvent ae )
		{
			SelectionPlugin p = SelectionPlugin.getInstance();
			SelectionSet<IComponent> activeSset = p.getActiveSelectionSet();
			// With no active set this opens the create dialog; an unmodifiable active set is left
			// untouched.
			if ( activeSset == null )
			{
				getCreateSelectionSetAction().actionPerformed( ae );
			}
			else if ( activeSset.isModifiable() )
			{
				// SET replaces the active set's contents with the current selection.
				p.modifySelectionSet( activeSset, p.getSelection(), SELECTION_SET_ACTIONS.SET );
			}
		}
	}

	/**
	 * The resource key gives an icon path, which is then loaded through Icons.
	 */
	private ImageIcon loadIcon( String iconKey )
	{
		String path = SelectionPlugin.getInstance().getResources().getString( iconKey );
		return Icons.getIcon( path );
	}
}
