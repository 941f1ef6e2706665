/*
 * Compares two models picked by id and reports how their components differ. Each checked entity is
 * matched to a counterpart in the other model by GUID and, unless GUID-only matching is set, by
 * mapped geometry, storey, boundary position, filled opening or overlapping volume. Unmatched
 * entities become removed or added problems, and pairs seen from the first model are tested for
 * geometry, placement, property and property-set changes. Model lookups are cached in transient
 * fields that getIrrelevantComment, preCheck and postCheck reset. A nested builder sums signed
 * property differences into a report table, and readObject converts streams that lack some fields
 * or still carry cpReportedProperties.
 */
package com.renlerex.constraints.construction;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.IsMappedBy;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.IntegerParameterSettingPanel;
import com.renlerex.sae.greenox.MaterialParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.TimeConsumingCalculator;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerUtils;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoubleIdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyChooserDialog;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.DisciplinePluginTask;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.schema.ruleset.parameter.special.ModelComparisonRuleSpecialParameters;
import com.renlerex.schema.ruleset.parameter.special.RuleWithSpecialParameter;
import com.renlerex.util.extensions.ExtensionInterface;

import jakarta.annotation.Nullable;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * The rule is its own entity filter, so accept decides which entities reach check. It also
 * converts its two special parameter types to and from maps. Every parameter is an instance field
 * bound to this rule. The deprecated flags and cpPropertySets are only read from streams, and
 * clone rewrites them from cpPropertiesTable.
 */
