/*
 * Builds quantity take-off tables instead of checking entities one by one: check does nothing, and
 * getReportParameters produces the report. Each row of the reportedProperties table pairs an
 * entity class (column 0) with a PropertyObject (column 1). These rows decide which entities are
 * collected from the models of the selected discipline, which value columns appear, and how each
 * value is summed and formatted. Collected entities are grouped by concrete class, storey and a
 * type key, sorted by the three priority strings, and written into a new TableParameter.
 * readObject migrates older serialized layouts into the table form, and quantityCache holds
 * per-class totals for relative values during one report run.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.CancelParametersSupport;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.StringParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewFactory;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.invoke.MethodHandles;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This constraint creates quantity take off reports.
 *
 */
@ExtensionInterface
public class QuantityTakeOffReportConstraint
    extends DefaultRule
{
    /**
     * Used only by PropertyTableCellRenderer to log a column index it does not handle.
     */
    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Index-aligned with PROPERTY_NAMES: entry i is the class whose property was stored under
     * PROPERTY_NAMES[i] in version-0 streams. SWall is absent because readObject handles the old
     * wall property separately, with a value rename.
     */
    private static final Class[] PROPERTY_CLASSES =
    {
        SSlab.class,
        SRoof.class,
        SColumn.class,
        SBeam.class,
        SWindow.class,
        SDoor.class,
        SObject.class,
        SStair.class,
        SFurniture.class,
        SLightFixture.class,
        SSpace.class
    };

    /**
     * Field names of the per-class StringParameters in version-0 streams; the order must stay
     * aligned with PROPERTY_CLASSES, since readObject pairs the two arrays by index.
     */
    private static final String[] PROPERTY_NAMES =
    {
        "slabProperty",
        "roofProperty",
        "columnProperty",
        "beamProperty",
        "windowProperty",
        "doorProperty",
        "objectProperty",
        "stairProperty",
        "furnitureProperty",
        "lightFixtureProperty",
        "spaceProperty"
    };

    /**
     * Index-aligned with REPORT_NAMES: the classes whose boolean field switched reporting on in
     * version-0 streams.
     */
    private static final Class[] REPORT_CLASSES =
    {
        SWall.class,
        SSlab.class,
        SRoof.class,
        SColumn.class,
        SBeam.class,
        SWindow.class,
        SDoor.class,
        SObject.class,
        SStair.class,
        SFurniture.class,
        SLightFixture.class,
        SSpace.class
    };

    /**
     * Boolean field names read by addBooleanReport during version-0 migration; entry i enables
     * REPORT_CLASSES[i].
     */
    private static final String[] REPORT_NAMES =
    {
        "reportWalls",
        "reportSlabs",
        "reportRoofs",
        "reportColumns",
        "reportBeams",
        "reportWindows",
        "reportDoors",
        "reportObjects",
        "reportStairs",
        "reportFurnitures",
        "reportLightFixtures",
        "reportSpaces"
    };

    /**
     * Kept fixed so streams written by earlier layouts still reach readObject, which converts
     * them.
     */
    private static final long serialVersionUID = 6592379378930546013L;

    /**
     * Reports the product level as the checked class, although check itself does no per-entity
     * work.
     */
    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SProduct.class;
    }

    /**
     * One row per reported quantity, with an entity class in column 0 and a PropertyObject in
     * column 1. The same class may appear in several rows. getUsedClasses, getUsedPropertyNames,
     * getColumnClasses and getGroupValues all read this model, so its column layout must not
     * change.
     */
    TableParameter cpReportedProperties =
        new TableParameter(this, "reportedProperties", new String[] {"columnComponentType", "columnProperty"});

    /**
     * Selects the discipline whose models getReportedEntities scans; isEvaluationPossible and
     * getIrrelevantComment test the same value against the product model.
     */
    EnumerationParameter cpDomain =
        new EnumerationParameter(this, "cpDomain", ConstraintUtils.getDisciplines(true));

    /**
     * Decides which space attribute getSpaceKey uses as the type key: "Type", "Name", or the space
     * number for any other selection.
     */
    EnumerationParameter cpUsedKeyType =
        new EnumerationParameter(this, "usedKeyType", new Object[] {"Type", "Name", "Number"});

    /**
     * The three priority strings are matched against "1", "2" and "3" as exact strings. A blank
     * value removes that grouping column from the report. A blank location or construction-type
     * priority also collapses that dimension when entities are grouped.
     */
    StringParameter compTypePriority = new StringParameter(this, "compTypePriority");

    StringParameter locationPriority = new StringParameter(this, "locationPriority");

    StringParameter consTypePriority = new StringParameter(this, "consTypePriority");

    /**
     * When false, createReportParameter skips spaces that report themselves as space groups.
     */
    BooleanParameter cpIncludeSpaceGroups = new BooleanParameter(this, "includeSpaceGroups");

    /**
     * Created in createSettingsPanel; cancelEvaluation dereferences it, so it needs the settings
     * panel to have been created first.
     */
    private transient CancelParametersSupport cancelParameters = null;

    // Cached quantities
    private transient Hashtable quantityCache = null;

    /**
     * Serialization magic... (Version in stream with no version param = 0) (Version in stream with
     * version param = 1)
     */
    public int versionInStream = 2;

    /**
     * Reads fields by name through GetField so that old stream layouts can be converted. Migration
     * runs in stages: version 0 rebuilds the table from per-class parameters and becomes version
     * 1, then version 1 renames the old wall property and becomes version 2. A version-0 stream
     * therefore passes through both stages in one call.
     */
    private void readObject(ObjectInputStream ois)
        throws IOException,
            ClassNotFoundException
    {
        ObjectInputStream.GetField fields = ois.readFields();

        // A stream written before this field existed yields 0, which selects the full migration
        // below.
        versionInStream = fields.get("versionInStream", 0);

        compTypePriority = (StringParameter) fields.get("compTypePriority", null);
        locationPriority = (StringParameter) fields.get("locationPriority", null);
        consTypePriority = (StringParameter) fields.get("consTypePriority", null);

        // The stream's class descriptor tells which fields existed when the object was written.
        // Names that are no longer fields of this class are read only after this descriptor
        // confirms that the stream has them.
        ObjectStreamClass osc = fields.getObjectStreamClass();

        // The removed space-type-key parameter is read only so it can be handed to
        // removeControlParameter.
        if (osc.getField("cpSpaceTypeKey") != null) {
            EnumerationParameter cpSpaceTypeKey =
                (EnumerationParameter) fields.get("cpSpaceTypeKey", null);

            removeControlParameter(cpSpaceTypeKey);
        }

        if (versionInStream < 1) {
            // Maps each enabled class to its property name; an empty string marks a class that was
            // switched on but has no property yet.
            Hashtable<Class<? extends SEntity>, String> reports = new Hashtable<>();

            // The boolean pass must run before the string passes, because addStringReport only
            // fills classes already present in the map.
            for (int i = 0; i < REPORT_NAMES.length; i++) {
                addBooleanReport(osc, fields, REPORT_NAMES[i], REPORT_CLASSES[i], reports);
            }

            // The wall property is converted first: "areaWithoutHoles" becomes "areaWithHoles",
            // which the version-1 stage below turns into "grossArea". The value is kept only if
            // walls were switched on.
            if (osc.getField("wallProperty") != null) {
                StringParameter wallPropertyValue = (StringParameter) fields.get("wallProperty", null);

                String wallPropertyString = wallPropertyValue.getValueAsString();
                if ("areaWithoutHoles".equals(wallPropertyString)) {
                    wallPropertyString = "areaWithHoles";
                }

                if (reports.get(SWall.class) != null) {
                    reports.put(SWall.class, wallPropertyString);
                }

                removeControlParameter(wallPropertyValue);
            }

            // Property strings for the remaining classes; the strings of classes left switched off
            // are discarded.
            for (int i = 0; i < PROPERTY_NAMES.length; i++) {
                addStringReport(osc, fields, PROPERTY_NAMES[i], PROPERTY_CLASSES[i], reports);
            }

            // Rows are filled in Hashtable enumeration order, which is not the order of the old
            // parameters, so migrated tables may list classes in any order.
            cpReportedProperties = new TableParameter(this, "reportedProperties",
                new String[] {"columnComponentType", "columnProperty"});
            DefaultTableParameterModel tableModel = cpReportedProperties.getTableModel();

            tableModel.setRowCount(reports.size());

            Enumeration<Class<? extends SEntity>> keys = reports.keys();
            int h = 0;

            while (keys.hasMoreElements()) {
                Class<? extends SEntity> clas = keys.nextElement();

                tableModel.setValueAt(clas, h, 0);
                // Migrated properties are always absolute; a class that had no string property
                // keeps an empty name.
                tableModel.setValueAt(new PropertyObject(reports.get(clas), false), h, 1);

                h++;
            }

            // Setting 1 here lets the next block also apply the version-1 rename during the same
            // read.
            versionInStream = 1;
        } else {
            // Version 1 and later streams store the table directly.
            cpReportedProperties = (TableParameter) fields.get("cpReportedProperties", null);
        }

        // A missing table is replaced by an empty one. Wall rows whose property is "areaWithHoles"
        // become "grossArea" and keep their relative flag; rows of other classes are left as they
        // are.
        if (versionInStream == 1) {
            if (cpReportedProperties == null) {
                cpReportedProperties = new TableParameter(this, "reportedProperties",
                    new String[] {"columnComponentType", "columnProperty"});
            }

            DefaultTableParameterModel tableModel = cpReportedProperties.getTableModel();

            for (int row = 0; row < tableModel.getRowCount(); row++) {
                if (SWall.class.equals(tableModel.getValueAt(row, 0))) {
                    Object property = tableModel.getValueAt(row, 1);

                    if (property instanceof PropertyObject) {
                        PropertyObject oldProperty = (PropertyObject) property;

                        if ("areaWithHoles".equals(oldProperty.getName())) {
                            tableModel.setValueAt(
                                new PropertyObject("grossArea", oldProperty.isRelativeValue()),
                                row, 1);
                        }
                    }
                }
            }

            versionInStream = 2;
        }

        cpUsedKeyType = (EnumerationParameter) fields.get("cpUsedKeyType", null);

        // Streams without this field get a fresh parameter with the three choices. An old stored
        // selection "UniqueIdentification" is mapped to "Number", the current choice that also
        // covers the fallback branch of getSpaceKey.
        if (osc.getField("cpUsedKeyType") == null) {
            cpUsedKeyType =
                new EnumerationParameter(this, "usedKeyType", new Object[] {"Type", "Name", "Number"});
        } else {
            cpUsedKeyType = (EnumerationParameter) fields.get("cpUsedKeyType", null);

            Object enumValue = cpUsedKeyType.getEnumValue().getSelectedItem();
            if ("UniqueIdentification".equals(enumValue)) {
                cpUsedKeyType.getEnumValue().setSelectedItem("Number");
            }
        }

        // A stream written before space groups were configurable gets a new BooleanParameter in
        // place of the stored one.
        if (osc.getField("cpIncludeSpaceGroups") == null) {
            cpIncludeSpaceGroups = new BooleanParameter(this, "includeSpaceGroups");
        } else {
            cpIncludeSpaceGroups = (BooleanParameter) fields.get("cpIncludeSpaceGroups", null);
        }

        // The domain parameter is rebuilt when absent; in both cases updateDisciplineParameter
        // then runs on it.
        cpDomain = (EnumerationParameter) fields.get("cpDomain", null);
        if (cpDomain == null) {
            cpDomain = new EnumerationParameter(this, "cpDomain", ConstraintUtils.getDisciplines(true));
        }

        ConstraintUtils.updateDisciplineParameter(cpDomain, true);
    }

    /**
     * During version-0 migration, records entityClass with an empty property name when its old
     * boolean was true. Any old parameter found in the stream is handed to removeControlParameter,
     * whether it was true or false.
     */
    private void addBooleanReport(ObjectStreamClass osc,
                                  ObjectInputStream.GetField fields,
                                  String paramName,
                                  Class<? extends SEntity> entityClass,
                                  Hashtable<Class<? extends SEntity>, String> reports)
        throws IOException,
            ClassNotFoundException
    {
        if (osc.getField(paramName) != null) {
            BooleanParameter boolParam = (BooleanParameter) fields.get(paramName, null);

            boolean reported = boolParam.getBooleanValue();
            if (reported) {
                reports.put(entityClass, "");
            }

            removeControlParameter(boolParam);
        }
    }

    /**
     * Overwrites the property name only for classes the boolean pass already added, so a string
     * stored for a class that was switched off is dropped. The old parameter is handed to
     * removeControlParameter in either case.
     */
    private void addStringReport(ObjectStreamClass osc,
                                 ObjectInputStream.GetField fields,
                                 String paramName,
                                 Class<? extends SEntity> entityClass,
                                 Hashtable<Class<? extends SEntity>, String> reports)
        throws IOException,
            ClassNotFoundException
    {
        if (osc.getField(paramName) != null) {
            StringParameter strParam = (StringParameter) fields.get(paramName, null);

            if (reports.get(entityClass) != null) {
                reports.put(entityClass, strParam.getValueAsString());
            }

            removeControlParameter(strParam);
        }
    }

    /**
     * Installs the custom panel for the reported-properties table before anything else, because
     * the later code casts getSettingParameterPanel() to TableParameterSettingPanel to reach its
     * JTable. It then sets the column classes, the listener, the editors and the renderers.
     */
    @Override
    public void initUiComponents()
    {
        cpDomain.setRenderer(Ui.getDomainListCellRenderer());

        // Custom settings panel for the reported properties table
        TableParameterSettingPanel tsp = new TableParameterSettingPanel(cpReportedProperties) {
            // New rows start as a wall row reporting absolute "area", so each new row has both a
            // class and a PropertyObject for the readers of the table.
            @Override
            public void addRow()
            {
                Vector<Object> row = new Vector<>();
                row.add(0, SWall.class);
                row.add(1, new PropertyObject("area", false));

                parameter.getTableModel().addRow(row);

                notifyParameterChange();
            }

            // After the row is gone, the space-type controls stay visible only if some remaining
            // row is exactly SSpace. The cast relies on createSettingsPanel returning a
            // QuantityTakeOffReportSettingsPanel.
            @Override
            public void removeRow()
            {
                super.removeRow();
                QuantityTakeOffReportSettingsPanel settingsPanel =
                    (QuantityTakeOffReportSettingsPanel) QuantityTakeOffReportConstraint.this.getSettingsPanel();
                settingsPanel.setSpaceTypeVisible(hasSpaceRow());
            }
        };

        cpReportedProperties.setSettingParameterPanel(tsp);

        JTable table = ((TableParameterSettingPanel) cpReportedProperties.getSettingParameterPanel()).getTable();

        final DefaultTableParameterModel model = (DefaultTableParameterModel) table.getModel();
        model.setColumnClass(0, Class.class);
        model.setColumnClass(1, PropertyObject.class);

        // Reacts only to edits of the class column. Setting the property cell below fires a
        // column-1 event, which this check ignores, so the listener does not loop.
        model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                if (e.getColumn() == 0) {
                    int row = e.getFirstRow();

                    Class<?> value = (Class<?>) model.getValueAt(e.getFirstRow(), 0);

                    // A space class, including a subclass, shows the space-type controls; any
                    // other value recomputes visibility from all rows, where hasSpaceRow only
                    // matches SSpace exactly.
                    if (value != null && SSpace.class.isAssignableFrom(value)) {
                        QuantityTakeOffReportSettingsPanel settingsPanel =
                            (QuantityTakeOffReportSettingsPanel) getSettingsPanel();
                        settingsPanel.setSpaceTypeVisible(true);
                    } else {
                        QuantityTakeOffReportSettingsPanel settingsPanel =
                            (QuantityTakeOffReportSettingsPanel) getSettingsPanel();
                        settingsPanel.setSpaceTypeVisible(hasSpaceRow());
                    }

                    if (value != null) {
                        PropertyObject[] properties = getPropertyObjects(value);
                        Object orgProperty = model.getValueAt(row, 1);

                        // The current property is kept if the new class offers one with the same
                        // text. Otherwise the first offered entry replaces it. For example, a row
                        // showing "grossArea" switched to a class without that quantity gets that
                        // class's first quantity, or absolute "count" if the class has none.
                        if (properties.length > 0 && orgProperty != null) {
                            boolean replace = true;

                            // Check if the previous object can be used...
                            for (int j = 0; j < properties.length; j++) {
                                if (orgProperty.toString().equals(properties[j].toString())) {
                                    replace = false;
                                }
                            }

                            // If previous object not found, replace.
                            if (replace) {
                                model.setValueAt(properties[0], row, 1);
                            }
                        }
                    }
                }
            }
        });

        // The property column uses PropertyCellEditor, which refills its combo box with the
        // options of the edited row's class each time editing starts.
        table.setDefaultEditor(Class.class, ConstraintUtils.getDefaultClassTableCellEditor(false));
        table.setDefaultEditor(PropertyObject.class, new PropertyCellEditor(new JComboBox<>()));

        PropertyTableCellRenderer renderer = new PropertyTableCellRenderer();

        table.setDefaultRenderer(Class.class, ConstraintUtils.getDefaultClassTableCellRenderer());
        table.setDefaultRenderer(PropertyObject.class, renderer);
    }

    /**
     * Scans every SModel found from the product model and collects all entities of each class
     * listed in the table. The result is empty when no product model exists. An entity listed
     * under two matching classes can be added twice; ReportGroup stores entities in a HashSet, so
     * it is still counted once per group.
     */
    private Vector getReportedEntities()
    {
        Vector reportedEntities = new Vector(100);

        SModel siblingModel = ProductModelFactory.getInstance().getModel();
        if (siblingModel != null) {
            Class[] reportedClasses = getUsedClasses();
            Object domain = cpDomain.getEnumValue().getSelectedItem();

            SModel[] allModels = siblingModel.findAll(SModel.class);
            for (int i = 0; i < allModels.length; i++) {
                // Include only relevant discipline
                if (domain instanceof BuildingIndustryDomains
                        && !BuildingIndustryDomains.ANY.equals(domain) && allModels[i].getDomain() != domain) {
                    continue;
                }

                for (int j = 0; j < reportedClasses.length; j++) {
                    Enumeration entities = allModels[i].getEntities(reportedClasses[j]);

                    while (entities.hasMoreElements()) {
                        reportedEntities.add(entities.nextElement());
                    }
                }
            }
        }

        return reportedEntities;
    }

    /**
     * Matches only rows whose class is exactly SSpace, not its subclasses.
     */
    boolean hasSpaceRow()
    {
        DefaultTableParameterModel tableModel = cpReportedProperties.getTableModel();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            Object value = tableModel.getValueAt(i, 0);

            if (value != null && SSpace.class.equals(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates a throwaway instance of the class by reflection to ask the view factory for its
     * quantity properties, so the class needs an accessible no-argument constructor. With n
     * quantities the array holds 2n+2 entries: for quantities [length, area] it is length, area
     * and count as absolute values, then length, area and count as relative values. Any exception
     * falls back to the two count entries.
     */
    private PropertyObject[] getPropertyObjects(Class<?> clas)
    {
        if (clas == null) {
            return new PropertyObject[0];
        }

        ComponentViewFactory viewFactory = ComponentViewerPlugin.getInstance().getViewFactory();

        PropertyObject[] properties;
        try {
            Property[] quantities = viewFactory.getQuantityProperties((IComponent) clas.newInstance());

            properties = new PropertyObject[(quantities.length * 2) + 2];

            int k = 0;

            for (int i = 0; i < quantities.length; i++) {
                String propertyName = quantities[i].getName();

                properties[k++] = new PropertyObject(propertyName, false);
            }

            properties[k++] = new PropertyObject("count", false);

            for (int i = 0; i < quantities.length; i++) {
                String propertyName = quantities[i].getName();

                properties[k++] = new PropertyObject(propertyName, true);
            }

            properties[k++] = new PropertyObject("count", true);
        } catch (Exception e) {
            e.printStackTrace();

            // Return a default list in case of exception.
            properties = new PropertyObject[] {new PropertyObject("count", false),
                new PropertyObject("count", true)};
        }

        return properties;
    }

    /**
     * Cleaned version of space type that takes into account the selected 'used key type'.
     */
    private String getSpaceKey(SSpace space)
    {
        String result = "";

        if ("Type".equals(cpUsedKeyType.getEnumValue().getSelectedItem())) {
            result = space.getType(true);
        } else if ("Name".equals(cpUsedKeyType.getEnumValue().getSelectedItem())) {
            result = space.getNameProperty().getStringValue();
        } else {
            result = space.getSpaceNumberProperty().getStringValue();
        }

        if (result == null) {
            result = "";
        }

        return result;
    }

    /**
     * Returns null when the rule is not checked, there is no target model, or no entity was
     * collected. The cache is cleared so relative totals are recomputed for this run. A second
     * table, for the selected entities only, is added only when the selection contains at least
     * one collected entity; its relative values still divide by totals over the whole target
     * model.
     */
    @Override
    public ConstraintParameter[] getReportParameters()
    {
        ConstraintParameter[] parameters = null;

        if (isChecked() && (getTargetModel() != null)) {
            quantityCache = null;
            Set selection = SelectionPlugin.getInstance().getSelection();
            Vector reportedEntityVector = getReportedEntities();

            if (!reportedEntityVector.isEmpty()) {
                Vector selectedVector = new Vector(reportedEntityVector.size());

                if (!selection.isEmpty()) {
                    for (Iterator iterator = reportedEntityVector.iterator(); iterator.hasNext();) {
                        Object next = iterator.next();

                        if (selection.contains(next)) {
                            selectedVector.add(next);
                        }
                    }
                }

                if (selectedVector.isEmpty()) {
                    parameters = new ConstraintParameter[1];
                    parameters[0] = createReportParameter(reportedEntityVector, "rpReport");
                } else {
                    parameters = new ConstraintParameter[2];
                    parameters[0] = createReportParameter(reportedEntityVector, "rpReport");
                    parameters[1] = createReportParameter(selectedVector, "rpSelectedReport");
                }
            }

        }

        return parameters;
    }

    /**
     * Puts each entity into the first group whose class is assignable from the entity's class,
     * whose storey matches and whose type key is equal; otherwise it opens a new group keyed by
     * the entity's concrete class. A blank component-type priority only hides the class column;
     * groups are still split by class.
     */
    private ConstraintParameter createReportParameter(Vector reportedEntities, String paramName)
    {
        if (isChecked() && (getTargetModel() != null)) {
            Collection<ReportGroup> reportGroups = new ArrayList<>();

            for (SEntity entity : ((Vector<SEntity>) reportedEntities)) {
                if (entity instanceof SSpace) {
                    if (cpIncludeSpaceGroups.getBooleanValue() == false && ((SSpace) entity).isSpaceGroup()) {
                        continue;
                    }
                }

                // For a space, the type key comes from getSpaceKey; a blank construction-type
                // priority then sets every key to "", so groups merge across types.
                String entityType = entity.getType(true);
                if (entity instanceof SSpace) {
                    entityType = getSpaceKey((SSpace) entity);
                }

                if (consTypePriority.getValueAsString().trim().isEmpty()) {
                    entityType = "";
                }

                // A storey object that is not an SBuildingStorey counts as no storey, and a blank
                // location priority sets every storey to null so groups merge across storeys.
                SBuildingStorey storey = null;
                SEntity storeyObject = ConstructionUtils.getStoreyObject(entity);
                if (storeyObject instanceof SBuildingStorey) {
                    storey = (SBuildingStorey) storeyObject;
                }

                if (locationPriority.getValueAsString().trim().isEmpty()) {
                    storey = null;
                }

                ReportGroup whereBelong = null;

                for (Iterator<ReportGroup> iterator = reportGroups.iterator(); iterator.hasNext();) {
                    ReportGroup group = iterator.next();

                    if (group.entityClass.isAssignableFrom(entity.getClass())) {
                        // Storeys match when they are the same reference or equal; a group without
                        // a storey only takes entities without one.
                        if (storey == group.storey || (group.storey != null && group.storey.equals(storey))) {
                            if (group.type.equals(entityType)) {
                                whereBelong = group;
                                whereBelong.addEntity(entity);

                                break;
                            }
                        }
                    }
                }

                if (whereBelong == null) {
                    reportGroups.add(new ReportGroup(entity.getClass(), storey, entityType, entity));
                }
            }

            ReportGroup[] reportRows = reportGroups.toArray(new ReportGroup[reportGroups.size()]);
            Arrays.sort(reportRows, new ReportRowComparator(getPriorityOrder()));

            // The grouping columns come first, in priority order, followed by one column for each
            // distinct property display name in table order.
            int nPriorities = countPriorities();
            String[] propertyNames = getUsedPropertyNames();
            int nPropertyNames = propertyNames.length;

            // Form the table based on the reportRows array.
            Object[][] tableData = new Object[reportRows.length][nPriorities + nPropertyNames];
            String[] columnNames = new String[nPriorities + nPropertyNames];
            String[] columnToolTips = new String[nPriorities + nPropertyNames];

            int[] priorities = getPriorityOrder();

            // Priority codes come from getPriorityColumns: 1 is component type, 2 is location, 3
            // is construction type.
            for (int c = 0; c < nPriorities; c++) {
                if (priorities[c] == 1) {
                    columnNames[c] = getString("rpReport.ComponentType.COLUMN_NAME");
                    columnToolTips[c] = getString("rpReport.ComponentType.COLUMN_TOOLTIP");
                } else if (priorities[c] == 2) {
                    columnNames[c] = getString("rpReport.Location.COLUMN_NAME");
                    columnToolTips[c] = getString("rpReport.Location.COLUMN_TOOLTIP");
                } else if (priorities[c] == 3) {
                    columnNames[c] = getString("rpReport.ConstructionType.COLUMN_NAME");
                    columnToolTips[c] = getString("rpReport.ConstructionType.COLUMN_TOOLTIP");
                }
            }

            for (int i = nPriorities, j = 0; (i < nPriorities + nPropertyNames) && (j < nPropertyNames); i++, j++) {
                String name = new String(propertyNames[j]);
                columnNames[i] = name;
                columnToolTips[i] = name;
            }

            // Repeated grouping values are blanked: a cell equal to the previous row's value in
            // that same dimension is left empty unless the cell to its left is non-empty. For
            // example, with rows (Wall, Floor1), (Wall, Floor2), (Slab, Floor2), row 2 shows ("",
            // Floor2) and row 3 shows (Slab, Floor2), because the non-empty "Slab" forces the
            // storey to be shown again.
            String prevCategory = "";
            String prevStoreyName = "";
            String prevType = "";

            for (int i = 0; i < reportRows.length; i++) {
                String entityClassName = SEntity.getLocalizedClassName(reportRows[i].entityClass);
                String storeyName = reportRows[i].getStoreyName();
                String type = reportRows[i].type;

                for (int c = 0; c < nPriorities; c++) {

                    if (priorities[c] == 1) {
                        if (!entityClassName.equals(prevCategory)) {
                            tableData[i][c] = entityClassName;
                        } else {
                            tableData[i][c] = ((c > 0) && (!"".equals(tableData[i][c - 1])))
                                ? entityClassName : "";
                        }
                    } else if (priorities[c] == 2) {
                        if (!storeyName.equals(prevStoreyName)) {
                            tableData[i][c] = storeyName;
                        } else {
                            tableData[i][c] = ((c > 0) && (!"".equals(tableData[i][c - 1])))
                                ? storeyName : "";
                        }
                    } else if (priorities[c] == 3) {
                        if (!type.equals(prevType)) {
                            tableData[i][c] = type;
                        } else {
                            tableData[i][c] = ((c > 0) && (!"".equals(tableData[i][c - 1]))) ? type : "";
                        }
                    }
                }

                // Zero values, including columns that no table row maps to this group, are shown
                // as empty cells.
                Number[] values = getGroupValues(reportRows[i], propertyNames);

                for (int j = nPriorities; j < nPriorities + nPropertyNames; j++) {
                    Number value = values[j - nPriorities];
                    tableData[i][j] = (value.doubleValue() == 0) ? "" : value;
                }

                prevCategory = entityClassName;
                prevStoreyName = storeyName;
                prevType = type;
            }

            // Fill the parameter with data and set table properties.
            TableParameter param =
                new TableParameter(this, paramName, new String[] {"ComponentType", "Location", "ConstructionType"});
            DefaultTableParameterModel model = param.getTableModel();
            model.setDataVector(tableData, columnNames);

            for (int c = 0; c < nPriorities; c++) {
                model.setColumnClass(c, String.class);
            }

            // Each value column gets the class chosen by getColumnClass, and the length, area,
            // volume and percent classes get a FormattedReportTableCellRenderer bound to that unit
            // class.
            Class[] columnClasses = getColumnClasses(reportRows, propertyNames);
            for (int c = nPriorities; c < nPriorities + nPropertyNames; c++) {
                model.setColumnClass(c, columnClasses[c - nPriorities]);
            }

            // Register renderers for the formatted unit column classes.
            JTable table = ((TableParameterSettingPanel) param.getSettingParameterPanel()).getTable();

            table.setDefaultRenderer(LengthFormat.class, new FormattedReportTableCellRenderer(LengthFormat.class));
            table
                .setDefaultRenderer(AreaFormat.class, new FormattedReportTableCellRenderer(AreaFormat.class));
            table.setDefaultRenderer(VolumeFormat.class, new FormattedReportTableCellRenderer(VolumeFormat.class));
            table.setDefaultRenderer(PercentFormat.class,
                new FormattedReportTableCellRenderer(PercentFormat.class));

            return param;
        }

        return null;
    }

    /**
     * Distinct display names in table order; rows sharing a display name, such as wall area and
     * slab area, share one report column.
     */
    private String[] getUsedPropertyNames()
    {
        ArrayList<String> names = new ArrayList<>();

        DefaultTableParameterModel tableModel = cpReportedProperties.getTableModel();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            if (tableModel.getValueAt(i, 1) instanceof PropertyObject) {
                String propertyName = ((PropertyObject) tableModel.getValueAt(i, 1)).getDisplayName();

                if (!names.contains(propertyName)) {
                    names.add(propertyName);
                }
            }
        }

        return names.toArray(new String[names.size()]);
    }

    /**
     * Distinct classes in table order; cells that do not hold a Class are skipped.
     */
    private Class[] getUsedClasses()
    {
        ArrayList<Class> clases = new ArrayList<>();

        DefaultTableParameterModel tableModel = cpReportedProperties.getTableModel();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            if (tableModel.getValueAt(i, 0) instanceof Class) {
                Class propertyName = (Class) tableModel.getValueAt(i, 0);

                if (!clases.contains(propertyName)) {
                    clases.add(propertyName);
                }
            }
        }

        return clases.toArray(new Class[clases.size()]);
    }

    /**
     * For each column, the first table row with that display name whose class covers at least one
     * group decides the column class, using that group. A column that no group matches keeps a
     * null class.
     */
    private Class[] getColumnClasses(ReportGroup[] groups, String[] propertyNames)
    {
        Class[] clas = new Class[propertyNames.length];
        DefaultTableParameterModel tableModel = cpReportedProperties.getTableModel();

        for (int i = 0; i < propertyNames.length; i++) {
            boolean found = false;

            for (int j = 0; j < tableModel.getRowCount(); j++) {
                if (tableModel.getValueAt(j, 0) instanceof Class && tableModel.getValueAt(j, 1) instanceof PropertyObject) {
                    PropertyObject property = (PropertyObject) tableModel.getValueAt(j, 1);
                    if (property.getDisplayName().equals(propertyNames[i])) {
                        Class propertyName = (Class) tableModel.getValueAt(j, 0);

                        // Go through all groups to determine column type.
                        for (int u = 0; u < groups.length; u++) {
                            if (propertyName.isAssignableFrom(groups[u].entityClass)) {
                                found = true;
                                clas[i] = getColumnClass(groups[u], property);
                                break;
                            }
                        }
                    }

                    if (found) {
                        break;
                    }
                }
            }
        }

        return clas;
    }

    /**
     * Every table row whose class is assignable from the group's class writes its value into the
     * column of its display name. A later matching row overwrites an earlier one for the same
     * column, and columns left unset become 0.0.
     */
    private Number[] getGroupValues(ReportGroup group, String[] propertyNames)
    {
        Number[] values = new Number[propertyNames.length];

        DefaultTableParameterModel tableModel = cpReportedProperties.getTableModel();

        for (int i = 0; i < tableModel.getRowCount(); i++) {
            if (!(tableModel.getValueAt(i, 0) instanceof Class
                    && tableModel.getValueAt(i, 1) instanceof PropertyObject)) {
                continue;
            }

            PropertyObject property = (PropertyObject) tableModel.getValueAt(i, 1);

            if (((Class) tableModel.getValueAt(i, 0)).isAssignableFrom(group.entityClass)) {
                int valueIndex = -1;

                for (int j = 0; j < propertyNames.length; j++) {
                    if (property.getDisplayName().equals(propertyNames[j])) {
                        valueIndex = j;

                        break;
                    }
                }

                if (valueIndex != -1) {
                    values[valueIndex] = computeValue(group, property);
                }
            }
        }

        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                values[i] = 0.0;
            }
        }

        return values;
    }

    /**
     * Relative values divide the group sum by the total over the target model for the group's
     * class. The result is formatted and then parsed with the percent format, so it keeps only the
     * displayed precision; for example, 30 out of 120 gives 0.25 rounded by that format. A parse
     * failure gives 0.0. Other quantities are rounded according to the first entity's property
     * type.
     */
    private Number computeValue(ReportGroup group, PropertyObject property)
    {
        Number value = group.sumValues(property);

        if (property.isRelativeValue()) {
            double totalQuantity = getTotalQuantity(group.entityClass, property.getName());

            NumberFormat format = UnitSettingPlugin.getInstance().getPercentFormat();

            try {
                value = format.parse(format.format(value.doubleValue() / totalQuantity));
            } catch (Exception e) {
                value = 0.0;
            }

            return value;
        } else if ("count".equals(property.getName())) {
            // Counts are returned as integers so they match the Integer column class chosen by
            // getColumnClass.
            value = value.intValue();
            return value;
        }

        // The quantity type is taken from the first entity of the group; a property that is not a
        // DoubleProperty has type 0 and yields 0.0, which the table shows as empty.
        Property prop = ((SEntity) group.entities.toArray()[0]).getProperty(property.getName());

        int quantityType = 0;

        if (prop instanceof DoubleProperty) {
            quantityType = ((DoubleProperty) prop).getQuantityType();
        }

        // 1 = length, 2 = area, 3 = volume
        switch (quantityType) {
        case 1:
            value = LengthUnitType.MILLIMETER.getRoundedInternalValue(value.doubleValue());
            break;
        case 2:
            value = AreaUnitType.SQUARE_METER.getRoundedInternalValue(value.doubleValue());
            break;
        case 3:
            value = VolumeUnitType.CUBIC_METER.getRoundedInternalValue(value.doubleValue());
            break;
        default:
            value = 0.0;
            break;
        }

        return value;
    }

    /**
     * Follows the same branches as computeValue, so each column class matches the kind of value
     * that computeValue puts in it; unknown quantity types fall back to UnitFormat.
     */
    private Class getColumnClass(ReportGroup group, PropertyObject property)
    {
        if (property.isRelativeValue()) {
            return PercentFormat.class;
        } else if ("count".equals(property.getName())) {
            return Integer.class;
        }

        Property prop = ((SEntity) group.entities.toArray()[0]).getProperty(property.getName());

        int quantityType = 0;

        if (prop instanceof DoubleProperty) {
            quantityType = ((DoubleProperty) prop).getQuantityType();
        }

        // 1 = length, 2 = area, 3 = volume
        switch (quantityType) {
        case 1:
            return LengthFormat.class;
        case 2:
            return AreaFormat.class;
        case 3:
            return VolumeFormat.class;
        default:
            return UnitFormat.class;
        }
    }

    /**
     * Two-level cache from class to property name to total, filled lazily on the first request and
     * cleared at the start of each getReportParameters run.
     */
    private double getTotalQuantity(Class clas, String propertyName)
    {
        if (quantityCache == null) {
            quantityCache = new Hashtable();
        }

        if (quantityCache.containsKey(clas)) {
            Hashtable table = (Hashtable) quantityCache.get(clas);

            if (table.containsKey(propertyName)) {
                return ((Double) table.get(propertyName)).doubleValue();
            } else {
                double quantity = sumQuantity(clas, propertyName);

                table.put(propertyName, quantity);
                quantityCache.put(clas, table);

                return quantity;
            }
        } else {
            double quantity = sumQuantity(clas, propertyName);
            Hashtable qTable = new Hashtable();

            qTable.put(propertyName, quantity);
            quantityCache.put(clas, qTable);

            return quantity;
        }
    }

    /**
     * Count comes from the model's component count for the class; other properties are summed over
     * the model's entities of the class. Unlike ReportGroup.sumValues, negative values are not
     * skipped here. Each property value must be a Double.
     */
    private double sumQuantity(Class clas, String propertyName)
    {
        Model targetModel = getTargetModel();

        // Simply return count
        if ("count".equals(propertyName)) {
            return targetModel.getComponentCount(clas, true);
        }

        // Go through all entities and calculate sum
        Enumeration entities = targetModel.getEntities(clas);
        double sum = 0.0;

        while (entities.hasMoreElements()) {
            sum += ((Double) (((SEntity) entities.nextElement()).getProperty(propertyName)).getValue()).doubleValue();
        }

        return sum;
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        // Creating the cancel support here is what makes cancelEvaluation usable.
        cancelParameters = new CancelParametersSupport(this);
        return new QuantityTakeOffReportSettingsPanel(this);
    }

    void cancelEvaluation()
    {
        cancelParameters.cancel();
    }

    /**
     * True only if the product model has the selected discipline and at least one component of a
     * class listed in the table; an empty table always gives false.
     */
    public @Override
    boolean isEvaluationPossible()
    {
        Object domain = cpDomain.getEnumValue().getSelectedItem();
        SModel model = ProductModelFactory.getInstance().getModel();

        if (!ConstraintUtils.hasDomain(model, domain)) {
            return false;
        }
        Class[] classes = getUsedClasses();
        for (int i = 0; i < classes.length; i++) {

            if (model.getComponentCount(classes[i], true) > 0) {
                return true;
            }
        }

        return false;
    }

    public @Override
    String getIrrelevantComment()
    {
        Object domain = cpDomain.getEnumValue().getSelectedItem();
        SModel model = ProductModelFactory.getInstance().getModel();

        if (!ConstraintUtils.hasDomain(model, domain)) {
            return getString("irrelevantCommentNoModel", domain);
        }

        Class[] classes = getUsedClasses();
        // The wording depends on whether a checking selection set is present.
        boolean checkingSelectionSet = Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent();
        return ConstraintUtils.getCommonIrrelevantComment(checkingSelectionSet, classes);
    }

    /**
     * The report is produced entirely by getReportParameters, so no work is done per entity.
     */
    @Override
    public void check(Entity entity)
    {
        // No implementation needed for this constraints
    }

    /**
     * Lists the dimension codes with priority "1", then "2", then "3". Codes with the same
     * priority keep the fixed order component type, location, construction type. For example,
     * component type "2", location "1" and construction type "" give [2, 1].
     */
    private int[] getPriorityOrder()
    {
        int[] priorityOrder = new int[countPriorities()];

        int p = 0;
        for (int i = 0; i < getPriorityColumns(1).length; i++) {
            priorityOrder[p] = getPriorityColumns(1)[i];
            p++;
        }
        for (int i = 0; i < getPriorityColumns(2).length; i++) {
            priorityOrder[p] = getPriorityColumns(2)[i];
            p++;
        }
        for (int i = 0; i < getPriorityColumns(3).length; i++) {
            priorityOrder[p] = getPriorityColumns(3)[i];
            p++;
        }

        return priorityOrder;
    }

    /**
     * Starts from three dimensions and subtracts one for each priority that is blank after
     * trimming.
     */
    private int countPriorities()
    {
        int priorities = 3;

        if (compTypePriority.getValueAsString().trim().isEmpty()) {
            priorities--;
        }

        if (locationPriority.getValueAsString().trim().isEmpty()) {
            priorities--;
        }

        if (consTypePriority.getValueAsString().trim().isEmpty()) {
            priorities--;
        }

        return priorities;
    }

    /**
     * Returns the codes (1 component type, 2 location, 3 construction type) whose priority string
     * equals the given number exactly.
     */
    private int[] getPriorityColumns(int priority)
    {
        ArrayList<StringParameter> list = new ArrayList<>();

        if (compTypePriority.getValueAsString().equals("" + priority)) {
            list.add(compTypePriority);
        }

        if (locationPriority.getValueAsString().equals("" + priority)) {
            list.add(locationPriority);
        }

        if (consTypePriority.getValueAsString().equals("" + priority)) {
            list.add(consTypePriority);
        }

        int[] cols = new int[list.size()];

        int l = 0;
        for (Iterator<StringParameter> iterator = list.iterator(); iterator.hasNext();) {
            StringParameter parameter = iterator.next();

            if (parameter.equals(compTypePriority)) {
                cols[l] = 1;
            }
            if (parameter.equals(locationPriority)) {
                cols[l] = 2;
            }
            if (parameter.equals(consTypePriority)) {
                cols[l] = 3;
            }

            l++;
        }

        return cols;
    }

    @Override
    public ConstraintParameter[] getControlParameters()
    {
        // cpDomain is not part of this list.
        ConstraintParameter[] controlParameters =
            {cpReportedProperties, compTypePriority, locationPriority, consTypePriority, cpUsedKeyType,
                cpIncludeSpaceGroups};

        return controlParameters;
    }

    /**
     * An inner class, because it needs the reported-properties model and getPropertyObjects of the
     * enclosing rule. Its single combo-box model is cleared and refilled before every edit.
     */
    private class PropertyCellEditor
        extends DefaultCellEditor
    {
        private static final long serialVersionUID = 1L;

        private DefaultComboBoxModel model = null;

        private JComboBox comboBox = null;

        private PropertyCellEditor(JComboBox comboBox)
        {
            super(comboBox);

            this.comboBox = comboBox;
            model = new DefaultComboBoxModel<>();

            this.comboBox.setModel(model);
            this.comboBox.setRenderer(new PropertyTableComboRenderer());
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column)
        {
            // The options are read from the class in column 0 of the edited row; a negative row
            // keeps the previous options.
            if (row >= 0) {
                Class<?> reportClas =
                    (Class<?>) cpReportedProperties.getTableModel().getValueAt(row, 0);

                PropertyObject[] properties = getPropertyObjects(reportClas);

                model.removeAllElements();

                for (int i = 0; i < properties.length; i++) {
                    model.addElement(properties[i]);
                }
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

    }

    /**
     * Shows the localized class name in column 0 and the property display name in column 1. Any
     * other column is logged but still rendered with its raw value.
     */
    private static class PropertyTableCellRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        PropertyTableCellRenderer()
        {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            switch (column) {
            case 0:
                if (value instanceof Class<?>) {
                    value = SEntity.getLocalizedClassName((Class<?>) value);
                }
                break;
            case 1:
                if (value instanceof PropertyObject) {
                    value = ((PropertyObject) value).getDisplayName();
                }
                break;
            default:
                LOG.error("Unhandled column: {}", column);
                break;
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Shows classes and PropertyObjects in the combo list by their localized and display names,
     * matching the table renderer.
     */
    private static class PropertyTableComboRenderer
        extends BasicComboBoxRenderer
    {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            if (value instanceof Class<?>) {
                value = SEntity.getLocalizedClassName((Class<?>) value);
            } else if (value instanceof PropertyObject) {
                value = ((PropertyObject) value).getDisplayName();
            }

            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    /**
     * One report row. Its class is the concrete class of the entity that opened it, and its storey
     * and type form the rest of the grouping key. Entities are kept in a HashSet, so an entity
     * added twice is summed once.
     */
    private static class ReportGroup
    {
        transient Class entityClass;

        transient SBuildingStorey storey;

        transient String type;

        transient HashSet entities;

        ReportGroup(Class entityClass, SBuildingStorey storey, String type, SEntity entity)
        {
            this.entityClass = entityClass;
            this.storey = storey;
            this.type = type;

            entities = new HashSet();
            entities.add(entity);
        }

        void addEntity(SEntity entity)
        {
            entities.add(entity);
        }

        /**
         * Groups without a storey all show the shared undefined label, so blanking in
         * createReportParameter treats them as one value.
         */
        String getStoreyName()
        {
            if (storey != null) {
                return storey.getDisplayName();
            }

            return ConstraintUtils.getUndefinedType();
        }

        /**
         * "count" gives the number of entities. Any other property sums the non-negative Double
         * values, so an entity whose value is negative is ignored for that property.
         */
        double sumValues(PropertyObject po)
        {
            double sum = 0.0;
            String name = po.getName();

            Iterator iterator = entities.iterator();
            while (iterator.hasNext()) {
                SEntity entity = (SEntity) iterator.next();

                if ("count".equals(name)) {
                    sum++;
                } else {
                    double value =
                        ((Double) (entity.getProperty(name)).getValue()).doubleValue();

                    if (value >= 0) {
                        sum += value;
                    }
                }
            }

            return sum;
        }
    }

    /**
     * Orders groups by the dimension codes in priority order, using the next code only to break
     * ties. Class names compare by localized name, types as strings, and storeys by their number
     * property. Every branch below works out which codes remain from those three.
     */
    private static class ReportRowComparator
        implements Comparator
    {

        final int[] priorities;

        public ReportRowComparator(int[] priorities)
        {
            this.priorities = priorities;
        }

        private int compareClassNames(ReportGroup a1, ReportGroup a2)
        {
            return SEntity.getLocalizedClassName(a1.entityClass).compareTo(SEntity.getLocalizedClassName(a2.entityClass));
        }

        /**
         * Storeys are ordered by their number property; when either group has no storey, the two
         * compare as equal on this key.
         */
        private int compareStoreys(ReportGroup a1, ReportGroup a2)
        {
            SBuildingStorey b1 = a1.storey;
            SBuildingStorey b2 = a2.storey;

            if (b1 != null && b2 != null) {
                return (b1.getNumberProperty().getIntValue() - b2.getNumberProperty().getIntValue());
            } else {
                return 0;
            }
        }

        private int compareTypes(ReportGroup a1, ReportGroup a2)
        {
            return a1.type.compareTo(a2.type);
        }

        @Override
        public int compare(Object o, Object o1)
        {
            if ((o instanceof ReportGroup) && (o1 instanceof ReportGroup)) {
                ReportGroup a1 = (ReportGroup) o;
                ReportGroup a2 = (ReportGroup) o1;

                // With no priorities every pair compares equal, so Arrays.sort keeps the grouping
                // order.
                if (priorities.length == 0) {
                    return 0;
                } else if (priorities[0] == 1) {
                    int result = compareClassNames(a1, a2);
                    if (result == 0 && priorities.length > 1) {
                        if (priorities[1] == 2) {
                            result = compareStoreys(a1, a2);
                            if (result == 0 && priorities.length > 2) {
                                result = compareTypes(a1, a2);
                            }
                        } else { // priorities[1] == 3
                            result = compareTypes(a1, a2);
                            if (result == 0 && priorities.length > 2) {
                                result = compareStoreys(a1, a2);
                            }
                        }
                    }
                    return result;
                } else if (priorities[0] == 2) {
                    int result = compareStoreys(a1, a2);
                    if (result == 0 && priorities.length > 1) {
                        if (priorities[1] == 1) {
                            result = compareClassNames(a1, a2);
                            if (result == 0 && priorities.length > 2) {
                                result = compareTypes(a1, a2);
                            }
                        } else { // priorities[1] == 3
                            result = compareTypes(a1, a2);
                            if (result == 0 && priorities.length > 2) {
                                result = compareClassNames(a1, a2);
                            }
                        }
                    }
                    return result;
                } else if (priorities[0] == 3) {
                    int result = compareTypes(a1, a2);
                    if (result == 0 && priorities.length > 1) {
                        if (priorities[1] == 2) {
                            result = compareStoreys(a1, a2);
                            if (result == 0 && priorities.length > 2) {
                                result = compareClassNames(a1, a2);
                            }
                        } else { // priorities[1] == 1
                            result = compareClassNames(a1, a2);
                            if (result == 0 && priorities.length > 2) {
                                result = compareStoreys(a1, a2);
                            }
                        }
                    }
                    return result;
                }
            }
            // Objects that are not ReportGroups, or an unknown first code, compare as equal.
            return 0;
        }

    }
}
