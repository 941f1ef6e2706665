/*
 * The panel shows one toggle button per responsibility and per label and writes button toggles
 * back onto the selected problems. setProblemStateInterface stores the selection and rebuilds both
 * rows from the union of the coordination values and the values found on the selected problems.
 * Each add or remove method rewrites the coordination of every selected problem's source problem,
 * marks it modified, propagates it and then rebuilds the rows and notifies listeners. During a
 * rebuild, button state is set with eventful switched off so that programmatic selection does not
 * call back into the add and remove methods.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.presentationplugin.OfflineCoordinationValues;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.smc.api.bcflive.BCFCoordinationValues;
import com.renlerex.smc.api.internal.listeners.SlideModifiedListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * Panel which displays all responsibility and label tags as toggle buttons.
 *
 * If there are multiple slides selected, only those toggle buttons whose value is shared by all of the
 * selected slides are drawn with an outline.
 *
 */
@ExtensionInterface
public class ResponsibilitiesAndLabelsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Both add buttons are re-appended after the toggle buttons on every rebuild, so they stay at
	 * the end of their row.
	 */
	private ToolBarButton addResponsibilityButton;
	private ToolBarButton addLabelsButton;
	/**
	 * Current selection; the rebuild methods skip null entries, but psis.length still counts them
	 * when deciding whether a value is shared by all.
	 */
	private ProblemStateInterface[] psis;
	/**
	 * Maps a responsibility text to its button; buttons are reused across rebuilds and dropped
	 * once their text leaves the displayed union.
	 */
	private HashMap<String, TextToggleButton> responsibilityButtons;
	private HashMap<String, TextToggleButton> labelButtons;
	@VisibleForTesting
	JPanel responsibilityPanel;
	@VisibleForTesting
	JPanel labelsPanel;
	/**
	 * When true, offline coordination values are used and the add buttons' visibility is left
	 * unchanged.
	 */
	private boolean unitTestEnv;

	/**
	 * Stacks the responsibility row, a separator and the label row vertically, and binds both add
	 * actions so their key strokes work anywhere in the focused window.
	 */
	public ResponsibilitiesAndLabelsPanel() {
		super();
		addResponsibilityButton = new ToolBarButton(new AddPartyAction(this));
		addResponsibilityButton.setFocusable(true);
		responsibilityButtons = new HashMap<String, TextToggleButton>();
		addLabelsButton = new ToolBarButton(new AddLabelAction(this));
		addLabelsButton.setFocusable(true);
		labelButtons = new HashMap<String, TextToggleButton>();
		responsibilityPanel = new JPanel();
		labelsPanel = new JPanel();

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		add(responsibilityPanel);
		JSeparator separator = new JSeparator();
		separator.setBackground(Colors.getColor("View.border.color"));
		add(separator);
		add(labelsPanel);

		Ui.mapAction(this, addLabelsButton.getAction(), JComponent.WHEN_IN_FOCUSED_WINDOW);
		Ui.mapAction(this, addResponsibilityButton.getAction(), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Test variant: the add buttons get no actions and only labelsPanel is added to this panel,
	 * though both rows are still rebuilt.
	 */
	public ResponsibilitiesAndLabelsPanel(boolean unitTestEnv) {
		this.unitTestEnv = unitTestEnv;
		addResponsibilityButton = new ToolBarButton();
		addResponsibilityButton.setFocusable(true);
		responsibilityButtons = new HashMap<String, TextToggleButton>();
		addLabelsButton = new ToolBarButton();
		addLabelsButton.setFocusable(true);
		labelButtons = new HashMap<String, TextToggleButton>();
		responsibilityPanel = new JPanel();
		labelsPanel = new JPanel();
		add(labelsPanel);
	}

	/**
	 * Must be called before any add or remove method, because those iterate psis directly.
	 */
	public void setProblemStateInterface(ProblemStateInterface[] psis) {
		this.psis = psis;
		refreshPanels();
	}

	private void refreshPanels() {
		updateResponsibilityButtons();
		updateLabelButtons();
	}

	/**
	 * Rebuilds the label row from scratch, preserving existing buttons, ordering them
	 * alphabetically and computing their selected and outlined states from how many selected
	 * problems carry each label.
	 */
	private void updateLabelButtons() {
		PresentationUtils.updateAllLabels();
		// Offline values are the default; outside tests they are replaced by the plugin's values,
		// which also decide whether free-text labels may be added.
		BCFCoordinationValues cv = new OfflineCoordinationValues();

		if (!unitTestEnv) {
			cv = PresentationPlugin.getInstance().getBcfCoordinationValues();
			addLabelsButton.setVisible(cv.isAllowAnyLabel());
		}

		// Count the labels of all selected problems
		HashMultiset<String> labelIntersectionSet = HashMultiset.create();
		// The multiset counts, per label, how many selected problems carry it; for example, with
		// three problems and "A" on two of them, count("A") is 2.
		for (ProblemStateInterface psi : psis) {
			if (psi == null) {
				continue;
			}
			labelIntersectionSet.addAll(Problem.getSourceProblem(psi).getCoordination().getLabels());
		}

		// A TreeSet keeps the buttons in sorted order; if cv is null the union stays empty and no
		// label buttons are shown at all.
		Set<String> labelUnion = new TreeSet<>();
		if (cv != null) {
			labelUnion = new TreeSet<>(cv.getLabels());
			labelUnion.addAll(labelIntersectionSet);
		}

		labelsPanel.removeAll();
		labelsPanel.setLayout(new WrapLayout(FlowLayout.LEFT, 4, 4));
		// Deselecting with eventful off resets every button without triggering addLabel or
		// removeLabel through the item listener.
		for (TextToggleButton button : labelButtons.values()) {
			button.eventful = false;
			button.setSelected(false);
			button.eventful = true;
		}

		// Discards buttons whose label is neither configured nor present on any selected problem.
		Iterator<Map.Entry<String, TextToggleButton>> it = labelButtons.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, TextToggleButton> entry = it.next();
			if (!labelUnion.contains(entry.getKey())) {
				remove(entry.getValue());
				it.remove();
			}
		}

		for (String label : labelUnion) {
			// Empty labels get no button.
			if (label == null || label.isEmpty()) {
				continue;
			}

			TextToggleButton button = labelButtons.get(label);
			// A label seen for the first time gets a new button, which is cached so later rebuilds
			// reuse it.
			if (button == null) {
				button = new LabelToggleButton(label, false, false);
				labelButtons.put(label, button);
				labelsPanel.add(button);
				button.requestFocus();
			} else {
				labelsPanel.add(button);
			}

			// Selected means at least one selected problem carries the label.
			button.eventful = false;
			if (labelIntersectionSet.contains(label)) {
				button.setSelected(true);
			} else {
				button.setSelected(false);
			}
			button.eventful = true;

			// Outlined only when every entry of psis carries it; with three problems and count 2
			// the button is selected but drawn without a border.
			if (labelIntersectionSet.count(label) == psis.length) {
				button.setCompletelySelected(true);
			} else {
				button.setCompletelySelected(false);
			}
		}

		labelsPanel.add(addLabelsButton);
		labelsPanel.revalidate();
		labelsPanel.repaint();
	}

	/**
	 * Same rebuild as for labels, applied to responsibilities; unlike labels, empty values are not
	 * skipped here.
	 */
	private void updateResponsibilityButtons() {
		// ---------- Updating the responsibility panel -----------
		PresentationUtils.updateAllResponsibilities();
		BCFCoordinationValues cv = new OfflineCoordinationValues();

		if (!unitTestEnv) {
			cv = PresentationPlugin.getInstance().getBcfCoordinationValues();
			addResponsibilityButton.setVisible(cv.isAllowAnyUserID());
		}

		// Count the parties of all selected problems
		HashMultiset<String> partyIntersectionSet = HashMultiset.create();
		for (ProblemStateInterface psi : psis) {
			if (psi == null) {
				continue;
			}
			partyIntersectionSet.addAll(Problem.getSourceProblem(psi).getCoordination().getResponsibilities());
		}

		Set<String> partyUnion = new TreeSet<>();
		if (cv != null) {
			partyUnion = new TreeSet<>(cv.getUserIDs());
			partyUnion.addAll(partyIntersectionSet);
		}

		responsibilityPanel.removeAll();
		responsibilityPanel.setLayout(new WrapLayout(FlowLayout.LEFT, 4, 4));
		for (TextToggleButton button : responsibilityButtons.values()) {
			button.eventful = false;
			button.setSelected(false);
			button.eventful = true;
		}

		Iterator<Map.Entry<String, TextToggleButton>> it = responsibilityButtons.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, TextToggleButton> entry = it.next();
			if (!partyUnion.contains(entry.getKey())) {
				remove(entry.getValue());
				it.remove();
			}
		}

		for (String responsibility : partyUnion) {
			TextToggleButton button = responsibilityButtons.get(responsibility);
			if (button == null) {
				button = new ResponsibilityToggleButton(responsibility, false, false);
				responsibilityButtons.put(responsibility, button);
				responsibilityPanel.add(button);
				button.requestFocus();
			} else {
				responsibilityPanel.add(button);
			}

			button.eventful = false;
			if (partyIntersectionSet.contains(responsibility)) {
				button.setSelected(true);
			} else {
				button.setSelected(false);
			}
			button.eventful = true;

			if (partyIntersectionSet.count(responsibility) == psis.length) {
				button.setCompletelySelected(true);
			} else {
				button.setCompletelySelected(false);
			}
		}

		responsibilityPanel.add(addResponsibilityButton);
		responsibilityPanel.revalidate();
		responsibilityPanel.repaint();
	}

	/**
	 * Adds the value to each selected problem that lacks it case-insensitively, then refreshes the
	 * panels and notifies slide listeners.
	 */
	public void addResponsibilityToPsis(String responsibility) {
		if (responsibility.trim().isEmpty()) {
			return;
		}

		for (ProblemStateInterface psi : psis) {
			// A copy is edited and written back through setResponsibilities.
			List<String> parties = new ArrayList<String>(Problem.getSourceProblem(psi).getCoordination().getResponsibilities());
			if (!containsIgnoreCase(responsibility, parties)) {
				// Changing the responsibility's case, to match an identical ignoring-case entry.
				for (String existingResponsibility : PresentationUtils.getAllResponsibilities()) {
					if (existingResponsibility.toLowerCase().equals(responsibility.toLowerCase())) {
						responsibility = existingResponsibility;
						break;
					}
				}

				parties.add(responsibility);
				ProblemStateInterface problem = Problem.getSourceProblem(psi);
				problem.getCoordination().setResponsibilities(parties);
				// Marking and propagating each changed source problem comes before the shared
				// refresh and notifications below.
				Problem.markProblemModified(problem);
				Problem.propagateForward(problem);
			}
		}

		// The known-values cache is updated before the panels are rebuilt, and the listeners are
		// notified only after the rebuild.
		PresentationUtils.updateAllResponsibilities();
		refreshPanels();
		PresentationUtils.fireSlideDataChangedIfNeeded(psis);
		SlideModifiedHandler.notifyListeners(Arrays.asList(psis), SlideModifiedListener::responsibilitiesModified);
	}

	/**
	 * Same flow as addResponsibilityToPsis, but the edited list is stored back as a HashSet, so
	 * labels carry no order.
	 */
	@VisibleForTesting
	void addLabel(String label) {
		if (label.trim().isEmpty()) {
			return;
		}

		for (ProblemStateInterface psi : psis) {
			List<String> labels = new ArrayList<String>(Problem.getSourceProblem(psi).getCoordination().getLabels());
			if (!containsIgnoreCase(label, labels)) {
				// Changing the label's case, to match an identical ignoring-case entry.
				for (String existingLabel : PresentationUtils.getAllLabels()) {
					if (existingLabel.toLowerCase().equals(label.toLowerCase())) {
						label = existingLabel;
						break;
					}
				}

				labels.add(label);
				ProblemStateInterface problem = Problem.getSourceProblem(psi);
				problem.getCoordination().setLabels(new HashSet<String>(labels));
				Problem.markProblemModified(problem);
				Problem.propagateForward(problem);
			}
		}

		PresentationUtils.updateAllLabels();
		refreshPanels();
		PresentationUtils.fireSlideDataChangedIfNeeded(psis);
		SlideModifiedHandler.notifyListeners(Arrays.asList(psis), SlideModifiedListener::labelsModified);
	}

	/**
	 * Linear case-insensitive scan; it returns false for an empty collection.
	 */
	private boolean containsIgnoreCase(String string, List<String> collection) {
		for (String value : collection) {
			if (value.equalsIgnoreCase(string)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removal is case-sensitive, and List.remove drops only the first matching occurrence; every
	 * selected problem is written back and marked modified, even if it did not contain the value.
	 */
	@VisibleForTesting
	void removeResponsibility(String responsibility) {
		for (ProblemStateInterface psi : psis) {
			List<String> parties = new ArrayList<String>(Problem.getSourceProblem(psi).getCoordination().getResponsibilities());
			if (parties.contains(responsibility)) {
				parties.remove(responsibility);
			}
			ProblemStateInterface problem = Problem.getSourceProblem(psi);
			problem.getCoordination().setResponsibilities(parties);
			Problem.markProblemModified(problem);
			Problem.propagateForward(problem);
		}
		PresentationUtils.updateAllResponsibilities();
		refreshPanels();
		PresentationUtils.fireSlideDataChangedIfNeeded(psis);
		SlideModifiedHandler.notifyListeners(Arrays.asList(psis), SlideModifiedListener::responsibilitiesModified);
	}

	/**
	 * The set returned by getLabels is modified in place and then passed back to setLabels.
	 */
	@VisibleForTesting
	void removeLabel(String label) {
		for (ProblemStateInterface psi : psis) {
			HashSet<String> labels = Problem.getSourceProblem(psi).getCoordination().getLabels();
			if (labels.contains(label)) {
				labels.remove(label);
			}
			ProblemStateInterface problem = Problem.getSourceProblem(psi);
			problem.getCoordination().setLabels(labels);
			Problem.markProblemModified(problem);
			Problem.propagateForward(problem);
		}
		PresentationUtils.updateAllLabels();
		refreshPanels();
		PresentationUtils.fireSlideDataChangedIfNeeded(psis);
		SlideModifiedHandler.notifyListeners(Arrays.asList(psis), SlideModifiedListener::labelsModified);
	}

	/**
	 * The low 24 bits of the string hash become an RGB colour, so the same label always gets the
	 * same colour; "A" hashes to 65, giving #000041, and a hash of -1 gives #FFFFFF.
	 */
	static Color labelColor(String label) {
		int rgb = label.hashCode();
		rgb = rgb & 0x00FFFFFF;
		return Color.decode(String.format("#%06X", rgb));
	}

	/**
	 * Toggle button showing an abbreviated text with the full text as its tooltip; subclasses
	 * route user toggles to the add or remove methods.
	 */
	abstract class TextToggleButton extends JToggleButton {

		private static final long serialVersionUID = 1L;

		/**
		 * True when every selected problem carries this value; it controls the outline and how a
		 * click is handled.
		 */
		private boolean completelySelected = false;
		/**
		 * Cleared by the rebuild methods while they set the selection programmatically, so that
		 * the listener ignores those changes.
		 */
		public boolean eventful = true;

		public TextToggleButton(final String text, boolean selected, boolean completelySelected) {
			super(Utils.createAbbreviation(text), null, selected);
			this.completelySelected = completelySelected;
			addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// For a partly shared value, a click that would deselect is turned back into a
					// selection; that nested SELECTED event then calls onItemAdded, so the first
					// click adds the value to all selected problems.
					if (eventful && !TextToggleButton.this.completelySelected) {
						if (e.getStateChange() == ItemEvent.DESELECTED) {
							setSelected(true);
							return;
						}
					}

					if (eventful) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							onItemAdded(text);
						} else if (e.getStateChange() == ItemEvent.DESELECTED) {
							onItemRemoved(text);
						}
					}
				}
			});

			// The selected fill uses the label colour, so each value keeps a stable colour while
			// selected.
			setUI(new MetalToggleButtonUI() {
				@Override
				protected Color getSelectColor() {
					return labelColor(text);
				}

				@Override
				protected Color getFocusColor() {
					return Color.GRAY;
				}
			});

			setForeground(Color.WHITE);
			setBackground(Color.LIGHT_GRAY);
			setBorder(new CompoundBorder(new LineBorder(Color.BLACK, 2),
				new EmptyBorder(2, 4, 2, 4)));
			setFocusPainted(true);
			setToolTipText(text);
			setFont(getFont().deriveFont(Font.BOLD));
		}

		public void setCompletelySelected(boolean completelySelected) {
			this.completelySelected = completelySelected;
		}

		/**
		 * The border is painted only when the button is both selected and completely selected,
		 * which marks values shared by the whole selection.
		 */
		@Override
		public void paint(Graphics g) {
			// Don't display an outline if the item is not completely selected.
			setBorderPainted(isSelected() && completelySelected);
			super.paint(g);
		}

		/**
		 * The default hooks do nothing; the subclasses below bind them to the panel's add and
		 * remove methods.
		 */
		public void onItemAdded(String text) {
		}

		public void onItemRemoved(String text) {
		}
	}

	/**
	 * Sends toggles to the responsibility methods of the enclosing panel.
	 */
	private class ResponsibilityToggleButton extends TextToggleButton {
		private static final long serialVersionUID = 1L;

		public ResponsibilityToggleButton(final String responsibility, boolean selected, boolean completelySelected) {
			super(responsibility, selected, completelySelected);
		}

		@Override
		public void onItemAdded(String responsibility) {
			addResponsibilityToPsis(responsibility);
		}

		@Override
		public void onItemRemoved(String responsibility) {
			removeResponsibility(responsibility);
		}
	}

	/**
	 * Sends toggles to the label methods of the enclosing panel.
	 */
	private class LabelToggleButton extends TextToggleButton {
		private static final long serialVersionUID = 1L;

		public LabelToggleButton(final String label, boolean selected, boolean completelySelected) {
			super(label, selected, completelySelected);
		}

		@Override
		public void onItemAdded(String label) {
			addLabel(label);
		}

		@Override
		public void onItemRemoved(String label) {
			removeLabel(label);
		}
	}

	/**
	 * Prompts for a free-text responsibility; its key stroke comes from the shortcuts manager, and
	 * the container passed in is used only to centre the dialog.
	 */
	final class AddPartyAction extends AbstractSafAction {

		private static final long serialVersionUID = 1L;

		private Container panel;

		public AddPartyAction(Container panel) {
			super("CoordinationPanel.AddPartyAction", PresentationPlugin.getInstance().getResources(),
				LicenseRequirement.PRESENTATION_EDIT);
			ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.ADD_RESPONSIBILITIES);
			this.panel = panel;
			setEnabled(true);
		}

		@Override
		public void performAction(ActionEvent event) {
			// The dialog is titled with the action's name value, and setVisible is expected to
			// block until the user closes it.
			TextInputDialog inputDialog = new TextInputDialog((String) getValue("Name"));
			Ui.centerInContainer(inputDialog, panel);
			inputDialog.setVisible(true);
			// The text is used only when the dialog reports OK. Blank text is also dropped
			// by addResponsibilityToPsis.
			if (inputDialog.getButton() == TextInputDialog.OK_BUTTON) {
				String newResponsibility = inputDialog.getInputText().trim();
				addResponsibilityToPsis(newResponsibility);
			}
		}
	}

	/**
	 * Same prompt flow as AddPartyAction, applied to labels, with the accelerator also shown in
	 * the tooltip.
	 */
	final class AddLabelAction extends AbstractSafAction {

		private static final long serialVersionUID = 1L;

		private Container panel;

		public AddLabelAction(Container panel) {
			super("CoordinationPanel.AddLabelAction", PresentationPlugin.getInstance().getResources(),
				LicenseRequirement.PRESENTATION_EDIT);
			ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.ADD_LABEL);
			this.panel = panel;
			setEnabled(true);
			Shortcuts.addAcceleratorToTooltip(this);
		}

		@Override
		public void performAction(ActionEvent event) {
			TextInputDialog inputDialog = new TextInputDialog((String) getValue("Name"));
			Ui.centerInContainer(inputDialog, panel);
			inputDialog.setVisible(true);
			// The text is used only when the dialog reports OK. addLabel also ignores blank
			// text.
			if (inputDialog.getButton() == TextInputDialog.OK_BUTTON) {
				String newLabel = inputDialog.getInputText().trim();
				addLabel(newLabel);
			}
		}
	}
}