@ExtensionInterface
public final class ModelComparisonRule
    extends DefaultRule
    implements EntityFilterInterface, RuleWithSpecialParameter, Cloneable
{
    /**
     * Fixed stream identifier. readObject fetches fields by name, so a stream whose field set
     * differs still loads as long as this value matches.
     */
    private static final long serialVersionUID = -1361023481116016257L;

    /**
     * The tolerance for location comparison.
     */
    private static final double locationTolerance =
        Double.parseDouble(System.getProperty("rule-206-location-tolerance", "10.0"));

    /**
     * The tolerance for rotation comparison.
     */
    private static final double rotationTolerance =
        Double.parseDouble(System.getProperty("rule-206-rotation-tolerance", "0.001"));

    /**
     * The tolerance for intersection comparison.
     */
    private static final double intersectionTolerance =
        Double.parseDouble(System.getProperty("rule-206-intersection-tolerance", "0.4"));

    /**
     * Shared default material for differences in the first model, handed to cpModelMaterial1 as
     * its initial value.
     */
    private static final MaterialInfo redMaterial =
        new MaterialInfo(1f, 0f, 0f, 0.6f, 0f);
    /**
     * Shared default material for differences in the second model, handed to cpModelMaterial2 as
     * its initial value.
     */
    private static final MaterialInfo blueMaterial =
        new MaterialInfo(0f, 0f, 1f, 0.6f, 0f);

    /**
     * The id of the first compared model.
     */
    IntegerParameter cpModelIndex1 = new IntegerParameter(this, "cpModelIndex1");

    /**
     * The id of the second compared model.
     */
    IntegerParameter cpModelIndex2 = new IntegerParameter(this, "cpModelIndex2");

    /**
     * The color for differences in the first model.
     */
    MaterialParameter cpModelMaterial1 = new MaterialParameter(this, "cpModelMaterial1", redMaterial);

    /**
     * The color for differences in the second model.
     */
    MaterialParameter cpModelMaterial2 = new MaterialParameter(this, "cpModelMaterial2", blueMaterial);

    /**
     * If true, components are identified only by their GUIDs.
     */
    BooleanParameter cpIdentifyComponentsWithGUID = new BooleanParameter(this, "cpIdentifyComponentsWithGUID");

    /**
     * Component classes and the numeric properties whose differences are reported.
     */
    TableParameter cpComponents = new TableParameter(this, "cpComponents", new String[] { "first", "second" });

    /**
     * If true, geometries will be compared.
     */
    BooleanParameter cpCompareGeometries = new BooleanParameter(this, "cpCompareGeometries");

    /**
     * If true, locations (and orientations) will be compared.
     */
    @Deprecated
    BooleanParameter cpCompareLocations = new BooleanParameter(this, "cpCompareLocations");

    /**
     * If true, properties will be compared.
     */
    @Deprecated
    BooleanParameter cpCompareProperties = new BooleanParameter(this, "cpCompareProperties");

    /**
     * If true, quantities (element length, width, height, etc.) will be compared.
     */
    @Deprecated
    BooleanParameter cpCompareQuantities = new BooleanParameter(this, "cpCompareQuantities");

    /**
     * If true, property sets will be compared.
     */
    @Deprecated
    BooleanParameter cpComparePsets = new BooleanParameter(this, "cpComparePsets");

    /**
     * The properties that will be compared.
     */
    TableParameter cpPropertiesTable = new TableParameter(this, "cpPropertiesTable", new String[] { "values" });

    /**
     * The columns to be included in the report.
     */
    TableParameter cpReportColumns = new TableParameter(this, "cpReportColumns", new String[] { "first", "second" });

    /**
     * The property sets to compare.
     */
    @Deprecated
    TableParameter cpPropertySets = new TableParameter(this, "cpPropertySets", propertySetColumns);

    /**
     * If true, coordinate systems will be compared.
     */
    BooleanParameter cpCompareCoordinateSystems = new BooleanParameter(this, "cpCompareCoordinateSystems");

    /**
     * A filter to check objects of specific component classes.
     */
    FilterParameter cpComponentFilter;

    /**
     * Set lazily by getFirstModel. It is transient, and getIrrelevantComment, preCheck and
     * postCheck set it back to null so each run looks the model up again rather than keeping an
     * old one.
     */
    private transient SModel firstModel = null;

    /**
     * Set lazily by getSecondModel, which searches only models of the first model's domain, so it
     * stays null while firstModel cannot be resolved.
     */
    private transient SModel secondModel = null;

    /**
     * Built on first use by getStoreyComparator and dropped in preCheck, because its constructor
     * snapshots the storey names of both current models.
     */
    private transient StoreyComparator storeyComparator;

    /**
     * Scratch set that findOpeningFiller passes to getRelated and empties after taking its first
     * element. It is static, so one set serves every instance of the rule.
     */
    private static final HashSet relatedBuffer = new HashSet();

    /**
     * Combo-box editor for the property column of the cpComponents table; initUiComponents
     * registers it for PropertyReference cells. Each time editing starts it rebuilds the choices
     * from the class in the same row, so the offered properties always belong to that row's class.
     */
    private static final TableCellEditor propertyCellEditor =
        new DefaultCellEditor(new JComboBox())
        {
            private static final long serialVersionUID = 1L;

            // Reused backing list for the combo model. It is cleared and refilled on every editor
            // request, so choices from a previously edited row never carry over.
            private Vector numericProperties = new Vector();

            // Table of the latest edit, kept so stopCellEditing can repaint it; null until an edit
            // has started.
            private JTable table;

            /**
             * We need to override getTableCellEditorComponent() to redefine the combo box values.
             */
            @Override
            public Component getTableCellEditorComponent(
                JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column)
            {
                this.table = table;

                JComboBox component = (JComboBox) getComponent();

                // The count reference is always added first, so even a row whose class is still
                // unset offers one choice.
                numericProperties.clear();
                numericProperties.add(CountPropertyReference.INSTANCE);

                // Column 0 holds a Class because initUiComponents sets Class as that column's
                // class. When the cell is null, only the count reference is offered.
                Class rowClass = (Class) table.getValueAt(row, 0);
                if (rowClass != null)
                {
                    PropertyReference[] propertiesForClass =
                                FilteringPlugin.getInstance().getPropertiesForClass(rowClass);

                    for (int index = 0; index < propertiesForClass.length; index++)
                    {
                        // Only DoublePropertyReference entries are kept, so the chosen property
                        // yields a number that ReportRow.sumDifference can cast to Number and add
                        // up.
                        if (propertiesForClass[index] instanceof DoublePropertyReference)
                        {
                            numericProperties.add(propertiesForClass[index]);
                        }
                    }
                }
                // A new combo model is installed on each call, so the editor shows the list just
                // built for this row.
                component.setModel(new DefaultComboBoxModel(numericProperties));

                return super.getTableCellEditorComponent(
                    table,
                    value,
                    isSelected,
                    row,
                    column);
            }

            // Repaints the table after the value is committed so the rendered cell shows the new
            // property. It returns the superclass result unchanged, so a refused stop stays
            // refused.
            @Override
            public boolean stopCellEditing()
            {
                boolean stopped = super.stopCellEditing();
                if (this.table != null)
                {
                    this.table.repaint();
                }
                return stopped;
            }
        };

    /**
     * Column ids of cpPropertySets. As a static field it is assigned during class initialization,
     * before any instance initializer or readObject uses it.
     */
    private static final String[] propertySetColumns = new String[] { "PropertySet", "Property" };

    /**
     * Constructor.
     */
    public ModelComparisonRule()
    {
        // Add the parameter values for (default) component types to check
        cpComponents.getTableModel().addRow(new Object[] { Entity.class });
        // Report columns keep this row order. getReportColumns returns the checked rows in table
        // order, and that order sets the left-to-right grouping columns and the sort priority.
        // NAME starts unchecked, so by default rows are not split by name.
        cpReportColumns.getTableModel().addRow(new Object[] { Boolean.TRUE, ReportColumnEnumeration.COMPONENT_TYPE });
        cpReportColumns.getTableModel().addRow(new Object[] { Boolean.TRUE, ReportColumnEnumeration.CONSTRUCTION_TYPE });
        cpReportColumns.getTableModel().addRow(new Object[] { Boolean.TRUE, ReportColumnEnumeration.LOCATION });
        cpReportColumns.getTableModel().addRow(new Object[] { Boolean.FALSE, ReportColumnEnumeration.NAME });
        ensureComponentFilter();
    }

    /**
     * Creates cpComponentFilter when it is null, which is the case after readObject when the
     * stream had no such field. It adds default class filters only when the parameter holds none,
     * so an existing selection is never replaced. Both defaults, Entity and SBuildingStorey, have
     * no property or operator, so they accept by class alone.
     */
    private void ensureComponentFilter()
    {
        if (cpComponentFilter == null)
        {
            cpComponentFilter = new FilterParameter(this, "cpComponentFilter");
        }
        Collection filters = new Vector();
        // getFilters fills the given collection. Because the collection is a fresh local, the
        // emptiness test reflects only the parameter's own filters.
        cpComponentFilter.getFilters(filters);
        if (filters.isEmpty())
        {
            // Set the default value to the Component filter.
            ClassAndPropertyFilter classFilter = new ClassAndPropertyFilter();
            classFilter.setClazz(Entity.class);
            classFilter.setPropertyReference(null);
            classFilter.setOperator(null);
            filters.add(classFilter);
            ClassAndPropertyFilter storeyFilter = new ClassAndPropertyFilter();
            storeyFilter.setClazz(SBuildingStorey.class);
            storeyFilter.setPropertyReference(null);
            storeyFilter.setOperator(null);
            filters.add(storeyFilter);
            cpComponentFilter.setValue(filters);
        }
    }

    /**
     * Returns the super class for checked components.
     *
     * @return Super class for checked components; <code>SEntity.class</code>.
     */
    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        // accept and check cast every offered entity to SEntity, in line with this bound.
        return SEntity.class;
    }

    /**
     * Check if a particular entity is included in this rule.
     *
     * @param entity is the entity in question.
     * @return <code>true</code> if the entity is acceptable; <code>false</code> if not.
     */
    @Override
    public boolean accept(Entity entity)
    {
        // isComparable runs first, so openings with a fills relation and entities of kinds that
        // are not compared are rejected before the user filter is consulted. Both tests must pass.
        return isComparable((SEntity) entity) && cpComponentFilter.getFilter().accept(entity);
    }

    /**
     * Returning this makes accept the filter handed out for this rule.
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    /**
     * A method to initialize the parameter selection UI components.
     */
    @Override
    public void initUiComponents()
    {
        // The second panel is linked to cpModelIndex1, so its model list is limited to the first
        // model's domain. The last argument picks the renderer's default label and the fallback
        // position used when an id does not resolve.
        cpModelIndex1.setSettingParameterPanel(new ModelIndexSettingPanel(cpModelIndex1, null, 0));
        cpModelIndex2.setSettingParameterPanel(new ModelIndexSettingPanel(cpModelIndex2, cpModelIndex1, 1));
        JTable table =
            ConstraintUtils.setComponentTableParameterSettingsPanel(cpComponents, 0, null, false, true).getTable();
        // Setting the column classes makes the per-class editors and renderers below apply: column
        // 0 uses the class chooser and column 1 the shared propertyCellEditor.
        DefaultTableParameterModel model = (DefaultTableParameterModel) table.getModel();
        model.setColumnClass(0, Class.class);
        model.setColumnClass(1, PropertyReference.class);
        table.setDefaultEditor(Class.class, ConstraintUtils.getDefaultClassTableCellEditor(true));
        table.setDefaultEditor(PropertyReference.class, propertyCellEditor);
        table.setDefaultRenderer(Class.class, ConstraintUtils.getDefaultClassTableCellRenderer());
        table.setDefaultRenderer(PropertyReference.class, new DefaultTableCellRenderer());
        // The properties table gets a panel whose addRow opens a property chooser instead of
        // inserting an empty row. Its header is hidden, and its cells are edited with an editor
        // bound to cpComponentFilter, so the choices follow the filtered classes.
        cpPropertiesTable.setSettingParameterPanel(new PropertyTableSettingPanel(cpPropertiesTable));
        table = cpPropertiesTable.getTable();
        table.setTableHeader(null);
        cpPropertiesTable.getTableModel().setColumnClass(0, PropertyReference.class);
        table.setDefaultEditor(PropertyReference.class, new ComparedPropertyConstraintCellEditor(cpComponentFilter));
        // Report columns are a checkbox column followed by the column kind.
        cpReportColumns.getTableModel().setColumnClass(0, Boolean.class);
        cpReportColumns.getTableModel().setColumnClass(1, ReportColumnEnumeration.class);
    }

    /**
     * Reads this object from a stream and converts parameters stored by older versions.
     *
     * @param stream The stream to read
     *
     * @exception IOException Input or output exception happened
     * @exception ClassNotFoundException The class of serialized object could not be found
     */
    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        // readFields is used instead of defaultReadObject so every field can be fetched by name
        // with a null default. This lets streams that lack some fields, or that carry
        // cpReportedProperties, load and be converted below. The transient model caches stay null.
        ObjectInputStream.GetField fields = stream.readFields();
        ObjectStreamClass streamClass = fields.getObjectStreamClass();

        cpModelIndex1 = (IntegerParameter) fields.get("cpModelIndex1", null);
        cpModelIndex2 = (IntegerParameter) fields.get("cpModelIndex2", null);
        cpModelMaterial1 = (MaterialParameter) fields.get("cpModelMaterial1", null);
        cpModelMaterial2 = (MaterialParameter) fields.get("cpModelMaterial2", null);
        cpIdentifyComponentsWithGUID = (BooleanParameter) fields.get("cpIdentifyComponentsWithGUID", null);
        // A stream without the GUID flag gets a new parameter holding BooleanParameter's default
        // value.
        if (cpIdentifyComponentsWithGUID == null)
        {
            cpIdentifyComponentsWithGUID = new BooleanParameter(this, "cpIdentifyComponentsWithGUID");
        }
        cpComponents =
            (TableParameter) fields.get("cpComponents", null);
        cpCompareGeometries = (BooleanParameter) fields.get("cpCompareGeometries", null);
        cpReportColumns = (TableParameter) fields.get("cpReportColumns", null);
        cpComponentFilter = (FilterParameter) fields.get("cpComponentFilter", null);
        cpComparePsets = (BooleanParameter) fields.get("cpComparePsets", null);
        cpCompareCoordinateSystems = (BooleanParameter) fields.get("cpCompareCoordinateSystems", null);
        // A stream without the coordinate-system flag gets one that copies cpCompareGeometries, so
        // a rule that compared geometry keeps comparing placements. This step needs
        // cpCompareGeometries to be present in the stream.
        if (cpCompareCoordinateSystems == null)
        {
            cpCompareCoordinateSystems = new BooleanParameter(this, "cpCompareCoordinateSystems");
            cpCompareCoordinateSystems.setValue(cpCompareGeometries.getBooleanValue());
        }

        // ensureComponentFilter must run before restoreLegacyFields. Rebuilding a missing
        // properties table reads the component filter's classes through addQuantityProperties.
        ensureComponentFilter();
        restoreLegacyFields(fields, streamClass);
    }

    /**
     * Map parameter id to its type
     *
     * @param paramId the identifier of the parameter.
     * @return the class type of the Parameter.
     */
    @Override
    public Optional<Class<?>> getSpecialParameterType(String paramId)
    {
        // Only the count reference and the report column kind are special. Any other id yields an
        // empty Optional, and serializeToMap and deserializeFromMap also fall through for such
        // ids.
        if (ModelComparisonRuleSpecialParameters.COUNT_PROPERTY_REFERENCE.getParameterTypeId().equals(paramId))
        {
            return Optional.of(CountPropertyReference.class);
        }
        if (ModelComparisonRuleSpecialParameters.REPORT_COLUMN_ENUMERATION.getParameterTypeId().equals(paramId))
        {
            return Optional.of(ReportColumnEnumeration.class);
        }
        return Optional.empty();
    }

    /**
     * Map parameter value to a serializable map
     *
     * @param paramId the identifier of the parameter.
     * @param parameterValue The value of the parameter.
     * @return map of strings and values.
     */
    @Override
    public Map<String, Object> serializeToMap(String paramId, Object parameterValue)
    {
        if (ModelComparisonRuleSpecialParameters.COUNT_PROPERTY_REFERENCE.getParameterTypeId().equals(paramId))
        {
            // The count reference is a stateless singleton, so an empty map is enough, and
            // deserializeFromMap hands back the shared instance.
            return Map.of();
        }
        if (ModelComparisonRuleSpecialParameters.REPORT_COLUMN_ENUMERATION.getParameterTypeId().equals(paramId))
        {
            // A report column is stored by its name key; for example, LOCATION becomes a map with
            // value LOCATION. The cast fails for a value of any other type.
            return Map.of("value", ((ReportColumnEnumeration) parameterValue).getNameKey());
        }
        return Collections.emptyMap();
    }

    /**
     * Deserialize parameter values from map
     *
     * @param paramId the identifier of the parameter.
     * @param values The values of the parameter.
     * @return The deserialised parameter value.
     */
    @Override
    public Object deserializeFromMap(String paramId, Map<String, Object> values)
    {
        if (ModelComparisonRuleSpecialParameters.COUNT_PROPERTY_REFERENCE.getParameterTypeId().equals(paramId))
        {
            // Returning the singleton keeps the identity test in ReportBuilder.computeValue
            // working for loaded values.
            return CountPropertyReference.getINSTANCE();
        }
        if (ModelComparisonRuleSpecialParameters.REPORT_COLUMN_ENUMERATION.getParameterTypeId().equals(paramId))
        {
            // An unknown key yields null from fromNameKey. A missing value entry gives a null key,
            // which the switch there rejects with a NullPointerException.
            return ReportColumnEnumeration.fromNameKey((String) values.get("value"));
        }
        return null;
    }

    /**
     * Restores the deprecated parameters and converts the stored layout in three ways. A missing
     * property-set table is created, with a wildcard row when pset comparison was on. A missing
     * properties table is rebuilt from the deprecated flags. Rows of a stored cpReportedProperties
     * parameter are merged into cpComponents.
     */
    private void restoreLegacyFields(ObjectInputStream.GetField fields, ObjectStreamClass streamClass)
        throws IOException, ClassNotFoundException
    {
        // ObjectStreamClass.getField returns null for a field the stream never wrote.
        // cpComparePsets was already read by readObject, so its stored value decides whether the
        // wildcard row is added.
        if (streamClass.getField("cpPropertySets") == null)
        {
            cpPropertySets = new TableParameter(this, "cpPropertySets", propertySetColumns);
            if (cpComparePsets.getBooleanValue())
            {
                setDefaultPropertySets();
            }
        }
        else
        {
            cpPropertySets = (TableParameter) fields.get("cpPropertySets", null);
        }
        // These reads must come before restoreLegacyPropertiesTable, which builds the table from
        // the deprecated flags. Each flag is null when the stream lacks it, and that method tests
        // for null.
        this.cpPropertiesTable = (TableParameter) fields.get("cpPropertiesTable", null);
        this.cpCompareProperties = (BooleanParameter) fields.get("cpCompareProperties", null);
        this.cpCompareLocations = (BooleanParameter) fields.get("cpCompareLocations", null);
        this.cpCompareQuantities = (BooleanParameter) fields.get("cpCompareQuantities", null);
        this.cpComparePsets = (BooleanParameter) fields.get("cpComparePsets", null);
        restoreLegacyPropertiesTable(fields);
        // Each stored cpReportedProperties row is appended to cpComponents after one class-only
        // row of the same class is dropped, so a class is not listed both with and without a
        // property. For example, if cpComponents holds [C, null] and a stored row is [C, P], the
        // first row is removed and [C, P] is added.
        if (streamClass.getField("cpReportedProperties") != null)
        {
            // Move the rows of the old cpReportedProperties parameter into cpComponents
            DefaultTableParameterModel columnTableModel = this.cpComponents.getTableModel();
            // Forces two columns so appended rows keep their property cell even if cpComponents
            // was stored with a single column.
            columnTableModel.setColumnCount(2);

            DefaultTableParameterModel tableModel =
                ((TableParameter) fields.get("cpReportedProperties", null)).getTableModel();
            for (Vector rowVector : tableModel.getDataVector())
            {
                for (int i = 0; i < columnTableModel.getRowCount(); i++)
                {
                    Object value2 = columnTableModel.getValueAt(i, 1);
                    Object value1 = columnTableModel.getValueAt(i, 0);
                    if (value2 == null && value1 != null && value1.equals(rowVector.get(0)))
                    {
                        columnTableModel.removeRow(i);
                        // At most one class-only row is removed for each appended row.
                        break;
                    }
                }
                columnTableModel.addRow(rowVector);
            }
        }
    }

    private void restoreLegacyPropertiesTable(ObjectInputStream.GetField fields)
    {
        // Runs only for streams without a properties table. The table is rebuilt from the four
        // deprecated flags, which contribute identification values, location values, numeric
        // quantities and property-set patterns. Each helper skips rows that are already present.
        if (fields.getObjectStreamClass().getField("cpPropertiesTable") == null)
        {
            this.cpPropertiesTable = new TableParameter(this, "cpPropertiesTable", new String[] { "values" });
            Vector dataVector = new Vector();
            if (cpCompareProperties != null && this.cpCompareProperties.getBooleanValue())
            {
                addIdentificationProperties(
                    dataVector,
                    IdentificationType.getIdentificationValues());
            }
            if (cpCompareLocations != null && this.cpCompareLocations.getBooleanValue())
            {
                addIdentificationProperties(dataVector, IdentificationType.getLocationValues());
            }
            if (cpCompareQuantities != null && this.cpCompareQuantities.getBooleanValue())
            {
                addQuantityProperties(dataVector);
            }
            if (cpComparePsets != null && this.cpComparePsets.getBooleanValue())
            {
                addPropertySetProperties(dataVector);
            }
            DefaultTableParameterModel dataModel = this.cpPropertiesTable.getTableModel();
            Vector vector = new Vector(1);
            vector.add(getString("cpPropertiesTable.NAME"));
            // setDataVector replaces both the rows and the single column id, which is taken from
            // the resource string for the table name.
            dataModel.setDataVector(dataVector, vector);
        }
    }

    /**
     * Turns each cpPropertySets row, a set pattern and a property pattern, into a String-typed
     * PropertySetPropertyReference and adds it as a one-cell row. Duplicates are detected through
     * Vector.equals, which compares elements with equals, so they depend on how the reference
     * defines equality.
     */
    private void addPropertySetProperties(Vector dataVector)
    {
        List vector = new ArrayList();
        for (int i = 0; i < cpPropertySets.getTableModel().getRowCount(); i++)
        {
            String value1 = (String) cpPropertySets.getValueAt(i, 0);
            String value2 = (String) cpPropertySets.getValueAt(i, 1);
            vector.add(new PropertySetPropertyReference(value1, value2, String.class));
        }
        for (Iterator iterator = vector.iterator(); iterator.hasNext();)
        {
            Vector vector2 = new Vector();
            vector2.add(iterator.next());
            if (!dataVector.contains(vector2))
            {
                dataVector.add(vector2);
            }
        }
    }

    /**
     * Before copying, the deprecated flags and cpPropertySets are rewritten from
     * cpPropertiesTable, so the original and the copy both carry values that agree with the
     * current table.
     */
    @Override
    public Object clone()
    {
        syncPropertySetsFromTable();
        return super.clone();
    }

    /**
     * Inverse of restoreLegacyPropertiesTable. It clears the deprecated flags and pset rows, then
     * walks cpPropertiesTable and raises the flag that matches each reference kind. Property-set
     * references are collected as rows of cpPropertySets. Nothing happens while cpPropertiesTable
     * is null.
     */
    private void syncPropertySetsFromTable()
    {
        if (cpPropertiesTable != null)
        {
            clearPropertySetSelections();
            DefaultTableParameterModel model = cpPropertiesTable.getTableModel();
            int numRows = model.getRowCount();
            Vector dataVector = new Vector();
            List locationValues = Arrays.asList(IdentificationType.getLocationValues());
            List identificationValues = Arrays.asList(IdentificationType.getIdentificationValues());
            for (int rowIndex = 0; rowIndex < numRows; rowIndex++)
            {
                PropertyReference reference = (PropertyReference) model.getValueAt(rowIndex, 0);
                // The branches form an else-if chain in this order, so each reference is
                // classified by the first kind it matches. For example, a
                // DoubleIdentificationPropertyReference never raises the quantities flag here,
                // whatever its superclass.
                if (reference instanceof IdentificationPropertyReference)
                {
                    IdentificationPropertyReference identificationReference = (IdentificationPropertyReference) reference;
                    // An identification type listed both among identification values and among
                    // location values raises both flags.
                    if (identificationValues.contains(identificationReference.getType()))
                    {
                        cpCompareProperties.setValue(Boolean.TRUE);
                    }
                    if (locationValues.contains(identificationReference.getType()))
                    {
                        cpCompareLocations.setValue(Boolean.TRUE);
                    }
                }
                else if (reference instanceof DoubleIdentificationPropertyReference)
                {
                    DoubleIdentificationPropertyReference identificationReference =
                        (DoubleIdentificationPropertyReference) reference;
                    if (locationValues.contains(identificationReference.getType()))
                    {
                        cpCompareLocations.setValue(Boolean.TRUE);
                    }
                }
                else if (reference instanceof DoublePropertyReference)
                {
                    cpCompareQuantities.setValue(Boolean.TRUE);
                }
                else if (reference instanceof PropertySetPropertyReference)
                {
                    PropertySetPropertyReference psetReference = (PropertySetPropertyReference) reference;
                    String value1 = psetReference.getPropertySet();
                    String value2 = psetReference.getProperty();

                    Vector propertySetRow = new Vector();
                    propertySetRow.add(value1);
                    propertySetRow.add(value2);

                    // Each property-set reference becomes a two-cell row, set name then property
                    // name, which is the layout addPropertySetProperties reads back.
                    dataVector.add(propertySetRow);
                }
            }

            Vector columnNames = new Vector();
            columnNames.add(getString("cpPropertySets.PropertySet.COLUMN_NAME"));
            columnNames.add(getString("cpPropertySets.Property.COLUMN_NAME"));
            // setDataVector replaces the rows with those gathered above and restores the two
            // localized column names.
            cpPropertySets.getTableModel().setDataVector(dataVector, columnNames);
        }
    }

    /**
     * Empties the live row vector and sets it back, then turns all four deprecated flags off.
     * syncPropertySetsFromTable therefore only has to switch on what the table contains.
     */
    private void clearPropertySetSelections()
    {
        DefaultTableParameterModel dataModel = cpPropertySets.getTableModel();
        Vector dataVector = dataModel.getDataVector();
        dataVector.clear();
        dataModel.setDataVector(dataVector);
        cpCompareQuantities.setValue(Boolean.FALSE);
        cpCompareLocations.setValue(Boolean.FALSE);
        cpCompareProperties.setValue(Boolean.FALSE);
        cpComparePsets.setValue(Boolean.FALSE);
    }

    /*
        Adds the numeric quantity properties of the filtered component classes, except the
        location values, to the given table data.
     */
    private void addQuantityProperties(Vector dataVector)
    {
        // Location types are collected first so that coordinates are kept out of the quantity
        // list.
        HashSet locationTypes = new HashSet();
        IdentificationType[] locationValues = IdentificationType.getLocationValues();
        for (IdentificationType type : locationValues)
        {
            locationTypes.add(type);
        }
        List quantityProperties = new ArrayList();
        Collection filters = new Vector();
        // Every filter is cast to ClassAndPropertyFilter, so the component filter must hold only
        // that kind; ensureComponentFilter installs filters of that kind.
        this.cpComponentFilter.getFilters(filters);
        if (filters != null && filters.size() > 0)
        {
            List filteredClasses = new ArrayList(1);
            for (Iterator filterIterator = filters.iterator(); filterIterator.hasNext();)
            {
                ClassAndPropertyFilter filter =
                    (ClassAndPropertyFilter) filterIterator.next();
                filteredClasses.add(filter.getClazz());
            }
            if (filteredClasses != null && filteredClasses.size() > 0)
            {
                // Entity stands for all classes. When it is filtered, every class from
                // BuildingIndustryDomains is added, so properties specific to each concrete class
                // are found as well.
                if (filteredClasses.contains(Entity.class))
                {
                    for (Class addedClass : BuildingIndustryDomains.getAllClasses())
                    {
                        if (!filteredClasses.contains(addedClass))
                        {
                            filteredClasses.add(addedClass);
                        }
                    }
                }
                for (Iterator classIterator = filteredClasses.iterator(); classIterator.hasNext();)
                {
                    Class clazz = (Class) classIterator.next();
                    // A property offered by several classes is added once, because contains checks
                    // with equals before each add.
                    for (PropertyReference propertyReference : FilteringPlugin.getInstance()
                        .getPropertiesForClass(clazz))
                    {
                        if (propertyReference instanceof DoubleIdentificationPropertyReference)
                        {
                            DoubleIdentificationPropertyReference reference =
                                (DoubleIdentificationPropertyReference) propertyReference;
                            if (!locationTypes.contains(reference.getType()) && !quantityProperties.contains(
                                reference))
                            {
                                quantityProperties.add(propertyReference);
                            }
                        }
                        else if (propertyReference instanceof DoublePropertyReference &&
                            !quantityProperties.contains(propertyReference))
                        {
                            quantityProperties.add(propertyReference);
                        }
                    }
                }

                // Each property becomes a one-cell row appended after rows already gathered, and a
                // row equal to an existing one is skipped.
                for (Iterator propertyIterator = quantityProperties.iterator(); propertyIterator.hasNext();)
                {
                    Vector vector = new Vector();
                    PropertyReference propertyReference = (PropertyReference) propertyIterator.next();
                    vector.add(propertyReference);
                    if (!dataVector.contains(vector))
                    {
                        dataVector.add(vector);
                    }
                }
            }
        }
    }

    /**
     * Identification types in the exclusion list are never added. Every other type becomes one
     * one-cell row, with the reference kind chosen from the type's numeric traits.
     */
    private static void addIdentificationProperties(Vector dataVector, IdentificationType[] identificationTypes)
    {
        List exclusionList =
            Arrays.asList(
                new IdentificationType[] {
                    IdentificationType.MODEL,
                    IdentificationType.GUID,
                    IdentificationType.BAT_ID,
                    IdentificationType.SPACE_GROUP_TYPE,
                    IdentificationType.ELEVATION_DIFF_TO_NEXT_STOREY,
                    IdentificationType.SHORT_NAME,
                    IdentificationType.DISPLAY_NAME,
                    IdentificationType.NEAREST_SPACE,
                    IdentificationType.VERSION });
        for (int i = 0; i < identificationTypes.length; i++)
        {
            if (!exclusionList.contains(identificationTypes[i]))
            {
                Vector vector = new Vector();
                // Integer types and non-numeric types use IdentificationPropertyReference. Other
                // numbers use DoubleIdentificationPropertyReference, with 2 for area types and 1
                // otherwise.
                if (identificationTypes[i].isNumber())
                {
                    if (identificationTypes[i].isInteger())
                    {
                        vector.add(new IdentificationPropertyReference(identificationTypes[i]));
                    }
                    else if (identificationTypes[i].isArea())
                    {
                        vector.add(new DoubleIdentificationPropertyReference(identificationTypes[i], 2));
                    }
                    else
                    {
                        vector.add(new DoubleIdentificationPropertyReference(identificationTypes[i], 1));
                    }
                }
                else
                {
                    vector.add(new IdentificationPropertyReference(identificationTypes[i]));
                }
                // A row equal to one already present is not added again, so calls for overlapping
                // type lists produce no duplicates.
                if (!dataVector.contains(vector))
                {
                    dataVector.add(vector);
                }
            }
        }
    }

    /**
     * Fills cpPropertySets with a single row holding '*' in both columns. It is used when a stream
     * had property-set comparison on but no property-set table.
     */
    @Deprecated
    private void setDefaultPropertySets()
    {
        Vector defaultPropertySetRows = new Vector(1);
        Vector sinlgeRow = new Vector(1);
        sinlgeRow.add("*");
        sinlgeRow.add("*");
        defaultPropertySetRows.add(sinlgeRow);
        cpPropertySets.setValue(defaultPropertySetRows);
    }

    /**
     * Adds the default plugin tasks of the rule.
     *
     * @param collection Collection receiving the default plugin tasks.
     */
    @Override
    public void getDefaultPluginTasks(Collection<PluginTask> collection)
    {
        // Collect the domains
        Collection domains = cpComponentFilter.getDomains();
        // Without selected domains, a discipline task is added with no domain restriction.
        // Otherwise the selected domains are passed as an array. Both cases pass the same second
        // argument, 2.
        if (domains.isEmpty())
        {
            collection.add(new DisciplinePluginTask(2));
            return;
        }
        collection.add(
            new DisciplinePluginTask(
                (BuildingIndustryDomains[]) domains.toArray(new BuildingIndustryDomains[domains.size()]),
                2));
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        return new ModelComparisonRuleSettingsPanel(this);
    }

    /**
     * Evaluation is possible exactly when getIrrelevantComment is empty. That call clears the
     * cached models, so each query resolves them again.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        return getIrrelevantComment().length() == 0;
    }

    /**
     * Returns a comment why this rule was ruled irrelevant or an empty string if it was relevant. The comment should be
     * localized and noticeable.
     *
     * @return A comment why this rule is considered irrelevant, or <code>""</code> if it is relevant.
     */
    @Override
    public String getIrrelevantComment()
    {
        String errorCode = "";
        // Clearing both caches forces getFirstModel and getSecondModel to look the models up again
        // in the current state.
        firstModel = secondModel = null;
        SModel modelOne = getFirstModel();
        SModel modelTwo = getSecondModel();
        // When a model is missing, the message names the selected domains unless the model filter
        // accepts any model, in which case a general message is used.
        if (modelOne == null || modelTwo == null)
        {
            if (getModelFilter() == Utils.ACCEPT_ALL_FILTER)
            {
                errorCode = getString("irrelevantCommentModelsAny");
            }
            else
            {
                errorCode = getString("irrelevantCommentModels", cpComponentFilter.getDomains());
            }
        }

        if (errorCode.isEmpty())
        {
            // The common filter check runs only after both models were found, so it never replaces
            // a missing-model message.
            errorCode = ConstraintUtils.getCommonIrrelevantComment(cpComponentFilter);
        }

        return errorCode;
    }

    /**
     * Filters candidate models by the component filter's domains; getFirstModel searches through
     * it, and ModelIndexSettingPanel uses it when no linked model resolves.
     */
    private EntityFilterInterface getModelFilter()
    {
        Collection collect = this.cpComponentFilter.getDomains();
        EntityFilterInterface filter = Utils.ACCEPT_ALL_FILTER;

        // Domain filtering applies only when some domains are chosen and ANY is not among them;
        // otherwise every model passes.
        if (!collect.isEmpty() && !collect.contains(BuildingIndustryDomains.ANY))
        {
            filter = new EntityFilterInterface()
            {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean accept(Entity entity)
                {
                    // The filter is only applied to SModel searches, so the cast holds there. It
                    // captures the domain collection that was read when getModelFilter ran.
                    return collect.contains(((SModel) entity).getDomain());
                }
            };
        }

        return filter;
    }

    /**
     * A failed lookup leaves the cache null, so it is retried on every later call until a model is
     * found.
     */
    private SModel getFirstModel()
    {
        if (firstModel == null)
        {
            firstModel = findModel(((Integer) cpModelIndex1.getValue()).intValue(), 0);
        }
        return firstModel;
    }

    private SModel getSecondModel()
    {
        if (secondModel == null)
        {
            // The second model is searched only among models that share the first model's domain,
            // with fallback position 1. It stays null while there is no first model.
            SModel modelOne = getFirstModel();
            if (modelOne != null)
            {
                secondModel =
                    findModelWithFilter(((Integer) cpModelIndex2.getValue()).intValue(), 1, modelOne.getDomain());
            }
        }
        return secondModel;
    }

    private SModel findModel(int id, int preferredId)
    {
        return findModelWithFilter(id, preferredId, getModelFilter());
    }

    /**
     * Finds the model with the given id among models that pass the filter and contain components,
     * falling back to the model at position preferredId. It returns null unless at least two such
     * models exist, which also guarantees that positions 0 and 1 exist. It also returns null when
     * no target model is set.
     */
    private SModel findModelWithFilter(int id, int preferredId, EntityFilterInterface filter)
    {
        SModel modelFound = null;
        Model rootModel = getTargetModel();
        if (rootModel != null)
        {
            SModel[] models = rootModel.findAll(SModel.class, filter);
            int index = 0;
            // Models with components are moved to the front of the array in place, and index ends
            // as their count.
            for (int i = 0; i < models.length; i++)
            {
                SModel model = models[i];
                if (model.getComponentCount() > 0)
                {
                    models[index++] = model;
                }
            }
            // Example: models with ids 5, 7 and 9, where 7 is empty, leave 5 and 9 at the front
            // and index at 2. Id 9 finds the second one. Id 0 or an unknown id with preferredId 1
            // also yields 9, and preferredId 0 yields 5.
            if (index > 1)
            {
                // Find proper model only if more than one exist
                if (id > 0)
                {
                    for (int i = 0; i < index; i++)
                    {
                        if (models[i].getId() == id)
                        {
                            modelFound = models[i];
                            break;
                        }
                    }
                }
                if (modelFound == null)
                {
                    modelFound = models[preferredId];
                }
            }
        }
        return modelFound;
    }

    /**
     * Created on demand. The constructor reads the storeys of both models, so both must resolve
     * before the first call.
     */
    private StoreyComparator getStoreyComparator()
    {
        if (this.storeyComparator == null)
        {
            this.storeyComparator = new StoreyComparator();
        }
        return this.storeyComparator;
    }

    /**
     * Compares by identity. Any model other than the first, including one that is neither, yields
     * the first model.
     */
    private final SModel getOtherModel(SModel model)
    {
        return (model == getFirstModel()) ? getSecondModel() : getFirstModel();
    }

    /**
     * Mapped geometry is replaced by its shared source, so two entities that map the same source
     * compare as identical geometry in compareGeometry.
     */
    private final GEntity getGeometryOrSource(SEntity entity)
    {
        GEntity geometry = entity.getGeometry();
        if (geometry instanceof MappedGeometry)
        {
            geometry = ((MappedGeometry) geometry).getSource();
        }
        return geometry;
    }

    /**
     * Elements and spaces are compared, but an opening only while it has no fills relation.
     * Storeys, buildings, sites and zones are compared as well, and every other kind is left out.
     */
    private boolean isComparable(SEntity entity)
    {
        boolean isComparable = false;
        if (entity instanceof SElement || entity instanceof SSpace)
        {
            if (entity instanceof SOpening)
            {
                // Openings with a fills relation are not compared themselves
                if (entity.getRelated(SFills.class, false).isEmpty())
                {
                    return true;
                }
                return false;
            }
            return true;
        }

        if (entity instanceof SBuildingStorey ||
            entity instanceof SBuilding ||
            entity instanceof SSite ||
            entity instanceof SZone)
        {
            isComparable = true;
        }
        return isComparable;
    }

    private void clearPreCheckState()
    {
    }

    private void clearPreCheckCache()
    {
    }

    /**
     * Clears the cached models and the storey comparator so they are rebuilt for this run. It then
     * reports a problem when the first model's timestamp sorts after the second's.
     */
    @Override
    public void preCheck()
    {
        firstModel = null;
        secondModel = null;
        this.storeyComparator = null;
        clearPreCheckState();
        clearPreCheckCache();

        // Check for model time stamps
        String ifcFileNameKey = "IFC_FILE_NAME";
        String timeStampKey = "TIME_STAMP";
        // Each timestamp is the model value stored under these two keys. Both models must resolve
        // here, and when either timestamp is absent no comparison is made.
        String firstTimeStamp = (String) getFirstModel().getPropertyValue(ifcFileNameKey, timeStampKey);
        String secondTimeStamp = (String) getSecondModel().getPropertyValue(ifcFileNameKey, timeStampKey);
        if (firstTimeStamp != null && secondTimeStamp != null)
        {
            // The comparison is lexicographic on the raw strings. A positive result means the
            // first stamp sorts after the second, and one timestamp problem is filed.
            if (firstTimeStamp.compareTo(secondTimeStamp) > 0)
            {
                // The newer model seems to be the first one, issue a file problem
                addTimestampProblem(firstTimeStamp, secondTimeStamp);
            }
        }
    }

    /**
     * Looks for the entity's counterpart in the other model. An unmatched entity of the first
     * model is reported as removed, and one of the second model as added. A matched pair is
     * compared only from the first model's side, so each pair yields at most one modified problem.
     */
    @Override
    public void check(Entity checkedEntity)
    {
        SEntity entity = (SEntity) checkedEntity;
        SModel parentModel = (SModel) checkedEntity.getParentModel();
        // getOtherModel returns the second model for first-model entities and the first model
        // otherwise.
        SEntity match = findCounterpart(entity, getOtherModel(parentModel));
        if (match == null)
        {
            if (parentModel == getFirstModel())
            {
                addRemovedProblem(entity);
            }
            else if (parentModel == getSecondModel())
            {
                addAddedProblem(entity);
            }
            return;
        }

        if (parentModel != getFirstModel())
        {
            return; // Create problem only once
        }

        SorterList sortList = new SorterList(); // To sort problems based on the difference
        String geometryProblem = null;
        // compareGeometry already falls back to coordinate systems when it finds no geometry
        // change, so the coordinate check runs on its own only when geometry comparison is off.
        if (cpCompareGeometries.getBooleanValue())
        {
            geometryProblem = compareGeometry(entity, match, sortList);
        }
        else if (this.cpCompareCoordinateSystems.getBooleanValue())
        {
            geometryProblem = compareCoordinateSystems(entity, match);
        }

        // Property and property-set checks always run. Each returns null when it finds nothing,
        // and all checks add sorters to the same list, which orders the problem.
        String propertyProblems = compareIdentifications(entity, match, sortList);
        String propertySetProblems = comparePropertySets(entity, match, sortList);

        // A single modified problem combines every kind of difference found.
        if (geometryProblem != null || propertyProblems != null || propertySetProblems != null)
        {
            addModifiedProblem(
                entity,
                match,
                geometryProblem,
                propertyProblems,
                propertySetProblems,
                sortList);
        }
    }

    /**
     * Drops the models so a later run or query looks them up again.
     */
    @Override
    public void postCheck()
    {
        firstModel = null;
        secondModel = null;
    }

    /**
     * Tries matchers in a fixed order and stops at the first hit: GUID, shared mapped geometry,
     * storey peers for storeys, boundary position, the opening a window or door fills, and finally
     * overlapping volume. Only the GUID step runs when cpIdentifyComponentsWithGUID is set. Null
     * means no counterpart.
     */
    @Nullable
    private SEntity findCounterpart(SEntity entity, SModel model)
    {
        // Attempt one: Find by GUID
        SEntity match = findByGuid(entity, model);

        // Further attempts: find by geometry, location, opening or intersection
        if (!cpIdentifyComponentsWithGUID.getBooleanValue())
        {
            if (match == null)
            {
                match = findByGeometryMapping(entity, model);
            }

            if (match == null && entity instanceof SBuildingStorey)
            {
                match = findPeerBuildingStorey((SBuildingStorey) entity, model);
            }

            if (match == null)
            {
                // This matcher takes no target model. Its search excludes only the entity's own
                // model, compared by id.
                match = findByBoundaryMatch(entity);
            }

            if (match == null)
            {
                // findOpeningFiller calls findCounterpart for the filled opening, so this step
                // runs the whole chain once more for that opening.
                match = findOpeningFiller(entity, model);
            }

            if (match == null)
            {
                match = findByIntersectionVolume(entity, model);
            }
        }

        return match;
    }

    /**
     * Returns a geometry comment, or the coordinate-system comment when geometry shows no change
     * and that check is enabled, or null. Identical geometry objects count as unchanged, including
     * two nulls and two mappings of one source.
     */
    private String compareGeometry(SEntity c1, SEntity c2, SorterList sortList)
    {
        String comment = null;
        GEntity g1 = getGeometryOrSource(c1);
        GEntity g2 = getGeometryOrSource(c2);
        if (g1 != g2)
        {
            // When exactly one side lacks geometry, the decomposed message is used if the side
            // without geometry is decomposed and the other is not; otherwise the side without
            // geometry is reported. For example, if c1 has no geometry but decomposes into parts
            // while c2 has geometry and does not, the decomposed message names c1 and then c2.
            if (g1 == null || g2 == null)
            {
                // One of the components has no geometry
                boolean g1d = !c1.getRelated(SDecomposes.class, true, SEntity.class).isEmpty();
                boolean g2d = !c2.getRelated(SDecomposes.class, true, SEntity.class).isEmpty();
                if (g1 == null)
                {
                    if (g1d && !g2d)
                    {
                        return getString("issueModifiedDecomposedComment", c1.getDisplayNameForReport(), c2
                            .getDisplayNameForReport());
                    }
                    return getString("issueModifiedNoGeometry", c1.getDisplayNameForReport());
                }
                if (g2d && !g1d)
                {
                    return getString("issueModifiedDecomposedComment", c2.getDisplayNameForReport(), c1
                        .getDisplayNameForReport());
                }
                return getString("issueModifiedNoGeometry", c2.getDisplayNameForReport());
            }
            double v1 = getVolume(c1);
            double v2 = getVolume(c2);
            double v = Math.abs(v1 - v2);
            // The volume difference is rounded in the user's volume unit, so differences below
            // that unit's precision become 0.
            v = UnitSettingProxy.get().getVolumeFormat().getUnitType().getRoundedInternalValue(v);
            /* If the volume happens to be equal, still consider the case where the geometry is changed. */
            if (v == 0 && !g1.geometryEquals(g2))
            {
                // Equal volumes still count as a change when the geometries differ, their hash
                // values differ and the volumetric check fails. v is then set to 1 as a marker so
                // the change is reported and sorted.
                long hash1 = GeomUtils.calculateGeometryHashValue(c1);
                long hash2 = GeomUtils.calculateGeometryHashValue(c2);
                if (hash1 != hash2 && !GeomUtils.checkComponentsVolumetricEquality(c1, c2))
                {
                    v = 1;
                }
            }
            if (v > 0)
            {
                comment = getString("issueModifiedGeometryComment");
                // The sorter receives the rounded volume difference, or 1 for a change with equal
                // volume.
                sortList.addSorter(new VolumeDiffSorter(v));
            }
        }
        if (comment == null)
        {
            if (this.cpCompareCoordinateSystems.getBooleanValue())
            {
                comment = compareCoordinateSystems(c1, c2);
            }
        }
        return comment;
    }

    /**
     * Splits each global transformation into rotation and translation and reports the first
     * difference found. The result is moved when the whole transforms differ beyond
     * locationTolerance, else mirrored or rotated when the rotation parts differ beyond
     * rotationTolerance. Null means both agree within the tolerances.
     */
    private String compareCoordinateSystems(SEntity e1, SEntity e2)
    {
        String comment = null;
        TransformationMatrix ct1 = e1.getGlobalTransformation();
        TransformationMatrix ct2 = e2.getGlobalTransformation();
        Vector3d t1 = new Vector3d();
        Matrix3d m1 = new Matrix3d();
        Vector3d t2 = new Vector3d();
        Matrix3d m2 = new Matrix3d();
        ct1.get(m1, t1);
        ct2.get(m2, t2);
        // The whole transforms are compared first, so a difference there is reported as a move
        // even if the rotation changed too.
        if (!ct1.epsilonEquals(ct2, locationTolerance))
        {
            comment = getString("issueModifiedMovedComment");
        }
        else if (!m1.epsilonEquals(m2, rotationTolerance))
        {
            // The second rotation is inverted in place and compared again. A match with the
            // inverse is reported as mirrored, anything else as rotated.
            m2.invert();
            if (m1.epsilonEquals(m2, rotationTolerance))
            {
                comment = getString("issueModifiedMirroredComment");
            }
            else
            {
                comment = getString("issueModifiedRotatedComment");
            }
        }
        return comment;
    }

    /**
     * Joins comments with newlines and creates the buffer at the first non-null comment. A null
     * comment leaves the buffer as it is, possibly still null. For example, appending null and
     * then 'a' gives 'a', and appending 'b' then gives 'a\nb'.
     */
    private static StringBuffer appendComment(String comment, StringBuffer sb)
    {
        if (comment != null)
        {
            if (sb == null)
            {
                sb = new StringBuffer();
            }
            else
            {
                sb.append("\n");
            }
            sb.append(comment);
        }
        return sb;
    }

    /**
     * Collects the entity's property sets whose names match a compared property-set pattern,
     * grouping same-named sets in the multimap. It appends the distinct names, sorted, to names.
     */
    private void collectPropertySetNames(
        SEntity entity,
        ArrayList<String> names,
        Multimap<String, PropertySet> psetsByName)
    {
        for (Iterator itr = entity.getExtensionProperties(); itr.hasNext();)
        {
            PropertySet pset = (PropertySet) itr.next();
            String name = pset.getName();
            if (isComparedPropertySet(name))
            {
                psetsByName.put(name, pset);
            }
        }
        names.addAll(psetsByName.keySet());
        Collections.sort(names);
    }

    /**
     * Compares property sets by name. Names only in the first entity are reported as removed,
     * names in both go to comparePsetGroup, and names only in the second are reported as added.
     * Returns null when nothing differs.
     */
    private String comparePropertySets(SEntity entity1, SEntity entity2, SorterList sortList)
    {
        ArrayList names1 = new ArrayList();
        ArrayList names2 = new ArrayList();
        Multimap psets1 = ArrayListMultimap.create();
        Multimap psets2 = ArrayListMultimap.create();
        StringBuffer comment = null;
        collectPropertySetNames(entity1, names1, psets1);
        collectPropertySetNames(entity2, names2, psets2);

        for (Iterator it1 = names1.iterator(); it1.hasNext();)
        {
            String name = (String) it1.next();
            // Multimap.get returns live views, so pairs removed inside comparePsetGroup also
            // disappear from psets1 and psets2, and the second loop sees that.
            Collection c1 = psets1.get(name);
            Collection c2 = psets2.get(name);
            if (c2.isEmpty())
            {
                comment = appendComment(getString("issueRemovedPsetIdentificationComment", name), comment);
            }
            else
            {
                String c3 = comparePsetGroup(name, c1, c2, sortList);
                comment = appendComment(c3, comment);
            }
        }

        for (Iterator it2 = names2.iterator(); it2.hasNext();)
        {
            String name = (String) it2.next();
            Collection psets1v = psets1.get(name);
            Collection psets2v = psets2.get(name);
            // Both views are tested because comparePsetGroup may have emptied the first entity's
            // group for a name that both entities had.
            if (psets1v.isEmpty() && !psets2v.isEmpty())
            {
                comment = appendComment(getString("issueAddedPsetIdentificationComment", name), comment);
            }
        }
        return (comment == null) ? null : comment.toString();
    }

    /**
     * A property is compared only when one PropertySetPropertyReference matches both its set's
     * display name and its own display name under the case-sensitive MATCHES_CASE operator. The
     * reference list is rebuilt from the table on every call.
     */
    private boolean matchesPropertyReference(PropertySet ps, Property p)
    {
        // Check if this property has to be compared.
        String propertySetName = ps.getDisplayName();
        String propertyName = p.getDisplayName();
        for (PropertyReference reference : getPropertyReferences())
        {
            if (reference instanceof PropertySetPropertyReference)
            {
                PropertySetPropertyReference propertyReference = (PropertySetPropertyReference) reference;
                String propertySetInternalName = propertyReference.getPropertySet();
                if (Operators.MATCHES_CASE.accept(propertySetName, propertySetInternalName))
                {
                    String propertyInternalName = propertyReference.getProperty();
                    if (Operators.MATCHES_CASE.accept(propertyName, propertyInternalName))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the set pattern of any property-set reference matches the name. Property patterns
     * play no part here.
     */
    private boolean isComparedPropertySet(String psetName)
    {
        for (PropertyReference reference : getPropertyReferences())
        {
            if (reference instanceof PropertySetPropertyReference)
            {
                PropertySetPropertyReference propertyReference = (PropertySetPropertyReference) reference;
                String propertySetInternalName = propertyReference.getPropertySet();
                if (Operators.MATCHES_CASE.accept(psetName, propertySetInternalName))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pairs off same-named property sets. First, every pair with no differences is removed from
     * both groups. Unequal remaining counts are then reported as added or removed, and equal
     * remaining counts are compared pairwise in iteration order. For example, first [A, B] and
     * second [A2, C], with A equal to A2, leave [B] and [C], which are compared property by
     * property.
     */
    private String comparePsetGroup(String name, Collection psets1, Collection psets2, SorterList sortList)
    {
        // Remove pairs of property sets that have no differences
        for (Iterator it1 = psets1.iterator(); it1.hasNext();)
        {
            PropertySet p1 = (PropertySet) it1.next();
            boolean skip = false;
            // Each first-group set is removed together with the first equal second-group set, so
            // no set is paired twice.
            for (Iterator it2 = psets2.iterator(); it2.hasNext() && !skip;)
            {
                PropertySet p2 = (PropertySet) it2.next();
                if (comparePropertySet(p1, p2, sortList) == null)
                {
                    it1.remove();
                    it2.remove();
                    skip = true;
                }
            }
        }

        StringBuffer comment = null;
        if (psets1.size() < psets2.size())
        {
            comment = appendComment(getString("issueAddedPsetIdentificationComment", name), comment);
        }
        else if (psets1.size() > psets2.size())
        {
            comment = appendComment(getString("issueRemovedIdentificationComment", name), comment);
        }
        else if (psets1.size() > 0)
        {
            Iterator it2 = psets2.iterator();
            for (Iterator it1 = psets1.iterator(); it1.hasNext() && it2.hasNext();)
            {
                PropertySet p1 = (PropertySet) it1.next();
                PropertySet p2 = (PropertySet) it2.next();
                String c = comparePropertySet(p1, p2, sortList);
                if (c != null)
                {
                    comment = appendComment(c, comment);
                }
            }
        }
        return (comment == null) ? null : comment.toString();
    }

    /**
     * Compares the properties that pass matchesPropertyReference, by name. A property missing in
     * the second set is reported as removed and one missing in the first as added. Two nested sets
     * are compared recursively, and two plain values are compared once calculated. Properties are
     * walked in display-name order, so messages come out in a stable order.
     */
    private String comparePropertySet(PropertySet ps1, PropertySet ps2, SorterList sortList)
    {
        List v1 = new ArrayList();
        List v2 = new ArrayList();
        HashMap p1map = new HashMap();
        HashMap p2map = new HashMap();
        StringBuffer comment = null;
        for (Iterator itr1 = ps1.getProperties(); itr1.hasNext();)
        {
            Property p1 = (Property) itr1.next();
            if (matchesPropertyReference(ps1, p1))
            {
                p1map.put(p1.getName(), p1);
                v1.add(p1);
            }
        }
        for (Iterator itr2 = ps2.getProperties(); itr2.hasNext();)
        {
            Property p2 = (Property) itr2.next();
            if (matchesPropertyReference(ps2, p2))
            {
                p2map.put(p2.getName(), p2);
                v2.add(p2);
            }
        }
        Collections.sort(v1, Item.DISPLAY_NAME_COMPARATOR);
        Collections.sort(v2, Item.DISPLAY_NAME_COMPARATOR);
        for (Iterator itr1 = v1.iterator(); itr1.hasNext();)
        {
            Property p1 = (Property) itr1.next();
            String name = p1.getName();
            Property p2 = (Property) p2map.get(name);
            if (p2 == null)
            {
                comment =
                    appendComment(
                        getString("issueRemovedIdentificationComment", ps1.getName() + "." + name),
                        comment);
            }
            else if (p1 instanceof PropertySet && p2 instanceof PropertySet)
            {
                // Nested property sets recurse with the same sort list. A nested set paired with a
                // plain property matches neither branch and is skipped.
                String c =
                    comparePropertySet((PropertySet) p1, (PropertySet) p2, sortList);
                comment = appendComment(c, comment);
            }
            else if (
                !(p1 instanceof PropertySet) &&
                !(p2 instanceof PropertySet) &&
                (!(p1.getCalculator() instanceof TimeConsumingCalculator) || p1.getStatus() >= 3) &&
                (!(p2.getCalculator() instanceof TimeConsumingCalculator) || p2.getStatus() >= 3))
            {
                // A property whose calculator is time-consuming is compared only when its status
                // is at least 3. Values pass through ComponentViewerUtils.formatPropertyValue
                // before comparison, and the label has the form set.property.
                Object v1val = p1.getValue();
                Object v2val = p2.getValue();
                v1val = ComponentViewerUtils.formatPropertyValue(p1, v1val);
                v2val = ComponentViewerUtils.formatPropertyValue(p2, v2val);
                String c =
                    compareValues(
                        ps1.getName() + "." + name,
                        v1val,
                        v2val,
                        getString("issueModifiedIdentificationComment"),
                        sortList);
                comment = appendComment(c, comment);
            }
        }
        for (Iterator itr2 = v2.iterator(); itr2.hasNext();)
        {
            Property p2 = (Property) itr2.next();
            String name = p2.getName();
            Property p1 = (Property) p1map.get(name);
            if (p1 == null)
            {
                comment =
                    appendComment(
                        getString("issueAddedIdentificationComment", ps2.getName() + "." + name),
                        comment);
            }
        }
        return (comment != null) ? comment.toString() : null;
    }

    /**
     * Compares every non-property-set reference from the properties table on both entities and
     * joins the messages. Null rows are skipped, and property-set references are left to
     * comparePropertySets.
     */
    private String compareIdentifications(SEntity c1, SEntity c2, SorterList sortList)
    {
        StringBuffer sb = null;
        for (PropertyReference propertyReference : getPropertyReferences())
        {
            if (propertyReference instanceof PropertySetPropertyReference || propertyReference == null)
            {
                continue;
            }
            sb =
                appendComment(
                    compareProperty(
                        c1,
                        c2,
                        getString("issueModifiedIdentificationComment"),
                        propertyReference,
                        sortList),
                    sb);
        }
        return (sb == null) ? null : sb.toString();
    }

    /**
     * Builds a new list from the first column of cpPropertiesTable on every call and keeps null
     * cells, so callers must skip nulls.
     */
    private Vector<PropertyReference> getPropertyReferences()
    {
        DefaultTableParameterModel propertiesModel = this.cpPropertiesTable.getTableModel();
        int rowCount = propertiesModel.getRowCount();
        Vector propertyReferences = new Vector();
        for (int row = 0; row < rowCount; row++)
        {
            PropertyReference reference = (PropertyReference) propertiesModel.getValueAt(row, 0);
            propertyReferences.add(reference);
        }
        return propertyReferences;
    }

    private String compareProperty(
        SEntity entity1,
        SEntity entity2,
        String pattern,
        PropertyReference reference,
        SorterList sortList)
    {
        // The reference's text labels the message, and both values come from getStringValue on
        // each entity.
        String property = reference.toString();
        Object value1 = reference.getStringValue(entity1);
        Object value2 = reference.getStringValue(entity2);
        return compareValues(property, value1, value2, pattern, sortList);
    }

    /**
     * Returns null when the values are the same object or equal. Otherwise, blank or null values
     * are shown as the localized undefined text, a sorter with the difference is added, and the
     * pattern is filled with the property, the first value and the second value.
     */
    private String compareValues(String property, Object value1, Object value2, String pattern, SorterList sortList)
    {
        String comment = null;
        if (value1 != value2)
        {
            if (value1 == null || value2 == null || !value1.equals(value2))
            {
                if (value1 == null || (value1 instanceof String && ((String) value1).trim().length() == 0))
                {
                    value1 = getString("undefined");
                }
                if (value2 == null || (value2 instanceof String && ((String) value2).trim().length() == 0))
                {
                    value2 = getString("undefined");
                }
                // The difference is numeric for two Doubles and String.compareTo for two strings;
                // for example, 'a' against 'c' gives -2. Any other pair records 0. Replaced blanks
                // are strings, so a null against a text compares as text.
                double diff = 0;
                if (value1 instanceof Double && value2 instanceof Double)
                {
                    diff = ((Double) value1).doubleValue() - ((Double) value2).doubleValue();
                }
                else if (value1 instanceof String && value2 instanceof String)
                {
                    diff = value1.toString().compareTo(value2.toString());
                }
                // The sorter is keyed by the property label, so only differences of the same
                // property are ordered against each other.
                sortList.addSorter(new PropertyDiffSorter(property, diff));
                comment = MessageFormat.format(pattern, property, value1, value2);
            }
        }
        return comment;
    }

    /**
     * Only elements and spaces have a volume. Any other entity yields 0, which makes
     * findByIntersectionVolume skip it.
     */
    private double getVolume(SEntity e)
    {
        double volume = 0;
        if (e instanceof SElement)
        {
            volume = ((SElement) e).getVolumeProperty().getDoubleValue();
        }
        else if (e instanceof SSpace)
        {
            volume = ((SSpace) e).getVolumeProperty().getDoubleValue();
        }
        return volume;
    }

    /**
     * Looks the entity's unique id up in the target model. A null or empty id, a null model, or a
     * match that is not an SEntity gives null.
     */
    @Nullable
    private SEntity findByGuid(SEntity entity, SModel model)
    {
        SEntity match = null;
        String guid = entity.getUniqueId();
        if (guid != null && !guid.isEmpty() && model != null)
        {
            Entity match0 = model.getEntityByGuid(guid).orElse(null);
            if (match0 instanceof SEntity)
            {
                match = (SEntity) match0;
            }
        }
        return match;
    }

    /**
     * Returns a peer {@link SBuildingStorey} from <code>model</code> for the given <code>storey</code>.
     *
     * @param storey Storey from <code>this</code> model.
     * @param model The other model compared to <code>this</code> model.
     * @return A peer {@link SBuildingStorey} for <code>storey</code> from <code>model</code> or null.
     */
    public SEntity findPeerBuildingStorey(SBuildingStorey storey, SModel model)
    {
        // Returns the first storey, in enumeration order, that the storey comparator ranks equal.
        // Building that comparator reads both models, so they must be resolved first.
        Enumeration e = model.getEntities(SBuildingStorey.class);
        while (e.hasMoreElements())
        {
            SBuildingStorey otherStorey = (SBuildingStorey) e.nextElement();
            if (getStoreyComparator().compareStoreys(storey, otherStorey) == 0)
            {
                return otherStorey;
            }
        }
        return null;
    }

    /**
     * Candidates are the geometries mapped from the same source as the entity, or from the
     * entity's own geometry when it is a source, plus that source, minus the entity's own mapping.
     * A candidate's parent is taken when it has exactly the entity's class and its scene transform
     * equals the entity's within both tolerances. The target model must also differ from the
     * entity's own model.
     */
    @Nullable
    private SEntity findByGeometryMapping(SEntity entity, SModel model)
    {
        Set mappedBy1 = new HashSet();
        Vector3d tv1 = new Vector3d();
        Matrix3d rm1 = new Matrix3d();
        Vector3d tv2 = new Vector3d();
        Matrix3d rm2 = new Matrix3d();
        SEntity match = null;
        GEntity geometry1 = entity.getGeometry();
        if (geometry1 instanceof MappedGeometry)
        {
            GEntity source = ((MappedGeometry) geometry1).getSource();
            source.getRelated(IsMappedBy.class, true, MappedGeometry.class, 1, mappedBy1);
            // The entity's own mapping is removed so it never matches itself, and the source is
            // added so an entity that holds the source geometry can be found.
            mappedBy1.remove(geometry1);
            mappedBy1.add(source);
        }
        else if (geometry1 != null)
        {
            geometry1.getRelated(IsMappedBy.class, true, MappedGeometry.class, 1, mappedBy1);
        }

        if (!mappedBy1.isEmpty())
        {
            Model parent1 = entity.getParentModel();
            SceneModelProxy sceneModel = Proxies.get(this).getSceneModelProxy();
            // The entity's transform is read once. Each candidate's rotation and translation go
            // into the second pair of buffers.
            sceneModel.getTransform(entity).get(rm1, tv1);
            for (Iterator it = mappedBy1.iterator(); it.hasNext() && match == null;)
            {
                GEntity eO = (GEntity) it.next();
                Object parentO = eO.getParent();
                if (parentO instanceof SEntity)
                {
                    SEntity e2 = (SEntity) parentO;
                    if (e2 != null && e2.getClass() == entity.getClass() && model != parent1)
                    {
                        sceneModel.getTransform(e2).get(rm2, tv2);
                        if (tv1.epsilonEquals(tv2, locationTolerance) && rm1.epsilonEquals(rm2, rotationTolerance))
                        {
                            match = e2;
                        }
                    }
                }
            }
        }
        return match;
    }

    /**
     * Only boundary representations take part. Scene-model search candidates of exactly the same
     * class from other models are tried, and the first whose geometry is also a boundary
     * representation and whose transform matches within the location and rotation tolerances is
     * returned.
     */
    @Nullable
    private SEntity findByBoundaryMatch(SEntity entity)
    {
        SEntity match = null;
        GEntity g1 = getGeometryOrSource(entity);
        if (g1 instanceof BoundaryRepresentation)
        {
            Set candidateSet = new HashSet();
            Vector3d tv1 = new Vector3d();
            Matrix3d rm1 = new Matrix3d();
            Vector3d tv2 = new Vector3d();
            Matrix3d rm2 = new Matrix3d();

            SceneModelProxy sceneModel = Proxies.get(this).getSceneModelProxy();
            sceneModel.getTransform(entity).get(rm1, tv1);
            int modelId = ((SModel) entity.getParentModel()).getId();
            // The filter limits candidates to the entity's exact class outside its own model,
            // identified by model id.
            SameClassFilter filter = new SameClassFilter();
            filter.clazz = entity.getClass();
            filter.modelId = modelId;

            Proxies.get(this).getSceneModelProxy().search(entity, filter, 0.0, 0.0, candidateSet);
            for (Iterator it = candidateSet.iterator(); it.hasNext() && match == null;)
            {
                SEntity e2 = (SEntity) it.next();
                if (getGeometryOrSource(e2) instanceof BoundaryRepresentation)
                {
                    sceneModel.getTransform(e2).get(rm2, tv2);
                    if (tv1.epsilonEquals(tv2, locationTolerance) && rm1.epsilonEquals(rm2, rotationTolerance))
                    {
                        match = e2;
                    }
                }
            }
        }
        return match;
    }

    /**
     * Matches a window or door through the opening it fills. The opening's counterpart is found in
     * the target model, and the first element of the same class that fills that counterpart is
     * returned.
     */
    @Nullable
    private SEntity findOpeningFiller(SEntity entity, SModel model)
    {
        SEntity match = null;
        if (entity instanceof SWindow || entity instanceof SDoor)
        {
            entity.getRelated(SFills.class, true, SOpening.class, 1, relatedBuffer);
            if (!relatedBuffer.isEmpty())
            {
                SOpening sourceOp = (SOpening) relatedBuffer.iterator().next();
                // The shared buffer is emptied as soon as its first element is taken, so the next
                // getRelated call starts with an empty set.
                relatedBuffer.clear();
                SEntity match2 = findCounterpart(sourceOp, model);
                if (match2 != null)
                {
                    match2.getRelated(SFills.class, false, entity.getClass(), 1, relatedBuffer);
                    if (!relatedBuffer.isEmpty())
                    {
                        match = (SEntity) relatedBuffer.iterator().next();
                        relatedBuffer.clear();
                    }
                }
            }
        }
        return match;
    }

    /**
     * Matches by overlap. The entity must have a positive volume, and a same-class entity of the
     * target model is accepted when the intersection covers each of the two volumes to within
     * intersectionTolerance. Intersections come from the interference detector, limited to other
     * models and the same class.
     */
    @Nullable
    private SEntity findByIntersectionVolume(SEntity entity, SModel model)
    {
        double v1 = getVolume(entity);
        if (v1 <= 0)
        {
            return null;
        }
        int modelId = ((SModel) entity.getParentModel()).getId();
        SameClassFilter filter = new SameClassFilter();
        filter.clazz = entity.getClass();
        filter.modelId = modelId;
        Set isects = new HashSet();
        Proxies.get(this)
            .getInterferenceDetectorProxy()
            .getIntersections(entity, filter, isects);
        for (Iterator itr = isects.iterator(); itr.hasNext();)
        {
            IntersectionInformation isect = (IntersectionInformation) itr.next();
            double iv = isect.getVolume(2);
            GEntity[] es = isect.getIntersected(entity);
            for (int i = 0; i < es.length; i++)
            {
                SEntity e = (SEntity) es[i].getParent();
                if (e.getParentModel() == model)
                {
                    double v2 = getVolume(e);
                    // x1 and x2 are the fractions of each volume outside the intersection. For
                    // example, v1 = 10, v2 = 12 and iv = 9 give x1 = 0.1 and x2 = 0.25, both under
                    // the default 0.4, so the entity matches. A candidate with volume 0 makes x2
                    // infinite or NaN, and that never passes the test.
                    double x1 = 1 - iv / v1;
                    double x2 = 1 - iv / v2;
                    if (Math.abs(x1) < intersectionTolerance && Math.abs(x2) < intersectionTolerance)
                    {
                        return e;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Files one problem per modified entity under the MODIFIED category, in a subcategory for the
     * class and the combination of difference kinds. Components other than storeys, buildings,
     * sites and zones get a further subcategory for the construction type. The problem id is the
     * category key plus the first entity's id, so each entity has its own problem.
     */
    private void addModifiedProblem(
        SEntity entity1,
        SEntity entity2,
        String geometryProblem,
        String propertyProblems,
        String propertySetProblems,
        SorterList sortList)
    {
        String catName = "MODIFIED";
        String className = entity1.getLocalizedClassName();
        String type1 = entity1.getType(true);
        String type2 = entity2.getType(true);
        // Differing construction types are shown as 'first -> second'.
        String type = type1.equals(type2) ? type1 : type1 + " -> " + type2;
        if (type == null || type.isBlank())
        {
            type = Res.getString("UNDEFINED");
        }
        Object[] params = { entity1.getDisplayNameForReport(), entity2.getDisplayNameForReport() };
        // Take a component with geometry and property changes: the key becomes MODIFIED, the class
        // name and GEOPRO. The visible name is the class name, a colon, then the geometry and
        // property category names separated by a comma.
        StringBuilder catNameSb = new StringBuilder(catName).append(className);
        StringBuilder categoryNameSb = new StringBuilder(className).append(':');
        StringBuilder comment =
            new StringBuilder(getString("issueModifiedComment", params));
        boolean isFirst = true;
        if (geometryProblem != null)
        {
            comment.append("\n").append(geometryProblem);
            catNameSb.append("GEO");
            categoryNameSb.append(isFirst ? " " : ", ").append(getString("geometryCatName"));
            isFirst = false;
        }
        if (propertyProblems != null)
        {
            comment.append("\n").append(propertyProblems);
            catNameSb.append("PRO");
            categoryNameSb.append(isFirst ? " " : ", ").append(getString("propertyCatName"));
            isFirst = false;
        }
        if (propertySetProblems != null)
        {
            comment.append("\n").append(propertySetProblems);
            catNameSb.append("PSET");
            categoryNameSb.append(isFirst ? " " : ", ").append(getString("psetCatName"));
            isFirst = false;
        }

        ProblemCategory cat = getCategory(catName);
        // Sorter key 1 for modified problems, against 2 for removed and 3 for the added and
        // timestamp categories.
        cat.setSorterKey(Integer.valueOf(1));
        cat.setName(getString("modifiedCatName"));
        ProblemCategory cat2 = getSubCategory(catNameSb.toString(), cat);
        cat2.setName(categoryNameSb.toString());
        catName = catNameSb.toString();
        ProblemCategory cat3 = cat2;
        if (!(entity1 instanceof SBuildingStorey) &&
            !(entity1 instanceof SBuilding) &&
            !(entity1 instanceof SSite) &&
            !(entity1 instanceof SZone))
        {
            catName += type;
            cat3 = getSubCategory(catName, cat2);
            cat3.setName(type);
        }
        Problem p = createProblem(catName + entity1.getId(), IssueSeverity.NORMAL);
        // The SorterList gathered during comparison becomes the problem's sort key. In an
        // ascending sort, problems with more sorters or larger differences come first.
        p.setSorterKey(sortList);
        p.setName(entity1.getDisplayNameForReport() + " - " + entity2.getDisplayNameForReport());
        p.setGeneratedComment(comment.toString());
        p.addEntity(entity1);
        p.addEntity(entity2);
        cat3.addIssue(p);
    }

    /**
     * Groups removed entities into one problem per class and construction type; storeys use their
     * class name as the type. Storeys and other entities use different comment resources.
     */
    private void addRemovedProblem(SEntity entity)
    {
        String catName = "REMOVED";
        ProblemCategory cat = getCategory(catName);
        cat.setSorterKey(Integer.valueOf(2));
        cat.setName(getString("removedCatName"));
        String classNameL = entity.getLocalizedClassName();
        String catName2 = catName + classNameL;
        ProblemCategory cat2 = getSubCategory(catName2, cat);
        cat2.setName(classNameL);
        String type = (entity instanceof SBuildingStorey) ? classNameL : entity.getType(true);
        catName2 += type;
        Problem p = createProblem(catName2, IssueSeverity.NORMAL);
        p.addEntity(entity);
        // The count is the number of entities the problem holds after this add. When createProblem
        // returns the problem already filed under the same id, the name grows as type [1], type
        // [2] and so on.
        Integer count = p.getInvolvedEntities().size();
        Object[] params = new Object[] { count, classNameL, type };
        p.setSorterKey(count);
        p.setName(type + " [" + count + "]");
        String comment =
            (entity instanceof SBuildingStorey) ? getString("issueRemovedComment", params) : getString(
                "issueRemovedTypeComment",
                params);
        p.setGeneratedComment(comment);
        cat2.addIssue(p);
    }

    /**
     * Same grouping as addRemovedProblem, but under the ADDED category with sorter key 3 and the
     * added-comment resources.
     */
    private void addAddedProblem(SEntity entity)
    {
        String catName = "ADDED";
        ProblemCategory cat = getCategory(catName);
        cat.setSorterKey(Integer.valueOf(3));
        cat.setName(getString("addedCatName"));
        String classNameL = entity.getLocalizedClassName();
        String catName2 = catName + classNameL;
        ProblemCategory cat2 = getSubCategory(catName2, cat);
        cat2.setName(classNameL);
        String type = (entity instanceof SBuildingStorey) ? classNameL : entity.getType(true);
        catName2 += type;
        Problem p = createProblem(catName2, IssueSeverity.NORMAL);
        p.addEntity(entity);
        Integer count = p.getInvolvedEntities().size();
        Object[] params = new Object[] { count, classNameL, type };
        p.setSorterKey(count);
        p.setName(type + " [" + count + "]");
        String comment =
            (entity instanceof SBuildingStorey) ? getString("issueAddedComment", params) : getString(
                "issueAddedTypeComment",
                params);
        p.setGeneratedComment(comment);
        cat2.addIssue(p);
    }

    /**
     * Files one major problem that holds both models and shows both timestamps in its name.
     */
    private void addTimestampProblem(String timeStamp1, String timeStamp2)
    {
        String catName = "TIMESTAMP";
        ProblemCategory cat = getCategory(catName);
        cat.setSorterKey(Integer.valueOf(3));
        cat.setName(getString("incorrectTimestamp"));
        catName += "_PROBLEM";
        Problem p = createProblem(catName, IssueSeverity.MAJOR);
        p.addEntity(getFirstModel());
        p.addEntity(getSecondModel());
        p.setName(getString("issueTimestampName", timeStamp1, timeStamp2));
        p.setGeneratedComment(getString("issueTimestampComment"));
        cat.addIssue(p);
    }

    /**
     * A new report is built on each call from the current models and tables.
     */
    @Override
    public ConstraintParameter[] getReportParameters()
    {
        return new ReportBuilder().buildReportParameters();
    }

    /**
     * Colors the components involved in a problem by the model they belong to.
     *
     * @param problem The problem for which visualization is requested.
     * @param vis The visualizer that must be used to return visualization.
     */
    @Override
    public void visualize(Problem problem, VisualizerInterface vis)
    {
        // Problems without entities are not visualized. Otherwise, first-model components get the
        // first material and all others the second.
        Set entities = problem.getInvolvedEntities();
        if (!entities.isEmpty())
        {
            MaterialInfo cm1 = this.cpModelMaterial1.getMaterialValue();
            MaterialInfo cm2 = this.cpModelMaterial2.getMaterialValue();
            vis.visualize(new ComparisonVisualizationTask(getFirstModel(), entities, cm1, cm2));
        }
    }

    @Override
    public boolean classificationRenamed(ClassificationRenameData classificationRenameData)
    {
        boolean isRenamed = false;
        for (PropertyReference propertyReference : getPropertyReferences())
        {
            if (propertyReference != null)
            {
                // The non-short-circuit | makes every reference and the superclass handle the
                // rename, even after one of them has reported a change.
                isRenamed |= propertyReference.classificationRenamed(classificationRenameData);
            }
        }
        return isRenamed | super.classificationRenamed(classificationRenameData);
    }

    /**
     * Returns a map of parameter templateKeys and constraint parameter Ids. Used for writing and reading template
     * specific parameter values for constraint templates.
     *
     * @return Map of template parameter template keys mapped to constraint parameter ids.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // The old model maps to the first index and the new model to the second; deprecated
        // parameters are mapped as well.
        Map map = new HashMap();
        // General parameters
        map.put("PARAM_OLD_MODEL", "cpModelIndex1");
        map.put("PARAM_NEW_MODEL", "cpModelIndex2");
        map.put("PARAM_OLD_MODEL_COLOR", "cpModelMaterial1");
        map.put("PARAM_NEW_MODEL_COLOR", "cpModelMaterial2");
        map.put("PARAM_IDENTIFY_COMPONENTS_WITH_GUID", "cpIdentifyComponentsWithGUID");
        map.put("PARAM_REPORTED_PROPERTIES", "cpComponents");
        map.put("PARAM_COMPARE_COORDINATE_SYSTEMS", "cpCompareCoordinateSystems");
        map.put("PARAM_COMPARE_GEOMETRIES", "cpCompareGeometries");
        map.put("PARAM_COMPARE_LOCATIONS", "cpCompareLocations");
        map.put("PARAM_COMPARE_PROPERTIES", "cpCompareProperties");
        map.put("PARAM_COMPARE_QUANTITIES", "cpCompareQuantities");
        map.put("PARAM_COMPARE_PSETS", "cpComparePsets");
        map.put("PARAM_PROPERTIES_TABLE", "cpPropertiesTable");
        map.put("PARAM_REPORT_COLUMNS", "cpReportColumns");
        map.put("PARAM_PROPERTY_SETS", "cpPropertySets");
        map.put("PARAM_CHECKED_COMPONENTS", "cpComponentFilter");
        return map;
    }

    private class PropertyTableSettingPanel
        extends TableParameterSettingPanel
    {
        public PropertyTableSettingPanel(TableParameter parameter)
        {
            super(parameter);
        }

        /**
         * Offers properties of the filtered classes, expanding Entity to every domain class as
         * addQuantityProperties does, and appends the chosen reference as a one-cell row.
         */
        @Override
        public void addRow()
        {
            Collection componentClasses = cpComponentFilter.getComponentClasses();
            List classes = new ArrayList();
            classes.addAll(componentClasses);
            PropertyChooserDialog dialog = new PropertyChooserDialog(Application.getApplication().getFrame(), false);
            if (classes.contains(Entity.class))
            {
                for (Class addedClass : BuildingIndustryDomains.getAllClasses())
                {
                    if (!classes.contains(addedClass))
                    {
                        classes.add(addedClass);
                    }
                }
            }
            dialog.setClass(classes, null);
            // The dialog is centred over the panel's parent when the panel has already been placed
            // in one.
            Container parent = cpPropertiesTable.getSettingParameterPanel().getValueComponent().getParent();
            if (parent != null)
            {
                Ui.centerInContainer(dialog, parent);
            }
            dialog.setVisible(true);
            PropertyReference propertyReference = dialog.getPropertyReference();
            // A row is added only when a reference was chosen and getButton() returns OK. The
            // parameter change is announced in every case.
            if (propertyReference != null && dialog.getButton() == PropertyChooserDialog.OK_BUTTON)
            {
                DefaultTableParameterModel tableModel = cpPropertiesTable.getTableModel();
                Vector row = new Vector();
                row.add(propertyReference);
                tableModel.addRow(row);
            }
            else if (dialog.getButton() == PropertyChooserDialog.CANCEL_BUTTON)
            {
                dialog.setVisible(false);
            }
            notifyParameterChange();
        }
    }

    /**
     * Pseudo-property worth 1.0 for every entity, so ReportRow.sumDifference turns it into a
     * signed count. With 3 matching components in the first model and 5 in the second, the sum is
     * 2. The operator, editor and renderer hooks return null.
     */
    public static class CountPropertyReference
        implements PropertyReference
    {
        private static final long serialVersionUID = -3368543607366296335L;
        private static final CountPropertyReference INSTANCE = new CountPropertyReference();
        private static final Double ONE = 1.0;

        public static CountPropertyReference getINSTANCE()
        {
            return INSTANCE;
        }

        @Override
        public Object deserializeValue(Object value)
        {
            return value;
        }

        @Override
        public OperatorInterface[] getOperators()
        {
            return null;
        }

        @Override
        public TableCellEditor getTableCellEditor(Class<?> clazz, OperatorInterface operator)
        {
            return null;
        }

        @Override
        public Object getValue(Entity entity)
        {
            return ONE;
        }

        @Override
        public Object serializeValue(Object value)
        {
            return value;
        }

        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            return null;
        }

        @Override
        public String toString()
        {
            return Constraint.getString(ModelComparisonRule.class, "CountPropertyReference.Count");
        }

        /**
         * Deserialization always yields the shared instance, which keeps identity tests such as
         * the one in ReportBuilder.computeValue valid.
         */
        Object readResolve()
        {
            return INSTANCE;
        }

        @Override
        public String getStringValue(Object value)
        {
            // A null value is shown as an empty string.
            return (value != null) ? value.toString() : "";
        }

        @Override
        public Class<?> getQuantityType()
        {
            return Double.class;
        }

        @Override
        public Object getValues(Entity entity)
        {
            return ONE;
        }
    }

    /**
     * Fixed set of report columns, written as a serializable class. Each instance takes an ordinal
     * from a static counter in declaration order: LOCATION 0, COMPONENT_TYPE 1, CONSTRUCTION_TYPE
     * 2 and NAME 3. Display name and tooltip are transient and come back through the canonical
     * instance in readResolve.
     */
    public static class ReportColumnEnumeration
        implements Serializable
    {
        private static final long serialVersionUID = -3267038418663386332L;

        private final transient String displayName;
        private final transient String tooltip;
        /**
         * Static initializers run in textual order, so the count is 0 when the constants below are
         * created.
         */
        private static int instanceCount = 0;
        private final int ordinal = instanceCount++;
        private static final ReportColumnEnumeration LOCATION =
            new ReportColumnEnumeration(
                Constraint.getString(ModelComparisonRule.class, "rpLocationColumnName"),
                Constraint.getString(ModelComparisonRule.class, "rpLocationColumnTooltip"));
        private static final ReportColumnEnumeration COMPONENT_TYPE =
            new ReportColumnEnumeration(
                Constraint.getString(ModelComparisonRule.class, "rpComponentTypeColumnName"),
                Constraint.getString(ModelComparisonRule.class, "rpComponentTypeColumnTooltip"));
        private static final ReportColumnEnumeration CONSTRUCTION_TYPE =
            new ReportColumnEnumeration(
                Constraint.getString(ModelComparisonRule.class, "rpConstructionTypeColumnName"),
                Constraint.getString(ModelComparisonRule.class, "rpConstructionTypeColumnTooltip"));
        private static final ReportColumnEnumeration NAME =
            new ReportColumnEnumeration(
                Constraint.getString(ModelComparisonRule.class, "rpNameTypeColumnName"),
                Constraint.getString(ModelComparisonRule.class, "rpNameTypeColumnTooltip"));
        /**
         * Indexed by ordinal in readResolve, so the order must match the declaration order of the
         * constants.
         */
        private static ReportColumnEnumeration[] VALUES =
            new ReportColumnEnumeration[] {
                LOCATION,
                COMPONENT_TYPE,
                CONSTRUCTION_TYPE,
                NAME };

        private ReportColumnEnumeration(String displayName, String tooltip)
        {
            this.displayName = displayName;
            this.tooltip = tooltip;
        }

        private String getDisplayName()
        {
            return this.displayName;
        }

        private String getTooltip()
        {
            return this.tooltip;
        }

        @Override
        public String toString()
        {
            return getDisplayName();
        }

        public static ReportColumnEnumeration fromNameKey(String nameKey)
        {
            // An unknown key gives null, and a null key throws NullPointerException from the
            // switch.
            ReportColumnEnumeration enumeration = switch (nameKey)
            {
                case "LOCATION" -> LOCATION;
                case "COMPONENT_TYPE" -> COMPONENT_TYPE;
                case "CONSTRUCTION_TYPE" -> CONSTRUCTION_TYPE;
                case "NAME" -> NAME;
                default -> null;
            };
            return enumeration;
        }

        /**
         * Inverse of fromNameKey, matched by identity; an instance that is not one of the four
         * constants gives null.
         */
        public String getNameKey()
        {
            if (this == LOCATION)
            {
                return "LOCATION";
            }
            if (this == COMPONENT_TYPE)
            {
                return "COMPONENT_TYPE";
            }
            if (this == CONSTRUCTION_TYPE)
            {
                return "CONSTRUCTION_TYPE";
            }
            if (this == NAME)
            {
                return "NAME";
            }
            return null;
        }

        /**
         * Maps a stored ordinal back to the canonical constant; an out-of-range ordinal falls back
         * to COMPONENT_TYPE.
         */
        Object readResolve()
        {
            return ordinal < VALUES.length ? VALUES[ordinal] : COMPONENT_TYPE;
        }
    }

    /**
     * Builds the report table. Entities of the listed classes from both models are grouped by
     * class and by the checked report columns. Each group's numeric properties are summed with
     * first-model values negative, and groups whose differences are all zero are dropped.
     */
    private class ReportBuilder
    {
        private ReportBuilder()
        {
        }

        /**
         * Distinct texts of the column-1 references of cpComponents, in table order; rows with
         * equal text share one difference column.
         */
        private String[] getPropertyNameColumns()
        {
            ArrayList columnNames = new ArrayList();
            DefaultTableParameterModel gridModel = cpComponents.getTableModel();
            for (int idx = 0; idx < gridModel.getRowCount(); idx++)
            {
                if (gridModel.getValueAt(idx, 1) instanceof PropertyReference)
                {
                    String name = ((PropertyReference) gridModel.getValueAt(idx, 1)).toString();
                    if (!columnNames.contains(name))
                    {
                        columnNames.add(name);
                    }
                }
            }
            return (String[]) columnNames.toArray(new String[columnNames.size()]);
        }

        /**
         * Distinct column-0 classes of cpComponents that have a property chosen; class-only rows
         * add nothing to the report.
         */
        private Class[] getPropertyClasses()
        {
            ArrayList columns = new ArrayList();
            DefaultTableParameterModel gridModel = cpComponents.getTableModel();
            for (int idx = 0; idx < gridModel.getRowCount(); idx++)
            {
                Object column = gridModel.getValueAt(idx, 0);
                if (column instanceof Class && gridModel.getValueAt(idx, 1) != null && !columns.contains(column))
                {
                    columns.add(column);
                }
            }
            return (Class[]) columns.toArray(new Class[columns.size()]);
        }

        /**
         * Collects the entities of each listed class whose concrete class FilteringPlugin
         * supports. An entity listed under two classes is added twice, but grouping puts both
         * copies into the same row's hash set, so it counts once.
         */
        private void collectEntities(SModel model, Vector entities)
        {
            Class[] classes = getPropertyClasses();
            for (int i = 0; i < classes.length; i++)
            {
                Enumeration en = model.getEntities(classes[i]);
                while (en.hasMoreElements())
                {
                    Object entity = en.nextElement();
                    if (FilteringPlugin.isSupportedClass(entity.getClass()))
                    {
                        entities.add(entity);
                    }
                }
            }
        }

        /**
         * Fills one number per difference column from every cpComponents row whose class is
         * assignable from the group's class. When several rows feed the same column, the last one
         * in table order wins, and unfilled columns become 0.0.
         */
        private Number[] computeNumbers(ReportRow row, String[] columns)
        {
            Number[] results = new Number[columns.length];
            DefaultTableParameterModel gridModel = cpComponents.getTableModel();
            for (int idx = 0; idx < gridModel.getRowCount(); idx++)
            {
                if (gridModel.getValueAt(idx, 0) instanceof Class &&
                    gridModel.getValueAt(idx, 1) instanceof PropertyReference)
                {
                    if (((Class) gridModel.getValueAt(idx, 0)).isAssignableFrom(row.entityClass))
                    {
                        PropertyReference column = (PropertyReference) gridModel.getValueAt(idx, 1);
                        int resultIdx = -1;
                        for (int colIdx = 0; colIdx < columns.length; colIdx++)
                        {
                            if (column.toString().equals(columns[colIdx]))
                            {
                                resultIdx = colIdx;
                                break;
                            }
                        }
                        if (resultIdx != -1)
                        {
                            results[resultIdx] = computeValue(row, column);
                        }
                    }
                }
            }

            // Use zeros in absence of value
            for (int i = 0; i < results.length; i++)
            {
                if (results[i] == null)
                {
                    results[i] = Double.valueOf(0);
                }
            }
            return results;
        }

        /**
         * Sums the signed differences. The count reference returns an int. Length, area and volume
         * quantities are rounded through the millimetre, square metre and cubic metre unit types,
         * and other values are returned as summed.
         */
        private Number computeValue(ReportRow row, PropertyReference ref)
        {
            double value = row.sumDifference(ref);
            if (CountPropertyReference.INSTANCE == ref)
            {
                return (int) value;
            }
            double result = value;
            Class quantityType = Double.class;
            if (ref instanceof DoublePropertyReference)
            {
                quantityType = ((DoublePropertyReference) ref).getQuantityType();
            }
            if (quantityType == LengthFormat.class)
            {
                result = LengthUnitType.MILLIMETER.getRoundedInternalValue(value);
            }
            else if (quantityType == AreaFormat.class)
            {
                result = AreaUnitType.SQUARE_METER.getRoundedInternalValue(value);
            }
            else if (quantityType == VolumeFormat.class)
            {
                result = VolumeUnitType.CUBIC_METER.getRoundedInternalValue(value);
            }
            return result;
        }

        /**
         * The column class selects the cell renderer: Integer for count columns, the quantity
         * format class for double references, and UnitFormat for anything else.
         */
        private Class getColumnClass(PropertyReference ref)
        {
            if (ref instanceof CountPropertyReference)
            {
                return Integer.class;
            }
            if (ref instanceof DoublePropertyReference)
            {
                return ((DoublePropertyReference) ref).getQuantityType();
            }
            return UnitFormat.class;
        }

        /**
         * Each difference column takes its class from the first cpComponents row with that name
         * whose class is exactly the class of some report row. A column with no such row keeps
         * null.
         */
        private Class[] getColumnClasses(ReportRow[] rows, String[] columns)
        {
            Class[] columnClasses = new Class[columns.length];
            DefaultTableParameterModel gridModel = cpComponents.getTableModel();
            for (int colIdx = 0; colIdx < columns.length; colIdx++)
            {
                for (int idx = 0; idx < gridModel.getRowCount(); idx++)
                {
                    if (gridModel.getValueAt(idx, 0) instanceof Class &&
                        gridModel.getValueAt(idx, 1) instanceof PropertyReference)
                    {
                        PropertyReference column = (PropertyReference) gridModel.getValueAt(idx, 1);
                        if (column.toString().equals(columns[colIdx]))
                        {
                            Class rowClass = (Class) gridModel.getValueAt(idx, 0);
                            boolean foundClass = false;
                            for (int rowIdx = 0; rowIdx < rows.length; rowIdx++)
                            {
                                if (rowClass == rows[rowIdx].entityClass)
                                {
                                    columnClasses[colIdx] = getColumnClass(column);
                                    foundClass = true;
                                    break;
                                }
                            }
                            if (foundClass)
                            {
                                break;
                            }
                        }
                    }
                }
            }
            return columnClasses;
        }

        /**
         * Checked report columns in table order, which sets the grouping, the sort priority and
         * the column order.
         */
        private ReportColumnEnumeration[] getReportColumns()
        {
            DefaultTableParameterModel gridModel = cpReportColumns.getTableModel();
            int size = gridModel.getRowCount();
            ArrayList columns = new ArrayList(size);
            for (int idx = 0; idx < size; idx++)
            {
                if (Boolean.TRUE.equals(gridModel.getValueAt(idx, 0)))
                {
                    columns.add(gridModel.getValueAt(idx, 1));
                }
            }
            return (ReportColumnEnumeration[]) columns
                .toArray(new ReportColumnEnumeration[columns.size()]);
        }

        /**
         * Searches by identity, which works because report column values are the canonical
         * constants after readResolve.
         */
        private boolean containsIdentity(Object[] idents, Object ident2)
        {
            for (int idx = 0; idx < idents.length; idx++)
            {
                if (idents[idx] == ident2)
                {
                    return true;
                }
            }
            return false;
        }

        public ConstraintParameter[] buildReportParameters()
        {
            ArrayList reportRows = new ArrayList();
            Vector entities = new Vector();
            // Without both models, an empty report is returned.
            if (getFirstModel() != null && getSecondModel() != null)
            {
                collectEntities(getFirstModel(), entities);
                collectEntities(getSecondModel(), entities);
            }
            else
            {
                return new ConstraintParameter[0];
            }

            ReportColumnEnumeration[] columns = getReportColumns();
            int reportColumnCount = columns.length;
            // An unchecked column does not split groups: type and name use the literal empty
            // string, and location leaves the storey null.
            boolean addConstructionType = containsIdentity(columns, ReportColumnEnumeration.CONSTRUCTION_TYPE);
            boolean addName = containsIdentity(columns, ReportColumnEnumeration.NAME);
            boolean addStorey = containsIdentity(columns, ReportColumnEnumeration.LOCATION);

            for (Iterator itr = entities.iterator(); itr.hasNext();)
            {
                SEntity entity = (SEntity) itr.next();
                String constructionType = addConstructionType ? entity.getType(true) : "";

                String name = addName ? IdentificationType.NAME.getStringValue(entity) : "";
                if (name == null)
                {
                    name = "";
                }

                // The storey is kept only when the location column is checked and the entity's
                // storey object is an SBuildingStorey. Otherwise it is null, and null storeys
                // compare equal.
                SEntity storey = ConstructionUtils.getStoreyObject(entity);
                SBuildingStorey actualStorey = null;
                if (storey instanceof SBuildingStorey && addStorey)
                {
                    actualStorey = (SBuildingStorey) storey;
                }
                ReportRow existingGroup = null;
                // Linear search of existing groups; the entity joins the first group with a
                // matching key, or else starts a new one.
                for (Iterator itr2 = reportRows.iterator(); itr2.hasNext();)
                {
                    ReportRow row = (ReportRow) itr2.next();
                    if (row.matchesGroup(entity.getClass(), actualStorey, constructionType, name))
                    {
                        existingGroup = row;
                        row.addEntity(entity);
                        break;
                    }
                }
                if (existingGroup == null)
                {
                    reportRows.add(new ReportRow(entity.getClass(), actualStorey, constructionType, name, entity));
                }
            }

            ReportRow[] rows = (ReportRow[]) reportRows.toArray(new ReportRow[reportRows.size()]);
            // Rows are sorted by the checked columns in their table order, and the first nonzero
            // comparison decides.
            Arrays.sort(rows, new ReportRowComparator(columns));
            String[] differenceColumnNames = getPropertyNameColumns();
            int differenceColumnCount = differenceColumnNames.length;
            String[] columnNames = new String[reportColumnCount + differenceColumnCount];
            String[] columnTooltips = new String[reportColumnCount + differenceColumnCount];
            for (int idx = 0; idx < reportColumnCount; idx++)
            {
                columnNames[idx] = columns[idx].getDisplayName();
                columnTooltips[idx] = columns[idx].getTooltip();
            }
            // Each difference column name is formatted from the resource pattern with the property
            // text.
            MessageFormat differenceFormat =
                new MessageFormat(getString("rpDifferenceColumnName"));
            int columnNameIdx = 0;
            for (int idx = reportColumnCount; idx < reportColumnCount + differenceColumnCount; idx++)
            {
                String columnName = differenceFormat.format(new Object[] { differenceColumnNames[columnNameIdx++] });
                columnNames[idx] = columnName;
                columnTooltips[idx] = columnName;
            }
            Vector rowVector = new Vector(rows.length);
            String lastClass = "";
            String currentClass;
            String lastStorey = "";
            String currentStorey;
            String lastConstructionType = "";
            String currentConstructionType;
            String lastName = "";
            String currentName;
            SBuildingStorey lastSBuildingStorey = null;
            SBuildingStorey currentSBuildingStorey;
            for (int rowIdx = 0; rowIdx < rows.length; rowIdx++)
            {
                Object[] rowValues = new Object[reportColumnCount + differenceColumnCount];
                currentClass = SEntity.getLocalizedClassName(rows[rowIdx].entityClass);
                currentStorey = rows[rowIdx].getStoreyName();
                currentSBuildingStorey = rows[rowIdx].storey;
                currentConstructionType = rows[rowIdx].type;
                currentName = rows[rowIdx].name;
                // A key cell is filled when its value differs from the last kept row, or when the
                // cell to its left in this row is filled. A change in one column therefore shows
                // every column to its right. For example, rows (D, L1, T1), (D, L1, T2) and (D,
                // L2, T2) show D L1 T1, then only T2, then L2 and T2.
                for (int idx = 0; idx < reportColumnCount; idx++)
                {
                    String currentValue = "";
                    boolean addDifferent = false;
                    if (columns[idx] == ReportColumnEnumeration.COMPONENT_TYPE)
                    {
                        addDifferent = !currentClass.equals(lastClass);
                        currentValue = currentClass;
                    }
                    else if (columns[idx] == ReportColumnEnumeration.LOCATION)
                    {
                        // Checking with storey names of elements first; the storey comparison
                        // is done only when the names differ.
                        addDifferent = !currentStorey.equals(lastStorey) &&
                            (getStoreyComparator().compare(currentSBuildingStorey, lastSBuildingStorey) != 0);
                        currentValue = currentStorey;
                    }
                    else if (columns[idx] == ReportColumnEnumeration.CONSTRUCTION_TYPE)
                    {
                        addDifferent = !currentConstructionType.equals(lastConstructionType);
                        currentValue = currentConstructionType;
                    }
                    else if (columns[idx] == ReportColumnEnumeration.NAME)
                    {
                        addDifferent = !currentName.equals(lastName);
                        currentValue = currentName;
                    }
                    if (addDifferent || (idx > 0 && (rowValues[idx - 1] != null && !"".equals(rowValues[idx - 1]))))
                    {
                        rowValues[idx] = currentValue;
                    }
                }
                boolean hasValue = false; // Remove empty lines
                // Zero differences appear as empty cells. A row with only zeros is left out and
                // does not become the last row used for blanking.
                Number[] values = computeNumbers(rows[rowIdx], differenceColumnNames);
                for (int idx = reportColumnCount; idx < reportColumnCount + differenceColumnCount; idx++)
                {
                    Number value = values[idx - reportColumnCount];
                    if (value.doubleValue() != 0)
                    {
                        rowValues[idx] = value;
                        hasValue = true;
                    }
                    else
                    {
                        rowValues[idx] = "";
                    }
                }
                if (hasValue)
                {
                    rowVector.add(new Vector(Arrays.asList(rowValues)));
                    lastClass = currentClass;
                    lastStorey = currentStorey;
                    lastSBuildingStorey = currentSBuildingStorey;
                    lastConstructionType = currentConstructionType;
                    lastName = currentName;
                }
            }
            DefaultTableParameterModel model =
                new DefaultTableParameterModel(rowVector, new Vector(Arrays.asList(columnNames)));
            TableParameter parameter =
                new TableParameter(ModelComparisonRule.this, "rpReport", new String[0]);
            parameter.setTableModel(model);
            removeControlParameter(parameter);
            for (int idx = 0; idx < reportColumnCount; idx++)
            {
                model.setColumnClass(idx, String.class);
            }
            Class[] columnClasses = getColumnClasses(rows, differenceColumnNames);
            for (int idx = reportColumnCount; idx < reportColumnCount + differenceColumnCount; idx++)
            {
                model.setColumnClass(idx, columnClasses[idx - reportColumnCount]);
            }
            // The renderers need the setting panel's JTable, so they are installed only when not
            // headless, one per formatted quantity class.
            if (!Proxies.isHeadless())
            {
                TableParameterSettingPanel setting = (TableParameterSettingPanel) parameter.getSettingParameterPanel();
                JTable table = setting.getTable();
                table.setDefaultRenderer(LengthFormat.class, new FormattedReportTableCellRenderer(LengthFormat.class));
                table.setDefaultRenderer(AreaFormat.class, new FormattedReportTableCellRenderer(AreaFormat.class));
                table.setDefaultRenderer(VolumeFormat.class, new FormattedReportTableCellRenderer(VolumeFormat.class));
                table
                    .setDefaultRenderer(PercentFormat.class, new FormattedReportTableCellRenderer(PercentFormat.class));
            }
            return new ConstraintParameter[] { parameter };
        }

        // A group of entities reported on one row
        class ReportRow
        {
            /**
             * Group key: the exact entity class, the storey (null when location is not a column),
             * and the construction type and name (empty strings when those columns are off).
             * entities holds the group's members from both models.
             */
            final Class entityClass;
            final SBuildingStorey storey;
            final String type;
            final HashSet entities;
            final String name;

            ReportRow(
                Class entityClass,
                SBuildingStorey storey,
                String type,
                String name,
                SEntity entity)
            {
                this.entities = new HashSet();
                this.entityClass = entityClass;
                this.storey = storey;
                this.type = type;
                entities.add(entity);
                this.name = name;
            }

            void addEntity(SEntity entity)
            {
                entities.add(entity);
            }

            /**
             * Rows without a storey show the undefined type text.
             */
            String getStoreyName()
            {
                return (storey != null) ? storey.storeyName() : ConstraintUtils.getUndefinedType();
            }

            /**
             * Adds the values of second-model members and subtracts those of first-model members,
             * skipping entities of other models and counting null values as 0. For example, a
             * length of 3.0 in the first model and 4.5 in the second sums to 1.5. The reference's
             * value must be a Number.
             */
            double sumDifference(PropertyReference ref)
            {
                double value = 0;
                for (Iterator itr = entities.iterator(); itr.hasNext();)
                {
                    SEntity entity = (SEntity) itr.next();
                    int factor;
                    Model model = entity.getParentModel();
                    if (model == getFirstModel())
                    {
                        factor = -1;
                    }
                    else if (model == getSecondModel())
                    {
                        factor = 1;
                    }
                    else
                    {
                        continue;
                    }
                    Number number = (Number) ref.getValue(entity);
                    double tmp = (number != null) ? number.doubleValue() : 0;
                    if (factor < 0)
                    {
                        value -= tmp;
                    }
                    else
                    {
                        value += tmp;
                    }
                }
                return value;
            }

            /**
             * Type and name act as wildcards when the value passed is the same object as the
             * empty-string literal, which buildReportParameters passes for unchecked columns;
             * otherwise they must be equal. The class must be identical, and the storeys must rank
             * equal in the comparator.
             */
            private boolean matchesGroup(Class clazz, SBuildingStorey b, String type2, String name2)
            {
                return entityClass == clazz && (type2 == "" || type.equals(type2)) &&
                    (name2 == "" || name.equals(name2)) && (getStoreyComparator().compareStoreys(b, storey) == 0);
            }
        }

        // Compose compound comparator
        class ReportRowComparator
            implements Comparator
        {
            private final ReportColumnEnumeration[] columns;

            public ReportRowComparator(ReportColumnEnumeration[] columns)
            {
                this.columns = columns;
            }

            private int compareClassNames(ReportRow row1, ReportRow row2)
            {
                String className1 = SEntity.getLocalizedClassName(row1.entityClass);
                String className2 = SEntity.getLocalizedClassName(row2.entityClass);
                return className1.compareTo(className2);
            }

            private int compareStoreys(ReportRow row1, ReportRow row2)
            {
                SBuildingStorey storey1 = row1.storey;
                SBuildingStorey storey2 = row2.storey;
                return getStoreyComparator().compareStoreys(storey1, storey2);
            }

            private int compareNameColumn(ReportRow row1, ReportRow row2)
            {
                // Compares the rows' construction types.
                String name1 = row1.type;
                String name2 = row2.type;
                return name1.compareTo(name2);
            }

            private int compareNameValues(ReportRow row1, ReportRow row2)
            {
                String name1 = row1.name;
                String name2 = row2.name;
                return name1.compareTo(name2);
            }

            @Override
            public int compare(Object obj1, Object obj2)
            {
                // Objects that are not rows, and an empty column list, compare equal. Otherwise
                // the first column giving a nonzero result decides.
                if (obj1 instanceof ReportRow && obj2 instanceof ReportRow)
                {
                    ReportRow row1 = (ReportRow) obj1;
                    ReportRow row2 = (ReportRow) obj2;
                    if (columns.length == 0)
                    {
                        return 0;
                    }
                    for (int i = 0; i < columns.length; i++)
                    {
                        int tmp;
                        if (columns[i] == ReportColumnEnumeration.COMPONENT_TYPE)
                        {
                            tmp = compareClassNames(row1, row2);
                        }
                        else if (columns[i] == ReportColumnEnumeration.LOCATION)
                        {
                            tmp = compareStoreys(row1, row2);
                        }
                        else if (columns[i] == ReportColumnEnumeration.CONSTRUCTION_TYPE)
                        {
                            tmp = compareNameColumn(row1, row2);
                        }
                        else if (columns[i] == ReportColumnEnumeration.NAME)
                        {
                            tmp = compareNameValues(row1, row2);
                        }
                        else
                        {
                            tmp = 0;
                        }
                        if (tmp != 0)
                        {
                            return tmp;
                        }
                    }
                }
                return 0;
            }
        }

    }

    /**
     * Colours the involved elements and spaces. Components of the primary model get the first
     * colour and transparency, and all others the second. The defaults are red and blue with
     * transparency 0, replaced by each material's colour and transparency when a material is
     * given.
     */
    private static class ComparisonVisualizationTask
        extends VisualizationTask
    {

        private final Collection entities;
        private final Color3f c1 = new Color3f(1f, 0f, 0f);
        private final Color3f c2 = new Color3f(0f, 0f, 1f);
        private final SModel primaryModel;
        private final float t1;
        private final float t2;

        private ComparisonVisualizationTask(
            SModel primaryModel,
            Collection entities,
            MaterialInfo mi1,
            MaterialInfo mi2)
        {
            this.primaryModel = primaryModel;
            this.entities = entities;
            if (mi1 != null)
            {
                mi1.getColor(c1);
                t1 = mi1.transparency;
            }
            else
            {
                t1 = 0;
            }
            if (mi2 != null)
            {
                mi2.getColor(c2);
                t2 = mi2.transparency;
            }
            else
            {
                t2 = 0;
            }
        }

        @Override
        public void visualize(VisualizationInterface vis)
        {
            for (Iterator itr = entities.iterator(); itr.hasNext();)
            {
                // Every involved entity must be an IComponent; anything that is neither an element
                // nor a space is skipped.
                IComponent component = (IComponent) itr.next();
                if (!(component instanceof SElement) && !(component instanceof SSpace))
                {
                    continue;
                }
                if (component.getIModel() == primaryModel)
                {
                    vis.setColor(component, c1, t1);
                }
                else
                {
                    vis.setColor(component, c2, t2);
                }
            }
        }
    }

    /**
     * Orders storeys by elevation and, when the two models share at least one storey name, also by
     * name; an equal unique id means the same storey. Objects that are not storeys compare equal.
     */
    class StoreyComparator
        implements Comparator
    {
        private final boolean compareNames;

        StoreyComparator()
        {
            // Storey names are compared only when both models share at least one storey name
            HashSet names2 = collectStoreyNames(getFirstModel());
            // The first model's name set is intersected in place with the second's; names are
            // compared only if something remains.
            HashSet names1 = collectStoreyNames(getSecondModel());
            boolean compare = false;
            if (names2.size() > 0 && names1.size() > 0)
            {
                names2.retainAll(names1);
                compare = names2.size() > 0;
            }
            this.compareNames = compare;
        }

        /**
         * Only storey names that are not blank are collected.
         */
        private HashSet collectStoreyNames(SModel model)
        {
            HashSet names = new HashSet();
            Enumeration ess = model.getEntities(SBuildingStorey.class);
            while (ess.hasMoreElements())
            {
                SBuildingStorey storey = (SBuildingStorey) ess.nextElement();
                Object name = storey.getNameProperty().getValue();
                if (name != null && name.toString().trim().length() > 0)
                {
                    names.add(name);
                }
            }
            return names;
        }

        /**
         * Null storeys sort before any storey, and two nulls are equal through the identity test.
         * When both the name result and the elevation result are nonzero, elevation decides;
         * otherwise whichever is nonzero decides.
         */
        private int compareStoreys(SBuildingStorey b1, SBuildingStorey b2)
        {
            if (b1 == b2)
            {
                return 0;
            }
            if (b1 == null)
            {
                return -1;
            }
            if (b2 == null)
            {
                return 1;
            }
            // Two storeys with same GlobalId means they are one.
            if (b1.getUniqueId() != null && b1.getUniqueId().equals(b2.getUniqueId()))
            {
                return 0;
            }
            int c1 = 0;
            int c2 = 0;
            if (compareNames && b1.getNameProperty().isValue() && b2.getNameProperty().isValue())
            {
                c1 = b1.getNameProperty().getStringValue().compareTo(b2.getNameProperty().getStringValue());
            }
            // The elevation difference is truncated to int, so storeys less than one unit apart
            // tie on elevation. For example, names '1' and '2' at equal elevation give -1, while
            // equal names at elevations 0 and 3000 give -3000.
            c2 = (int) (QtoUtils.getBottomElevation(b1, false) - QtoUtils.getBottomElevation(b2, false));
            if (c1 != 0 && c2 != 0)
            {
                return c2;
            }
            if (c1 != 0)
            {
                return c1;
            }
            return c2;
        }

        /**
         * Matches compareStoreys for nulls: a storey against null gives 1, and null against a
         * storey gives -1.
         */
        @Override
        public int compare(Object obj1, Object obj2)
        {
            if (obj1 instanceof SBuildingStorey && obj2 instanceof SBuildingStorey)
            {
                SBuildingStorey b1 = (SBuildingStorey) obj1;
                SBuildingStorey b2 = (SBuildingStorey) obj2;
                return compareStoreys(b1, b2);
            }
            else if (obj1 instanceof SBuildingStorey && obj2 == null)
            {
                return 1;
            }
            else if (obj1 == null && obj2 instanceof SBuildingStorey)
            {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Sort key of a modified problem. A list with more sorters sorts first. With equal counts,
     * every pair of sorters is compared and the result with the largest magnitude wins, with
     * earlier results keeping ties. Sorters of different kinds, and property sorters for different
     * properties, return 0 and so never decide.
     */
    private static class SorterList
        implements Serializable, Comparable
    {
        private static final long serialVersionUID = -7971917650296839756L;
        private final ArrayList sorters = new ArrayList();

        private void addSorter(Comparable sorter)
        {
            sorters.add(sorter);
        }

        @Override
        public int compareTo(Object obj)
        {
            if (obj instanceof SorterList)
            {
                SorterList other = (SorterList) obj;
                // For example, 3 sorters against 1 gives -2, so the longer list sorts first.
                int result = -(sorters.size() - other.sorters.size());
                if (result == 0)
                {
                    for (Iterator itr1 = sorters.iterator(); itr1.hasNext();)
                    {
                        Comparable s1 = (Comparable) itr1.next();
                        for (Iterator itr2 = other.sorters.iterator(); itr2.hasNext();)
                        {
                            Comparable s2 = (Comparable) itr2.next();
                            int cmp = s1.compareTo(s2);
                            if (Math.abs(cmp) > Math.abs(result))
                            {
                                result = cmp;
                            }
                        }
                    }
                }
                return result;
            }
            return 0;
        }
    }

    /**
     * Larger volume differences sort first; for example, 5 against 2 gives -1.
     */
    private static class VolumeDiffSorter
        implements Serializable, Comparable
    {
        private final double volumeDiff;
        private static final long serialVersionUID = -1243974756688126631L;

        VolumeDiffSorter(double volumeDiff)
        {
            this.volumeDiff = volumeDiff;
        }

        @Override
        public int compareTo(Object obj)
        {
            if (obj instanceof VolumeDiffSorter)
            {
                return -Double.compare(this.volumeDiff, ((VolumeDiffSorter) obj).volumeDiff);
            }
            return 0;
        }
    }

    /**
     * Orders differences of the same property with the larger signed difference first, so +5
     * precedes -10. Differences of other properties compare as 0.
     */
    private static class PropertyDiffSorter
        implements Serializable, Comparable
    {
        private static final long serialVersionUID = -7396236198997530825L;
        private final Object propertyId;
        private final double diff;

        private PropertyDiffSorter(Object propertyId, double diff)
        {
            this.propertyId = propertyId;
            this.diff = diff;
        }

        @Override
        public int compareTo(Object obj)
        {
            if ((obj instanceof PropertyDiffSorter) && ((PropertyDiffSorter) obj).propertyId.equals(this.propertyId))
            {
                return -Double.compare(this.diff, ((PropertyDiffSorter) obj).diff);
            }
            return 0;
        }
    }

    /**
     * Accepts entities, or the parent entities of geometries, whose class is exactly clazz and
     * whose model id differs from modelId. Callers set both fields directly, and the parent model
     * must be an SModel.
     */
    private static class SameClassFilter
        implements EntityFilterInterface
    {
        private static final long serialVersionUID = 1;
        private Class clazz = null;
        private int modelId = 0;

        @Override
        public boolean accept(Entity entity)
        {
            if (entity instanceof GEntity)
            {
                entity = (Entity) ((GEntity) entity).getParent();
            }
            int mid = ((SModel) entity.getParentModel()).getId();
            return modelId != mid && entity.getClass() == clazz;
        }
    }

    /**
     * Combo box that edits a model id parameter. The list starts with 0, which leaves the choice
     * to the fallback position in findModelWithFilter, followed by the ids of eligible models. It
     * is refreshed when the mouse enters the panel's parent, and each new selection is written to
     * the parameter and announced.
     */
    private class ModelIndexSettingPanel
        extends IntegerParameterSettingPanel
        implements HierarchyListener, ItemListener
    {
        private JComboBox comboBox = new JComboBox();

        /**
         * For the second-model panel this is cpModelIndex1, and the list is then limited to that
         * model's domain.
         */
        private IntegerParameter linkedParameter;

        private final MouseAdapter mouseListener = new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                refreshItems(parameter.getValue());
            }
        };

        public ModelIndexSettingPanel(IntegerParameter parameter, IntegerParameter linkedParameter, int index)
        {
            super(parameter);
            this.linkedParameter = linkedParameter;
            // The parameter value must be an Integer. The stored id is selected if it is in the
            // list; otherwise the first item, 0, is selected.
            int modelIndex = (Integer) parameter.getValue();
            setIntegerValue(modelIndex);
            int selectedIndex = 0;
            int[] modelIds = getModelIds();
            for (int i = 0; i < modelIds.length; i++)
            {
                int data = modelIds[i];
                comboBox.addItem(data);
                if (data == modelIndex)
                {
                    selectedIndex = i;
                }
            }
            comboBox.setSelectedIndex(selectedIndex);
            comboBox.setRenderer(new ModelIndexRenderer(index));
            // Listeners are attached after the list is filled and selected, so building it does
            // not write back to the parameter.
            comboBox.addHierarchyListener(this);
            comboBox.addItemListener(this);
        }

        @Override
        protected Component createValueComponent()
        {
            return comboBox;
        }

        /**
         * Returns just [0] unless the root of the rule's parent model has a parent of its own.
         * Otherwise it returns 0 followed by the ids of models that pass the linked model's
         * domain, or the rule's domain filter when there is no linked model or it does not
         * resolve. Unlike findModelWithFilter, models with no components are listed too.
         */
        private int[] getModelIds()
        {
            int[] result = { 0 };
            Model model = ModelComparisonRule.this.getParentModel() != null
                ? ModelComparisonRule.this.getParentModel().getRootModel() : null;
            if (model != null && model.getParentModel() != null)
            {
                SModel rootModel = (SModel) ModelComparisonRule.this.getTargetModel();
                EntityFilterInterface filter = null;
                if (this.linkedParameter != null)
                {
                    int id = this.linkedParameter.getIntValue();
                    SModel modelB = findModel(id, 0);
                    if (modelB != null)
                    {
                        filter = modelB.getDomain();
                    }
                }
                if (filter == null)
                {
                    filter = getModelFilter();
                }
                SModel[] models = rootModel.findAll(SModel.class, filter);
                result = new int[models.length + 1];
                result[0] = 0;
                for (int i = 0; i < models.length; i++)
                {
                    result[i + 1] = models[i].getId();
                }
            }
            return result;
        }

        /**
         * Rebuilds the items only when the id list changed, detaching the item listener meanwhile
         * so removing and re-adding items does not overwrite the parameter. Otherwise it only
         * reselects the given value when needed.
         */
        private void refreshItems(Object selected)
        {
            int[] modelIds = getModelIds();
            int itemCount = comboBox.getItemCount();
            Object item = comboBox.getSelectedItem();
            boolean updateItems = true;
            if (itemCount == modelIds.length)
            {
                updateItems = false;
                for (int i = 0; i < itemCount && !updateItems; i++)
                {
                    if (!Objects.equals(modelIds[i], comboBox.getItemAt(i)))
                    {
                        updateItems = true;
                    }
                }
            }
            if (updateItems)
            {
                comboBox.removeItemListener(this);
                comboBox.removeAllItems();
                for (int modelId : modelIds)
                {
                    comboBox.addItem(modelId);
                }
                comboBox.setSelectedItem(selected);
                comboBox.addItemListener(this);
            }
            else
            {
                if (!item.equals(selected))
                {
                    comboBox.setSelectedItem(selected);
                }
            }
        }

        /**
         * Restores the selection from the stored parameter value.
         */
        @Override
        public void cancel()
        {
            comboBox.setSelectedItem(parameter.getValue());
        }

        @Override
        public void setIntegerValue(int value)
        {
            // comboBox is still null while the superclass constructor runs, because this class's
            // field initializers run only after it returns; the check covers a call made in that
            // window.
            Object toSet = value;
            if (comboBox != null)
            {
                comboBox.setSelectedItem(toSet);
            }
        }

        @Override
        public int getIntegerValue()
        {
            return (Integer) comboBox.getSelectedItem();
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // Only selection events that change the value update the parameter and notify
            // listeners, so reselecting the current id does nothing.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                Object base = parameter.getValue();
                Object item = comboBox.getSelectedItem();
                if (item != null && !item.equals(base))
                {
                    parameter.setValue(item);
                    notifyParameterChange();
                }
            }
        }

        @Override
        public void hierarchyChanged(HierarchyEvent e)
        {
            // A nonzero bitCount means PARENT_CHANGED is set. When the combo then has a parent,
            // the refresh listener is attached to it; a change that leaves no parent attaches
            // nothing.
            if (Long.bitCount(e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) > 0)
            {
                // Refresh the model list when the mouse enters the parent panel
                if (comboBox.getParent() != null)
                {
                    comboBox.getParent().addMouseListener(mouseListener);
                }
            }
        }
    }

    /**
     * Shows model names instead of ids. Id 0, or an id that does not resolve, shows the default
     * first-model or second-model label chosen by prefredded. A positive id shows the display name
     * of the model findModel returns for it.
     */
    private class ModelIndexRenderer
        extends DefaultListCellRenderer
    {

        private static final long serialVersionUID = 1L;

        private final int prefredded;

        private ModelIndexRenderer(int prefredded)
        {
            this.prefredded = prefredded;
        }

        @Override
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean indexFocused)
        {
            // A null value is treated as id 0.
            int id = (value != null) ? (Integer) value : 0;
            String name = (prefredded == 0) ? Constraint.getString(ModelComparisonRule.class, "firstModel")
                : Constraint.getString(ModelComparisonRule.class, "secondModel");
            if (id > 0)
            {
                SModel eb = findModel(id, prefredded);
                if (eb != null)
                {
                    name = eb.getDisplayName();
                }
            }
            return super.getListCellRendererComponent(list, name, index, isSelected, indexFocused);
        }
    }
}
