/*
 * Implements a checking rule that finds components which agree on one property but differ in
 * another, either across the whole model or within each building storey. Each row of the
 * two-column table pairs a compared property with an identical property. preCheck empties the
 * shared list of SimilarityGroup objects. check runs once per entity and files every matching
 * other component into a group keyed by class, compared value, property and scope, and postCheck
 * turns each group holding two or more distinct identical-property values into problems.
 * readObject migrates older serialized forms into the current three parameters, and
 * initUiComponents wires the table's editors and renderers.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.CancelParametersSupport;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoubleIdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyComboBoxPanelCellEditor;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Component Similarity Constraint.
 */
@ExtensionInterface
public class ComponentSimilarityConstraint extends DefaultRule
{
    private static final long serialVersionUID = 8965409304765550473L;
    private static final String SIMILAR_IN = "similarIn";
    /**
     * Format marker read back by readObject. Streams lacking this field yield 0, which triggers
     * conversion of the oldest table layout, and that migration then sets the value to 1.
     */
    private int versionOnStream = 1;

    /**
     * Selects which components the rule checks. Its filter is also the first part of every
     * candidate filter built in check, and its component classes decide which properties the cell
     * editor offers.
     */
    protected FilterParameter cpFilterParameter =
        new FilterParameter (this, "cpFilterParameter");
    /**
     * Rows of [compared property, identical property]. Components with equal column 0 values but
     * differing column 1 values are reported, and rows whose column 1 is null are ignored by
     * check.
     */
    protected TableParameter cpComponentComparedIdenticalProperty =
        new TableParameter (this, "cpComponentComparedIdenticalProperty",
            new String [] {"ComparedProperty", "IdenticalProperty"});
    /**
     * Comparison scope holding "model" or "bs". It is assigned in the constructor and in
     * readObject rather than at the declaration.
     */
    protected EnumerationParameter similarIn;

    /**
     * Created only by createSettingsPanel. cancelCheck dereferences it, so it needs the settings
     * panel to have been created first.
     */
    private transient CancelParametersSupport cancelParameters = null;

    /**
     * Filled during a check run and read by postCheck. Because it is transient, it is null after
     * deserialization until preCheck creates it.
     */
    private transient Vector<SimilarityGroup> similarityGroups;

    public ComponentSimilarityConstraint ()
    {
        // Defaults the scope to whole-model comparison.
        similarIn = new EnumerationParameter (this, SIMILAR_IN, new Object [] {"model", "bs"});
        similarIn.getEnumValue ().setSelectedItem ("model");
    }

