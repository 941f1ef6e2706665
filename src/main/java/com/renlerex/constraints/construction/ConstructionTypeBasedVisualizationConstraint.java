/*
 * Builds a color legend for building-model entities, grouped by entity class and by a per-entity
 * key, and upgrades older serialized settings on load. The settings are a table of component
 * classes, a key choice for spaces and a space-group flag. preCheck copies the table's classes
 * into visualizedClasses. buildVisualizationInfo then gathers matching entities from the target
 * model, collects distinct (class, key) pairs, sorts them and gives each a palette color.
 * mergeVisualizationInfo folds those rows into the stored list so that surviving rows keep their
 * state. The per-entity check does nothing; the work runs when the tools panel or the
 * visualization info is requested.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.CancelParametersSupport;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.ui.ComponentParameter;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A rule whose result is the visualization table shown in its tools panel, not a per-entity
 * verdict.
 */
@ExtensionInterface
public class ConstructionTypeBasedVisualizationConstraint extends DefaultRule implements VisualizationInfoInterface, Cloneable {
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	/**
	 * Must stay fixed so that streams written by earlier field layouts still deserialize into this
	 * class and reach readObject.
	 */
	private static final long serialVersionUID = 8777227657571315473L;

	/**
	 * One column of Class values, one row per visualized class; every reader skips null cells.
	 */
	TableParameter cpComponentTypes = new TableParameter(this, "componentTypes", new String[] {"components"});
	/**
	 * Selects the key used for SSpace entities only: "Type" keeps getType, while "Name" and
	 * "Number" read the matching space property.
	 */
	EnumerationParameter cpUsedKeyType = new EnumerationParameter(this, "usedKeyType", new Object[] {"Type", "Name", "Number"});
	/**
	 * When false, buildVisualizationInfo drops spaces that report isSpaceGroup.
	 */
	BooleanParameter cpIncludeSpaceGroups = new BooleanParameter(this, "cpIncludeSpaceGroups");

	/**
	 * Rows are Vectors of [entity class, key string, Boolean shown, Color], and this is the only
	 * serialized state besides the parameters; the transient fields below are rebuilt on demand.
	 */
	private Vector visualizationInfo = null;
	private transient Vector selectedStories = null; 
	private transient ConstructionTypeBasedVisualizationToolsPanel toolsPanel = null;
	private transient Vector visualizedClasses = null;
	private transient CancelParametersSupport cancelParametersSupport = null;
	
	/**
	 * Stream format marker; readObject upgrades 0 to 1 to 2 step by step, so every loaded object
	 * ends at 2.
	 */
	public int versionInStream = 2;

	/**
	 * Default setup is a single SWall row with spaces keyed by name.
	 */
	public ConstructionTypeBasedVisualizationConstraint() { 
		DefaultTableParameterModel tableParameterModel = cpComponentTypes.getTableModel();
		Vector row = new Vector(1);
		row.add(SWall.class);
		tableParameterModel.addRow(row);
		cpUsedKeyType.getEnumValue().setSelectedItem("Name");
	}

	@Override
	protected Class getCheckedClass() {
		return SEntity.class;
	}

