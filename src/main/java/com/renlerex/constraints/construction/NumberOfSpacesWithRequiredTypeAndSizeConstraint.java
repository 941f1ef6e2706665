/*
 * Checks the spaces of a building model against a table of required spaces, where each row gives a
 * classification, type, name or number to match, a required count, a target area and a tolerance.
 * preCheck turns the table rows into SpaceGroup requirements and sets the has* flags for the key
 * columns that are filled in. check then puts each accepted space into the first group that
 * matches it, or into unmatchedSpaces if none does. postCheck runs one of two passes. The
 * individual pass compares counts, reports spaces that have the wrong size and lists extra spaces.
 * The cumulative pass compares the total area of each group. The call order must be preCheck, then
 * check for each space, then postCheck, because the later steps read the transient state the
 * earlier ones build. readObject upgrades older stored table layouts to the current seven-column
 * layout.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginTask;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupTypes;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.FormattedCellEditor;
import com.renlerex.saf.plugins.unitsettingplugin.FormattedTableCellRenderer;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Looks for spaces matching the required types and sizes inside a building
 * Notifies about spaces (and spaces with wrong size) if the type does not exist in the requirement
 * table.
 */
@ExtensionInterface
public class NumberOfSpacesWithRequiredTypeAndSizeConstraint extends DefaultRule implements EntityFilterInterface,
    ParameterChangedListener<ConstraintParameter>
{
    /**
     * Kept fixed so that instances written to a stream earlier can still be read back through
     * readObject.
     */
    private static final long serialVersionUID = -1620920912975051295L;

    private static final Logger logger = LoggerFactory.getLogger(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class);
    /**
     * Column positions are fixed by this array: 0 classification, 1 type, 2 name, 3 number, 4
     * required count (Integer), 5 target area (Double), 6 tolerance (Double). preCheck,
     * convertDataSourceSolution and the upgrade code in readObject all rely on these indices.
     */
    private static final String[] columnNames = new String[] { "Classification", "SpaceType", "SpaceName", "SpaceNumber",
        "ReqCount", "TargetArea", "Tolerance" };
    /**
     * Code elsewhere compares against these literal strings, and readObject restores the selection
     * by position in this array, so changing the order or the text changes behaviour.
     */
    private static final String[] spaceGroupOptions = new String[] { "ignore groups", "check groups", "only groups" };

    /**
     * The names passed to the parameter constructors are the ids that
     * getParameterTemplateKeyToIdMap refers to. For example, cpReqAmounts is registered as
     * "requiredAmounts", not under its field name.
     */
    ClassificationParameter cpSpaceClassification = new ClassificationParameter(this, "cpSpaceClassification");
    TableParameter cpReqAmounts = new TableParameter(this, "requiredAmounts", columnNames);
    BooleanParameter cpIndividualSpaceArea = new BooleanParameter(this, "cpIndividualSpaceArea");
    PropertyParameter cpCategorization = new PropertyParameter(this, "cpCategorization");

    EnumerationParameter cpSpaceGroups = new EnumerationParameter(this, "spaceGroups", spaceGroupOptions);
    TableParameter cpSpaceGroupTypes = new TableParameter(this, "spaceGroupTypes", new String[] { "spaceGroups" });

    /**
     * Holds SpaceGroup objects and is cast back to SpaceGroup wherever it is read. It is transient
     * and is rebuilt from the table in every preCheck.
     */
    private transient Vector<Object> requirements;
    /**
     * Collects the spaces that check could not assign to any group. postCheck reports them as
     * extra spaces, as wrong-size spaces or by category total.
     */
    private transient Vector<SSpace> unmatchedSpaces;
    /**
     * These flags record whether any table row fills the matching key column. preCheck only ever
     * sets them to true, and only parameterChanged sets them back to false. They decide which
     * parts appear in getSpaceKey, describeSpace and the group descriptions.
     */
    transient boolean hasClassification = false;
    transient boolean hasType = false;
    transient boolean hasName = false;
    transient boolean hasNumber = false;

    /**
     * Version of the stored layout. New instances start at the current value 2, and readObject
     * upgrades older data step by step: 0 to 1, then 1 to 2.
     */
    public int versionInStream = 2;

    public NumberOfSpacesWithRequiredTypeAndSizeConstraint()
    {
        // "ignore groups" is the default, so space groups are left out until the user chooses
        // otherwise.
        cpSpaceGroups.getEnumValue().setSelectedItem("ignore groups");
        cpReqAmounts.setDataSourceRequirement(DataSourceRequirements.SPACE_REQUIREMENT);
    }

    /**
     * Reads the stored fields by name instead of using the default layout, so that streams from
     * older layouts can be upgraded. The constructor and the field initialisers do not run during
     * deserialization, so every parameter that a stream may lack is created here with its default.
     */
    private void readObject(java.io.ObjectInputStream in)
    {
        try {
            // Values absent from the stream come back as the default passed to fields.get, for
            // example null for objects or 0 for versionInStream.
            ObjectInputStream.GetField fields = in.readFields();

            // getField returns null when the stream's class layout has no such field. This is how
            // each block below tells older layouts apart.
            ObjectStreamClass cl = fields.getObjectStreamClass();
            // Parameters that the current rule no longer offers, but that still appear in older
            // streams, are taken out of the rule's control parameters.
            if (cl.getField("cpCaseSensitiveCheck") != null) {
                removeControlParameter((BooleanParameter) fields.get("cpCaseSensitiveCheck", null));
            }

            cpIndividualSpaceArea = (BooleanParameter) fields.get("cpIndividualSpaceArea", null);
            if (cpIndividualSpaceArea == null) {
                cpIndividualSpaceArea = new BooleanParameter(this, "cpIndividualSpaceArea");
            }

            // Streams without a categorization parameter get one preset to an identification
            // property of type TYPE, expressed in the XML form that PropertyParameter takes.
            cpCategorization = (PropertyParameter) fields.get("cpCategorization", null);
            if (cpCategorization == null) {
                cpCategorization = new PropertyParameter(this, "cpCategorization");
                cpCategorization
                    .setValue("<?xml version=\"1.0\" encoding=\"UTF-8\"?><property type=\"IdentificationProperty\">"
                        + "<params name=\"IdentificationType.TYPE\" /></property>");
            }

            if (cl.getField("cpSpaceType") != null) {
                removeControlParameter((EnumerationParameter) fields.get("cpSpaceType", null));
            }

            if (cl.getField("cpUsedKeyType") != null) {
                removeControlParameter((EnumerationParameter) fields.get("cpUsedKeyType", null));
            }

            if (cl.getField("cpCheckSpaceGroups") != null) {
                removeControlParameter((BooleanParameter) fields.get("cpCheckSpaceGroups", null));
            }

            cpReqAmounts = (TableParameter) fields.get("cpReqAmounts", null);
            // Set version in stream
            versionInStream = fields.get("versionInStream", 0);
            // Layout 0 stored a minimum area in column 3 and a maximum in column 4. Each row
            // becomes a target (the midpoint) and a relative tolerance. For example, min 18 and
            // max 22 give target 20 and tolerance (22-20)/20 = 0.1. Min 10 and max 13 give 11.5
            // and 0.1304…, which the format-then-parse step rounds to 0.13.
            if (versionInStream < 1) {
                DefaultTableParameterModel tm = cpReqAmounts.getTableModel();
                int rowCount = tm.getRowCount();
                NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
                nf.setMaximumFractionDigits(2);
                for (int i = 0; i < rowCount; i++) {
                    double min = toDouble(tm.getValueAt(i, 3));
                    double max = toDouble(tm.getValueAt(i, 4));
                    double target = (min + max) / 2;
                    double tolerance = (max - target) / (target);
                    try {
                        // Formatting and then parsing in the default locale rounds the tolerance
                        // to at most two fraction digits. If parsing fails, the unrounded value is
                        // kept and a warning is logged.
                        tolerance = nf.parse(nf.format(tolerance)).doubleValue();
                    } catch (Exception e2) {
                        logger.warn("Unable to parse {} as a double.", nf.format(tolerance));
                    }

                    tm.setValueAt(target, i, 3);
                    tm.setValueAt(tolerance, i, 4);

                }
                cpReqAmounts.getTableModel().setColumnIdentifiers(cpReqAmounts.getColumnNames());
                // Set version in stream
                versionInStream = 1;
            }
            // Layout 1 is moved one column to the right from index 1 onwards. setColumnCount(5)
            // makes sure index 4 exists before it is written to. The copies go from the highest
            // index down, so that each value is read before its cell is overwritten. Index 1 ends
            // up null.
            if (versionInStream == 1) {
                DefaultTableParameterModel tm = cpReqAmounts.getTableModel();
                tm.setColumnIdentifiers(cpReqAmounts.getColumnNames());
                tm.setColumnCount(5);
                for (int i = 0; i < tm.getRowCount(); i++) {
                    tm.setValueAt(tm.getValueAt(i, 3), i, 4);
                    tm.setValueAt(tm.getValueAt(i, 2), i, 3);
                    tm.setValueAt(tm.getValueAt(i, 1), i, 2);
                    tm.setValueAt(null, i, 1);
                }
                // Set version in stream
                versionInStream = 2;
            }

            // If the stream has no table at all, a new empty table with the current columns is
            // created.
            cpReqAmounts = (TableParameter) fields.get("cpReqAmounts", null);
            if (cpReqAmounts == null) {
                cpReqAmounts = new TableParameter(this, "requiredAmounts", columnNames);
            } else {
                DefaultTableParameterModel tm = cpReqAmounts.getTableModel();
                /*
                 * Older tables with 5 or 6 columns are converted to the current 7 column layout
                 * with an empty classification column first
                 */
                int count = tm.getColumnCount();
                ArrayList<Vector<Object>> rows = new ArrayList<>();
                boolean fiveElements = count == 5;
                boolean sixElements = count == 6;
                // A 5-column row has no name column, so its later source indices are one lower. In
                // a 6-column row, values 0..5 move to 1..6. In a 5-column row, value 0 goes to 1,
                // the name becomes "" and values 1..4 go to 3..6. Column 0 (classification) is
                // always "".
                int delta_from7 = fiveElements ? 1 : 0;

                if (fiveElements || sixElements) {
                    for (int i = 0; i < tm.getRowCount(); i++) {
                        Vector<Object> v = new Vector<>();
                        v.add(0, "");
                        v.add(1, tm.getValueAt(i, 0));
                        v.add(2, fiveElements ? "" : tm.getValueAt(i, 1));
                        v.add(3, tm.getValueAt(i, 2 - delta_from7));
                        v.add(4, tm.getValueAt(i, 3 - delta_from7));
                        v.add(5, tm.getValueAt(i, 4 - delta_from7));
                        v.add(6, tm.getValueAt(i, 5 - delta_from7));
                        rows.add(v);
                    }
                    // The old parameter is deregistered and replaced by a new one created with the
                    // current column names. The rewritten rows are then appended to the new one.
                    removeControlParameter(cpReqAmounts);
                    cpReqAmounts = new TableParameter(this, "requiredAmounts", columnNames);
                    DefaultTableParameterModel tm2 = cpReqAmounts.getTableModel();
                    for (int i = 0; i < rows.size(); i++) {
                        tm2.addRow(rows.get(i));
                    }

                }
            }

            // When the stream has a group setting, its option list is replaced with the current
            // spaceGroupOptions. The user's choice is kept by its position.
            if (cl.getField("cpSpaceGroups") == null) {
                cpSpaceGroups = new EnumerationParameter(this, "spaceGroups", spaceGroupOptions);
                cpSpaceGroups.getEnumValue().setSelectedItem("ignore groups");

            } else {
                cpSpaceGroups = (EnumerationParameter) fields.get("cpSpaceGroups", null);
                @SuppressWarnings("unchecked")
                Vector<String> values = (Vector<String>) cpSpaceGroups.getValue();
                // indexOf gives -1 when the selected item is not in the stored list. This case,
                // and any index past the current options, falls back to index 0, "ignore groups".
                int selectedIndex = values.indexOf(cpSpaceGroups.getEnumValue().getSelectedItem());
                values.clear();
                values.addAll(Arrays.asList(spaceGroupOptions));

                if (selectedIndex < 0 || selectedIndex >= spaceGroupOptions.length) {
                    selectedIndex = 0;
                }
                cpSpaceGroups.getEnumValue().setSelectedItem(spaceGroupOptions[selectedIndex]);
            }
            // Older streams without the group-type table get an empty one with a single column.
            if (cl.getField("cpSpaceGroupTypes") == null) {
                cpSpaceGroupTypes = new TableParameter(this, "spaceGroupTypes", new String[] { "spaceGroups" });
            } else {
                cpSpaceGroupTypes = (TableParameter) fields.get("cpSpaceGroupTypes", null);
            }
            if (cl.getField("cpSpaceClassification") == null) {
                cpSpaceClassification = new ClassificationParameter(this, "cpSpaceClassification");
            } else {
                cpSpaceClassification = (ClassificationParameter) fields.get("cpSpaceClassification", null);
            }

            // The constructor normally makes this setting, but it does not run during
            // deserialization, so it is applied again here.
            cpReqAmounts.setDataSourceRequirement(DataSourceRequirements.SPACE_REQUIREMENT);

        } catch (Throwable t) {
            // Rethrows checked exceptions such as IOException or ClassNotFoundException unchanged,
            // even though readObject declares no exceptions.
            throw sneakyThrow(t);
        }

    }

    /**
     * Connects the two tables to their editors and renderers. JTable chooses default editors and
     * renderers by column class, so each column gets its own class: the private marker classes,
     * Integer, AreaFormat and NumberFormat. An editor registered for a class then applies to
     * exactly that column.
     */
    @Override
    public void initUiComponents()
    {
        TableParameterSettingPanel panel = (TableParameterSettingPanel) cpReqAmounts.getSettingParameterPanel();
        DefaultTableParameterModel tableModel = cpReqAmounts.getTableModel();

        tableModel.setColumnClass(0, SpaceClassificationColumn.class);
        tableModel.setColumnClass(1, SpaceTypeColumn.class);
        tableModel.setColumnClass(2, SpaceNameColumn.class);
        tableModel.setColumnClass(3, SpaceNumberColumn.class);
        tableModel.setColumnClass(4, Integer.class);
        tableModel.setColumnClass(5, AreaFormat.class);
        tableModel.setColumnClass(6, NumberFormat.class);
        // Table edits reach parameterChanged, which clears the has* flags so the next preCheck
        // recomputes them from the edited rows.
        panel.addConstraintParameterChangedListener(this);

        final JTable table = panel.getTable();
        table.setDefaultEditor(SpaceClassificationColumn.class,
            cpSpaceClassification.getClassificationTableCellEditor());
        table.setDefaultEditor(SpaceTypeColumn.class, ConstraintUtils.getSpaceTypeCellEditor());
        table.setDefaultEditor(SpaceNameColumn.class, ConstraintUtils.getSpaceNameCellEditor());
        table.setDefaultEditor(SpaceNumberColumn.class, ConstraintUtils.getSpaceNumberCellEditor());
        // The tolerance column (NumberFormat class) is edited and shown as a percentage. The model
        // stores a fraction such as 0.1, which preCheck reads as a double.
        table.setDefaultEditor(NumberFormat.class, new FormattedCellEditor(UnitSettingPlugin
            .getInstance().getPercentFormat()));

        table.setDefaultRenderer(NumberFormat.class, new FormattedTableCellRenderer(PercentFormat.class));
        // The same renderer instance draws every count cell. The tooltip is therefore set on every
        // call, to null when it is not needed, so that a tooltip from an earlier cell is not left
        // behind.
        table.setDefaultRenderer(Integer.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
            {
                Object renderedValue = value;
                String toolTip = null;
                setHorizontalAlignment(SwingConstants.RIGHT);

                // In cumulative mode the count cell shows "-" and a tooltip. The stored value is
                // not changed, and RequiredCountEditor blocks edits in the same mode.
                if (!cpIndividualSpaceArea.getBooleanValue()) {
                    renderedValue = "-";
                    toolTip = getString("requiredCountColumn.Tooltip");
                }
                setToolTipText(toolTip);

                return super.getTableCellRendererComponent(table, renderedValue, isSelected, hasFocus, row, column);
            }
        });
        // The editor gets the same BooleanParameter object, so switching modes takes effect at the
        // next edit attempt without building a new editor.
        RequiredCountEditor editor = new RequiredCountEditor(cpIndividualSpaceArea);
        table.setDefaultEditor(Integer.class, editor);

        SpaceGroupCheckComboBoxRenderer spaceGroupCheckRenderer = ConstraintUtils.getSpaceGroupCheckRenderer();

        cpSpaceGroups.setRenderer(spaceGroupCheckRenderer);

        // The group-type table uses a panel whose setEnabled refuses to enable while "ignore
        // groups" is selected.
        cpSpaceGroupTypes.setSettingParameterPanel(new SpaceGroupTypesSettingPanel(cpSpaceGroupTypes));
        TableParameterSettingPanel panelSpaceGroupTypes = (TableParameterSettingPanel) cpSpaceGroupTypes
            .getSettingParameterPanel();

        cpSpaceGroupTypes.getTableModel().setColumnClass(0, SpaceGroupTypes.class);

        JTable tablePanel = panelSpaceGroupTypes.getTable();
        ConstraintUtils.SpaceGroupingTypeListModel spaceGroupingTypeListModel = new ConstraintUtils.SpaceGroupingTypeListModel();
        ComboBoxPanelCellEditor cellEditor = new ComboBoxPanelCellEditor(spaceGroupingTypeListModel,
            spaceGroupingTypeListModel, true);
        tablePanel.setDefaultEditor(SpaceGroupTypes.class, cellEditor);

        updateSpaceGroupTypesState();
        cpReqAmounts.setSettingParameterPanel(panel);

    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        // The event source must be a ConstraintParameterSettingPanel. Any other source makes this
        // cast throw.
        ConstraintParameterSettingPanel panel = (ConstraintParameterSettingPanel) event.getSource();

        // Only a change to the group mode affects whether the group-type table is enabled. Every
        // change clears the has* flags below.
        if (panel.getParameter() == cpSpaceGroups) {
            updateSpaceGroupTypesState();
        }
        hasClassification = false;
        hasName = false;
        hasType = false;
        hasNumber = false;

    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        return new NumberOfSpacesWithRequiredTypeAndSizeConstraintSettingsPanel(this);
    }

    /**
     * Enables the group-type table for "check groups" and "only groups", and disables it for
     * "ignore groups". A selection that is not a String is logged and also disables the table.
     */
    private void updateSpaceGroupTypesState()
    {
        String selectedItem = cpSpaceGroups.getEnumValue().getSelectedItem() instanceof String ? (String) cpSpaceGroups
            .getEnumValue().getSelectedItem() : null;
        if (selectedItem != null) {
            boolean enable = false;
            enable = !"ignore groups".equals(selectedItem);
            cpSpaceGroupTypes.getSettingParameterPanel().setEnabled(enable);
        } else {
            logger.error("Item selected in 'Space Groups selection component' is not a String");
            cpSpaceGroupTypes.getSettingParameterPanel().setEnabled(false);
        }
    }

    /**
     * Reads the types from the table model parameter and puts it in a vector
     */
    @Override
    public void preCheck()
    {
        // The collections are reused across runs and cleared rather than replaced. Results from
        // the previous check therefore never carry over into this one.
        if (requirements == null) {
            requirements = new Vector<>();
        } else {
            requirements.clear();
        }
        if (unmatchedSpaces == null) {
            unmatchedSpaces = new Vector<>();
        } else {
            unmatchedSpaces.clear();
        }

        DefaultTableParameterModel model = cpReqAmounts.getTableModel();

        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; ++i) {
            // The casts require String in columns 0–3, Integer in column 4 and Double in columns 5
            // and 6. Any other stored type throws a ClassCastException.
            String requiredSpaceClassification = (String) model.getValueAt(i, 0);
            String requiredSpaceType = (String) model.getValueAt(i, 1);
            String requiredSpaceName = (String) model.getValueAt(i, 2);
            String requiredSpaceNumber = (String) model.getValueAt(i, 3);

            // The flags are set from trimmed values, so a cell holding only blanks does not count
            // as filled.
            if (requiredSpaceClassification != null && requiredSpaceClassification.trim().length() > 0) {
                hasClassification = true;
            }
            if (requiredSpaceType != null && requiredSpaceType.trim().length() > 0) {
                hasType = true;
            }
            if (requiredSpaceName != null && requiredSpaceName.trim().length() > 0) {
                hasName = true;
            }
            if (requiredSpaceNumber != null && requiredSpaceNumber.trim().length() > 0) {
                hasNumber = true;
            }

            // Type, name and number are turned into "" so the comparisons and SpaceGroup below
            // always receive strings. The classification is not normalised here.
            if (requiredSpaceType == null) {
                requiredSpaceType = "";
            }

            if (requiredSpaceName == null) {
                requiredSpaceName = "";
            }
            if (requiredSpaceNumber == null) {
                requiredSpaceNumber = "";
            }

            // An empty count or area is stored as -1. In the individual pass,
            // checkIndividualSpaces sends a group with either value negative to
            // reportInsufficientData. An empty tolerance becomes 0.
            int count = -1;
            if (model.getValueAt(i, 4) != null) {
                count = (int) model.getValueAt(i, 4);
            }
            double area = -1;
            if (model.getValueAt(i, 5) != null) {
                area = (double) model.getValueAt(i, 5);
            }

            double tolerance = 0.;
            if (model.getValueAt(i, 6) != null) {
                tolerance = (double) model.getValueAt(i, 6);
            }

            SpaceGroup existingGroup = null;

            // Rows with the same key (compared case-insensitively) and exactly the same area and
            // tolerance are merged. The row's count goes to addToCount of the existing group
            // instead of creating a second group. The loop has no break.
            for (SpaceGroup group : (Vector<SpaceGroup>) (Vector) requirements) {
                if (group.getClassification().equalsIgnoreCase(requiredSpaceClassification)
                    && group.getType().equalsIgnoreCase(requiredSpaceType) && group.getName().equalsIgnoreCase(requiredSpaceName) &&
                    group.getNumber().equalsIgnoreCase(requiredSpaceNumber) &&
                    group.getArea() == area && group.getTolerance() == tolerance) {
                    existingGroup = group;
                    existingGroup.addToCount(count);
                }
            }

            // A new group is created only if at least one key column is non-empty. Rows with no
            // key at all add no requirement. This test does not trim, so a value of only blanks
            // counts as filled here.
            if (existingGroup == null && ((requiredSpaceClassification != null && !"".equals(requiredSpaceClassification))
                || ((requiredSpaceType != null && !"".equals(requiredSpaceType)) || (requiredSpaceName != null && !"".equals(requiredSpaceName))
                    || (requiredSpaceNumber != null && !"".equals(requiredSpaceNumber))))) {
                SpaceGroup group = new SpaceGroup(requiredSpaceClassification, requiredSpaceType, requiredSpaceName, requiredSpaceNumber, count, area, tolerance);
                requirements.add(group);
            }

        }

    }

    @Override
    public void getDefaultPluginTasks(Collection<PluginTask> collection) {
        // Adds a classification task named "spaceGrouping" to the tasks the base rule already
        // supplies.
        super.getDefaultPluginTasks(collection);
        collection.add(new ClassificationPluginTask("spaceGrouping"));
    }

    /**
     * For each group holding more spaces than its required count, drops spaces that also appear in
     * another group until the surplus is gone. Example: a group requiring 2 holds 4 spaces, 3 of
     * which also sit in other groups. The surplus is 2, so two of those 3 are removed and the
     * third stays.
     */
    @SuppressWarnings("boxing")
    private void redistributeSpaces()
    {
        for (Enumeration<Object> s = requirements.elements(); s.hasMoreElements();) {
            SpaceGroup currentGroup = (SpaceGroup) s.nextElement();
            if (currentGroup.getSpaceCount() > currentGroup.getCount()) {
                // Removal loops over this separate list after the scan, so a group's space set is
                // never changed while it is being iterated. A space found in several other groups
                // is listed once per group, and each listing uses up one unit of the surplus.
                ArrayList<SSpace> dupes = new ArrayList<>();
                // find spaces that are also in other groups
                for (SSpace curogSpace : currentGroup.getSpaces()) {
                    for (Enumeration<Object> f = requirements.elements(); f.hasMoreElements();) {
                        SpaceGroup searchGroup = (SpaceGroup) f.nextElement();
                        if (searchGroup.equals(currentGroup)) {
                            continue;
                        }
                        for (Object og : searchGroup.getSpaces()) {

                            if (og.equals(curogSpace)) {
                                dupes.add(curogSpace);
                            }

                        }
                    }
                }
                // remove duplicates from the group until it matches the count
                int toRemove = currentGroup.getSpaceCount() - currentGroup.getCount();
                for (SSpace dupe : dupes) {
                    if (toRemove > 0) {
                        currentGroup.removeSpace(dupe);
                        -- toRemove;
                    }
                }
            }
        }

    }

    @Override
    public void postCheck()
    {
        // The flag chooses the pass. When true, counts and individual sizes are checked. When
        // false, the summed area of each group is compared with its range.
        if (cpIndividualSpaceArea.getBooleanValue()) {
            checkIndividualSpaces();
        } else {
            checkCumulativeAreas();
        }
    }

    private void checkCumulativeAreas()
    {
        Enumeration<Object> countEnumeration = requirements.elements();
        // report requirements whose total area is out of range
        if (cpReqAmounts.getTableModel().getRowCount() > 0) {
            while (countEnumeration.hasMoreElements()) {
                SpaceGroup current = (SpaceGroup) countEnumeration.nextElement();
                HashSet<SSpace> spaces = current.getSpaces();
                double overallTypeArea = 0.;
                for (SSpace sspace : spaces) {
                    overallTypeArea += sspace.getAreaProperty().getDoubleValue();
                }
                if (!current.isAreaInRange(overallTypeArea)) {
                    reportDifferentArea(current, overallTypeArea);
                }

            }
        }
        // Spaces that matched no requirement are grouped by category, and each space is reported
        // together with the number of spaces and the total area of its category.
        Hashtable<String, Vector<SSpace>> groups = groupSpacesByCategory();
        Iterator<String> catIter = groups.keySet().iterator();
        while (catIter.hasNext()) {
            double overallTypeArea = 0.;
            String currentGroupName = catIter.next();
            Vector<SSpace> currentGroup = groups.get(currentGroupName);
            for (SSpace sspace : currentGroup) {
                overallTypeArea += sspace.getAreaProperty().getDoubleValue();
            }
            reportTotalExtraSpaces(currentGroup, currentGroupName, overallTypeArea);
        }

    }

    private void checkIndividualSpaces()
    {
        // distribute duplicate spaces
        redistributeSpaces();
        // report missing required spaces
        Enumeration<Object> e = requirements.elements();
        while (e.hasMoreElements()) {
            SpaceGroup current = (SpaceGroup) e.nextElement();
            // A group whose space count equals its required count has nothing to report. This also
            // covers a required count of 0 with no spaces.
            if (current.getCount() == current.getSpaceCount()) {
                continue;
            }
            // A missing count or area (-1 from preCheck) makes size and count comparisons
            // meaningless, so only a data problem is reported.
            if (current.count < 0 || current.getArea() < 0) {
                reportInsufficientData(current);
                continue;
            }
            // A group that has some spaces, but the wrong number of them, is reported as short or
            // over and then skipped. The steps below run only for groups that received no space at
            // all.
            if (current.getSpaceCount() > 0) {
                if (current.getSpaceCount() < current.getCount()) {
                    reportNotEnoughSpaces(current);
                } else {
                    reportTooManySpaces(current);
                }
                continue;
            }
            if (current.getCount() > 0 && current.getSpaceCount() == 0) {
                reportNoSpaces(current);
            }
            int nroomsWithoutSize = 0;
            HashSet<SSpace> keyMatchingSpaces = new HashSet<>();

            boolean noSpaceFound = true;
            // Scans every space in the model, ignoring area. This finds spaces that have the
            // group's key but were not assigned because their size did not qualify.
            Enumeration<?> entities = getTargetModel().getEntities(SSpace.class);
            while (entities.hasMoreElements()) {

                SSpace sp = (SSpace) entities.nextElement();

                if (current.matches(getSpaceClassification(sp),
                    sp.getType(false),
                    sp.getNameProperty().getStringValue(),
                    sp.getSpaceNumberProperty().getStringValue())) {
                    noSpaceFound = false;
                    keyMatchingSpaces.add(sp);

                }
                // Spaces found here are taken out of unmatchedSpaces, so the extra-space report
                // further down does not list them again. They are reported as wrong-size spaces
                // instead.
                unmatchedSpaces.removeAll(keyMatchingSpaces);

            }

            if (noSpaceFound) {
                reportNoSpaces(current);
            }
            else {
                // check if all rooms with this type have correct area
                checkWrongSizeSpaces(current, keyMatchingSpaces);
            }

        }

        // The remaining unmatched spaces are grouped by getSpaceKey, so each key is handled once
        // below.
        HashMap<String, Vector<SSpace>> hash = new HashMap<>();

        Enumeration<SSpace> ds = unmatchedSpaces.elements();

        while (ds.hasMoreElements()) {
            SSpace dspace = ds.nextElement();
            String key = getSpaceKey(dspace);

            if (hash.containsKey(key)) {
                Vector<SSpace> spaces = hash.get(key);
                spaces.add(dspace);
                hash.put(key, spaces);
            } else {
                Vector<SSpace> spaces = new Vector<>();
                spaces.add(dspace);
                hash.put(key, spaces);
            }
        }
        Iterator<String> catIter = hash.keySet().iterator();
        while (catIter.hasNext()) {
            String currentGroupName = catIter.next();
            Vector<SSpace> currentGroup = hash.get(currentGroupName);
            // Spaces whose key matches some requirement are split off. They are reported as a
            // wrong-area group only if a category with this key's name already exists. Whatever is
            // left after removing them is reported as extra spaces.
            Vector<SSpace> wrongAreaGroup = matchSpaces(currentGroupName, requirements, currentGroup);
            if (categoryExists(currentGroupName) && wrongAreaGroup.size() > 0) {
                reportWrongAreaGroup(currentGroupName, wrongAreaGroup);
            }
            // Vector.removeAll removes every occurrence. This matters because matchSpaces can list
            // one space several times.
            currentGroup.removeAll(wrongAreaGroup);
            reportExtraSpaces(currentGroup);

        }

        // Comments are filled in only after every extra space has been reported. The count shown
        // for each problem therefore includes every entity added to it.
        for (Problem problem : (Set<Problem>) (Set) getCategory("extraSpaces").getIssues()) {
            Object[] arguments = { problem.getName(),
                String.valueOf(problem.getInvolvedEntities().size()) };
            problem.setGeneratedComment(MessageFormat.format(getString("extraSpacesIssueComment"), arguments));
        }

    }

    /**
     * Groups unmatched spaces by the categorization property value when one is configured,
     * otherwise by space name. A space with no name property goes under "".
     */
    private Hashtable<String, Vector<SSpace>> groupSpacesByCategory()
    {
        Hashtable<String, Vector<SSpace>> groups = new Hashtable<>();
        PropertyReference categorization = cpCategorization.getPropertyReference();
        Iterator<SSpace> it = unmatchedSpaces.iterator();
        while (it.hasNext()) {
            SSpace ss = it.next();
            String key = "";

            if (categorization != null) {
                key = categorization.getStringValue(ss);
            } else {
                StringProperty clasword = ss.getNameProperty();
                if (clasword != null) {
                    key = clasword.getStringValue();
                }
            }

            Vector<SSpace> space_group = groups.get(key);
            if (space_group == null) {
                space_group = new Vector<>();
                groups.put(key, space_group);
            }
            space_group.add(ss);
        }
        return groups;
    }

    /**
     * Message arguments: {0} category label, {1} group description, {2} target area, {3}
     * tolerance, {4} spaces found, {5} spaces required, {6} summed area, {7} target area again,
     * {8} min–max range. The problem id is built from the description, so every group gets its own
     * issue.
     */
    private void reportDifferentArea(SpaceGroup currentGroup, double overallTypeArea)
    {

        AreaFormat formatFactory = UnitSettingProxy.get().getAreaFormat();

        PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();
        String range ="(" + formatFactory.format(currentGroup.getMinArea()) + " - " + formatFactory.format(currentGroup.getMaxArea()) +")";
        Object[] arguments = { getRequirementLabel(currentGroup),
            currentGroup.getDescription(hasClassification, hasType, hasName, hasNumber),
            formatFactory.format(currentGroup.getArea()), percentFormat.format(currentGroup.getTolerance()),
            String.valueOf(currentGroup.getSpaceCount()), String.valueOf(currentGroup.getCount()),
            String.valueOf(formatFactory.format(overallTypeArea)),
            String.valueOf(formatFactory.format(currentGroup.getArea())),
            range };
        Problem problem = this.createProblem("DifferentArea" + arguments[1],
            IssueSeverity.MAJOR);

        problem.setName(MessageFormat.format(getString("differentAreasIssue"), arguments));
        Iterator<SSpace> i = currentGroup.getSpaces().iterator();
        // A group with spaces points the issue at those spaces. An empty group points it at every
        // building in the model, so the issue is still attached to something.
        if (i.hasNext()) {
            while (i.hasNext()) {
                SSpace sspace = i.next();
                problem.addEntity(sspace);
                problem.assignDecisionState(sspace, DecisionState.UNDEFINED);
            }
        } else {
            Entity buildings[] = getTargetModel().findAll(SBuilding.class);
            for (int j = 0; j < buildings.length; j++) {
                problem.addEntity(buildings[j]);
            }
        }
        problem.setGeneratedComment(MessageFormat.format(getString("differentAreasIssueComment"), arguments));
        // Issues are sorted into one category per requirement label. The category name is
        // formatted from the same arguments.
        ProblemCategory category = getCategory(arguments[0]);
        category.addIssue(problem);
        category.setName(MessageFormat.format(getString("categoryName"), arguments));
    }

    /**
     * Gives null when no classification is selected. Grouping by classification then gets null for
     * every space.
     */
    private String getSpaceClassification(SSpace space)
    {
        Classification classification = cpSpaceClassification.getClassification();
        return classification != null ? classification.getClassification(space) : null;
    }

    /**
     * Checks to see if the checked space full fills the requirement. Takes the entity taken from
     * the selected set and always tests to see if some of the requirements match the entity.
     * 
     * @param entity
     *            SSpace
     */
    @Override
    public void check(Entity entity)
    {
        SSpace sspace = (SSpace) entity;
        double validationArea = sspace.getAreaProperty().getDoubleValue();
        SpaceGroup foundGroup = null;
        // The first group that matches wins and the search stops. The order of the table rows
        // therefore decides which requirement takes a space that fits several. The last argument
        // passes the current area mode on to the group.
        Enumeration<Object> e = requirements.elements();
        while (e.hasMoreElements()) {
            SpaceGroup current = (SpaceGroup) e.nextElement();
            if (current.matchesWithArea(getSpaceClassification(sspace),
                sspace.getType(false),
                sspace.getNameProperty().getStringValue(),
                sspace.getSpaceNumberProperty().getStringValue(),
                validationArea,
                cpIndividualSpaceArea.getBooleanValue())) {
                foundGroup = current;
                foundGroup.addSpace(sspace);
                break;
            }
        }

        if (foundGroup == null) {
            unmatchedSpaces.add(sspace);
        }
    }

    /**
     * In "ignore groups" mode, groups are refused and other spaces accepted. In "only groups"
     * mode, non-groups are refused. In "check groups" mode, non-groups are accepted. Groups that
     * get past these tests are accepted only if their group type matches some row of the
     * group-type table, so an empty table refuses all groups.
     */
    private boolean isSpaceGroupIncluded(SSpace sspace)
    {
        boolean isGroup = sspace.isSpaceGroup();
        if (cpSpaceGroups.getEnumValue().getSelectedItem().equals("ignore groups") && isGroup) {
            return false;
        } else if (cpSpaceGroups.getEnumValue().getSelectedItem().equals("only groups") && !isGroup) {
            return false;
        } else if (!isGroup) {
            return true;
        }
        Object clasword = sspace.getSpaceGroupTypeProperty().getValue();
        DefaultTableParameterModel model = cpSpaceGroupTypes.getTableModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            Object expected = model.getValueAt(i, 0);
            // Three tests are tried for each row, in turn: equal SpaceGroupTypes values, a
            // case-insensitive match against the row's text, and finally
            // ConstraintUtils.isValueIncluded on the two strings. New rows start as "*" (see
            // addRow).
            if (expected instanceof SpaceGroupTypes && clasword instanceof SpaceGroupTypes) {
                if (expected.equals(clasword)) {
                    return true;
                }
            }
            if (expected instanceof SpaceGroupTypes) {
                String imp = ((SpaceGroupTypes) expected).toString();
                if (clasword.toString().equalsIgnoreCase(imp)) {
                    return true;
                }
            }
            if (ConstraintUtils.isValueIncluded(expected.toString(),
                clasword.toString(), false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the group has spaces, the label is the categorization value of one of them, followed by
     * " - " and either the group's name (when categorizing by TYPE identification) or its type.
     * Example: value "Office" with type "Meeting" gives "Office - Meeting". The space comes from a
     * HashSet, so if the spaces have different values, which one is used is not fixed.
     */
    private String getRequirementLabel(SpaceGroup currentGroup)
    {
        if (!currentGroup.getSpaces().isEmpty()) {

            SSpace firstSpace = currentGroup.getSpaces().iterator().next();
            PropertyReference categorization = cpCategorization.getPropertyReference();
            String label = "";
            String groupName = categorization != null ? categorization.getStringValue(firstSpace) : "";
            label += groupName.length() > 0 ? groupName : "";
            if (categorization != null && categorization.equals(new IdentificationPropertyReference(
                IdentificationType.TYPE))) {
                label += currentGroup.name.length() > 0 && groupName.length() > 0 ? " - " : "";
                label += currentGroup.name;
            } else {
                label += currentGroup.type.length() > 0 && groupName.length() > 0 ? " - " : "";
                label += currentGroup.type;
            }
            return label;
        } else {
            // A group with no spaces has nothing to read a categorization value from, so its
            // description is used as the label.
            return currentGroup.getDescription(hasClassification, hasType, hasName, hasNumber);
        }
    }

    private void reportNotEnoughSpaces(SpaceGroup currentGroup)
    {
        AreaFormat formatFactory = UnitSettingProxy.get().getAreaFormat();
        PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();

        String range = "(" + formatFactory.format(currentGroup.getMinArea()) + " - " + formatFactory.format(
            currentGroup.getMaxArea()) + ")";
        Object[] arguments = { getRequirementLabel(currentGroup),
            currentGroup.getDescription(hasClassification, hasType, hasName, hasNumber),
            formatFactory.format(currentGroup.getArea()), percentFormat.format(currentGroup.getTolerance()),
            String.valueOf(currentGroup.getSpaceCount()), String.valueOf(currentGroup.getCount()),
            range };
        // The id includes the description, target area and tolerance strings. Rows with the same
        // key but different sizes therefore produce separate issues.
        Problem problem = this.createProblem("notEnough" + arguments[1] + arguments[2] + arguments[3],
            IssueSeverity.MAJOR);

        problem.setName(MessageFormat.format(getString("notEnoughSpacesIssue"), arguments));

        // The spaces that were found are attached for information. Every building is attached too,
        // because the missing spaces cannot themselves be pointed at.
        for (SSpace sspace : currentGroup.getSpaces()) {
            problem.addEntity(sspace);
            problem.assignDecisionState(sspace, DecisionState.INFORMATION);
        }
        SBuilding buildings[] = getTargetModel().findAll(SBuilding.class);
        for (int i = 0; i < buildings.length; i++) {
            problem.addEntity(buildings[i]);
        }
        problem.setGeneratedComment(MessageFormat.format(getString("notEnoughSpacesIssueComment"), arguments));

        ProblemCategory category = getCategory(arguments[0]);
        category.addIssue(problem);
        category.setName(MessageFormat.format(getString("categoryName"), arguments));
    }

    private void reportTooManySpaces(SpaceGroup currentGroup)
    {
        AreaFormat formatFactory = UnitSettingProxy.get().getAreaFormat();
        PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();

        String range = "(" + formatFactory.format(currentGroup.getMinArea()) + " - " + formatFactory.format(
            currentGroup.getMaxArea()) + ")";
        Object[] arguments = { getRequirementLabel(currentGroup),
            currentGroup.getDescription(hasClassification, hasType, hasName, hasNumber),
            formatFactory.format(currentGroup.getArea()), percentFormat.format(currentGroup.getTolerance()),
            String.valueOf(currentGroup.getSpaceCount()), String.valueOf(currentGroup.getCount()), range };
        // Unlike the not-enough case, no buildings are attached. The surplus spaces alone show
        // where the problem is.
        Problem problem = this.createProblem("TooMany" + arguments[1],
            IssueSeverity.MAJOR);

        problem.setName(MessageFormat.format(getString("tooManySpacesIssue"), arguments));
        for (SSpace sspace : currentGroup.getSpaces()) {
            problem.addEntity(sspace);
            problem.assignDecisionState(sspace, DecisionState.INFORMATION);
        }
        problem.setGeneratedComment(MessageFormat.format(getString("tooManySpacesIssueComment"), arguments));

        ProblemCategory category = getCategory(arguments[0]);
        category.addIssue(problem);
        category.setName(MessageFormat.format(getString("categoryName"), arguments));
    }

    private void reportNoSpaces(SpaceGroup currentGroup)
    {
        AreaFormat formatFactory = UnitSettingProxy.get().getAreaFormat();
        PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();
        String range = "(" + formatFactory.format(currentGroup.getMinArea()) + " - " + formatFactory.format(
            currentGroup.getMaxArea()) + ")";

        Object[] arguments = { getRequirementLabel(currentGroup),
            currentGroup.getDescription(hasClassification, hasType, hasName, hasNumber),
            formatFactory.format(currentGroup.getArea()), percentFormat.format(currentGroup.getTolerance()),
            String.valueOf(currentGroup.getSpaceCount()), String.valueOf(currentGroup.getCount()), range };
        // The group has no space to attach, so the issue refers only to the buildings.
        Problem problem = this.createProblem("NoTypeAtAll" + arguments[1],
            IssueSeverity.MAJOR);

        problem.setName(MessageFormat.format(getString("noSpacesIssue"), arguments));
        SBuilding buildings[] = getTargetModel().findAll(SBuilding.class);

        for (int i = 0; i < buildings.length; i++) {
            problem.addEntity(buildings[i]);
        }
        problem.setGeneratedComment(MessageFormat.format(getString("noSpacesIssueComment"), arguments));

        ProblemCategory category = getCategory(arguments[0]);
        category.addIssue(problem);
        category.setName(MessageFormat.format(getString("categoryName"), arguments));

    }

    /**
     * Reports spaces that carry a requirement's key but the wrong area. The area shown is the
     * smallest rounded square-metre value, or "min - max" when the values differ. For example,
     * 12.0 and 15.5 give the formatted "12.0 - 15.5".
     */
    private void reportWrongAreaGroup(String currentGroupName, Vector<SSpace> wrongAreaGroup)
    {
        AreaFormat formatFactory = UnitSettingProxy.get().getAreaFormat();

        SSpace sspace = wrongAreaGroup.firstElement();
        double minA = Double.MAX_VALUE, maxA = 0;
        for (Enumeration<SSpace> e = wrongAreaGroup.elements(); e.hasMoreElements();) {
            SSpace r = e.nextElement();
            double area = AreaUnitType.SQUARE_METER.getRoundedInternalValue(r.getAreaProperty().getDoubleValue());
            if (area < minA) {
                minA = area;
            }
            if (area > maxA) {
                maxA = area;
            }
        }
        String areaString = formatFactory.format(minA);
        if (maxA > minA) {
            areaString += " - " + formatFactory.format(maxA);
        }

        Object[] arguments = { currentGroupName,
            describeSpace(sspace),
            areaString,
            "FFF",
            String.valueOf(wrongAreaGroup.size()) };
        // The issue id and its category both use the key. This category name is what
        // categoryExists looked for before this method was called.
        Problem problem = this.createProblem("NoRightArea" + currentGroupName,
            IssueSeverity.NORMAL);

        problem.setName(MessageFormat.format(getString("wrongSizeSpacesName"), arguments));
        for (Enumeration<SSpace> e = wrongAreaGroup.elements(); e.hasMoreElements();) {
            SSpace s = e.nextElement();
            problem.addEntity(s);
        }

        problem.setGeneratedComment(MessageFormat.format(getString("wrongSizeSpacesComment"), arguments));

        ProblemCategory category = getCategory(arguments[0]);
        category.addIssue(problem);
        category.setName(MessageFormat.format(getString("categoryName"), arguments));

    }

    /**
     * All spaces that have the correct type, but are not included in currentGroup should also have
     * the right size.
     * 
     * @param currentGroup
     *            Current SpaceGroup
     * @param sset
     *            HashSet of all SSpaces found with currentGroup.type
     */
    private void checkWrongSizeSpaces(SpaceGroup currentGroup, HashSet<SSpace> sset)
    {
        // Collects every space that any group already holds. Only key-matching spaces outside all
        // groups count as wrong-sized.
        Enumeration<Object> wrgE = requirements.elements();
        HashSet<SSpace> allInGroupSet = new HashSet<>();

        while (wrgE.hasMoreElements()) {
            allInGroupSet.addAll(((SpaceGroup) wrgE.nextElement()).getSpaces());
        }
        ArrayList<SSpace> wrongSized = new ArrayList<>();
        Iterator<SSpace> it = sset.iterator();
        while (it.hasNext()) {
            SSpace sspace = it.next();
            if (!allInGroupSet.contains(sspace)) {
                wrongSized.add(sspace);
            }
        }

        // sort wrongSized spaces
        HashMap<Double, Vector<SSpace>> groups = new HashMap<>();
        Iterator<SSpace> ss = wrongSized.iterator();
        while (ss.hasNext()) {
            SSpace sspace = ss.next();
            // Spaces refused by the space-group filter are not reported.
            if (isSpaceGroupIncluded(sspace)) {
                // Spaces are bucketed by their area rounded in the current area unit. Two spaces
                // that both round to 15.0 share one issue, and one at 18.0 gets its own.
                Double area = UnitSettingProxy.get().getAreaFormat().getUnitType().getRoundedInternalValue(
                    sspace.getAreaProperty().getDoubleValue());
                boolean keyNotFound = true;
                Iterator<Double> dbit = groups.keySet().iterator();
                while (dbit.hasNext()) {
                    Double currentdb = dbit.next();
                    if (area.equals(currentdb)) {
                        keyNotFound = false;
                        Vector<SSpace> tmpVect = groups.get(currentdb);
                        tmpVect.add(sspace);
                        groups.put(currentdb, tmpVect);
                        break;
                    }
                }
                if (keyNotFound) {
                    Vector<SSpace> newSpaceV = new Vector<>();
                    newSpaceV.add(sspace);
                    groups.put(area, newSpaceV);
                }
            }
        }
        Iterator<Double> dkeys = groups.keySet().iterator();
        while (dkeys.hasNext()) {
            Double dbl = dkeys.next();
            Vector<SSpace> tmpVect = groups.get(dbl);
            HashSet<SSpace> tHash = new HashSet<SSpace>();
            tHash.addAll(tmpVect);
            reportWrongSizeSpaces(currentGroup, tHash, dbl);
        }

    }

    private void reportWrongSizeSpaces(SpaceGroup currentGroup, HashSet<SSpace> sset, double area)
    {
        AreaFormat areaFormat = UnitSettingProxy.get().getAreaFormat();
        PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();

        String range = "(" + areaFormat.format(currentGroup.getMinArea()) + " - " + areaFormat.format(
            currentGroup.getMaxArea()) + ")";
        Object[] arguments = { getRequirementLabel(currentGroup),
            currentGroup.getDescription(hasClassification, hasType, hasName, hasNumber),
            areaFormat.format(currentGroup.getArea()),
            percentFormat.format(currentGroup.getTolerance()), String.valueOf(sset.size()),
            String.valueOf(currentGroup.getCount()),
            range,
            areaFormat.format(area) };
        // The id includes the rounded area, so each area bucket becomes its own issue.
        Problem problem = this.createProblem("NoRightArea" + arguments[1] + area,
            IssueSeverity.NORMAL);

        problem.setName(MessageFormat.format(getString("wrongSizeSpacesName2"), arguments));

        problem.addInvolvedEntities(sset);
        problem.setGeneratedComment(MessageFormat.format(getString("wrongSizeSpacesComment2"), arguments));

        // The area is the sort key, so issues for one requirement can be ordered by size.
        problem.setSorterKey(area);

        Object category = arguments[0];
        String subCat = "NoRightArea" + arguments[1];

        // Issues sit in a sub-category named after the group description, nested inside the
        // requirement's label category.
        ProblemCategory cat = getCategory(category);
        ProblemCategory subcat = getCategory(subCat);

        cat.addSubCategory(subcat);
        subcat.addIssue(problem);
        cat.setName(MessageFormat.format(getString("categoryName"), arguments));
        subcat.setName(MessageFormat.format(getString("wrongSizeSpacesName"), arguments));

    }

    private void reportInsufficientData(SpaceGroup current)
    {
        // Rows with no key at all are not reported. preCheck creates no group for them, but a key
        // made only of blanks gets here and is skipped, because this test trims.
        if (((current.classification == null || current.classification.trim().length() == 0) && (current.type == null
            || current.type.trim().length() == 0) && (current.name == null || current.name.trim().length() == 0) && (current.number == null
                || current.number.trim().length() == 0))) {
            return; // no need to report anything in case of all empty fields
        }
        // A count of 0 or more means the count was supplied, so the missing value must be the
        // target area. Example: count 3 with an empty area (-1) names the target-area column.
        String target = getString("columnNameReqCount");
        if (current.count >= 0) {
            target = getString("columnNameTargetArea");
        }
        Object[] arguments = { current.getDescription(hasClassification, hasType, hasName, hasNumber), target };
        Problem problem = this.createProblem("insufficientData" + arguments[0],
            IssueSeverity.NORMAL);

        problem.setName(MessageFormat.format(getString("insufficientDataName"), arguments));
        problem.setGeneratedComment(MessageFormat.format(getString("insufficientDataComment"), arguments));
        ProblemCategory category = getCategory("InsufficientData");
        category.addIssue(problem);
        category.setName(getString("inSufficientDataCategoryName"));
    }

    private void reportTotalExtraSpaces(Vector<SSpace> i, String currentGroup, double overallArea)
    {

        // One issue per space, keyed by its space key. A blank key is shown as the undefined-type
        // label. The comment reports the size of the whole category and its summed area.
        for (Enumeration<SSpace> e = i.elements(); e.hasMoreElements();) {
            SSpace ss = e.nextElement();
            String key = getSpaceKey(ss);
            if (key.trim().length() == 0) {
                key = ConstraintUtils.getUndefinedType();
            }

            String typeString = key;
            Problem problem = this.createProblem(key.concat("totalExtra"), IssueSeverity.NORMAL);

            problem.setName(typeString);
            problem.addEntity(ss);
            ProblemCategory cat = getCategory("totalExtraSpaces");
            cat.addIssue(problem);
            cat.setName(getString("extraSpacesCat"));
            AreaFormat formatFactory = UnitSettingProxy.get().getAreaFormat();
            Object[] arguments = { currentGroup,
                String.valueOf(i.size()),
                String.valueOf(formatFactory.format(overallArea)) };
            problem.setGeneratedComment(MessageFormat.format(getString("totalExtraSpacesIssueComment"), arguments));
        }
    }

    /**
     * Like reportTotalExtraSpaces, but without a comment. checkIndividualSpaces adds the comments
     * once every extra space has been added.
     */
    private void reportExtraSpaces(Vector<SSpace> i)
    {
        for (Enumeration<SSpace> e = i.elements(); e.hasMoreElements();) {
            SSpace ss = e.nextElement();
            String key = getSpaceKey(ss);
            if (key.trim().length() == 0) {
                key = ConstraintUtils.getUndefinedType();
            }

            String typeString = key;
            Problem problem = this.createProblem(key.concat("extra"), IssueSeverity.NORMAL);

            problem.setName(typeString);
            problem.addEntity(ss);
            ProblemCategory category = getCategory("extraSpaces");
            category.addIssue(problem);
            category.setName(getString("extraSpacesCat"));
        }

    }

    private boolean categoryExists(String currentGroupName)
    {
        // Case-sensitive, exact comparison against the names of the categories created so far in
        // this run.
        for (Category object : getCategories()) {
            if (object.getName().equals(currentGroupName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds "type - name" from the columns in use. Example: with both type and name used, a space
     * of type "Office" named "A" gives "Office - A". When getType(false) is null and names are
     * used, the type is left out. If nothing was added, getType(true) is the fallback.
     */
    private String getSpaceKey(SSpace sspace)
    {
        String ret = "";
        if (hasType) {

            if (sspace.getType(false) == null) {
                if (!hasName) {
                    ret = sspace.getType(true);
                }
            } else {
                ret = sspace.getType(true);
            }
        }
        if (hasName) {
            if (!ret.isEmpty()) {
                ret += " - ";
            }
            ret += sspace.getNameProperty().getStringValue();
        }
        if (ret.isEmpty()) {
            ret = sspace.getType(true);
        }
        return ret;
    }

    /**
     * Returns the spaces that match any of the given requirements.
     */
    private Vector<SSpace> matchSpaces(String string,
                                       Vector<Object> groups,
                                       Vector<SSpace> wrongsizedSpaces)
    {
        // A space that matches several groups is added once for each matching group. The caller
        // removes all copies with removeAll.
        Vector<SSpace> matched = new Vector<>();
        ArrayList<SSpace> unmatched = new ArrayList<>();

        Enumeration<SSpace> e = wrongsizedSpaces.elements();
        while (e.hasMoreElements()) {
            SSpace sspace = e.nextElement();
            String classification = getSpaceClassification(sspace);
            String type = sspace.getType(true);
            String name = sspace.getNameProperty().getStringValue();
            String number = sspace.getSpaceNumberProperty().getStringValue();

            Enumeration<Object> ee = groups.elements();
            while (ee.hasMoreElements()) {
                SpaceGroup group = (SpaceGroup) ee.nextElement();
                if (group.matches(classification, type, name, number)) {
                    matched.add(sspace);
                }

                else {
                    unmatched.add(sspace);
                }
            }
        }
        return matched;
    }

    /**
     * Joins the type, name and number parts that are in use with ": ". Classification is never
     * included.
     */
    private String describeSpace(SSpace sspace)
    {
        String ret = "";
        if (hasType) {
            ret += getString("typeIs") + " " + getString("isString") + " " + sspace.getType(true);
        }
        if (hasName) {
            if (!ret.isEmpty()) {
                ret += ": ";
            }
            ret += getString("nameIs") + " " + getString("isString") + " " + sspace.getNameProperty().getStringValue();
        }
        if (hasNumber) {
            if (!ret.isEmpty()) {
                ret += ": ";
            }
            ret += getString("numberIs") + " " + getString("isString") + " " + sspace.getSpaceNumberProperty()
                .getStringValue();
        }
        return ret;
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // The check is only possible when the checked components contain at least one space.
        return ConstraintUtils.getComponentCount(getCheckedComponents(), SSpace.class) != 0;
    }

    @Override
    public String getIrrelevantComment()
    {
        boolean selectionSetPresent = Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent();
        return ConstraintUtils.getCommonIrrelevantComment(selectionSetPresent, SSpace.class);
    }

    /**
     * Reads a double value from a Number or a String value.
     */
    private double toDouble(Object value)
    {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Double) {
            return (Double) value;
        }
        double d = 0;
        if (value instanceof String) {
            try {
                d = NumberFormat.getInstance().parse((String) value).doubleValue();
            } catch (Exception e) {
                logger.error("Cannot read values from the table data", e);
            }
        }
        return d;

    }

    @Override
    public void convertDataSourceSolution(DataSourceSolution solution, TableParameter parameter)
    {
        // Source columns are looked up by these reference names and copied into the seven-column
        // layout in the same order as columnNames. The target table is cleared first.
        ColumnReference colSpaceClassification = solution.getColumnReference("SpaceClassi");
        ColumnReference colSpaceType = solution.getColumnReference("SpaceType");
        ColumnReference colSpaceName = solution.getColumnReference("SpaceName");
        ColumnReference colSpaceNumber = solution.getColumnReference("SpaceNumber");
        ColumnReference colCount = solution.getColumnReference("Count");
        ColumnReference colTargetArea = solution.getColumnReference("TargetArea");
        ColumnReference colTolerance = solution.getColumnReference("Tolerance");

        DefaultTableParameterModel sourceModel = solution.getTableModel();
        DefaultTableParameterModel targetModel = parameter.getTableModel();

        targetModel.setRowCount(0);
        for (int i = 0; i < sourceModel.getRowCount(); i++) {

            String spaceClassification = (String) sourceModel.getValueAt(i, colSpaceClassification.getSourceColumn());
            String spaceType = (String) sourceModel.getValueAt(i, colSpaceType.getSourceColumn());
            String spaceName = (String) sourceModel.getValueAt(i, colSpaceName.getSourceColumn());
            String spaceNumber = (String) sourceModel.getValueAt(i, colSpaceNumber.getSourceColumn());
            // The source must hold Integer counts and Double areas and tolerances, otherwise these
            // casts throw.
            Integer count = (Integer) sourceModel.getValueAt(i, colCount.getSourceColumn());
            Double targetArea = (Double) sourceModel.getValueAt(i, colTargetArea.getSourceColumn());
            Double tolerance = (Double) sourceModel.getValueAt(i, colTolerance.getSourceColumn());

            // do not import empty rows
            if ((spaceClassification == null || spaceClassification.trim().length() == 0)
                && (spaceType == null || spaceType.trim().length() == 0)
                && (spaceName == null || spaceName.trim().length() == 0)
                && (spaceNumber == null)) {
                continue;
            }

            Vector<Object> row = new Vector<>();
            row.add(0, spaceClassification);
            row.add(1, spaceType);
            row.add(2, spaceName);
            row.add(3, spaceNumber);
            row.add(4, count);
            row.add(5, targetArea);
            row.add(6, tolerance);

            targetModel.addRow(row);
        }
    }
    @Override
    public ConstraintParameter[] getControlParameters()
    {
        return new ConstraintParameter[] { cpSpaceClassification,
            cpReqAmounts,
            cpIndividualSpaceArea,
            cpCategorization,
            cpSpaceGroups,
            cpSpaceGroupTypes };
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        // Declares SSpace as the checked class, and check and accept cast every entity to SSpace.
        return SSpace.class;
    }

    @Override
    public boolean accept(Entity entity)
    {
        // Filters entities through the space-group mode before check sees them.
        return isSpaceGroupIncluded((SSpace) entity);    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    /**
     * Panel for the group-type table. While "ignore groups" is selected, requests to enable it are
     * turned into a disable. Requests to disable always go through.
     */
    private class SpaceGroupTypesSettingPanel extends TableParameterSettingPanel
    {
        public SpaceGroupTypesSettingPanel(TableParameter parameter)
        {
            super(parameter);
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            if (enabled) {
                enabled = true;
                if (cpSpaceGroups.getEnumValue().getSelectedItem().equals("ignore groups")) {
                    enabled = false;
                }
            }
            super.setEnabled(enabled);
        }

        @SuppressWarnings("boxing")
        @Override
        public void addRow()
        {
            // A new row starts as "*". notifyParameterChange is called so listeners see the added
            // row.
            String typeString = "*";
            DefaultTableParameterModel model = cpSpaceGroupTypes.getTableModel();
            Vector<Object> row = new Vector<>(1);
            row.add(typeString);
            model.addRow(row);
            notifyParameterChange();
        }
    }

    @Override
    public boolean classificationRenamed(ClassificationRenameData classificationRenameData)
    {
        boolean result = false;
        // Renamed classification values are updated in column 0 of the requirement table. With |=
        // both calls always run, and the result is true if either returns true.
        result |= classificationRenamedTableParameter(classificationRenameData, cpSpaceClassification, cpReqAmounts, 0);
        result |= super.classificationRenamed(classificationRenameData);
        return result;
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Editor for the required-count column. It is bound to the area-mode parameter so it can
     * refuse edits in cumulative mode.
     */
    static class RequiredCountEditor extends FormattedCellEditor
    {
        private static final long serialVersionUID = 1L;

        private BooleanParameter cpIndividualSpaceArea;

        private RequiredCountEditor(BooleanParameter cpIndividualSpaceArea)
        {
            super(createFormat());
            this.cpIndividualSpaceArea = cpIndividualSpaceArea;
        }

        /**
         * No grouping separators and no fraction digits, so a count reads as a plain whole number
         * such as 1200.
         */
        private static DecimalFormat createFormat()
        {
            DecimalFormat format = new DecimalFormat();
            format.setGroupingUsed(false);
            format.setMaximumFractionDigits(0);
            return format;
        }

        @Override
        public boolean isCellEditable(EventObject anEvent)
        {
            if (!cpIndividualSpaceArea.getBooleanValue()) {
                return false;
            }

            return true;
        }

        @Override
        public Object getCellEditorValue()
        {
            // Any Number from the formatter is narrowed with intValue, for example 3.0 to 3. This
            // keeps column 4 as Integer, which preCheck's int cast requires.
            Object value = super.getCellEditorValue();
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }

            return value;
        }
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // Maps template keys to the ids given to the parameters at construction, not to the Java
        // field names. The values must stay in step with those constructor arguments.
        return Map.of(
                "PARAM_SPACE_CLASSIFICATION", "cpSpaceClassification",
                "PARAM_REQUIRED_SPACES", "requiredAmounts",
                "PARAM_TARGET_AREA_SCOPE", "cpIndividualSpaceArea",
                "PARAM_CATEGORIZATION_OF_RESULTS", "cpCategorization",
                "PARAM_SPACE_GROUPS", "spaceGroups",
                "PARAM_SPACE_GROUP_TYPES", "spaceGroupTypes"
        );
    }

    /**
     * Empty marker class used only as the column class of column 0, so the classification editor
     * registered for it applies to that column alone.
     */
    private class SpaceClassificationColumn
    {
    }

    /**
     * Marker class for the type column (index 1), the key for the space-type editor.
     */
    private class SpaceTypeColumn
    {
    }

    /**
     * Marker class for the name column (index 2), the key for the space-name editor.
     */
    private class SpaceNameColumn
    {
    }

    /**
     * Marker class for the number column (index 3), the key for the space-number editor.
     */
    private class SpaceNumberColumn
    {
    }
}
