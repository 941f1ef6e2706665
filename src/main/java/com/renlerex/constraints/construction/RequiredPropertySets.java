/*
 * Checks model components against a table of required property sets and properties. Each row gives
 * a component class, a set-name pattern, a property-name pattern, an existence key (optional,
 * mustHave or mustNotHave), a value condition and a visualization material. preCheck marks the
 * complete rows. check(Entity) then runs every applicable row whose class is the component's exact
 * class, or Entity. It reports missing sets, properties and values, and hands found values to the
 * row's condition, which reports wrong values. Conditions also convert to and from maps and data
 * source rows, readObject rebuilds the scope filter when the stream lacks one, and a tools panel
 * colors matching components.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.DateUtils;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.core.ui.DefaultModifiableTableModel;
import com.renlerex.saf.core.ui.SafDatePicker;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter.SpaceTypeFilter;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.MaterialSettingDialog;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ui.MaterialTableCellRenderer;
import com.renlerex.saf.plugins.selectionplugin.ui.ContainmentTree;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.schema.ruleset.parameter.special.RequiredPropertySetsRuleSpecialParameters;
import com.renlerex.schema.ruleset.parameter.special.RuleWithSpecialParameter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.InternationalFormatter;
import javax.vecmath.Color3f;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Check if components have certain property sets.
 */
@ExtensionInterface
public class RequiredPropertySets extends DefaultRule implements RuleWithSpecialParameter
{
	private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	private static final long serialVersionUID = -6455886664250272518L;

    /**
     * Column ids of the requirement table, in the order every positional getValueAt call here
     * relies on. Index 4 is VALUECONDITIONSSCOLUMN and index 5 is VISUALIZATIONCOLUMN. readObject
     * reapplies these ids after reshaping deserialized rows, so reordering them shifts what every
     * column index in the class reads.
     */
    private static final String[] COLUMN_IDS =
    {
    		"componentType",
    		"propertySetName",
    		"propertyName",
    		"valueExists",
    		"valueCondition",
    		"visualization"
    };

	/**
	 * Component scope filter returned by getEntityFilter. It limits the components collected for
	 * checking and the components counted by isEvaluationPossible.
	 */
	private FilterParameter rpFilter = new FilterParameter(this, "rpFilter");
	/**
	 * The requirement table. Cells are read by position only. Column 0 must hold a Class, columns
	 * 1 and 2 Strings, column 3 an existence key, column 4 a PropertyConditionInterface and column
	 * 5 a MaterialInfo or null.
	 */
	private TableParameter cpRequiredPropertySets =
		new TableParameter(this, "requiredPropertySets", COLUMN_IDS);
	protected static final int VALUECONDITIONSSCOLUMN = 4;
    protected static final int VISUALIZATIONCOLUMN = 5;

	/**
	 * One flag per table row, written by preCheck and indexed by row in check. preCheck must run
	 * after the last edit to the table and before check, so the array length equals the row count.
	 * It is transient, so it is null after deserialization until preCheck runs again.
	 */
	private transient boolean[] rowApplicable = null;
    /**
     * Length unit suffixes accepted in data source rows. NumericCondition.getTargetValue uses
     * exact, case-sensitive membership to choose the length format for parsing and to set the unit
     * class. An unlisted spelling such as "MM" falls through to the plain-number path.
     */
    private static final HashSet<String> LENGTH_UNITS =
    	new HashSet<String>(Arrays.asList("mm", "cm", "m", "ft", "'", "ft-", "'-", "in", "inch", "\""));
    /**
     * Area suffixes. The decimal-formatted number plus a space and the suffix is parsed by the
     * area format, and the condition's unit class becomes AreaUnitType.
     */
    private static final HashSet<String> AREA_UNITS =
    	new HashSet<String>(Arrays.asList("mm2", "cm2", "m2", "sq ft", "ft2", "'2", "sq in", "sq inch", "in2", "inch2", "\"2"));
    /**
     * Volume suffixes, including the liter and gallon spellings. Rows using any of them are parsed
     * by the volume format and get VolumeUnitType as unit class.
     */
    private static final HashSet<String> VOLUME_UNITS =
    	new HashSet<String>(Arrays.asList("mm3", "cm3", "m3", "cu ft", "ft3", "'3", "cu in", "cu inch", "in3", "inch3", "\"3", "l", "liters", "liter", "gal", "gallons", "gallon"));

    /**
     * Deserialization of a serializable class skips this constructor and the field initializers
     * above. That is why readObject sets rpFilter, the table and the data source requirement
     * itself.
     */
    public RequiredPropertySets()
    {
    	cpRequiredPropertySets.setDataSourceRequirement(DataSourceRequirements.REQUIRED_PROPERTYSETS);
    }