	/**
	 * Each upgrade step rewrites the table into the next layout and bumps the version, so a
	 * version-0 stream passes through both conversions below.
	 */
	private void readObject(ObjectInputStream ois) throws IOException , ClassNotFoundException {
		ObjectInputStream.GetField fields = ois.readFields();
		ObjectStreamClass objectStreamClass = fields.getObjectStreamClass();
		// A stream without this field counts as version 0, the oldest layout.
		versionInStream =  fields.get("versionInStream" , 0);
		if (versionInStream == 0) {
			// Fallback class when the old single-class parameter is absent from the stream.
			Class entityClass = SRoof.class;
			ObjectStreamField oldParameter = objectStreamClass.getField("cpComponentType1");
			if (oldParameter != null) {
				Object cp = fields.get("cpComponentType1", null);
				// The old parameter's selected class becomes the one class marked as shown; the
				// parameter itself is then detached from the rule.
				entityClass = (Class) ((ComponentParameter) cp).getEnumValue().getSelectedItem();
				removeControlParameter((ComponentParameter) cp);
			}

			visualizationInfo = (Vector) fields.get("visualizationInfo" , null);
			if (visualizationInfo != null) {
				Enumeration enumeration = visualizationInfo.elements();
				Vector convertedVisualizationInfo = new Vector();
				while (enumeration.hasMoreElements()) {
					Vector element = (Vector)enumeration.nextElement();
					// Old rows lacked a class column, so the localized class name is inserted at
					// position 0.
					element.add(0,SEntity.getLocalizedClassName(entityClass));
					convertedVisualizationInfo.add(element);
				}
				visualizationInfo = convertedVisualizationInfo;
			}

			// Rebuilds the table in the version-1 layout: every domain class, each with a Boolean
			// that is true only for the old class.
			cpComponentTypes = new TableParameter(this, "componentTypes", new String[] {"components"});
			DefaultTableParameterModel tableParameterModel = cpComponentTypes.getTableModel();

			Class[] cls = BuildingIndustryDomains.getAllClasses();

			for (int i = 0; i < cls.length; i++) {
				Vector row = new Vector();
				row.add(cls[i]);
				if (cls[i].equals(entityClass)) {
					row.add(Boolean.TRUE);
				}
				else {
					row.add(Boolean.FALSE);
				}
				tableParameterModel.addRow(row);
			}
			setEntityClass(SEntity.class);
			versionInStream = 1;
		} else {
			visualizationInfo = (Vector)fields.get("visualizationInfo" , null);
			cpComponentTypes = (TableParameter)fields.get("cpComponentTypes",null);
		}

		// Keeps only rows with a non-null class and a true flag, then drops the flag column; e.g.
		// [SWall,true], [SRoof,false], [SSpace,true] becomes [SWall], [SSpace].
		if (versionInStream == 1) {
			DefaultTableParameterModel tableParameterModel = cpComponentTypes.getTableModel();

			int rowCount = tableParameterModel.getRowCount();
			Vector columnData = new Vector();
			for(int row = 0; row < rowCount; row++){
				Class entityClass = (Class)tableParameterModel.getValueAt(row, 0);
				Boolean showClass = (Boolean)tableParameterModel.getValueAt(row, 1);
				if(entityClass != null && showClass != null && showClass.booleanValue()){
					Vector rowData = new Vector(1);
					rowData.add(entityClass);
					columnData.add(rowData);
				}
			}
			tableParameterModel.setDataVector(columnData);
			tableParameterModel.setColumnCount(1);
			tableParameterModel.setColumnIdentifiers(new String[] {"components"});
			versionInStream = 2;
		}
		
		cpUsedKeyType = (EnumerationParameter)fields.get("cpUsedKeyType",null);
		ObjectStreamField usedKeyType = objectStreamClass.getField("cpUsedKeyType");
		// Streams written before the key choice existed get a fresh parameter instead of null.
		if(usedKeyType == null) {
			cpUsedKeyType = new EnumerationParameter(this, "usedKeyType", new Object[] {"Type", "Name", "Number"});
		}
		else {
			cpUsedKeyType = (EnumerationParameter)fields.get("cpUsedKeyType",null);
		}

		ObjectStreamField includeSpaceGroups = objectStreamClass.getField("cpIncludeSpaceGroups");
		// Same handling for streams that predate the space-group flag.
		if(includeSpaceGroups == null) {
			cpIncludeSpaceGroups = new BooleanParameter(this, "cpIncludeSpaceGroups");
		}
		else {
			cpIncludeSpaceGroups = (BooleanParameter)fields.get("cpIncludeSpaceGroups",null);
		}

	}

	/**
	 * Stores the vector as given; getSelectedStories only fills its default when this is still
	 * null.
	 */
	public void saveSelectedStories(Vector newSelectedStories){
		selectedStories = newSelectedStories;
	}

