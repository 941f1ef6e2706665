/*
 * Shows and edits the coordination fields (decision, resolution, BCF status, priority, stage, due
 * date, responsibilities and labels, comment) of several selected problem states at once.
 * setProblemStateInterfaces loads a selection. It copies the array and fills each combo box from
 * the plugin's BCF coordination values. It then selects the value all items share, or a
 * multiple-values marker when they differ. Edits flow back through item, action, key and focus
 * listeners, which write to each item's source problem, mark it modified, propagate it and notify
 * slide-modified listeners. The psis array is the state every handler reads.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.SafDatePicker;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.smc.api.bcflive.BCFCoordinationValues;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.internal.listeners.SlideModifiedListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel responsible for the display and modification of the coordination of multiple issue items at the
 * same time.
 * <p>
 * This is initialized as empty. The {@link #setProblemStateInterfaces(ProblemStateInterface[])} method sets the
 * issues to show.
 */
@ExtensionInterface
public class MultiIssuePanel
	extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Current selection, copied in setProblemStateInterfaces; null until the first call, and read
	 * by every edit handler.
	 */
	private ProblemStateInterface[] psis;

	private final DecisionComboBox decisionComboBox = new DecisionComboBox();
	/**
	 * Resolution, priority and stage start editable and BCF status does not;
	 * setProblemStateInterfaces later resets editability of all four from the BCF coordination
	 * values.
	 */
	private final JComboBox<String> resolutionComboBox = createComboBox(true);
	private final JComboBox<String> priorityComboBox = createComboBox(true);
	private final JComboBox<String> bcfStatusComboBox = createComboBox(false);
	private final JComboBox<String> stageComboBox = createComboBox(true);
	private final SafDatePicker dueDatePicker = new SafDatePicker();
	private final ResponsibilitiesAndLabelsPanel responsibilityListPanel = new ResponsibilitiesAndLabelsPanel();

	/**
	 * Listeners are held in fields so refreshComboBox and updateDecisionVisibility can detach and
	 * reattach the same instance while repopulating, which keeps programmatic selections from
	 * being written back to the items.
	 */
	private final ItemListener decisionListener = this::onDecisionChanged;
	/**
	 * Each coordination listener hands applyCoordinationChange the matching getter, setter and
	 * slide-listener callback, so one method serves all four combo boxes.
	 */
	private final ItemListener resolutionListener = e ->
		applyCoordinationChange(
			e,
			resolutionComboBox,
			IssueCoordination::getResolution,
			IssueCoordination::setResolution,
			SlideModifiedListener::statusModified);
	private final ItemListener priorityListener = e ->
		applyCoordinationChange(
			e,
			priorityComboBox,
			IssueCoordination::getPriority,
			IssueCoordination::setPriority,
			SlideModifiedListener::priorityModified);
	private final ItemListener bcfStatusListener = e ->
		applyCoordinationChange(
			e,
			bcfStatusComboBox,
			IssueCoordination::getTopicType,
			IssueCoordination::setTopicType,
			SlideModifiedListener::typeModified);
	private final ItemListener stageListener = e ->
		applyCoordinationChange(
			e,
			stageComboBox,
			IssueCoordination::getStage,
			IssueCoordination::setStage,
			SlideModifiedListener::stageModified);

	/**
	 * Installed into the issue details view on each new selection; tbLabel carries the selection
	 * count.
	 */
	private final DefaultViewToolBar tb = new DefaultViewToolBar();
	private final JLabel tbLabel = new JLabel();
	private final JTextField commentEditor = new JTextField();
	private final JLabel commentUserLabel = new JLabel();
	private final JLabel decisionLabel;


	/**
	 * Every combo box gets MultipleValuesListCellRenderer so a null selection reads as the
	 * multiple-values text in the closed box.
	 */
	private static JComboBox<String> createComboBox(boolean isEditable)
	{
		JComboBox<String> comboBox = new JComboBox<>();
		comboBox.setEditable(isEditable);
		comboBox.setRenderer(new MultipleValuesListCellRenderer());
		return comboBox;
	}


	private static JLabel createBoldLabel(String text)
	{
		JLabel label = new JLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return label;
	}


	public MultiIssuePanel()
	{
		setName(getClass().getSimpleName());
		setLayout(new GridBagLayout());

		tb.add(tbLabel);

		// Columns are 0 for left labels, 2 for left fields, 3 for right labels and 4 for right
		// fields. y moves down one row per group, and every shared constraint object gets the new
		// gridy before reuse, which works because GridBagLayout copies the constraints on each
		// add.
		int y = 0;

		// Spans four columns from column 0 and is used for section headings and the
		// responsibilities panel.
		GridBagConstraints gbcLabelLong = new GridBagConstraints(
			0,
			y,
			4,
			1,
			1,
			0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				Theme.getDoubleInset(),
				Theme.getDoubleInset(),
				0,
				Theme.getDoubleInset()),
			0,
			0);
		GridBagConstraints gbcLabelLeft = new GridBagConstraints(
			0,
			y,
			1,
			1,
			0,
			0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets(Theme.getDoubleInset(), Theme.getDoubleInset(), 0, 0),
			0,
			0);
		GridBagConstraints gbcComboboxLeft = new GridBagConstraints(
			2,
			y,
			1,
			1,
			1,
			0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(
				Theme.getDoubleInset(),
				Theme.getDoubleInset(),
				0,
				Theme.getDoubleInset()),
			0,
			0);
		GridBagConstraints gbcLabelRight = new GridBagConstraints(
			3,
			y,
			1,
			1,
			0,
			0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets(Theme.getDoubleInset(), 0, 0, Theme.getDoubleInset()),
			0,
			0);
		GridBagConstraints gbcComboboxRight = new GridBagConstraints(
			4,
			y,
			1,
			1,
			1,
			0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(Theme.getDoubleInset(), 0, 0, Theme.getDoubleInset()),
			0,
			0);

		PresentationPlugin plugin = PresentationPlugin.getInstance();
		add(createBoldLabel(plugin.getString("CoordinationPanel.Name")), gbcLabelLong);
		y++;
		gbcLabelLong.gridy = y;
		gbcComboboxRight.gridy = y;
		gbcLabelRight.gridy = y;
		gbcComboboxLeft.gridy = y;
		gbcLabelLeft.gridy = y;

		decisionLabel = new JLabel(plugin.getString("CoordinationPanel.Decision"));
		add(decisionLabel, gbcLabelLeft);
		add(decisionComboBox, gbcComboboxLeft);
		y++;
		gbcLabelLong.gridy = y;
		gbcComboboxRight.gridy = y;
		gbcLabelRight.gridy = y;
		gbcComboboxLeft.gridy = y;
		gbcLabelLeft.gridy = y;
		add(new JLabel(plugin.getString("CoordinationPanel.Resolution")), gbcLabelLeft);
		add(resolutionComboBox, gbcComboboxLeft);
		add(new JLabel(plugin.getString("CoordinationPanel.BCFStatus")), gbcLabelRight);
		add(bcfStatusComboBox, gbcComboboxRight);

		y++;
		gbcLabelLong.gridy = y;
		gbcComboboxRight.gridy = y;
		gbcLabelRight.gridy = y;
		gbcComboboxLeft.gridy = y;
		gbcLabelLeft.gridy = y;
		add(new JLabel(plugin.getString("CoordinationPanel.Priority")), gbcLabelLeft);
		add(priorityComboBox, gbcComboboxLeft);
		add(new JLabel(plugin.getString("CoordinationPanel.Stage")), gbcLabelRight);
		add(stageComboBox, gbcComboboxRight);

		y++;
		gbcLabelLong.gridy = y;
		gbcComboboxRight.gridy = y;
		gbcLabelRight.gridy = y;
		gbcComboboxLeft.gridy = y;
		gbcLabelLeft.gridy = y;
		add(new JLabel(plugin.getString("CoordinationPanel.DueDate")), gbcLabelLeft);
		// Date editing stays off until setProblemStateInterfaces enables it for a non-empty
		// selection.
		dueDatePicker.setEnabled(true);
		dueDatePicker.setEditable(false);
		dueDatePicker.setDate(null);
		dueDatePicker.addActionListener(new DueDatePickerListener());
		// The due date spans three columns to cover the right-hand pair; the width is restored so
		// later rows keep single-column fields.
		gbcComboboxLeft.gridwidth = 3;
		add(dueDatePicker, gbcComboboxLeft);
		gbcComboboxLeft.gridwidth = 1;

		y++;
		gbcLabelLong.gridy = y;
		gbcComboboxRight.gridy = y;
		gbcLabelRight.gridy = y;
		gbcComboboxLeft.gridy = y;
		gbcLabelLeft.gridy = y;
		add(
			createBoldLabel(plugin.getString("CoordinationPanel.ResponsibilitiesAndLabels")),
			gbcLabelLong);
		y++;
		gbcLabelLong.gridy = y;
		gbcComboboxRight.gridy = y;
		gbcLabelRight.gridy = y;
		gbcComboboxLeft.gridy = y;
		gbcLabelLeft.gridy = y;
		add(responsibilityListPanel, gbcLabelLong);

		y++;
		gbcLabelLong.gridy = y;
		gbcComboboxRight.gridy = y;
		gbcLabelRight.gridy = y;
		gbcComboboxLeft.gridy = y;
		gbcLabelLeft.gridy = y;
		add(createBoldLabel(plugin.getString("CommentsPanel.Name")), gbcLabelLong);
		y++;
		gbcLabelLong.gridy = y;
		gbcComboboxRight.gridy = y;
		gbcLabelRight.gridy = y;
		gbcComboboxLeft.gridy = y;
		gbcLabelLeft.gridy = y;
		initCommentUserLabel();
		add(commentUserLabel, gbcLabelLeft);
		gbcComboboxLeft.gridwidth = 3;
		add(commentEditor, gbcComboboxLeft);
		gbcComboboxLeft.gridwidth = 1;
		initCommentEditor();

		// Add padding panel to the bottom
		y++;
		gbcLabelLong.gridy = y;
		gbcComboboxRight.gridy = y;
		gbcLabelRight.gridy = y;
		gbcComboboxLeft.gridy = y;
		gbcLabelLeft.gridy = y;
		// The last row takes all extra vertical space, so the rows above stay packed at the top.
		gbcLabelLeft.weighty = 1.0;
		add(new JPanel(), gbcLabelLeft);
	}


	private void initCommentUserLabel()
	{
		commentUserLabel.setOpaque(true);
		commentUserLabel.setForeground(Color.WHITE);

		// SHOWING_CHANGED fires both when the label appears and when it disappears, so the user
		// initials are reread on every change of visibility.
		commentUserLabel.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
			{
				updateCommentUser();
			}
		});
	}


	private void initCommentEditor()
	{
		commentEditor.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
				super.keyTyped(e);
				// Enter and focus loss both commit. After an Enter commit the editor is empty, so
				// the following focus loss adds nothing.
				if (e.getKeyChar() == '\n')
				{
					commitComment();
				}
			}
		});
		commentEditor.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
			}


			@Override
			public void focusLost(FocusEvent e)
			{
				commitComment();
			}
		});
	}


	private void onDecisionChanged(ItemEvent event)
	{
		final Object selectedItem = decisionComboBox.getSelectedItem();
		// Skips deselect events, an empty selection, a selected item that is not a DecisionState
		// (such as the null shown for mixed states) and INFORMATION, which this handler never
		// applies.
		if (psis == null || psis.length == 0 || event.getStateChange() != ItemEvent.SELECTED || !(selectedItem instanceof DecisionState) || selectedItem == DecisionState.INFORMATION)
		{
			return;
		}
		DecisionState selectedState = (DecisionState)selectedItem;
		for (ProblemStateInterface psi : psis)
		{
			applyDecisionState(psi, selectedState);
		}
		PresentationUtils.fireSlideDataChangedIfNeeded(psis);
	}


	/**
	 * Writes the decision to every problem related to the item's source problem. When the source
	 * belongs to a ConstraintModel, it also clears that model's severity and decision cache, marks
	 * the model modified, fires DECISION_CHANGED through CheckingPlugin and marks the source
	 * modified. Problems of other models only get the new state.
	 */
	private void applyDecisionState(ProblemStateInterface psi, DecisionState selectedState)
	{
		ProblemStateInterface sourceProblem = Problem.getSourceProblem(psi);

		// Set the related problems with the same source problem to have the same decision state
		for (ProblemStateInterface relatedPsi : Issue.getAllRelatedProblems(sourceProblem, true))
		{
			relatedPsi.setDecisionState(selectedState);
		}

		ConstraintModel constraintModel = sourceProblem.getModel() instanceof ConstraintModel
			? (ConstraintModel)sourceProblem.getModel()
			: null;
		if (constraintModel != null)
		{
			// Cleared before the event is fired, so its handlers do not read severity or decision
			// values cached from before the change.
			constraintModel.clearSeverityAndDecisionCache();
			constraintModel.setModified();

			CheckingPlugin plugin = CheckingPlugin.getInstance();
			CheckingPluginStateChangedEvent decisionChangedEvent = new CheckingPluginStateChangedEvent(
				this,
				plugin,
				constraintModel,
				CheckingPluginStateEventTypes.DECISION_CHANGED);
			plugin.firePlugInStateChangedEvent(decisionChangedEvent);

			Problem.markProblemModified(sourceProblem);
		}
	}


	/**
	 * Acts only on SELECTED events. It first removes the null and multiple-values placeholder
	 * entries, so once a concrete value is picked the markers cannot be chosen again. Each item's
	 * source value is compared with the selection through Objects.equals and is written, marked
	 * and propagated only when it differs. For example, with three items where two already have
	 * priority High, choosing High updates one item, and only that one is passed to the listeners.
	 */
	private void applyCoordinationChange(
		ItemEvent event,
		JComboBox<String> comboBox,
		Function<IssueCoordination, String> currentValueGetter,
		BiConsumer<IssueCoordination, String> setter,
		BiConsumer<SlideModifiedListener, List<Slide>> notifyMethod)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			comboBox.removeItem(null);
			comboBox.removeItem(MultipleValuesListCellRenderer.multipleValuesText);
			List<ProblemStateInterface> modifiedPsis = new ArrayList<>();
			for (ProblemStateInterface psi : psis)
			{
				ProblemStateInterface sourceProblem = Problem.getSourceProblem(psi);
				IssueCoordination coordination = sourceProblem.getCoordination();
				String selectedValue = (String)comboBox.getSelectedItem();
				if (!Objects.equals(currentValueGetter.apply(coordination), selectedValue))
				{
					setter.accept(coordination, selectedValue);
					Problem.markProblemModified(sourceProblem);
					Problem.propagateCoordination(sourceProblem);
					modifiedPsis.add(psi);
				}
			}
			// Slide data changed is fired whether or not any item actually changed.
			PresentationUtils.fireSlideDataChanged(this);
			if (notifyMethod != null)
			{
				SlideModifiedHandler.notifyListeners(modifiedPsis, notifyMethod);
			}
		}
	}


	/**
	 * Adds the typed text as a new comment on the viewpoint of each item's source problem,
	 * skipping items whose source problem is null, then clears the editor and fires the
	 * comment-added event. Empty text returns at once without touching the selection.
	 */
	private void commitComment()
	{
		String comment = commentEditor.getText();

		if (comment == null || comment.isEmpty())
		{
			return;
		}

		for (ProblemStateInterface psi : psis)
		{
			ProblemStateInterface sourceProblem = Problem.getSourceProblem(psi);
			if (sourceProblem != null)
			{
				IssueViewpoint viewpoint = sourceProblem.getIssueViewpoint();
				// Each problem gets its own CommentImpl, so each reported comment id is distinct.
				CommentImpl commentImpl = new CommentImpl(comment);
				viewpoint.getCommentSupport().add(commentImpl);
				Problem.markProblemModified(sourceProblem);
				Problem.propagateForward(sourceProblem);
				// A dummy viewpoint is reported with a null viewpoint id rather than its own id.
				String viewpointId = DummyViewpoint.isDummy(viewpoint) ? null : viewpoint.getUniqueId();
				SlideModifiedHandler.notifyCommentAdded(
					psi,
					commentImpl.getUniqueId(),
					viewpointId);
			}
		}
		commentEditor.setText("");
		PresentationUtils.fireCommentAdded(this);
	}


	/**
	 * Any pending comment is committed to the old selection before it is replaced. Values from
	 * each item's coordination go into sets that count distinct values: one distinct value is
	 * selected and several show the marker. For example, priorities High, High and Low give a set
	 * of size 2 and therefore the marker. Items whose source problem is a presentation Slide stay
	 * out of the decision set, so a selection made only of slides hides the decision row.
	 */
	public void setProblemStateInterfaces(ProblemStateInterface[] psis)
	{
		this.commitComment();
		this.psis = Arrays.copyOf(psis, psis.length);
		PresentationPlugin plugin = PresentationPlugin.getInstance();
		tbLabel.setText(plugin.getString("MultiIssuePanel.tb.text", this.psis.length));
		plugin.getIssueDetailsView().setToolBar(tb);
		BCFCoordinationValues coordinationValues = plugin.getBcfCoordinationValues();
		priorityComboBox.setEditable(coordinationValues.isAllowAnyPriority());
		resolutionComboBox.setEditable(coordinationValues.isAllowAnyTopicStatus());
		stageComboBox.setEditable(coordinationValues.isAllowAnyStage());
		bcfStatusComboBox.setEditable(coordinationValues.isAllowAnyTopicType());
		// The due date is editable exactly when at least one item is selected.
		dueDatePicker.setEditable(psis.length > 0);
		Collection<String> bcfStatusList = coordinationValues.getTopicStatuses();
		Collection<String> priorities = coordinationValues.getPriorities();
		Collection<String> resolutionList = coordinationValues.getTopicTypes();
		Collection<String> stageList = coordinationValues.getStages();
		Collection<Object> resolutions = new HashSet<>();
		Collection<Object> prioritiesValues = new HashSet<>();
		Collection<Object> resolutionValues = new HashSet<>();
		Collection<Object> stages = new HashSet<>();
		Collection<Object> dueDates = new HashSet<>();
		Collection<DecisionState> decisionStates = new HashSet<>();
		for (ProblemStateInterface psi : this.psis)
		{
			IssueCoordination coordination = psi.getCoordination();
			resolutions.add(coordination.getResolution());
			prioritiesValues.add(coordination.getPriority());
			resolutionValues.add(coordination.getTopicType());
			stages.add(coordination.getStage());
			dueDates.add(coordination.getDueDate());
			// Decision states of slides are not shown
			if (!(Problem.getSourceProblem(psi) instanceof com.renlerex.saf.plugins.presentationplugin.Slide))
			{
				decisionStates.add(psi.getDecisionState());
			}
		}
		// Resolution choices come from the topic statuses list, and BCF status choices come from
		// the topic types list.
		refreshComboBox(resolutionComboBox, resolutionListener, bcfStatusList, resolutions);
		refreshComboBox(priorityComboBox, priorityListener, priorities, prioritiesValues);
		refreshComboBox(bcfStatusComboBox, bcfStatusListener, resolutionList, resolutionValues);
		refreshComboBox(stageComboBox, stageListener, stageList, stages);
		// The same distinct-value rule applies to dates, so a null date stands for both mixed
		// dates and an all-unset selection.
		dueDatePicker.setDate(dueDates.size() == 1 ? (Date)dueDates.iterator().next() : null);

		responsibilityListPanel.setProblemStateInterface(this.psis);
		updateDecisionVisibility(decisionStates);
	}


	/**
	 * Hides the decision row when no item other than a slide is selected. Otherwise it selects the
	 * shared state, or null when states differ, with the listener detached so this selection is
	 * not applied back to the items.
	 */
	private void updateDecisionVisibility(Collection<DecisionState> decisionStates)
	{
		if (decisionStates.isEmpty())
		{
			decisionLabel.setVisible(false);
			decisionComboBox.setVisible(false);
		}
		else
		{
			decisionLabel.setVisible(true);
			decisionComboBox.setVisible(true);
			decisionComboBox.removeItemListener(decisionListener);
			decisionComboBox.setSelectedItem(
				decisionStates.size() == 1 ? decisionStates.iterator().next() : null);
			decisionComboBox.addItemListener(decisionListener);
		}
	}


	/**
	 * Rebuilds the items from the allowed values with the listener detached. A single shared empty
	 * string is shown as an added null entry, which the renderer displays as the multiple-values
	 * text. With the default model the first added item becomes selected. That selection stays
	 * when there are no values, and on a non-editable box it also stays when the shared value is
	 * missing from the list.
	 */
	private static void refreshComboBox(
		JComboBox comboBox,
		ItemListener itemListener,
		Collection<?> items,
		Collection<?> selectedValues)
	{
		// Disable listener to avoid unexpected event handling when updating the combo box
		comboBox.removeItemListener(itemListener);
		comboBox.removeAllItems();
		for (Object item : items)
		{
			comboBox.addItem(item);
		}
		// Select the shared value, or the multiple-values marker if the values differ
		if (selectedValues.size() == 1)
		{
			final Object singleValue = selectedValues.toArray()[0];
			if ("".equals(singleValue))
			{
				comboBox.addItem(null);
				comboBox.setSelectedItem(null);
			}
			else
			{
				comboBox.setSelectedItem(singleValue);
			}
		}
		else if (selectedValues.size() > 1)
		{
			comboBox.addItem(MultipleValuesListCellRenderer.multipleValuesText);
			comboBox.setSelectedItem(MultipleValuesListCellRenderer.multipleValuesText);
		}
		// Re-enable listener
		comboBox.addItemListener(itemListener);
	}


	/**
	 * The label was made opaque in initCommentUserLabel so this per-user background colour is
	 * painted; the full user name goes into the tooltip.
	 */
	private void updateCommentUser()
	{
		String user = Utils.getCurrentUser();
		String annotatedUser = Utils.createAbbreviation(user);
		commentUserLabel.setText(" " + annotatedUser + " ");
		commentUserLabel.setToolTipText(user);
		commentUserLabel.setBackground(ResponsibilitiesAndLabelsPanel.labelColor(user));
	}


	/**
	 * Applies the date only on the picker's datePickerCommit action. Each item whose source due
	 * date differs, null included, is updated, marked modified, propagated and reported to slide
	 * listeners one item at a time.
	 */
	private final class DueDatePickerListener
		implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if ("datePickerCommit".equals(e.getActionCommand()))
			{
				commitDueDate();
			}
		}


		private void commitDueDate()
		{
			if (psis == null || psis.length <= 0)
			{
				return;
			}
			Date selectedDate = dueDatePicker.getDate();
			for (ProblemStateInterface psi : psis)
			{
				applyDueDate(psi, selectedDate);
			}
		}


		private void applyDueDate(ProblemStateInterface psi, Date dueDate)
		{
			ProblemStateInterface sourceProblem = Problem.getSourceProblem(psi);
			IssueCoordination coordination = sourceProblem.getCoordination();
			if (!Objects.equals(dueDate, coordination.getDueDate()))
			{
				coordination.setDueDate(dueDate);
				Problem.markProblemModified(sourceProblem);
				Problem.propagateCoordination(sourceProblem);
				SlideModifiedHandler.notifyListeners(psi, SlideModifiedListener::dueDateModified);
			}
		}
	}

}