    /**
     * Broadest checked class. Narrowing to the table's classes happens in check, which compares
     * each component's exact class with the class of each row.
     */
    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
    	return SEntity.class;
    }

    /**
     * First gathers the default components. If a problem key starting with NO_PROPERTYSET already
     * exists, it also adds every component of each row's class from every SModel in the target
     * that passes the scope filter. Components are appended to the caller's collection, so rows
     * sharing a class may add the same component more than once if the collection is a list.
     */
    @Override
    protected void collectComponentsFromModelWithFilter(Collection<Entity> componentsToCheck)
    {
        super.collectComponentsFromModelWithFilter(componentsToCheck);
        // The early return keeps the default collection whenever no missing-property-set problem
        // has been recorded yet, for example before the first check.
        if (!getProblems().stream().anyMatch(
        		problem -> problem.getKey().toString().startsWith("NO_PROPERTYSET")))
        {
        	return;
        }
        EntityFilterInterface entityFilter = getEntityFilter();
        DefaultTableParameterModel model = cpRequiredPropertySets.getTableModel();
		for (SModel modelToCheck : getTargetModel().findAll(SModel.class))
		{
	        for (int i = 0; i < model.getRowCount(); ++i)
	        {
	        	// Column 0 holds the row's component class. findAll is given the scope filter and
	        	// the caller's collection and adds the matches into it.
	        	Class entityClass = (Class) model.getValueAt(i, 0);
				modelToCheck.findAll(entityClass, entityFilter, true, componentsToCheck);
			}
		}
    }

	/**
	 * Collects an accumulative Collection of all components that have caused problems with the
	 * selected {@link DecisionState} and {@link IssueSeverity}. Also adds the components contained
	 * in problematic buildings that lack the required property.
     * @param state exact state or {@code null} for anything but information
     * @param severity severity or {@code null} for any severity
	 * @return component collection
	 */
	@Override
	public Collection<Entity> getComponentsWithProblems(DecisionState state, IssueSeverity severity)
	{
		// A HashSet merges the default result with the contained components added below, because
		// one component can fail several rows or sit under several problematic buildings.
		Collection<Entity> componentsWithIssues =
				new HashSet<Entity>(super.getComponentsWithProblems(state, severity));
		DefaultTableParameterModel model = cpRequiredPropertySets.getTableModel();
		for (Iterator<Problem> i = getProblems().iterator(); i.hasNext();)
		{
			Problem problem = i.next();
			// A null severity accepts every problem. Otherwise only problems with the identical
			// severity are scanned, and a null state selects entities in any state but
			// INFORMATION.
			if (severity == null || severity == problem.getSeverity())
			{
				Collection<Entity> components;
				if (state != null)
				{
					components = problem.getEntitiesWithState(state);
				}
				else /* if anything but information*/
				{
					components = problem.getEntitiesWithoutState(DecisionState.INFORMATION);
				}
				for (Iterator<Entity> j = components.iterator(); j.hasNext();)
				{
					Entity entity = j.next();
					// Only SBuilding entries are expanded. Every SEntity related through
					// SContains, with the depth limit Integer.MAX_VALUE, is tested against each
					// row whose class equals its exact class.
					if (entity instanceof SBuilding)
					{
						for (SEntity containedSpace : entity.getRelated(SContains.class, true, SEntity.class,
								Integer.MAX_VALUE))
						{
							for (int row = 0; row < model.getRowCount(); row++)
							{
								Class<?> clazz = (Class<?>) model.getValueAt(row, 0);
								if (containedSpace.getClass().equals(clazz))
								{
									// The contained component is added when findProperty returns
									// null, meaning no set matching column 1 holds a property
									// matching column 2. The component is added only once even if
									// several rows fail.
									if (findProperty(
											containedSpace,
											(String) model.getValueAt(row, 1),
											(String) model.getValueAt(row, 2)
										) == null)
									{
										componentsWithIssues.add(containedSpace);
									}
								}
							}
						}
					}
				}
			}
		}

		return componentsWithIssues;
	}

    @Override
    public EntityFilterInterface getEntityFilter()
    {
    	// Shared by the base rule, collectComponentsFromModelWithFilter and isEvaluationPossible,
    	// so changing the filter changes all three scopes together.
    	return rpFilter.getFilter();
    }

    @Override
    public void initUiComponents()
    {
        // Default cells for a new row, in COLUMN_IDS order: space class, empty set and property
        // names, optional existence, a StringCondition whose pattern is "*", and no material.
        Object[] template =
        {
        	SSpace.class, "", "", "optional", new StringCondition(), null
        };
        ConstraintUtils.ComponentTableSettingsPanel panel = ConstraintUtils.setComponentTableParameterSettingsPanel(
        		cpRequiredPropertySets,
        		0/*component type column*/,
        		template,
        		false,
        		true);
		cpRequiredPropertySets.setSettingParameterPanel(panel);

		JTable table = cpRequiredPropertySets.getTable();
        DefaultTableParameterModel model =
        	(DefaultTableParameterModel) table.getModel();
		// JTable picks default editors and renderers by column class. Each setDefaultEditor and
		// setDefaultRenderer call below is keyed by the classes set here, so changing a column
		// class silently changes which editor and renderer that column gets.
		model.setColumnClass(0, Class.class);
		model.setColumnClass(1, PropertySet.class);
		model.setColumnClass(2, Property.class);
		model.setColumnClass(3, String.class);
		model.setColumnClass(VALUECONDITIONSSCOLUMN, EnumerationCondition.class);
		model.setColumnClass(VISUALIZATIONCOLUMN, MaterialInfo.class);

		ExistenceTableRenderer existenceRenderer = new ExistenceTableRenderer();
		ExistenceComboBoxRenderer existenceComboBoxRenderer = new ExistenceComboBoxRenderer();
		// The combo stores the raw existence keys. ExistenceComboBoxRenderer only changes the text
		// shown, so check still compares the stored strings "mustHave" and "mustNotHave".
		JComboBox comboBox = new JComboBox();
		comboBox.setRenderer(existenceComboBoxRenderer);
		comboBox.addItem("optional");
		comboBox.addItem("mustHave");
		comboBox.addItem("mustNotHave");

		DefaultCellEditor existenceEditor = new DefaultCellEditor(comboBox);
		// Double-clicks on the condition and material columns open dialogs through
		// TableDoubleClickHandler instead of in-place editing.
		table.addMouseListener(new TableDoubleClickHandler());

		// Editor that refuses every edit start. It is registered for the condition and material
		// columns so single clicks never put a text field over their objects.
		DefaultCellEditor valueCellEditor = new DefaultCellEditor(new JTextField()) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(EventObject anEvent)
			{
				return false;
			}
		};

		// Separate list models for set names and property names. Each PropertyListEditor sets its
		// model's class from column 0 of the edited row before the list is shown.
		PropertyListModel propertySetListModel = new PropertyListModel(PropertySet.class);
		PropertyListModel propertyListModel = new PropertyListModel(Property.class);
		table.setDefaultEditor(PropertySet.class, new PropertyListEditor(propertySetListModel, model, 0));
		table.setDefaultEditor(Property.class, new PropertyListEditor(propertyListModel, model, 0));
		table.setDefaultEditor(Class.class, ConstraintUtils.getDefaultClassTableCellEditor(true));
		table.setDefaultEditor(String.class, existenceEditor);

		table.setDefaultEditor(EnumerationCondition.class, valueCellEditor);
        table.setDefaultEditor(MaterialInfo.class, valueCellEditor);

        table.setDefaultRenderer(Class.class, ConstraintUtils.getDefaultClassTableCellRenderer());
        table.setDefaultRenderer(String.class, existenceRenderer);
        table.setDefaultRenderer(MaterialInfo.class, new MaterialTableCellRenderer());

        setIsCheckDecomposedParts(true);
    }

    /**
     * Reads fields by name, so streams with or without rpFilter and cpSpaceGroupsCheck both load.
     * Without rpFilter it builds filter branches from each row's class and column 1, reshapes the
     * rows to the current columns, replaces PropertyCondition cells and maps Entity rows to
     * SSpace. With rpFilter it keeps the stored filter. Both paths end by resetting the control
     * parameters.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = in.readFields();
        ObjectStreamClass fieldsProxy = fields.getObjectStreamClass();
        //cpSpaceGroupsCheck might be missing (EnumerationParameter) in some versions
        EnumerationParameter oldSpaceCheck = null;
        // GetField.get throws for a name the stream does not describe, so the field's existence is
        // checked on the stream class before reading it.
        if (fieldsProxy.getField("cpSpaceGroupsCheck") != null)
        {
        	oldSpaceCheck = (EnumerationParameter) fields.get("cpSpaceGroupsCheck", null);
		}
        cpRequiredPropertySets = (TableParameter) fields.get("cpRequiredPropertySets", null);
        ObjectStreamClass fs = fields.getObjectStreamClass();
        // Same guard for rpFilter. Its absence selects the branch that derives the scope filter
        // from the table rows.
        if (fs.getField("rpFilter") == null)
        {
        	// A fresh filter owned by this rule. spacesToConsider collects its branches, and they
        	// are assigned in one setValue call after all rows are scanned.
        	rpFilter = new FilterParameter(this, "rpFilter");
        	Vector<ClassAndPropertyFilter> spacesToConsider = new Vector<ClassAndPropertyFilter>(3);
            if ((cpRequiredPropertySets == null))
            {
            	// With no table in the stream, an empty table is created and rpFilter keeps its
            	// default value, because no branches are assigned.
            	cpRequiredPropertySets =
            		new TableParameter(this, "requiredPropertySets", COLUMN_IDS);
            }
            else
            {
            	/* Construct the component scope filter from the old table settings */
            	cpRequiredPropertySets.setRule(this);
                DefaultTableParameterModel model = cpRequiredPropertySets.getTableModel();
            	// Shared across all rows. After any space row has added its own branch, later
            	// space rows skip the plain SSpace branch in the fallback case below.
            	boolean hasSpaceWithoutFilter = false;
        	    for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++)
        	    {
        	    	// Column 1 holds either a SpaceTypeFilter or an object whose text is a type.
        	    	// Column 0 is kept only when it is a Class, otherwise componentType stays
        	    	// null.
        	    	Object object = model.getValueAt(rowIndex, 1);
        	    	Object o = model.getValueAt(rowIndex, 0);
        	    	Class componentType = null;
        	    	if (o instanceof Class)
        	    	{
        	    		componentType = (Class) o;
        	    	}
        	    	if (componentType == SSpace.class)
            	    {
        	    		// A SpaceTypeFilter becomes one MATCHES branch for each non-empty number,
        	    		// type and name. For example, number "1*", empty type and name "Office"
        	    		// give two branches: number MATCHES "1*" and name MATCHES "Office".
        	    		if (object instanceof SpaceTypeFilter)
        	    		{
        	    			SpaceTypeFilter spaceTypeFilter = (SpaceTypeFilter) object;
        	        		/* Create property filters for the number, type and name settings of the old space type filter */
                    		String spaceTypeNumber = spaceTypeFilter.getNumber();
                    		if(spaceTypeNumber != null && spaceTypeNumber.length()>0)
                    		{
                    			ClassAndPropertyFilter spaceNumberFilter = new ClassAndPropertyFilter();
                    			spaceNumberFilter.setClazz(componentType);
                    			spaceNumberFilter.setPropertyReference(new IdentificationPropertyReference(
                    					IdentificationType.NUMBER));
                    			spaceNumberFilter.setOperator(Operators.MATCHES);
                    			spaceNumberFilter.setTargetValue(spaceTypeNumber);
                    			spacesToConsider.add(spaceNumberFilter);
                    		}
                    		String type = spaceTypeFilter.getTargetType();
                    		if(type != null && type.length()>0)
                    		{
	                    		ClassAndPropertyFilter spaceTypeFilter2 = new ClassAndPropertyFilter();
	                    		spaceTypeFilter2.setClazz(SSpace.class);
	                    		spaceTypeFilter2.setPropertyReference(new IdentificationPropertyReference(
	                    				IdentificationType.TYPE));
	                    		spaceTypeFilter2.setOperator(Operators.MATCHES);
	                    		spaceTypeFilter2.setTargetValue(type);
	                    		spacesToConsider.add(spaceTypeFilter2);
                    		}
                    		String name = spaceTypeFilter.getName();
                    		if (name != null && name.length() > 0)
                    		{
	                    		ClassAndPropertyFilter spaceNameFilter = new ClassAndPropertyFilter();
	                    		spaceNameFilter.setClazz(componentType);
	                    		spaceNameFilter.setPropertyReference(new IdentificationPropertyReference(
	                    				IdentificationType.NAME));
	                    		spaceNameFilter.setOperator(Operators.MATCHES);
	                    		spaceNameFilter.setTargetValue(name);
	                    		spacesToConsider.add(spaceNameFilter);
                    		}
                    		// A class-only branch is added when number, type and name were all
                    		// null or empty.
                    		if ((spaceTypeNumber == null || spaceTypeNumber.length() == 0)
                    			&& (type == null || type.length() == 0)
                    			&& (name == null || name.length() == 0))
                    		{
                    			ClassAndPropertyFilter spaceFilter = new ClassAndPropertyFilter();
                    			spaceFilter.setClazz(componentType);
                    			spacesToConsider.add(spaceFilter);
                    		}
                    		hasSpaceWithoutFilter = true;
        	    		}
						else if (object != null)
						{
							// Any other non-null cell becomes a single space branch. It is
							// restricted to type MATCHES the cell's text only when that text is
							// non-empty.
							ClassAndPropertyFilter spaceTypeFilter = new ClassAndPropertyFilter();
	    	    			spaceTypeFilter.setClazz(componentType);
							if (object.toString().length() > 0)
	        	    		{
	        	    			spaceTypeFilter.setPropertyReference(new IdentificationPropertyReference(
	        	    					IdentificationType.TYPE));
	        	    			spaceTypeFilter.setOperator(Operators.MATCHES);
	        	    			spaceTypeFilter.setTargetValue(object.toString());
	        	    		}
	        	    		spacesToConsider.add(spaceTypeFilter);
	        	    		hasSpaceWithoutFilter = true;
						}
        	    		// The stored space-group choice counts only when that parameter exists and
        	    		// its editor component is enabled. Otherwise a plain class branch is
        	    		// added, but only if no space branch exists yet.
        	    		if (oldSpaceCheck != null && oldSpaceCheck.getSettingParameterPanel().getValueComponent().isEnabled())
            	    	{
                    		Object spaceGroupSetting = oldSpaceCheck.getEnumValue().getSelectedItem();
                    		// ALSO_SPACEGROUPS keeps every space, so only the class-only branch is
                    		// needed, and only when no earlier row made one.
                    		if ("ALSO_SPACEGROUPS".equals(spaceGroupSetting))
                    		{
                    			/* We want to get space groups also.
                    			 * Create here the component scope filter branch to get all, if not already existing */
                        		if (!hasSpaceWithoutFilter)
                        		{
                	    			ClassAndPropertyFilter spaceFilter = new ClassAndPropertyFilter();
                	    			spaceFilter.setClazz(componentType);
                	    			spacesToConsider.add(spaceFilter);
                        		}
                    		}
                    		else if ("NO_SPACE_GROUPS".equals(spaceGroupSetting))
                    		{
                    			/* We want no space groups
                    			 * Create here the component scope filter branch */
	                    		ClassAndPropertyFilter spaceGroupPropertyFilter = new ClassAndPropertyFilter();
                    			spaceGroupPropertyFilter.setClazz(componentType);
                    			spaceGroupPropertyFilter.setPropertyReference(
	                    				new IdentificationPropertyReference(
	                    						IdentificationType.SPACE_GROUP_TYPE));
                    			// Selects spaces whose space group type is undefined, added as an
                    			// extra branch of the space class.
                    			spaceGroupPropertyFilter.setOperator(Operators.IS_UNDEFINED);
                    			spacesToConsider.add(spaceGroupPropertyFilter);
                    		}
                    		else if ("ONLY_SPACEGROUPS".equals(spaceGroupSetting))
                    		{
	                    		// ONLY_SPACEGROUPS builds an exclude-state branch for spaces with
	                    		// undefined space group type. It is appended after the class-only
	                    		// branch, which is created first when missing.
	                    		ClassAndPropertyFilter onlyFilter = new ClassAndPropertyFilter();
                    			onlyFilter.setFilterState(ClassAndPropertyFilter.FilterState.exclude);
	                			onlyFilter.setClazz(componentType);
	                			onlyFilter.setPropertyReference(new IdentificationPropertyReference(
	                    					IdentificationType.SPACE_GROUP_TYPE));
	                			onlyFilter.setOperator(Operators.IS_UNDEFINED);
                    			if (!hasSpaceWithoutFilter)
                    			{
                    				/* Create here the component scope filter branch */
                    				ClassAndPropertyFilter spaceFilter = new ClassAndPropertyFilter();
                    				spaceFilter.setClazz(componentType);
                    				spacesToConsider.add(spaceFilter);
                    			}
                    			spacesToConsider.add(onlyFilter);
                    		}
            	    	}
            	    	else if (!hasSpaceWithoutFilter)
            	    	{
        	    			ClassAndPropertyFilter spaceFilter = new ClassAndPropertyFilter();
        	    			spaceFilter.setClazz(componentType);
        	    			spacesToConsider.add(spaceFilter);
                    		hasSpaceWithoutFilter = true;
            	    	}
        	    	}
            	    else
            	    {
                		// Rows of other classes give one branch each, restricted to type MATCHES
                		// the column 1 text when that text is non-empty. A null componentType is
                		// passed through as it is.
                		ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
                		filter.setClazz(componentType);
            	    	if (object != null && object.toString().length() > 0)
            	    	{
            	    		filter.setPropertyReference(new IdentificationPropertyReference(
            	    				IdentificationType.TYPE));
        	    			filter.setOperator(Operators.MATCHES);
            	    		filter.setTargetValue(object.toString());
            	    	}
            	    	spacesToConsider.add(filter);
        	    	}
        	    }
            	// Assigned once after the loop, so the branch order follows the table's row order.
            	rpFilter.setValue(spacesToConsider);
            	/* remove the old space type column */
                int columnCount = model.getColumnCount();
                // The row vectors are edited in place. When the model reports 7 or 6 columns,
                // column 1 is removed from every row, which is the cell read above as the space
                // type.
                if (columnCount == 7 || columnCount == 6)
                {
                	Vector vector = model.getDataVector();
                	for (int rowIndex = 0; rowIndex < vector.size(); rowIndex++)
                	{
                		Vector row = (Vector) vector.get(rowIndex);
                		row.remove(1);
                	}
                }
            	// When the model reports 5 columns, every row gets a null appended in the
            	// visualization position.
            	if (columnCount == 5)
            	{
                	Vector vector = model.getDataVector();
                	for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++)
                	{
                		Vector row = (Vector) vector.get(rowIndex);
                		row.add(null);
                	}
            	}
            	// Column ids are reset after the rows are reshaped so the names line up with
            	// COLUMN_IDS and with the index constants.
            	cpRequiredPropertySets.setColumnIDs(COLUMN_IDS);

            	for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++)
            	{
            		// Cells still holding the inner PropertyCondition type are replaced by the
            		// concrete condition it builds. A PropertyCondition with no type flag set
            		// yields null, leaving the cell empty.
            		Object condition =  model.getValueAt(rowIndex, VALUECONDITIONSSCOLUMN);
            		if (condition instanceof PropertyCondition)
            		{
            			model.setValueAt(((PropertyCondition) condition).createCondition(), rowIndex, VALUECONDITIONSSCOLUMN);
            		}
            		// replace Entity class with SSpace class
            		if (model.getValueAt(rowIndex, 0) == Entity.class)
            		{
            			// Rows typed with the plain Entity class are narrowed to SSpace on this
            			// path.
            			model.setValueAt(SSpace.class, rowIndex, 0);
            		}
            	}
            }
        }
        else
        {
        	// The stored filter is used as it is, and the table rows are left untouched.
        	rpFilter = (FilterParameter) fields.get("rpFilter", null);
        }

        /* In any case, update the control parameters */
    	ConstraintParameter[] oldParameters = getControlParameters();
    	// Every existing control parameter is removed and the two are re-added. The rule therefore
    	// exposes exactly the filter followed by the table, whatever the stream held.
    	for (int i = 0; i < oldParameters.length; i++)
    	{
    		removeControlParameter(oldParameters[i]);
    	}
    	addControlParameter(rpFilter);
    	addControlParameter(cpRequiredPropertySets);

    	// Repeated here because the constructor does not run during deserialization.
    	cpRequiredPropertySets.setDataSourceRequirement(DataSourceRequirements.REQUIRED_PROPERTYSETS);
    }

    protected TableParameter getTableParameter()
    {
    	return cpRequiredPropertySets;
    }

    @Override
    public Optional<Class<?>> getSpecialParameterType(String parameterTypeId)
    {
    	// Maps each of the four special parameter type ids to its condition class. An unknown id
    	// gives an empty Optional.
    	if (RequiredPropertySetsRuleSpecialParameters.BOOLEAN_CONDITION.getParameterTypeId().equals(parameterTypeId))
    	{
    		return Optional.of(BooleanCondition.class);
    	}
    	if (RequiredPropertySetsRuleSpecialParameters.ENUMERATION_CONDITION.getParameterTypeId().equals(parameterTypeId))
    	{
    		return Optional.of(EnumerationCondition.class);
    	}
    	if (RequiredPropertySetsRuleSpecialParameters.STRING_CONDITION.getParameterTypeId().equals(parameterTypeId))
    	{
    		return Optional.of(StringCondition.class);
    	}
    	if (RequiredPropertySetsRuleSpecialParameters.NUMERIC_CONDITION.getParameterTypeId().equals(parameterTypeId))
    	{
    		return Optional.of(NumericCondition.class);
    	}
    	return Optional.empty();
    }

    @Override
    public Map<String, Object> serializeToMap(String parameterTypeId, Object value)
    {
    	// Writes the keys deserializeFromMap reads back. ignoreChecking is written only when true,
    	// so a missing key means false. Values that are not conditions give an empty map.
    	Map<String, Object> map = new HashMap<String, Object>();
    	if (value instanceof AbstractPropertyCondition)
    	{
    		AbstractPropertyCondition condition = (AbstractPropertyCondition) value;
    		if (condition.ignoreChecking())
    		{
    			map.put("ignoreChecking", true);
    		}
    		if (value instanceof BooleanCondition)
    		{
    			map.put("value", ((BooleanCondition) value).getTargetValue());
    		}
    		else if (value instanceof EnumerationCondition)
    		{
    			map.put("value", ((EnumerationCondition) value).getEnumerationValues());
    		}
    		else if (value instanceof StringCondition)
    		{
    			map.put("value", ((StringCondition) value).getPattern());
    		}
    		else if (value instanceof NumericCondition)
    		{
    			// The numeric fields are copied as stored, including date targets kept in their
    			// UTC form. The field dividor goes under the key "divisor", which the map
    			// constructor reads back.
    			NumericCondition numericCondition = (NumericCondition) value;
    			map.put("unitType", numericCondition.unitType);
    			map.put("operator", numericCondition.operator);
    			map.put("targetValue", numericCondition.targetValue);
    			map.put("operator2", numericCondition.operator2);
    			map.put("targetValue2", numericCondition.targetValue2);
    			map.put("divisor", numericCondition.dividor);
    		}
    	}
    	return map;
    }

    @Override
    public Object deserializeFromMap(String parameterTypeId, Map<String, Object> map)
    {
    	// The condition kind comes from the parameter type id, not from the map contents. An
    	// unknown id returns null without looking at the map.
    	AbstractPropertyCondition condition = null;
    	if (RequiredPropertySetsRuleSpecialParameters.BOOLEAN_CONDITION.getParameterTypeId().equals(parameterTypeId))
    	{
    		condition = new BooleanCondition((Boolean) map.get("value"));
    	}
    	else if (RequiredPropertySetsRuleSpecialParameters.ENUMERATION_CONDITION.getParameterTypeId().equals(parameterTypeId))
    	{
    		// The stored value may be any Collection. It is copied into a Vector and then
    		// deduplicated and sorted by the constructor, so [b, a, b] becomes [a, b].
    		Collection<String> values = (Collection<String>) map.get("value");
    		Vector<String> enumerationValues = new Vector<String>(values);
    		condition = new EnumerationCondition(enumerationValues);
    	}
    	else if (RequiredPropertySetsRuleSpecialParameters.STRING_CONDITION.getParameterTypeId().equals(parameterTypeId))
    	{
    		condition = new StringCondition((String) map.get("value"));
    	}
    	else if (RequiredPropertySetsRuleSpecialParameters.NUMERIC_CONDITION.getParameterTypeId().equals(parameterTypeId))
    	{
    		condition = new NumericCondition(map);
    	}
    	// ignoreChecking is applied only when the key is present, which matches serializeToMap
    	// writing it only when true.
    	if (condition != null && map.get("ignoreChecking") != null)
    	{
    		condition.setIgnoreChecking((Boolean) map.get("ignoreChecking"));
    	}
    	return condition;
    }

    /*
     * Tools
     */

    /**************** ToolsProvider implementation ****************/

    @Override
    public boolean hasToolsPanel()
    {
    	// The panel is offered only for a target model that has been checked, has at least one
    	// problem category and has a result other than IRRELEVANT or CANCELED.
    	if (getTargetModel() == null)
    	{
    		return false;
    	}
    	if (!isChecked())
    	{
    		return false;
    	}
    	if (getCategories().isEmpty())
    	{
    		return false;
    	}
    	ConstraintResultsEnumeration result = getResult();
    	if (result == ConstraintResultsEnumeration.IRRELEVANT ||
    	    result == ConstraintResultsEnumeration.CANCELED)
    	{
    		return false;
    	}
    	return true;
    }

    @Override
    public ConstraintToolsPanel getToolsPanel()
    {
    	// Each call builds a new panel with its own table and tree.
    	return new RequiredPropertySetsToolsPanel();
    }

    /** Implementation of the ToolsPanel for this Constraint. */
    private final class RequiredPropertySetsToolsPanel
    extends ConstraintToolsPanel
    implements ListSelectionListener
    {
    	private static final long serialVersionUID = 1L;

    	/**
    	 * Both are created lazily by createTree and createTable. valueChanged goes through those
    	 * methods, so it always reuses these same instances.
    	 */
    	private ContainmentTree tree = null;
    	private JTable table = null;

    	private RequiredPropertySetsToolsPanel()
    	{
    		// The table is built first and its selection listener attached. The row-0 selection
    		// below then fires valueChanged, which builds or reuses the tree through createTree.
    		JScrollPane tableScrollPane = Ui.createScrollPane(createTable());
    		tableScrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    		JScrollPane treeScrollPane = new JScrollPane(createTree());
    		treeScrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    		setLayout(new BorderLayout());
    		add(tableScrollPane, BorderLayout.NORTH);
    		add(treeScrollPane, BorderLayout.CENTER);
    		// Selecting the first row right away visualizes the first requirement as soon as the
    		// panel opens.
    		if (table.getRowCount() > 0)
    		{
    			table.getSelectionModel().setSelectionInterval(0, 0);
    		}
    	}

    	private JTable createTable()
    	{
    		if (table == null)
    		{
    			// The read-only view model mirrors the live requirement table. This panel listens
    			// to its selection, so every row change drives valueChanged.
    			table = new SafTable(new ToolPanelTableModel());
    			table.setDefaultRenderer(MaterialInfo.class, new MaterialTableCellRenderer());
    			table.setPreferredScrollableViewportSize(new Dimension(200, 100));
    			table.getSelectionModel().addListSelectionListener(this);
    		}
    		return table;
    	}

    	private ContainmentTree createTree()
    	{
    		if (tree == null)
    		{
    			tree = new ContainmentTree(false, this);
    			tree.setPreferredScrollableViewportSize(new Dimension(200, 100));
    			// Fills the tree with all target-model components of each distinct class in column
    			// 0. Null and the plain Entity class are skipped. Without a target model the tree
    			// stays empty.
    			if (getTargetModel() != null)
    			{
    				HashSet<Class> classes = new HashSet<Class>();

    				int rowCount = cpRequiredPropertySets.getTable().getRowCount();
    				for (int i = 0; i < rowCount; i++)
    				{
    					classes.add((Class) cpRequiredPropertySets.getValueAt(i, 0));
    				}

    				HashSet<Entity> allComponents = new HashSet<Entity>(501);
    				for (Class clazz : classes)
    				{
    					if ((clazz != null) && (clazz != Entity.class))
    					{
    						HashSet<Entity> components = new HashSet<Entity>(101);
    						getTargetModel().findAll(clazz, components);
    						allComponents.addAll(components);
    					}
    				}

    				tree.setComponents(allComponents);
    			}
    		}
    		return tree;
    	}

    	@Override
    	public void valueChanged(ListSelectionEvent event)
    	{
    		// Intermediate events are ignored so visualization runs once per finished selection
    		// change.
    		if (event.getValueIsAdjusting())
    		{
    			return;
    		}
			// The whole scene and the footprint are hidden first, so only components matched by
			// the selected rows are shown afterwards.
			Java3dPlugin.getInstance().getSceneModel().setAllVisible(false);
			Java3dPlugin.getInstance().getSceneModel().getFootPrintNode().setVisible(false);
			ContainmentTree containmentTree = createTree();
			Collection<SEntity> nonNullComponents = containmentTree.getSelectedUserObjects(true);
			DefaultTableParameterModel model = cpRequiredPropertySets.getTableModel();
    		int[] rows = createTable().getSelectedRows();
    		for (int i = 0; i < rows.length; i++)
    		{
				int row = rows[i];
				Class<?> componentType = (Class<?>) model.getValueAt(row, 0);
				String propertySetName = (String) model.getValueAt(row, 1);
				String propertyName = (String) model.getValueAt(row, 2);
				PropertyConditionInterface condition =
					(PropertyConditionInterface) model.getValueAt(row, VALUECONDITIONSSCOLUMN);
				MaterialInfo materialInfo = (MaterialInfo) model.getValueAt(row, VISUALIZATIONCOLUMN);
				ArrayList<IComponent> componentToVisualize = new ArrayList<IComponent>(501);
				if (condition != null)
				{
					// Only tree-selected components of exactly the row's class are tested.
					// checkEntityProperty is the same method check uses, so it also records
					// NO_PROPERTYSET and NO_PROPERTY problems for components that lack them.
					for (SEntity entity : nonNullComponents)
					{
						if (entity.getClass() == componentType &&
							checkEntityProperty(entity, propertySetName, propertyName))
						{
							// getPropertyValue turns blank strings into null and unwraps
							// single-element collections before the condition sees the value.
							Object value = getPropertyValue(entity, propertySetName, propertyName);
							if (condition.accept(value, entity))
							{
								componentToVisualize.add(entity);
							}
						}
					}
				}
				if (!componentToVisualize.isEmpty())
				{
					ComponentVisualizationTask task = null;
					// A row material supplies the color and transparency. Without one, the task is
					// created with only the components.
					if (materialInfo != null)
					{
						Color3f color = new Color3f();
						materialInfo.getColor(color);
						task = new ComponentVisualizationTask(componentToVisualize, color);
						task.setTransparency(materialInfo.transparency);
					}
					else
					{
						task = new ComponentVisualizationTask(componentToVisualize);
					}
					VisualizationPlugin.getInstance().getVisualizer().visualize(task);
					Java3dPlugin.getInstance().getSceneModel().getFootPrintNode()
							.setVisible(componentToVisualize);
				}
			}
		}
	}

    /**
     * Read-only three-column view over the requirement table. Column 0 joins set and property
     * names with a dot, so set Common and property Width shows Common.Width and a null set shows
     * null.Width. Column 1 shows the condition, column 2 the material. The row count always
     * follows the live table.
     */
    private final class ToolPanelTableModel extends AbstractTableModel
    {
		private static final long serialVersionUID = 1L;

		/**
		 * Column headers are resolved once, when the model is constructed.
		 */
		private final String propertyColumnName =
			getString("requiredPropertySets.propertyName.COLUMN_NAME");
		private final String conditionColumnName =
			getString("requiredPropertySets.valueCondition.COLUMN_NAME");
		private final String visualizationColumnName =
			getString("requiredPropertySets.visualization.COLUMN_NAME");


		public ToolPanelTableModel()
		{
			super();
		}

		@Override
		public int getColumnCount()
		{
			return 3;
		}

		@Override
		public String getColumnName(int column)
		{
			String name = "";
			switch (column)
			{
			case 0:
				name = propertyColumnName;
				break;
			case 1:
				name = conditionColumnName;
				break;
			case 2:
				name = visualizationColumnName;
			}
			return name;
		}

        @Override
		public Class getColumnClass(int column)
        {
            // Column 2 reports MaterialInfo so the MaterialTableCellRenderer registered in
            // createTable draws it. The other columns use the Object renderer, which shows
            // toString, so the condition column displays each condition's toString text.
            Class columnClass = null;
            switch (column)
            {
            case 0:
                columnClass = Object.class;
                break;
            case 1:
                columnClass = Object.class;
                break;
            case 2:
                columnClass = MaterialInfo.class;
            }
            return columnClass;
        }

        @Override
		public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        @Override
		public Object getValueAt(int row, int column)
        {
            Object value = null;
            switch (column)
            {
            case 0:
            	Object componentType  = cpRequiredPropertySets.getValueAt(row, 1);
            	Object property  = cpRequiredPropertySets.getValueAt(row, 2);
            	value = componentType + "." + property;
            	break;
            case 1:
            	value  = cpRequiredPropertySets.getValueAt(row, VALUECONDITIONSSCOLUMN);
            	break;
            case 2:
				value  = cpRequiredPropertySets.getValueAt(row, VISUALIZATIONCOLUMN);
            	break;
            }
            return value;
        }

		@Override
		public int getRowCount()
		{
			return cpRequiredPropertySets.getTableModel().getRowCount();
		}
    }

    /**
     * Collects the distinct property names seen under one set name across components, for the
     * report tables. createCondition simply returns the set name, which getReportParameters and
     * PropertySetNameComparator use as the key.
     */
    private static final class PropertySetSummary
    {
    	String name;
    	HashSet propertyNames;

    	PropertySetSummary(PropertySet propertySet)
    	{
    		this.name = propertySet.getName();
    		propertyNames = new HashSet();
    		for (Iterator j = propertySet.getProperties(); j.hasNext();)
    		{
    			Property property = (Property) j.next();
    			propertyNames.add(property.getName());
    		}
    	}

    	public String createCondition()
    	{
    		return name;
    	}

    	public void addPropertyName(String propertyName)
    	{
    		propertyNames.add(propertyName);
    	}

    	/**
    	 * Returns a new array sorted in natural String order, so {Width, Area} becomes [Area,
    	 * Width], with uppercase letters ordered before lowercase.
    	 */
    	public String[] getComponent()
    	{
    		String[] array = (String[]) propertyNames.toArray(new String[propertyNames.size()]);
    		Arrays.sort(array);
    		return array;
    	}

    	/**
    	 * Merges names from another set with the same name. Duplicates are skipped, so the summary
    	 * holds the union of all names seen.
    	 */
    	public void addProperties(Iterator i)
    	{
    		while (i.hasNext())
    		{
    			Property property = (Property) i.next();
    			String name = property.getName();
    			if (!propertyNames.contains(name))
    			{
    				addPropertyName(name);
    			}
    		}
    	}
    }

    /**
     * PropertySetSummary comparator
     */
    private static final class PropertySetNameComparator implements Comparator {
    	@Override
    	public int compare(final Object o1, final Object o2)
    	{
    		// Orders summaries by set name. Any pair that is not two summaries compares as equal.
    		int value = 0;
    		if (o1 instanceof PropertySetSummary && o2 instanceof PropertySetSummary)
    		{
    			PropertySetSummary p1 = (PropertySetSummary) o1;
    			PropertySetSummary p2 = (PropertySetSummary) o2;
    			value = p1.createCondition().compareTo(p2.createCondition());
    		}
    		return value;
    	}
    }

    /**
     * ExistenceRenderer
     */
    private class ExistenceTableRenderer extends DefaultTableCellRenderer
    {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
    		// Only the displayed text changes to the localized label. The cell value stays the raw
    		// key.
    		if (value != null && value instanceof String)
    		{
		        String valueString = (String) value;
		    	value = getLocalizedExistsCondition(valueString);
    		}

	        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
    }
    
    
    /**
     * ExistenceRenderer for combo box
     */
    private class ExistenceComboBoxRenderer extends DefaultListCellRenderer
    {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
    		// Same translation for the entries of the existence combo box.
    		if (value != null && value instanceof String)
    		{
		        String valueString = (String) value;
		    	value = getLocalizedExistsCondition(valueString);
    		}

	        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
    }
    /**
     * PropertyListEditor for property columns
     */
    private static class PropertyListEditor extends ComboBoxPanelCellEditor
    {
		private static final long serialVersionUID = 1L;
		private final PropertyListModel listModel;
    	private final TableModel tableModel;
		private final int typeColumn;

		/**
		 * The model is handed to the base editor twice. It is both the list model and an
		 * ActionListener that rebuilds its contents.
		 */
		private PropertyListEditor(PropertyListModel listModel, TableModel tableModel, int componentTypeColumn)
		{
			super(listModel, listModel, true);
			this.listModel = listModel;
			this.tableModel = tableModel;
			this.typeColumn = componentTypeColumn;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The edited row's class is set before the editor appears, so a later rebuild lists
			// only properties of components of that row's class.
			listModel.clazz = (Class) tableModel.getValueAt(row, typeColumn);
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
    }

    /**
     * Sorted, duplicate-free name list rebuilt on every action event from all entities of the
     * current class in the current product model. propertyClass decides the content: PropertySet
     * collects set names, any other class collects leaf property names of that class.
     */
    private static class PropertyListModel extends AbstractListModel
    implements ActionListener
    {
   		private static final long serialVersionUID = 1L;
   		private final ArrayList values = new ArrayList();
   		private final HashSet valueSet = new HashSet();
   		private Class clazz = null;
   		private final Class<? extends Property> propertyClass;

   		private PropertyListModel(Class<? extends Property> propertyClass)
   		{
   			this.propertyClass = propertyClass;
   		}

   		@Override
   		public void actionPerformed(ActionEvent e)
   		{
   			// Removal is announced before the rebuild and addition after it, so listeners see the
   			// list emptied and then refilled. Each event is fired only for a non-empty index
   			// range.
   			int originalSize = getSize();
   			if (originalSize > 0)
   			{
   				values.clear();
   				valueSet.clear();
   				fireIntervalRemoved(this, 0, originalSize - 1);
   			}
   			Model model = ProductModelFactory.getInstance().getModel();
   			// With no product model or no class chosen, the list stays empty after the clear.
   			if (model != null && clazz != null)
   			{
   				for (Enumeration en = model.getEntities(clazz); en.hasMoreElements();)
   				{
   					Entity component = (Entity) en.nextElement();
   					for (Iterator j = component.getExtensionProperties(); j.hasNext();)
   					{
   						Object property = j.next();
   						if (property instanceof Property)
   						{
   							addProperty((Property) property);
   						}
   					}
   				}
   			}
   			int newSize = getSize();
   			if (newSize > 0)
   			{
   				// Only String names are added, so the natural sort orders them alphabetically.
   				Collections.sort(values);
   				fireIntervalAdded(this, 0, newSize - 1);
   			}

   		}

   		private void addProperty(Property property)
   		{
   			// Recursive. In set-name mode only PropertySet names become keys, and
   			// SMC_CLASSIFICATION sets return before their children are visited. In property mode
   			// only non-set properties of propertyClass become keys. In both modes every other
   			// PropertySet's children are visited, so nested sets contribute too.
   			String key = null ;
   			if (propertyClass == PropertySet.class)
   			{
   				if (property instanceof PropertySet)
   				{
   					key = property.getName();
					if ("SMC_CLASSIFICATION".equals(key))
					{
						// classification property sets are not listed
						return;
					}
   				}
   			}
   			else
   			{
   				if (!(property instanceof PropertySet)) //to filter other property sets
   				{
	   				if (propertyClass.isInstance(property))
	   				{
	   					key = property.getName();
	   				}
   				}
   			}
   			if (property instanceof PropertySet)
   			{
   				for (Iterator i = ((PropertySet) property).getProperties(); i.hasNext();)
   				{
   					addProperty((Property) i.next());
   				}
   			}
   			// valueSet gives quick duplicate checks, while values keeps the order used for sorting
   			// and index access.
   			if (key != null && !valueSet.contains(key))
   			{
   				valueSet.add(key);
   				values.add(key);
   			}
   		}

   		@Override
   		public int getSize()
   		{
   			return values.size();
   		}

   		@Override
   		public Object getElementAt(int index)
   		{
   			return values.get(index);
   		}
    }

    /**
     * Tests if the component has the required property set and property,
     * reporting a missing property set or property.
     * @param entity
     *            component to test
     * @param propertySetName
     *            required name of the property set
     * @param propertyName
     *            required name of the property
     * @return true if the property was found
     */
    private boolean checkEntityProperty(Entity entity, String propertySetName, String propertyName)
    {
        boolean allOk = false;
        ArrayList<PropertySet> propertySets = new ArrayList<PropertySet>(3);
        // The matching sets are gathered once here to decide whether a NO_PROPERTYSET problem is
        // reported. findProperty then gathers them again for the property lookup.
        collectMatchingPropertySets(entity, propertySetName, propertySets);
        if (propertySets.isEmpty())
        {
            // Component does not carry the required property set.
            reportNoPropertySet(entity.getClass(), propertySetName, entity);
        }
        else if (!propertyName.isEmpty())
        {
        	// An empty property name returns false even when a set exists, so check runs no value
        	// tests for set-only rows. A non-empty name that matches nothing in any matching set
        	// reports NO_PROPERTY. check only calls this for rows where preCheck found a non-null
        	// property name.
        	if (findProperty(entity, propertySetName, propertyName) != null)
        	{
        		allOk = true;
        	}
        	else
            {
        		reportNoProperty(entity.getClass(), propertySetName, propertyName, entity);
			}
		}
        return allOk;
    }

    private Object getPropertyValue(Entity entity, String propertySetName, String propertyName)
    {
    	// Normalizes the first matching property's value. A whitespace-only string becomes null
    	// and a one-element collection becomes its element, so "  " gives null and [5] gives 5. A
    	// missing property also gives null, which the existence tests treat as no value.
    	Object propertyValue = null;
    	Property property = findProperty(entity, propertySetName, propertyName);
    	if (property != null)
    	{
        	propertyValue = property.getValue();
        	if (propertyValue instanceof String && ((String) propertyValue).trim().length() == 0)
        	{
        		
        		propertyValue = null;
        	}
        	else if (propertyValue instanceof Collection && ((Collection) propertyValue).size() == 1)
        	{
        		propertyValue = ((Collection) propertyValue).iterator().next();
        	}
    	}
    	return propertyValue;
    }

    private Property findProperty(Entity entity, String propertySetName, String propertyName)
    {
        // Returns the first property whose name matches the pattern through
        // ConstraintUtils.isValueIncluded. Matching sets are scanned in the entity's
        // extension-property order, so later matches in other sets are ignored.
        ArrayList<PropertySet> propertySets = new ArrayList<PropertySet>(3);
        collectMatchingPropertySets(entity, propertySetName, propertySets);
        if (!propertySets.isEmpty())
        {
        	for (PropertySet propertySet : propertySets)
        	{
        		for (Iterator j = propertySet.getProperties(); j.hasNext();)
        		{
        			Property property = (Property) j.next();
        			if (ConstraintUtils.isValueIncluded(propertyName, property.getName(), false))
        			{
        				return property;
        			}
        		}
        	}
        }
        return null;
    }

    private void collectMatchingPropertySets(Entity entity, String propertySetName, ArrayList<PropertySet> targetSets)
    {
        // Appends every top-level PropertySet among the entity's extension properties whose name
        // matches the pattern. Nested sets are not searched, and the caller's list is not cleared
        // first.
        for (Iterator i = entity.getExtensionProperties(); i.hasNext();)
        {
            Property property = (Property) i.next();
            if (property instanceof PropertySet)
            {
            	String name = property.getName();
            	PropertySet propertySet = (PropertySet) property;
				if (ConstraintUtils.isValueIncluded(propertySetName, name, false))
                {
					targetSets.add(propertySet);
                }
            }
        }
    }

    private void reportNoValue(
    	Entity entity,
    	String propertySetName,
    	String propertyName)
    {
        // Value of given property is missing from component
    	String className = SEntity.getLocalizedClassName(entity.getClass());
        Problem problem =
        	createProblem(
        		"NO_VALUE" + className + propertySetName + propertyName,
        		IssueSeverity.NORMAL);
        Object[] args = { className, propertySetName, propertyName };
        problem.setName(getString("issueNoValueName", args));
        problem.addEntity(entity);
        problem.setGeneratedComment(getString("issueNoValueComment", args));

        ProblemCategory category = getCategory("NO_PROPERTY_VALUE");
        ProblemCategory subCategory = getSubCategory("NO_PROPERTY_VALUE" + className, category);
        subCategory.addIssue(problem);
        subCategory.setName(getString("categoryComponents", args));
        category.setName(getString("categoryMissingValues"));
    }

    private void reportForbiddenValue(
        Entity entity,
        String propertySetName,
        String propertyName)
    {
        // Component has a value for a property that must not have one
    	String className = SEntity.getLocalizedClassName(entity.getClass());
        Problem problem =
            createProblem(
                "FORBIDDEN_VALUE" + className + propertySetName + propertyName,
                IssueSeverity.NORMAL);
        Object[] args = { className, propertySetName, propertyName };
        problem.setName(getString("issueHasValueName", args));
        problem.addEntity(entity);
        problem.setGeneratedComment(getString("issueHasValueComment", args));

        ProblemCategory category = getCategory("FORBIDDEN_VALUE");
        ProblemCategory subCategory = getSubCategory("FORBIDDEN_VALUE" + className, category);
        subCategory.addIssue(problem);
        subCategory.setName(getString("categoryComponents", args));
        category.setName(getString("categoryHasValues"));
    }

    /**
     * Creates a new problem related to some component not having the required property set.
     * @param componentType class of the component
     * @param propertySetName Name of the required property set
     * @param entity the component, or {@code null} if none is present in the model
     */
    private void reportNoPropertySet (
    	Class<?> componentType,
    	String propertySetName,
    	Entity entity)
    {
    	String className = SEntity.getLocalizedClassName(componentType);
    	// A null entity raises the severity to MAJOR. The flag is also part of the key, so the
    	// present and absent cases become separate problems. collectComponentsFromModelWithFilter
    	// looks for keys starting with NO_PROPERTYSET.
    	boolean notPresentInModel = entity == null;
        Problem problem =
            createProblem(
                "NO_PROPERTYSET" + className + propertySetName + notPresentInModel,
                IssueSeverity.NORMAL);
        if (notPresentInModel)
        {
            problem.setSeverity(IssueSeverity.MAJOR);
        }
        Object[] args = { className, propertySetName };
        problem.setName(getString("issueNoPropertySetName", args));
        problem.addEntity(entity);
        problem.setGeneratedComment(getString("issueNoPropertySetComment", args));

        ProblemCategory category = getCategory("NO_PROPERTY_SETS");
        ProblemCategory subCategory = getSubCategory("NO_PROPERTY_SETS" + className, category);
        subCategory.addIssue(problem);
        subCategory.setName(getString("categoryComponents", args));
        category.setName(getString("categoryMissingPropertySets"));
    }

    private void reportNoProperty (
            Class<?> componentType,
            String propertySetName,
            String propertyName,
            Entity entity)
    {
    	String className = SEntity.getLocalizedClassName(componentType);
        // Same handling as reportNoPropertySet, with the property name added to both the key and
        // the message arguments.
        boolean notPresentInModel = entity == null;
        Problem problem =
            createProblem(
                "NO_PROPERTY" + className + propertySetName + propertyName + notPresentInModel,
                IssueSeverity.NORMAL);
        if (notPresentInModel)
        {
            problem.setSeverity(IssueSeverity.MAJOR);
        }
        Object[] args = { className, propertySetName, propertyName };
        problem.setName(getString("issueNoPropertyName", args));
        problem.addEntity(entity);
        problem.setGeneratedComment(getString("issueNoPropertyComment", args));

        ProblemCategory category = getCategory("NO_PROPERTIES");
        ProblemCategory subCategory = getSubCategory("NO_PROPERTIES" + className, category);
        subCategory.addIssue(problem);
        subCategory.setName(getString("categoryComponents", args));
        category.setName(getString("categoryMissingProperties"));
    }


    /**
     * Converts a value existence text into the existence key.
     *
     * @param condition existence text
     * @return existence key (optional, mustHave or mustNotHave)
     */
    private static String getExistenceKey(String condition)
    {
    	if (condition == null)
    	{
    		return "optional";
    	}
    	// The checks run in order and ignore case. Exactly "true" gives mustHave, a "false" prefix
    	// gives mustNotHave, and "must not" is tested before "must", so "Must not exist" gives
    	// mustNotHave. Any other text is optional.
    	if ("true".equalsIgnoreCase(condition))
    	{
    		return "mustHave";
    	}
        String truthValueString = condition;
        if (truthValueString.toLowerCase().startsWith("false"))
        {
            return "mustNotHave";
        }
        else if (truthValueString.toLowerCase().startsWith("must not"))
        {
            return "mustNotHave";
        }
        else if (truthValueString.toLowerCase().startsWith("must"))
        {
            return "mustHave";
        }
        else
        {
            return "optional";
        }
    }

    @Override
    public void convertDataSourceSolution(DataSourceSolution solution, TableParameter parameter)
    {
    	// Clears the target table, then converts each solution row from 14 fixed-position columns
    	// into the six requirement columns. The column order read here must match the data source
    	// layout exactly.
    	DefaultTableParameterModel solutionModel = solution.getTableModel();
    	DefaultTableParameterModel model = parameter.getTableModel();
    	model.setRowCount(0);
    	for (int i = 0; i < solutionModel.getRowCount(); i++)
    	{
    		int col = 0;
    		String componentType = (String) solutionModel.getValueAt(i, col++);
    		String propertySetName = (String) solutionModel.getValueAt(i, col++);
    		String propertyNames = (String) solutionModel.getValueAt(i, col++);
    		String valueExists = (String) solutionModel.getValueAt(i, col++);
    		String valueTypeName = (String) solutionModel.getValueAt(i, col++);
    		MaterialInfo visualization = (MaterialInfo) solutionModel.getValueAt(i, col++);
    		Boolean ignoreChecking = (Boolean) solutionModel.getValueAt(i, col++);
    		String textValue = (String) solutionModel.getValueAt(i, col++);
    		String unitType = (String) solutionModel.getValueAt(i, col++);
			String operator1 = (String) solutionModel.getValueAt(i, col++);
			Number targetValue1 = (Number) solutionModel.getValueAt(i, col++);
			String operator2 = (String) solutionModel.getValueAt(i, col++);
			Number targetValue2 = (Number) solutionModel.getValueAt(i, col++);
			String divisor = (String) solutionModel.getValueAt(i, col++);

    		// An unknown class name falls back to Entity only when it equals Entity's localized
    		// class name, ignoring case and surrounding spaces. check then applies such a row to
    		// every component.
    		Class<?> classByName = BuildingIndustryDomains.getClass(componentType);
			if (classByName == null && componentType != null && componentType.trim().equalsIgnoreCase(SEntity.getLocalizedClassName(Entity.class)))
			{
				classByName = Entity.class;
			}
			// Rows without a usable class or with a blank set name are dropped rather than stored
			// as invalid rows.
			if (classByName == null || propertySetName == null ||
				propertySetName.trim().length() == 0)
    		{
    			// Ignore invalid component name or property set name.
    			continue;
    		}
    		// A null property name becomes empty, which makes the row check only whether the set
    		// is present.
    		if (propertyNames == null)
    		{
    			propertyNames = "";
    		}
    		String truthValue = getExistenceKey(valueExists);

			PropertyConditionInterface condition = createPropertyCondition(valueTypeName, ignoreChecking, textValue, unitType, operator1, targetValue1, operator2, targetValue2, divisor);
    		Vector row = new Vector();
    		row.add(classByName);
    		row.add(propertySetName);
    		row.add(propertyNames);
    		row.add(truthValue);
    		row.add(condition);
    		row.add(visualization);
    		model.addRow(row);
    	}
    }

	private PropertyConditionInterface createPropertyCondition(String valueTypeName, Boolean ignoreChecking, String textValue, String unitType, String operator1, Number targetValue1, String operator2, Number targetValue2, String divisor)
	{
		PropertyConditionInterface condition = null;
    	// The value type name is matched, ignoring case, against an English keyword or its
    	// localized resource text. Date rows ignore the unit, text and divisor and build a
    	// DateFormat NumericCondition. Any other name, including null, becomes an
    	// EnumerationCondition over that text split at semicolons.
    	if ("Date".equalsIgnoreCase(valueTypeName) || getString("dateValueType").equalsIgnoreCase(valueTypeName))
    	{
			condition = new NumericCondition(DateFormat.class, operator1, targetValue1, operator2, targetValue2);
    	}
		else if ("Numeric".equalsIgnoreCase(valueTypeName) || getString("numericValueType").equalsIgnoreCase(valueTypeName))
		{
			condition = new NumericCondition(unitType, operator1, targetValue1, operator2, targetValue2, divisor);
		}
		else if ("Boolean".equalsIgnoreCase(valueTypeName) || getString("booleanValueType").equalsIgnoreCase(valueTypeName))
		{
			condition = new BooleanCondition(textValue);
		}
		else if ("Text".equalsIgnoreCase(valueTypeName) || getString("stringValueType").equalsIgnoreCase(valueTypeName))
		{
			condition = new StringCondition(textValue);
		}
		else if ("Enumeration".equalsIgnoreCase(valueTypeName) || getString("enumerationValueType").equalsIgnoreCase(valueTypeName))
		{
			condition = new EnumerationCondition(textValue);
		}
		else
		{
    		/* keep the old values as enumeration */
    		condition = new EnumerationCondition(valueTypeName);
		}
		// Only Boolean.TRUE switches checking off, so a null cell keeps the condition active.
		condition.setIgnoreChecking(Boolean.TRUE.equals(ignoreChecking));
    	return condition;
	}

    @Override
    public ConstraintParameter[] getReportParameters()
    {
    	// Builds one two-column report table for each distinct class in column 0. Classes are
    	// sorted by name, set names are sorted, and property names are sorted within each set.
    	// Returns null without a target model.
    	if (getTargetModel() == null)
    	{
    		return null;
    	}
    	HashSet<Class> classes = new HashSet<Class>();
    	DefaultTableParameterModel model = cpRequiredPropertySets.getTableModel();
    	int rowCount = model.getRowCount();
    	for (int i = 0; i < rowCount; i++)
    	{
    		Object componentType = model.getValueAt(i, 0);
    		if (componentType != null)
    		{
    			classes.add((Class) componentType);
    		}
    	}
    	Class<?>[] sortedClasses = classes.toArray(new Class<?>[classes.size()]);
    	Arrays.sort(sortedClasses, SEntity.getClassNameComparor());
    	ConstraintParameter[] parameters = new ConstraintParameter[sortedClasses.length];
    	for (int i = 0; i < sortedClasses.length; i++)
    	{
    		HashSet<PropertySetSummary> summaries = new HashSet<PropertySetSummary>();
    		for (Enumeration en = getTargetModel().getEntities(sortedClasses[i]); en.hasMoreElements();)
    		{
    			Entity component = (Entity) en.nextElement();
    			for (Iterator j = component.getExtensionProperties(); j.hasNext();)
    			{
    				Object property = j.next();
    				if (property instanceof PropertySet)
    				{
    					PropertySet propertySet = (PropertySet) property;
    					boolean isNew = true;
    					String name = propertySet.getName();
    					// Linear search by set name. PropertySetSummary does not override equals,
    					// so the HashSet alone would never merge two sets with the same name.
    					for (PropertySetSummary summary : summaries)
    					{
    						if (summary.createCondition().equals(name))
    						{
    							isNew = false;
    							summary.addProperties(propertySet.getProperties());
    							break;
    						}
    					}
    					if (isNew)
    					{
    						summaries.add(new PropertySetSummary(propertySet));
    					}
    				}
    			}
    		}
    		TableParameter parameter = new TableParameter(this, "reportTable",
    				new String[] { "PropertySet", "propertyName" });
    		Object[] args = { SEntity.getLocalizedClassName(sortedClasses[i]) };
    		// The display name is tagged with the language code "en" while its text comes from the
    		// localized resource.
    		parameter.setDisplayName(new LocalizedString("en", getString("reportTable.NAME", args)));
    		DefaultTableParameterModel reportModel = parameter.getTableModel();
    		PropertySetSummary[] sortedSummaries = summaries.toArray(new PropertySetSummary[summaries.size()]);
    		Arrays.sort(sortedSummaries, new PropertySetNameComparator());
    		for (int j = 0; j < sortedSummaries.length; j++)
    		{
    			// the property set name is shown only on its first row
    			String propertySetName = sortedSummaries[j].name;
    			String[] propertyNames = sortedSummaries[j].getComponent();
    			for (int k = 0; k < propertyNames.length; k++)
    			{
    				Vector row = new Vector(2);
    				row.add(propertySetName);
    				row.add(propertyNames[k]);
    				reportModel.addRow(row);
    				propertySetName = "";
    			}
    		}
    		removeControlParameter(parameter);
    		parameters[i] = parameter;
    	}
    	return parameters;
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
    	// Template keys map to the parameter names given at construction. Renaming either
    	// parameter requires updating this map.
    	return Map.of("PARAM_CHECKED_COMPONENTS", "rpFilter", "PARAM_PROPERTYSETS", "requiredPropertySets");
    }

    @Override
    public String getIrrelevantComment()
    {
    	// The scope filter's comment takes priority over the table's. The generic text names both
    	// parameters when neither has a comment.
    	String generalComment = ConstraintUtils.getCommonIrrelevantComment(rpFilter);
    	if (generalComment.length() > 0)
    	{
    		return generalComment;
    	}
    	generalComment = ConstraintUtils.getCommonIrrelevantComment(cpRequiredPropertySets);
    	if (generalComment.length() > 0)
    	{
    		return generalComment;
    	}
    	return getString(
    		"irrelevantNothingToCheck",
    		rpFilter.getName(),
    		cpRequiredPropertySets.getName());
    }

	private boolean hasIrrelevantComment()
	{
		// Only the scope filter counts here, unlike getIrrelevantComment, which also consults the
		// table.
		return ConstraintUtils.getCommonIrrelevantComment(rpFilter).length() > 0;
	}

	private boolean isConditionTableEmpty()
	{
		return ConstraintUtils.isEmpty(cpRequiredPropertySets);
	}

	/**
     * Checks if there are any components of the listed types fulfilling the filter conditions.
     */
    @Override
	public boolean isEvaluationPossible()
	{
		if (hasIrrelevantComment() || isConditionTableEmpty())
		{
			return false;
		}
		if (getTargetModel() != null)
		{
			DefaultTableParameterModel tableModel = cpRequiredPropertySets.getTableModel();
			// Returns true at the first row whose class has at least one component in the target
			// model that passes the scope filter. Without a target model the answer is false.
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				Class componentType = (Class) tableModel.getValueAt(i, 0);
				if (getTargetModel().getComponentCount(componentType, getEntityFilter(), true) > 0)
				{
					return true; /* there is at least one component in the model that might be visible later on */
				}
			}
		}
		return false;
	}

    /**
     * Performs preprocessing. Called only when target model is set and user has
     * changed settings.
     */
    @Override
    public void preCheck()
    {
    	DefaultTableParameterModel model = cpRequiredPropertySets.getTableModel();
    	int rowCount = model.getRowCount();
    	rowApplicable = new boolean[rowCount];
    	for (int i = 0; i < rowCount; i++)
    	{
    		Class<?> clazz = (Class<?>) model.getValueAt(i, 0);
    		String propertySetName = (String) model.getValueAt(i, 1);
    		String propertyName = (String) model.getValueAt(i, 2);
    		// A row applies only when it has a class, non-null set and property names, and a set
    		// name that is not blank. (SSpace, " ", "Area") is skipped, while (SSpace, "Common",
    		// "") is kept and checks only for the set.
    		rowApplicable[i] = isRowValid(clazz, propertySetName, propertyName);
    	}
    }

    /**
     * Performs the check for a single component.
     * @param component
     *            the component to check
     */
    @Override
    public void check(Entity component)
    {
    	DefaultTableParameterModel model = cpRequiredPropertySets.getTableModel();
    	int rowCount = model.getRowCount();
		// Rows run in table order and report independently, so one component can raise problems
		// from several rows.
		for (int i = 0; i < rowCount; i++)
		{
    		String propertySetName = (String) model.getValueAt(i, 1);
    		String propertyName = (String) model.getValueAt(i, 2);
    		Class<?> componentType = (Class<?>) model.getValueAt(i, 0);
    		if (rowApplicable[i])
    		{
    			if (componentType != null)
    			{
    				// The class must match exactly, so a row for a superclass does not cover its
    				// subclasses. Only a row typed Entity applies to every component.
    				if (componentType == component.getClass() || componentType == Entity.class)
    				{
    					String valueExists = (String) model.getValueAt(i, 3);
    					// checkEntityProperty reports missing sets and properties itself and
    					// returns true only when a named property is found. The value tests below
    					// therefore run only for found properties.
    					if (checkEntityProperty(component, propertySetName, propertyName))
    					{
        					Object propertyValue = getPropertyValue(component, propertySetName, propertyName);

        					if ("mustHave".equals(valueExists) && propertyValue == null)
        					{
        						// Value of the property should exist, but it doesn't: flag a problem.
        						reportNoValue(
        							component,
        							propertySetName,
        							propertyName);
        					}
        					else if ("mustNotHave".equals(valueExists) && propertyValue != null)
        					{
        						// Value of the property should NOT exist, but it does: flag a problem.
        						reportForbiddenValue(
        							component,
        							propertySetName,
        							propertyName);
        					}

        					PropertyConditionInterface condition =
        						(PropertyConditionInterface) model.getValueAt(i, VALUECONDITIONSSCOLUMN);
        					// A condition runs only on a non-null normalized value when it is not
        					// marked ignoreChecking. A missing value is left to the existence
        					// test, so an optional row with no value reports nothing.
        					if (propertyValue != null && condition != null &&
        						!condition.ignoreChecking())
        					{
        						condition.check(this, component, valueExists,
        							propertySetName, propertyName, propertyValue);
        					}
    					}
    				}
    			}
    		}
		}
    }

    private boolean isRowValid(
		Class<?> componentType,
		String propertySetName,
		String propertyName)
    {
		// Column 2 may be empty but not null, and the set name must contain a non-space character.
		return
			componentType != null &&
			propertySetName != null &&
			propertyName != null &&
			!propertySetName.trim().isEmpty();
	}

    /**
     * Returns localized value of given value existence condition
     *
     * @param condition condition term to localize (optional, mustHave or mustNotHave)
     * @return localized condition
     */
    protected String getLocalizedExistsCondition(String condition)
    {
    	// Matches when the argument is a prefix of a key, trying optional, mustHave and
    	// mustNotHave in that order. "must" therefore gets the mustHave label, and mustNotHave is
    	// reached only by prefixes such as "mustN". Unmatched text is shown as given.
    	if ("optional".startsWith(condition))
    	{
    		return getString("optional");
    	}
    	if ("mustHave".startsWith(condition))
    	{
    		return getString("mustExists");
    	}
    	if ("mustNotHave".startsWith(condition))
    	{
    		return getString("mustNotExists");
    	}
    	return condition;
    }

    private final class TableDoubleClickHandler extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent event)
        {
            // tables generated from a data source solution are not edited here
            if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2
            		&& cpRequiredPropertySets.getDataSourceSolution() == null)
            {
                // The selected cell of the settings panel's own table chooses the dialog. Row and
                // column are those of that table's current selection.
                JTable table = ((TableParameterSettingPanel) cpRequiredPropertySets.getSettingParameterPanel()).getTable();
                int column = table.getSelectedColumn();
                int row = table.getSelectedRow();

                if (column == VALUECONDITIONSSCOLUMN)
                {
					PropertyConditionInterface condition =
						(PropertyConditionInterface) cpRequiredPropertySets.getValueAt(row, column);
                	// The dialog edits the condition for this row. The cell update fires after
                	// setVisible returns so the table repaints the new value.
                	ValueConditionDialog dialog =
                		new ValueConditionDialog(condition, RequiredPropertySets.this, row);
                	Ui.centerInContainer(dialog, table);
            		dialog.setVisible(true);
            		((DefaultTableModel)table.getModel()).fireTableCellUpdated(row, column);
                }
                else if (column == VISUALIZATIONCOLUMN)
                {
                	MaterialInfo materialInfo = (MaterialInfo) cpRequiredPropertySets.getValueAt(row, column);
                	if(materialInfo == null)
                	{
                		// A null cell starts the dialog from the default material so there is
                		// always something to edit.
                		materialInfo = MaterialInfo.DEFAULT_MATERIAL;
                	}
                	MaterialSettingDialog dialog = Java3dPlugin.getInstance().getMaterialSettingDialog();
                	dialog.setMaterialInfo(materialInfo);
                	dialog.setVisible(true);
                	// The shared material dialog changes the cell only on OK. Any other button
                	// leaves the row untouched.
                	if (dialog.getButton() == MaterialSettingDialog.OK_BUTTON)
                	{
                		MaterialInfo newValue = dialog.getMaterialInfo();
                		cpRequiredPropertySets.getTableModel().setValueAt(newValue, row, column);
                	}
                }
            }
        }
    }

    /**
     * Interface for all property condition editor components.
     */
	interface ConditionEditor
	{
		/**
		 * Returns the editing widget. createCondition builds a new condition from the widget state
		 * rather than changing the condition that was edited.
		 */
		JComponent getComponent();

		PropertyConditionInterface createCondition();
	}

    /**
     * Interface for all property condition components.
     */
	interface PropertyConditionInterface extends Serializable
	{
		/** True if this condition should be ignored. */
		boolean ignoreChecking();

		void setIgnoreChecking(boolean ignoreChecking);

		/**
		 * A pure test used by the tools panel and by AbstractPropertyCondition.check. Neither
		 * accept nor getEditor records problems.
		 */
		boolean accept(Object propertyValue, Entity entity);

		ConditionEditor getEditor();

		/**
		 * Reports a problem through the given rule when the value fails, reusing that rule's
		 * problem and category methods.
		 */
		void check(RequiredPropertySets ps, Entity component, String existsCondition,
        		String propertySetName, String propertyName, Object propertyValue);
	}

	// Property condition implementations

	private class PropertyCondition implements Serializable
	{
		private static final long serialVersionUID = 7424793638077602728L;

		/**
		 * Type flags read from a stream. createCondition tests them in the order enumeration,
		 * string, boolean, numeric, so the first set flag wins.
		 */
		private boolean isEnumeration;
		private boolean isString;
		private boolean isBoolean;
		private boolean isNumeric;
		private Vector enumerationValues;

		public PropertyConditionInterface createCondition()
		{
        	// Called from readObject to replace these cells with the concrete condition classes.
        	// Returns null when no flag is set.
        	if (isEnumeration)
        	{
        		return new EnumerationCondition(enumerationValues);
        	}
        	else if (isString)
        	{
        		return new StringCondition();
        	}
        	else if (isBoolean)
        	{
        		return new BooleanCondition();
        	}
        	else if (isNumeric)
        	{
        		return new NumericCondition();
        	}
        	return null;
		}

		@Override
		public String toString()
		{
        	// Without the enumeration or numeric flag the string label is shown, even for the
        	// boolean flag.
        	if (isEnumeration)
        	{
    			return getString("enumerationValueType");
        	}
        	else if (isNumeric)
        	{
        		return getString("numericValueType");
        	}
        	else /*if (isString)*/
        	{
        		return getString("stringValueType");
        	}
		}
	}

	/** Base class for property condition implementations. */
	public static abstract class AbstractPropertyCondition
	implements PropertyConditionInterface
	{
		private static final long serialVersionUID = 4138257195351743433L;

		/** True if this condition ignores checking. */
		protected boolean ignoreChecking = false;

		@Override
		public boolean ignoreChecking()
		{
			return this.ignoreChecking;
		}

		@Override
		public void setIgnoreChecking(boolean ignoreChecking)
		{
			this.ignoreChecking = ignoreChecking;
		}

		/** Property value to be used in the final component filtering */
		protected Object getResultPropertyValue(Entity entity, Object value)
		{
			// Identity by default. NumericCondition overrides this to divide by area or volume,
			// and check uses the result for the problem text and sort key.
			return value;
		}

		@Override
		public void check(
			RequiredPropertySets ps,
			Entity component,
			String existsCondition,
    		String propertySetName, String propertyName, Object propertyValue)
		{
			// Reports only when accept fails. The key includes the formatted value, so wrong
			// values 3 and 4 for the same property give two separate problems. The condition's
			// toString is the fifth message argument.
			if (!accept(propertyValue, component))
			{
				Object value = getResultPropertyValue(component, propertyValue);
    			String resultClassName = SEntity.getLocalizedClassName(component.getClass());
    			String valueName = formatValue(value); 
	            Problem problem =
	                ps.createProblem(
	                    "WRONG_VALUE" + resultClassName + propertySetName + propertyName + valueName,
	                    IssueSeverity.NORMAL);
	            Object[] args =
	            	{ resultClassName, propertySetName, propertyName, valueName, toString() };
	            problem.setName(ps.getString("issueWrongTypeValueName", args));
	            /* value may not be a Comparable, in this case the String generated from the value
	             * is appropriate */
	            if (value instanceof Comparable)
	            {
	            	problem.setSorterKey((Comparable) value);
	            }
	            problem.addEntity(component);
	            problem.setGeneratedComment(ps.getString("issueWrongTypeValueComment", args));

	            ProblemCategory category = ps.getCategory("WRONG_VALUE");
	            ProblemCategory subCategory =
	                ps.getSubCategory("WRONG_VALUE" + resultClassName, category);
	            subCategory.addIssue(problem);
	            subCategory.setName(ps.getString("categoryComponents", args));
	            category.setName(ps.getString("categoryWrongTypeValues"));
			}
		}

	    String getResourceString(String resName)
	    {
	    	// Reads the rule's resource bundle by class, so static condition classes resolve their
	    	// texts without a rule instance.
	    	return Constraint.getResourceBundle(RequiredPropertySets.class).getString(resName);
	    }

	    /**
	     * Value of property for generating problems
	     */
	    public String formatValue(Object value)
		{
			// null gives an empty string, so a wrong-value key for a null value ends with the
			// property name.
			return (value != null) ? value.toString() : "";
		}
	}

	/** Numeric condition implementation. */
	public final static class NumericCondition extends AbstractPropertyCondition
	{
		private static final long serialVersionUID = 2985923745788211205L;

		/**
		 * A comparison counts only when both its operator and its target are set. Date targets are
		 * stored in UTC form by the setters and converted back by the getters, so logic outside
		 * serialization must use the accessors.
		 */
		private OperatorInterface operator = null;
		private Double targetValue = null;
		private OperatorInterface operator2 = null;
		private Double targetValue2 = null;
		/**
		 * LengthUnitType, AreaUnitType, VolumeUnitType, DateFormat for dates, or null for a plain
		 * decimal. It selects the display and parse format and whether targets get the UTC shift.
		 */
		private Class<?> unitType = null;
		private Class<?> dividor = null; // the value is divided by the component's area or volume
		/**
		 * Created lazily by getEditor and not serialized, so it is rebuilt after loading.
		 */
		private transient ConditionEditor editor = null;

		/**
		 * Choices for the unit combo. The leading null is the no-unit option, which getUnitName
		 * renders as a blank.
		 */
		private final static Object[] UNIT_TYPES = new Object[] {
			null,
			LengthUnitType.class,
			AreaUnitType.class,
			VolumeUnitType.class,
		};

		/**
		 * The leading null lets the user switch a comparison off. updateEnabled then disables the
		 * matching value field.
		 */
		private final static Object[] OPERATORS = new Object[] {
			null,
			Operators.EQUALS,
			Operators.GREATER,
			Operators.SMALLER,
			Operators.AT_LEAST,
			Operators.AT_MOST,
		};

		/**
		 * A null divisor means the value is compared as read.
		 */
		private final static Object[] DIVIDORS = new Object[] {
			null,
			AreaUnitType.class,
			VolumeUnitType.class,
		};

		public NumericCondition()
		{
			super();
		}

		private NumericCondition(Map<String, Object> paramSet)
		{
			// Fields are copied from the map with no UTC shift, which matches serializeToMap
			// writing the raw fields. Missing keys leave fields null.
			this.unitType = (Class<?>) paramSet.get("unitType");
			this.operator = (OperatorInterface) paramSet.get("operator");
			this.targetValue = toDouble(paramSet.get("targetValue"));
			this.operator2 = (OperatorInterface) paramSet.get("operator2");
			this.targetValue2 = toDouble(paramSet.get("targetValue2"));
			this.dividor = (Class<?>) paramSet.get("divisor");
		}

		public NumericCondition(Class<?> unitType)
		{
			super();
			this.unitType = unitType;
		}

		public NumericCondition(
			String unitType,
        	String operator,
        	Number targetValue,
			String operator2,
			Number targetValue2,
			String dividor)
		{
			super();
			// Constructor for data source rows. unitType is still null here, so isDate is false
			// and the targets are stored unshifted. Parsing a target also sets unitType from the
			// suffix.
			this.operator = parseOperator(operator);
			if (targetValue != null)
			{
				setTargetValue1(getTargetValue(unitType, targetValue));
			}
			if (targetValue2 != null )
			{
				setTargetValue2(getTargetValue(unitType, targetValue2));
			}
            this.operator2 = parseOperator(operator2);
            // The divisor name goes through parseUnitType, so a missing name becomes
            // LengthUnitType, which getResultPropertyValue treats as no division.
            this.dividor = parseUnitType(dividor);
		}

		public NumericCondition(
			Class<DateFormat> unitType,
        	String operator,
        	Number targetValue,
			String operator2,
			Number targetValue2)
		{
			super();
			// unitType is set first so the setters see isDate as true and store both targets in
			// UTC form.
			this.unitType = unitType;
			this.operator = parseOperator(operator);
			this.operator2 = parseOperator(operator2);
			setTargetValue1(targetValue != null ? Double.valueOf(targetValue.doubleValue()) : null);
			setTargetValue2(targetValue2 != null ? Double.valueOf(targetValue2.doubleValue()) : null);
		}

		public Double getTargetValue(String unitType, Number number)
		{
			// Formats the number with the decimal format, appends a space and the suffix, and
			// parses that text with the matching unit format. For example, 2.5 with "m" is parsed
			// from the text "2.5 m" by the length format. Unknown suffixes, including null, return
			// the raw number. A parse failure is logged and null is returned, so that target stays
			// unset.
			Double result = null;
			UnitSettingPlugin plugin = UnitSettingPlugin.getInstance();
			String text = plugin.getDecimalFormat().format(number.doubleValue()) + " " + (unitType != null ? unitType : "");
			try
			{
				if (LENGTH_UNITS.contains(unitType))
				{
					result = plugin.getLengthFormat().parse(text);
					this.unitType = LengthUnitType.class;
				}
				else if (AREA_UNITS.contains(unitType))
				{
					result = plugin.getAreaFormat().parse(text);
					this.unitType = AreaUnitType.class;
				}
				else if (VOLUME_UNITS.contains(unitType))
				{
					result = plugin.getVolumeFormat().parse(text);
					this.unitType = VolumeUnitType.class;
				}
				else
				{
					/* use pure number */
					result = number.doubleValue();
				}
			}
			catch (Exception e1)
			{
				LOGGER.error("Error parsing {}", text, e1);
			}
			return result;
		}

		private Class<?> parseUnitType(String unitType)
		{
			// Compares against the localized unit names, ignoring case. Anything else, including
			// null, falls back to LengthUnitType.
			Class<?> unitClass = LengthUnitType.class;
			if (getResourceString("NumericCondition.LENGTH_UNIT_NAME").equalsIgnoreCase(unitType))
			{
				unitClass = LengthUnitType.class;
			}
			else if (getResourceString("NumericCondition.AREA_UNIT_NAME").equalsIgnoreCase(unitType))
			{
				unitClass = AreaUnitType.class;
			}
			else if (getResourceString("NumericCondition.VOLUME_UNIT_NAME").equalsIgnoreCase(unitType))
			{
				unitClass = VolumeUnitType.class;
			}
			else if (getResourceString("NumericCondition.DATE_UNIT_NAME").equalsIgnoreCase(unitType))
			{
				unitClass = DateFormat.class;
			}
			return unitClass;
		}

       private OperatorInterface parseOperator(String operator)
		{
			// Order matters. The two-character operators and the escaped characters are tested
			// before single < and >, so ">=" is not read as GREATER. "eq" anywhere, or a lone "=",
			// gives EQUALS, so "equal" gives EQUALS while "==" gives null.
			OperatorInterface operatorInterface = null;
			if (operator != null)
			{
				operator = operator.trim();
				if (operator.contains(">=") || operator.contains("\u2265"))
				{
					operatorInterface = Operators.AT_LEAST;
				}
				else if (operator.contains("<=") || operator.contains("\u2264"))
				{
					operatorInterface = Operators.AT_MOST;
				}
				else if (operator.contains("<"))
				{
					operatorInterface = Operators.SMALLER;
				}
				else if (operator.contains(">"))
				{
					operatorInterface = Operators.GREATER;
				}
				else if (operator.contains("eq") || "=".equals(operator))
				{
					operatorInterface = Operators.EQUALS;
				}
			}
			return operatorInterface;
		}

       private static Double toDouble(Object value)
       {
    	   // A Date becomes its epoch milliseconds and other numbers their double value. Anything
    	   // else, including null or a String, gives null.
    	   if (value instanceof Double)
    	   {
    		   return (Double) value;
    	   }
    	   else if (value instanceof Number)
    	   {
    		   return Double.valueOf(((Number) value).doubleValue());
    	   }
    	   else if (value instanceof Date)
    	   {
    		   return Double.valueOf(((Date) value).getTime());
    	   }
    	   return null;
       }

       private boolean isOrCombination()
       {
    	   // Decides whether the two comparisons are joined with OR. OR applies to the same
    	   // operator twice, any EQUALS, a first operator of SMALLER or AT_MOST, or a second of
    	   // GREATER or AT_LEAST. X > 10 with X < 20 gives false, an AND range, while X < 10 with
    	   // X > 20 gives true.
    	   boolean orCombination = false;
    	   if (operator == null || operator2 == null)
    	   {
    		   return false; /* one of the conditions is missing */
    	   }
    	   orCombination = operator == operator2 ||
    			   operator == Operators.EQUALS ||
    			   operator2 == Operators.EQUALS ||
    			   operator == Operators.SMALLER ||
    			   operator == Operators.AT_MOST ||
    			   operator2 == Operators.GREATER ||
    			   operator2 == Operators.AT_LEAST;
    	   return orCombination;
       }

		@Override
		public String formatValue(Object value)
		{
			// Numbers and dates pass through the unit format so wrong-value problems show the
			// value with its unit. Other objects use toString.
			if (value == null)
			{
				return super.formatValue(value);
			}
			if (value instanceof Number || value instanceof Date)
			{
				return getUnitFormat().format(value);
			}
			//use generic toString
			return value.toString();
		}

		private String getUnitName(Class<?> unitClass)
		{
			// A blank is returned for null and for unknown classes, which is how the combos render
			// the no-unit choice.
			String text = " ";
			if (unitClass == LengthUnitType.class)
			{
					text = getResourceString("NumericCondition.LENGTH_UNIT_NAME");
			}
			else if (unitClass == AreaUnitType.class)
			{
					text = getResourceString("NumericCondition.AREA_UNIT_NAME");
			}
			else if (unitClass == VolumeUnitType.class)
			{
				text = getResourceString("NumericCondition.VOLUME_UNIT_NAME");
			}
			else if (unitClass == DateFormat.class)
			{
				text = getResourceString("NumericCondition.DATE_UNIT_NAME");
			}
			return text;
		}

		@Override
		protected Object getResultPropertyValue(Entity entity, Object value)
		{
			// Divides a numeric value by the component's area (space, wall or slab) or volume (any
			// SElement) when the divisor selects one. A divisor of 1.0, zero or a negative number,
			// or another entity type, leaves the double unchanged. For example, 300 on a space of
			// area 25 with the area divisor gives 12.0.
			if (value instanceof Number)
			{
				Number valueNumber = (Number) value;
				value = toDouble(valueNumber);
				double divisorValue = 1.0;
				if (dividor == AreaUnitType.class)
				{
					if (entity instanceof SSpace)
					{
						divisorValue = ((SSpace) entity).getAreaProperty().getDoubleValue();
					}
					else if (entity instanceof SWall)
					{
						divisorValue = ((SWall) entity).getAreaProperty().getDoubleValue();
					} 
					else if (entity instanceof SSlab)
					{
						divisorValue = ((SSlab) entity).getAreaProperty().getDoubleValue();
					}
				}
				else if (dividor == VolumeUnitType.class)
				{
					if (entity instanceof SElement)
					{
						divisorValue = ((SElement) entity).getVolumeProperty().getDoubleValue();
					}
				}
				if (divisorValue != 1.0 && divisorValue > 0.0)
				{
					value = ((Number) value).doubleValue() / divisorValue;
				}
			}
			return value;
		}
		
		@Override
		public boolean accept(Object propertyValue, Entity entity)
		{
			boolean acceptable = false;
			// A String that parses as a double is compared as a number, and any other String is
			// later rejected. A Date is cut to the start of its day, so its time of day plays no
			// part.
			if (propertyValue instanceof String)
			{
				try
				{
					propertyValue = Double.parseDouble(propertyValue.toString());
				}
				catch (Exception e)
				{
					/* keep old value */
				}
			}
			if (propertyValue instanceof Date)
			{
				long date = ((Date) propertyValue).getTime();
				propertyValue = (double) DateUtils.startOfDayInMillis(date);
			}
			// With no first comparison any number passes. With only the first, that comparison
			// decides. With both, they combine as isOrCombination says, so > 10 and < 20 accept 15
			// and reject 25.
			if (propertyValue instanceof Number)
			{
				if (operator != null && getTargetValue1() != null)
				{
					Object value = getResultPropertyValue(entity, propertyValue);
					boolean acceptable1 = operator.accept(value, getTargetValue1());
					if (operator2 != null && getTargetValue2() != null )
					{
						boolean acceptable2 = operator2.accept(value, getTargetValue2());
						if (isOrCombination())
						{
							acceptable = acceptable1 || acceptable2;
						}
						else
						{
							acceptable = acceptable1 && acceptable2;
						}
					}
					else
					{
						/* second condition is irrelevant */
						acceptable = acceptable1;
					}
				}
				else
				{
					/* invalid conditions are acceptable */
					acceptable = true;
				}
			}
			return acceptable;
		}

		@Override
		public String toString()
		{
			// Builds " X ", the operator text and the formatted target, adds the localized and/or
			// word and the second comparison when present, and wraps everything in parentheses
			// when ignoreChecking is set.
			StringBuilder reportStringBuffer = new StringBuilder();
			if (this.ignoreChecking())
    		{
    			reportStringBuffer.append("(");
    		}
			if (operator != null && getTargetValue1() != null)
			{
				reportStringBuffer.append(" X ").append(operator).append(" ");
				Format unitFormat = getUnitFormat();
				if (unitFormat != null)
				{
					reportStringBuffer.append(unitFormat.format(getTargetValue1()));
				}
				else
				{
					reportStringBuffer.append(getTargetValue1().toString());
				}
				if (operator2 != null && getTargetValue2() != null)
				{
					if (isOrCombination())
					{
						reportStringBuffer.append(" ").append(getResourceString("or"));
					}
					else
					{
						reportStringBuffer.append(" ").append(getResourceString("and"));
					}
					reportStringBuffer.append(" X ").append(operator2).append(" ");
					if (unitFormat != null)
					{
						reportStringBuffer.append(unitFormat.format(getTargetValue2()));
					}
					else
					{
						reportStringBuffer.append(getTargetValue2().toString());
					}
				}
			}
			if (this.ignoreChecking())
    		{
				reportStringBuffer.append(")");
    		}
			return reportStringBuffer.toString();
		}

		private Format getFormat(Class<?> unitType)
		{
			// Date conditions always use the date-only format, whatever the argument. Otherwise
			// the given class picks the length, area or volume format, with the decimal format for
			// null or other classes.
			if (isDate())
			{
				return UnitSettingPlugin.getInstance().getDateOnlyFormat();
			}
			if (unitType == LengthUnitType.class)
    		{
				return UnitSettingPlugin.getInstance().getLengthFormat();
    		}
			else if (unitType == AreaUnitType.class)
    		{
				return UnitSettingPlugin.getInstance().getAreaFormat();
    		}
			else if (unitType == VolumeUnitType.class)
    		{
				return UnitSettingPlugin.getInstance().getVolumeFormat();
    		}
			return UnitSettingPlugin.getInstance().getDecimalFormat();
		}

		private Format getUnitFormat()
		{
			return getFormat(unitType);
		}

		public boolean isDate()
		{
			return unitType == DateFormat.class;
		}

		@Override
		public ConditionEditor getEditor()
		{
			if (editor == null)
			{
				editor = new NumericConditionEditor(this);
			}
			return editor;
		}

		public Double getTargetValue1() {
			if (targetValue != null && isDate())
			{
				/* convert date back from the stored UTC date */
				return Double.valueOf(DateUtils.convertDateFromUTCDate(targetValue.longValue()));
			}
			return targetValue;
		}

		public void setTargetValue1(Double value) {
			if (isDate() && value != null)
			{
				// dates are stored as UTC dates
				this.targetValue = Double.valueOf(DateUtils.convertDateToUTCDate(value.longValue()));
			}
			else
			{
				this.targetValue = value;
			}
		}

		public Double getTargetValue2() {
			if (targetValue2 != null && isDate())
			{
				/* convert date back from the stored UTC date */
				return Double.valueOf(DateUtils.convertDateFromUTCDate(targetValue2.longValue()));
			}
			return targetValue2;
		}

		public void setTargetValue2(Double value) {
			if (isDate() && value != null)
			{
				// dates are stored as UTC dates
				this.targetValue2 = Double.valueOf(DateUtils.convertDateToUTCDate(value.longValue()));
			}
			else
			{
				this.targetValue2 = value;
			}
		}

		/**
		 * Lazily built Swing editor for one condition. Each widget is seeded from the condition
		 * when first created, and createCondition reads the widgets into a new NumericCondition.
		 */
		private class NumericConditionEditor
		implements ConditionEditor, ItemListener
		{
			/** renders unit classes by their names */
			private final ListCellRenderer renderer = new DefaultListCellRenderer()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
						boolean cellHasFocus)
				{
					value = getUnitName((Class<?>) value);
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			};
			private JPanel panel = null;
			@SuppressWarnings("unchecked")
			private JComboBox unitCombo = null;
			@SuppressWarnings("unchecked")
			private JComboBox operatorCombo = null;
			private JComponent value1Component = null;
			@SuppressWarnings("unchecked")
			private JComboBox operator2Combo = null;
			private JComponent value2Component = null;
			@SuppressWarnings("unchecked")
			private JComboBox dividorCombo = null;
			private final NumericCondition condition;

			/**
			 * Operator changes enable or disable the value fields and unit changes swap the field
			 * formatters. Divisor changes need no reaction because the divisor is read only in
			 * createCondition.
			 */
			@Override
			public void itemStateChanged(ItemEvent event)
			{
				if (event.getSource() == getOperatorCombo() || event.getSource() == getOperator2Combo())
				{
					updateEnabled();
				}
				else if (event.getSource() == getDividorCombo())
				{
				}
				else if (event.getSource() == getUnitCombo())
				{
					updateFormatters();
				}
			}

			public NumericConditionEditor(NumericCondition condition)
			{
				this.condition = condition;
			}

			private JLabel createLabel(String resName)
			{
				return new JLabel(getResourceString(resName));
			}

			@SuppressWarnings("unchecked")
			private JComboBox getUnitCombo()
			{
				if (unitCombo == null)
				{
					unitCombo = new JComboBox(UNIT_TYPES);
					unitCombo.setSelectedItem(condition.unitType);
					unitCombo.setRenderer(renderer);
					unitCombo.addItemListener(this);
				}
				return unitCombo;
			}

			@SuppressWarnings("unchecked")
			private JComboBox getOperatorCombo()
			{
				if (operatorCombo == null)
				{
					operatorCombo = new JComboBox(OPERATORS);
					operatorCombo.setSelectedItem(condition.operator);
					operatorCombo.addItemListener(this);
				}
				return operatorCombo;
			}

			private JComponent getValue1Component()
			{
				// A date condition gets a date picker seeded from the unshifted target. Other
				// conditions get a unit field using the condition's current format. The choice is
				// fixed when the component is first created.
				if (value1Component == null)
				{
					if (condition.isDate())
					{
						JComponent component;
						component = new SafDatePicker();
						if (condition.getTargetValue1() != null)
						{
							long date = condition.getTargetValue1().longValue();
							((SafDatePicker) component).setDate(new Date(date));
						}
						value1Component = component;
					}
					else
					{
						ValueWithUnitField field = new ValueWithUnitField(condition.getUnitFormat());
						if (condition.getTargetValue1() != null)
						{
							field.setValue(condition.getTargetValue1());
						}
						value1Component = field;
					}
				}
				return value1Component;
			}

			@SuppressWarnings("unchecked")
			private JComboBox getOperator2Combo()
			{
				if (operator2Combo == null)
				{
					operator2Combo = new JComboBox(OPERATORS);
					operator2Combo.setSelectedItem(condition.operator2);
					operator2Combo.addItemListener(this);
				}
				return operator2Combo;
			}

			private JComponent getValue2Component()
			{
				if (value2Component == null)
				{
					if (condition.isDate())
					{
						JComponent component;
						component = new SafDatePicker();
						if (condition.getTargetValue2() != null)
						{
							long date = condition.getTargetValue2().longValue();
							((SafDatePicker) component).setDate(new Date(date));
						}
						value2Component = component;
					}
					else
					{
						ValueWithUnitField field = new ValueWithUnitField(condition.getUnitFormat());
						if (condition.getTargetValue2() != null)
						{
							field.setValue(condition.getTargetValue2());
						}
						value2Component = field;
					}
				}
				return value2Component;
			}

			@SuppressWarnings("unchecked")
			private JComboBox getDividorCombo()
			{
				if (dividorCombo == null)
				{
					dividorCombo = new JComboBox(DIVIDORS);
					dividorCombo.setSelectedItem(condition.dividor);
					dividorCombo.setRenderer(renderer);
					dividorCombo.addItemListener(this);
				}
				return dividorCombo;
			}

			private void updateEnabled()
			{
				// Value 2 is enabled only when both operators are chosen, matching accept, which
				// ignores the second comparison when its operator is missing.
				Object operator = getOperatorCombo().getSelectedItem();
				Object operator2 = getOperator2Combo().getSelectedItem();
				getValue1Component().setEnabled(operator != null);
				getValue2Component().setEnabled(operator != null && operator2 != null);
			}

			private void updateFormatters()
			{
				// Both value fields share one formatter factory built from the newly selected
				// unit's format, so a unit choice not yet saved already affects parsing. Date
				// pickers are left unchanged.
				Class<?> unitClass = (Class<?>) getUnitCombo().getSelectedItem();
				//set formatters
    			Format format = condition.getFormat(unitClass);
				DefaultFormatterFactory formatterFactory = new DefaultFormatterFactory(new InternationalFormatter(format));
				JComponent valueField1Component = getValue1Component();
				if (valueField1Component instanceof ValueWithUnitField)
            	{
					ValueWithUnitField field = (ValueWithUnitField) valueField1Component;
					field.setFormatterFactory(formatterFactory);
				}
				JComponent valueField2Component= getValue2Component();
				if (valueField2Component instanceof ValueWithUnitField)
            	{
					ValueWithUnitField field = (ValueWithUnitField) valueField2Component;
					field.setFormatterFactory(formatterFactory);
				}
			}

			private void commitComponent(JComponent valueComponent)
			{
        		// Only enabled fields are committed. A parse error is logged and not rethrown, so
        		// createCondition still proceeds.
        		if (valueComponent.isEnabled())
				{
					if (valueComponent instanceof ValueWithUnitField)
	            	{
						ValueWithUnitField component = (ValueWithUnitField) valueComponent;
						try
						{
							component.commitEdit();
						}
						catch (ParseException e1)
						{
							LOGGER.error("Error parsing {}", component.getValue(), e1);
						}
	            	}
					else if (valueComponent instanceof SafDatePicker)
					{
						SafDatePicker picker = (SafDatePicker) valueComponent;
						try
						{
							picker.commitEdit();
						}
						catch (ParseException e1)
						{
							LOGGER.error("Error parsing {}", picker.getDate(), e1);
						}
					}
				}
			}

			private Double getComponentValue(JComponent valueComponent)
			{
				if (valueComponent instanceof ValueWithUnitField)
            	{
					ValueWithUnitField component = (ValueWithUnitField) valueComponent;
					return toDouble(component.getValue());
            	}
				else if (valueComponent instanceof SafDatePicker)
				{
					SafDatePicker picker = (SafDatePicker) valueComponent;
					Date date = picker.getDate();
					if (date != null)
					{
						return (double) date.getTime();
					}
				}
				return null;
			}

			@Override
			public PropertyConditionInterface createCondition()
			{
				// Date mode forces the DateFormat unit and no divisor because those combos are not
				// shown for dates. unitType is set before the targets so the setters apply the UTC
				// shift for dates.
				NumericCondition condition = new NumericCondition();
				condition.operator = (OperatorInterface) getOperatorCombo().getSelectedItem();
				condition.operator2 = (OperatorInterface) getOperator2Combo().getSelectedItem();
				if (this.condition.isDate())
				{
					//reset unit type to Date, if combo not available
					condition.unitType = DateFormat.class;
					condition.dividor = null;
				}
				else
				{
					condition.unitType = (Class<?>) getUnitCombo().getSelectedItem();
					condition.dividor = (Class<?>) getDividorCombo().getSelectedItem();
				}
				commitComponent(getValue1Component());
				// The value is read even from disabled fields, so a field's last committed content
				// still becomes a target. accept ignores it when its operator is null.
				condition.setTargetValue1(getComponentValue(getValue1Component()));
				commitComponent(getValue2Component());
				condition.setTargetValue2(getComponentValue(getValue2Component()));
				return condition;
			}

			@Override
			public JComponent getComponent()
			{
				return createPanel();
			}

			private JPanel createPanel()
			{
				// Lays out the rows in order: unit (not for dates), first comparison, second
				// comparison, then either the divisor or an empty filler that takes the spare
				// height. updateEnabled runs once at the end so the fields match the initial
				// operators.
				if (panel == null)
				{
					panel = new JPanel(new GridBagLayout());

					int row = 0;

					/* do not display unit type combo box for dates */
					if (condition.unitType != DateFormat.class)
					{
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.gridx = 0;
						gbc.gridy = row;
						gbc.insets = new Insets(10, 10, 0, 0);
						gbc.anchor = GridBagConstraints.WEST;
						GridBagConstraints gbc2 = new GridBagConstraints();
						gbc2.gridx = 1;
						gbc2.gridy = row;
						gbc2.gridwidth = 2;
						gbc2.fill = GridBagConstraints.HORIZONTAL;
						gbc2.insets = new Insets(5, 5, 0, 10);

						panel.add(createLabel("NumericConditionEditor.UNIT"), gbc);
						panel.add(getUnitCombo(), gbc2);
						row++;
					}

					{
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.gridx = 0;
						gbc.gridy = row;
						gbc.insets = new Insets(5, 10, 0, 0);
						gbc.anchor = GridBagConstraints.WEST;
						GridBagConstraints gbc2 = new GridBagConstraints();
						gbc2.gridx = 1;
						gbc2.gridy = row;
						gbc2.fill = GridBagConstraints.HORIZONTAL;
						gbc2.insets = new Insets(5, 5, 0, 0);
						GridBagConstraints gbc3 = new GridBagConstraints();
						gbc3.gridx = 2;
						gbc3.gridy = row;
						gbc3.weightx = 1;
						gbc3.fill = GridBagConstraints.HORIZONTAL;
						gbc3.insets = new Insets(5, 5, 0, 10);

						panel.add(createLabel("NumericConditionEditor.OPERATOR_1"), gbc);
						panel.add(getOperatorCombo(), gbc2);
						panel.add(getValue1Component(), gbc3);
					}
					row++;
					{
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.gridx = 0;
						gbc.gridy = row;
						gbc.insets = new Insets(5, 10, 0, 0);
						gbc.anchor = GridBagConstraints.WEST;
						GridBagConstraints gbc2 = new GridBagConstraints();
						gbc2.gridx = 1;
						gbc2.gridy = row;
						gbc2.fill = GridBagConstraints.HORIZONTAL;
						gbc2.insets = new Insets(5, 5, 0, 0);
						GridBagConstraints gbc3 = new GridBagConstraints();
						gbc3.gridx = 2;
						gbc3.gridy = row;
						gbc3.weightx = 1;
						gbc3.fill = GridBagConstraints.HORIZONTAL;
						gbc3.insets = new Insets(5, 5, 0, 10);

						panel.add(createLabel("NumericConditionEditor.OPERATOR_2"), gbc);
						panel.add(getOperator2Combo(), gbc2);
						panel.add(getValue2Component(), gbc3);
					}
					row++;
					/* do not display dividor combo box for dates */
					if (condition.unitType != DateFormat.class)
					{
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.gridx = 0;
						gbc.gridy = row;
						gbc.insets = new Insets(10, 10, 10, 0);
						gbc.anchor = GridBagConstraints.NORTHWEST;
						GridBagConstraints gbc2 = new GridBagConstraints();
						gbc2.gridx = 1;
						gbc2.gridy = row;
						gbc2.gridwidth = 2;
						gbc2.weighty = 1;
						gbc2.anchor = GridBagConstraints.NORTHWEST;
						gbc2.fill = GridBagConstraints.HORIZONTAL;
						gbc2.insets = new Insets(10, 5, 10, 10);

						panel.add(createLabel("NumericConditionEditor.DIVIDED_BY"), gbc);
						panel.add(getDividorCombo(), gbc2);
					}
					else
					{
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.gridx = 0;
						gbc.gridy = row;
						gbc.weighty = 1;
						panel.add(new JPanel(), gbc);

					}
					updateEnabled();
				}
				return panel;
			}
		}
	}

	/** Enumeration condition implementation. */
	public final static class EnumerationCondition extends AbstractPropertyCondition
	{
		private static final long serialVersionUID = 2875439850435039961L;

		/**
		 * Always sorted and free of duplicates after setValues. Each entry is tested as a pattern
		 * against the value's text.
		 */
		private Vector<String> enumerationValues = null;
		private transient EnumerationConditionEditor editor = null;

		public EnumerationCondition(Vector<String> enumerationValues)
		{
			super();
			setValues(enumerationValues);
		}

		EnumerationCondition(String truthValueString)
		{
			super();
			// Splits on semicolons and trims every token, so " b ; a;b" gives [a, b]. Null or
			// blank text gives an empty list, which accepts no value.
			ArrayList<String> values = new ArrayList<String>();
            if(truthValueString != null && ! truthValueString.trim().isEmpty())
            {
	            StringTokenizer tokens = new StringTokenizer(truthValueString, ";");
	            while (tokens.hasMoreTokens())
	            {
	            	values.add(tokens.nextToken().trim());
	            }
            }
			setValues(values);
		}

		private void setValues(Collection<String> values)
		{
        	// Passes through a HashSet and then sorts, so neither input order nor duplicates
        	// survive.
        	HashSet<String> set = new HashSet<String>(values);
        	enumerationValues = new Vector<String>(set);
        	Collections.sort(enumerationValues);
		}

		public Vector<String> getEnumerationValues()
		{
			return enumerationValues;
		}

		@Override
		public boolean accept(Object propertyValue, Entity entity)
		{
        	boolean acceptable = false;
        	// Accepts when any entry includes the value's text according to
        	// ConstraintUtils.isValueIncluded. The loop stops at the first hit, and a null value
        	// is passed as null.
        	String valueString = (propertyValue != null) ? propertyValue.toString() : null;
        	for (Iterator i = enumerationValues.iterator(); !acceptable && i.hasNext();)
        	{
        		String truthValue = (String) i.next();
        		if (ConstraintUtils.isValueIncluded(truthValue, valueString,false))
        		{
        			acceptable = true;
        		}
        	}
			return acceptable;
		}

		@Override
		public String toString()
		{
			// Shows only the generic enumeration label, in parentheses when ignored. The values
			// themselves are not listed.
			String reportString = getResourceString("enumerationValueType");
			if (this.ignoreChecking())
    		{
				return "(" + reportString + ")";
    		}
			return reportString;
		}

		@Override
		public ConditionEditor getEditor()
		{
			if (editor == null)
			{
				editor = new EnumerationConditionEditor(this);
			}
			return editor;
		}

		/**
		 * One-column editable table seeded from the current values. New rows start as empty
		 * strings from getDataRow. createCondition collects every row, so an empty row becomes an
		 * empty-string entry.
		 */
		private class EnumerationConditionEditor
		implements ConditionEditor
		{
			private JPanel panel = null;
			private DefaultTableModel model = null;
			private SafTable table = null;
			private final EnumerationCondition condition;

	        public EnumerationConditionEditor(EnumerationCondition condition)
	        {
				this.condition = condition;
			}

			private SafTable getTable2()
			{
				if (table == null)
				{
					table = new SafTable()
			        {
						private static final long serialVersionUID = 1L;

						@Override
			        	public Vector<Object> getDataRow()
			        	{
			            	Vector<Object> defaultRow = new Vector<Object>(1);
			            	defaultRow.add("");
			            	return defaultRow;
			            }
	            	};
	            	table.setModel(getTableModel());
				}
				return table;
			}

			private DefaultTableModel getTableModel()
			{
				if (model == null)
				{
					model = new DefaultModifiableTableModel(1);
					String header =
						getResourceString("EnumerationConditionEditor.acceptableValues");

		            model.setColumnIdentifiers(new Object[] { header });
		            Vector<String> values = condition.getEnumerationValues();
		            for (String value : values)
		            {
		            	model.addRow(new Object[] { value });
		            }
				}
				return model;
			}

		    private JPanel getPanel()
		    {
		        if (panel == null)
		        {
		            panel = getTable2().createPanelWithToolBar(true, false, false, -1);
		            panel.setName("enumerationPanel");
		            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		        }
		        return panel;
		    }

		    @Override
		    public PropertyConditionInterface createCondition()
		    {
		    	Vector<String> values = new Vector<String>();
		    	DefaultTableModel tableModel = getTableModel();
		    	for (int j = 0; j < tableModel.getRowCount(); j++)
		    	{
		    		values.add((String) tableModel.getValueAt(j, 0));
		    	}
				return new EnumerationCondition(values);
		    }

			@Override
            public JComponent getComponent()
		    {
		    	return getPanel();
		    }
		}
	}

	/** String condition implementation. */
	public static class StringCondition extends AbstractPropertyCondition
	{
		private static final long serialVersionUID = -8415427510058686111L;

		/**
		 * The no-argument constructor keeps "*". A null or empty pattern accepts every String.
		 */
		private String pattern = "*";
		private transient ConditionEditor editor = null;

		public StringCondition(String pattern)
		{
			super();
			this.pattern = pattern;
		}

		public StringCondition()
		{
			super();
		}

		@Override
		public String toString()
		{
			// Shows "X = " followed by the pattern, or the generic text label when the pattern is
			// null or empty.
			String reportString = "X = " + ((pattern == null || pattern.length() == 0) ? getResourceString("stringValueType") : pattern);
			if (this.ignoreChecking())
    		{
    			return "(" + reportString + ")";
    		}
			return reportString;
		}

		@Override
		public ConditionEditor getEditor()
		{
			if (editor == null)
			{
				editor = new StringConditionEditor(this);
			}
			return editor;
		}

		public String getPattern()
		{
			return pattern;
		}

		@Override
		public boolean accept(Object propertyValue, Entity entity)
		{
			// Values that are not Strings, such as numbers or booleans, always fail. Strings are
			// matched against the pattern with Operators.MATCHES.
			boolean acceptable = false;
			if (propertyValue instanceof String)
			{
				if (pattern != null && pattern.length() > 0)
				{
					acceptable = Operators.MATCHES.accept(propertyValue, pattern);
				}
				else
				{
					acceptable = true;
				}
			}
			return acceptable;
		}

		private class StringConditionEditor
		implements ConditionEditor
		{
			private JPanel panel = null;
			private JTextField textField = null;
			private final StringCondition condition;

			public StringConditionEditor(StringCondition condition)
			{
				this.condition = condition;
			}

			@Override
			public PropertyConditionInterface createCondition()
			{
				// Takes the text as typed, so an empty field gives an empty pattern that accepts
				// every String value.
				StringCondition stringCondition = new StringCondition();
				stringCondition.pattern = getTextField().getText();
				return stringCondition;
			}

			@Override
            public JComponent getComponent()
			{
				return getPanel();
			}

			private JLabel createLabel(String resName)
			{
				String text = getResourceString(resName);
				return new JLabel(text);
			}

			private JTextField getTextField()
			{
				if (textField == null)
				{
					textField = new JTextField();
	                if (condition.pattern != null)
	                {
	                	textField.setText(condition.pattern);
	                }
				}
				return textField;
			}

			private JPanel getPanel()
			{
				if (panel == null)
				{
					panel = new JPanel(new GridBagLayout());

					Insets insets = new Insets(5, 10, 5, 10);
					GridBagConstraints gbc1 = new GridBagConstraints();
					gbc1.gridx = 0;
					gbc1.gridy = 0;
					gbc1.weighty = 1;
					gbc1.insets = insets;
					gbc1.anchor = GridBagConstraints.NORTHWEST;

					GridBagConstraints gbc2 = new GridBagConstraints();
					gbc2.gridx = 1;
					gbc2.gridy = 0;
					gbc2.fill = GridBagConstraints.HORIZONTAL;
					gbc2.weightx = 1;
					gbc2.weighty = 1;
					gbc2.insets = insets;
					gbc2.anchor = GridBagConstraints.NORTHWEST;

					panel.add(createLabel("StringConditionEditor.PATTERN"), gbc1);
					panel.add(getTextField(), gbc2);
				}
				return panel;
			}
		}
	}

	/** Boolean condition implementation. */
	public static class BooleanCondition extends AbstractPropertyCondition
	{
		private static final long serialVersionUID = 8043671846256124531L;

		/** TRUE or FALSE or NULL for both */
		private Boolean targetValue = null;
		private transient ConditionEditor editor = null;

		public BooleanCondition(String truthValueString)
		{
			super();
			// Parses "true" and "false" or their localized labels, ignoring case. Any other text,
			// including null, leaves the target null, which means either value.
			if ("false".equalsIgnoreCase(truthValueString)
					|| getResourceString("BooleanConditionEditor.FALSE").equalsIgnoreCase(truthValueString))
			{
				this.targetValue = Boolean.FALSE;
			}
			else if ("true".equalsIgnoreCase(truthValueString)
					|| getResourceString("BooleanConditionEditor.TRUE").equalsIgnoreCase(truthValueString))
			{
				this.targetValue = Boolean.TRUE;
			}
		}


		public BooleanCondition(Boolean value)
		{
			super();
			this.targetValue = value;
		}

		public BooleanCondition()
		{
			super();
		}

		public Boolean getTargetValue()
		{
			return targetValue;
		}

		@Override
		public String toString()
		{
			String value;
			if (targetValue == null)
    		{
    			value =
    				getResourceString("BooleanConditionEditor.TRUE_OR_FALSE");
    		}
			else if (Boolean.TRUE.equals(targetValue))
			{
				value =
					getResourceString("BooleanConditionEditor.TRUE");
			}
			else
			{
				value =
					getResourceString("BooleanConditionEditor.FALSE");
			}
			String reportString = "X = " + value;
			if (this.ignoreChecking())
    		{
    			return "(" + reportString + ")";
    		}
			return reportString;
		}

		@Override
		public ConditionEditor getEditor()
		{
			if (editor == null)
			{
				editor = new BooleanConditionEditor(this);
			}
			return editor;
		}

		@Override
		public boolean accept(Object propertyValue, Entity entity)
		{
			boolean acceptable = false;
			// With a null target only real Boolean objects pass, so the String "true" fails. With
			// a target set, equals requires a Boolean of that same value.
			if (targetValue == null)
			{
				/* true or false is acceptable, null is mismatch */
				acceptable = propertyValue instanceof Boolean;
			}
			else
			{
				acceptable = targetValue.equals(propertyValue);
			}
			return acceptable;
		}

		private class BooleanConditionEditor
		implements ConditionEditor
		{
			private JPanel panel = null;
			private JRadioButton trueButton;
			private JRadioButton falseButton;
			private JRadioButton trueOrFalseButton;
			private final BooleanCondition condition;

			public BooleanConditionEditor(BooleanCondition condition)
			{
				this.condition = condition;
			}

			@Override
    		public PropertyConditionInterface createCondition()
    		{
    			// Exactly one radio button is selected. The remaining case after the true-or-false
    			// and true buttons is false.
    			BooleanCondition booleanCondition = new BooleanCondition();
    			/* true or false selected means a null target value */
    			if (getTrueOrFalseButton().isSelected())
    			{
    				booleanCondition.targetValue = null;
    			}
    			else if (getTrueButton().isSelected())
    			{
    				booleanCondition.targetValue = Boolean.TRUE;
    			}
    			else /* False */
    			{
    				booleanCondition.targetValue = Boolean.FALSE;
    			}
    			// Clears the cached editor of the condition that was edited, so its next getEditor
    			// call builds fresh widgets seeded from its own target.
    			condition.editor = null;
    			return booleanCondition;
    		}

			@Override
			public JComponent getComponent()
    		{
    			return getPanel();
    		}

    		/**
    		 * Returns a panel containing buttons for true, false and true or false.
    		 * @return this panel
    		 */
    		private JPanel getPanel()
    		{
    			if (panel == null)
    			{
    				// The three buttons share one ButtonGroup, so at most one stays selected, and
    				// the initial choice follows the condition's target. The last button's
    				// vertical weight of 1 pushes the group to the top.
    				panel = new JPanel(new GridBagLayout());
					ButtonGroup buttonGroup = new ButtonGroup();
					buttonGroup.add(getTrueButton());
					buttonGroup.add(getFalseButton());
					buttonGroup.add(getTrueOrFalseButton());
					if (condition.targetValue == null)
					{
						getTrueOrFalseButton().setSelected(true);
					}
					else if (condition.targetValue.booleanValue())
					{
						getTrueButton().setSelected(true);
					}
					else /* False */
					{
						getFalseButton().setSelected(true);
					}
					Insets insets = new Insets(5, 5, 5, 5);
					panel.add(getTrueButton(), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
					panel.add(getFalseButton(), new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
					panel.add(getTrueOrFalseButton(), new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    			}
    			return panel;
    		}

    		private JRadioButton getTrueButton()
    		{
    			if (trueButton == null)
    			{
    				trueButton =
    					new JRadioButton(
    						getResourceString("BooleanConditionEditor.TRUE"));
    			}
    			return trueButton;
    		}

    		private JRadioButton getFalseButton()
    		{
    			if (falseButton == null)
    			{
    				falseButton =
    					new JRadioButton(
    						getResourceString("BooleanConditionEditor.FALSE"));
    			}
    			return falseButton;
    		}

    		private JRadioButton getTrueOrFalseButton()
    		{
    			if (trueOrFalseButton == null)
    			{
    				trueOrFalseButton =
    					new JRadioButton(
    						getResourceString("BooleanConditionEditor.TRUE_OR_FALSE"));
    			}
    			return trueOrFalseButton;
    		}
		}
	}
}
