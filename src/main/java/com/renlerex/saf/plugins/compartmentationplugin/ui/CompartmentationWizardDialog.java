/*
 * Modal wizard that asks which kind of element to create (external walls or one of three
 * compartment types) and which method picks its source elements, then runs the creation on a
 * background worker. The constructor puts the buttons into a type group and a method group and
 * picks the defaults. Each time the dialog is shown, refreshButtonStates counts walls, columns and
 * spaces in the model and in the current selection, enables only the usable methods and moves an
 * unusable choice to the next fallback. Pressing OK calls runWizard, which turns the two choices
 * into a compartment class and a method code for the plugin. It may first open a classification
 * dialog and replace the selection with the elements it finds.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SGrossAreaCompartment;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSecureCompartment;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPluginTask;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

@ExtensionInterface
public class CompartmentationWizardDialog
	extends OkCancelDialog {

	/**
	 * Shared plugin instance, used for localized strings, the wizard action and the creation
	 * calls.
	 */
	private final CompartmentationPlugin plugin = CompartmentationPlugin.getInstance();
	private static final long serialVersionUID = 1L;

	/**
	 * Each radio button is created lazily by its getter, so every use goes through the getter and
	 * never reads these fields directly.
	 */
	private JRadioButton grossAreaRadioButton = null;
	private JRadioButton fireCompartmentRadioButton = null;
	private JRadioButton allWallsRadioButton = null;
	private JRadioButton selectedWallsRadioButton = null;
	private JRadioButton classificationRadioButton = null;
	private JRadioButton emptyRadioButton = null;
	private JRadioButton allSpacesRadioButton = null;
	private JRadioButton selectedSpacesRadioButton = null;
	private JRadioButton secureCompartmentRadioButton = null;
	private JRadioButton externalWallRadioButton = null;
	/**
	 * Label texts cached on first use; refreshButtonStates builds the two "selected" button labels
	 * from them on each show.
	 */
	private String selectedSpacesString = null;
	private String selectedWallsString = null;
	private String selectedString = null;

	private JPanel typePanel = null;

	private JPanel methodPanel = null;

	/**
	 * The title comes from the plugin resources because the instance field plugin is not yet set
	 * while the super constructor runs.
	 */
	public CompartmentationWizardDialog() {
		super(CompartmentationPlugin.getInstance().getString("CompartmentationWizardDialog.NAME"));
		// Grouping makes the six method buttons mutually exclusive, which the if-else chain in
		// runWizard relies on.
		ButtonGroup methodGroup = new ButtonGroup();
		methodGroup.add(getClassificationRadioButton());
		methodGroup.add(getAllWallsRadioButton());
		methodGroup.add(getAllSpacesRadioButton());
		methodGroup.add(getSelectedWallsRadioButton());
		methodGroup.add(getSelectedSpacesRadioButton());
		methodGroup.add(getEmptyRadioButton());

		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(getExternalWallRadioButton());
		typeGroup.add(getGrossAreaRadioButton());
		typeGroup.add(getFireCompartmentRadioButton());
		typeGroup.add(getSecureCompartmentRadioButton());

		// Defaults are external walls and classification; refreshButtonStates may move the method
		// choice later if classification is not usable.
		getExternalWallRadioButton().setSelected(true);
		getClassificationRadioButton().setSelected(true);

		// Called only after the groups and default selections are in place.
		initialize();
	}

	@Override
	protected JComponent getCustomComponent() {

		// Stacks the type panel above the method panel and lets the method panel take all extra
		// height.
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);

		// GridBagLayout copies the constraints when a component is added, so changing gbc
		// afterwards for the second row leaves the first row's layout as it was.
		mainPanel.add(getTypePanel(), gbc);

		gbc.gridy = 1;
		// Changes the Insets object inside gbc, giving a 10 pixel gap between the two panels.
		gbc.insets.top = 10;
		gbc.weighty = 1.0;
		mainPanel.add(getMethodPanel(), gbc);

		return mainPanel;

	}

	/**
	 * Runs the wizard from the current radio choices after the base OK handling.
	 */
	@Override
	protected void okPressed() {
		super.okPressed();
		runWizard();
	}

	/**
	 * Builds the type panel once with one button per row. Only the last row gets vertical weight
	 * and a bottom inset, so the rows stay packed at the top with padding under the last one.
	 */
	private JPanel getTypePanel() {
		if (typePanel == null) {
			typePanel = new JPanel(new GridBagLayout());

			String borderName = plugin.getString("CompartmentationWizardDialog.TYPE");
			typePanel.setBorder(BorderFactory.createTitledBorder(borderName));

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(10, 10, 0, 10);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;

			typePanel.add(getExternalWallRadioButton(), gbc);
			// The shared constraints are reused, and each increment moves the next button down one
			// row.
			gbc.gridy++;
			typePanel.add(getGrossAreaRadioButton(), gbc);
			gbc.gridy++;
			typePanel.add(getFireCompartmentRadioButton(), gbc);
			gbc.gridy++;
			gbc.weighty = 1.0;
			gbc.insets.bottom = 10;
			typePanel.add(getSecureCompartmentRadioButton(), gbc);

		}

		return typePanel;
	}

	/**
	 * Builds the method panel once, laid out like the type panel: one button per row, with the
	 * last row taking the extra height and the bottom padding.
	 */
	private JPanel getMethodPanel() {
		if (methodPanel == null) {

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(10, 10, 0, 10);

			methodPanel = new JPanel(new GridBagLayout());

			String borderName = plugin.getString("CompartmentationWizardDialog.METHOD");
			methodPanel.setBorder(BorderFactory.createTitledBorder(borderName));

			methodPanel.add(getClassificationRadioButton(), gbc);
			gbc.gridy++;
			methodPanel.add(getAllWallsRadioButton(), gbc);
			gbc.gridy++;
			methodPanel.add(getAllSpacesRadioButton(), gbc);
			gbc.gridy++;
			methodPanel.add(getSelectedWallsRadioButton(), gbc);
			gbc.gridy++;
			methodPanel.add(getSelectedSpacesRadioButton(), gbc);
			gbc.gridy++;
			gbc.weighty = 1.0;
			gbc.insets.bottom = 10;
			methodPanel.add(getEmptyRadioButton(), gbc);
		}
		return methodPanel;
	}

	/**
	 * Enables each method only when it has something to work on, and relabels the two "selected"
	 * buttons with current counts. Fallbacks cascade in this order: classification to selected
	 * walls to all walls to empty, and selected spaces to all spaces to empty. Example: with no
	 * wall classifications, nothing selected and 5 walls in the model, classification moves to
	 * selected walls, then to all walls, and it stays there. With 0 walls it would end at empty.
	 */
	private void refreshButtonStates() {

		Model model = ProductModelFactory.getInstance().getModel();

		// Columns count together with walls, both for the model total and for the selection count.
		int modelWallCount = model == null ? 0 : model.getComponentCount(SWall.class, true)
				+ model.getComponentCount(SColumn.class, true);
		int selectedWallCount = countSelectedOfType(model, SWall.class)
				+ countSelectedOfType(model, SColumn.class);

		JRadioButton selectedWallsButton = getSelectedWallsRadioButton();
		JRadioButton allWallsButton = getAllWallsRadioButton();

		allWallsButton.setEnabled(modelWallCount > 0);
		selectedWallsButton.setEnabled(selectedWallCount > 0);
		// The label is rebuilt from the cached base text each time, for example "<selected walls
		// text> (<selected text>: 3)", so the counts do not pile up.
		selectedWallsButton
				.setText(getSelectedWallsText() + " (" + getSelectedText() + ": " + selectedWallCount + ")");

		int classificationCount = CompartmentationPlugin.getWallClassifications().size();
		getClassificationRadioButton().setEnabled(classificationCount > 0);

		// These checks run in sequence so one fallback can feed the next; reordering them would
		// leave a disabled button selected.
		if (classificationCount == 0 && getClassificationRadioButton().isSelected()) {
			selectedWallsButton.setSelected(true);
		}

		if (selectedWallCount == 0 && selectedWallsButton.isSelected()) {
			allWallsButton.setSelected(true);
		}

		if (modelWallCount == 0 && allWallsButton.isSelected()) {
			getEmptyRadioButton().setSelected(true);
		}

		// The space checks repeat the wall logic, except that spaces have no classification step.
		int modelSpaceCount = model == null ? 0 : model.getComponentCount(SSpace.class, true);
		int selectedSpaceCount = countSelectedOfType(model, SSpace.class);

		JRadioButton selectedSpacesButton = getSelectedSpacesRadioButton();
		JRadioButton allSpacesButton = getAllSpacesRadioButton();

		allSpacesButton.setEnabled(modelSpaceCount > 0);
		selectedSpacesButton.setEnabled(selectedSpaceCount > 0);
		selectedSpacesButton
				.setText(getSelectedSpacesText() + " (" + getSelectedText() + ": " + selectedSpaceCount + ")");

		if (selectedSpaceCount == 0 && selectedSpacesButton.isSelected()) {
			allSpacesButton.setSelected(true);
		}

		if (modelSpaceCount == 0 && allSpacesButton.isSelected()) {
			getEmptyRadioButton().setSelected(true);
		}

	}

	/**
	 * Counts selected objects that are instances of type, subclasses included. When no model is
	 * open it returns 0 whatever the selection holds.
	 */
	private int countSelectedOfType(Model model, Class<?> type) {
		int result = 0;

		if (model == null) {
			return result;
		}

		Collection selection = SelectionPlugin.getInstance().getSelection();
		for (Object o : selection) {
			if (type.isInstance(o)) {
				result++;
			}
		}

		return result;
	}

	/**
	 * Adds to the given set every element of the current model that the plugin reports as
	 * external. The set ignores elements already added from the classification result.
	 */
	private void addExternalElements(HashSet<SElement> selectedElements) {
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model != null) {
			Enumeration entities = model.getEntities(SElement.class);
			while (entities.hasMoreElements()) {
				SElement element = (SElement) entities.nextElement();
				if (CompartmentationPlugin.isExternalElement(element)) {
					selectedElements.add(element);
				}
			}
		}
	}

	/**
	 * Maps the type choice to a compartment class, where null stands for external walls, and a
	 * label prefix for the classification dialog. It then maps the method choice to a plugin
	 * action code and, unless that code is NONE_METHOD, starts a worker that does the creation off
	 * the event thread.
	 */
	private void runWizard() {
		// Final because the anonymous worker below captures it.
		final Class compartmentType;

		String compartmentPrefix;
		String dialogType;

		if (getGrossAreaRadioButton().isSelected()) {

			compartmentType = SGrossAreaCompartment.class;
			compartmentPrefix = getGrossAreaRadioButton().getText();
			dialogType = plugin.getString("ClassificationDialog.GrossArea");

		} else if (getFireCompartmentRadioButton().isSelected()) {

			compartmentType = SFireCompartment.class;
			compartmentPrefix = getFireCompartmentRadioButton().getText();
			dialogType = plugin.getString("ClassificationDialog.FireCompartments");

		} else if (getSecureCompartmentRadioButton().isSelected()) {

			compartmentType = SSecureCompartment.class;
			compartmentPrefix = getSecureCompartmentRadioButton().getText();
			dialogType = plugin.getString("ClassificationDialog.SecurityCompartments");

		} else {

			// Null marks external walls. The worker checks the external wall button to choose
			// createExternalWalls, so createCompartments never gets this null.
			compartmentType = null;
			compartmentPrefix = getExternalWallRadioButton().getText();
			dialogType = plugin.getString("ClassificationDialog.ExternalWalls");

		}

		// Action codes passed to the plugin; NONE_METHOD means nothing is run
		final int actionType;

		if (getClassificationRadioButton().isSelected()) {

			// The dialog's button is read right after setVisible returns, so the matching elements
			// come from the run the user just confirmed.
			ClassificationDialog classificationDialog = new ClassificationDialog(compartmentPrefix, dialogType);
			Ui.centerInContainer(classificationDialog, Application.getApplication().getFrame());
			classificationDialog.setVisible(true);

			// Any other result of the classification dialog leaves actionType at NONE_METHOD, so
			// no worker is started.
			if (classificationDialog.getButton() == OkCancelDialog.OK_BUTTON) {

				SElement[] elements = classificationDialog.getMatchingElements();
				HashSet selectedElements = new HashSet();
				Collections.addAll(selectedElements, elements);

				// Compartments also include all external elements in the model
				if (compartmentType != null) {
					addExternalElements(selectedElements);
				}

				if (selectedElements.size() > 0) {

					// The classification result replaces the global selection, so from here the
					// run uses the same code as "selected walls".
					SelectionPlugin.getInstance().setSelection(selectedElements);
					actionType = CompartmentationPlugin.SELECTED_WALLS_METHOD;

				} else {

					actionType = CompartmentationPlugin.NONE_METHOD;
				}

			} else {

				actionType = CompartmentationPlugin.NONE_METHOD;
			}

		} else if (getAllWallsRadioButton().isSelected()) {

			actionType = CompartmentationPlugin.ALL_WALLS_METHOD;

		} else if (getAllSpacesRadioButton().isSelected()) {

			actionType = CompartmentationPlugin.ALL_SPACES_METHOD;

		} else if (getSelectedWallsRadioButton().isSelected()) {

			actionType = CompartmentationPlugin.SELECTED_WALLS_METHOD;

		} else if (getSelectedSpacesRadioButton().isSelected()) {

			actionType = CompartmentationPlugin.SELECTED_SPACES_METHOD;

		} else {

			// empty creation
			actionType = CompartmentationPlugin.EMPTY_METHOD;
		}

		SwingWorker compartmentationWizardWorker = new SwingWorker("Compartmentation wizard") {

			@Override
			public Object construct() {

				try {
					// The wizard action stays disabled while the worker runs, and the finally
					// block turns it back on even if creation throws.
					plugin.getCompartmentationWizardAction().setEnabled(false);
					if (getExternalWallRadioButton().isSelected()) {
						plugin.createExternalWalls(actionType);
					} else {
						plugin.createCompartments(compartmentType, actionType);
					}
				} finally {
					plugin.getCompartmentationWizardAction().setEnabled(true);
				}

				return null;
			}
		};

		// The worker is always built, but it is only started for a code other than NONE_METHOD.
		if (actionType != CompartmentationPlugin.NONE_METHOD) {
			compartmentationWizardWorker.start();
		}
	}

	/**
	 * Refreshing before pack keeps button states and counts current for every showing, and pack
	 * sizes the dialog to the new, possibly longer labels.
	 */
	@Override
	public void setVisible(boolean flag) {
		if (flag) {
			refreshButtonStates();
			pack();
		}

		super.setVisible(flag);
	}

	/**
	 * Lazily creates the gross area button with its localized label. Like all the radio buttons
	 * here, it cannot take keyboard focus.
	 */
	private JRadioButton getGrossAreaRadioButton() {
		if (grossAreaRadioButton == null) {
			grossAreaRadioButton = new JRadioButton();
			grossAreaRadioButton.setText(plugin.getString("CompartmentationWizardDialog.GROSS_AREA"));
			grossAreaRadioButton.setFocusable(false);
		}
		return grossAreaRadioButton;
	}

	/**
	 * Sets the enabled state of all four type buttons from enable, then selects and enables the
	 * one matching type. Example: FireCompartment with enable false leaves only the fire
	 * compartment button usable and selected. A type without a branch here, secure compartments
	 * included, changes only the enabled states.
	 */
	public void forceRadioButtonSelection(CompartmentationPluginTask.Type type, boolean enable) {
		getExternalWallRadioButton().setEnabled(enable);
		getFireCompartmentRadioButton().setEnabled(enable);
		getGrossAreaRadioButton().setEnabled(enable);
		getSecureCompartmentRadioButton().setEnabled(enable);

		if (type == CompartmentationPluginTask.Type.BuildingEnvelope) {
			getExternalWallRadioButton().setSelected(true);
			getExternalWallRadioButton().setEnabled(true);
		} else if (type == CompartmentationPluginTask.Type.FireCompartment) {
			getFireCompartmentRadioButton().setSelected(true);
			getFireCompartmentRadioButton().setEnabled(true);
		} else if (type == CompartmentationPluginTask.Type.GrossAreaCompartment) {
			getGrossAreaRadioButton().setSelected(true);
			getGrossAreaRadioButton().setEnabled(true);
		}
	}

	private JRadioButton getFireCompartmentRadioButton() {
		if (fireCompartmentRadioButton == null) {
			fireCompartmentRadioButton = new JRadioButton();
			fireCompartmentRadioButton.setText(
					plugin.getString("CompartmentationWizardDialog.FIRE_COMPARTMENT"));
			fireCompartmentRadioButton.setFocusable(false);
		}
		return fireCompartmentRadioButton;
	}

	private JRadioButton getSecureCompartmentRadioButton() {
		if (secureCompartmentRadioButton == null) {
			secureCompartmentRadioButton = new JRadioButton();
			secureCompartmentRadioButton.setText(
					plugin.getString("CompartmentationWizardDialog.SECURE_COMPARTMENT"));
			secureCompartmentRadioButton.setFocusable(false);
		}
		return secureCompartmentRadioButton;
	}

	private JRadioButton getExternalWallRadioButton() {
		if (externalWallRadioButton == null) {
			externalWallRadioButton = new JRadioButton();
			externalWallRadioButton.setText(
					plugin.getString("CompartmentationPluginPanel.EXTERNAL_WALLS"));
			externalWallRadioButton.setFocusable(false);
		}
		return externalWallRadioButton;
	}

	private JRadioButton getAllWallsRadioButton() {
		if (allWallsRadioButton == null) {
			allWallsRadioButton = new JRadioButton();
			allWallsRadioButton.setText(plugin.getString("CompartmentationWizardDialog.USE_ALL_WALLS"));
			allWallsRadioButton.setFocusable(false);
		}
		return allWallsRadioButton;
	}

	/**
	 * The label set here has no count; refreshButtonStates adds the count each time the dialog is
	 * shown.
	 */
	private JRadioButton getSelectedWallsRadioButton() {
		if (selectedWallsRadioButton == null) {
			selectedWallsRadioButton = new JRadioButton();
			selectedWallsRadioButton.setText(getSelectedWallsText());
			selectedWallsRadioButton.setFocusable(false);
		}
		return selectedWallsRadioButton;
	}

	private JRadioButton getClassificationRadioButton() {
		if (classificationRadioButton == null) {
			classificationRadioButton = new JRadioButton();
			classificationRadioButton.setText(
					plugin.getString("CompartmentationWizardDialog.USE_CLASSIFICATION"));
			classificationRadioButton.setFocusable(false);
		}
		return classificationRadioButton;
	}

	private JRadioButton getEmptyRadioButton() {
		if (emptyRadioButton == null) {
			emptyRadioButton = new JRadioButton();
			emptyRadioButton.setText(plugin.getString("CompartmentationWizardDialog.CREATE_EMPTY"));
			emptyRadioButton.setFocusable(false);
		}
		return emptyRadioButton;
	}

	private JRadioButton getAllSpacesRadioButton() {
		if (allSpacesRadioButton == null) {
			allSpacesRadioButton = new JRadioButton();
			allSpacesRadioButton.setText(plugin.getString("CompartmentationWizardDialog.USE_ALL_SPACES"));
			allSpacesRadioButton.setFocusable(false);
		}
		return allSpacesRadioButton;
	}

	/**
	 * Like the selected walls button, the count suffix is added only by refreshButtonStates.
	 */
	private JRadioButton getSelectedSpacesRadioButton() {
		if (selectedSpacesRadioButton == null) {
			selectedSpacesRadioButton = new JRadioButton();
			selectedSpacesRadioButton.setText(getSelectedSpacesText());
			selectedSpacesRadioButton.setFocusable(false);
		}
		return selectedSpacesRadioButton;
	}

	/**
	 * The three text getters look up a resource string once and return the cached value
	 * afterwards.
	 */
	private String getSelectedSpacesText() {
		if (selectedSpacesString == null) {
			selectedSpacesString = plugin.getString("CompartmentationWizardDialog.USE_SELECTED_SPACES");
		}
		return selectedSpacesString;
	}

	private String getSelectedWallsText() {
		if (selectedWallsString == null) {
			selectedWallsString = plugin.getString("CompartmentationWizardDialog.USE_SELECTED_WALLS");
		}
		return selectedWallsString;
	}

	private String getSelectedText() {
		if (selectedString == null) {
			selectedString = plugin.getString("CompartmentationWizardDialog.SELECTED");
		}
		return selectedString;

	}

}
