/*
 * Shows and edits the BCF coordination fields of one problem state: stage, due date, resolution,
 * topic type, priority and decision. setProblemStateInterface loads a problem through
 * loadProblemState, showDecisions and showCoordination. These refill each combo box with its item
 * listener detached, so that filling the box writes nothing back. A user's selection flows through
 * the stored item listeners into commitAndPropagate or decisionStateChanged, and due-date commits
 * flow through DueDateCommitListener. Each of these writes into the source problem, marks it
 * modified, propagates it and notifies slide listeners. The horizontal layout shows only
 * resolution, a hyperlink icon and priority, while the vertical layout shows every field with
 * labels.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.collect.Multiset;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.SafDatePicker;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPluginStateChangedEvent;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.smc.api.bcflive.BCFCoordinationValues;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.internal.listeners.SlideModifiedListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel for the coordination data in BCF.
 */
@ExtensionInterface
public final class CoordinationPanel extends JPanel implements PlugInStateChangedListener
{
    private static final long serialVersionUID = -1;
    private static Collection<String> cachedValues = new ArrayList<>(10);
    private final JLabel resolutionLabel = new JLabel(PresentationPlugin.getInstance().getString(
            "CoordinationPanel.Resolution"));
    private final JLabel bcfStatusLabel = new JLabel(PresentationPlugin.getInstance().getString(
            "CoordinationPanel.BCFStatus"));
    private final JLabel decisionLabel = new JLabel(PresentationPlugin.getInstance().getString(
            "CoordinationPanel.Decision"));
    private final JLabel stageLabel = new JLabel(PresentationPlugin.getInstance().getString(
            "CoordinationPanel.Stage"));
    private final JLabel dueDateLabel = new JLabel(PresentationPlugin.getInstance().getString(
            "CoordinationPanel.DueDate"));
    private final JLabel priorityLabel = new JLabel(PresentationPlugin.getInstance().getString(
            "CoordinationPanel.Priority"));
    private final DecisionComboBox decisionComboBox = new DecisionComboBox();
    private final SafDatePicker dueDate = new SafDatePicker();
    private final JComboBox<String> resolutionComboBox = new JComboBox<>();
    private final JComboBox<String> bcfStatusComboBox = new JComboBox<>();
    private final JComboBox<String> priorityComboBox = new JComboBox<>();
    private final JComboBox<String> stageComboBox = new JComboBox<>();
    /**
     * Read from the plugin's panel while fields are initialised, so that panel must already exist
     * when this panel is constructed, or the dereference fails.
     */
    private final PresentationPluginPanel.SlideHyperlinkMenu hyperlinkMenu = PresentationPlugin.getInstance()
            .getPanel().getHyperlinkMenu();
    private final JLabel hyperlinkLabel = new JLabel();
    /**
     * Null means no problem is shown; every commit path checks it first and returns without
     * writing.
     */
    transient ProblemStateInterface problemState;
    /**
     * Selects the layout and the slide notification path; it also decides whether the hyperlink
     * label is updated and whether hyperlink plugin events reload the slide.
     */
    private final boolean isHorizontal;
    /**
     * Listeners are kept in fields so they can be detached and reattached around programmatic
     * selection changes in populateComboBox, reset and update.
     */
    private transient ItemListener stageListener;
    private final DueDateCommitListener dueDateActionFocusListener = new DueDateCommitListener();
    private transient ItemListener resolutionListener;
    private transient ItemListener bcfStatusListener;
    private transient ItemListener decisionListener;
    private transient ItemListener priorityListener;

