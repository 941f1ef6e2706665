/*
 * Builds and serves the compartmentation view and its toolbar actions, and runs compartment and
 * external-wall operations on the current product model. A single instance is created lazily and
 * listens to plugin state events. A model being opened or created builds the CompartmentationUtils
 * helper from that model's proxies, and a model being closed disables the actions and drops the
 * helper. Finished geometry enables the wizard and transparency actions when licensed. Most model
 * operations fetch the model from ProductModelFactory and return early if there is none. They then
 * delegate geometry work to the helper, refresh the panel and mark the model modified. Static
 * helpers read and write the IsExternal and Compartmentation flags of walls and columns.
 */
package com.renlerex.saf.plugins.compartmentationplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.TaskProgressMonitor;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.compartmentationplugin.actions.AddWallsAction;
import com.renlerex.saf.plugins.compartmentationplugin.actions.CompartmentationWizardAction;
import com.renlerex.saf.plugins.compartmentationplugin.actions.RemoveAction;
import com.renlerex.saf.plugins.compartmentationplugin.actions.RemoveWallsAction;
import com.renlerex.saf.plugins.compartmentationplugin.actions.VisualizeOtherTransparentAction;
import com.renlerex.saf.plugins.compartmentationplugin.ui.CompartmentationPluginPanel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IProperty;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * This class implements a plugin for compartmentation.
 */
