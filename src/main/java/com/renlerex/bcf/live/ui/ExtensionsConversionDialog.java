/*
 * Lets the user map topic property values that the connected project's extensions don't contain
 * onto values the server does offer, then rewrites the topics to match. The constructor fetches
 * the project's extensions, gathers unknown statuses, types, stages, priorities, assignees and
 * labels from the given topics, and builds one two-column table for each category that has values.
 * getCustomComponent stacks those tables under headings. On OK, okPressed reads each table's
 * chosen pairs, optionally saves them in a preferences node that seeds later tables, and applies
 * them to the topics, forwarding each changed topic.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datasync.ProjectExtensions;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;

@SuppressFBWarnings({
                     "IMC_IMMATURE_CLASS_NO_EQUALS",
                     "SE_BAD_FIELD"
})
public class ExtensionsConversionDialog extends AbstractOKCancelDialog
{
    private static final long serialVersionUID = 1L;

    // One preferences node shared by every dialog and keyed by the Renlerex value alone, so a
    // value that occurs in two categories, such as a status and a label both named Open, reads and
    // writes the same entry.
    public static final Preferences PREFERENCES = Preferences.userRoot()
                                                             .node("/com/renlerex/bcf/live/ui/ExtensionsConversionDialog");

    // Each of these lists holds the distinct values of one topic property that the server
    // extensions lack, in the order first seen; collectValuesToConvert fills them, and they decide
    // which tables exist.
    private final List<String> statusesToBeConverted = new ArrayList<>();
    private final List<String> typesToBeConverted = new ArrayList<>();
    private final List<String> stagesToBeConverted = new ArrayList<>();
    private final List<String> prioritiesToBeConverted = new ArrayList<>();
    private final List<String> assigneesToBeConverted = new ArrayList<>();
    private final List<String> labelsToBeConverted = new ArrayList<>();
    // One table per non-empty list, in the fixed order status, type, stage, priority, assignee,
    // label; both getCustomComponent and okPressed walk this list.
    private final List<JXTable> tablesToShow = new ArrayList<>();

    // Holds the caller's list itself, and applyChange edits these topics in place.
    private final List<Topic> issuesFromRenlerex;

    // Gates only the writes to PREFERENCES in okPressed; buildRows reads stored choices back
    // whether or not this is set.
    private final boolean rememberSettings;
    // Computed once in the constructor from the filled lists and not updated afterwards.
    private final boolean conversionNeeded;

    public ExtensionsConversionDialog(Window owner, Project connectedProject, List<Topic> topicList,
                                      boolean rememberSettings)
    {
        super(owner, BLCRes.getString("ExtensionsConversionDialog.TITLE"));

        issuesFromRenlerex = topicList;
        this.rememberSettings = rememberSettings;
        // When the connector returns no extensions for the project, a new Extensions object is
        // used; if its lists are null or empty, every non-null topic value counts as needing
        // conversion.
        Extensions extensions = BCFAPIConnectorAccessor.getConnector()
                                                       .getProjectExtensions(connectedProject.getProjectId())
                                                       .orElseGet(Extensions::new);
        // collect values to be converted
        collectValuesToConvert(extensions, this.issuesFromRenlerex);

        // Must come after collection, because both this flag and createConversionTables read the
        // filled lists.
        conversionNeeded = hasValuesToConvert();
        setModal(true);

        createConversionTables(extensions);
        initialize();

        // Width is fixed at 600, while height follows the layout's preferred size.
        setSize(new Dimension(600, getPreferredSize().height));
        setMaximumSize(new Dimension(600, 600));
    }


    protected Extensions getServerExtensions()
    {
        Extensions extensions = ProjectExtensions.getInstance().getExtensions();
        if (extensions == null) {
            extensions = Utils.getExtensionsFromDefaultProject();
        }
        return extensions;
    }


    // True as soon as any one of the six lists holds a value.
    private boolean hasValuesToConvert()
    {
        return !(statusesToBeConverted.isEmpty() && typesToBeConverted.isEmpty() && stagesToBeConverted.isEmpty()
            && prioritiesToBeConverted.isEmpty() && assigneesToBeConverted.isEmpty()
            && labelsToBeConverted.isEmpty());
    }


    // Drops earlier tables, then adds one table per category that has values; a category with
    // nothing to convert gets neither a table nor a heading. The assignee table draws its choices
    // from the server's users.
    private void createConversionTables(final Extensions extensions)
    {
        tablesToShow.clear();
        if (!statusesToBeConverted.isEmpty()) {
            JXTable table = createConversionTable(extensions.getTopicStatus(),
                                                  statusesToBeConverted,
                                                  TopicPropertyType.TopicStatus.name());
            tablesToShow.add(table);
        }

        if (!typesToBeConverted.isEmpty()) {
            JXTable table = createConversionTable(extensions.getTopicType(), typesToBeConverted, TopicPropertyType.TopicType.name());
            tablesToShow.add(table);
        }

        if (!stagesToBeConverted.isEmpty()) {
            JXTable table = createConversionTable(extensions.getStage(), stagesToBeConverted, TopicPropertyType.Stage.name());
            tablesToShow.add(table);
        }

        if (!prioritiesToBeConverted.isEmpty()) {
            JXTable table = createConversionTable(extensions.getPriority(), prioritiesToBeConverted, TopicPropertyType.Priority.name());
            tablesToShow.add(table);
        }

        if (!assigneesToBeConverted.isEmpty()) {
            JXTable table = createConversionTable(extensions.getUsers(), assigneesToBeConverted, TopicPropertyType.UserIdType.name());
            tablesToShow.add(table);
        }

        if (!labelsToBeConverted.isEmpty()) {
            JXTable table = createConversionTable(extensions.getTopicLabel(), labelsToBeConverted, TopicPropertyType.TopicLabel.name());
            tablesToShow.add(table);
        }
    }


    private JScrollPane wrapInScrollPane(JXTable table)
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewport(new AlternateRowViewPort(table));
        scrollPane.setBorder(BorderFactory.createLineBorder(Utils.getColor("JScrollPane.border.color")));
        return scrollPane;
    }


    // The combo box offers UNDEFINED_OPTION first and then the server values, so a null server
    // list leaves that single choice. The same combo box backs both the cell editor and the row
    // seeding in the model. The table name carries the property name, which getPropertyLabel and
    // applyChange later parse with valueOf.
    private static JXTable createConversionTable(List<String> values,
                                                 List<String> values2Convert,
                                                 String property)
    {
        List<String> possibeValuesList = new ArrayList<>();
        possibeValuesList.add(FilterOptions.UNDEFINED_OPTION);
        if (values != null) {
            possibeValuesList.addAll(values);
        }
        JComboBox<String> comboBox =
            new JComboBox<>(new DefaultComboBoxModel<>(possibeValuesList.toArray(new String[0])));
        JXTable table = new JXTable(new ConversionTableModel(values2Convert, comboBox, possibeValuesList));
        table.setDefaultEditor(String.class, new ComboBoxCellEditor(comboBox));
        table.setDefaultRenderer(String.class, new ConversionTableRenderer());
        table.addHighlighter(new AlternateColorHighlighter());
        table.setSortable(false);
        table.setOpaque(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowMargin(0);
        table.setRowHeight(Theme.TABLE_ROW_HEIGHT);
        table.setShowHorizontalLines(false);
        // Sizes the preferred viewport to five rows; longer lists scroll inside their own pane.
        table.setVisibleRowCount(5);
        table.setName(property);
        return table;
    }


    // Resets and refills all six lists. A value is kept only if it is non-null, not already
    // listed, and either absent from the server list or the server list is null or empty. Example:
    // topics with statuses Open, Closed, Open and server statuses [Closed] give [Open].
    @VisibleForTesting
    final void collectValuesToConvert(Extensions extensions, List<Topic> topics)
    {
        clearValuesToConvert();
        collectValues(statusesToBeConverted,
                      topics,
                      extensions.getTopicStatus(),
                      TopicPropertyType.TopicStatus);
        collectValues(typesToBeConverted,
                      topics,
                      extensions.getTopicType(),
                      TopicPropertyType.TopicType);
        collectValues(stagesToBeConverted, topics, extensions.getStage(), TopicPropertyType.Stage);
        collectValues(prioritiesToBeConverted,
                      topics,
                      extensions.getPriority(),
                      TopicPropertyType.Priority);
        collectValues(assigneesToBeConverted,
                      topics,
                      extensions.getUsers(),
                      TopicPropertyType.UserIdType);
        // Labels are multi-valued, so they are gathered here one label at a time rather than
        // through collectValues, whose getTopicValue has no label case.
        topics.forEach(topic -> {
            List<String> labels = topic.getLabels();
            if (labels != null && !labels.isEmpty()) {
                List<String> topicLabels = extensions.getTopicLabel();
                labels.forEach(label -> {
                    if (!labelsToBeConverted.contains(label)) {
                        if (topicLabels == null || topicLabels.isEmpty()
                            || !topicLabels.contains(label)) {
                            labelsToBeConverted.add(label);
                        }
                    }
                });
            }
        });
    }


    // Appends to valuesToFill without clearing it; collectValuesToConvert clears all lists before
    // calling this.
    private static void collectValues(List<String> valuesToFill,
                                      List<Topic> topics,
                                      List<String> serverValues,
                                      TopicPropertyType property)
    {
        topics.forEach(topic -> {
            String topicProperty = getTopicValue(topic, property);
            if ((topicProperty != null)
                && (serverValues == null || serverValues.isEmpty()
                    || !serverValues.contains(topicProperty))
                && !valuesToFill.contains(topicProperty)) {
                valuesToFill.add(topicProperty);
            }
        });
    }


    @Nullable
    private static String getTopicValue(Topic topic, TopicPropertyType property)
    {
        // TopicLabel and any other constant fall to default and yield null, which collectValues
        // skips.
        switch (property) {
            case TopicStatus:
                return topic.getTopicStatus();
            case TopicType:
                return topic.getTopicType();
            case Stage:
                return topic.getStage();
            case Priority:
                return topic.getPriority();
            case UserIdType:
                return topic.getAssignedTo();
            default:
                return null;
        }
    }


    private void clearValuesToConvert()
    {
        statusesToBeConverted.clear();
        typesToBeConverted.clear();
        stagesToBeConverted.clear();
        prioritiesToBeConverted.clear();
        assigneesToBeConverted.clear();
        labelsToBeConverted.clear();
    }


    // Each table takes two grid rows, a heading and then its scroll pane. Because gridy is
    // incremented before the first add, numbering starts at 1, so two tables use rows 1 to 4.
    // Reusing one constraints object works because GridBagLayout copies the constraints on add.
    @Override
    protected JComponent getCustomComponent()
    {
        JPanel conversionSchemasPanel = new JPanel(new GridBagLayout());
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = Theme.DEFAULT_FIVE_INSETS;

        tablesToShow.forEach(table -> {
            constraints.insets.bottom = 5;
            constraints.insets = Theme.DEFAULT_FIVE_INSETS;
            constraints.gridy += 1;
            conversionSchemasPanel.add(new JLabel(getPropertyLabel(table.getName())), constraints);

            constraints.gridy += 1;
            // weighty is never reset to 0, so after the first table every later heading row also
            // shares the extra vertical space.
            constraints.weighty = 1;
            constraints.insets.bottom = 10;
            conversionSchemasPanel.add(wrapInScrollPane(table), constraints);
        });

        // The whole panel sits in an outer borderless scroll pane, so many tables scroll together
        // while each table also scrolls on its own.
        JViewport vp = new JViewport();
        vp.setView(conversionSchemasPanel);
        scrollPane.setViewport(vp);

        return scrollPane;
    }


    private static String getPropertyLabel(String property)
    {

        // valueOf throws IllegalArgumentException for a name that is not a TopicPropertyType
        // constant; table names always come from those constants in createConversionTables. A
        // constant without a heading here falls through to the empty string.
        if (TopicPropertyType.TopicStatus == TopicPropertyType.valueOf(property)) {
            return BLCRes.getString("status");
        } else if (TopicPropertyType.TopicType == TopicPropertyType.valueOf(property)) {
            return BLCRes.getString("type");
        } else if (TopicPropertyType.Stage == TopicPropertyType.valueOf(property)) {
            return BLCRes.getString("stage");
        } else if (TopicPropertyType.Priority == TopicPropertyType.valueOf(property)) {
            return BLCRes.getString("priority");
        } else if (TopicPropertyType.UserIdType == TopicPropertyType.valueOf(property)) {
            return BLCRes.getString("assigned_to");
        } else if (TopicPropertyType.TopicLabel == TopicPropertyType.valueOf(property)) {
            return BLCRes.getString("Label");
        }
        return "";
    }


    // Applies every table's pairs before super.okPressed runs. The pairs come from a HashMap, so
    // within one table they are applied in no fixed order. A chosen UNDEFINED_OPTION is stored as
    // such but applied as null, which clears the property; a null cell is not stored and is passed
    // on as null unchanged.
    @Override
    @VisibleForTesting
    public void okPressed()
    {
        tablesToShow.forEach(table -> {
            ConversionTableModel renlerexAndServerValues =
                (ConversionTableModel)table.getModel();
            // The map has to be rebuilt from the current cells first, since it only holds the
            // result of the last collect call.
            renlerexAndServerValues.collectRenlerexAndServerValues();
            HashMap<String, String> valuePairs = renlerexAndServerValues.getRenlerexAndServerValue();
            valuePairs.keySet().forEach(key -> {
                String value = valuePairs.get(key);
                if (rememberSettings && (value != null)) {
                    PREFERENCES.put(key, value);
                }
                if (FilterOptions.UNDEFINED_OPTION.equals(value)) {
                    value = null;
                }
                applyChange(table.getName(), key, value);
            });
        });

        super.okPressed();
    }


    // Single-valued properties are replaced on exact, case-sensitive matches only. Each changed
    // topic is forwarded to Renlerex one at a time. oldValue is a map key built with toString, so
    // it is never null.
    private void applyChange(String propertyName, String oldValue, String newValue)
    {
        // Each branch parses propertyName again. Labels get their own branch below because a topic
        // holds a list of them rather than a single value.
        if (TopicPropertyType.TopicStatus == TopicPropertyType.valueOf(propertyName)) {
            issuesFromRenlerex.stream()
                             .filter(topic -> oldValue.equals(topic.getTopicStatus()))
                             .forEach(topic -> {
                                 topic.setTopicStatus(newValue);
                                 TopicUtils.forwardChangesToRenlerex(topic, TopicUtils.TopicProperties.Status);
                             });
        } else if (TopicPropertyType.TopicType == TopicPropertyType.valueOf(propertyName)) {
            issuesFromRenlerex.stream()
                             .filter(topic -> oldValue.equals(topic.getTopicType()))
                             .forEach(topic -> {
                                 topic.setTopicType(newValue);
                                 TopicUtils.forwardChangesToRenlerex(topic, TopicUtils.TopicProperties.Type);
                             });
        } else if (TopicPropertyType.Stage == TopicPropertyType.valueOf(propertyName)) {
            issuesFromRenlerex.stream()
                             .filter(topic -> oldValue.equals(topic.getStage()))
                             .forEach(topic -> {
                                 topic.setStage(newValue);
                                 TopicUtils.forwardChangesToRenlerex(topic, TopicUtils.TopicProperties.Stage);
                             });
        } else if (TopicPropertyType.Priority == TopicPropertyType.valueOf(propertyName)) {
            issuesFromRenlerex.stream()
                             .filter(topic -> oldValue.equals(topic.getPriority()))
                             .forEach(topic -> {
                                 topic.setPriority(newValue);
                                 TopicUtils.forwardChangesToRenlerex(topic, TopicUtils.TopicProperties.Priority);
                             });
        } else if (TopicPropertyType.UserIdType == TopicPropertyType.valueOf(propertyName)) {
            issuesFromRenlerex.stream()
                             .filter(topic -> oldValue.equals(topic.getAssignedTo()))
                             .forEach(topic -> {
                                 topic.setAssignedTo(newValue);
                                 TopicUtils.forwardChangesToRenlerex(topic,
                                                                    TopicUtils.TopicProperties.AssignedTo);
                             });
        } else if (TopicPropertyType.TopicLabel == TopicPropertyType.valueOf(propertyName)) {
            // Only topics whose labels contain oldValue are rewritten. The new labels pass through
            // a HashSet, so duplicates collapse and the original order is lost, and a null
            // newValue just removes the label. Example: [a, b] with a mapped to b becomes [b].
            issuesFromRenlerex.stream().forEach(topic -> {
                Set<String> newLabels = new HashSet<>();
                List<String> oldLabels = topic.getLabels();
                if (oldLabels != null && !oldLabels.isEmpty()) {
                    if (oldLabels.contains(oldValue)) {
                        oldLabels.stream()
                                 .filter(label -> !oldValue.equals(label))
                                 .forEach(label -> newLabels.add(label));
                        if (newValue != null) {
                            newLabels.add(newValue);
                        }
                        topic.setLabels(new ArrayList<>(newLabels));
                        TopicUtils.forwardChangesToRenlerex(topic, TopicUtils.TopicProperties.Labels);
                    }
                }
            });
        }
    }


    // Tells whether any topic value lacked a server counterpart when the dialog was built.
    public final boolean isConversionNeeded()
    {
        return conversionNeeded;
    }

    // Column 0 holds the Renlerex value and column 1 the chosen server value. Only column 1 is
    // editable.
    private static final class ConversionTableModel extends DefaultTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Column headers shared by every table, filled once by the static block below.
         */
        @SuppressFBWarnings("NMCS_NEEDLESS_MEMBER_COLLECTION_SYNCHRONIZATION")
        private static final Vector<String> columnNames = new Vector<>();

        /**
         * Maps each Renlerex value to its chosen server value; rebuilt by
         * collectRenlerexAndServerValues.
         */
        private final HashMap<String, String> renlerexAndServerValue = new HashMap<>();

        static {
            columnNames.add(BLCRes.getString("ExtensionsConversionDialog.RENLEREX_VALUES"));
            columnNames.add(BLCRes.getString("ExtensionsConversionDialog.SERVER_VALUES"));
        }


        private ConversionTableModel(List<String> values2Convert,
                                     JComboBox<String> comboBox,
                                     List<String> possibeValuesList)
        {
            super(buildRows(values2Convert, possibeValuesList, comboBox), columnNames);
        }


        /**
         * Each row starts with the Renlerex value. A saved choice is added as the second cell only
         * if it is still among the possible values, so a choice the server no longer offers is
         * dropped. Each match also selects the choice on the shared combo box, which is left
         * showing the last one matched.
         */
        private static Vector<Vector<String>> buildRows(List<String> values2Convert,
                                                        List<String> possibleValues,
                                                        JComboBox<String> comboBox)
        {
            Vector<Vector<String>> dataModel = new Vector<>();
            values2Convert.forEach(value -> {
                Vector<String> values = new Vector<>();
                values.add(value);
                String serverValueInPreferences = PREFERENCES.get(value, null);
                if (serverValueInPreferences != null) {
                    if (possibleValues.contains(serverValueInPreferences)) {
                        values.add(serverValueInPreferences);
                        comboBox.setSelectedItem(serverValueInPreferences);
                    }
                }
                dataModel.add(values);
            });
            return dataModel;
        }


        @Override
        public boolean isCellEditable(int row, int column)
        {
            return column == 1; // Only server column property values are editable
        }


        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            return String.class;
        }


        /**
         * Reads only rows whose data vector holds exactly two cells, and a null server cell maps
         * to null. The Renlerex values come from a duplicate-free list, so keys don't collide
         * within one table.
         */
        @SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD", justification = "Used in OkPressed")
        private void collectRenlerexAndServerValues()
        {
            renlerexAndServerValue.clear();
            for (Vector<?> rowData : getDataVector()) {
                if (rowData.size() == 2) {
                    Object renlerexValue = rowData.get(0);
                    Object serverValue = rowData.get(1);

                    renlerexAndServerValue.put(renlerexValue.toString(),
                                              (serverValue != null) ? serverValue.toString()
                                                                    : null);
                }
            }
        }


        /**
         * Returns the live map rather than a copy.
         */
        public HashMap<String, String> getRenlerexAndServerValue()
        {
            return renlerexAndServerValue;
        }
    }

    private final static class ConversionTableRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        /**
         * Shown in place of a server value that hasn't been chosen yet.
         */
        private static final String selectPrompt = BLCRes.getString("ExtensionsConversionDialog.SELECT");


        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col)
        {
            if (col == 1 && value == null) { // Only second column needs a value to be set
                value = selectPrompt;
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        }
    }
}
