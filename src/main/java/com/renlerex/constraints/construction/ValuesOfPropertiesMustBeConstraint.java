/*
 * Checks numeric property values of model components against rows the user enters in a table,
 * where each row gives a component class, a numeric property, an operator, a target value and an
 * optional type filter. During model loading, accept() decides which entities are kept, so
 * initEntityFilter must run before it. For a check run, preCheck() groups the row filters by class
 * and type target and reads the category and message settings, then check() runs matchesFilters()
 * on each entity and passes any failing filter/value pairs to reportViolations().
 * reportViolations() builds categorised problems with a severity and a deviation-based sort key.
 * The nested table model keeps one filter object per row, and readObject() migrates older
 * serialized forms of the parameters to the current layout.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.EnumerationParameterSettingPanel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.ComponentTypeAndClassificationFilter;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.DisciplineFilter;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.AbstractTypeFilter;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.DefaultTypeFilter;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.SpaceTypeFilter;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.TypeCellEditor;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.FormattedTableCellRenderer;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Checks that numeric property values of the selected components satisfy the conditions given
 * in the property list.
 */
@ExtensionInterface
public class ValuesOfPropertiesMustBeConstraint extends DefaultRule implements
    EntityFilterInterface
{
    private static final long serialVersionUID = -2056454957783883256L;

    /**
     * One editor instance shared by every rule instance; on each edit it hands the work to the
     * editor supplied by that row's property reference.
     */
    private static final ValueCellEditor valueEditor = new ValueCellEditor();
    /**
     * Shared editor for cells of class AbstractTypeFilter, which is the Type column;
     * initUiComponents installs it as the default editor for that class.
     */
    private static final TypeCellEditor typeEditor = new TypeCellEditor(0);

    // Selection parameter for the domain of the target entities
    private EnumerationParameter cpDomain = new EnumerationParameter(this, "cpDomain",
        ConstraintUtils.getDisciplines(true));
    // Whether space checking and/or space group checking is enabled
    private EnumerationParameter cpSpaceCheckingOptions = new EnumerationParameter(this,
        "cpSpaceCheckingOptions", new Object[] { "ONLY_SPACES", "ONLY_SPACE_GROUPS", "SPACES_AND_SPACE_GROUPS" });
    /**
     * The five column names match the indices used throughout: 0 class, 1 property, 2 operator, 3
     * value, 4 type filter. preCheck casts this parameter's model to WithTypeFilterTableModel,
     * whose rows each hold a single WithTypeFilter.
     */
    private PropertiesTableParameter propertyList = new PropertiesTableParameter(this, "PropertyList",
        new String[] { "Component", "Property", "Operator", "Value", "Type" });
    /**
     * Built by initEntityFilter; accept() always ends by calling it, so it must exist before
     * loading starts.
     */
    private transient AndFilter andFilter;
    /**
     * Rows of (Boolean use, category key) with keys COMPONENT, TYPE, LOCATION or PROPERTY; the
     * order of the enabled rows sets the nesting order of problem categories.
     */
    private TableParameter cpCategorizingOptions = new TableParameter(this, "cpCategorizingOptions",
        new String[] { "use", "category" });
    /**
     * Keys of the enabled categorizing rows in table order, rebuilt by preCheck and read by
     * buildCategories.
     */
    private transient ArrayList categoryColumns;

    /**
     * Set in preCheck when PROPERTY categorisation is enabled; reportViolations then creates one
     * problem per failing filter instead of one per entity.
     */
    private boolean isDiscreteProperties;
    /** List of filters that caused the violations in the current entity */
    private transient ArrayList matchedFilters;
    /**
     * Rebuilt on every preCheck from the current table rows, so table edits take effect on the
     * next check run.
     */
    private transient FilterGroups filterGroups;

    /**
     * Four formats loaded from resource strings in preCheck; the first two take (property name,
     * filter text, formatted value) and the last two take (component type, description list,
     * comment list).
     */
    private transient MessageFormat valueListForNameFormat;
    private transient MessageFormat valueListForCommentFormat;
    private transient MessageFormat problemNameFormat;
    private transient MessageFormat problemDescFormat;

    // Version of the serialized format
    private int versionOnStream = 4;
    /**
     * Created lazily in initUiComponents and kept so later calls reuse it.
     */
    private transient SpaceCheckingChangeListener spaceCheckingListener = null;

    /**
     * Renders the Value column through the row's property reference so the number appears in that
     * property's format; with no property chosen, the cell is drawn empty.
     */
    private static final TableCellRenderer doubleRenderer = new DefaultTableCellRenderer()
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
        {
            // Column 1 of the same row holds the property reference whose format applies to this
            // value.
            PropertyReference pr = (PropertyReference) table.getValueAt(row, 1);
            if (pr == null)
            {
                return super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row,
                    column);
            }
            else
            {
                return pr.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
            }
        }
    };

    /**
     * Operator editor whose choices change per row: each edit refills the combo with the operators
     * offered by the row's property, or with no choices when the row has no property yet.
     */
    private static final TableCellEditor operatorEditor = new DefaultCellEditor(new JComboBox())
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column)
        {
            JComboBox combo = (JComboBox) getComponent();
            PropertyReference pr = (PropertyReference) table.getValueAt(row, 1);
            Object ops[];
            if (pr != null)
            {
                ops = pr.getOperators();
            }
            else
            {
                ops = new Object[0];
            }

            // A fresh model each time keeps choices from another row's property from showing here.
            combo.setModel(new DefaultComboBoxModel(ops));
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    };

    /**
     * Custom table cell editor for the property field, required to populate the list of properties
     * available.
     */
    private static final TableCellEditor propertyEditor = new DefaultCellEditor(new JComboBox())
    {
        private static final long serialVersionUID = 1L;
        // Shared by every edit because the editor is static; populateNumericProperties clears it
        // before refilling, so it never mixes classes.
        private Vector numericProperties = new Vector();
        // Remembered from the last edit so stopCellEditing can repaint the whole table.
        private JTable table;

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column)
        {
            this.table = table;
            JComboBox combo = (JComboBox) getComponent();
            // Column 0 holds the component class; a null class leaves the property list empty.
            Class c = (Class) table.getValueAt(row, 0);
            populateNumericProperties(c, numericProperties);
            combo.setModel(new DefaultComboBoxModel(numericProperties));
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        @Override
        public boolean stopCellEditing()
        {
            // The repaint after committing makes the Value column redraw, since doubleRenderer
            // formats values through the property chosen here.
            boolean result = super.stopCellEditing();
            if (table != null)
            {
                table.repaint();
            }
            return result;
        }
    };

    /**
     * Sets SEntity as the entity class, fills the default categorizing rows, and declares the data
     * source requirement used when importing rows through convertDataSourceSolution.
     */
    public ValuesOfPropertiesMustBeConstraint()
    {
        super();
        setEntityClass(SEntity.class);
        initCategorizingDefaults();

        propertyList.setDataSourceRequirement(DataSourceRequirements.COMPONENT_DIMENSIONS);
    }

    // ---------------- Accessors to the ConstraintParameters
    // -------------------

    public ConstraintParameter[] getControlParameters()
    {
        // readObject passes this same list to removeControlParameter when migrating streams older
        // than version 2.
        return new ConstraintParameter[] { cpDomain, propertyList, cpSpaceCheckingOptions, cpCategorizingOptions };
    }

    public EntityFilterInterface getEntityFilter()
    {
        // The rule acts as its own loading filter; accept() applies the space, opening and
        // geometry rules before delegating to andFilter.
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SEntity.class;
    }

    /**
     * Initializes the entity filter that should be used during model loading.
     */
    public void initEntityFilter()
    {
        // This filter is used during model loading
        andFilter = new AndFilter();
        // An entity must both belong to the selected discipline and match the classes and types
        // listed in the property table.
        andFilter.addFilter(new DisciplineFilter(cpDomain));
        andFilter.addFilter(new ComponentTypeAndClassificationFilter(propertyList, null, 0, 4, -1));
    }

    /**
     * Returns true if an entity should be included in the checking; false if not.
     */
    public boolean accept(Entity entity)
    {
        // For spaces the selected option decides: a space group under ONLY_SPACES and a plain
        // space under ONLY_SPACE_GROUPS are rejected, while SPACES_AND_SPACE_GROUPS keeps both;
        // the survivors still go through andFilter.
        if (entity instanceof SSpace)
        {
            boolean isSpaceGroup = ((SSpace) entity).isSpaceGroup();
            // If no option is selected, neither comparison matches and every space is passed on to
            // andFilter.
            Object selectedOption = cpSpaceCheckingOptions.getEnumValue().getSelectedItem();
            boolean spaceGroupOmitted = isSpaceGroup && "ONLY_SPACES".equals(selectedOption);
            boolean spaceOmitted = !isSpaceGroup && "ONLY_SPACE_GROUPS".equals(selectedOption);
            if (spaceGroupOmitted || spaceOmitted)
            {
                return false;
            }
        }
        else if (entity instanceof SOpening)
        {
            // Filter openings that are fills
            if (((SOpening) entity).getRelated(SFills.class, false).size() > 0)
            {
                // An opening related through SFills to at least one entity is excluded from
                // checking.
                return false;
            }
        }
        else if (entity instanceof SWall || entity instanceof SSlab || entity instanceof SRoof)
        {
            // Skip walls, slabs and roofs with voids whose bounds are thinner than 0.1 in any direction
            boolean hasOpenings = !entity.getRelated(SVoids.class, false).isEmpty();
            // The bounds measured are those of the wall, slab or roof itself as held by the 3D
            // scene model, and only when it has voids. Example: bounds 3.0 by 0.05 by 2.5 give
            // deltY 0.05, below 0.1, so the entity is rejected.
            if (hasOpenings)
            {
                Point min = new Point();
                Point max = new Point();
                Java3dPlugin.getInstance().getSceneModel().getBounds(entity, min, max);
                double deltX = max.x - min.x;
                double deltY = max.y - min.y;
                double deltZ = max.z - min.z;
                if (deltX < 0.1 || deltY < 0.1 || deltZ < 0.1)
                {
                    return false;
                }
            }
        }

        // Requires initEntityFilter to have run, since andFilter is not created anywhere else.
        return andFilter.accept(entity);
    }

    /**
     * Wires the parameter panels: column classes 0 to 4 are set to Class, PropertyReference,
     * OperatorInterface, Double and AbstractTypeFilter so that the default renderers and editors
     * registered below apply per column.
     */
    public void initUiComponents()
    {
        cpDomain.setRenderer(Ui.getDomainListCellRenderer());
        cpSpaceCheckingOptions.setSettingParameterPanel(new SpaceCheckingSettingPanel(cpSpaceCheckingOptions));
        propertyList.setColumnIDs(new String[] { "Component", "Property", "Operator", "Value", "Type"  });
        // Assumes the property list panel is a TableParameterSettingPanel; the table and its model
        // are reached through it.
        TableParameterSettingPanel pnl = (TableParameterSettingPanel) propertyList.getSettingParameterPanel();
        JTable table = pnl.getTable();
        DefaultTableParameterModel tableModel = (DefaultTableParameterModel) table.getModel();
        tableModel.setColumnClass(0, Class.class);
        tableModel.setColumnClass(1, PropertyReference.class);
        tableModel.setColumnClass(2, OperatorInterface.class);
        tableModel.setColumnClass(3, Double.class);
        tableModel.setColumnClass(4, AbstractTypeFilter.class);

        // The listener is registered on the property list panel and then invoked once with null so
        // the space option panel starts with the right enabled state.
        if (spaceCheckingListener == null)
        {
            spaceCheckingListener = new SpaceCheckingChangeListener();
        }
        propertyList.getSettingParameterPanel().addConstraintParameterChangedListener(spaceCheckingListener);
        spaceCheckingListener.parameterChanged(null);

        // Property, operator and type cells are shown by their plain text through one shared
        // renderer.
        TableCellRenderer normalRenderer = new DefaultTableCellRenderer();
        table.setDefaultRenderer(PropertyReference.class, normalRenderer);
        table.setDefaultRenderer(OperatorInterface.class, normalRenderer);
        table.setDefaultRenderer(AbstractTypeFilter.class, normalRenderer);
        table.setDefaultRenderer(Class.class, ConstraintUtils.getDefaultClassTableCellRenderer());
        table.setDefaultRenderer(Double.class, doubleRenderer);
        table.setDefaultEditor(Class.class, ConstraintUtils.getDefaultClassTableCellEditor(true));
        table.setDefaultEditor(PropertyReference.class, propertyEditor);
        table.setDefaultEditor(OperatorInterface.class, operatorEditor);
        table.setDefaultEditor(Double.class, valueEditor);
        table.setDefaultEditor(AbstractTypeFilter.class, typeEditor);

        // The categorizing table keeps its fixed rows because adding and removing rows is
        // disabled; only the use flag and order matter.
        CategorizationOptionsRenderer catOptRenderer = new CategorizationOptionsRenderer();
        ((TableParameterSettingPanel) cpCategorizingOptions.getSettingParameterPanel()).setAddRemoveRowsEnabled(false);
        cpCategorizingOptions.getTableModel().setColumnClass(0, Boolean.class);
        cpCategorizingOptions.getTableModel().setColumnClass(1, ProblemCategory.class);

        // Category keys are shown through localized strings rather than the raw key text.
        cpCategorizingOptions.getTable().setDefaultRenderer(ProblemCategory.class, catOptRenderer);
    }

    /**
     * Panel for the space checking option that can only be enabled while the property table has at
     * least one SSpace row.
     */
    private class SpaceCheckingSettingPanel extends EnumerationParameterSettingPanel
    {
        public SpaceCheckingSettingPanel(EnumerationParameter cpCheckSpaceGroups)
        {
            super(cpCheckSpaceGroups);
            cpCheckSpaceGroups.setRenderer(new SpaceCheckingOptionsRenderer());
        }

        public void setEnabled(boolean isEnabled)
        {
            // A request to disable always passes through; a request to enable is turned into a
            // search of column 0. Example: rows SWall and SSpace enable the panel, a table of only
            // SWall rows keeps it disabled.
            if (isEnabled)
            {
                isEnabled = false;

                DefaultTableParameterModel tableModel = propertyList.getTableModel();
                // The loop stops at the first SSpace row; the comparison is exact class identity,
                // so subclasses of SSpace do not count.
                for (int i = 0; i < tableModel.getRowCount() && !isEnabled; i++)
                {
                    isEnabled = SSpace.class == tableModel.getValueAt(i, 0);
                }
            }
            super.setEnabled(isEnabled);
        }
    }

    private class CategorizationOptionsRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
        {
            // Maps a stored key such as TYPE to the resource string categorizationOptions.TYPE for
            // display.
            return super.getTableCellRendererComponent(table, getString("categorizationOptions."
                + value.toString()), isSelected, hasFocus, row, column);
        }
    }

    private class SpaceCheckingOptionsRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            // Maps an option such as ONLY_SPACES to the resource string
            // cpSpaceCheckingOptions.ONLY_SPACES.
            return super.getListCellRendererComponent(list, getString("cpSpaceCheckingOptions."
                + value.toString()), index, isSelected, cellHasFocus);
        }
    }

    /**
     * Finds the numeric properties available for the specified class.
     *
     * @param c
     * @param properties
     */
    static private void populateNumericProperties(Class c, Collection properties)
    {
        // Clearing first lets callers reuse the same collection for each class; a null class
        // yields an empty collection.
        properties.clear();
        if (c != null)
        {
            PropertyReference[] props = FilteringPlugin.getInstance().getPropertiesForClass(c);

            for (int i = 0; i < props.length; i++)
            {
                // Only DoublePropertyReference instances, subclasses included, are offered, since
                // the rule compares numeric values.
                if (props[i] instanceof DoublePropertyReference)
                {
                    properties.add(props[i]);
                }
            }
        }
    }

    /**
     * Converts the imported DataSourceSolution to the internal format used by this Constraint.
     *
     * @param dataSource
     * @param parameter
     */
    public void convertDataSourceSolution(DataSourceSolution dataSource, TableParameter parameter)
    {
        // Replaces every row of the parameter's table with rows built from the imported data; the
        // old rows are cleared before any import row is read.
        DefaultTableParameterModel dataModel = dataSource.getTableModel();
        DefaultTableParameterModel defaultModel = parameter.getTableModel();
        Vector constraintData = defaultModel.getDataVector();
        constraintData.clear();

        // Source column indices are found by reference name; a name not listed leaves its index at
        // -1.
        ColumnReference columnReferences[] = DataSourceRequirements.COMPONENT_DIMENSIONS
            .getColumnReferences();
        int componentTypeColumn = -1;
        int propertyNameColumn = -1;
        int operatorColumn = -1;
        int lengthColumnNumber = -1;
        int areaColumnNumber = -1;
        int volumeColumnNumber = -1;
        int compTypeColumnNumber = -1;

        int i;

        // Each reference name maps to the column of the import table holding that field.
        for (i = 0; i < columnReferences.length; i++)
        {
            if ("ComponentType".equals(columnReferences[i].getReferenceName()))
            {
                componentTypeColumn = columnReferences[i].getSourceColumn();
            }
            else if ("PropertyName".equals(columnReferences[i].getReferenceName()))
            {
                propertyNameColumn = columnReferences[i].getSourceColumn();
            }
            else if ("Operator".equals(columnReferences[i].getReferenceName()))
            {
                operatorColumn = columnReferences[i].getSourceColumn();
            }
            else if ("Length".equals(columnReferences[i].getReferenceName()))
            {
                lengthColumnNumber = columnReferences[i].getSourceColumn();
            }
            else if ("Area".equals(columnReferences[i].getReferenceName()))
            {
                areaColumnNumber = columnReferences[i].getSourceColumn();
            }
            else if ("Volume".equals(columnReferences[i].getReferenceName()))
            {
                volumeColumnNumber = columnReferences[i].getSourceColumn();
            }
            else if ("ConstructionType".equals(columnReferences[i].getReferenceName()))
            {
                compTypeColumnNumber = columnReferences[i].getSourceColumn();
            }
        }

        // Refilled for each import row by populateNumericProperties.
        ArrayList propertyReferences = new ArrayList();

        for (int row = 0; row < dataModel.getRowCount(); row++)
        {
            String componentType = (String) dataModel.getValueAt(row, componentTypeColumn);
            String propertyName = (String) dataModel.getValueAt(row, propertyNameColumn);
            String operatorString = (String) dataModel.getValueAt(row, operatorColumn);

            // The component type text is resolved to a class; rows with an unknown type, no
            // property name or no operator are dropped.
            Class classReference = BuildingIndustryDomains.getClass(componentType);
            if (classReference == null || propertyName == null || operatorString == null)
            {
                continue;
            }

            DoublePropertyReference propertyReference = null;
            populateNumericProperties(classReference, propertyReferences);
            Iterator iter = propertyReferences.iterator();

            while (iter.hasNext())
            {
                DoublePropertyReference r = (DoublePropertyReference) iter.next();

                // A property is matched by its display text, so the imported name must equal the
                // property's toString exactly.
                if (r.toString().equals(propertyName))
                {
                    propertyReference = r;
                    break;
                }
            }
            // Operator text is trimmed and mapped: "<" to SMALLER, ">" to GREATER, "<=" or
            // AT_MOST's text to AT_MOST, ">=" or AT_LEAST's text to AT_LEAST, and anything else to
            // EQUALS. Example: " >= " becomes AT_LEAST, "=" becomes EQUALS.
            String operatorName = operatorString.trim();
            OperatorInterface operator = null;

            if ("<".equals(operatorName))
            {
                operator = Operators.SMALLER;
            }
            else if (">".equals(operatorName))
            {
                operator = Operators.GREATER;
            }
            else if ("<=".equals(operatorName) || Operators.AT_MOST.toString().equals(operatorName))
            {
                operator = Operators.AT_MOST;
            }
            else if (">=".equals(operatorName) || Operators.AT_LEAST.toString().equals(operatorName))
            {
                operator = Operators.AT_LEAST;
            }
            else if ("<".equals(operatorName))
            {
                operator = Operators.SMALLER;
            }
            else if (">".equals(operatorName))
            {
                operator = Operators.GREATER;
            }
            else
            {
                operator = Operators.EQUALS;
            }

            // Rows whose property name matched none of the class's numeric properties are dropped
            // here.
            if (operator == null || propertyReference == null)
            {
                continue;
            }

            int columnNumber = -1;

            // The property's quantity type picks the value column: an AreaFormat property reads
            // the Area column, a VolumeFormat property the Volume column, and any other the Length
            // column.
            Class quantityType = propertyReference.getQuantityType();

            if (quantityType == AreaFormat.class)
            {
                columnNumber = areaColumnNumber;
            }
            else if (quantityType == VolumeFormat.class)
            {
                columnNumber = volumeColumnNumber;
            }
            else
            {
                columnNumber = lengthColumnNumber;
            }

            // Assumes the chosen source column holds a Double.
            Double targetValue = (Double) dataModel.getValueAt(row, columnNumber);
            WithTypeFilter propertyFilter = new WithTypeFilter();
            propertyFilter.setClazz(classReference);
            propertyFilter.setOperator(operator);
            propertyFilter.setPropertyReference(propertyReference);
            propertyFilter.setTargetValue(targetValue);
            // An optional construction type becomes a DefaultTypeFilter, limiting the row to
            // components of that type.
            String compType = ((String) dataModel.getValueAt(row, compTypeColumnNumber));
            if (compType != null)
            {
                DefaultTypeFilter tFilter = new DefaultTypeFilter(compType);
                propertyFilter.setTypeFilter(tFilter);
            }

            // Each row vector holds only the filter object, the layout WithTypeFilterTableModel
            // reads its five columns from.
            Vector propertyData = new Vector(1);
            propertyData.add(propertyFilter);
            constraintData.add(propertyData);
        }

        // A structure change event makes attached views rebuild from the replaced data vector.
        defaultModel.fireTableStructureChanged();
    }

    /**
     * Returns true if the component matches, otherwise the failed filters and values are stored to
     * matchedFilters variable for generating the problem message.
     *
     * @param component
     *            to test
     * @return true if the component matched all filters, false if not
     */
    boolean matchesFilters(SEntity component)
    {
        // Needs preCheck to have built filterGroups and matchedFilters. Every group that applies
        // is tested in full, so all failing filters are recorded rather than only the first.
        boolean result = true;

        for (Iterator groupIter = filterGroups.groups.keySet().iterator(); groupIter.hasNext();)
        {
            FilterGroups.GroupKey group = (FilterGroups.GroupKey) groupIter.next();
            // A group applies when its class equals the component's exact class, or when the group
            // class is Entity and the filtering plugin supports the component's class; a subclass
            // does not match a group for its superclass.
            if (!group.filter.getClazz().equals(component.getClass()))
            {
                if (group.filter.getClazz() == Entity.class
                    && FilteringPlugin.getInstance().isSupportedClass(component.getClass()))
                {
                    // Use the base class filter set
                }
                else
                {
                    continue;
                }
            }

            AndFilter filters = (AndFilter) filterGroups.groups.get(group);
            for (Iterator iter = filters.getFilters().iterator(); iter.hasNext();)
            {
                WithTypeFilter filter = (WithTypeFilter) iter.next();
                if (!filter.accept(component))
                {
                    result = false;
                    // The actual value is read through the filter's property reference at this
                    // point and later cast to Double by reportViolations.
                    matchedFilters.add(new FilterValuePair(filter,
                        filter.getPropertyReference().getValue(component)));
                }
            }
        }
        return result;
    }

    /**
     * precheck is called once before all calls to check().
     */
    public void preCheck()
    {
        // The list is created once and reused across runs; check() clears it again for each
        // entity.
        if (matchedFilters == null)
        {
            matchedFilters = new ArrayList();
        }
        matchedFilters.clear();
        // Filters are regrouped from the current rows, so each run sees the table as it is now.
        filterGroups = new FilterGroups();
        WithTypeFilterTableModel tableModel = (WithTypeFilterTableModel) propertyList.getTableModel();
        for (int i = 0; i < tableModel.getRowCount(); ++i)
        {
            filterGroups.addFilter(tableModel.getFilterAt(i));
        }

        valueListForNameFormat = new MessageFormat(getString("valueListForName"));
        valueListForCommentFormat = new MessageFormat(getString("valueListForComment"));
        problemNameFormat = new MessageFormat(getString("problemName"));
        problemDescFormat = new MessageFormat(getString("problemDesc"));
        // Only rows whose use flag is Boolean.TRUE contribute their key, in table order. Example:
        // the defaults give COMPONENT then TYPE.
        DefaultTableParameterModel catOpts = cpCategorizingOptions.getTableModel();
        categoryColumns = new ArrayList();
        for (int i = 0; i < catOpts.getRowCount(); i++)
        {
            if (Boolean.TRUE.equals(catOpts.getValueAt(i, 0)))
            {
                categoryColumns.add(catOpts.getValueAt(i, 1));
            }
        }

        isDiscreteProperties = categoryColumns.contains("PROPERTY");
    }

    /**
     * check is called for each entity that is to be checked.
     */
    public void check(Entity entity)
    {
        // Only instances of the entity class, set to SEntity by the constructor, are evaluated;
        // clearing first makes a report list only this entity's failures.
        if (getEntityClass().isAssignableFrom(entity.getClass()))
        {
            matchedFilters.clear();
            SEntity component = (SEntity) entity;
            if (!matchesFilters(component))
            {
                reportViolations(entity);
            }
        }
    }

    /**
     * Pairs a failing filter with the actual value the component had when it was checked.
     */
    private static class FilterValuePair
    {
        private final Object value;
        private final WithTypeFilter filter;

        public FilterValuePair(WithTypeFilter filter, Object value)
        {
            this.filter = filter;
            this.value = value;
        }
    }

    /**
     * Builds a chain of nested categories, one level per enabled key whose value is known, and
     * returns the deepest category and the accumulated key. Example: COMPONENT Wall then TYPE W1
     * gives key ";COMPONENT;Wall;TYPE;W1" and returns W1 nested under Wall. With no level resolved
     * it returns null and "".
     */
    private Object[] buildCategories(SEntity component, FilterValuePair matchedFilter)
    {
        Object categories[] = new Object[2];
        ProblemCategory parent = null;
        String categoryKey = "";

        for (Iterator colIter = categoryColumns.iterator(); colIter.hasNext();)
        {
            Object column = colIter.next();
            String categoryName = null;
            if (column != null)
            {
                if ("COMPONENT".equals(column))
                {
                    categoryName = SEntity.getLocalizedClassName(component.getClass());
                }
                else if ("TYPE".equals(column))
                {
                    categoryName = component.getType(true);
                }
                else if ("LOCATION".equals(column))
                {
                    // Assumes the component is an SProduct whenever LOCATION is enabled; with no
                    // nearest storey this level is skipped.
                    SBuildingStorey storey = ConstructionUtils.getNearestStorey((SProduct) component);
                    if (storey != null)
                    {
                        categoryName = storey.getDisplayName();
                    }
                }
                else if ("PROPERTY".equals(column))
                {
                    // Puts each failing property in its own subcategory, the case in which
                    // reportViolations creates one problem per filter.
                    categoryName = matchedFilter.filter.getPropertyReference().toString();
                }
            }
            if (categoryName != null)
            {
                // Each level's key includes all earlier levels, so the same name under different
                // parents gets its own category.
                categoryKey = categoryKey + ";" + column.toString() + ";" + categoryName;
                ProblemCategory category = getCategory(categoryKey);
                category.setName(categoryName);
                if (parent != null)
                {
                    parent.addSubCategory(category);
                }
                else
                {
                    // Top-level category: drop its existing Refers relations
                    for (Iterator i = category.getRelated(Refers.class, false).iterator(); i.hasNext();)
                    {
                        ProblemCategory related = (ProblemCategory) i.next();
                        category.unrelate(Refers.class, related, false);
                    }
                }
                // The next enabled level nests under this one.
                parent = category;
            }
        }
        categories[0] = parent;
        categories[1] = categoryKey;
        return categories;
    }

    /**
     * Walks the failing pairs, appending each one's name, description and comment text and adding
     * its deviation. A problem is emitted for each pair when isDiscreteProperties is set,
     * otherwise once after the last pair with the text of all pairs.
     */
    private void reportViolations(Entity entity)
    {
        Object arrayLocal[] = new Object[3];
        String componentType = ((SEntity) entity).getType(true);
        // The problem key starts with the component type and "_", and each failing property name
        // and value is appended to it.
        StringBuilder problemNameBuilder = new StringBuilder(componentType).append("_");
        StringBuffer problemDescBuffer = new StringBuffer(30);
        StringBuffer commentBuffer = new StringBuffer(40);
        StringBuilder commaBuilder = new StringBuilder(20);

        double totalDeviation = 0;
        for (Iterator i = matchedFilters.iterator(); i.hasNext();)
        {
            FilterValuePair matchedFilter = (FilterValuePair) i.next();
            WithTypeFilter filter = matchedFilter.filter;
            String propertyName = filter.getPropertyReference().toString();
            // Values are Doubles because only DoublePropertyReference properties are offered for
            // rows.
            Double value = (Double) matchedFilter.value;
            double target = ((Double) filter.getTargetValue()).doubleValue();
            double actual = value.doubleValue();
            // Example: target 0.2 and actual 0.15 give deviation 0.05, added to the running total
            // used as sort key.
            double deviation = Math.abs(target - actual);
            IssueSeverity issueSeverity = classifySeverity(filter.getOperator(), target, actual);
            totalDeviation += deviation;
            String filterText = filter.toString();

            problemNameBuilder.append(propertyName).append(value).append("_");
            arrayLocal[0] = propertyName;
            arrayLocal[1] = filterText;
            arrayLocal[2] = filter.formatTargetValue(value);
            commaBuilder.append(propertyName).append(i.hasNext() ? ", " : "");
            // Each format call appends to its buffer; ", " is added only while more pairs follow.
            valueListForNameFormat.format(arrayLocal, problemDescBuffer, new FieldPosition(problemDescBuffer.length()));
            problemDescBuffer.append(i.hasNext() ? ", " : "");
            valueListForCommentFormat.format(arrayLocal, commentBuffer, new FieldPosition(commentBuffer.length()));
            commentBuffer.append(i.hasNext() ? ", " : "");

            // When not discrete, the severity of the problem comes from the last pair in the loop.
            if (isDiscreteProperties || !i.hasNext()) // Problems needed for each matched filter
            {
                Object categories[] = buildCategories((SEntity) entity, matchedFilter);
                ProblemCategory mainCategory = (ProblemCategory) categories[0];
                // Prefixing the category key makes the problem key differ between category paths.
                problemNameBuilder.insert(0, (String) categories[1]);
                Problem issue = createProblem(problemNameBuilder.toString(), issueSeverity);

                // The sort key is the sum of the deviations of the pairs handled so far in this
                // loop.
                issue.setSorterKey(new Double(totalDeviation)); // Used for sorting
                if (mainCategory != null)
                {
                    mainCategory.addIssue(issue);
                }

                // The two buffers are passed as format arguments, so the accumulated lists are
                // inserted into the problem name and comment.
                arrayLocal[0] = componentType;
                arrayLocal[1] = problemDescBuffer;
                arrayLocal[2] = commentBuffer;
                issue.setName(problemNameFormat.format(arrayLocal));

                issue.addEntity(entity);
                issue.setGeneratedComment(problemDescFormat.format(arrayLocal));

                // Clearing makes the next problem in discrete mode describe only the pairs that
                // follow.
                problemNameBuilder.delete(0, problemNameBuilder.length());
                problemDescBuffer.delete(0, problemDescBuffer.length());
                commentBuffer.delete(0, commentBuffer.length());

            }
        }
    }

    /**
     * A relative difference under 1% is MINOR. Example: target 2.0, actual 1.99 gives 0.005,
     * MINOR. For GREATER, AT_LEAST and EQUALS, actual below half the target is MAJOR (0.9 against
     * 2.0), otherwise NORMAL (1.5). For SMALLER and AT_MOST, actual above double the target is
     * MAJOR.
     */
    private IssueSeverity classifySeverity(OperatorInterface operator, double target, double actual)
    {
        IssueSeverity severity;
        if (Math.abs(actual - target) / target < 0.01)
        {
            severity = IssueSeverity.MINOR;
        }
        else if (operator == Operators.GREATER || operator == Operators.AT_LEAST
            || operator == Operators.EQUALS)
        {
            if (actual < target / 2.0)
            {
                severity = IssueSeverity.MAJOR;
            }
            else
            {
                severity = IssueSeverity.NORMAL;
            }
        }
        else if (operator == Operators.SMALLER || operator == Operators.AT_MOST
            || operator == Operators.EQUALS)
        {
            if (actual > target * 2.0)
            {
                severity = IssueSeverity.MAJOR;
            }
            else
            {
                severity = IssueSeverity.NORMAL;
            }
        }
        else
        {
            severity = IssueSeverity.NORMAL;
        }

        return severity;
    }

    /**
     * Returns true at the first entity of any row's class that passes that row's type filter, or
     * at the first entity of the class when the row has none; a null model or an empty table gives
     * false.
     */
    private boolean hasCandidateEntities(SModel model)
    {
        TableModel tableModel = propertyList.getTableModel();
        if (model != null && tableModel.getRowCount() > 0)
        {

            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                Class c = (Class) tableModel.getValueAt(i, 0);

                AbstractTypeFilter f = (AbstractTypeFilter) tableModel.getValueAt(i, 4);

                Enumeration entities = model.getEntities(c);
                while (entities.hasMoreElements())
                {
                    Object entity = entities.nextElement();

                    if (f == null || (entity instanceof Entity && f.accept((Entity) entity)))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean isEvaluationPossible()
    {
        Object targetDomain = cpDomain.getEnumValue().getSelectedItem();
        SModel model = ProductModelFactory.getInstance().getModel();

        // Checking runs only when the model has the selected discipline and at least one candidate
        // entity.
        return ConstraintUtils.hasDomain(model, targetDomain) && hasCandidateEntities(model);
    }

    /**
     * Gives the reason checking cannot run, in the same order as isEvaluationPossible: a missing
     * discipline, then an empty table, then a list of the components sought.
     */
    public String getIrrelevantComment()
    {
        Object targetDomain = cpDomain.getEnumValue().getSelectedItem();
        if (!ConstraintUtils.hasDomain(ProductModelFactory.getInstance().getModel(), targetDomain))
        {
            return getString("irrelevantCommentNoModel", targetDomain);
        }
        else
        {
            TableModel tableModel = propertyList.getTableModel();

            if (tableModel.getRowCount() == 0)
            {
                return getString("irrelevantCommentNoRows", propertyList.getName());
            }
            else
            {
                // The TreeSet sorts the names and merges duplicates. Example: rows SWall with type
                // W1, SWall, SWall with type W1 list the wall name alone and the wall name
                // followed by " : W1".
                TreeSet component = new TreeSet();
                StringBuilder retval = new StringBuilder(30);
                String cname;

                for (int i = 0; i < tableModel.getRowCount(); i++)
                {
                    Class c = (Class) tableModel.getValueAt(i, 0);

                    AbstractTypeFilter f = (AbstractTypeFilter) tableModel.getValueAt(i, 4);
                    cname = SEntity.getLocalizedClassName(c);
                    if (f != null && f.toString().length() > 0)
                    {
                        cname += " : " + f;
                    }
                    component.add(cname);
                }

                for (Iterator iter = component.iterator(); iter.hasNext();)
                {
                    String str = (String) iter.next();
                    retval.append("\n- ").append(str);
                }

                return getString("irrelevantCommentNoComps") + ":" + retval;
            }
        }
    }

    /**
     * Converts a table from streams older than version 2, whose rows hold property field name,
     * operator index and value, into one WithTypeFilter per row with the given class.
     */
    private WithTypeFilterTableModel buildFilterModel(DefaultTableParameterModel oldModel,
        Class entityClass)
    {
        WithTypeFilterTableModel newModel = new WithTypeFilterTableModel(propertyList.getColumnNames());

        final int CLASS = 0;
        final int PROPERTY = 1;
        final int OPERATOR = 2;
        final int VALUE = 3;
        final int TYPE  = 4;

        PropertyReference[] properties = FilteringPlugin.getInstance().getPropertiesForClass(
            entityClass);

        for (int i = 0; i < oldModel.getRowCount(); i++)
        {
            // addEmptyRow creates the row's filter through insertRow, which is then fetched by
            // index.
            newModel.addEmptyRow();
            WithTypeFilter propertyFilter = newModel.getFilterAt(i);

            // Overrides the class insertRow copied from the previous row.
            propertyFilter.setClazz(entityClass);

            // Old rows hold property name, operator index and value
            String pname = (String) oldModel.getValueAt(i, 0);
            int operator = ((Integer) oldModel.getValueAt(i, 1)).intValue();

            Object v = oldModel.getValueAt(i, 2);
            // String values are parsed with the Double constructor; text that is not a number
            // throws NumberFormatException.
            Double value = (v instanceof String) ? new Double((String) v) : (Double) v;

            for (int j = 0; j < properties.length; j++)
            {
                // Only properties of exactly the DoublePropertyReference class with the same field
                // name match; no match leaves the row's property unset.
                if (properties[j] != null
                    && properties[j].getClass().equals(DoublePropertyReference.class)
                    && ((DoublePropertyReference) properties[j]).getFieldName().equals(pname))
                {
                    propertyFilter.setPropertyReference(properties[j]);
                    break;
                }
            }

            // Indices 0 to 4 map to SMALLER, AT_MOST, EQUALS, AT_LEAST and GREATER; any other
            // index leaves the operator unset.
            switch (operator)
            {
                case 0:
                    propertyFilter.setOperator(Operators.SMALLER);
                    break;
                case 1:
                    propertyFilter.setOperator(Operators.AT_MOST);
                    break;
                case 2:
                    propertyFilter.setOperator(Operators.EQUALS);
                    break;
                case 3:
                    propertyFilter.setOperator(Operators.AT_LEAST);
                    break;
                case 4:
                    propertyFilter.setOperator(Operators.GREATER);
                    break;
                default:
                    break;
            }
            propertyFilter.setTargetValue(value);
        }

        return newModel;
    }

    private void readObject(ObjectInputStream l_in) throws IOException,
        ClassNotFoundException
    {
        // Fields are read by name so streams from older versions, which lack some fields, can
        // still be read.
        ObjectInputStream.GetField fields = l_in.readFields();
        // A stream without this field is treated as version 0, the oldest format.
        versionOnStream = fields.get("versionOnStream", 0);

        propertyList = (PropertiesTableParameter) fields.get("propertyList", null);
        cpDomain = (EnumerationParameter) fields.get("cpDomain", null);
        // Deserialization does not run field initializers, so a missing domain is recreated here,
        // and the discipline list is then updated.
        if (cpDomain == null)
        {
            cpDomain = new EnumerationParameter(this, "cpDomain",
                ConstraintUtils.getDisciplines(true));
        }
        ConstraintUtils.updateDisciplineParameter(cpDomain, true);

        // Older versions stored the boolean parameter cpCheckSpaceGroups
        BooleanParameter cpCheckSpaceGroups = null;
        // GetField.get throws IllegalArgumentException for a name the stream class does not
        // declare, so optional fields are read only after checking for them; absent ones stay
        // null.
        ObjectStreamClass osc = fields.getObjectStreamClass();
        if (osc.getField("cpCheckSpaceGroups") != null)
        {
            cpCheckSpaceGroups = (BooleanParameter) fields.get("cpCheckSpaceGroups", null);
        }
        if (osc.getField("cpSpaceCheckingOptions") != null)
        {
            cpSpaceCheckingOptions = (EnumerationParameter) fields.get("cpSpaceCheckingOptions",
                null);
        }
        if (osc.getField("cpCategorizingOptions") != null)
        {
            cpCategorizingOptions = (TableParameter) fields.get("cpCategorizingOptions", null);
        }
        // --------- Handling version zero ---------------------------------
        if (versionOnStream == 0)
        {
            // Version 0 stored target values as Strings in column 3; they are converted to Double.
            DefaultTableModel dataTable = propertyList.getTableModel();
            Vector dataVector = dataTable.getDataVector();

            // Value ought to be of type Double and not String
            for (int row = 0; row < dataVector.size(); row++)
            {
                Vector rowData = (Vector) dataVector.get(row);

                // Rows with fewer than four cells are left as they are.
                if (rowData.size() > 3)
                {
                    Object value = rowData.get(3);
                    if (value instanceof String)
                    {
                        dataTable.setValueAt(new Double((String) value), row, 3);
                    }
                }
            }
        }

        // Version 2: Begin handling type filter
        if (versionOnStream < 2)
        {
            // Create new table model
            Class entityClass = getEntityClass();
            // The entity class is read from the private field of Constraint by reflection; if that
            // fails, the stack trace is printed and the getEntityClass() value is kept.
            try
            {
                Field field = Constraint.class.getDeclaredField("entityClass");
                field.setAccessible(true);
                entityClass = (Class) field.get(this);
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }

            // The old table is converted and a new five-column parameter holding the converted
            // rows replaces it.
            WithTypeFilterTableModel newModel = buildFilterModel(propertyList.getTableModel(),
                entityClass);
            propertyList = new PropertiesTableParameter(this, "PropertyList", new String[] { "Component", "Property",
                "Operator", "Value", "Type"  });
            propertyList.setTableModel(newModel);

            ConstraintParameter[] parameters = getControlParameters();
            for (int i = 0; i < parameters.length; i++)
            {
                removeControlParameter(parameters[i]);
            }
        }
        else if (getControlParameters().length == 1)
        {
        }
        // Version 2 could store a DefaultTypeFilter in column 4 wrapping another type filter; that
        // inner filter is moved into the cell.
        if (versionOnStream == 2)
        {
            DefaultTableParameterModel dataTable = propertyList.getTableModel();
            Vector dataVector = dataTable.getDataVector();
            for (int i = 0; i < dataTable.getRowCount(); i++)
            {
                Object cellValue = dataTable.getValueAt(i, 4);
                if (cellValue instanceof DefaultTypeFilter)
                {
                    if (((DefaultTypeFilter) cellValue).targetType instanceof AbstractTypeFilter)
                    {
                        dataTable.setValueAt(((DefaultTypeFilter) cellValue).targetType, i, 4);
                    }
                }
                Vector rowData = (Vector) dataVector.get(i);
                // In this layout a non-null second row element is a type string; a SpaceTypeFilter
                // on the row's filter gets a DefaultTypeFilter for it as its target.
                if (rowData.get(1) != null)
                {
                    String typeString = (String) rowData.get(1);
                    WithTypeFilter filter = (WithTypeFilter) rowData.get(0);

                    if (filter.typeFilter instanceof SpaceTypeFilter)
                    {
                        ((SpaceTypeFilter) filter.typeFilter).targetType = new DefaultTypeFilter(
                            typeString);
                    }

                }
            }
        }

        // The boolean maps as true to SPACES_AND_SPACE_GROUPS and false to ONLY_SPACES; with no
        // boolean on the stream the new parameter keeps its default selection.
        if (versionOnStream < 4)
        {   // Need to migrate the old boolean parameter cpCheckSpaceGroups to the new
            // enumeration parameter cpSpaceCheckingOptions
            cpSpaceCheckingOptions = new EnumerationParameter(this, "cpSpaceCheckingOptions",
                new Object[] { "ONLY_SPACES", "ONLY_SPACE_GROUPS", "SPACES_AND_SPACE_GROUPS" });
            if (cpCheckSpaceGroups != null)
            {
                String value = cpCheckSpaceGroups.getBooleanValue() ? "SPACES_AND_SPACE_GROUPS"
                    : "ONLY_SPACES";
                cpSpaceCheckingOptions.getEnumValue().setSelectedItem(value);
            }
        }
        // Streams without categorizing options get the default rows here.
        initCategorizingDefaults();
        // -------- Version handled --------------
        versionOnStream = 4;
        // -------- Rule is active
        propertyList.setRule(this);
        // Rebinds the parameters to this rule and sets the same data source requirement as the
        // constructor.
        cpDomain.setRule(this);
        cpSpaceCheckingOptions.setRule(this);
        propertyList.setDataSourceRequirement(DataSourceRequirements.COMPONENT_DIMENSIONS);
        // -------- End of version handling --------
    }

    private void initCategorizingDefaults()
    {
        // Creates the parameter when absent and fills defaults only into an empty table, so saved
        // choices are kept. Defaults: COMPONENT and TYPE on, LOCATION and PROPERTY off.
        if (cpCategorizingOptions == null)
        {
            cpCategorizingOptions = new TableParameter(this, "cpCategorizingOptions", new String[] { "use", "category"  });
        }
        if (cpCategorizingOptions.getTableModel().getRowCount() == 0)
        {
            Object[] defaults = new Object[] {
                new Vector(Arrays.asList(Boolean.TRUE, "COMPONENT")),
                new Vector(Arrays.asList(Boolean.TRUE, "TYPE")),
                new Vector(Arrays.asList(Boolean.FALSE, "LOCATION")),
                new Vector(Arrays.asList(Boolean.FALSE, "PROPERTY"))
            };
            Vector defaultValue = new Vector(Arrays.asList(defaults));
            cpCategorizingOptions.setValue(defaultValue);
        }
    }

    private class SpaceCheckingChangeListener implements ParameterChangedListener<ConstraintParameter>
    {
        /**
         * Enables the cpSpaceCheckingOptions parameter if there are SSpaces in the list.
         */
        public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
        {
            // Always requests enabling; SpaceCheckingSettingPanel.setEnabled then decides from
            // whether an SSpace row exists.
            cpSpaceCheckingOptions.getSettingParameterPanel().setEnabled(true);
        }
    }

    //---------------------------------------------------------------------
    static class WithTypeFilter extends ClassAndPropertyFilter
    {
        private static final long serialVersionUID = 7443166404077618106L;

        /**
         * Optional limit to components of one type; null applies the row to every entity of its
         * class.
         */
        AbstractTypeFilter typeFilter = null;

        public AbstractTypeFilter getTypeFilter()
        {
            return typeFilter;
        }

        public void setTypeFilter(AbstractTypeFilter typeFilter)
        {
            this.typeFilter = typeFilter;
        }

        public boolean accept(Entity entity)
        {
            boolean acceptValue = true;
            if (typeFilter != null)
            {
                acceptValue = typeFilter.accept(entity);
            }
            // An entity the type filter rejects is accepted outright; only matching entities are
            // tested against the property condition. Example: a row for type W1 never reports a
            // wall of type W2.
            return acceptValue ? super.accept(entity) : true;
        }

        String formatTargetValue(Double value)
        {
            // Assumes the property's renderer delegate is a FormattedTableCellRenderer, whose
            // format sets the units and precision of the text.
            FormattedTableCellRenderer formatter = (FormattedTableCellRenderer)
                ((DoublePropertyReference) getPropertyReference()).getRendererDelegate();
            return formatter.getFormat().format(value);
        }

        public String toString()
        {
            String strValue = formatTargetValue((Double)getTargetValue());
            // Produces the operator text, a space and the formatted target value; reportViolations
            // uses it as the filter text in messages.
            return getOperator().toString() +  " " + strValue;
        }

    }

    private static class FilterGroups
    {
        /**
         * Maps each GroupKey to an AndFilter of the row filters sharing a class and type target;
         * HashMap order is unspecified, so failures are recorded in group hash order, not table
         * order.
         */
        HashMap groups = new HashMap();

        private void addFilter(WithTypeFilter filter)
        {
            GroupKey key = new GroupKey(filter);
            AndFilter group = (AndFilter) groups.get(key);
            if (group == null)
            {
                group = new AndFilter();
                groups.put(key, group);
            }
            group.addFilter(filter);
        }

        static class GroupKey
        {
            private final WithTypeFilter filter;

            // Cached hash code, computed on first use
            int cachedHash = -1;

            GroupKey(WithTypeFilter filter)
            {
                this.filter = filter;
            }

            public int hashCode()
            {
                // -1 marks an uncomputed hash; a hash that comes out negative is recomputed on
                // each call but always gives the same value.
                if (cachedHash < 0)
                {
                    // The hash is taken from the class name joined with the type filter's target
                    // type, or with "" when there is none; equals compares these hashes.
                    cachedHash = (filter.getClazz().getName() +
                        (filter.getTypeFilter() != null ? filter.getTypeFilter().getTargetType() :
                            "")).hashCode();
                }
                return cachedHash;
            }

            public boolean equals(Object obj)
            {
                if (obj instanceof GroupKey)
                {
                    GroupKey rhs = (GroupKey) obj;
                    return rhs.hashCode() == hashCode();
                }
                else
                {
                    // A non-GroupKey argument falls back to Object identity.
                    return super.equals(obj);
                }
            }
        };
    }

    /**
     * Table model whose rows each hold a single WithTypeFilter at index 0; the five columns read
     * and write that filter's class, property, operator, target value and type filter.
     */
    static class WithTypeFilterTableModel extends DefaultTableParameterModel
    {
        private static final long serialVersionUID = 3257008773825703990L;

        public WithTypeFilterTableModel(String[] columnNames)
        {
            super(columnNames);
        }

        private WithTypeFilter getFilterAt(int row)
        {
            return (WithTypeFilter) dataVector.get(row).get(0);
        }

        /**
         * The row's contents are filled by insertRow.
         */
        void addEmptyRow()
        {
            Vector rowData = new Vector(1);

            addRow(rowData);
        }

        public void addRow(Vector rowData)
        {
            // Appending goes through insertRow so every new row gets its filter.
            insertRow(getRowCount(), rowData);
        }

        public void insertRow(int row, Vector rowData)
        {
            // The given row vector is emptied and holds only a new filter, whose class is copied
            // from the current last row; a class of Entity becomes SWall.
            WithTypeFilter filter = new WithTypeFilter();

            if (getRowCount() > 0)
            {
                filter.setClazz(getFilterAt(getRowCount() - 1).getClazz());
            }
            if (filter.getClazz().equals(Entity.class))
            {
                filter.setClazz(SWall.class);
            }
            rowData.clear();
            rowData.add(filter);

            if (row <= dataVector.size())
            {
                dataVector.add(row, rowData);
            }
            fireTableRowsInserted(row, row);
        }

        public int getColumnCount()
        {
            // Fixed at five columns, matching the cases handled in getValueAt and setValueAt.
            return 5;
        }

        public String getColumnName(int column)
        {
            return super.getColumnName(column);
        }

        public Object getValueAt(int row, int column)
        {
            // A row whose filter is null shows null in every column; a column outside 0 to 4
            // throws.
            WithTypeFilter filter = (WithTypeFilter) dataVector.get(row).get(0);
            Object value = null;
            if (filter != null)
            {
                switch (column)
                {
                    case 0 :
                        value = filter.getClazz();
                        break;
                    case 1 :
                        value = filter.getPropertyReference();
                        break;
                    case 2 :
                        value = filter.getOperator();
                        break;
                    case 3 :
                        value = filter.getTargetValue();
                        break;
                    case 4 :
                        value = filter.getTypeFilter();
                        break;
                    default :
                        throw new IllegalArgumentException("Wrong column number: " + column);
                }
            }
            return value;

        }

        public void setValueAt(Object value, int row, int column)
        {
            // Edits are written straight into the row's filter and announced as a change of that
            // row; a null filter ignores the edit.
            WithTypeFilter filter = (WithTypeFilter) dataVector.get(row).get(0);
            if (filter != null)
            {
                switch (column)
                {
                    case 0 :
                        filter.setClazz((Class) value);
                        break;
                    case 1 :
                        filter.setPropertyReference((PropertyReference) value);
                        break;
                    case 2 :
                        filter.setOperator((OperatorInterface) value);
                        break;
                    case 3 :
                        filter.setTargetValue(value);
                        break;
                    case 4 :
                        filter.setTypeFilter((AbstractTypeFilter) value);
                        break;
                    default :
                        throw new IllegalArgumentException("Wrong column number: " + column);
                }
                fireTableChanged(new TableModelEvent(this, row));
            }
        }

        public boolean isCellEditable(int row, int column)
        {
            // The operator can be edited only once a property is chosen, and the value only once
            // an operator is chosen; other columns are always editable.
            boolean isEditable = true;
            switch (column)
            {
                case 2 :
                    isEditable = getValueAt(row, 1) != null;
                    break;
                case 3 :
                    isEditable = getValueAt(row, 2) != null;
                    break;
                default :
                    break;
            }
            return isEditable;
        }

    }

    /**
     * Editor for the value column that delegates to the editor provided by the row's property
     * reference.
     */
    private static class ValueCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        private static final long serialVersionUID = 1L;
        /**
         * Editor obtained for the most recent edit; getCellEditorValue reads from it.
         */
        TableCellEditor editor = null;

        public Object getCellEditorValue()
        {
            // The value type follows the editor the row's property supplied.
            return editor.getCellEditorValue();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column)
        {
            // The editor comes from the row's property for the row's class and operator;
            // isCellEditable allows this column only once an operator, and so a property, has been
            // set.
            editor = ((PropertyReference) table.getValueAt(row, 1)).getTableCellEditor(
                (Class) table.getValueAt(row, 0), (OperatorInterface) table.getValueAt(row, 2));
            return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

}
