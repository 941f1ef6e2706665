/*
 * Shows a modal dialog listing each field where the local topic (issueFromRenlerex) and the server
 * topic differ, and lets the user pick one side per field. The constructor runs populateConflicts,
 * which fills conflictComponentAndSolvedValueMap through collectConflict, and builds the window
 * only when that map is not empty. addConflictRows turns each entry into a pair of radio buttons
 * in a ButtonGroup, and selectNewerButton preselects one of them. okPressed reads every group,
 * writes the chosen values through applyResolution and records in localFieldChosen whether any
 * local value was kept.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.BLCUtils;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.icons.BLCIcons;
import com.renlerex.smc.api.SMC;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Supplies the dialog body through getCustomComponent and the button row through
 * getButtonPanelLazy, and overrides okPressed so the choices are applied before the parent's
 * okPressed runs.
 */
public class ConflictResolveDialog
    extends AbstractOKCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * A fully transparent, 2-pixel, rounded line border that value labels get, so they take up
     * border space without drawing a visible line.
     */
    private static final LineBorder transparentBorder = new LineBorder(new Color(0.0f, 0.0f, 0.0f, 0.0f), 2, true);

    /**
     * Shown where a modified date, author or topic index is null.
     */
    private static final String notAvailableText = BLCRes.getString("not_available");

    /**
     * Shown on a radio button whose value is null or empty.
     */
    private static final String noValueText = BLCRes.getString("ConflictResolveDialog.NO_VALUE_SET");

    /**
     * When true, applyResolution also writes each chosen value into issueFromServer, and
     * populateConflicts ignores due dates that fall on the same calendar day.
     */
    private final boolean updateBoth;

    @SuppressFBWarnings("SE_BAD_FIELD")
    private final Topic issueFromRenlerex;

    @SuppressFBWarnings("SE_BAD_FIELD")
    private final Topic issueFromServer;

    /**
     * The insertion order from populateConflicts sets the row order. Each inner map holds the keys
     * "RENLEREX_VALUE" and "SERVER_VALUE", and either value may be null.
     */
    private Map<PossibleConflictedComponents, Map<String, Object>> conflictComponentAndSolvedValueMap = new LinkedHashMap<>();

    /**
     * One ButtonGroup per conflict row, keyed by field; okPressed iterates it in enum declaration
     * order.
     */
    private Map<PossibleConflictedComponents, ButtonGroup> conflictValueButtons = new EnumMap<>(PossibleConflictedComponents.class);

    /**
     * Set only in okPressed and false until then.
     */
    private transient boolean localFieldChosen = false;

    /**
     * Test accessible values
     */
    private List<JRadioButton> localValueButtons = new ArrayList<>();

    /**
     * Filled together with localValueButtons in addConflictRows, so index i of both lists belongs
     * to the same conflict row.
     */
    private List<JRadioButton> serverValueButtons = new ArrayList<>();

    /**
     * After okPressed, true when at least one row kept the local value.
     */
    public boolean wasAnyLocalFieldChosen()
    {
        return localFieldChosen;
    }

    public ConflictResolveDialog(Window parent, Topic issueFromRenlerex, Topic issueFromServer, boolean updateBoth)
    {
        super(parent, BLCRes.getString("ConflictResolveDialog.TITLE"));
        this.issueFromRenlerex = issueFromRenlerex;
        this.issueFromServer = issueFromServer;
        this.updateBoth = updateBoth;
        setModal(true);
        populateConflicts();
        // With no conflicts the constructor returns here, so initialize and pack are not called
        // and the dialog gets no content.
        if (conflictComponentAndSolvedValueMap.isEmpty()) {
            return;
        }
        initialize();
        pack();
    }

    /**
     * Stacks four rows in one column: a bold heading with the topic title and index, the
     * explanation text, the conflict grid from createConflictPanel, and an empty filler panel.
     */
    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = Theme.DEFAULT_FIVE_INSETS;

        Integer index = issueFromRenlerex.getIndex();
        // A null index shows notAvailableText in place of the number.
        JLabel informTextLabel = new JLabel(MessageFormat.format(BLCRes.getString("ConflictResolveDialog.INFORM_CONFLICT_ISSUE_TEXT"), issueFromRenlerex.getTitle(), (index != null ? index : notAvailableText)));
        informTextLabel.setLabelFor(null);
        Font f = informTextLabel.getFont();
        informTextLabel.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
        panel.add(informTextLabel, c);

        c.gridy += 1;
        c.insets.top = 5;
        JLabel explanationText = new JLabel(BLCRes.getString("ConflictResolveDialog.EXPLANATION_CONFLICT_TEXT"));
        explanationText.setLabelFor(null);
        panel.add(explanationText, c);

        c.insets.top = 10;
        c.gridy += 1;
        panel.add(createConflictPanel(), c);

        c.gridy += 1;
        c.insets.top = 5;
        c.weighty = 1.0;
        // weighty 1.0 on this empty filler takes all spare height, which keeps the rows above
        // pinned to the top.
        panel.add(new JPanel(), c);

        return panel;
    }

    /**
     * Builds a button row holding only the OK button, shown as an icon with its text removed and
     * placed at the east edge; no cancel button is added here.
     */
    @Override
    protected JPanel getButtonPanelLazy()
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new GridLayout(1, 1, 5, 0));
        JButton close = getOkButton();
        close.setIcon(BLCIcons.getIcon(BLCRes.getString("ConflictResolveDialog.CONFIRM_BUTTON_ICON")));
        close.setText(null);
        buttons.add(close);

        panel.add(buttons, BorderLayout.EAST);

        return panel;
    }

    /**
     * Lays out a three-column grid of field name, local value and server value, with rows for the
     * header, a separator, the modified dates, the modification authors, and then one row per
     * conflict from addConflictRows, which keeps using the same constraints object.
     */
    @SuppressFBWarnings("S508C_SET_COMP_COLOR")
    private JPanel createConflictPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        // A weightx of 0.33 on every cell splits extra width about equally across the three
        // columns.
        c.weightx = 0.33;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.WEST;

        // gridy moves to 1 before the first component is added, so row 0 stays empty.
        c.gridy += 1;

        c.insets.right = 25;
        panel.add(new JLabel(BLCRes.getString("ConflictResolveDialog.FIELD")), c);

        c.gridx += 1;
        panel.add(createValueLabel(BLCRes.getString("ConflictResolveDialog.RENLEREX_VALUE")), c);

        c.gridx += 1;
        panel.add(createValueLabel(BLCRes.getString("ConflictResolveDialog.SERVER_VALUE")), c);

        c.gridy += 1;
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // The separator spans all three columns and fills horizontally.
        c.gridwidth = 3;
        panel.add(new JSeparator(), c);

        c.gridy += 1;
        c.fill = GridBagConstraints.WEST;
        c.gridwidth = 1;
        c.weightx = 0.33;
        panel.add(new JLabel(BLCRes.getString("modified_date")), c);

        c.gridx += 1;
        DateFormat dateFormat = SMC.getSettings().getUnitSettings().getDateTimeFormat();
        Date modifiedByRenlerex = issueFromRenlerex.getModifiedDateByRenlerex();
        // The local column shows the date Renlerex last modified the topic. The server column shows
        // the server's modified date. A null date shows "not available".
        panel.add(createValueLabel((modifiedByRenlerex != null ? dateFormat.format(modifiedByRenlerex) : notAvailableText)), c);

        c.gridx += 1;
        Date modifiedDate = issueFromServer.getModifiedDate();
        panel.add(createValueLabel((modifiedDate != null ? dateFormat.format(modifiedDate) : notAvailableText)), c);

        c.gridy += 1;
        c.gridx = 0;
        c.fill = GridBagConstraints.WEST;
        c.gridwidth = 1;
        panel.add(new JLabel(BLCRes.getString("modification_author")), c);

        c.gridx += 1;
        // The local author column shows the current user's name from SMC, not a value read from
        // the topic.
        panel.add(createValueLabel(SMC.getCurrentUser().getUsername()), c);

        c.gridx += 1;
        String modifiedAuthor = issueFromServer.getModifiedAuthor();
        panel.add(createValueLabel((modifiedAuthor != null ? modifiedAuthor : notAvailableText)), c);

        c.insets.top = 5;
        // The two modified dates are passed on so that every conflict row gets the same default
        // choice from selectNewerButton.
        addConflictRows(panel, c, dateFormat, modifiedByRenlerex, modifiedDate);
        return panel;
    }

    @SuppressFBWarnings("S508C_SET_COMP_COLOR")
    private JLabel createValueLabel(String text)
    {
        final JLabel valueLabel = new JLabel(text);
        valueLabel.setLabelFor(null);
        valueLabel.setBorder(transparentBorder);
        return valueLabel;
    }

    /**
     * Turns each entry of conflictComponentAndSolvedValueMap, in insertion order, into one grid
     * row with a field label and two radio buttons, and stores their ButtonGroup in
     * conflictValueButtons.
     */
    private void addConflictRows(JPanel panel, GridBagConstraints c, final DateFormat dateFormat, final Date modifiedByRenlerex, final Date modifiedDate)
    {
        // Clearing first keeps the test lists at one button per current row if the panel is built
        // again.
        localValueButtons.clear();
        serverValueButtons.clear();
        conflictComponentAndSolvedValueMap.keySet().forEach(
                componentType -> {
                    Map<String, Object> solvedValueMap = conflictComponentAndSolvedValueMap.get(componentType);
                    String renlerexValue;
                    String serverValue;
                    // Due dates use the same date-time format as the header dates. Labels are
                    // joined with "; ", so ["a", "b"] becomes "a; b", and an empty list counts as
                    // no value. All other fields are read as Strings.
                    if (componentType == PossibleConflictedComponents.DUE_DATE) {
                        Date renlerexDate = (Date) solvedValueMap.get("RENLEREX_VALUE");
                        Date serverDate = (Date) solvedValueMap.get("SERVER_VALUE");
                        renlerexValue = (renlerexDate == null ? null : dateFormat.format(renlerexDate));
                        serverValue = (serverDate == null ? null : dateFormat.format(serverDate));
                    } else if (componentType == PossibleConflictedComponents.LABELS) {
                        @SuppressWarnings("unchecked")
                        List<String> renlerexList = (List<String>) solvedValueMap.get("RENLEREX_VALUE");
                        @SuppressWarnings("unchecked")
                        List<String> serverList = (List<String>) solvedValueMap.get("SERVER_VALUE");
                        renlerexValue = (renlerexList == null || renlerexList.isEmpty() ? null : String.join("; ", renlerexList));
                        serverValue = (serverList == null || serverList.isEmpty() ? null : String.join("; ", serverList));
                    } else {
                        renlerexValue = (String) solvedValueMap.get("RENLEREX_VALUE");
                        serverValue = (String) solvedValueMap.get("SERVER_VALUE");
                    }
                    ButtonGroup buttonGroup = new ButtonGroup();
                    c.gridx = 0;
                    c.gridy += 1;

                    // The field label's resource key is the enum name in lower case, so DUE_DATE
                    // looks up "due_date".
                    JLabel typeLabel = new JLabel(BLCRes.getString(componentType.toString().toLowerCase(Locale.ROOT)));
                    typeLabel.setLabelFor(null);
                    panel.add(typeLabel, c);
                    c.gridx += 1;

                    renlerexValue = ((renlerexValue == null || renlerexValue.isEmpty()) ? noValueText : renlerexValue);
                    // StringUtils.abbreviate cuts the button text to 40 characters, so a
                    // 50-character value shows its first 37 characters followed by "..."; the
                    // tooltip keeps the full text.
                    JRadioButton renlerexRadioButton = new CustomRadioButton(StringUtils.abbreviate(renlerexValue, 40));
                    // The action command is the inner map's key, which isServerValueChosen later
                    // reads back from the group's selection.
                    renlerexRadioButton.setActionCommand("RENLEREX_VALUE");
                    renlerexRadioButton.setToolTipText(renlerexValue);
                    panel.add(renlerexRadioButton, c);
                    localValueButtons.add(renlerexRadioButton);
                    c.gridx += 1;

                    serverValue = ((serverValue == null || serverValue.isEmpty()) ? noValueText : serverValue);
                    JRadioButton serverRadioButton = new CustomRadioButton(StringUtils.abbreviate(serverValue, 40));
                    serverRadioButton.setActionCommand("SERVER_VALUE");
                    serverRadioButton.setToolTipText(serverValue);
                    panel.add(serverRadioButton, c);
                    serverValueButtons.add(serverRadioButton);

                    // One button of the pair is selected before both join the group, so each group
                    // starts with exactly one selection and isServerValueChosen always finds a
                    // selected model.
                    selectNewerButton(modifiedByRenlerex, modifiedDate, renlerexRadioButton, serverRadioButton);
                    c.gridx = 0;

                    buttonGroup.add(renlerexRadioButton);
                    buttonGroup.add(serverRadioButton);
                    conflictValueButtons.put(componentType, buttonGroup);
                }
        );
    }

    /**
     * Selects the server button when the local modified date is before the server's or either date
     * is null, and the local button otherwise. For example, local 09:00 and server 11:00 selects
     * the server button, while equal dates select the local button.
     */
    private void selectNewerButton(Date modifiedByRenlerex,
            Date modifiedDate,
            JRadioButton renlerexRadioButton,
            JRadioButton serverRadioButton)
    {
        boolean newer = true;
        if (modifiedByRenlerex != null && modifiedDate != null) {
            newer = modifiedByRenlerex.before(modifiedDate);
        }
        if (newer) {
            serverRadioButton.setSelected(true);
        } else {
            renlerexRadioButton.setSelected(true);
        }
    }

    /**
     * {@inheritDoc}
     *
     * Test accessible override of protected method
     */
    @Override
    @VisibleForTesting
    public void okPressed()
    {
        boolean wasLocalFieldChosen = false;
        for (PossibleConflictedComponents component : conflictValueButtons.keySet()) {
            // The |= operator does not short-circuit, so applyResolution runs for every row even
            // after one has returned true.
            wasLocalFieldChosen |= applyResolution(component);
        }
        if (wasLocalFieldChosen) {
            // Utils.setTopicSyncStatusAndDate is called on the server topic only when at least one
            // local value was kept.
            Utils.setTopicSyncStatusAndDate(issueFromServer);
        }
        // After resolving, the local topic takes the server topic's modified date.
        issueFromRenlerex.setModifiedDate(issueFromServer.getModifiedDate());
        // The flag is stored before the parent okPressed runs.
        localFieldChosen = wasLocalFieldChosen;
        super.okPressed();
    }

    /**
     * Writes the chosen value into the local topic and forwards it to Renlerex even when the local
     * value is kept. With updateBoth, the server topic gets the same value. Returns true when the
     * local side was chosen.
     */
    private boolean applyResolution(PossibleConflictedComponents component)
    {
        // displayValue is true when the server side was chosen; each branch reads the value from
        // the chosen topic again rather than from the abbreviated button text.
        boolean displayValue = false;
        switch (component) {
            case TITLE:
                displayValue = isServerValueChosen(PossibleConflictedComponents.TITLE);
                String titleValue = (displayValue ? issueFromServer.getTitle() : issueFromRenlerex.getTitle());
                issueFromRenlerex.setTitle(titleValue);
                TopicUtils.forwardChangesToRenlerex(issueFromRenlerex, TopicUtils.TopicProperties.Title);
                if (updateBoth) {
                    issueFromServer.setTitle(titleValue);
                }
                break;
            case DESCRIPTION:
                displayValue = isServerValueChosen(PossibleConflictedComponents.DESCRIPTION);
                String descriptionValue = (displayValue ? issueFromServer.getDescription() : issueFromRenlerex.getDescription());
                issueFromRenlerex.setDescription(descriptionValue);
                TopicUtils.forwardChangesToRenlerex(issueFromRenlerex, TopicUtils.TopicProperties.Description);
                if (updateBoth) {
                    issueFromServer.setDescription(descriptionValue);
                }
                break;
            case STATUS:
                displayValue = isServerValueChosen(PossibleConflictedComponents.STATUS);
                String statusValue = (displayValue ? issueFromServer.getTopicStatus() : issueFromRenlerex.getTopicStatus());
                issueFromRenlerex.setTopicStatus(statusValue);
                TopicUtils.forwardChangesToRenlerex(issueFromRenlerex, TopicUtils.TopicProperties.Status);
                if (updateBoth) {
                    issueFromServer.setTopicStatus(statusValue);
                }
                break;
            case TYPE:
                displayValue = isServerValueChosen(PossibleConflictedComponents.TYPE);
                String typeValue = (displayValue ? issueFromServer.getTopicType() : issueFromRenlerex.getTopicType());
                issueFromRenlerex.setTopicType(typeValue);
                TopicUtils.forwardChangesToRenlerex(issueFromRenlerex, TopicUtils.TopicProperties.Type);
                if (updateBoth) {
                    issueFromServer.setTopicType(typeValue);
                }
                break;
            case STAGE:
                displayValue = isServerValueChosen(PossibleConflictedComponents.STAGE);
                String stageValue = (displayValue ? issueFromServer.getStage() : issueFromRenlerex.getStage());
                issueFromRenlerex.setStage(stageValue);
                TopicUtils.forwardChangesToRenlerex(issueFromRenlerex, TopicUtils.TopicProperties.Stage);
                if (updateBoth) {
                    issueFromServer.setStage(stageValue);
                }
                break;
            case PRIORITY:
                displayValue = isServerValueChosen(PossibleConflictedComponents.PRIORITY);
                String priorityValue = (displayValue ? issueFromServer.getPriority() : issueFromRenlerex.getPriority());
                issueFromRenlerex.setPriority(priorityValue);
                TopicUtils.forwardChangesToRenlerex(issueFromRenlerex, TopicUtils.TopicProperties.Priority);
                if (updateBoth) {
                    issueFromServer.setPriority(priorityValue);
                }
                break;
            case DUE_DATE:
                displayValue = isServerValueChosen(PossibleConflictedComponents.DUE_DATE);
                Date dueDateValue = (displayValue ? issueFromServer.getDueDate() : issueFromRenlerex.getDueDate());
                issueFromRenlerex.setDueDate(dueDateValue);
                TopicUtils.forwardChangesToRenlerex(issueFromRenlerex, TopicUtils.TopicProperties.DueDate);
                if (updateBoth) {
                    issueFromServer.setDueDate(dueDateValue);
                }
                break;
            case ASSIGNED_TO:
                displayValue = isServerValueChosen(PossibleConflictedComponents.ASSIGNED_TO);
                String assignedToValue = (displayValue ? issueFromServer.getAssignedTo() : issueFromRenlerex.getAssignedTo());
                issueFromRenlerex.setAssignedTo(assignedToValue);
                TopicUtils.forwardChangesToRenlerex(issueFromRenlerex, TopicUtils.TopicProperties.AssignedTo);
                if (updateBoth) {
                    issueFromServer.setAssignedTo(assignedToValue);
                }
                break;
            case LABELS:
                displayValue = isServerValueChosen(PossibleConflictedComponents.LABELS);
                List<String> labelsValue = (displayValue ? issueFromServer.getLabels() : issueFromRenlerex.getLabels());
                issueFromRenlerex.setLabels(labelsValue);
                TopicUtils.forwardChangesToRenlerex(issueFromRenlerex, TopicUtils.TopicProperties.Labels);
                if (updateBoth) {
                    issueFromServer.setLabels(labelsValue);
                }
                break;
            default:
                /* All conflicts are handled */
                break;

        }
        // A true return means the local value was kept for this field.
        return !displayValue;
    }

    private boolean isServerValueChosen(PossibleConflictedComponents component)
    {
        // Compares the selected button's action command with "SERVER_VALUE", ignoring case; the
        // component must be a key of conflictValueButtons, because get returns no group for any
        // other key.
        return "SERVER_VALUE".equalsIgnoreCase(conflictValueButtons.get(component).getSelection().getActionCommand());
    }

    private void populateConflicts()
    {
        // The call order sets the row order in the LinkedHashMap: title, description, status,
        // type, stage, priority, due date, assigned to, labels.
        conflictComponentAndSolvedValueMap.clear();
        collectConflict(issueFromRenlerex::getTitle,
                issueFromServer::getTitle,
                PossibleConflictedComponents.TITLE,
                conflictComponentAndSolvedValueMap);
        collectConflict(issueFromRenlerex::getDescription,
                issueFromServer::getDescription,
                PossibleConflictedComponents.DESCRIPTION,
                conflictComponentAndSolvedValueMap);
        collectConflict(issueFromRenlerex::getTopicStatus,
                issueFromServer::getTopicStatus,
                PossibleConflictedComponents.STATUS,
                conflictComponentAndSolvedValueMap);
        collectConflict(issueFromRenlerex::getTopicType,
                issueFromServer::getTopicType,
                PossibleConflictedComponents.TYPE,
                conflictComponentAndSolvedValueMap);
        collectConflict(issueFromRenlerex::getStage,
                issueFromServer::getStage,
                PossibleConflictedComponents.STAGE,
                conflictComponentAndSolvedValueMap);
        collectConflict(issueFromRenlerex::getPriority,
                issueFromServer::getPriority,
                PossibleConflictedComponents.PRIORITY,
                conflictComponentAndSolvedValueMap);

        // With updateBoth, two due dates on the same calendar day are not a conflict, so 10:00 and
        // 15:00 on the same day are skipped; without it they are compared exactly by
        // collectConflict. A null on either side always reaches collectConflict.
        boolean isDueDateRelevant = true;
        if (updateBoth) {
            Date dueDateRenlerex = issueFromRenlerex.getDueDate();
            Date dueDateFromServer = issueFromServer.getDueDate();
            if (dueDateRenlerex != null && dueDateFromServer != null && DateUtils.isSameDay(dueDateRenlerex, dueDateFromServer)) {
                isDueDateRelevant = false;
            }
        }
        if (isDueDateRelevant) {
            collectConflict(issueFromRenlerex::getDueDate,
                    issueFromServer::getDueDate,
                    PossibleConflictedComponents.DUE_DATE,
                    conflictComponentAndSolvedValueMap);
        }
        collectConflict(issueFromRenlerex::getAssignedTo,
                issueFromServer::getAssignedTo,
                PossibleConflictedComponents.ASSIGNED_TO,
                conflictComponentAndSolvedValueMap);
        collectConflict(issueFromRenlerex::getLabels,
                issueFromServer::getLabels,
                PossibleConflictedComponents.LABELS,
                conflictComponentAndSolvedValueMap);
    }

    /**
     * Adds an entry only when the two values differ by Objects.equals and the field's extra check
     * does not find them equal. Labels are cast to List<String> and checked with
     * BLCUtils.equalsIgnoringOrder; due dates get no extra check; every other field is cast to
     * String and checked with BLCUtils.equalsIfValuesAreEmptyOrNull, so those suppliers must
     * return Strings.
     */
    @SuppressWarnings("unchecked")
    @VisibleForTesting
    static void collectConflict(Supplier<Object> localValueSupplier,
            Supplier<Object> serverValueSupplier,
            PossibleConflictedComponents possibleConflictedComponent,
            Map<PossibleConflictedComponents, Map<String, Object>> conflictComponentAndSolvedValueMap)
    {
        Object renlerexValue = localValueSupplier.get();
        Object serverValue = serverValueSupplier.get();
        if (!Objects.equals(renlerexValue, serverValue)) {
            boolean labelComparison = (PossibleConflictedComponents.LABELS == possibleConflictedComponent);
            boolean equalLists = labelComparison && BLCUtils.equalsIgnoringOrder((List<String>) renlerexValue, (List<String>) serverValue);
            if (equalLists) {
                return;
            }

            if (!labelComparison && PossibleConflictedComponents.DUE_DATE != possibleConflictedComponent &&
                    BLCUtils.equalsIfValuesAreEmptyOrNull((String) renlerexValue, (String) serverValue)) {
                return;
            }

            // The raw values are stored unformatted; addConflictRows formats them for display.
            HashMap<String, Object> valueMaps = new HashMap<>();
            valueMaps.put("RENLEREX_VALUE", renlerexValue);
            valueMaps.put("SERVER_VALUE", serverValue);
            conflictComponentAndSolvedValueMap.put(possibleConflictedComponent, valueMaps);
        }
    }

    /**
     * Returns the live map, not a copy; it is empty when the constructor found nothing to resolve.
     */
    public Map<PossibleConflictedComponents, Map<String, Object>> getConflictComponentAndSolvedValueMap()
    {
        return conflictComponentAndSolvedValueMap;
    }

    @VisibleForTesting
    public List<JRadioButton> getLocalValueButtons()
    {
        return localValueButtons;
    }

    @VisibleForTesting
    public List<JRadioButton> getServerValueButtons()
    {
        return serverValueButtons;
    }

    /**
     * The declaration order fixes the iteration order of conflictValueButtons and matches the
     * order in which populateConflicts checks the fields.
     */
    @VisibleForTesting
    enum PossibleConflictedComponents {
        TITLE,
        DESCRIPTION,
        STATUS,
        TYPE,
        STAGE,
        PRIORITY,
        DUE_DATE,
        ASSIGNED_TO,
        LABELS;
    }

    /**
     * A toggle-style radio button with bold white text on an opaque light gray background, which
     * changes to Theme.SELECTED_BUTTON_COLOR while the button is selected; an empty ImageIcon is
     * passed with zero icon gap.
     */
    @SuppressFBWarnings("S508C_SET_COMP_COLOR")
    private static final class CustomRadioButton
        extends JRadioButton
    {
        private static final long serialVersionUID = 1L;

        private static final String tooltipFormat = BLCRes.getString("ConflictResolveDialog.TOOLTIP_TEXT");

        private static final Color idleBackground = Color.LIGHT_GRAY;

        private CustomRadioButton(String text)
        {
            super(text, new ImageIcon());
            setBorder(Theme.TOGGLE_SWITCHER_COMPOUND_BORDER);
            setForeground(Color.WHITE);
            setBorderPainted(true);
            setBackground(idleBackground);
            setIconTextGap(0);
            setOpaque(true);
            Font f = getFont();
            setFont(f.deriveFont(f.getStyle() | Font.BOLD));
            addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    // The listener is added in the constructor, before any setSelected call, so
                    // the initial selection from selectNewerButton also gets the selected color.
                    setBackground(ItemEvent.SELECTED == e.getStateChange() ? Theme.SELECTED_BUTTON_COLOR : idleBackground);
                }
            });
        }

        @Override
        public void setToolTipText(String toolTipText)
        {
            // Text over 400 characters is wrapped in tooltipFormat with MessageFormat, and shorter
            // text is used as is; addConflictRows always passes a non-null value, because null was
            // already replaced by noValueText.
            super.setToolTipText(toolTipText.length() > 400 ? MessageFormat.format(tooltipFormat, toolTipText) : toolTipText);
        }
    }
}
