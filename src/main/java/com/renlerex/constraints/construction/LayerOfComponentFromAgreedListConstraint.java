/*
 * Checks building entities against an agreed list of rows, each holding a component class,
 * optional construction types and allowed layer names, and builds a per-layer count report.
 * preCheck resets the shared group list and cached report, check runs once per entity accepted by
 * accept, and postCheck rewrites issue descriptions with entity counts. An entity with no layer
 * gets a NoLayers issue. An entity whose exact class and type match at least one row, but whose
 * layer is in none of those rows, gets a WrongLayer issue. readObject migrates older serialized
 * forms into the current three-column list, and initUiComponents wires the table editors and the
 * space-group checkbox.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.ui.ComponentParameter;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.CheckedClassesFilter;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JTable;

/**
 * The table and checkbox parameters persist through serialization. The filter, the entity groups
 * and the listener are transient and rebuilt at run time.
 */
@ExtensionInterface
public class LayerOfComponentFromAgreedListConstraint
    extends DefaultRule
    implements EntityFilterInterface, ParameterChangedListener<ConstraintParameter>
{
    private static final long serialVersionUID = 3007801621215091955L;

    // Constraint filter params
    private TableParameter aggreedList = new TableParameter(this, "LayerList", new String[] {
        "componentType",
        "constructionType",
        "layer" });

    /**
     * When false, accept skips spaces that report themselves as space groups.
     */
    private BooleanParameter cpCheckSpaceGroups = new BooleanParameter(this, "checkSpaceGroups");

    /// Column of class in table list
    protected static final int COMPONENTTYPECOLUMN = 0;

    /**
     * Column of the construction types in table list; a null or blank cell allows every type of
     * the row's class.
     */
    protected static final int CONSTRUCTIONTYPECOLUMN = 1;

    /// Column of layer in table list
    protected static final int LAYERCOLUMN = 2;

    /**
     * Built from the class column of the agreed list by initEntityFilter; accept needs it to be
     * non-null, and it stays null after deserialization until initEntityFilter runs again.
     */
    private transient CheckedClassesFilter classFilter = null;

    /**
     * Holds one EntityLayerGroup per distinct class, layer and type seen during check; created or
     * cleared by preCheck, which must run before check.
     */
    private transient Vector entityGroups = null;

    /**
     * Cached report built by getReportParameters; preCheck sets it to null so the next call
     * rebuilds it from fresh groups.
     */
    private ConstraintParameter[] conPar = null;

    /// Report columns
    protected static final int REPLAYERCOLUMN = 0;

    protected static final int REPCLASSCOLUMN = 1;

    protected static final int REPTYPECOLUMN = 2;

    /**
     * Count column, typed Integer in the report model.
     */
    protected static final int REPCOUNTCOLUMN = 3;

    private transient SpaceGroupsEnablingListener spaceGroupsListener = null;

    /**
     * Field initializers and this constructor do not run on deserialization, so readObject sets
     * the same data source requirement again.
     */
    public LayerOfComponentFromAgreedListConstraint()
    {
        aggreedList.setDataSourceRequirement(
            DataSourceRequirements.ALLOWED_CONSTRUCTION_TYPES_AND_LAYERS);
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SEntity.class;
    }

    /**
     * Rebuilt from the current table rows, so it must be called again after the list is edited.
     */
    @Override
    public void initEntityFilter()
    {
        classFilter = new CheckedClassesFilter(aggreedList, LayerOfComponentFromAgreedListConstraint.COMPONENTTYPECOLUMN);
    }

    /**
     * The rule itself decides acceptance, adding the space-group test to the class filter.
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    @Override
    public boolean accept(Entity entity)
    {
        if (classFilter.accept(entity))
        {
            // Space groups are dropped only when the entity's class is in the list and the
            // checkbox is off; other spaces and classes pass as the class filter decides.
            if (entity instanceof SSpace
                && !cpCheckSpaceGroups.getBooleanValue()
                && ((SSpace)entity).isSpaceGroup())
                return false;
            return true;
        }
        return false;
    }

    @Override
    public void initUiComponents()
    {
        DefaultTableParameterModel tableModel = aggreedList.getTableModel();
        tableModel.setColumnClass(LayerOfComponentFromAgreedListConstraint.COMPONENTTYPECOLUMN, Class.class);
        tableModel.setColumnClass(CONSTRUCTIONTYPECOLUMN, String.class);
        tableModel.setColumnClass(LAYERCOLUMN, Layer.class);

        Object[] filter = new Object[] { SWall.class, "*", "*" };
        TableParameterSettingPanel panel = ConstraintUtils.setComponentTableParameterSettingsPanel(aggreedList,
            LayerOfComponentFromAgreedListConstraint.COMPONENTTYPECOLUMN,
            filter,
            false);
        JTable table = panel.getTable();

        if (spaceGroupsListener == null)
        {
            spaceGroupsListener = new SpaceGroupsEnablingListener();
        }
        // The checkbox panel receives the table model and class column as well as the parameter.
        cpCheckSpaceGroups.setSettingParameterPanel(new SpaceClassSettingPanel(cpCheckSpaceGroups,
            tableModel,
            LayerOfComponentFromAgreedListConstraint.COMPONENTTYPECOLUMN));
        aggreedList.getSettingParameterPanel().addConstraintParameterChangedListener(spaceGroupsListener);
        // The listener ignores its event, so null is enough to enable the checkbox panel once
        // here; updateSpaceGroupsEnabled then sets the real state from the rows.
        spaceGroupsListener.parameterChanged(null);

        table.setDefaultEditor(Class.class, ConstraintUtils.getDefaultClassTableCellEditor(false));
        // The construction type editor is given the table model and column 0, the component class
        // column.
        table.setDefaultEditor(String.class, ConstraintUtils.getConstructionTypeCellEditor(tableModel, 0));
        LayerListModel model = new LayerListModel();
        // The layer editor offers the model's layers by name through LayerListModel, which serves
        // as both arguments.
        table.setDefaultEditor(Layer.class, new ComboBoxPanelCellEditor(model, model, true));
        table.setDefaultRenderer(Class.class, ConstraintUtils.getDefaultClassTableCellRenderer());

        // The rule listens to the panel so that editing the list re-evaluates whether the
        // space-group checkbox applies.
        panel.addConstraintParameterChangedListener(this);
        updateSpaceGroupsEnabled();
        initEntityFilter();
    }

    // backwards compatibility
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // readFields does not assign any field, so every persisted field is read and set by hand
        // below, and transient fields stay null.
        ObjectInputStream.GetField getFields = in.readFields();
        ObjectStreamClass objectStreamClass = getFields.getObjectStreamClass();

        // Migrate from the old format, where the class was selected via a separate component parameter
        Class componentClass = SWall.class;
        // getField looks at the stream's class description, so this branch runs only for streams
        // written while a separate componentType field existed.
        if (objectStreamClass.getField("componentType") != null)
        {
            ComponentParameter component = (ComponentParameter) getFields.get("componentType", null);
            componentClass = (Class)
                    component.getEnumValue().getSelectedItem();
            removeControlParameter(component);
        }

        // Migrate from the old format, where the list had fewer than two columns
        aggreedList = (TableParameter) getFields.get("aggreedList", null);
        // A list with fewer than two columns holds only layers; each old row becomes [component
        // class, "", old first cell]. For example, one-column rows L1 and L2 with SSpace selected
        // become [SSpace, "", L1] and [SSpace, "", L2].
        if (aggreedList.getColumnNames().length < 2)
        {
            TableParameter oldParam = (TableParameter) getFields.get("aggreedList", null);
            aggreedList = new TableParameter(this,
                "LayerList",
                new String[] { "componentType", "constructionType", "layer" });

            DefaultTableParameterModel newModel = aggreedList.getTableModel();
            DefaultTableParameterModel oldModel = oldParam.getTableModel();
            for (int i = 0; i < oldModel.getRowCount(); i++)
            {
                Vector vector = new Vector();
                vector.add(0, componentClass);
                vector.add(1, "");
                //noinspection unchecked
                vector.add(2, oldModel.getValueAt(i, 0)); // only the first old column is taken over
                newModel.addRow(vector);
            }
            // Unregisters the replaced parameter from the rule so that only the new three-column
            // list remains a control parameter.
            removeControlParameter(oldParam);
        }

        // Needed for backward compatibility
        if (objectStreamClass.getField("cpCheckSpaceGroups") == null)
        {
            // Streams without this field create the checkbox with its default value, because field
            // initializers are skipped on deserialization.
            cpCheckSpaceGroups = new BooleanParameter(this, "checkSpaceGroups");
        }
        else
        {
            cpCheckSpaceGroups = (BooleanParameter) getFields.get("cpCheckSpaceGroups", null);
        }

        // Migration, checked entity is now SEntity.class
        if (!getEntityClass().equals(SEntity.class))
        {
            // Older rules checked a narrower class; the row classes now do the narrowing through
            // the entity filter.
            setEntityClass(SEntity.class);
        }

        // A list persisted under the name constructionTypeList is replaced by one named LayerList
        // with the same value, matching the key used in getParameterTemplateKeyToIdMap.
        if ("constructionTypeList".equals(aggreedList.getNameID()))
        {
            TableParameter newList = new TableParameter(this, "LayerList",
                    new String[] { "componentType", "constructionType", "layer" });
            newList.setValue(aggreedList.getValue());
            removeControlParameter(aggreedList);
            aggreedList = newList;
        }

        conPar = (ConstraintParameter[]) getFields.get("conPar", null);

        // Restores the requirement the constructor sets, since the constructor is not run on
        // deserialization.
        aggreedList.setDataSourceRequirement(
            DataSourceRequirements.ALLOWED_CONSTRUCTION_TYPES_AND_LAYERS);
    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        // The source is cast to a setting panel, and only edits to the agreed list trigger the
        // update.
        if (((ConstraintParameterSettingPanel)event.getSource()).getParameter() == aggreedList)
        {
            updateSpaceGroupsEnabled();
        }
    }

    /**
     * Enables the checkbox panel only if at least one row's class is exactly SSpace; subclasses do
     * not count.
     */
    private void updateSpaceGroupsEnabled()
    {
        DefaultTableParameterModel model = aggreedList.getTableModel();
        boolean enabled = false;
        for (int i = 0; i < model.getRowCount(); ++i)
        {
            if (model.getValueAt(i, LayerOfComponentFromAgreedListConstraint.COMPONENTTYPECOLUMN) != null
                && model.getValueAt(i, LayerOfComponentFromAgreedListConstraint.COMPONENTTYPECOLUMN).equals(SSpace.class))
            {
                enabled = true;
                break;
            }
        }
        cpCheckSpaceGroups.getSettingParameterPanel().setEnabled(enabled);
    }

    /**
     * Only these two parameters are exposed; the report table is returned by getReportParameters.
     */
    @Override
    public ConstraintParameter[] getControlParameters()
    {
        return new ConstraintParameter[] { aggreedList, cpCheckSpaceGroups };
    }

    /**
     * Returns false when the model has no layers at all, otherwise true as soon as one listed
     * class has at least one component in the model.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        Model model = getTargetModel();

        // If there is not a single layer in the model, we cannot evaluate this
        if (model.getComponentCount(Layer.class, true) == 0)
        {
            return false;
        }

        // check if there is any of the relevant entities in the model.
        int count = 0;
        Iterator iterator;
        // Rebuilt here so that rows edited since the last UI setup are counted.
        initEntityFilter();
        if (classFilter.getClasses() != null)
        {
            // The count == 0 condition stops the loop at the first class with components; null
            // entries in the class set are skipped.
            for (iterator = classFilter.getClasses().iterator(); iterator.hasNext()
                && count == 0; )
            {
                Class cl = (Class) iterator.next();
                if (cl != null)
                {
                    count += model.getComponentCount(cl, true);
                }

            }
        }
        return count > 0;
    }

    /**
     * Mirrors isEvaluationPossible, explaining first a missing layer set, then which listed
     * classes have no components.
     */
    @Override
    public String getIrrelevantComment()
    {
        Model model = getTargetModel();

        if (model.getComponentCount(Layer.class, true) == 0)
        {
            return getString("IRRELEVANT.noLayers");
        }

        initEntityFilter();

        Class[] classes = classFilter.getClasses().toArray(new Class[0]);

        return ConstraintUtils.getCommonIrrelevantComment(Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(),
            classes);
    }

    /**
     * Every entity with a layer is grouped for the report, whether or not a WrongLayer issue was
     * raised for it.
     */
    @Override
    public void check(Entity entity)
    {
        // Casting to SEntity is safe here only because getCheckedClass limits checked entities to
        // SEntity.
        Layer layer = (Layer) IdentificationType.LAYER.getValue(entity);
        if (layer == null)
        {
            reportNoLayers((SEntity) entity);
            return;
        }

        // Reporting uses the layer's name string, while grouping uses the Layer object itself.
        String layerName = layer.getNameProperty().getStringValue();
        // Make report
        reportWrongLayer(layerName, (SEntity) entity);

        // grouping
        groupEntity((SEntity) entity, layer);
    }

    /**
     * A row applies when its class equals the entity's class exactly and its construction types
     * allow the entity's type. The entity is fine if any applying row lists its layer, and it is
     * ignored if no row applies. For example, with the single row [SWall, "", list without C], an
     * SWall on layer C is reported, while an SSpace is not.
     */
    private void reportWrongLayer(String layerName, SEntity entity)
    {
        boolean alowed = false;
        boolean isTypeAllowed = false;
        DefaultTableParameterModel aggreedModel = aggreedList.getTableModel();
        for (int i = 0; i < aggreedModel.getRowCount(); i++)
        {
            // Null class cells are skipped before equals, and the type test runs last, only for
            // rows of the right class.
            if (aggreedModel.getValueAt(i, LayerOfComponentFromAgreedListConstraint.COMPONENTTYPECOLUMN) != null
                && aggreedModel.getValueAt(i, LayerOfComponentFromAgreedListConstraint.COMPONENTTYPECOLUMN)
                    .equals(entity.getClass())
                && isTypeAllowed(entity, (String)aggreedModel.getValueAt(i, CONSTRUCTIONTYPECOLUMN)))
            {
                isTypeAllowed = true;
                String layerList = (String)aggreedModel.getValueAt(i, LayerOfComponentFromAgreedListConstraint.LAYERCOLUMN);
                if (layerList != null
                    && ConstraintUtils.isValueIncluded(layerList,
                        layerName,
                        false))
                {
                    alowed = true;
                    break;
                }
            }
        }
        // The loop stops at the first allowing row, so alowed implies isTypeAllowed.
        if (alowed)
        {
            return;
        }
        else if (!isTypeAllowed)
        {
            // No applying row means the list makes no statement about this class and type, so
            // nothing is reported.
            return;
        }

        // Message arguments: 0 is the layer name, 1 the entity's type, 2 the localized class name.
        String compType = entity.getType(true);
        Object[] messageArg = new Object[] {
            layerName,
            compType,
            SEntity.getLocalizedClassName(entity.getClass()) };

        // Category keys nest by class, then class and type, so every WrongLayer issue of one class
        // and type is filed under one subcategory.
        ProblemCategory main = getCategory("WrongLayer" + entity.getClass().toString());
        main.setName(MessageFormat.format(getString("WrongLayerCat"), messageArg));
        ProblemCategory sub = getCategory("WrongLayer" + entity.getClass().toString() + " "
            + compType);
        sub.setName(MessageFormat.format(getString("WrongLayerSubCat"), messageArg));
        main.addSubCategory(sub);

        // The problem key adds the layer name, so entities of one class, type and layer share a
        // key; postCheck tells these issues from NoLayers ones by the key prefix.
        Problem p = createProblem("WrongLayer" + entity.getClass().toString() + " "
            + compType + "_ " + layerName,
            IssueSeverity.MAJOR);
        p.setName(MessageFormat.format(getString("WrongLayerName"), messageArg));
        p.addEntity(entity);
        p.setGeneratedComment(MessageFormat.format(getString("WrongLayerDesc"), messageArg));
        sub.addIssue(p);
    }

    /**
     * Tells whether the given list has the type of the entity as allowed, or if the given list is null or blank (meaning all types are allowed).
     *
     * @param entity
     *            entity
     * @param list
     *            list of types
     * @return True if the list is null or blank or the type is allowed.
     */
    private boolean isTypeAllowed(SEntity entity, String list)
    {
        // Null and blank lists both mean every type is allowed; convertDataSourceSolution stores a
        // missing construction type as "" for that reason.
        if (list == null)
        {
            return true;
        }
        else if (list.trim().isEmpty())
        {
            return true;
        }
        else
        {
            return ConstraintUtils.isValueIncluded(list, entity.getType(true), false);
        }
    }

    /**
     * Finds the first group with the same class, layer and type by a linear scan, adding the
     * entity there or opening a new group; the groups feed getReportParameters.
     */
    private void groupEntity(SEntity entity, Layer layer)
    {
        // entityGroups must have been created by preCheck, otherwise this dereference fails.
        Enumeration enumeration = entityGroups.elements();

        String newType = entity.getType(true);
        boolean addToGroup = false;
        while (enumeration.hasMoreElements())
        {
            EntityLayerGroup group = (EntityLayerGroup) enumeration.nextElement();
            // Layers are compared with equals on the Layer objects, not by name.
            if (group.matches(entity.getClass(), layer, newType))
            {
                group.addEntity(entity);
                addToGroup = true;
                break;
            }
        }

        if (!addToGroup)
        {
            EntityLayerGroup group = new EntityLayerGroup(newType, entity, layer);
            entityGroups.add(group);
        }
    }

    /**
     * Files the entity under NoLayers categories keyed by class and by class plus type, with
     * severity NORMAL.
     */
    private void reportNoLayers(SEntity entity)
    {
        String compType = entity.getType(true);
        // The first argument is empty because no layer exists; postCheck later fills it with the
        // entity count.
        Object[] messageArg = new Object[] { "",
            compType,
            SEntity.getLocalizedClassName(entity.getClass()) };
        ProblemCategory main = getCategory("NoLayers" + entity.getClass().toString());
        // Unlike the other strings, the category name is formatted by getString with the arguments
        // passed directly.
        main.setName(getString("NoLayersCat", messageArg));
        ProblemCategory sub = getCategory("NoLayers" + entity.getClass().toString() + " "
            + compType);
        sub.setName(MessageFormat.format(getString("NoLayersSubCat"), messageArg));
        main.addSubCategory(sub);

        // The key carries no layer part, so all layerless entities of one class and type share a
        // key.
        Problem p = createProblem("NoLayers" + entity.getClass().toString() + " " + compType, IssueSeverity.NORMAL);
        p.setName(MessageFormat.format(getString("NoLayersName"), messageArg));
        p.addEntity(entity);
        p.setGeneratedComment(MessageFormat.format(getString("NoLayersDesc"), messageArg));
        sub.addIssue(p);
    }

    /**
     * Runs before the entity checks of a run; groups from an earlier run are discarded.
     */
    @Override
    public void preCheck()
    {
        if (entityGroups == null)
        {
            entityGroups = new Vector();
        }
        else
        {
            entityGroups.clear();
        }
        // Drops the cached report so the next getReportParameters builds it from this run's
        // groups.
        conPar = null;
    }

    /**
     * Rewrites each issue's description with the number of involved entities, taking class, type
     * and layer from one representative entity.
     */
    @Override
    public void postCheck()
    {
        // update issue descriptions with the number of involved entities
        Iterator iter = getCategories().iterator();
        while (iter.hasNext())
        {
            Category main = (Category) iter.next();
            Iterator iterProblems = main.getIssues().iterator();
            while (iterProblems.hasNext())
            {
                Problem p = (Problem) iterProblems.next();

                // Issues without involved entities keep the description check gave them.
                int size = p.getAllInvolvedEntities().size();
                if (size > 0)
                {
                    // A TreeSet orders the involved entities by their natural ordering, so the
                    // representative is the first in that order, not the first one added.
                    SEntity entity = (SEntity) new TreeSet(p.getAllInvolvedEntities()).toArray()[0];
                    String compClass = entity.getLocalizedClassName();
                    String compType = entity.getType(true);

                    // no layers
                    if (((String)p.getKey()).startsWith("NoLayers"))
                    {
                        // NoLayers descriptions get the count, localized class name and type, in
                        // that order.
                        Object[] messageArg = new Object[] { Integer.toString(size), compClass, compType };
                        p.setGeneratedComment(MessageFormat.format(getString("NoLayersDesc"), messageArg));
                    }
                    // wrong layers
                    else
                    {
                        // WrongLayer issues are created only for entities that had a layer in
                        // check, so the representative's layer is read again here for the
                        // description.
                        String layerName = ((Layer) IdentificationType.LAYER.getValue(entity)).getNameProperty().getStringValue();
                        Object[] messageArg = new Object[] { Integer.toString(size), compClass, compType, layerName };
                        p.setGeneratedComment(MessageFormat.format(getString("WrongLayerDesc"), messageArg));
                    }
                }
            }
        }
    }

    /**
     * Returns null unless the rule was checked, can be evaluated and has a target model; otherwise
     * it returns the cached single-table report.
     */
    @Override
    public ConstraintParameter[] getReportParameters()
    {

        if (!isChecked())
        {
            return null;
        }

        if (!isEvaluationPossible())
        {
            return null;
        }

        if (getTargetModel() == null)
        {
            return null;
        }

        // Create report parameters
        if (conPar == null)
        {
            // Vector.add(index, value) needs index <= size, so the four cells are added in column
            // order 0 to 3.
            int tableRowLength = 4;
            EntityLayerGroup[] array = (EntityLayerGroup[]) entityGroups
                .toArray(new EntityLayerGroup[entityGroups.size()]);
            EntityLayerGroupComparator comparator = new EntityLayerGroupComparator();
            // Sorting by layer name, then localized class name, then type groups report rows by
            // layer.
            Arrays.sort(array, comparator);

            EntityLayerGroup group = null;
            Vector vector = new Vector();
            for (int i = 0; i < array.length; i++)
            {
                Vector elGr = new Vector(tableRowLength);
                elGr.ensureCapacity(tableRowLength);

                group = array[i];
                // Example row: a group on layer L1 of walls of type T with three entities yields
                // [L1, localized wall name, T, 3].
                elGr.add(REPLAYERCOLUMN, group.getLayer().getNameProperty().getStringValue());
                elGr.add(REPCLASSCOLUMN, SEntity.getLocalizedClassName(group.getEntityClass2()));
                elGr.add(REPTYPECOLUMN, group.getType());
                elGr.add(REPCOUNTCOLUMN, Integer.valueOf(group.getCount()));

                vector.add(elGr);
            }

            // The four column names follow the REP*COLUMN constants in order.
            TableParameter param = new TableParameter(this, "layerReport",
                new String[] { "Layer",
                        "Component",
                        "Type",
                        "Count" });
            DefaultTableParameterModel model = param.getTableModel();
            model.setDataVector(vector);
            model.setColumnClass(LayerOfComponentFromAgreedListConstraint.REPCOUNTCOLUMN, Integer.class);

            // Cached until preCheck sets conPar back to null.
            conPar = new ConstraintParameter[1];
            conPar[0] = param;
        }

        return conPar;
    }

    /**
     * Replaces every row of the target with rows built from the source, whose columns are class
     * name, construction type and layer name.
     */
    @Override
    public void convertDataSourceSolution(DataSourceSolution source, TableParameter target)
    {
        DefaultTableParameterModel from = source.getTableModel();
        DefaultTableParameterModel to = target.getTableModel();
        // Existing rows are removed first, so the result holds only converted source rows.
        to.setRowCount(0);
        for (int i = 0; i < from.getRowCount(); ++i)
        {
            String compTypeName = (String)from.getValueAt(i, 0);
            String constructionType = (String)from.getValueAt(i, 1);
            String layerName = (String)from.getValueAt(i, 2);
            // Rows with a null or blank class name or layer name are dropped, as are class names
            // that BuildingIndustryDomains cannot resolve.
            if (compTypeName != null && !compTypeName.trim().isEmpty()
                && layerName != null && !layerName.trim().isEmpty())
            {
                Class compType = BuildingIndustryDomains.getClass(compTypeName);
                if (compType != null)
                {
                    // A missing construction type becomes "", which isTypeAllowed reads as
                    // allowing every type.
                    if (constructionType == null)
                    {
                        constructionType = "";
                    }
                    Vector row = new Vector();
                    row.add(0, compType);
                    row.add(1, constructionType);
                    row.add(2, layerName);
                    to.addRow(row);
                }
            }
        }
    }

    /**
     * The parameter IDs are the name IDs given to the two parameters when they are created.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        return Map.of("PARAM_ALLOWED_LAYERS", "LayerList",
            "PARAM_CHECK_SPACE_GROUPS", "checkSpaceGroups");
    }

    /**
     * Combo box model offering the layers of the model by name.
     */
    private static class LayerListModel extends AbstractComboBoxPanelModel
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected Class getInfoClass()
        {
            return Layer.class;
        }

        /**
         * The editor shows each layer by its name string.
         */
        @Override
        protected Object getInfoValue(Object value)
        {
            return ((Layer) value).getNameProperty().getStringValue();
        }
    }

    /**
     * Registered on the agreed list's panel; it enables the checkbox panel on any event and never
     * disables it.
     */
    private class SpaceGroupsEnablingListener implements ParameterChangedListener<ConstraintParameter>
    {
        @Override
        public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
        {
            cpCheckSpaceGroups.getSettingParameterPanel().setEnabled(true);
        }
    }

    /**
     * One report row: entities sharing a class, a Layer and a type, counted once each.
     */
    class EntityLayerGroup
    {
        transient String type;

        transient Class entityClass;

        transient Layer layer;

        /**
         * A HashSet, so adding the same entity twice does not raise the count.
         */
        transient HashSet entities;

        EntityLayerGroup(String type, SEntity entity, Layer layer)
        {
            this.type = type;
            this.entityClass = entity.getClass();
            this.layer = layer;
            entities = new HashSet();
            entities.add(entity);
        }

        /**
         * The group holds all entities of the same class and type which have the same layer.
         *
         * @return number of entities, which have the same layer and type
         */
        public int getCount()
        {
            return entities.size();
        }

        /**
         * @return layer of the group
         */
        public Layer getLayer()
        {
            return layer;
        }

        /**
         * @return class of the grouped entities
         */
        public Class getEntityClass2()
        {
            return entityClass;
        }

        /**
         * @return type of the grouped entities
         */
        public String getType()
        {
            return type;
        }

        /**
         * Adds an entity to the group.
         *
         * @param toBeAdded
         *            entity to add
         */
        public void addEntity(SEntity toBeAdded)
        {
            entities.add(toBeAdded);
        }

        /**
         * Checks if the entity belongs to the layer of the group.
         *
         * @param entityClass
         *            entity
         * @param layer
         *            layer
         * @param type
         *            type
         * @return True if elements within the group.
         */
        public boolean matches(Class entityClass, Layer layer, String type)
        {
            // The argument type is the receiver of equals, so a null type passed in would fail
            // here.
            return entityClass.equals(this.entityClass)
                && layer.equals(this.layer)
                && type.equals(this.type);
        }

    }

    /**
     * Used only to order report rows in getReportParameters.
     */
    class EntityLayerGroupComparator
        implements Comparator
    {
        /**
         * Orders groups by layer name, then by localized class name, then by type.
         *
         * @return a negative, zero or positive value; zero if either argument is not a group
         */
        @Override
        public int compare(Object o1, Object o2)
        {
            if (o1 instanceof EntityLayerGroup && o2 instanceof EntityLayerGroup)
            {
                EntityLayerGroup entGroup1 = (EntityLayerGroup) o1;
                EntityLayerGroup entGroup2 = (EntityLayerGroup) o2;
                String localizedClNam1 = SEntity.getLocalizedClassName(entGroup1.getEntityClass2());
                String localizedClNam2 = SEntity.getLocalizedClassName(entGroup2.getEntityClass2());
                String type1 = entGroup1.getType();
                String type2 = entGroup2.getType();
                String layerNam1 = entGroup1.getLayer().getNameProperty().getStringValue();
                String layerNam2 = entGroup2.getLayer().getNameProperty().getStringValue();
                // Layer names decide first; the localized class name and then the type break ties,
                // each compared with String.compareTo.
                if (layerNam1.equals(layerNam2))
                {
                    if (localizedClNam1.equals(localizedClNam2))
                    {
                        return type1.compareTo(type2);
                    }
                    else
                    {
                        return localizedClNam1.compareTo(localizedClNam2);
                    }
                }
                else
                {
                    return layerNam1.compareTo(layerNam2);
                }
            }
            return 0;
        }
    }
}