    /**
     * Reads each field by name so that older streams with other fields still load, and absent
     * fields come back as the given defaults (null or 0). After migration, every registered
     * control parameter is removed and the three current parameters are added again in a fixed
     * order, so old-format parameters do not remain in the list.
     */
    @SuppressWarnings ("unchecked")
    private void readObject (ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = ois.readFields ();
        ObjectStreamClass streamClass = fields.getObjectStreamClass ();
        similarIn = (EnumerationParameter)fields.get (SIMILAR_IN, null);
        versionOnStream = fields.get ("versionOnStream", 0);
        cpFilterParameter = (FilterParameter)fields.get ("cpFilterParameter", null);
        cpComponentComparedIdenticalProperty =
            (TableParameter)fields.get ("cpComponentComparedIdenticalProperty", null);

        // A null filter means the stream predates the filter parameter, and only then is the old
        // type-and-dimension table converted.
        if (cpFilterParameter == null)
        {
            cpFilterParameter = new FilterParameter (this, "cpFilterParameter");

            // getField returns null when the stream's class description has no such field, so
            // conversion runs only for streams that wrote it.
            if (streamClass.getField ("cpComponentTypesAndDim") != null)
            {
                TableParameter cpTypesAndDim =
                    (TableParameter)fields.get ("cpComponentTypesAndDim", null);
                final DefaultTableParameterModel oldTableModel =
                    cpTypesAndDim.getTableModel ();
                // Adjusts field names in columns 0 and 1 of the old table before any later step
                // reads them.
                ConstraintUtils.fixOldFieldNames (oldTableModel, 0, 1);

                // Version 0 streams hold raw field-name strings in column 1, which
                // convertOldTableModel replaces with property references.
                if (versionOnStream == 0)
                {
                    convertOldTableModel (cpTypesAndDim.getTableModel());
                }

                versionOnStream = 1;

                // Builds the new component filter from the old table's rows.
                cpFilterParameter.convertFilterValue (null, null, cpTypesAndDim, 0, -1, -1);

                if (cpComponentComparedIdenticalProperty == null)
                {
                    cpComponentComparedIdenticalProperty =
                        new TableParameter (this, "cpComponentComparedIdenticalProperty",
                            new String []{"ComparedProperty", "IdenticalProperty"});
                    final DefaultTableParameterModel newTableModel =
                        cpComponentComparedIdenticalProperty.
                            getTableModel ();

                    // Old streams may carry a similarWith choice, which decides the identification
                    // property placed in column 0 of every migrated row.
                    if (streamClass.getField ("similarWith") != null)
                    {
                        EnumerationParameter oldSimilarWith =
                            (EnumerationParameter)fields.get ("similarWith", null);

                        linkIdenticalProperties (oldTableModel, newTableModel,
                            oldSimilarWith.getEnumValue ().getSelectedItem ());
                        // The converted old parameters are unregistered so they no longer appear
                        // among the controls.
                        removeControlParameter (oldSimilarWith);
                    }
                }

                removeControlParameter (cpTypesAndDim);
            }
        }

        // Clears every registered parameter before re-registering the current three, so each
        // appears once and in this order.
        ConstraintParameter[] cp = getControlParameters();
        for (ConstraintParameter c : cp)
        {
            removeControlParameter (c);
        }
        addControlParameter (cpFilterParameter);
        addControlParameter (cpComponentComparedIdenticalProperty);
        addControlParameter (similarIn);
    }

    /**
     * Builds the compared/identical table from the old rows. Column 0 of every new row is one
     * identification reference chosen from the old similarWith value: "type" maps to MODEL, and
     * anything else, including null, maps to TYPE. Column 1 is the old row's column 1 value. A row
     * equal to one already added is dropped, because Vector equality compares element by element,
     * so old references A, B, A give two rows. The new data replaces any existing rows.
     */
    private void linkIdenticalProperties (DefaultTableParameterModel oldTableModel,
            DefaultTableParameterModel newTableModel, Object oldSimilarWithValue)
    {
        final IdentificationType type;
        if ("type".equals (oldSimilarWithValue))
        {
            type = IdentificationType.MODEL;
        }
        else
        {
            type = IdentificationType.TYPE;
        }
        final IdentificationPropertyReference idType = new IdentificationPropertyReference (type);

        final Vector<Vector> dataVector = new Vector<Vector> ();
        for (int row = 0; row < oldTableModel.getRowCount (); row++)
        {
            Object oldReference = oldTableModel.getValueAt (row, 1);
            Vector<Object> tableRow = new Vector<Object> ();
            tableRow.add (idType);
            tableRow.add (oldReference);
            if (!dataVector.contains (tableRow))
            {
                dataVector.add (tableRow);
            }
        }
        newTableModel.setDataVector (dataVector);
    }