@ExtensionInterface
public class CompartmentationPlugin
		extends DefaultPlugIn
{
	/**
	 * Method codes shared by createExternalWalls and createCompartments; they choose whether
	 * selected or all walls or spaces feed the operation. NONE, EMPTY and CLASSIFICATION collect
	 * nothing in createExternalWalls. In createCompartments they create one empty compartment.
	 */
	public static final int NONE_METHOD = 0;
	public static final int EMPTY_METHOD = 1;
	public static final int SELECTED_WALLS_METHOD = 2;
	public static final int SELECTED_SPACES_METHOD = 3;
	public static final int ALL_WALLS_METHOD = 4;
	public static final int ALL_SPACES_METHOD = 5;
	public static final int CLASSIFICATION_METHOD = 6;

	/**
	 * Each action is created on first use by its getter and then reused. The toolbar and update()
	 * therefore enable and disable the same instances.
	 */
	private AddWallsAction addWallsAction = null;

	private RemoveWallsAction removeWallsAction = null;

	private RemoveAction removeAction = null;

	private RemoveFromSelectionAction removeFromSelectionAction = null;

	private AddToSelectionAction addToSelectionAction = null;

	private SetToSelectionAction setToSelectionAction = null;

	private CompartmentationWizardAction compartmentationWizardAction = null;

	private VisualizeOtherTransparentAction visualizeOtherTransparentAction = null;

	/**
	 * Assigned only inside getView; getPanel derives the panel from it, so the panel is absent
	 * until the view has been built.
	 */
	private DefaultView view = null;

	/**
	 * Set when a model-opened or model-created event carries an SModel, and cleared on model
	 * close. Every method that delegates to it needs such an event to have arrived first.
	 */
	private CompartmentationUtils utils;

	/**
	 * Cleared by exit, so a later getInstance call builds a new plugin with new actions and a new
	 * view.
	 */
	private static CompartmentationPlugin instance = null;

	/**
	 * Per-user preferences node keyed by this class's package, created once in the constructor.
	 */
	private final Preferences preferences;

	public static final String LAST_USED_CLASSIFICATION = "last-used-classification";

	/**
	 * Returns the instance of the CompartmentationPlugin.
	 *
	 * @return the unique instance of the CompartmentationPlugin.
	 */
	public static CompartmentationPlugin getInstance()
	{
		// Created on the first call, or again after exit has cleared the reference.
		if (instance == null) {
			instance = new CompartmentationPlugin();
		}
		return instance;
	}

	private CompartmentationPlugin()
	{
		preferences = Preferences.userNodeForPackage(CompartmentationPlugin.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResourceBundle initResources(Locale locale)
	{
		// The locale argument is not used; the bundle comes from the plugin's registered resource
		// bundle.
		return PluginResourceBundles.COMPARTMENTATION_PLUGIN.getResources();
	}

	public Preferences getUserPref()
	{
		return preferences;
	}

	/**
	 * Gets a collection of all compartments in the product model.
	 *
	 * @return an array containing all the compartment instances.
	 */
	public SCompartment[] getAllCompartments()
	{
		Model model = ProductModelFactory.getInstance().getModel();
		if (model == null) {
			return new SCompartment[0];
		}

		// Compartments without a profile property are deleted here, so calling this getter can
		// change the model.
		SCompartment[] compartments = model.findAll(SCompartment.class);
		boolean removed = false;
		for (int j = 0; j < compartments.length; j++) {
			if (compartments[j].getProfileProperty() == null) {
				compartments[j].delete();
				removed = true;
			}
		}

		if (removed) {
			compartments = model.findAll(SCompartment.class);
		}

		// The model is queried again after the deletions, so deleted compartments do not appear in
		// the returned array.
		return model.findAll(SCompartment.class);
	}

	@Override
	public void exit()
	{
		// Only the singleton reference is cleared; actions, view and helper stay attached to this
		// instance.
		instance = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(PluginStateChangedEvent event)
	{
		// Only model-handling events coming from the product model handling plugin are handled;
		// events from other model-handling plugins fall through to no branch.
		if (event instanceof ModelHandlingPluginStateChangedEvent
				&& event.getPlugin() instanceof ProductModelHandlingPlugin) {

			ModelHandlingPluginStateChangedEvent changedEvent =
					(ModelHandlingPluginStateChangedEvent) event;

			// If a model was closed.
			if (changedEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
				// Skipped when getView has not yet run; the helper is still cleared in either
				// case.
				if (getPanel() != null) {
					getAddWallsAction().setEnabled(false);
					getRemoveWallsAction().setEnabled(false);
					getRemoveAction().setEnabled(false);
					getCompartmentationWizardAction().setEnabled(false);
					getVisualizeOtherTransparentAction().setEnabled(false);
					getAddToSelectionAction().setEnabled(false);
					getRemoveFromSelectionAction().setEnabled(false);
					getSetToSelectionAction().setEnabled(false);
					getPanel().update();
				}
				utils = null;
			} else if (changedEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED ||
					changedEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_CREATED) {
				// A model that is not an SModel leaves utils as it was.
				if (changedEvent.getModel() instanceof SModel) {
					SModel smodel = (SModel) changedEvent.getModel();
					Proxies proxies = smodel.getProxies();
					utils = new CompartmentationUtils(proxies);
				}
			}
		} else if (event instanceof Java3dPluginStateChangedEvent) {
			Java3dPluginStateChangedEvent changedEvent = (Java3dPluginStateChangedEvent) event;
			// Only the wizard and transparency actions are enabled here, and only when the view
			// exists and the compartmentation license is satisfied; the other actions keep their
			// current state.
			if (changedEvent.getType() == Java3dPluginStateChangedEvent.Type.GeometryDone
					&& getPanel() != null &&
					LicenseRequirement.COMPARTMENTATION.isSatisfied()) {
				getCompartmentationWizardAction().setEnabled(true);
				getVisualizeOtherTransparentAction().setEnabled(true);
				getPanel().update();
			}
		} else if (event instanceof CadPluginStateChangedEvent) {
			CadPluginStateChangedEvent changedEvent = (CadPluginStateChangedEvent) event;
			// A finished CAD import only refreshes the panel and changes no action state.
			if (changedEvent.getType() == CadPluginStateEventTypes.IMPORT_ENDED && getPanel() != null) {
				getPanel().update();
			}
		}
	}

	/**
	 * Gets the GUI view for the plugin.
	 *
	 * @return the GUI view.
	 */
	public DefaultView getView()
	{
		if (view == null) {
			// The view is built only once: panel, icon and a toolbar of three groups split by
			// separators (wizard and transparency, wall editing, selection).
			String viewName = getResources().getString("CompartmentationView.NAME");
			view = new DefaultView("COMPARTMENTATION_PLUGIN_VIEW", viewName, LicenseRequirement.FOR_ANY);
			ImageIcon treeIcon = Icons.getIcon(getResources().getString("CompartmentationView.SMALL_ICON"));
			view.setIcon(treeIcon);
			CompartmentationPluginPanel panel = new CompartmentationPluginPanel(this, view);
			String text = getResources().getString("CompartmentationView.NAME");
			DefaultViewToolBar toolBar = new DefaultViewToolBar(text);
			toolBar.add(getCompartmentationWizardAction());
			toolBar.add(getVisualizeOtherTransparentAction());
			toolBar.addSeparator();
			toolBar.add(getAddWallsAction());
			toolBar.add(getRemoveWallsAction());
			toolBar.add(getRemoveAction());
			toolBar.addSeparator();
			toolBar.add(getAddToSelectionAction());
			toolBar.add(getRemoveFromSelectionAction());
			toolBar.add(getSetToSelectionAction());
			view.setViewPanel(panel);
			view.setToolBar(toolBar);

			// The view is created with the FOR_ANY requirement, so it can appear without the
			// compartmentation license. Without that license every interactive component of the
			// panel and toolbar is disabled.
			if (!LicenseRequirement.COMPARTMENTATION.isSatisfied()) {
				UpsellComponentDisabler.disableInteractiveComponentsRecursively(panel);
				UpsellComponentDisabler.disableInteractiveComponentsRecursively(toolBar);
			}
		}

		return view;
	}

	public CompartmentationPluginPanel getPanel()
	{
		// This returns null until getView has run, because view is only assigned there.
		return view == null ? null : (CompartmentationPluginPanel) view.getViewPanel();
	}

	public AddWallsAction getAddWallsAction()
	{
		if (addWallsAction == null) {
			addWallsAction = new AddWallsAction(this);
		}

		return addWallsAction;
	}

	public RemoveWallsAction getRemoveWallsAction()
	{
		if (removeWallsAction == null) {
			removeWallsAction = new RemoveWallsAction(this);
		}
		return removeWallsAction;
	}

	public RemoveAction getRemoveAction()
	{
		if (removeAction == null) {
			removeAction = new RemoveAction(this);
		}

		return removeAction;
	}

	public RemoveFromSelectionAction getRemoveFromSelectionAction()
	{
		if (removeFromSelectionAction == null) {
			// The selection actions take their increment from the panel's current selection.
			// Remove uses Item objects, while add and set below use Entity objects. Each starts
			// disabled until something enables it.
			removeFromSelectionAction = new RemoveFromSelectionAction()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Collection getIncrement()
				{
					return getPanel().getSelectedUserObjects(Item.class);
				}
			};
			removeFromSelectionAction.setEnabled(false);
		}
		return removeFromSelectionAction;
	}

	public AddToSelectionAction getAddToSelectionAction()
	{
		if (addToSelectionAction == null) {
			addToSelectionAction = new AddToSelectionAction()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Collection getIncrement()
				{
					return getPanel().getSelectedUserObjects(Entity.class);
				}
			};
			addToSelectionAction.setEnabled(false);
		}
		return addToSelectionAction;
	}

	public SetToSelectionAction getSetToSelectionAction()
	{
		if (setToSelectionAction == null) {
			setToSelectionAction = new SetToSelectionAction()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Collection getIncrement()
				{
					return getPanel().getSelectedUserObjects(Entity.class);
				}
			};
			setToSelectionAction.setEnabled(false);
		}
		return setToSelectionAction;
	}

	public CompartmentationWizardAction getCompartmentationWizardAction()
	{
		if (compartmentationWizardAction == null) {
			compartmentationWizardAction = new CompartmentationWizardAction(this);
		}
		return compartmentationWizardAction;
	}

	public VisualizeOtherTransparentAction getVisualizeOtherTransparentAction()
	{
		if (visualizeOtherTransparentAction == null) {
			visualizeOtherTransparentAction = new VisualizeOtherTransparentAction(this);
		}

		return visualizeOtherTransparentAction;
	}

	/**
	 * Adds walls to compartment.
	 *
	 * @param compartment target compartment.
	 * @param selectedWalls list of walls.
	 */
	public void addWallsToCompartment(SCompartment compartment, Collection selectedWalls)
	{
		// The model check only guards the call; the walls themselves come from the caller.
		Model model = ProductModelFactory.getInstance().getModel();
		if (model == null) {
			return;
		}

		String title2 = getResources().getString("CompartmentationPlugin.UPDATING_COMPARTMENTS") + "...";

		// The monitor is handed to the helper for progress reporting and closed before the panel
		// refresh.
		TaskProgressMonitor pm = new TaskProgressMonitor(title2, 3);
		utils.extendCompartment(model, compartment, selectedWalls, pm);
		pm.close();
		getPanel().update();
		ProductModelHandlingPlugin.getInstance().setModelModified(true);
	}

	/**
	 * Removes walls from compartment.
	 *
	 * @param compartment target compartment.
	 * @param selectedWalls list of walls.
	 */
	public void removeWallsFromCompartment(SCompartment compartment, Collection selectedWalls)
	{
		Model model = ProductModelFactory.getInstance().getModel();
		if (model == null) {
			return;
		}

		String title2 = getResources().getString("CompartmentationPlugin.UPDATING_COMPARTMENTS") + "...";

		TaskProgressMonitor pm = new TaskProgressMonitor(title2, 3);
		// Mirrors addWallsToCompartment, except that the helper removes the walls from the
		// compartment instead of adding them.
		utils.shrinkCompartment(model, compartment, selectedWalls, pm);
		pm.close();
		getPanel().update();
		ProductModelHandlingPlugin.getInstance().setModelModified(true);
	}

	/**
	 * Create external walls based on given method.
	 *
	 * @param method method for selecting external walls.
	 */
	public void createExternalWalls(int method)
	{
		// Uses setExternal true and an empty result set, so every element found is marked
		// external.
		createExternalWalls(method, true, new HashSet());
	}

	/**
	 * Get walls surrounding the spaces.
	 *
	 * @param spaces a list of spaces.
	 * @param elements the walls that surround the spaces.
	 */
	public void getSurroundingWalls(Collection spaces, Set elements)
	{
		// Results are added to the caller's set, so a wall bordering several spaces is stored
		// once.
		utils.getSurroundingWalls(spaces, elements);
	}

	/**
	 * Get external walls.
	 *
	 * @param spaces spaces to check against.
	 * @param elements walls that are on the edges of the given spaces and which
	 *                 are <strong>not</strong> internal walls.
	 */
	public void getExternalWalls(Collection<SSpace> spaces, Set<SEntity> elements)
	{
		// Unlike the storey-based helper overload used in createExternalWalls, this works directly
		// from the given spaces.
		utils.getExternalWalls(spaces, elements);
	}

	/**
	 * Create external walls based on given method.
	 *
	 * @param method method for selecting external walls.
	 * @param setExternal should create external walls.
	 * @param resultElements elements.
	 */
	public void createExternalWalls(int method, boolean setExternal, HashSet resultElements)
	{
		// resultElements is both input and output. Elements already in it when the call starts are
		// marked external too when setExternal is true.
		Model model = ProductModelFactory.getInstance().getModel();
		if (model == null) {
			return;
		}

		HashSet selectedSpaces = new HashSet();
		switch (method) {
		case EMPTY_METHOD:
			break;
		case SELECTED_WALLS_METHOD:
			// Columns are collected with walls because both carry an IsExternal property.
			collectSelected(model, SWall.class, resultElements);
			collectSelected(model, SColumn.class, resultElements);
			break;
		case SELECTED_SPACES_METHOD:
			// Selected spaces are only used to find their surrounding walls; the spaces themselves
			// are not marked.
			collectSelected(model, SSpace.class, selectedSpaces);
			utils.getSurroundingWalls(selectedSpaces, resultElements);
			break;
		case ALL_WALLS_METHOD:
			utils.collectEntities(model, SWall.class, resultElements);
			utils.collectEntities(model, SColumn.class, resultElements);
			break;
		case ALL_SPACES_METHOD:
			// When the model has storeys, external walls are found through the storey-based helper
			// overload. With no storeys at all it falls back to every space in the model.
			List storeys = new ArrayList();
			utils.collectEntities(model, SBuildingStorey.class, storeys);
			if (!storeys.isEmpty()) {
				utils.getExternalWalls(model, storeys, resultElements);
			} else {
				utils.collectEntities(model, SSpace.class, selectedSpaces);
				utils.getExternalWalls(selectedSpaces, resultElements);
			}
			break;
		case NONE_METHOD:
		case CLASSIFICATION_METHOD:
		default:
			break;
		}

		// Each collected element is cast to SElement and written with direct set to true, updating
		// its typed IsExternal property. The panel refresh and modified flag happen only if at
		// least one element was found.
		if (setExternal && !resultElements.isEmpty()) {
			Iterator it = resultElements.iterator();
			while (it.hasNext()) {
				SElement wall = (SElement) it.next();
				setExternalElement(wall, true, true);
			}
			getPanel().update();
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
		}
	}

	/**
	 * Creates compartments.
	 *
	 * @param compartmentClass the class of compartments to be created.
	 * @param method the creation method.
	 *
	 * @return the created compartments.
	 */
	public SCompartment[] createCompartments(Class compartmentClass, int method)
	{
		// chooseModel may show a dialog; if the user cancels or no model qualifies, an empty array
		// is returned and nothing changes.
		Optional<SModel> opModel = chooseModel();
		if (opModel.isEmpty()) {
			return new SCompartment[0];
		}

		SModel model = opModel.get();

		SCompartment[] result;

		switch (method) {
		case NONE_METHOD:
		case EMPTY_METHOD:
		case CLASSIFICATION_METHOD:
		default:
			// Any method code not listed below, including unknown integers, creates a single empty
			// compartment of the requested class.
			SCompartment comp = (SCompartment) model.create(compartmentClass);
			getPanel().update();
			result = new SCompartment[] { comp };
			break;
		case SELECTED_WALLS_METHOD:
		case SELECTED_SPACES_METHOD:
		case ALL_WALLS_METHOD:
		case ALL_SPACES_METHOD:
			// Only the four wall and space methods reach addCompartments, so its default exception
			// is not hit from here.
			result = addCompartments(compartmentClass, method, model);
			break;
		}

		// An empty result from the helper leaves the model's modified flag untouched.
		if (result.length > 0) {
			getPanel().update();
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
		}

		return result;
	}

	/**
	 * Add compartments.
	 *
	 * @param compartmentClass compartment class to add.
	 * @param method method for selecting walls.
	 * @param model selected model.
	 *
	 * @return the compartments that were added.
	 */
	SCompartment[] addCompartments(Class compartmentClass, int method, SModel model)
	{
		// Unlike other methods here, the title is read through PluginResourceBundles rather than
		// getResources().
		String title = PluginResourceBundles.COMPARTMENTATION_PLUGIN.getString(
				"CompartmentationPlugin.CREATING_COMPARTMENTS")
				+ "...";
		HashSet allWalls = new HashSet();
		HashSet allSpaces = new HashSet();
		// True for the selection-based methods and false for the all-entities methods; the helper
		// receives it along with the collected walls.
		boolean selectedOnly;
		switch (method) {
		case SELECTED_WALLS_METHOD:
			selectedOnly = true;
			collectSelected(model, SWall.class, allWalls);
			collectSelected(model, SColumn.class, allWalls);
			break;
		case SELECTED_SPACES_METHOD:
			selectedOnly = true;
			collectSelected(model, SSpace.class, allSpaces);
			getSurroundingWalls(allSpaces, allWalls);
			break;
		case ALL_WALLS_METHOD:
			selectedOnly = false;
			utils.collectEntities(model, SWall.class, allWalls);
			utils.collectEntities(model, SColumn.class, allWalls);
			break;
		case ALL_SPACES_METHOD:
			selectedOnly = false;
			utils.collectEntities(model, SSpace.class, allSpaces);
			getSurroundingWalls(allSpaces, allWalls);
			break;
		default:
			// Method codes other than the four wall and space codes are rejected here.
			throw new IllegalArgumentException("Invalid method: " + method);
		}

		// The helper builds the compartments from the collected walls and columns and returns the
		// ones it created.
		return utils.addCompartmentWalls(model, allWalls, compartmentClass, selectedOnly, title);
	}

	/**
	 * Get selected elements.
	 *
	 * @param model product model.
	 * @param clazz entity class.
	 * @param resultElements the elements.
	 */
	void collectSelected(Model model, Class clazz, Set resultElements)
	{
		// The model is only checked for null. Selected objects are filtered by class alone, so the
		// set receives whatever in the global selection matches.
		if (model != null) {
			for (Object o : SelectionPlugin.getInstance().getSelection()) {
				if (clazz.isInstance(o)) {
					resultElements.add(o);
				}
			}
		}
	}

	/**
	 * Choose model.
	 *
	 * @return chosen model
	 */
	private Optional<SModel> chooseModel()
	{
		// With zero or one SModel no dialog appears and the single model is used without any
		// domain check.
		Model model = ProductModelFactory.getInstance().getModel();
		if (model == null) {
			return Optional.empty();
		}

		ArrayList modelList = new ArrayList();
		Enumeration modelEnum = model.getEntities(SModel.class, Utils.ACCEPT_ALL_FILTER, false);
		while (modelEnum.hasMoreElements()) {
			modelList.add(modelEnum.nextElement());
		}
		if (modelList.size() > 1) {
			// With several models only architecture-domain models are offered. Example: three
			// models of which two are architecture gives a two-entry chooser. Two models with none
			// in architecture leave an empty list and an empty result.
			modelList.removeIf((Predicate<SModel>) model1 -> model1.getDomain() != BuildingIndustryDomains.ARCHITECTURE);
			if (!modelList.isEmpty()) {
				String[] modelStringArray = new String[modelList.size()];
				int i = 0;
				for (SModel m : (ArrayList<SModel>) modelList) {
					modelStringArray[i++] = m.getDisplayName();
				}
				// The combo strings are built in list order, so the selected index maps straight
				// back to modelList.
				JComboBox combo = new JComboBox(modelStringArray);
				int returnValue = JOptionPane.showConfirmDialog(
						Application.getApplication().getFrame(), combo,
						res.getString("CompartmentationPlugin.CHOOSE_MODEL"),
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

				// Cancelling returns no model, which stops compartment creation.
				if (returnValue == JOptionPane.OK_OPTION) {
					SModel selectedModel = (SModel) modelList.get(combo.getSelectedIndex());
					modelList.clear();
					modelList.add(selectedModel);
				} else {
					return Optional.empty();
				}
			}
		}
		if (!modelList.isEmpty()) {
			return Optional.of((SModel) modelList.get(0));
		}

		return Optional.empty();
	}

	/**
	 * Returns the compartments that intersect with the given component.
	 *
	 * @param component the component.
	 * @param compartmentClass the compartment class.
	 * @param acceptanceDifference the acceptance difference.
	 *
	 * @return the intersecting compartments.
	 * @param <T> the type of compartment.
	 */
	public <T extends SCompartment> Collection<T> getIntersectionCompartments(IComponent component,
			Class<T> compartmentClass, double acceptanceDifference)
	{
		// Pure delegation; it relies on the helper existing, which needs a model-opened or
		// model-created event first.
		return utils.getIntersectionCompartments(component, compartmentClass, acceptanceDifference);
	}

	/**
	 * Check if <code>element</code> is external or not.
	 *
	 * @param element wall or column.
	 *
	 * @return true if <code>element</code> is external; false otherwise.
	 */
	public static boolean isExternalElement(SElement element)
	{
		// Elements that are neither walls nor columns always report false.
		if (element instanceof SWall) {
			return ((SWall) element).getIsExternalProperty().getBooleanValue();
		} else if (element instanceof SColumn) {
			return ((SColumn) element).getIsExternalProperty().getBooleanValue();
		}
		return false;
	}

	/**
	 * Set <code>value</code> as the <code>IsExternal</code> value for the <code>element</code>.
	 *
	 * @param element wall or column.
	 * @param value value to set.
	 * @param direct update direct or not.
	 */
	public static void setExternalElement(SElement element, boolean value, boolean direct)
	{
		// Direct mode writes the typed IsExternal property and does nothing for other element
		// types. Non-direct mode writes IsExternal into the common property set instead.
		if (direct) {
			if (element instanceof SWall) {
				((SWall) element).getIsExternalProperty().setValue(value, true);
			} else if (element instanceof SColumn) {
				((SColumn) element).getIsExternalProperty().setValue(value, true);
			}
		} else {
			// Any element that is not a column, walls or otherwise, uses the wall property set
			// name.
			String extensionName = element instanceof SColumn ? "Pset_ColumnCommon" : "Pset_WallCommon";
			IProperty extension = element.getExtensionProperty(extensionName);
			// The property set is created and attached when missing, so the value is always
			// written in that case.
			if (extension == null) {
				extension = new PropertySet(element);
				element.addExtensionProperty(extensionName, (PropertySet) extension);
			}
			// If an extension with that name exists but is not a PropertySet, nothing is written.
			if (extension instanceof PropertySet) {
				((PropertySet) extension).setValue("IsExternal", BooleanProperty.class, value, true);
			}
		}
	}

	/***
	 * Check if <code>element</code> is fire element or not.
	 *
	 * @param element wall or column.
	 *
	 * @return true if <code>element</code> is fire element; false otherwise.
	 */
	public static boolean isFireElement(SElement element)
	{
		// Reads the Compartmentation flag from the common property set; a missing set, or a
		// property that is missing or not boolean, yields false.
		String extensionName = element instanceof SColumn ?
				"Pset_ColumnCommon" : "Pset_WallCommon";
		IProperty extension = element.getExtensionProperty(extensionName);
		if (extension instanceof PropertySet) {
			Property property = ((PropertySet) extension).getProperty("Compartmentation");
			if (property instanceof BooleanProperty) {
				return ((BooleanProperty) property).getBooleanValue();
			}
		}
		return false;
	}

	/**
	 * Set or unset <code>element</code> as fire element.
	 *
	 * @param element wall or column.
	 * @param value value to set.
	 */
	public static void setFireElement(SElement element, boolean value)
	{
		String extensionName = element instanceof SColumn ?
				"Pset_ColumnCommon" : "Pset_WallCommon";
		IProperty extension = element.getExtensionProperty(extensionName);
		// The same lookup-or-create step as in setExternalElement, so the first flag written
		// creates the set and the next one reuses it.
		if (extension == null) {
			extension = new PropertySet(element);
			element.addExtensionProperty(extensionName, (PropertySet) extension);
		}
		if (extension instanceof PropertySet) {
			((PropertySet) extension).setValue("Compartmentation", BooleanProperty.class, value, true);
		}
	}

	/**
	 * Get classifications that accept or contain walls.
	 *
	 * @return classifications that accept or contain walls.
	 */
	public static ArrayList<Classification> getWallClassifications()
	{
		// A classification qualifies when its class list contains Entity or SWall itself;
		// Arrays.asList contains compares with equals, so subclasses of those classes are not
		// matched.
		ArrayList classifications = new ArrayList();
		for (Classification classification : ClassificationPlugin.getInstance().getClassifications()) {
			List clazzes = Arrays.asList(classification.getClasses());
			if (clazzes.contains(Entity.class) || clazzes.contains(SWall.class)) {
				classifications.add(classification);
			}
		}
		return classifications;
	}

}