    public CoordinationPanel(boolean isHorizontal)
    {
        this.isHorizontal = isHorizontal;
        this.setOpaque(false);
        this.setName(PresentationPlugin.getInstance().getString("CoordinationPanel.Name"));
        // populateComboBox later overrides the editability of the stage, resolution and priority
        // boxes with the matching allow-any flag.
        this.stageComboBox.setEditable(true);
        this.dueDate.setEditable(true);
        this.resolutionComboBox.setEditable(true);
        this.priorityComboBox.setEnabled(true);

        // When the stage actually changes, the new value is passed to PresentationUtils.addStages;
        // an empty Optional (no change, or a cleared value) skips that.
        this.stageListener = event -> commitAndPropagate(event,
                this.stageComboBox,
                IssueCoordination::getStage,
                IssueCoordination::setStage,
                SlideModifiedListener::stageModified)
                .ifPresent(PresentationUtils::addStages);
        this.decisionListener = this::decisionStateChanged;
        // Unlike the other fields, a changed topic type is not passed on to any PresentationUtils
        // registration.
        this.bcfStatusListener = event -> commitAndPropagate(event,
                this.bcfStatusComboBox,
                IssueCoordination::getTopicType,
                IssueCoordination::setTopicType,
                SlideModifiedListener::typeModified);
        this.resolutionListener = event -> commitAndPropagate(event,
                this.resolutionComboBox,
                IssueCoordination::getResolution,
                IssueCoordination::setResolution,
                SlideModifiedListener::statusModified)
                .ifPresent(PresentationUtils::addResolution);
        this.priorityListener = event -> commitAndPropagate(event,
                this.priorityComboBox,
                IssueCoordination::getPriority,
                IssueCoordination::setPriority,
                SlideModifiedListener::priorityModified)
                .ifPresent(PresentationUtils::addPriority);

        // Listeners are attached before layout; populateComboBox removes and re-adds them, so each
        // box holds its listener once after loading.
        this.stageComboBox.addItemListener(stageListener);
        this.resolutionComboBox.addItemListener(resolutionListener);
        this.decisionComboBox.addItemListener(decisionListener);
        this.bcfStatusComboBox.addItemListener(bcfStatusListener);
        this.priorityComboBox.addItemListener(priorityListener);

        if (isHorizontal) {
            layoutHorizontal();
        } else {
            layoutVertical();
        }

        // The label only has content in the horizontal layout; clicking it opens the slide
        // hyperlink menu.
        this.hyperlinkLabel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                CoordinationPanel.this.hyperlinkMenu.setMenuLocation(0, 0);
                CoordinationPanel.this.hyperlinkMenu.getMenuComponentCount();
                // The y offset places the popup above the label: with a menu 80 px tall it is
                // shown at y = -5 - 80 = -85, so its bottom edge sits 5 px above the label's top.
                CoordinationPanel.this.hyperlinkMenu.getPopupMenu().show(CoordinationPanel.this.hyperlinkLabel,
                        0,
                        -5 -
                                (int) CoordinationPanel.this.hyperlinkMenu.getPopupMenu().getPreferredSize().getHeight());
            }
        });
        this.hyperlinkLabel.setIcon(HyperlinkPlugin.getInstance().getView().getIcon());
    }

    private void decisionStateChanged(ItemEvent itemEvent)
    {
        // Swing fires DESELECTED for the old item and SELECTED for the new one, so only the
        // SELECTED half is handled.
        if (this.problemState != null && itemEvent.getStateChange() == ItemEvent.SELECTED) {
            Object newValue = this.decisionComboBox.getSelectedItem();
            // The joined text entry built by showDecisions is a String, not a DecisionState, so
            // choosing it does nothing; INFORMATION is also never applied from here.
            if (newValue instanceof DecisionState && newValue != DecisionState.INFORMATION) {
                DecisionState newDecisionState = (DecisionState) newValue;
                // The decision is set on the source problem and on every problem
                // Issue.getAllRelatedProblems returns for it, so grouped problems stay consistent.
                ProblemStateInterface psi = Problem.getSourceProblem(this.problemState);
                Issue.getAllRelatedProblems(psi, true)
                        .forEach(problem -> problem.setDecisionState(newDecisionState));
                // The cache clearing, model modification, DECISION_CHANGED event, problem marking
                // and slide notification run only when the model is a ConstraintModel; for other
                // models the decisions are set without any of these steps.
                if (psi.getModel() instanceof ConstraintModel) {
                    ConstraintModel model = (ConstraintModel) psi.getModel();
                    model.clearSeverityAndDecisionCache();
                    model.setModified();
                    CheckingPlugin.getInstance()
                            .firePlugInStateChangedEvent(new CheckingPluginStateChangedEvent(this,
                                    CheckingPlugin.getInstance(),
                                    model,
                                    CheckingPluginStateEventTypes.DECISION_CHANGED));
                    Problem.markProblemModified(psi);
                    notifySlideChanged();
                }
            }
        }
    }

    /**
     * Updates the coordination of problem state and notifies slide modified listeners.
     *
     * @param itemEvent
     *         The event to be commited and propagated.
     * @param modifiedComboBox
     *         The combo box on which the item event occured.
     * @param getter
     *         The getter of the issue coordination field corresponding to the event.
     * @param setter
     *         The setter of the issue coordination field corresponding to the event.
     * @param notifier
     *         The slide modified listener method corresponding to the event.
     *
     * @return An optional with an updated field value, or an empty optional, if the produced items are not in keeping
     * with the state changes or the field remains unchanged.
     */
    @VisibleForTesting
    public Optional<String> commitAndPropagate(ItemEvent itemEvent,
                                               JComboBox<String> modifiedComboBox,
                                               Function<IssueCoordination, String> getter,
                                               BiConsumer<IssueCoordination, String> setter,
                                               BiConsumer<SlideModifiedListener, List<Slide>> notifier)
    {
        // A selection change usually produces two events. Only SELECTED commits, using the new
        // item; DESELECTED commits only when nothing is selected afterwards, which writes null to
        // clear the field.
        boolean commit = false;
        String newValue = null;
        // Any other state change leaves commit false, so the method returns empty.
        switch (itemEvent.getStateChange()) {
            case ItemEvent.SELECTED:
                commit = true;
                newValue = (String) modifiedComboBox.getSelectedItem();
                break;
            case ItemEvent.DESELECTED:
                commit = modifiedComboBox.getSelectedItem() == null;
                break;
        }
        if (this.problemState == null || !commit) {
            return Optional.empty();
        }
        // The coordination comes from the source problem, is compared and edited there, and is
        // then assigned to the shown problem state.
        IssueCoordination coordination = Problem.getSourceProblem(this.problemState).getCoordination();
        // Nothing happens when the value is unchanged; for example, re-selecting "Open" while the
        // coordination already holds "Open" returns empty and fires no notifications.
        if (!Objects.equals(newValue, getter.apply(coordination))) {
            // Order matters: the value is stored and the problem marked modified before
            // propagateCoordination copies it on and before slide listeners and the notifier run.
            setter.accept(coordination, newValue);
            this.problemState.setCoordination(coordination);
            Problem.markProblemModified(this.problemState);
            Problem.propagateCoordination(this.problemState);
            notifySlideChanged();
            SlideModifiedHandler.notifyListeners(this.problemState, notifier);
            // ofNullable returns empty for a cleared field even though the null was stored, so
            // callers register only real new values.
            return Optional.ofNullable(newValue);
        }
        return Optional.empty();
    }

    /**
     * Only the resolution and priority labels are recoloured; those two fields are the ones shown
     * in both layouts.
     */
    void setLabelColor(Color color)
    {
        this.resolutionLabel.setForeground(color);
        this.priorityLabel.setForeground(color);
    }

    /**
     * Resets the panel to its default state.
     */
    private void reset()
    {
        // Clearing problemState first makes any event fired below return without writing.
        this.problemState = null;
        if (this.stageListener != null) {
            // Listeners are detached before clearing the items and are not re-added here; the next
            // populateComboBox call reattaches them. The decision box and the due date are left as
            // they are.
            this.stageComboBox.removeItemListener(this.stageListener);
        }
        this.stageComboBox.removeAllItems();
        if (this.resolutionListener != null) {
            this.resolutionComboBox.removeItemListener(this.resolutionListener);
        }
        this.resolutionComboBox.removeAllItems();
        if (this.bcfStatusListener != null) {
            this.bcfStatusComboBox.removeItemListener(this.bcfStatusListener);
        }
        this.bcfStatusComboBox.removeAllItems();
        if (this.priorityListener != null) {
            this.priorityComboBox.removeItemListener(this.priorityListener);
        }
        this.priorityComboBox.removeAllItems();

        this.hyperlinkLabel.setVisible(false);
    }

    /**
     * Rebuilds a box's items with its listener detached, so the removals, additions and selection
     * made here never reach commitAndPropagate.
     */
    private static void populateComboBox(JComboBox<String> comboBox,
                                         Collection<String> items,
                                         String currentValue,
                                         boolean allowAny,
                                         ItemListener listener)
    {
        if (listener != null) {
            comboBox.removeItemListener(listener);
        }
        comboBox.removeAllItems();
        // A current value that is not among the allowed items is put first so it can still be
        // shown; items [A, B] with current X give [X, A, B] with X selected.
        if (!items.contains(currentValue)) {
            comboBox.addItem(currentValue);
        }
        for (String stage : items) {
            comboBox.addItem(stage);
        }
        comboBox.setSelectedItem(currentValue);
        // Editable boxes accept free text beyond the allowed list only when the allow-any flag for
        // that field is set.
        comboBox.setEditable(allowAny);
        if (listener != null) {
            comboBox.addItemListener(listener);
        }
    }

    /**
     * Sets the problem state of this panel and updates its content.
     *
     * @param problemState
     *         The problemState to set.
     */
    public void setProblemStateInterface(ProblemStateInterface problemState)
    {
        // Before switching to another problem, the old problem's due date is pushed through
        // refreshDueDate; passing the same instance again skips this.
        if (this.problemState != null && this.problemState != problemState) {
            refreshDueDate();
        }
        this.problemState = problemState;
        // A null argument clears the panel through reset instead of loading.
        if (this.problemState != null) {
            loadProblemState();
        } else {
            reset();
        }
    }

    private void loadProblemState()
    {
        // Sets the stage, due date, resolution and priority.
        IssueCoordination coordination = this.problemState.getCoordination();
        // Slides are presentation slides, not checked problems, so they get no decision row; any
        // other source problem shows its decisions.
        ProblemStateInterface sourceProblem = Problem.getSourceProblem(this.problemState);
        // Runs before showCoordination reads the allowed priorities from the BCF coordination
        // values.
        PresentationUtils.updateAllPriorities();
        if (sourceProblem instanceof com.renlerex.saf.plugins.presentationplugin.Slide) {
            setDecisionVisible(false);
        } else {
            showDecisions(sourceProblem);
        }
        showCoordination(coordination);

    }

    private void showCoordination(IssueCoordination coordination)
    {
        // Allowed values and allow-any flags for each field come from the plugin's BCF
        // coordination settings.
        BCFCoordinationValues bcfCoordinationValues =
                PresentationPlugin.getInstance().getBcfCoordinationValues();
        String stage = coordination.getStage();

        populateComboBox(this.stageComboBox,
                bcfCoordinationValues.getStages(),
                stage,
                bcfCoordinationValues.isAllowAnyStage(),
                this.stageListener);
        // The due date is set directly; the picker's commit listener only reacts to its own commit
        // action command.
        this.dueDate.setDate(coordination.getDueDate());
        populateComboBox(this.resolutionComboBox,
                bcfCoordinationValues.getTopicStatuses(),
                coordination.getResolution(),
                bcfCoordinationValues.isAllowAnyTopicStatus(),
                this.resolutionListener);
        populateComboBox(this.bcfStatusComboBox,
                bcfCoordinationValues.getTopicTypes(),
                coordination.getTopicType(),
                bcfCoordinationValues.isAllowAnyTopicType(),
                this.bcfStatusListener);
        populateComboBox(this.priorityComboBox,
                bcfCoordinationValues.getPriorities(),
                coordination.getPriority(),
                bcfCoordinationValues.isAllowAnyPriority(),
                this.priorityListener);

        // Only the horizontal layout holds the hyperlink label; it is visible only when the
        // problem has at least one hyperlink.
        if (this.isHorizontal) {
            Set hyperlinks = this.problemState.getHyperlinkSet();
            this.hyperlinkLabel.setVisible(!hyperlinks.isEmpty());
        }
    }

    private void showDecisions(ProblemStateInterface sourceProblem)
    {
        // The multiset counts decisions of the source problem's members; only the distinct states
        // matter here.
        Multiset<DecisionState> decisionSet = sourceProblem.getDecisions();
        setDecisionVisible(true);
        if (this.decisionListener != null) {
            // Detached so that populating and selecting below do not apply a decision to the
            // problem.
            this.decisionComboBox.removeItemListener(this.decisionListener);
        }
        this.decisionComboBox.populateItems();
        // LinkedHashSet keeps the multiset's iteration order, so the joined text lists states in a
        // stable order.
        LinkedHashSet<DecisionState> existingDecisions = new LinkedHashSet<>(decisionSet.elementSet());

        // With one distinct decision the problem state's own decision is selected; otherwise a
        // text entry is added, e.g. states A and B give "A / B", and it is selected.
        if (existingDecisions.size() == 1) {
            DecisionState mainDecision = this.problemState.getDecisionState();
            this.decisionComboBox.setSelectedItem(mainDecision);
        } else {
            String combinedDecision = Joiner.on(" / ").join(existingDecisions);
            this.decisionComboBox.addItem(combinedDecision);
            this.decisionComboBox.setSelectedItem(combinedDecision);
        }
        if (this.decisionListener != null) {
            this.decisionComboBox.addItemListener(this.decisionListener);
        }
    }

    private void setDecisionVisible(boolean visible)
    {
        this.decisionLabel.setVisible(visible);
        this.decisionComboBox.setVisible(visible);
    }

    private void refreshDueDate()
    {
        // Without a problem state there is nothing to write the date into.
        if (this.problemState != null) {
            IssueCoordination coordination = this.problemState.getCoordination();
            try {
                // The listener is detached while setDate runs so the programmatic change cannot
                // commit, then reattached for later user edits.
                this.dueDate.removeActionListener(dueDateActionFocusListener);
                this.dueDate.setDate(coordination.getDueDate());
                this.dueDate.addActionListener(dueDateActionFocusListener);

                // commitEdit parses the editor text; if parsing fails, the ParseException skips
                // commitDueDate and the stored date stays unchanged.
                this.dueDate.commitEdit();
                // Writes the picker's date into the source problem only if it differs from the
                // stored due date.
                this.dueDateActionFocusListener.commitDueDate();
            } catch (ParseException ignored) {
                // Do nothing, date is not updated.
            }
        }
    }

    /**
     * Prepares the layout for a panel with a single row.
     */
    private void layoutHorizontal()
    {
        // One row at y 0 with gridx advanced per component and 5 px right insets; tooltips carry
        // the field names because no labels are added.
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5),
                0, 0);

        PresentationPlugin plugin = PresentationPlugin.getInstance();
        this.resolutionComboBox.setToolTipText(plugin.getString("CoordinationPanel.Resolution"));
        add(this.resolutionComboBox, constraints);
        constraints.gridx++;
        add(this.hyperlinkLabel, constraints);
        constraints.gridx++;
        this.priorityComboBox.setToolTipText(plugin.getString("CoordinationPanel.Priority"));
        add(this.priorityComboBox, constraints);
    }

    private static JLabel createBoldLabel(String text)
    {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        return label;
    }

    /**
     * Prepares the layout for a vertical panel.
     */
    private void layoutVertical()
    {
        setLayout(new GridBagLayout());
        int line = 0;
        // Four columns: labels in 0 and 2, fields in 1 and 3, with only the field columns taking
        // extra width; the header spans all four.
        GridBagConstraints header = new GridBagConstraints(0, line, 4, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                Theme.getDoubleInset(), Theme.getDoubleInset(), 0, Theme.getDoubleInset()), 0, 0);
        GridBagConstraints slideNr = new GridBagConstraints(0, line, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                Theme.getDoubleInset(), Theme.getDoubleInset(), 0, 0), 0, 0);
        GridBagConstraints leftColumn = new GridBagConstraints(1, line, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                Theme.getDoubleInset(), Theme.getDoubleInset(), 0, Theme.getDoubleInset()), 0, 0);
        GridBagConstraints rightLabel = new GridBagConstraints(2, line, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                Theme.getDoubleInset(), 0, 0, Theme.getDoubleInset()), 0, 0);
        GridBagConstraints rightColumn = new GridBagConstraints(3, line, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                Theme.getDoubleInset(), 0, 0, Theme.getDoubleInset()), 0, 0);

        // The name is set again here from the plugin resources and shown as the bold header text.
        String name = PresentationPlugin.getInstance().getResources().getString("CoordinationPanel.Name");
        this.setName(name);
        add(createBoldLabel(name), header);
        // After each row every constraint's gridy is advanced together, so the next row starts
        // below the last one for any column used.
        line++;
        header.gridy = line;
        rightColumn.gridy = line;
        rightLabel.gridy = line;
        leftColumn.gridy = line;
        slideNr.gridy = line;

        add(this.decisionLabel, slideNr);
        add(this.decisionComboBox, leftColumn);
        line++;
        header.gridy = line;
        rightColumn.gridy = line;
        rightLabel.gridy = line;
        leftColumn.gridy = line;
        slideNr.gridy = line;

        add(this.resolutionLabel, slideNr);
        // populateComboBox resets editability from the allow-any flags once a problem is loaded.
        this.resolutionComboBox.setEditable(true);
        add(this.resolutionComboBox, leftColumn);
        add(this.bcfStatusLabel, rightLabel);
        add(this.bcfStatusComboBox, rightColumn);
        line++;
        header.gridy = line;
        rightColumn.gridy = line;
        rightLabel.gridy = line;
        leftColumn.gridy = line;
        slideNr.gridy = line;

        add(this.priorityLabel, slideNr);
        this.priorityComboBox.setEditable(true);
        add(this.priorityComboBox, leftColumn);
        add(this.stageLabel, rightLabel);
        add(this.stageComboBox, rightColumn);
        line++;
        header.gridy = line;
        rightColumn.gridy = line;
        rightLabel.gridy = line;
        leftColumn.gridy = line;
        slideNr.gridy = line;

        // The due-date commit listener is attached only in this layout, the only one that shows
        // the date picker.
        this.dueDate.addActionListener(this.dueDateActionFocusListener);

        add(this.dueDateLabel, slideNr);
        // The date picker spans columns 1 to 3; the width is restored to 1 so later rows use
        // single cells.
        leftColumn.gridwidth = 3;
        add(this.dueDate, leftColumn);
        leftColumn.gridwidth = 1;

        line++;
        header.gridy = line;
        rightColumn.gridy = line;
        rightLabel.gridy = line;
        leftColumn.gridy = line;
        slideNr.gridy = line;

        // An empty panel with vertical weight 1 takes leftover height, which keeps the rows packed
        // at the top.
        slideNr.weighty = 1.0;
        add(new JPanel(), slideNr);
    }

    /**
     * Updates UI elements from {@link #problemState}.
     *
     * @param notifyListeners
     *         True to let listeners react to the changes, false to suppress them.
     */
    public void update(boolean notifyListeners)
    {
        // Without a problem state the shown values are left as they are.
        if (this.problemState == null) {
            return;
        }
        IssueCoordination coordination = this.problemState.getCoordination();
        // With notifications suppressed each listener is detached around its selection change, so
        // no commit, propagation or slide event results.
        if (!notifyListeners) {
            this.resolutionComboBox.removeItemListener(this.resolutionListener);
            this.resolutionComboBox.setSelectedItem(coordination.getResolution());
            this.resolutionComboBox.addItemListener(this.resolutionListener);

            this.decisionComboBox.removeItemListener(this.decisionListener);
            this.decisionComboBox.setSelectedItem(this.problemState.getDecisionState());
            this.decisionComboBox.addItemListener(this.decisionListener);

            this.bcfStatusComboBox.removeItemListener(this.bcfStatusListener);
            this.bcfStatusComboBox.setSelectedItem(coordination.getTopicType());
            this.bcfStatusComboBox.addItemListener(this.bcfStatusListener);

            this.priorityComboBox.removeItemListener(this.priorityListener);
            this.priorityComboBox.setSelectedItem(coordination.getPriority());
            this.priorityComboBox.addItemListener(this.priorityListener);

            this.stageComboBox.removeItemListener(this.stageListener);
            this.stageComboBox.setSelectedItem(coordination.getStage());
            this.stageComboBox.addItemListener(this.stageListener);
            this.dueDate.removeActionListener(this.dueDateActionFocusListener);
            this.dueDate.setDate(coordination.getDueDate());
            this.dueDate.addActionListener(this.dueDateActionFocusListener);
        } else {
            // Here the listeners fire; commitAndPropagate compares against the stored value, so
            // re-selecting stored values writes nothing.
            this.resolutionComboBox.setSelectedItem(coordination.getResolution());
            this.decisionComboBox.setSelectedItem(this.problemState.getDecisionState());
            this.bcfStatusComboBox.setSelectedItem(coordination.getTopicType());
            this.priorityComboBox.setSelectedItem(coordination.getPriority());
            this.stageComboBox.setSelectedItem(coordination.getStage());
            this.dueDate.setDate(coordination.getDueDate());
        }
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent pse)
    {
        // Reloading the current slide updates the hyperlink icon's visibility after a hyperlink is
        // added or removed.
        if (isRelevantChange(pse)) {
            setProblemStateInterface(PresentationPlugin.getInstance().getPanel().getCurrentSlide());
        }
    }

    private boolean isRelevantChange(PluginStateChangedEvent pse)
    {
        // Only the horizontal layout reacts, and only to added or removed hyperlink events.
        return this.isHorizontal &&
                pse instanceof HyperlinkPluginStateChangedEvent &&
                (((HyperlinkPluginStateChangedEvent) pse).getModificationType() ==
                        HyperlinkPluginStateChangedEvent.Type.HYPERLINK_ADDED ||
                        ((HyperlinkPluginStateChangedEvent) pse).getModificationType() ==
                                HyperlinkPluginStateChangedEvent.Type.HYPERLINK_REMOVED);
    }

    private void notifySlideChanged()
    {
        // The horizontal panel notifies through the slide show controls; the vertical panel
        // notifies only for its own problem state, through fireSlideDataChangedIfNeeded.
        if (this.isHorizontal) {
            PresentationUtils.fireSlideDataChanged(PresentationPlugin.getInstance().getPanel().getSlideShowControls());
        } else {
            PresentationUtils.fireSlideDataChangedIfNeeded(new ProblemStateInterface[] {this.problemState});
        }
    }

    /**
     * Adds a focus listener to the child components of this panel.
     */
    @Override
    public void addFocusListener(FocusListener focusListener)
    {
        // Overridden so the listener is attached to the child components instead of the panel
        // itself.
        this.decisionComboBox.addFocusListener(focusListener);
        this.bcfStatusComboBox.addFocusListener(focusListener);
        this.decisionComboBox.addFocusListener(focusListener);
        this.stageComboBox.addFocusListener(focusListener);
        this.priorityComboBox.addFocusListener(focusListener);

        // Editable combo boxes take focus in their editor component, so listeners must also be
        // attached to the editor to see those focus changes.
        addFocusListenerToEditor(focusListener, this.stageComboBox);
        addFocusListenerToEditor(focusListener, this.resolutionComboBox);
        addFocusListenerToEditor(focusListener, this.priorityComboBox);
    }

    private void addFocusListenerToEditor(FocusListener focusListener, JComboBox comboBox)
    {
        // Only JTextField editors get the listener; any other editor type is skipped.
        Component editor = comboBox.getEditor().getEditorComponent();
        if (editor instanceof JTextField) {
            ((JTextField) editor).addFocusListener(focusListener);
        }
    }

    /**
     * Commits the due date to the problem when the date picker reports a commit.
     */
    private final class DueDateCommitListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Other action commands from the picker are ignored, so only a committed date is
            // written.
            if ("datePickerCommit".equals(e.getActionCommand())) {
                commitDueDate();
            }
        }

        private void commitDueDate()
        {
            // The date is written straight into the source problem's coordination object, without
            // the setCoordination call that commitAndPropagate uses.
            if (CoordinationPanel.this.problemState != null) {
                ProblemStateInterface sourceProblem = Problem.getSourceProblem(CoordinationPanel.this.problemState);
                IssueCoordination coordination = sourceProblem.getCoordination();
                Date newValue = CoordinationPanel.this.dueDate.getDate();
                // Equal dates, including both being null, skip marking, propagation and
                // notifications.
                if (!Objects.equals(newValue, coordination.getDueDate())) {
                    coordination.setDueDate(newValue);
                    Problem.markProblemModified(sourceProblem);
                    Problem.propagateCoordination(sourceProblem);
                    notifySlideChanged();
                    SlideModifiedHandler.notifyListeners(CoordinationPanel.this.problemState,
                            SlideModifiedListener::dueDateModified);
                }
            }
        }
    }
}