    /**
     * Rewrites column 1 of each old row in place, from a field-name string to a property
     * reference. It first looks among the properties of the row's column 0 class for a
     * DoublePropertyReference whose field name matches. Failing that, bottomElevation and
     * topElevation map to relative elevation identification references, and any other name is
     * printed and left as a string. Headless mode is refused with an exception before any row is
     * touched.
     */
    private void convertOldTableModel (DefaultTableParameterModel oldTableModel)
    {
        if (Proxies.isHeadless())
        {
            throw new UnsupportedOperationException("Old table model is not supported in headless mode. The given cset is too old to be imported. Please import the cset in Renlerex and export it again.");
        }
        final Map<String, DoubleIdentificationPropertyReference> toleranceMap =
            new HashMap<String, DoubleIdentificationPropertyReference> ();
        for (int row = 0; row < oldTableModel.getRowCount (); row++)
        {
            final @SuppressWarnings ("rawtypes") Class identifier =
                (Class)oldTableModel.getValueAt (row, 0);
            final String oldReference = (String)oldTableModel.getValueAt (row, 1);
            // Find the property by field name
            final PropertyReference[] properties =
                FilteringPlugin.getInstance ().getPropertiesForClass (identifier);
            boolean found = false;
            for (int i = 0; i < properties.length; i++)
            {
                // Null entries are skipped, and the getClass equality test passes over subclasses
                // of DoublePropertyReference.
                if (properties[i] != null &&
                        properties[i].getClass ().equals (DoublePropertyReference.class))
                {
                    if (((DoublePropertyReference)properties[i]).
                            getFieldName ().equals (oldReference))
                    {
                        oldTableModel.setValueAt (properties[i], row, 1);
                        found = true;
                        break;
                    }
                }
            }
            if (!found && (oldTableModel.getValueAt (row, 1) instanceof String)) // fallback
            {
                IdentificationType type = null;
                if ("bottomElevation".equals (oldReference))
                {
                    type = IdentificationType.RELATIVE_BOTTOM_ELEVATION;
                }
                else if ("topElevation".equals (oldReference))
                {
                    type = IdentificationType.RELATIVE_TOP_ELEVATION;
                }
                else
                {
                    System.out.println ("cannot convert: " +
                        oldTableModel.getValueAt (row, 0) + " " + oldTableModel.getValueAt (row, 1));
                }
                if (type != null)
                {
                    DoubleIdentificationPropertyReference toleranceReference =
                        toleranceMap.get (oldReference);
                    if (toleranceReference == null)
                    {
                        toleranceReference = new DoubleIdentificationPropertyReference (type, 1);
                        toleranceMap.put (oldReference, toleranceReference);
                    }
                    oldTableModel.setValueAt (toleranceReference, row, 1);
                }
            }
        }
    }

    /**
    * A cell editor for the table parameters. Creates an instance of the base class
    * <CODE>PropertyComboBoxPanelCellEditor</CODE> overriding the
    * <CODE>getEntityClass()</CODE> method.
    *
    */
    private class PropertyComboBoxPanelCellEditorImpl extends PropertyComboBoxPanelCellEditor
    {
        private static final long serialVersionUID = 1L;

        /**
         * Offers properties of a concrete class only when the filter's component classes reduce to
         * exactly one distinct class. The HashSet drops repeats, so [A, A] yields A, while [A, B]
         * or an empty collection yields Entity.
         */
        @Override
        protected Class<? extends Entity> getEntityClass (JTable table, int rowIndex, int columnIndex)
        {
            final Collection<Class<? extends Entity>> pluralClasses =
                new HashSet<Class<? extends Entity>> (
                    cpFilterParameter.getComponentClasses ());
            if (pluralClasses.size () == 1)
            {
                return pluralClasses.iterator ().next ();
            }
            return Entity.class;
        }
    }

