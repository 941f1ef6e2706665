/*
 * Checks entities against a table of agreed values, where each row pairs an entity class, a
 * CheckedProperty telling which property or classification to read, and an allowed value string.
 * For each entity accepted by the class filter, every CheckedProperty from rows whose class is the
 * entity's class or a supertype is evaluated. A missing value, or a value matched by none of those
 * rows, becomes a problem grouped into categories. preCheck and postCheck reset a per-class cache
 * of those properties, and initEntityFilter has to have built the class filter before check or
 * getEntityFilter run. readObject maps differing stream layouts onto the three-column table, the
 * special-parameter methods turn CheckedProperty values into maps and back, and
 * convertDataSourceSolution builds table rows from external string data.
 */
package com.renlerex.constraints.construction;

import com.renlerex.constraints.construction.ui.constructiontypesfromagreedlist.CheckedPropertyDialog;
import com.renlerex.constraints.construction.ui.constructiontypesfromagreedlist.ClassificationRenderer;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.ui.ComponentParameter;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.res.Messages;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.CheckedClassesFilter;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;
import com.renlerex.schema.ruleset.IdentificationTypeSerialization;
import com.renlerex.schema.ruleset.parameter.special.RuleWithSpecialParameter;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * A constraint finds elements with a property value that is not yet included in an agreed construction type list.
 */
@ExtensionInterface
public final class ConstructionTypesFromAgreedListConstraint extends DefaultRule implements RuleWithSpecialParameter
{
    private static final long serialVersionUID = 3007801621215091955L;
    /**
     * Column order of the agreed table: index 0 holds the entity class, 1 the CheckedProperty and
     * 2 the allowed value text; every method that reads rows uses these indices.
     */
    private static final String[] columnNames = {"componentType", "property", "constructionType"};

    /**
     * The string ids given here are the ones listed in getParameterTemplateKeyToIdMap and reused
     * when readObject rebuilds parameters, so they stay as spelled.
     */
    private FilterParameter cpFilterParameter = new FilterParameter(this, "cpFilterParameter");
    /**
     * The field name differs from the parameter id; readObject looks the stored table up by the
     * field name "aggreedList".
     */
    private TableParameter aggreedList = new TableParameter(this, "constructionTypeList", columnNames);
    private BooleanParameter cpCaseSens = new BooleanParameter(this, "caseSensitivenss");

    /**
     * Built from column 0 of the agreed table by initEntityFilter; transient, so it is absent
     * after deserialization until that method runs again.
     */
    private transient CheckedClassesFilter classesFilter;
    /**
     * Cache from entity class to the distinct properties that apply to it; getCheckedProperties
     * fills it, and preCheck and postCheck replace it so edits to the table between runs are seen.
     */
    private transient HashMap<Class<? extends Entity>, CheckedProperty[]> propertiesByClass;

    /**
     * Constructor.
     */
    public ConstructionTypesFromAgreedListConstraint()
    {
        // readObject sets the same requirement again, because deserializing a Serializable class
        // runs neither this constructor nor the field initializers.
        aggreedList.setDataSourceRequirement(DataSourceRequirements.COMPONENT_PROPERY_VALUES);
    }

