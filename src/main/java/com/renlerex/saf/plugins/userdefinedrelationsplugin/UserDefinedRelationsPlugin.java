/*
 * A singleton plugin that manages user-defined relations between model components. It owns a combo
 * box of relation types, five actions and a view that is created on first use, and it enables or
 * disables those actions from the loaded model, the node selected in the model tree, the rows
 * selected in the relations table and the selection basket. update() handles every plugin state
 * event: it first re-evaluates the toolbar actions, then either handles model open, close and
 * modify events from the product model plugin or refreshes the panel for relation events.
 * Restoring defaults uses UserDefinedRelationsUtils to remove a component's user relations and
 * user unrelations.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin;

import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.SpaceSearcher;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.ui.HierarchyTree;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.actions.RelateAction;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.actions.RelateToAction;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.actions.RestoreComponentsInSelectionBasketAction;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.actions.RestoreRelationsForSelectedComponentAction;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.actions.UnrelateAction;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.ui.RelatedComponentAndDirection;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.ui.UserDefinedRelationsPanel;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JComboBox;

@ExtensionInterface
public class UserDefinedRelationsPlugin extends DefaultPlugIn implements ItemListener
{

	/**
	 * Set by the constructor and cleared by exit(), so calling getInstance() after exit() builds a
	 * new plugin with new actions and a new combo box.
	 */
	private static UserDefinedRelationsPlugin instance = null;

	private SMCRelationsView view;

	/**
	 * Set through its setter from outside this class and never recomputed here;
	 * updateToolBarActions reads it as a gate for every action.
	 */
	private boolean compSelectedInModelTree = false;

	/**
	 * Set the same way as the model-tree flag; relate and unrelate also require it to be true.
	 */
	private boolean compSelectedInRelationTable = false;

	private RestoreRelationsForSelectedComponentAction restoreSelectedInTreeAction;

	private RestoreComponentsInSelectionBasketAction restoreComponentsInSelectionBasketAction;

	private RelateToAction relateToAction;

	private UnrelateAction unrelateAction;

	private RelateAction relateAction;

	private JComboBox<UserDefinedRelations> relationComboBox;

	private UserDefinedRelationsPlugin()
	{
		// The constructor is private and getInstance() only calls it when instance is null, so
		// this guard fires only if a second instance is created some other way.
		if (instance != null)
		{
			throw new IllegalStateException("UserDefinedRelationsPlugin is singleton");
		}
		else
		{
			// Assigned before the actions are built, so instance already equals this when it is
			// passed to each action's constructor below.
			instance = this;
		}

		this.relateAction = new RelateAction(instance);
		this.relateToAction = new RelateToAction(instance);
		this.unrelateAction = new UnrelateAction(instance);
		this.restoreSelectedInTreeAction = new RestoreRelationsForSelectedComponentAction(instance);
		this.restoreComponentsInSelectionBasketAction = new RestoreComponentsInSelectionBasketAction(instance);

		// Populate combobox with rel types
		relationComboBox = new JComboBox<UserDefinedRelations>();
		Ui.setPreferredWidth(relationComboBox, 150);
		UserDefinedRelations[] relations = UserDefinedRelations.values();
		// Boolean.getBoolean reads a JVM system property and is true only when its value equals
		// "true", ignoring case; an unset property gives false.
		boolean correspondingComponentsProperty = Boolean.getBoolean("corresponding_components");
		// Items are added in enum declaration order, so the combo box order follows the enum.
		for (UserDefinedRelations relation : relations)
		{
			// "Corresponding components" relation is only listed when the system property is set
			if (UserDefinedRelations.CorrespondingComponents != relation || correspondingComponentsProperty)
			{
				relationComboBox.addItem(relation);
			}
		}
		// Added only after the items: adding the first item to an empty JComboBox selects it and
		// fires an item event, which would otherwise reach itemStateChanged during construction.
		relationComboBox.addItemListener(this);
	}

	public static UserDefinedRelationsPlugin getInstance()
	{
		if (instance == null)
		{
			instance = new UserDefinedRelationsPlugin();
		}

		return instance;
	}

	public JComboBox<UserDefinedRelations> getRelationComboBox()
	{
		return relationComboBox;
	}

	public boolean isCompSelectedInModelTree()
	{
		return compSelectedInModelTree;
	}

	public void setCompSelectedInModelTree(boolean compSelectedInModelTree)
	{
		this.compSelectedInModelTree = compSelectedInModelTree;
	}

	public boolean isCompSelectedInRelationTable()
	{
		return compSelectedInRelationTable;
	}

	public void setCompSelectedInRelationTable(boolean compSelectedInRelationTable)
	{
		this.compSelectedInRelationTable = compSelectedInRelationTable;
	}

	/**
	 * For the relation currently selected in the combo box, removes every user-added relation and
	 * reverses every user unrelation of each component, in both directions, and returns true if
	 * any component had at least one of the four kinds. Each element is cast to SEntity, so a
	 * component of another type throws ClassCastException. An empty collection returns false.
	 */
	public boolean restoreStateOfRelationTableToDefault(Collection<? extends IComponent> componentsToRestore)
	{
		UserDefinedRelations currentRelation = (UserDefinedRelations) getRelationComboBox().getSelectedItem();
		boolean modelModified = false;
		for (IComponent comp : componentsToRestore)
		{
			SEntity sEnt = (SEntity) comp;

			SortedSet<SEntity> comps = sEnt.getUserRelated(currentRelation, true, SEntity.class);
			SortedSet<SEntity> compsTo = sEnt.getUserRelated(currentRelation, false, SEntity.class);
			// The collection overload marks the source's model and every target's model modified
			// once each, and it marks the source's model even when comps is empty.
			UserDefinedRelationsUtils.changeRelation(sEnt, currentRelation, UserDefinedRelationsUtils.RelationAction.UserUnrelate, comps);
			for (SEntity comp2 : compsTo)
			{
				// Relations in the other direction are removed with comp2 as the source, because
				// userUnrelate acts from the source side.
				UserDefinedRelationsUtils.changeRelation(comp2, currentRelation, UserDefinedRelationsUtils.RelationAction.UserUnrelate, sEnt);
			}
			SortedSet<SEntity> compsUnrelated = sEnt.getUserUnrelated(currentRelation, true, SEntity.class);
			SortedSet<SEntity> compsUnrelatedTo = sEnt.getUserUnrelated(currentRelation, false, SEntity.class);
			// Re-relating the user-unrelated components restores the relations that the user had
			// removed.
			UserDefinedRelationsUtils.changeRelation(sEnt, currentRelation, UserDefinedRelationsUtils.RelationAction.UserRelate, compsUnrelated);
			for (SEntity comp2 : compsUnrelatedTo)
			{
				UserDefinedRelationsUtils.changeRelation(comp2, currentRelation, UserDefinedRelationsUtils.RelationAction.UserRelate, sEnt);
			}

			// Once true it stays true. Example: three components where only the second has one
			// user relation give false, true, true.
			modelModified = modelModified || !comps.isEmpty() || !compsTo.isEmpty() || !compsUnrelated.isEmpty()
					|| !compsUnrelatedTo.isEmpty();
		}
		return modelModified;
	}

	@Override
	public void exit()
	{
		// Only the static reference is cleared; this object keeps its view and actions.
		instance = null;
	}

	public RelateAction getRelateAction()
	{
		return this.relateAction;
	}

	public RelateToAction getRelateToAction()
	{
		return this.relateToAction;
	}

	public UnrelateAction getUnrelateAction()
	{
		return this.unrelateAction;
	}

	public RestoreRelationsForSelectedComponentAction getRestoreSelectedInTreeAction()
	{
		return restoreSelectedInTreeAction;
	}

	public RestoreComponentsInSelectionBasketAction getRestoreComponentsInSelectionBasketAction()
	{
		return restoreComponentsInSelectionBasketAction;
	}

	@Override
	public void update(PluginStateChangedEvent event)
	{
		// Runs for every event type, before the event is examined.
		updateToolBarActions();
		// Only model events from the product model plugin go to handleModelEvent; model events
		// from other plugins are ignored here.
		if (event instanceof ModelHandlingPluginStateChangedEvent
				&& event.getPlugin() == ProductModelHandlingPlugin.getInstance())
		{
			handleModelEvent((ModelHandlingPluginStateChangedEvent<?>) event);
		}
		else if (event instanceof UserDefinedPluginStateChangedEvent)
		{
			UserDefinedPluginStateChangedEvent e = (UserDefinedPluginStateChangedEvent) event;

			UserDefinedPluginStateChangedEvent.Type eventType = e.getRelationEventType();
			switch (eventType)
			{
				case ComponentRelationsChanged:
					// A change to a component's relations marks the product model modified as well
					// as refreshing the panel.
					ProductModelHandlingPlugin.getInstance().setModelModified(true);
					getPanel().refreshRelationPanel();
					break;
				case RelationHasChanged:
					getPanel().refreshRelationPanel();
					break;
				default:
					break;
			}

			UserDefinedRelations relation = e.getRelation();
			// Checked after the switch, whatever the event type. Calling equals on the constant
			// means a null relation simply fails the test.
			if (UserDefinedRelations.FederatedFloors.equals(relation))
			{
				// Update the tree to get the new relations
				Set<SEntity> compsToShow = SelectionPlugin.getInstance().getModelView().getComponents();
				getPanel().setComponents(compsToShow);
			}
		}
	}

	/**
	 * True only when the basket is not empty and the first component selected in the model tree
	 * has at least one user relation or user unrelation, in either direction, for the relation in
	 * the combo box.
	 */
	private boolean hasUserRelationsInSelection()
	{
		if (SelectionPlugin.getInstance().getSelection().size() == 0)
		{
			return false;
		}
		else
		{
			UserDefinedRelationsPanel udrPanel = getPanel();
			SEntity[] selectedEnts = udrPanel.getSelectedNodeInModeltree();
			UserDefinedRelations relation = (UserDefinedRelations) instance.getRelationComboBox().getSelectedItem();

			// The instanceof test is false for null, so it also rules out a null first element.
			if (selectedEnts.length > 0 && selectedEnts[0] instanceof SEntity)
			{
				SEntity pivotComp = selectedEnts[0];

				SortedSet<Item> relatedComponents = pivotComp.getUserRelated(relation, true);
				SortedSet<SEntity> unrelatedComponents = pivotComp.getUserUnrelated(relation, true, SEntity.class);

				SortedSet<Item> relatedToComponents = pivotComp.getUserRelated(relation, false);
				SortedSet<SEntity> unrelatedToComponents = pivotComp.getUserUnrelated(relation, false, SEntity.class);

				if (relatedComponents.size() > 0 || unrelatedComponents.size() > 0 || relatedToComponents.size() > 0
						|| unrelatedToComponents.size() > 0)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
	}

	private void handleModelEvent(ModelHandlingPluginStateChangedEvent<?> e)
	{
		// MODEL_MODIFIED is handled twice: the cached data is reset first, and then the block
		// below rebuilds the tree, so the rebuilt tree is built after the stale data is gone.
		ModelHandlingPluginStateEventTypes eventType = e.getType();
		if (e.getPlugin() == ProductModelHandlingPlugin.getInstance())
		{
			if (eventType == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED)
			{
				if (e.isClassRepresentedInModels(SModel.class))
				{
					resetModelDerivedState();
				}
			}
		}
		// The source check repeats the one in update(), so this block runs only for open, close
		// and modify events from the product model plugin.
		if (e.getPlugin() == ProductModelHandlingPlugin.getInstance()
				&& (eventType == ModelHandlingPluginStateEventTypes.MODEL_CLOSED
						|| eventType == ModelHandlingPluginStateEventTypes.MODEL_OPENED
						|| eventType == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED))
		{
			if (e.isClassRepresentedInModels(SModel.class))
			{
				// Update the tree to get the new relations
				Set<SEntity> compsToShow = SelectionPlugin.getInstance().getModelView().getComponents();
				getPanel().setComponents(compsToShow);
			}

			// Runs for all three event types, even when no SModel is represented and the
			// components were not replaced.
			getPanel().refreshRelationPanel();
		}
	}

	/**
	 * Reset data (both cached and relation based) that depend on model information which may have changed.
	 */
	private void resetModelDerivedState()
	{
		// Clears the cached storey-to-spaces map before the per-product caches, so spaces are
		// searched again after a model change.
		SpaceSearcher.resetStoreyToSpacesMap();
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		// With no current model only the static map is reset.
		if (model != null)
		{
			Enumeration<SProduct> productEnummeration = model.getEntities(SProduct.class);
			while (productEnummeration.hasMoreElements())
			{
				SProduct product = productEnummeration.nextElement();
				product.resetNearestSpaces();
				product.resetLogicalFloors();
				// Existing corresponding components relations are discarded
				SortedSet<Item> relatedItems = product.getRelated(
						UserDefinedRelations.CorrespondingComponents, true);
				for (Item relatedItem : relatedItems)
				{
					// Uses plain unrelate, not userUnrelate, and only the relations returned for
					// direction true, so CorrespondingComponents relations are discarded rather
					// than recorded as user unrelations.
					product.unrelate(UserDefinedRelations.CorrespondingComponents, relatedItem);
				}
			}
		}
	}

	/**
	 * Uses the first node selected in the model tree as the pivot. If the relation accepts the
	 * pivot as a source, each basket entity that the relation accepts as a target and that is
	 * neither the pivot nor already related to it is collected. Example: a basket of the pivot P,
	 * B already related to P, and an eligible C gives {C}. The result is a TreeSet, so it is
	 * sorted, and every basket entity must be an SEntity.
	 */
	public Set<SEntity> getEligibleComponentsFromSelectionBasket()
	{
		UserDefinedRelationsPanel udrPanel = getPanel();
		SEntity[] selectedEnts = udrPanel.getSelectedNodeInModeltree();
		UserDefinedRelations relation = (UserDefinedRelations) instance.getRelationComboBox().getSelectedItem();
		Set<IComponent> selection = SelectionPlugin.getInstance().getSelection();
		Set<SEntity> compsFromSelectionBasket = new TreeSet<>();
		boolean isEqual;
		boolean isRelated;
		if (selectedEnts.length > 0 && selectedEnts[0] instanceof SEntity)
		{
			SEntity pivotComp = selectedEnts[0];
			SortedSet<Item> relatedComponents = pivotComp.getRelated(relation);

			if (relation.isEligibleFromComponent(pivotComp))
			{
				for (IComponent entity : selection)
				{
					// The SEntity cast in the condition below runs before the equality test, so
					// every basket entity is cast, including the pivot.
					isEqual = pivotComp.equals(entity);
					isRelated = relatedComponents.contains(entity);
					// skip the selected component itself and components already related to it
					if (relation.isEligibleToComponent((SEntity) entity) && !isEqual &&
							!isRelated)
					{
						compsFromSelectionBasket.add((SEntity) entity);
					}
				}
			}
		}
		return compsFromSelectionBasket;
	}

	public boolean areComponentsAlreadyUnRelated(SEntity pivotComp, SEntity related, UserDefinedRelations relation, boolean direction)
	{
		// The direction flag is passed through unchanged, so the caller chooses which side of the
		// pivot is searched.
		SortedSet<Item> relations = pivotComp.getUserUnrelated(relation, direction);

		return relations.contains(related);
	}

	public void updateToolBarActions()
	{
		boolean model = false;
		boolean compSelectedInBasket = false;

		model = ProductModelHandlingPlugin.getInstance().isModel();

		// The && short-circuits, so the basket is scanned only when a model is loaded.
		if (model && (getEligibleComponentsFromSelectionBasket().size() > 0))
		{
			compSelectedInBasket = true;
		}

		// If correct type of component from correct place is selected
		getRelateToAction().setEnabled(model && this.compSelectedInModelTree && compSelectedInBasket);

		// If a relation to a selected component exists, then unrelate is
		// enabled
		getUnrelateAction().setEnabled(
				model && this.compSelectedInModelTree && this.compSelectedInRelationTable && canSelectedCompsBeUnRelated());

		// If there is an unrelated component selected, then relate is
		// enabled
		getRelateAction().setEnabled(model && this.compSelectedInModelTree && this.compSelectedInRelationTable && hasUnrelatedSelectedComponents());

		// Restoring the selected component needs only a loaded model and a selection in the model
		// tree.
		getRestoreSelectedInTreeAction().setEnabled(model && this.compSelectedInModelTree);

		// The basket restore also needs the pivot to have some user relation or user unrelation to
		// restore.
		getRestoreComponentsInSelectionBasketAction().setEnabled(
				model && this.compSelectedInModelTree && hasUserRelationsInSelection());

		// Only enable combobox in case model has been loaded
		getRelationComboBox().setEnabled(model);
	}

	/**
	 * @return true if the selected components can be unrelated
	 */
	public boolean canSelectedCompsBeUnRelated()
	{
		// Returns true as soon as any row selected in the relations table holds a component found
		// in the pivot's user-related sets or its general related sets, in either direction; with
		// no pivot or no selected rows it returns false.
		UserDefinedRelationsPanel udrPanel = getPanel();
		SEntity[] selectedEnts = udrPanel.getSelectedNodeInModeltree();
		UserDefinedRelations relation = (UserDefinedRelations) instance.getRelationComboBox().getSelectedItem();

		if (selectedEnts.length > 0) // A component is selected
		{
			SEntity pivotComp = selectedEnts[0];
			RelatedComponentAndDirection[] relatedOrUnrelatedComponents = udrPanel.getSelectedComponentInRelationsTable();
			if (relatedOrUnrelatedComponents.length > 0)
			{
				// Get all the sets of comps in all their forms

				SortedSet<Item> incomingRelations = pivotComp.getUserRelated(relation, true);
				SortedSet<Item> outgoingRelations = pivotComp.getUserRelated(relation, false);

				// The general related sets are checked as well, so a plain relation also allows
				// unrelating.
				SortedSet<Item> incomingNoRelations = pivotComp.getRelated(relation, true);
				SortedSet<Item> outgoingNoRelations = pivotComp.getRelated(relation, false);

				for (int i = 0; i < relatedOrUnrelatedComponents.length; ++i)
				{
					SEntity related = relatedOrUnrelatedComponents[i].getComponent();
					if (incomingRelations.contains(related) || outgoingRelations.contains(related)
							|| incomingNoRelations.contains(related) || outgoingNoRelations.contains(related))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean hasUnrelatedSelectedComponents()
	{
		// Returns true when any selected table row holds a component the user has explicitly
		// unrelated from the pivot, in either direction, which is what allows the relate action.
		UserDefinedRelationsPanel udrPanel = getPanel();
		SEntity[] selectedEnts = udrPanel.getSelectedNodeInModeltree();
		UserDefinedRelations relation = (UserDefinedRelations) instance.getRelationComboBox().getSelectedItem();

		RelatedComponentAndDirection[] relatedOrUnrelatedComponents = udrPanel.getSelectedComponentInRelationsTable();
		if (relatedOrUnrelatedComponents.length > 0 && selectedEnts.length > 0 && selectedEnts[0] instanceof SEntity)
		{
			SEntity pivotComp = selectedEnts[0];

			SortedSet<SEntity> incomingUnrelations = pivotComp.getUserUnrelated(relation, true, SEntity.class);
			SortedSet<SEntity> outgoingUnrelations = pivotComp.getUserUnrelated(relation, false, SEntity.class);

			for (int i = 0; i < relatedOrUnrelatedComponents.length; ++i)
			{
				SEntity related = relatedOrUnrelatedComponents[i].getComponent();
				if (incomingUnrelations.contains(related) || outgoingUnrelations.contains(related))
				{
					return true;
				}
			}
		}
		return false;
	}

	public UserDefinedRelationsPanel getPanel()
	{
		// Every call runs viewPanel.update(), so updateToolBarActions can update the panel up to
		// four times through its helper methods.
		UserDefinedRelationsPanel viewPanel = (UserDefinedRelationsPanel) this.getView().getViewPanel();
		viewPanel.update();
		return viewPanel;
	}

	public SMCRelationsView getView()
	{
		// The view is created on first use and then reused.
		if (view == null)
		{
			view = new SMCRelationsView(this);
		}

		return view;
	}

	@Override
	public ResourceBundle initResources(Locale locale)
	{
		return ResourceBundle.getBundle("com.renlerex.saf.plugins.userdefinedrelationsplugin.res.UserDefinedRelationsPlugin", locale);
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == relationComboBox)
		{
			// The relation event is built from the combo box and this plugin; when update()
			// receives it, it refreshes the panel.
			firePlugInStateChangedEvent(new UserDefinedPluginStateChangedEvent(relationComboBox, null, this,
					UserDefinedPluginStateChangedEvent.Type.RelationHasChanged));
		}
	}

	public void showRelationAndComponent(UserDefinedRelations relation, SEntity component)
	{
		// Uses the view field directly, not getView(), so it relies on getView() having been
		// called before.
		Application.getApplication().getPerspective().showView(view);

		// JComboBox fires an item event only when the selection actually changes, so choosing the
		// relation already shown fires no RelationHasChanged event.
		relationComboBox.setSelectedItem(relation);
		// Reads the panel straight from the view, so getPanel()'s update() call is not made here.
		UserDefinedRelationsPanel udrPanel = (UserDefinedRelationsPanel) view.getViewPanel();
		HierarchyTree tree = udrPanel.getCustomRelationsComponentHierarchyPanel().getCurrentTree();
		// The hierarchy panel may have no current tree; the component is then not selected.
		if (tree != null)
		{
			tree.selectAndScrollToUserObject(component);
		}

	}
}