    /**
     * Sets both table columns to PropertyReference so the renderer and editor registered below for
     * that class handle every cell. It also replaces the table's settings panel with one whose
     * addRow seeds each new row.
     */
    @SuppressWarnings ("serial")
    @Override
    public void initUiComponents ()
    {
        JTable structuresTable = cpComponentComparedIdenticalProperty.getTable ();
        final DefaultTableParameterModel structuresTableModel =
            (DefaultTableParameterModel)structuresTable.getModel ();
        structuresTableModel.setColumnClass (0, PropertyReference.class);
        structuresTableModel.setColumnClass (1, PropertyReference.class);
        cpComponentComparedIdenticalProperty.
            setSettingParameterPanel (
                new TableParameterSettingPanel (
                    cpComponentComparedIdenticalProperty)
            {
                // New rows start as [MODEL identification, TYPE identification]. They are inserted
                // before the selected row, or appended when nothing is selected (selectedRow is
                // -1).
                @Override
                public void addRow()
                {
                    Vector<IdentificationPropertyReference> initialValues = new Vector<IdentificationPropertyReference> (1);
                    initialValues.add (new IdentificationPropertyReference (IdentificationType.MODEL));
                    initialValues.add (new IdentificationPropertyReference (IdentificationType.TYPE));

                    int selectedRow = getTable ().getSelectedRow ();
                    final DefaultTableParameterModel tableModel =
                        (DefaultTableParameterModel)getTable ().getModel ();
                    if (selectedRow != -1)
                    {
                        tableModel.insertRow (selectedRow, initialValues);
                    }
                    else
                    {
                        tableModel.addRow (initialValues);
                    }
                }
        });
        structuresTable.setDefaultRenderer (Class.class,
            ConstraintUtils.getDefaultClassTableCellRenderer ());
        // The plain renderer shows each PropertyReference through its toString text.
        structuresTable.setDefaultRenderer (PropertyReference.class, new DefaultTableCellRenderer ());
        JTable table = cpComponentComparedIdenticalProperty.getTable ();
        table.setDefaultEditor (
            PropertyReference.class,
            new PropertyComboBoxPanelCellEditorImpl ());
        table.setDefaultEditor (
            PropertyReference.class,
            new PropertyComboBoxPanelCellEditorImpl ());
        initEntityFilter();
    }