    @Override
    public void initUiComponents()
    {
        // Row added for new entries: class SWall, the shared default identification property and
        // the text "*".
        Object[] defaultRow = {SWall.class, CheckedProperty.defaultProperty, "*"};
        JTable table = ConstraintUtils.setComponentTableParameterSettingsPanel(aggreedList,
                0, defaultRow, false, true, ClassSelectionDialog.ContainerOption.All_Containers).getTable();
        // The column classes chosen below decide which default editor and renderer JTable picks
        // per column: Class for column 0, CheckedProperty for column 1 and String for column 2.
        DefaultTableParameterModel model = aggreedList.getTableModel();
        model.setColumnClass(0, Class.class);
        model.setColumnClass(1, CheckedProperty.class);
        model.setColumnClass(2, String.class);

        table.setDefaultEditor(Class.class, ConstraintUtils.getDefaultClassTableCellEditor(true,
                ClassSelectionDialog.ContainerOption.All_Containers));
        // Allowed values are edited with ValueCellEditor, which reads the row's class and property
        // from the same model before each edit.
        table.setDefaultEditor(String.class, new ValueCellEditor(model));
        table.setDefaultRenderer(Class.class, ConstraintUtils.getDefaultClassTableCellRenderer());
        // Column 1 gets a renderer but no editor here; its values are changed through the dialog
        // opened by the mouse listener below.
        table.setDefaultRenderer(CheckedProperty.class, new ClassificationRenderer());
        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                editCheckedProperty(e);
            }
        });
        // Builds classesFilter now, so the filter reflects the table as the panel is set up.
        initEntityFilter();
    }

    /**
     * Opens the property dialog for the selected column-1 cell on a right click or double click,
     * but only when the table is not bound to a data source solution and is enabled; it acts on
     * the table's selected cell, not on the point clicked.
     */
    private void editCheckedProperty(MouseEvent e)
    {
        if (aggreedList.getDataSourceSolution() == null &&
            (SwingUtilities.isRightMouseButton(e) || e.getClickCount() == 2))
        {
            JTable table = aggreedList.getTable();
            int col = table.getSelectedColumn();
            int rowIndex = table.getSelectedRow();
            if (table.isEnabled() && rowIndex >= 0 && rowIndex < table.getRowCount() && col == 1)
            {
                // The row's class from column 0 (null if unset) and its current property are
                // passed to the dialog.
                Object valueAt = table.getValueAt(rowIndex, 0);
                @SuppressWarnings("unchecked")
                Class<? extends Entity> clazz = (Class<? extends Entity>) valueAt;
                CheckedProperty existingValue = (CheckedProperty) table.getValueAt(rowIndex, 1);
                CheckedPropertyDialog cpD = new CheckedPropertyDialog(this, clazz, existingValue);
                Ui.centerInContainer(cpD, table);
                cpD.setVisible(true);
                // The value is written back only when the dialog reports OK and returned a
                // property.
                if (cpD.getButton() == CheckedPropertyDialog.OK_BUTTON)
                {
                    CheckedProperty value = cpD.getCheckedProperty();
                    if (value != null)
                    {
                        table.setValueAt(value, rowIndex, col);
                    }
                }
            }
        }
    }

    /**
     * Builds a one-element filter list on Entity with no property condition unless a domain
     * restriction is needed. Example: an empty list or one containing ANY leaves property,
     * operator and target null; a list of two domains yields a DOMAIN identification reference
     * with ONE_OF and those two domains as target.
     */
    private Vector<ClassAndPropertyFilter> buildDomainFilters(Vector<Object> disciplines)
    {
        Vector<ClassAndPropertyFilter> f = new Vector<ClassAndPropertyFilter>(1);
        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        filter.setClazz(Entity.class);
        filter.setPropertyReference(null);
        filter.setOperator(null);
        filter.setTargetValue(null);
        if (!disciplines.contains(BuildingIndustryDomains.ANY) && !disciplines.isEmpty())
        {
            // Create discipline filter only if some Discipline is selected and ANY is not selected
            IdentificationPropertyReference disciplineReference =
                    new IdentificationPropertyReference(IdentificationType.DOMAIN);
            filter.setPropertyReference(disciplineReference);
            filter.setOperator(Operators.ONE_OF);
            filter.setTargetValue(disciplines);
        }
        f.add(filter);
        return f;
    }

    /**
     * Reads the fields by name instead of using default reading, so streams whose field layout
     * differs from the current fields can be mapped onto them; afterwards the control parameters
     * are re-registered in a fixed order.
     */
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = in.readFields();
        ObjectStreamClass streamClass = fields.getObjectStreamClass();

        // Class given to rows taken from a one-column table; replaced below when the stream
        // carries a componentType parameter.
        Class<? extends Entity> defaultClass = SWall.class;
        // Null either when the stream has no such field or when it was stored as null; both cases
        // build a new filter parameter.
        cpFilterParameter = (FilterParameter) fields.get("cpFilterParameter", null);
        if (cpFilterParameter == null)
        {
            cpFilterParameter = new FilterParameter(this, "cpFilterParameter");
            // getField returns null when the stream's class description lacks the field, so a
            // stream without cpDiscipline gets an unrestricted domain filter and one with it gets
            // a filter built from its selected disciplines.
            if (streamClass.getField("cpDiscipline") == null)
            {
                cpFilterParameter.setValue(buildDomainFilters(new Vector<Object>()));
            }
            else
            {
                EnumerationParameter disciplines = (EnumerationParameter) fields.get("cpDiscipline", null);
                Vector<Object> selectedDisciplines = disciplines.getSelectedItems();
                cpFilterParameter.setValue(buildDomainFilters(selectedDisciplines));
                removeControlParameter(disciplines);
            }
        }
        // A stream may store the checked component class as a separate parameter; its selected
        // item becomes the class for converted rows and the parameter itself is dropped.
        if (streamClass.getField("componentType") != null) {
            ComponentParameter componentType = (ComponentParameter) fields.get("componentType", null);
            defaultClass = (Class<? extends Entity>) componentType.getEnumValue().getSelectedItem();
            removeControlParameter(componentType);
        }
        // The stored boolean is copied into a fresh parameter with id "caseSensitivenss" after the
        // stored one is removed from the control parameters.
        if (streamClass.getField("cpCaseSens") != null)
        {
            BooleanParameter caseSens = (BooleanParameter) fields.get("cpCaseSens", null);
            boolean caseSensitivity = caseSens.getBooleanValue();
            removeControlParameter(caseSens);
            cpCaseSens = new BooleanParameter(this, "caseSensitivenss");
            cpCaseSens.setValue(caseSensitivity ? Boolean.TRUE : Boolean.FALSE);
        }
        // The stored table's column count identifies its layout: one column holds only values, two
        // hold class and value, and three is the current layout kept as is.
        aggreedList = (TableParameter) fields.get("aggreedList", null);
        if (aggreedList.getTableModel().getColumnCount() == 1)
        {
            // One-column rows become [defaultClass, default property, value]; for example a stored
            // row "X" read with no componentType becomes [SWall, default property, "X"].
            TableParameter cpObjects = (TableParameter) fields.get("aggreedList", null);
            aggreedList = new TableParameter(this, "constructionTypeList", columnNames);
            DefaultTableParameterModel aggreedListModel = aggreedList.getTableModel();
            DefaultTableParameterModel cpoModel = cpObjects.getTableModel();
            for (int i = 0; i < cpoModel.getRowCount(); i++)
            {
                Vector<Object> row = new Vector<Object>(3);
                row.add(0, defaultClass);
                row.add(1, CheckedProperty.defaultProperty);
                row.add(2, cpoModel.getValueAt(i, 0));
                aggreedListModel.addRow(row);
            }
            removeControlParameter(cpObjects);
        }
        else if (aggreedList.getTableModel().getColumnCount() == 2)
        {
            // Two-column rows keep their class and value and get the default property in the
            // middle.
            TableParameter cpObjects = (TableParameter) fields.get("aggreedList", null);
            aggreedList = new TableParameter(this, "constructionTypeList", columnNames);
            DefaultTableParameterModel aggreedListModel = aggreedList.getTableModel();
            DefaultTableParameterModel cpoModel = cpObjects.getTableModel();
            for (int i = 0; i < cpoModel.getRowCount(); i++)
            {
                Vector<Object> row = new Vector<Object>(3);
                row.add(0, cpoModel.getValueAt(i, 0));
                row.add(1, CheckedProperty.defaultProperty);
                row.add(2, cpoModel.getValueAt(i, 1));
                aggreedListModel.addRow(row);
            }
            removeControlParameter(cpObjects);
        }
        for (ConstraintParameter parameter : getControlParameters()) {
            // Remove all parameters and re-add them in order
            removeControlParameter(parameter);
        }
        // Needed again because the constructor did not run for the deserialized object.
        aggreedList.setDataSourceRequirement(DataSourceRequirements.COMPONENT_PROPERY_VALUES);
        addControlParameter(cpFilterParameter);
        addControlParameter(aggreedList);
        addControlParameter(cpCaseSens);
    }


    /**
     * Only the id "rule9_checkedProperty" is declared as carrying a CheckedProperty; the two map
     * methods below ignore the id and treat every value as a CheckedProperty.
     */
    @Override
    public Optional<Class<?>> getSpecialParameterType(String id)
    {
        if (id.equals("rule9_checkedProperty"))
        {
            return Optional.of(CheckedProperty.class);
        }
        return Optional.empty();
    }

    /**
     * Writes the type's enum name under "checkedPropertyType" and a type-dependent value under
     * "value"; classificationName is set only for Classification properties, so the first branch
     * covers them.
     */
    @Override
    public Map<String, Object> serializeToMap(String id, Object object)
    {
        Map<String, Object> m = new HashMap<String, Object>();
        CheckedProperty cp = (CheckedProperty) object;
        m.put("checkedPropertyType", cp.getType().name());
        if (cp.getClassificationName() != null)
        {
            m.put("value", cp.getClassificationName());
        }
        else if (cp.getValue() instanceof IdentificationType)
        {
            // Identification types are stored in their serialized string form, which
            // deserializeFromMap reads back with IdentificationTypeSerialization.deserialize.
            m.put("value", IdentificationTypeSerialization.serialize((IdentificationType) cp.getValue()));
        }
        else if (cp.getValue() instanceof Classification)
        {
            m.put("value", ((Classification) cp.getValue()).getName());
        }
        else
        {
            // Remaining case, in practice the PropertySet String array of set name and property
            // name, stored as is.
            m.put("value", cp.getValue());
        }
        return m;
    }

    /**
     * Inverse of serializeToMap chosen by the stored type name; any name other than
     * IdentificationType or PropertySet, including a missing one, produces a Classification, whose
     * constructor casts the value to String.
     */
    @Override
    public Object deserializeFromMap(String id, Map<String, Object> map)
    {
        String type = (String) map.get("checkedPropertyType");
        Object value = map.get("value");

        if (CheckedProperty.Type.IdentificationType.name().equals(type))
        {
            return new CheckedProperty(CheckedProperty.Type.IdentificationType,
                IdentificationTypeSerialization.deserialize((String) value));
        }
        else if (CheckedProperty.Type.PropertySet.name().equals(type))
        {
            String[] propertyInfo;
            // Both a List and an array are accepted; List elements are converted with toString,
            // while array elements are cast to String. Example: ["Pset", "Name"] becomes a
            // PropertySet with {"Pset", "Name"}.
            if (value instanceof List<?>)
            {
                List<?> list = (List<?>) value;
                propertyInfo = list.stream().map(Object::toString).toList().toArray(new String[0]);
            }
            else if (value instanceof Object[])
            {
                Object[] arr = (Object[]) value;
                propertyInfo = new String[arr.length];
                for (int i = 0; i < arr.length; ++i)
                {
                    propertyInfo[i] = (String) arr[i];
                }
            }
            else
            {
                throw new IllegalArgumentException("Invalid value for property set: " + value);
            }
            return new CheckedProperty(CheckedProperty.Type.PropertySet, propertyInfo);
        }
        else
        {
            return new CheckedProperty(CheckedProperty.Type.Classification, value);
        }
    }

    @Override
    public void preCheck()
    {
        super.preCheck();
        propertiesByClass = new HashMap<>();
    }

    @Override
    public void postCheck()
    {
        super.postCheck();
        propertiesByClass = new HashMap<>();
    }

    /**
     * Collects the non-null column-1 properties of every row whose column-0 class is cls or one of
     * its supertypes; the HashSet removes duplicates by equals, and the array order follows the
     * set, not the table. Example: rows [Entity, TYPE, "a"] and [SWall, TYPE, "b"] give SWall a
     * single TYPE entry. Needs propertiesByClass to have been created by preCheck or postCheck.
     */
    private CheckedProperty[] getCheckedProperties(Class<? extends Entity> cls)
    {
        return propertiesByClass.computeIfAbsent(cls, (k) ->
            {
                DefaultTableParameterModel tableModel = aggreedList.getTableModel();
                HashSet<CheckedProperty> properties = new HashSet<>();
                for (int i = 0; i < tableModel.getRowCount(); i++)
                {
                    Class<?> rowClass = (Class<?>) tableModel.getValueAt(i, 0);
                    if (rowClass != null && rowClass.isAssignableFrom(cls))
                    {
                        CheckedProperty checkedProperty = (CheckedProperty) tableModel.getValueAt(i, 1);
                        if (checkedProperty != null)
                        {
                            properties.add(checkedProperty);
                        }
                    }
                }
                return properties.toArray(new CheckedProperty[0]);
            });
    }

    @Override
    public void check(Entity en)
    {
        // classesFilter must already be set by initEntityFilter.
        if (!classesFilter.accept(en))
        {
            return;
        }
        // Every property that applies is checked on its own; when more than one applies, problems
        // are grouped by property.
        CheckedProperty[] properties = getCheckedProperties(en.getClass());
        for (CheckedProperty property : properties)
        {
            reportUnknownValue(en, property, properties.length > 1);
        }
    }

    /**
     * Reports either a missing value or a value found in none of the allowed values for the
     * entity's class; a value counts as allowed as soon as one matching row accepts it.
     */
    private void reportUnknownValue(Entity en, CheckedProperty property, boolean manySelected)
    {
        final String value = property.evaluate(en);
        if (value == null)
        {
            // A null result for a classification whose name the entity's proxy cannot find reports
            // the missing classification by name instead of a no-value problem for the entity.
            if (property.getType() == CheckedProperty.Type.Classification)
            {
                if (Proxies.get(en).getClassificationProxy().getClassification(property.toString()).isEmpty())
                {
                    ProblemFactory.createMissingClassificationProblemWithName(this, property.toString());
                    return;
                }
            }
            reportNoValue(en, property, manySelected);
            return;
        }
        // Allowed values come from rows whose class is the entity's class or a supertype of it,
        // as in the property lookup.
        DefaultTableParameterModel tableModel = aggreedList.getTableModel();
        // Rows are matched on class only; their column-1 property is not compared, so an allowed
        // value from any applicable row accepts the value of any checked property.
        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            Class<?> rowClass = (Class<?>) tableModel.getValueAt(i, 0);
            if (rowClass != null && rowClass.isAssignableFrom(en.getClass()))
            {
                String propValue = (String) tableModel.getValueAt(i, 2);
                // The row's text and the comparison mode come from the table and the
                // case-sensitivity parameter; how the text is matched is left to
                // ConstraintUtils.isValueIncluded.
                if (ConstraintUtils.isValueIncluded(propValue, value, cpCaseSens.getBooleanValue()))
                {
                    return;
                }
            }
        }
        // Keys nest: uKey is per entity class, pKey adds the property name and the problem key
        // adds the value, so entities of one class with the same property and unknown value use
        // the same problem key.
        String uKey = "UNKNOWN_VALUES" + en.getClass().toString();
        String pKey = uKey + property.toString();
        Problem problem = createProblem(pKey + value, IssueSeverity.NORMAL);

        final Object[] uValueProblemArgs = {value, property.toString(),
            SEntity.getLocalizedClassName(en.getClass())
        };

        problem.setName(value);
        problem.addEntity(en);
        problem.setGeneratedComment(getString("problemUnknownValueComment", uValueProblemArgs));

        ProblemCategory uValueCategory = getCategory(uKey);
        // With several properties a sub-category per property sits under the class category; with
        // one, the problem goes straight into the class category.
        if (manySelected)
        {
            uValueCategory.setName(getString("categoryUnknownValueName", uValueProblemArgs));
            ProblemCategory propertyCategory = getSubCategory(pKey, uValueCategory);
            propertyCategory.setName(property.toString());
            propertyCategory.addIssue(problem);
        }
        else
        {
            uValueCategory.setName(getString("categoryUnknownPropertyValueName", uValueProblemArgs));
            uValueCategory.addIssue(problem);
        }
    }

    /**
     * Same grouping as for unknown values, but the top category key "NO_VALUE" is shared by all
     * classes and the problem key combines property and class, so entities of one class missing
     * one property share a problem key.
     */
    private void reportNoValue(Entity en, CheckedProperty property, boolean manySelected)
    {
        String uKey = "NO_VALUE";
        String pKey = uKey + property.toString();
        Problem problem = createProblem(pKey + en.getClass().toString(), IssueSeverity.NORMAL);

        Object[] arguments = new Object[] { SEntity.getLocalizedClassName(en.getClass()), property.toString() };
        problem.setName(getString("problemNoValueName", arguments));
        problem.addEntity(en);
        problem.setGeneratedComment(getString("problemNoValueComment", arguments));

        ProblemCategory uValueCategory = getCategory(uKey);
        if (manySelected)
        {
            uValueCategory.setName(getString("categoryNoValueName"));
            ProblemCategory propertyCategory = getSubCategory(pKey, uValueCategory);
            propertyCategory.setName(property.toString());
            propertyCategory.addIssue(problem);
        }
        else
        {
            uValueCategory.setName(getString("categoryNoPropertyValueName", arguments));
            uValueCategory.addIssue(problem);
        }
    }

    /**
     * Builds a report table counting, for each checked class and property, how many filtered
     * entities carry each value; empty until the rule has been checked against a target model.
     */
    @Override
    public ConstraintParameter[] getReportParameters()
    {
        if (!isChecked() || getTargetModel() == null)
        {
            return new ConstraintParameter[0];
        }
        Vector<EntityCounter> cPResults = new Vector<EntityCounter>();
        // Rebuilds classesFilter so the classes come from the current table.
        initEntityFilter();

        for (Class<?> clazz : classesFilter.getClasses())
        {
            if (clazz != null)
            {
                @SuppressWarnings("unchecked")
                Class<? extends Entity> entityClass = (Class<? extends Entity>) clazz;
                CheckedProperty[] properties = getCheckedProperties(entityClass);
                for (CheckedProperty property : properties)
                {
                    countValues(entityClass, property, cPResults);
                }
            }
        }

        List<Object[]> rows = new ArrayList<>();
        for (EntityCounter counter : cPResults)
        {
            // Report row layout: localized class name, property name, value (null for entities
            // without one) and count.
            rows.add(new Object[] { counter.getLocalizedTypeName(), counter.getTag(), counter.getLabel(),
                                    counter.getCount() });
        }
        TableParameter resultParameter =
                new TableParameter(this, "par", new String[] {"componentType", "property", "constructionType", "nameCount"});
        // Keeps the result table out of the rule's control parameters; it is only returned.
        removeControlParameter(resultParameter);
        Object[][] rowData = rows.toArray(new Object[rows.size()][]);
        // Sorted by the string form of the cells so the report order does not depend on the order
        // counters were created.
        Arrays.sort(rowData, StringUtils.getToStringArrayComparator());
        for (Object[] row : rowData)
        {
            resultParameter.getTableModel().addRow(row);
        }
        return new ConstraintParameter[] {resultParameter};
    }

    /**
     * Adds to cPResults one counter per distinct class, property name and value, found by a linear
     * search; counters are matched on the exact class object and the value compare is null-safe,
     * so entities without a value are counted together. Example: values "A", "A", null give
     * counters A=2 and null=1.
     */
    private void countValues(Class<? extends Entity> clazz,
            CheckedProperty property, Vector<EntityCounter> cPResults)
    {
        String propName = property.toString();
        // Only entities passing the user's filter parameter are counted, independently of
        // classesFilter.
        EntityFilterInterface evaluationFilter = cpFilterParameter.getFilter();
        Enumeration<?> entities = getTargetModel().getEntities(clazz);
        while (entities.hasMoreElements())
        {
            Entity en = (Entity) entities.nextElement();
            if (evaluationFilter.accept(en))
            {
                String value = property.evaluate(en);
                EntityCounter counter = null;
                for (EntityCounter c : cPResults)
                {
                    String tag = c.getLabel();
                    if (c.getEntityClass() == clazz && propName.equals(c.getTag())
                            && org.apache.commons.lang3.StringUtils.equals(tag, value))
                    {
                        counter = c;
                        counter.increment();
                        break;
                    }
                }
                if (counter == null)
                {
                    counter = new EntityCounter(clazz, propName, value);
                    counter.increment();
                    cPResults.add(counter);
                }
            }
        }
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation is possible exactly when getIrrelevantComment returns an empty string.
        return getIrrelevantComment().isEmpty();
    }

    @Override
    public String getIrrelevantComment()
    {
        SModel model = (SModel) getTargetModel();
        // When the filter parameter yields no comment, the empty string is returned at once and
        // the class-based comment below is not computed; otherwise the result comes only from the
        // checking selection set and the table's classes.
        String superComment = ConstraintUtils.getCommonIrrelevantComment(cpFilterParameter);
        if (superComment.isEmpty())
        {
            return superComment;
        }
        initEntityFilter();
        Class<?>[] classes = classesFilter.getClasses().toArray(new Class<?>[0]);
        return ConstraintUtils.getCommonIrrelevantComment(model.getProxies().getSelectionProxy()
                .getCheckingSelectionSet().isPresent(), classes);
    }


    /**
     * Replaces all rows of the parameter table with rows built from the source's first three
     * columns, read as domain, property and value strings. Rows with any blank cell, or whose
     * domain maps to no class, are skipped.
     */
    @Override
    public void convertDataSourceSolution(DataSourceSolution dataSourceSolution, TableParameter parameter)
    {
        DefaultTableParameterModel sourceModel = dataSourceSolution.getTableModel();
        DefaultTableParameterModel parameterModel = parameter.getTableModel();
        parameterModel.setRowCount(0);

        for (int rowIndex = 0; rowIndex < sourceModel.getRowCount(); rowIndex++)
        {
            String domain = (String) sourceModel.getValueAt(rowIndex, 0);
            String property = (String) sourceModel.getValueAt(rowIndex, 1);
            String value = (String) sourceModel.getValueAt(rowIndex, 2);

            if (!(domain == null || domain.trim().isEmpty()) &&
                !(property == null || property.trim().isEmpty()) &&
                !(value == null || value.trim().isEmpty()))
            {
                domain = domain.trim();
                property = property.trim();
                value = value.trim();

                Class<? extends Entity> filterClass = BuildingIndustryDomains.getClass(domain);
                // A domain that BuildingIndustryDomains does not know but that equals the
                // localized ANY label, ignoring case, applies the row to every Entity.
                if (filterClass == null && domain.equalsIgnoreCase(Messages.getString("Ui.ANY")))
                {
                    filterClass = Entity.class;
                }

                CheckedProperty checkedProperty = null;
                // Matching ignores case; the loop does not stop, so if several identification
                // types match, the last one wins.
                for (IdentificationType identificationType : IdentificationType.getIdentificationValues())
                {
                    if (identificationType.toString().equalsIgnoreCase(property))
                    {
                        checkedProperty = new CheckedProperty(CheckedProperty.Type.IdentificationType, identificationType);
                    }
                }

                // The split uses the first period, and periodIndex < length - 2 needs at least two
                // characters after it. Example: "Pset.Ab" gives ["Pset", "Ab"], "A.B.C" gives
                // ["A", "B.C"], while "Pset.A" falls through to a classification named "Pset.A".
                int periodIndex = property.indexOf('.');
                boolean isClassification = property.startsWith("C$");

                if (checkedProperty == null && periodIndex > 0 && periodIndex < property.length() - 2 && !isClassification)
                {
                    // Property set and its property name
                    String[] propertySetProperty = new String[] {property.substring(0, periodIndex), property.substring(periodIndex + 1)};
                    checkedProperty = new CheckedProperty(CheckedProperty.Type.PropertySet, propertySetProperty);
                }

                if (checkedProperty == null)
                {
                    // The "C$" prefix forces a classification and is removed, so "C$Fire.Rating"
                    // becomes classification "Fire.Rating" even though it contains a period.
                    if (isClassification)
                    {
                        property = property.substring(2);
                    }
                    checkedProperty =  new CheckedProperty(CheckedProperty.Type.Classification, property);
                }

                if (checkedProperty != null &&  filterClass != null)
                {
                    Vector<Object> row = new Vector<Object>();
                    row.add(0, filterClass);
                    row.add(1, checkedProperty);
                    row.add(2, value);
                    parameterModel.addRow(row);
                }
            }
        }
    }

    @Override
    protected Class<Entity> getCheckedClass()
    {
        // All entity classes are checked at this level; which ones are actually examined is
        // narrowed by classesFilter.
        return Entity.class;
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // An entity passes only when its class is accepted by classesFilter and it passes the
        // user's filter parameter; classesFilter must have been built by initEntityFilter.
        AndFilter filter = new AndFilter();
        filter.addFilter(classesFilter);
        filter.addFilter(cpFilterParameter.getFilter());
        return filter;
    }

    @Override
    public void initEntityFilter()
    {
        classesFilter = new CheckedClassesFilter(aggreedList, 0);
    }

    /**
     * Updates Classification-type properties whose name the rename data refers to and, for those
     * rows, registers and in the rename phase rewrites the column-2 value text too. The
     * CheckedProperty objects in the table are changed in place, setting value and
     * classificationName together so they keep holding the same name.
     */
    @Override
    public boolean classificationRenamed(ClassificationRenameData data)
    {
        boolean changed = false;
        DefaultTableParameterModel tableModel = aggreedList.getTableModel();
        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            CheckedProperty checkedProperty = (CheckedProperty) tableModel.getValueAt(i, 1);
            if (checkedProperty != null && checkedProperty.getType() == CheckedProperty.Type.Classification
                    && checkedProperty.value instanceof String classificationName)
            {
                boolean nameReferred = data.isNameReferred(classificationName);
                changed |= nameReferred;
                if (nameReferred && data.isRenamePhase())
                {
                    checkedProperty.value = data.getNewName();
                    checkedProperty.classificationName = data.getNewName();
                }
                if (nameReferred && tableModel.getValueAt(i, 2) instanceof String typeNames)
                {
                    changed |= data.addReferredClassificationNamesName(typeNames);
                    if (data.isRenamePhase())
                    {
                        tableModel.setValueAt(data.getNewClassificationNamesName(typeNames), i, 2);
                    }
                }
            }
        }
        // The non-short-circuit | makes the superclass handling run even when a table row already
        // reported a change.
        return changed | super.classificationRenamed(data);
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Template keys map to the ids given to the three parameters at construction.
        return Map.of("PARAM_COMPONENTS_TO_CHECK", "cpFilterParameter", "PARAM_ALLOWED_PROPERTY_VALUES",
                "constructionTypeList", "PARAM_CASE_SENSITIVENESS", "caseSensitivenss");
    }

    /**
     * Data type to be used for informing on what property of the entity the property value
     * or classification by which construction types are evaluated.
     *
     */
    public static final class CheckedProperty implements Serializable
    {
        private static final long serialVersionUID = -5731077344898805390L;
        /**
         * One shared instance is put into every new default row and every row converted in
         * readObject; classificationRenamed changes only Classification-type properties, so this
         * identification-type instance is not altered by it.
         */
        private static final CheckedProperty defaultProperty = new CheckedProperty(Type.IdentificationType,
                IdentificationType.TYPE);
        /**
         * Non-null exactly for Classification properties, holding the same name as value;
         * readObject and writeObject depend on this.
         */
        private String classificationName = null;
        private Type type;
        private Object value;

        public CheckedProperty(Type type, Object value)
        {
            super();
            this.type = type;
            this.value = value;
            // For a Classification the value has to be a String, since it is cast here.
            if (type == Type.Classification)
            {
                classificationName = (String) value;
            }
        }

        public String getClassificationName()
        {
            return classificationName;
        }

        public Type getType()
        {
            return type;
        }

        public Object getValue()
        {
            return value;
        }

        /**
         * A stream may hold a classification only in classificationName; when that field is
         * present and non-null, type and value are rebuilt from it, otherwise the stored type and
         * value are used.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
        {
            ObjectInputStream.GetField fields = in.readFields();
            if (fields.getObjectStreamClass().getField("classificationName") != null)
            {
                classificationName = (String) fields.get("classificationName", null);
                if (classificationName != null)
                {
                    type = Type.Classification;
                    value = classificationName;
                }
            }
            if (type == null || value == null)
            {
                type = (Type) fields.get("type", null);
                value = fields.get("value", null);
            }
        }

        private void writeObject(ObjectOutputStream out) throws IOException
        {
            // Before default writing, a classification's type and value are swapped to the default
            // identification pair so the stream carries the name only in classificationName; the
            // real pair is restored after writing.
            String cname = null;
            if (classificationName != null)
            {
                cname = classificationName;
                // A classification is written only through the classificationName field
                type = Type.IdentificationType;
                value = IdentificationType.TYPE;
            }
            out.defaultWriteObject();
            if (cname != null)
            {
                type = Type.Classification;
                value = cname;
            }
        }

        /**
         * Reads the property from the entity as a string, or null when none can be had. For
         * PropertySet the value is a two-element array of set name and property name.
         */
        private String evaluate(Entity en)
        {
            String str = null;
            switch (type)
            {
            case IdentificationType:
                str = ((IdentificationType) value).getStringValue(en);
                break;
            case PropertySet:
                String[] propertyNames = (String[]) value;
                Object valueObject = en.getPropertyValue(propertyNames[0], propertyNames[1]);
                // Boolean values are shown as localized TRUE/FALSE strings
                if (valueObject instanceof Boolean)
                {
                    Boolean tf = (Boolean) valueObject;
                    valueObject = SaeRes.getString(tf ? "TRUE" : "FALSE");
                }
                str = valueObject != null ? valueObject.toString() : null;
                break;
            case Classification:
                // A classification name not found by the entity's classification proxy yields
                // null.
                str = Proxies.get(en).getClassificationProxy().getClassification(value.toString())
                        .map(cl -> cl.getClassification(en)).orElse(null);
                break;
            default:
                break;
            }
            // Empty text and the undefined-type marker from ConstraintUtils both count as no
            // value, so they reach reportNoValue and are counted under null in the report.
            if (str != null && (str.isEmpty() || str.equals(ConstraintUtils.getUndefinedType())))
            {
                str = null;
            }
            return str;
        }

        /**
         * The result names the property in problem keys, category names and report tags; a
         * PropertySet ["Pset", "Name"] gives "Pset.Name".
         */
        @Override
        public String toString()
        {
            String str = null;
            switch (type)
            {
            case IdentificationType:
            case Classification:
                str = value.toString();
                break;
            case PropertySet:
                String[] propertyNames = (String[]) value;
                str = propertyNames[0] + "." + propertyNames[1];
                break;
            default:
                break;
            }
            return str;
        }

        /**
         * Consistent with equals: both use only type and value.
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((type == null) ? 0 : type.hashCode());
            result = prime * result + ((value == null) ? 0 : value.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            if (getClass() != obj.getClass())
            {
                return false;
            }
            CheckedProperty other = (CheckedProperty) obj;
            if (type != other.type)
            {
                return false;
            }
            if (value == null)
            {
                return other.value == null;
            }
            return value.equals(other.value);
        }

        public enum Type
        {
            IdentificationType, PropertySet, Classification;
        }
    }

    /**
     * Supplies the combo box in the value editor; its class and property are set by
     * ValueCellEditor for the row being edited, and getInfoValue turns an entity into that
     * property's value.
     */
    private class ValueListModel extends AbstractComboBoxPanelModel
    {
        private static final long serialVersionUID = 1L;

        private Class<? extends Entity> clazz = null;
        private CheckedProperty checkedProperty = null;

        @Override
        protected Class<? extends Entity> getInfoClass()
        {
            return clazz;
        }

        @Override
        protected Object getInfoValue(Object data)
        {
            String str = null;
            // Returns null when no row state has been set or the item is not an Entity.
            if (clazz != null && data instanceof Entity && checkedProperty != null)
            {
                Entity en = (Entity) data;
                str = checkedProperty.evaluate(en);
            }
            return str;
        }
    }

    /**
     * Cell editor using a ValueListModel which knows the entity class.
     */
    private class ValueCellEditor extends ComboBoxPanelCellEditor
    {
        private static final long serialVersionUID = 1L;
        private final TableModel tableModel;
        private final ValueListModel listModel;

        private ValueCellEditor(TableModel model)
        {
            // One ValueListModel serves as both models given to the superclass, so the fields set
            // below are visible to it.
            this(model, new ValueListModel());
        }

        private ValueCellEditor(TableModel aTableModel, ValueListModel aListModel)
        {
            super(aListModel, aListModel, true);
            listModel = aListModel;
            tableModel = aTableModel;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Component getTableCellEditorComponent(JTable table, Object  value, boolean isSelected, int row, int column)
        {
            Class<? extends Entity> rowClass = (Class<? extends Entity>) tableModel.getValueAt(row, 0);
            CheckedProperty checkedProperty = (CheckedProperty) tableModel.getValueAt(row, 1);

            // The single list model is reused across rows, so these fields are overwritten for
            // each edit before the component is built.
            listModel.clazz = rowClass;
            listModel.checkedProperty = checkedProperty;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }
}