	/**
	 * Installs the class editor and renderer on column 0, then keeps the space-related settings
	 * visible only while a space class is listed.
	 */
	public void initUiComponents(){
		// parameter panel
		JTable usedComponentTypesTable =  ConstraintUtils.setComponentTableParameterSettingsPanel(cpComponentTypes, 0, new Object[] {SWall.class}, false).getTable();
		DefaultTableParameterModel tableModel = (DefaultTableParameterModel)usedComponentTypesTable.getModel();
		tableModel.setColumnClass(0,Class.class);
		usedComponentTypesTable.setDefaultEditor(Class.class, ConstraintUtils.getDefaultClassTableCellEditor(false));
		usedComponentTypesTable.setDefaultRenderer(Class.class, ConstraintUtils.getDefaultClassTableCellRenderer());

		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// After a deletion the removed row is gone, so the whole table is rescanned.
				if(e.getType() == TableModelEvent.DELETE) {
					((ConstructionTypeBasedVisualizationSettingsPanel)getSettingsPanel()).setPanelVisible(hasSpaceType());
				}
				else {
					// A space class or subclass entered in column 0 shows the panel at once; any
					// other edit falls back to a rescan.
					if(e.getColumn() == 0) {
						Class newEntity = (Class) tableModel.getValueAt(e.getFirstRow(), 0);
						if(newEntity != null && SSpace.class.isAssignableFrom(newEntity)) {
							((ConstructionTypeBasedVisualizationSettingsPanel)getSettingsPanel()).setPanelVisible(true);	
						}
						else {
							((ConstructionTypeBasedVisualizationSettingsPanel)getSettingsPanel()).setPanelVisible(hasSpaceType());
						}
					}
				}

			}
		});
	}

	/**
	 * cancelParametersSupport is set only here, so cancelParameters needs this to have run first.
	 */
	protected ConstraintSettingsPanel createSettingsPanel() {
		cancelParametersSupport = new CancelParametersSupport(this);
		return new ConstructionTypeBasedVisualizationSettingsPanel(this);

	}

	void cancelParameters(){
		cancelParametersSupport.cancel();
	}

	/**
	 * Requires a loaded target model, a checked rule and all listed classes present in that model.
	 */
	public boolean hasToolsPanel(){
		if(getTargetModel() == null) {
			return false;
		}
		if (isChecked() && isEvaluationPossible()) {
			return true;
		}
		return false;
	}

	/**
	 * Matches SSpace exactly, whereas the edit listener also accepts subclasses.
	 */
	boolean hasSpaceType() {
		DefaultTableParameterModel tableModel = cpComponentTypes.getTableModel();
		for(int row = 0; row < tableModel.getRowCount(); row++){
			Object entity = tableModel.getValueAt(row, 0);
			if(entity != null && entity.equals(SSpace.class)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fails on an empty table, and otherwise stops at the first listed class the target model
	 * cannot find; null cells are skipped.
	 */
	public boolean isEvaluationPossible() {
		if (ConstraintUtils.isEmpty(cpComponentTypes)){
			return false;
		}
		DefaultTableParameterModel tableModel = cpComponentTypes.getTableModel();
		boolean evaluationPossible = true;
		for(int row = 0;evaluationPossible && row < tableModel.getRowCount(); row++){
			Class entity = (Class)tableModel.getValueAt(row, 0);
			if(entity != null) {
				evaluationPossible = (getTargetModel().find(entity) != null);
			}
		}
		return evaluationPossible;
	}

	/**
	 * The set collapses duplicate rows, so each class appears once in the comment.
	 */
	public String getIrrelevantComment() {
		if (ConstraintUtils.isEmpty(cpComponentTypes)){
			return ConstraintUtils.getCommonIrrelevantComment(cpComponentTypes);
		}
		DefaultTableParameterModel tableModel = cpComponentTypes.getTableModel();
		HashSet components = new HashSet();
		for(int row = 0; row < tableModel.getRowCount(); row++){
			Object entity = tableModel.getValueAt(row, 0);
			if(entity != null) {
				components.add(entity);
			}
		}
		Class[] classes = new Class[components.size()];
		classes = (Class[]) components.toArray(classes);
		return ConstraintUtils.getCommonIrrelevantComment(Proxies.get(this)
																											.getSelectionProxy()
																											.getCheckingSelectionSet()
																											.isPresent(), classes);
	}

	/**
	 * The clone shares the same visualizationInfo vector as this object; when cloning fails, the
	 * error is logged and null is returned.
	 */
	@SuppressFBWarnings(value = "NP_CLONE_COULD_RETURN_NULL", justification = "Do not modify behaviour of rules-legacy")
	public Object clone(){
		ConstructionTypeBasedVisualizationConstraint clone = null;
		try {
			clone = (ConstructionTypeBasedVisualizationConstraint)super.clone();
			clone.visualizationInfo = this.visualizationInfo;
		}
		catch(Exception e) {
			logger.error("clone failed", e);
		}
		return clone;
	}

	/**
	 * Null cells are skipped, but duplicate classes are kept, so an entity can be collected twice
	 * in buildVisualizationInfo.
	 */
	public void preCheck(){
		visualizedClasses = new Vector();
		DefaultTableParameterModel tableModel = cpComponentTypes.getTableModel();
		for(int row = 0; row < tableModel.getRowCount(); row++){
			Object entity = tableModel.getValueAt(row, 0);
			if(entity != null) {
				visualizedClasses.add(entity);
			}
		}
	}

	/**
	 * Deliberately empty; the results come from buildVisualizationInfo.
	 */
	public void check(Entity entity) {
	}

	/**
	 * Rebuilds and merges on every call so that the table reflects the current model; the panel
	 * object is created once and reused.
	 */
	public ConstraintToolsPanel getToolsPanel() {
		mergeVisualizationInfo(buildVisualizationInfo());
		if (toolsPanel == null) {
			toolsPanel = new ConstructionTypeBasedVisualizationToolsPanel(this);
		}

		toolsPanel.refreshTable();
		return toolsPanel;
	}

	/**
	 * Fails only when the derived key is null; non-space entities use getType(false), unlike the
	 * true argument used for legend rows.
	 */
	public boolean isItemTypeOk(SEntity entity) {
		String entityTypeKey = entity.getType(false);
		if(entity instanceof SSpace) {
			String itemType = (String) cpUsedKeyType.getEnumValue().getSelectedItem();
			if("Name".equals(itemType)) {
				entityTypeKey = ((SSpace)entity).getNameProperty().getStringValue();
			}
			else if("Number".equals(itemType)) {
				entityTypeKey = ((SSpace)entity).getSpaceNumberProperty().getStringValue();
			}
		}
		if(entityTypeKey == null) {
			return false;
		}
		return true;
	}

	/**
	 * Synchronized along with mergeVisualizationInfo, so a build and a merge on the same object
	 * never interleave.
	 */
	private synchronized Vector buildVisualizationInfo() {
		Color normalColorPalette[] = ConstraintUtils.getColorPalette(false);
		Color spaceColorPalette[] = ConstraintUtils.getColorPalette(true);

		ArrayList classTypeKeys = new ArrayList();
		ArrayList models = new ArrayList();
		// Lazily fills visualizedClasses when no check has run yet.
		if(visualizedClasses == null) {
			preCheck();
		}
		Enumeration classes = visualizedClasses.elements();
		while (classes.hasMoreElements()){
			Enumeration entities = getTargetModel().getEntities((Class)classes.nextElement());
			while (entities.hasMoreElements()){
				SEntity entity = (SEntity)entities.nextElement();
				if(entity instanceof SSpace) {
					if(!cpIncludeSpaceGroups.getBooleanValue()) {
						if (((SSpace)entity).isSpaceGroup()) {
							continue;
						}
					}
				}
				models.add(entity);
			}
		}

		int counter = 0;
		// Extract labels
		for(SEntity model : (ArrayList<SEntity>)models){
			String type = model.getType(true);	
			if(model instanceof SSpace) {
				String itemType = (String) cpUsedKeyType.getEnumValue().getSelectedItem();
				if("Name".equals(itemType)) {
					type = ((SSpace)model).getNameProperty().getStringValue();
				}
				else if("Number".equals(itemType)) {
					type = ((SSpace)model).getSpaceNumberProperty().getStringValue();
				}
			} 	
			if (type == null)
				type = "";
			boolean found = false;
			// ClassTypeKey has no equals, so duplicates are found by a linear scan on the runtime
			// class and key; a subclass entity therefore gets its own row.
			for (ClassTypeKey classType : (ArrayList<ClassTypeKey >)classTypeKeys) {
				if (model.getClass().equals(classType.getEntityClass()) && type.equals(classType.getTypeName())) {
					found = true;
					break;
				}
			}
			if (!found) {
				classTypeKeys.add(new ClassTypeKey(model.getClass(), type));
			}
		}
		
		ClassTypeKey[] array = (ClassTypeKey[])classTypeKeys.toArray(new ClassTypeKey[classTypeKeys.size()]);
		// Sorts by localized class name, then by key.
		Arrays.sort(array,new VisualizationRowComparator());
		Vector result = new Vector();
		for (int i = 0; i < array.length; i++) {
			// Color indices run from 0 to 49 and then wrap; with 53 rows, row 52 reuses index 2.
			if (counter > 49) {
				counter -= 50;
			}
			Vector row = new Vector();
			row.add(array[i].getEntityClass());
			row.add(array[i].getTypeName());
			// New rows start as shown.
			row.add(Boolean.TRUE);

			// Space classes and their subclasses draw from the space palette, all others from the
			// normal one.
			if(SSpace.class.isAssignableFrom(array[i].getEntityClass())) {
				row.add(spaceColorPalette[counter]);
			}
			else {
				row.add(normalColorPalette[counter]);
			}

			result.add(row);
			counter++;
		}
		return result;
	}

	public String getFirstColumnName() {
		return getString("rpType");
	}

	/**
	 * Names the key column; e.g. SWall plus SSpace keyed by Name gives consType + " / " +
	 * spaceName, while SSpace alone gives just spaceName.
	 */
	public String getTypeColumnName() {
		boolean includeSpaceType = false;
		if(visualizedClasses == null) {
			preCheck();
		}
		Enumeration classes = visualizedClasses.elements();
		while (classes.hasMoreElements()){
			Class clas = (Class)classes.nextElement();
			if(SSpace.class.isAssignableFrom(clas)) {
				includeSpaceType = true;
				break;
			}
		}
		if(includeSpaceType) {
			String itemType = (String) cpUsedKeyType.getEnumValue().getSelectedItem();
			String spaceType = getString("consType");
			if("Name".equals(itemType)) {
				spaceType = getString("spaceName");
			}
			else if("Number".equals(itemType)) {
				spaceType = getString("spaceNumber");
			}
			if(visualizedClasses.size() == 1) {
				return spaceType;
			}
			else {
				// With the Type key the space label equals consType, so it is not repeated.
				if(spaceType.equals(getString("consType"))) {
					return spaceType;
				}
				return getString("consType") + " / " + spaceType;
			}
		}
		return getString("consType");
	}

	/**
	 * Existing rows whose class and key reappear are kept along with their flag and color; the
	 * rest are dropped and unmatched new rows appended. E.g. existing A, B and new B, C give B
	 * (old state), C. The argument vector is consumed by the removals.
	 */
	private synchronized void mergeVisualizationInfo(Vector newVisualizationInfo) {
		if (visualizationInfo == null) {
			visualizationInfo = newVisualizationInfo;
			return;
		}
		Vector removableInfos = new Vector();
		for (int i = 0; i < visualizationInfo.size(); i++) {
			Vector existingEntry = (Vector)visualizationInfo.get(i);
			boolean found = false;
			for (int j = 0; j < newVisualizationInfo.size(); j++) {
				Vector newEntry = (Vector)newVisualizationInfo.get(j);
				// Position 0 of rows converted from version-0 streams holds a name string rather
				// than a Class, so such rows never match here.
				if (newEntry.get(0).equals(existingEntry.get(0)) && ((String)newEntry.get(1)).equals(existingEntry.get(1))) {
					found = true;
					newVisualizationInfo.remove(newEntry);
					break;
				}
			}
			if (!found) {
				removableInfos.add(existingEntry);
			}
		}
		visualizationInfo.removeAll(removableInfos);
		visualizationInfo.addAll(newVisualizationInfo);
	}

	/**
	 * Built lazily on first access; later calls return the stored vector without rebuilding.
	 */
	public Vector getVisualizationInfo() {
		if (visualizationInfo == null) {
			mergeVisualizationInfo(buildVisualizationInfo());
		}
		return visualizationInfo;
	}

	/**
	 * Uses getType(true) and the same null-to-"" mapping as buildVisualizationInfo, so keys line
	 * up with legend rows.
	 */
	public boolean isEntityOk(SEntity entity, String type) {
		String entityTypeKey = entity.getType(true);
		if(entity instanceof SSpace) {
			String itemType = (String) cpUsedKeyType.getEnumValue().getSelectedItem();
			if("Name".equals(itemType)) {
				entityTypeKey = ((SSpace)entity).getNameProperty().getStringValue();
			}
			else if("Number".equals(itemType)) {
				entityTypeKey = ((SSpace)entity).getSpaceNumberProperty().getStringValue();
			}
		}
		return (entityTypeKey == null ? "" : entityTypeKey).equals(type);
	}

	/**
	 * Defaults to every building storey in the target model, cached until saveSelectedStories
	 * replaces it.
	 */
	public Vector getSelectedStories() {
		if(selectedStories ==  null) {
			selectedStories = new Vector<SBuildingStorey>();
			Enumeration entities = getTargetModel().getEntities(SBuildingStorey.class);
			while (entities.hasMoreElements()){
				selectedStories.add(entities.nextElement());
			}
		}
		return selectedStories;
	}

	/**
	 * Null until preCheck has run.
	 */
	public Vector getVisualizedClasses() {
		return visualizedClasses;
	}

	/**
	 * Orders legend keys by localized class name, then by key; pairs that are not ClassTypeKey
	 * compare as equal.
	 */
	public class VisualizationRowComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			if (o1 instanceof ClassTypeKey && o2 instanceof ClassTypeKey) {
				String localizedClassName1 = SEntity.getLocalizedClassName(((ClassTypeKey)o1).getEntityClass());
				String localizedClassName2 = SEntity.getLocalizedClassName(((ClassTypeKey)o2).getEntityClass());
				if (localizedClassName1.equals(localizedClassName2)) {
					return ((ClassTypeKey)o1).getTypeName().compareTo(((ClassTypeKey)o2).getTypeName());
				}
				return localizedClassName1.compareTo(localizedClassName2);
			}
			return 0;
		}
	}

	/**
	 * The localized UNDEFINED string sorts after every other string.
	 */
	public class TypeComparator implements Comparator {
		public int compare(Object o1, Object o2){
			String s1 = (String)o1;
			String s2 = (String)o2;
			String undefined = Res.getString("UNDEFINED");
			if(s1.equals(undefined)){
				return 1;
			}
			else if(s2.equals(undefined)) {
				return -1;
			}
			return s1.compareTo(s2);
		}	
	}

	/**
	 * Holds one legend key: a runtime entity class and the key derived for it.
	 */
	class ClassTypeKey{
		private Class entityClass;
		private String typeName;

		ClassTypeKey(Class mclass , String name) {
			this.entityClass = mclass;
			this.typeName = name;
		}

		Class getEntityClass() {
			return this.entityClass;
		}

		String getTypeName() {
			return this.typeName;
		}
	}

}