    /**
     * Also creates the cancel support used by cancelCheck, and each call replaces the previous
     * instance.
     */
    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        cancelParameters = new CancelParametersSupport (this);
        return new ComponentSimilarityConstraintSettingsPanel (this);
    }

    void cancelCheck()
    {
        cancelParameters.cancel ();
    }

    /**
     * Evaluation is possible exactly when the filter yields an empty irrelevance text.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        return getIrrelevantComment ().length () == 0;
    }

    @Override
    public EntityFilterInterface getEntityFilter ()
    {
        return cpFilterParameter.getFilter ();
    }

    @Override
    public String getIrrelevantComment()
    {
        return ConstraintUtils.getCommonIrrelevantComment (cpFilterParameter);
    }

    /**
     * Must run before check in each pass. It creates or empties the group list so groups from an
     * earlier run do not reach this run's report.
     */
    @Override
    public void preCheck()
    {
        if (similarityGroups == null)
        {
            similarityGroups = new Vector<SimilarityGroup>();
        }
        else
        {
            similarityGroups.clear();
        }
    }

    /**
     * Scans the target model's entities of the checked entity's class once per table row. A
     * candidate is grouped when it passes the rule filter, has the same compared value as the
     * entity, is not the entity itself, lies in the same scope and differs from the entity in the
     * identical property. Groups are found by compared value, property and scope, and inside a
     * group the candidate is stored under its own identical-property string.
     */
    @Override
    public void check (Entity entity)
    {
        final DefaultTableParameterModel tableModel =
            cpComponentComparedIdenticalProperty.getTableModel();
        final Entity relevantStoreyObject = getComparisonScope (entity);
        // Copied once into a list so that every table row iterates the same candidates without
        // asking the model again.
        final List<Entity> modelEntities = new ArrayList<> (Collections.list (
            getTargetModel ().getEntities (entity.getClass ())));
        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            Object dataO = tableModel.getValueAt (i, 1);

            // Rows without an identical property are skipped.
            if (dataO == null)
            {
                continue;
            }

            // get the property that is used for comparison.
            PropertyReference comparedProperty =
                (PropertyReference)tableModel.getValueAt (i, 0);
            final PropertyReference referencePropertyReference =
                (PropertyReference)dataO;
            final IdenticalPropertyFilter samePropertyFilter =
                new IdenticalPropertyFilter (comparedProperty, entity);
            // Starting from the rule's filter means candidates must also pass the components-to-check
            // filter. Each row starts a filter of its own, so it matches on its compared property alone.
            final AndFilter allFilter = new AndFilter ();
            allFilter.addFilter (getEntityFilter ());
            allFilter.addFilter (samePropertyFilter);
            for (Entity modelEntity : modelEntities)
            {
                if (allFilter.accept (modelEntity))
                {
                    // skip self-comparison
                    if (modelEntity == entity)
                    {
                        continue;
                    }
                    // Scopes are compared by identity. In model scope both sides return the target
                    // model, so nothing is skipped here.
                    if (relevantStoreyObject != getComparisonScope (modelEntity))
                    {
                        continue;
                    }
                    // Candidates with the same identical-property value as the entity show no
                    // difference and are left out.
                    if (new IdenticalPropertyFilter (referencePropertyReference, entity).accept (modelEntity))
                    {
                        continue;
                    }

                    // modelEntity is a part of similar component grouping
                    String comparedValue = comparedProperty.getStringValue (entity);
                    boolean found = false;

                    final String sameName = referencePropertyReference.getStringValue (modelEntity);

                    // An empty or missing compared value cannot key a group. A NO_TYPE problem is
                    // raised for the checked entity instead, in a category named after its class
                    // and the compared property.
                    if (comparedValue == null || comparedValue.isEmpty ()) //no value field on type
                    {
                        final String incompleteTypeCategoryName =
                            ((SEntity)entity).getLocalizedClassName () + "NO_TYPE";

                        Problem issue = createProblem (incompleteTypeCategoryName, IssueSeverity.NORMAL);
                        issue.setName (getString ("issueNameNoType",
                            new String []
                            {((SEntity)entity).getLocalizedClassName (),
                                comparedProperty.toString ()}));
                        issue.addEntity (entity);
                        issue.setGeneratedComment (getString ("issueCommentNoType",
                            new String []
                            {
                                ((SEntity)entity).getLocalizedClassName (),
                                comparedProperty.toString ()
                            }));
                        final ProblemCategory category = getCategory ("NO_TYPE");
                        category.addIssue (issue);
                        category.setName (getString ("catNameNoType",
                            new String []
                            {
                                ((SEntity)entity).getLocalizedClassName (),
                                comparedProperty.toString ()
                            }));

                        continue;
                    }
                    // Linear search in which the first matching group takes the candidate.
                    // Matching ignores case in the compared value, so "W1" and "w1" land in one
                    // group.
                    Enumeration<SimilarityGroup> enumeration = similarityGroups.elements();
                    while (enumeration.hasMoreElements ())
                    {
                        SimilarityGroup similarityGroup = enumeration.nextElement ();

                        if (similarityGroup.matches (modelEntity.getClass (), comparedValue,
                                referencePropertyReference, relevantStoreyObject))
                        {
                            similarityGroup.addEntity (modelEntity, sameName);
                            found = true;
                            break;
                        }
                    }

                    // When no group matches, a new group is created holding only this candidate.
                    if (!found)
                    {
                        SimilarityGroup group = new SimilarityGroup(modelEntity.getClass(), comparedValue,
                            referencePropertyReference, relevantStoreyObject, sameName, (SEntity)modelEntity);

                        similarityGroups.add (group);
                    }
                }
            }
        }
    }

    /**
     * Returns the object where comparison is done.
     *
     * <p>
     * If similar is searched in model scope, the model itself will be returned.
     * If similar is searched in building storey scope, the relevant building storey will be
     * returned.
     *
     * @param entity The component for which the relevant scope is searched for.
     * @return The model or building storey.
     */
    private Entity getComparisonScope (Entity entity)
    {
        if (similarIn.getEnumValue ().getSelectedItem ().equals ("model"))
        {
            return getTargetModel ();
        }

        // Any value other than "model" selects the entity's building storey as the scope.
        return ConstructionUtils.getStoreyObject ((SEntity)entity);
    }

    /**
     * Needs preCheck to have created the group list. Each group with at least two distinct
     * identical-property values gives one problem per value, and all of them go into one category
     * per group. For example, compared value "W1" with identical value "A" on two components and
     * "B" on one gives two problems, of 2 and 1 entities. A group with a single value has
     * components that all agree, so it is not reported.
     */
    @Override
    public void postCheck()
    {
        final Enumeration<SimilarityGroup> enumeration = similarityGroups.elements();
        while (enumeration.hasMoreElements ())
        {
            final SimilarityGroup similarityGroup = enumeration.nextElement ();
            if (similarityGroup.getValueCount() < 2)
            {
                continue;
            }

            String typeClassName = similarityGroup.getClassName();
            String comparedPropertyName = similarityGroup.getPropertyText();
            String comparedValueForCategoryName = similarityGroup.getComparedValue();
            // A non-empty compared value gets a ", " suffix that separates it from the storey and
            // property text in names.
            if (!comparedValueForCategoryName.isEmpty ())
            {
               comparedValueForCategoryName += ", ";
            }
            String storeyName = "";

            // The storey name enters names and texts only in storey scope, and stays empty in
            // model scope.
            if (similarIn.getEnumValue ().getSelectedItem ().equals ("bs"))
            {
                storeyName = similarityGroup.getStoreyName ();
            }

            final HashMap<String, HashSet<Entity>> entityMap =
                similarityGroup.getEntitiesByValue();

            final Iterator<String> iterator = entityMap.keySet().iterator();

            while (iterator.hasNext())
            {
                final String key = iterator.next ();
                final HashSet<Entity> currentSet = entityMap.get (key);

                // The problem name joins class, compared value, storey, property and identical
                // value, so each value in each group gets its own name. With class "Wall", value
                // "W1", no storey, property "Type" and key "A", it is "WallW1, TypeA".
                final Problem issue = createProblem (
                    typeClassName + comparedValueForCategoryName + storeyName +
                        comparedPropertyName + key,
                    IssueSeverity.NORMAL);
                final Iterator<Entity> iterator2 = currentSet.iterator ();
                while (iterator2.hasNext ())
                {
                    issue.addEntity (iterator2.next ());
                }

                // Arguments passed to the localized texts in this order: class, compared value
                // with separator, storey, property, entity count for this value, identical value.
                final String[] arguments = new String[] {
                    typeClassName, comparedValueForCategoryName, storeyName, comparedPropertyName,
                    String.valueOf (currentSet.size ()), key
                };

                issue.setName (
                    getString ("issueNameWithType",
                        arguments));
                issue.setGeneratedComment (getString ("issueCommentTypesIgnored", arguments));

                // The category name leaves out the key, so all problems from one group share one
                // category.
                final ProblemCategory category = getCategory (
                    typeClassName + comparedValueForCategoryName + storeyName + comparedPropertyName);
                category.addIssue (issue);

                if (similarIn.getEnumValue ().getSelectedItem ().equals ("bs"))
                {
                    category.setName (
                        getString ("catNameBS", arguments));
                }
                else
                {
                    category.setName (
                        getString ("catNameModel", arguments));
                }
            }
        }
    }

    @Override
    protected Class<? extends Entity> getCheckedClass ()
    {
        return SEntity.class;
    }

    /**
     * A group of components that share a compared value, keyed by their identical property values.
     */
    private static class SimilarityGroup
    {
        private final Class<? extends Entity> entityClass;
        private final String comparedValue;
        private final PropertyReference comparedProperty;
        private final Entity scopeEntity;
        /**
         * Maps each identical-property value to the components holding it. The number of keys
         * decides whether postCheck reports the group.
         */
        private final HashMap<String, HashSet<Entity>> entitiesByValue;

        /**
         * Stores the grouping key and adds the first component, so a group never starts empty.
         */
        private SimilarityGroup (Class<? extends Entity> entityClass, String comparedValue,
            PropertyReference comparedReference, Entity scopeEntity,
            String entityValue, SEntity entity)
        {
            this.entityClass = entityClass;
            this.comparedValue = comparedValue;
            this.comparedProperty = comparedReference;
            this.scopeEntity = scopeEntity;
            entitiesByValue = new HashMap<String, HashSet<Entity>>();
            addEntity (entity, entityValue);
        }

        /**
         * Checks whether the given class, compared value, property and scope belong to this group.
         */
        public boolean matches (Class<? extends Entity> entityClass, String comparedValue,
                PropertyReference comparedReference, Entity scopeEntity)
        {
            // The given class must be the group's class or a supertype of it, and the compared
            // value matches ignoring case, while property and scope use equals. this.comparedValue
            // is not null, because check creates groups only for non-empty compared values.
            return entityClass.isAssignableFrom (this.entityClass)
                && comparedValue.equalsIgnoreCase (this.comparedValue)
                && this.comparedProperty.equals (comparedReference)
                && this.scopeEntity.equals (scopeEntity);
        }

        /**
         * Creates the set for a value on first use. A null sameName is a valid HashMap key and
         * collects the components that have no value.
         */
        public void addEntity (Entity entity, final String sameName)
        {
            final HashSet<Entity> entities;
            if (entitiesByValue.containsKey (sameName))
            {
                entities = entitiesByValue.get (sameName);
            }
            else
            {
                entities = new HashSet<Entity>();
                entitiesByValue.put (sameName, entities);
            }
            entities.add (entity);
        }

        public int getValueCount ()
        {
            return entitiesByValue.size ();
        }

        public String getPropertyText ()
        {
            return comparedProperty.toString ();
        }

        public String getClassName()
        {
            return SEntity.getLocalizedClassName (entityClass);
        }

        public HashMap<String, HashSet<Entity>> getEntitiesByValue ()
        {
            return entitiesByValue;
        }

        public String getComparedValue()
        {
            return comparedValue;
        }

        /**
         * Returns the storey's display name, or "MODEL" when the scope is not a building storey.
         */
        public String getStoreyName ()
        {
            if (scopeEntity instanceof SBuildingStorey)
            {
                return ((SBuildingStorey)scopeEntity).getDisplayName ();
            }

            return "MODEL";
        }

    }

    /**
    * Compare properties.
    */
    private static class IdenticalPropertyFilter implements EntityFilterInterface
    {
        private static final long serialVersionUID = 1L;
        private final PropertyReference reference;
        private final Entity entity;
        private final Class<? extends Entity> clazz;
        /**
         * Records the runtime class of the reference entity for the class test in accept.
         */
        private IdenticalPropertyFilter (PropertyReference reference, Entity entity)
        {
            this.reference = reference;
            this.entity = entity;
            this.clazz = entity.getClass ();
        }

        /**
         * Accepts when neither entity has a value for the reference, whatever their classes.
         * Otherwise the runtime classes must be equal and both values must be present and equal,
         * case-sensitively. The stored entity's value is read again on every call.
         */
        @Override
        public boolean accept (Entity entity)
        {
            final String value = reference.getStringValue (this.entity);
            final String compareToValue = reference.getStringValue (entity);
            if (value == null && compareToValue == null)
            {
                return true;
            }

            if (!clazz.equals (entity.getClass ()))
            {
                return false;
            }
            else
            {
                if (value != null)
                {
                    if (compareToValue == null)
                    {
                        return false;
                    }
                }
                else if (compareToValue != null)
                {
                    return false;
                }
                return value.equals (compareToValue);
            }
        }
    }

    /**
     * Maps parameter template keys to parameter ids.
     *
     * @return The key to id map
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap ()
    {
        // Returns an unmodifiable map from template keys to the ids given to the three parameters.
        return Map.of (
            "PARAM_COMPONENTS_TO_CHECK", "cpFilterParameter",
            "PARAM_PROPERTIES_FOR_CHECKED_COMPONENTS", "cpComponentComparedIdenticalProperty",
            "PARAM_SIMILAR_IN", "similarIn");
    }

}
