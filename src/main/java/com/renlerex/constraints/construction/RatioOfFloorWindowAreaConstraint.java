/*
 * Checks each building space's ratio of light opening area to floor area against a minimum and a
 * maximum, and reports problems by category. The rule's own accept method, handed out as its
 * entity filter, picks the spaces to check: either through classification-keyed skip tables or,
 * when the filter switch is on, through filter-keyed ones. preCheck caches whether any skip row
 * names a class, and check needs that cache; check then sums light opening areas for each space's
 * windows, curtain walls and doors. Each element's area comes from a chosen property, else from a
 * lookup table matched by class or filter plus width and height, else from its own area minus a
 * frame band. readObject rebuilds parameters from earlier serialized layouts, and the remaining
 * methods set up table editors, import external table data, pass on classification renames and map
 * template keys to parameter ids.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.PropertyParameterSettingPanel;
import com.renlerex.sae.greenox.RatioParameter;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.RealParameterSettingPanel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

@ExtensionInterface
public final class RatioOfFloorWindowAreaConstraint extends DefaultRule
	implements EntityFilterInterface {
        /**
         * Fixed value, so that serialized rules carrying the same value can be read; readObject
         * then copes with fields that are absent or stored in earlier layouts.
         */
        private static final long serialVersionUID = 3340943455375482506L;
        
        	// Key used for category sorting of check results. Different key for each problem category
        	private static final Double tooSmallRatioSorterKey = Double.valueOf(30);
        	private static final Double noLightAreaSorterKey = Double.valueOf(50);
        	private static final Double wrongLightAreaSorterKey = Double.valueOf(40);
        	/**
        	 * Each problem-adding method sets its category's key: 20 for too large, 30 for too
        	 * small, 40 for a wrong light area and 50 for no light area.
        	 */
        	private static final Double tooLargeRatioSorterKey = Double.valueOf(20);
        
        	/**
        	 * Set only by preCheck and read by check, so preCheck must run before spaces are
        	 * checked; being transient, it is false after deserialization until preCheck runs
        	 * again.
        	 */
        	transient boolean skippedSpacesPresent = false; // Used as cache after pre-check.
        
        	/** Minimum ratio of window floor area */
        	RealParameter cpMinRatio = new RealParameter(this, "minRatio");
        	/** Maximum ratio of window floor area */
        	RealParameter cpMaxRatio = new RealParameter(this, "maxRatio");
        
        	// Do not modify these strings!!
        	private static final String[] skippedSpacesColumnIds = { "spaceClassi", "spaceType", "spaceName", "spaceNumber" };
        
        	/**
        	 * Width is column 1 and height column 2; getLightOpeningArea and the column classes
        	 * rely on this order, and readObject swaps the columns of tables stored with height
        	 * first.
        	 */
        	private static final String[] lightOpeningAreaColumnIds = { "classificationName", "width", "height", "area" };
        
        	/**
        	 * Classifications and miscellaneous properties of spaces that should be
        	 * ignored
        	 */
        	TableParameter cpSkippedSpaces = new TableParameter(this, "skippedSpaces",
        		skippedSpacesColumnIds);
        
        	/** Window area per window height and width */
        	TableParameter cpLightOpeningAreaTable = new TableParameter(this,
        		"lightOpeningArea", lightOpeningAreaColumnIds);
        
        	/**
        	 * Default frame width subtracted along the perimeter when no light
        	 * opening area is found
        	 */
        	LengthMeasureParameter cpDefaultFrameWidth = new LengthMeasureParameter(this,
        		"defaultFrameWidth");
        	/** The control parameter holds the property used to check windows */
        	PropertyParameter cpCheckedPropertyLightOpeningArea = new PropertyParameter(
        		this, "cpCheckedPropertyLightOpeningArea");
        	/** User defined classification */
        	ClassificationParameter rpClassification = new ClassificationParameter(this,
        		"rpClassification");
		/**
		 * Classifies windows, doors and curtain walls for the light opening table lookup; when it
		 * is unset, the element's type string is matched instead.
		 */
		ClassificationParameter rpWindowDoorClassification = new ClassificationParameter(
			this, "rpWindowDoorClassification");
		/**
		 * Switches between the two parameter sets: true uses rpSpaceFilter and the two filter
		 * tables, false uses rpClassification with the classification-keyed tables; accept,
		 * preCheck, check and getLightOpeningArea all branch on it.
		 */
		BooleanParameter rpUseFilters = new BooleanParameter(this, "rpUseFilters");
        	/**
        	 * In filter mode a space must pass this filter before the filter skip table is
        	 * consulted.
        	 */
        	FilterParameter rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
        
        	/**
        	 * Column 0 holds a vector of filter conditions that toEntityFilter turns into a
        	 * TotalFilter; the other three columns match space type, name and number as in the
        	 * classification skip table.
        	 */
        	private static final String[] skippedSpacesWithFilterColumnIds = { "filter", "spaceType", "spaceName", "spaceNumber" };
        
        	/**
        	 * accept tests these rows one at a time; a space is skipped when a row's filter
        	 * accepts it and that row's type, name and number columns also match.
        	 */
        	TableParameter cpSkippedSpacesWithFilter = new TableParameter(this, "skippedSpacesWithFilter",
        		skippedSpacesWithFilterColumnIds);
        
        	/**
        	 * Same layout as the classification light opening table, except that column 0 holds
        	 * filter conditions instead of a class value.
        	 */
        	private static final String[] lightOpeningAreaWithFilterColumnIds = { "filter", "width", "height", "area" };
        
        	/**
        	 * Used by getLightOpeningArea only in filter mode; the first row whose filter accepts
        	 * the element and whose width and height match supplies the area.
        	 */
        	TableParameter cpLightOpeningAreaTableWithFilter = new TableParameter(this, "lightOpeningAreaWithFilter",
        		lightOpeningAreaWithFilterColumnIds);
        
        	// Marker column classes used to select the table cell editors
        
        	private class SpaceTypeColumn {}
        
        	private class SpaceNameColumn {}
        
        	private class SpaceNumberColumn {}
        
        	// constants
        	public static final int COL_FILTER = 0;
        
        	/**
        	 * Constructs a new Ratio of window area constraint.
        	 */
        	public RatioOfFloorWindowAreaConstraint() {
        		// Both classifications may be left unset; getLightOpeningArea falls back to the
        		// element type when rpWindowDoorClassification is unset, and preCheck raises a
        		// missing classification problem only when skip rows name a class.
        		rpClassification.setOptional(true);
        		rpWindowDoorClassification.setOptional(true);
        		// Marks the two classification-keyed tables as fillable from external data
        		// sources; convertDataSourceSolution copies such data in, and readObject sets the
        		// same requirements again after deserialization.
        		cpLightOpeningAreaTable.setDataSourceRequirement(DataSourceRequirements.LIGHT_OPENING_AREAS);
        		cpSkippedSpaces.setDataSourceRequirement(DataSourceRequirements.IGNORED_SPACES);
        	}
        
        	/**
        	 * Returns the checked class
        	 * 
        	 * @return Class that is checked by this constraint
        	 */
        	@Override
        	protected Class<?> getCheckedClass() {
        		// accept and check cast each entity to SSpace on the basis of this checked class.
        		return SSpace.class;
        	}
        
        	/**
        	 * Returns false to skip a space. Space groups are skipped in both modes; every other
        	 * space is tested against either the filter tables or the classification skip table,
        	 * depending on rpUseFilters.
        	 */
        	@Override
        	public boolean accept(Entity entity) {
        		SSpace space = (SSpace) entity;
        		if (space.isSpaceGroup()) {
        			return false;
        		}
        
			// In filter mode the classification skip table is ignored: the space must pass the
			// space filter and match no filter skip row.
			if (rpUseFilters.getBooleanValue()) {
				if (!rpSpaceFilter.getFilter().accept(space)) {
        				return false;
        			}
				DefaultTableParameterModel tableModel = cpSkippedSpacesWithFilter
					.getTableModel();
				for (int i = 0; i < tableModel.getRowCount(); i++) {
					// Column 0 holds the row's filter conditions; a missing, empty or unusable
					// entry yields no filter, so that row never skips anything.
					Object filterObject = tableModel.getValueAt(i, 0);
					Optional<EntityFilterInterface> optionalFilter = toEntityFilter(filterObject);
					if (optionalFilter.isPresent()
						&& optionalFilter.get().accept(space)) {
						// Copying the single row into its own model lets the shared matching
						// helper compare only this row's type, name and number, in columns 1 to 3,
						// with the space; a result of -1 means they did not match.
						DefaultTableModel rowModel = new DefaultTableModel(
							skippedSpacesWithFilterColumnIds, 0);
						rowModel.addRow((Vector<?>) tableModel.getDataVector().elementAt(i));
						int res = ConstraintUtils.getMatchingRow(space, rowModel, 1, 2, 3,
							false, true);
						if (res != -1) {
        					return false;
        				}
        			}
        			}
        			// The space passed the space filter and no skip row applied to it.
        			return true;
			}
			// In classification mode the helper compares the space's class under rpClassification
			// with column 0 and its type, name and number with columns 1 to 3; any returned row
			// index other than -1 skips the space.
			int res = ConstraintUtils
				.getMatchingRow(rpClassification.getClassification(), space,
					cpSkippedSpaces.getTableModel(), 0, 1, 2, 3, false);
        		return res == -1;
        	}
        
		/**
		 * Turns a table cell into a TotalFilter. Only a non-empty Vector is used; null, other
		 * types and an empty vector give an empty Optional, and a vector that makes the
		 * TotalFilter constructor throw ClassCastException also gives empty.
		 */
		private Optional<EntityFilterInterface> toEntityFilter(Object filterObject) {
			if (filterObject instanceof Vector) {
				Vector<?> filterObjectVector = (Vector<?>) filterObject;
				if (filterObjectVector.isEmpty()) {
					return Optional.empty();
				} else {
					try {
						return Optional.of(new TotalFilter((List) filterObjectVector));
					} catch (ClassCastException e) {
						return Optional.empty();
					}
				}
			}
			return Optional.empty();
		}
        
        	/**
        	 * The rule serves as its own entity filter, so the accept method above decides which
        	 * spaces are checked.
        	 */
        	@Override
        	public EntityFilterInterface getEntityFilter() {
			return this;
		}
        
		/**
		 * Java serialization calls this in place of default field reading, and this class's field
		 * initializers do not run then, so every parameter field is assigned here: from the
		 * stream, or as a new parameter when the stream lacks it. Order matters where a later step
		 * reads an earlier field, as the rpUseFilters default does with the two classification
		 * tables.
		 */
		private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        		ObjectInputStream.GetField getField = ois.readFields();
        
        		// The old ratio control parameter is replaced by a real one
        		RatioParameter ratioParameter = null;
        		// The current class has no field named ratio, so it is requested only when the
        		// stream's class descriptor declares one; its value then seeds cpMinRatio below,
        		// and the parameter is removed from the control parameters.
        		if (getField.getObjectStreamClass().getField("ratio") != null) {
        			ratioParameter = (RatioParameter) getField.get("ratio", null);
        			if (ratioParameter != null) {
        				removeControlParameter(ratioParameter);
        			}
        		}
        
        		// When the stream has no minimum, the new minimum takes the stored ratio's value;
        		// a stored ratio of 0.1 becomes a minimum of 0.1, while the maximum below starts
        		// as a new parameter.
        		cpMinRatio = (RealParameter) getField.get("cpMinRatio", null);
        		if (cpMinRatio == null) {
        			cpMinRatio = new RealParameter(this, "minRatio");
        			if (ratioParameter != null) {
        				cpMinRatio.setValue(ratioParameter.getValue());
        			}
        		}
        
        		// The remaining fields follow one pattern: read by name, which yields null when
        		// the stream lacks the field, and then replaced by a new parameter with the same
        		// id the field initializer uses.
        		cpCheckedPropertyLightOpeningArea = (PropertyParameter) getField
        			.get("cpCheckedPropertyLightOpeningArea", null);
        		if (cpCheckedPropertyLightOpeningArea == null) {
        			cpCheckedPropertyLightOpeningArea = new PropertyParameter(this,
        				"cpCheckedPropertyLightOpeningArea");
        		}
        
        		rpClassification = (ClassificationParameter) getField.get("rpClassification", null);
        		if (rpClassification == null) {
        			rpClassification = new ClassificationParameter(this, "rpClassification");
        		}
        		// Optional is applied again even to a deserialized parameter, as the constructor
        		// does for new rules.
        		rpClassification.setOptional(true);
			rpWindowDoorClassification = (ClassificationParameter) getField
				.get("rpWindowDoorClassification", null);
        		if (rpWindowDoorClassification == null)
        			rpWindowDoorClassification = new ClassificationParameter(this, "rpWindowDoorClassification");
        		rpWindowDoorClassification.setOptional(true);
        
        		cpMaxRatio = (RealParameter) getField.get("cpMaxRatio", null);
        		if (cpMaxRatio == null) {
        			cpMaxRatio = new RealParameter(this, "maxRatio");
        		}
        
        		cpSkippedSpaces = (TableParameter) getField.get("cpSkippedSpaces", null);
        		if (cpSkippedSpaces == null) {
        			cpSkippedSpaces = new TableParameter(this, "skippedSpaces",
        				skippedSpacesColumnIds);
        		}
			else if (cpSkippedSpaces.getTableModel()
				.getColumnCount() < 4) {
        			// Older skipped spaces tables lack the classification column,
        			// so each row gets "*" in front
				ArrayList<Vector<?>> list = new ArrayList<>();
				// Rows are rebuilt with a leading "*" class: a three-column row [type, name,
				// number] becomes [*, type, name, number], and a one-column row [type] becomes [*,
				// type].
				DefaultTableParameterModel model = cpSkippedSpaces.getTableModel();
				for (int i = 0; i < cpSkippedSpaces.getTableModel().getRowCount(); i++) {
					Vector<Object> newRow = new Vector<>();
					newRow.add(0, "*");
					newRow.add(1, model.getValueAt(i, 0));
					if (model.getColumnCount() > 1) {
						newRow.add(2, model.getValueAt(i, 1));
						newRow.add(3, model.getValueAt(i, 2));
        				}
        				list.add(newRow);
        			}
				// The stored parameter is removed from the control parameters before a four-column
				// replacement with the same id is created, and then the rebuilt rows are added to
				// it.
				removeControlParameter(cpSkippedSpaces);
        			cpSkippedSpaces = new TableParameter(this, "skippedSpaces", skippedSpacesColumnIds);
				model = cpSkippedSpaces.getTableModel();
				for (int i = 0; i < list.size(); i++) {
					model.addRow(list.get(i));
        			}
        		}
        
        		// The frame width is read only when the stream's descriptor declares it; otherwise
        		// it becomes a new length parameter.
        		if (getField.getObjectStreamClass().getField("cpDefaultFrameWidth") != null) {
        			cpDefaultFrameWidth = (LengthMeasureParameter)getField.get("cpDefaultFrameWidth", null);
        		}
        		if (cpDefaultFrameWidth == null) {
        			cpDefaultFrameWidth = new LengthMeasureParameter(this, "defaultFrameWidth");
        		}
        
        		cpLightOpeningAreaTable = (TableParameter) getField.get("cpLightOpeningAreaTable", null);
        		if (cpLightOpeningAreaTable == null) {
        			cpLightOpeningAreaTable = new TableParameter(this, "lightOpeningArea", lightOpeningAreaColumnIds);
        		} else {
        			// Tables stored without column ids keep their rows but get the current ids;
        			// tables whose second column id is height are in height-before-width order and
        			// get reordered.
        			String[] columnIds = cpLightOpeningAreaTable.getColumnIDs();
        			if (columnIds == null) {
				Vector values = cpLightOpeningAreaTable.getTableModel()
					.getDataVector();
				cpLightOpeningAreaTable = new TableParameter(this,
					"lightOpeningArea", lightOpeningAreaColumnIds);
        				cpLightOpeningAreaTable.getTableModel().setDataVector(values);
        			}
        			else if (columnIds.length == 4 && "height".equals(columnIds[1])) {
        				// Changing table column order
        
				Vector values = cpLightOpeningAreaTable.getTableModel()
					.getDataVector();
				// Columns 1 and 2 are swapped in each row: a stored row [class, height, width,
				// area] such as [A, 1000, 1200, 0.9] becomes [A, 1200, 1000, 0.9].
				removeControlParameter(cpLightOpeningAreaTable);
				cpLightOpeningAreaTable = new TableParameter(this,
					"lightOpeningArea", lightOpeningAreaColumnIds);
				Vector<Vector<Object>> newValues = new Vector<>(values.size());
        				for (int i = 0; i < values.size(); i++) {
					Vector<?> valueVector = (Vector<?>) values
						.get(i);
					Vector<Object> newValueVector = new Vector<>(
						lightOpeningAreaColumnIds.length);
        					newValueVector.add(valueVector.get(0));
        					newValueVector.add(valueVector.get(2));
        					newValueVector.add(valueVector.get(1));
        					newValueVector.add(valueVector.get(3));
        					newValues.add(newValueVector);
        				}
				cpLightOpeningAreaTable.getTableModel().setDataVector(newValues);
        			}
        		}
        		// Data source requirements are set again on whichever table objects the steps
        		// above ended with, because those objects may have been replaced.
        		cpLightOpeningAreaTable.setDataSourceRequirement(DataSourceRequirements.LIGHT_OPENING_AREAS);
        		cpSkippedSpaces.setDataSourceRequirement(DataSourceRequirements.IGNORED_SPACES);
			// When the stream has no filter switch, a new one is created, and it is set to false
			// if either classification table already holds rows, so those rows stay in effect.
			rpUseFilters = (BooleanParameter) getField.get("rpUseFilters", null);
        		if (rpUseFilters == null) {
        			rpUseFilters = new BooleanParameter(this, "rpUseFilters");
        
        			// if filters were not used, keep not using them if some parameters exists
        			// these assume filters were not used
        			if (!cpSkippedSpaces.isEmpty() || !cpLightOpeningAreaTable.isEmpty()
        				) {
        				rpUseFilters.setValue(false);
        			}
        		}
        		// The filter parameters and filter tables become new, empty parameters when the
        		// stream lacks them.
        		rpSpaceFilter = (FilterParameter) getField.get("rpSpaceFilter", null);
        		if (rpSpaceFilter == null) {
        			rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
        		}
			cpSkippedSpacesWithFilter = (TableParameter) getField
				.get("cpSkippedSpacesWithFilter", null);
        		if (cpSkippedSpacesWithFilter == null) {
        			cpSkippedSpacesWithFilter = new TableParameter(this, "skippedSpacesWithFilter",
        				skippedSpacesWithFilterColumnIds);
        		}
			cpLightOpeningAreaTableWithFilter = (TableParameter) getField
				.get("cpLightOpeningAreaTableWithFilter", null);
        		if (cpLightOpeningAreaTableWithFilter == null) {
        			cpLightOpeningAreaTableWithFilter = new TableParameter(this, "lightOpeningAreaWithFilter",
        				lightOpeningAreaWithFilterColumnIds);
        		}
        	}
        
        	/**
        	 * Returns the control parameters of this constraint.
        	 */
        	@Override
        	public ConstraintParameter[] getControlParameters() {
        		// Lists all twelve parameter fields; the array is built on each call, so it holds
        		// whatever objects readObject may have put in the fields.
        		return new ConstraintParameter[] { rpClassification, cpMinRatio, cpMaxRatio, cpSkippedSpaces,
        			cpDefaultFrameWidth, cpCheckedPropertyLightOpeningArea, rpWindowDoorClassification, 
				cpLightOpeningAreaTable, rpUseFilters, rpSpaceFilter, cpSkippedSpacesWithFilter,
				cpLightOpeningAreaTableWithFilter };
        	}
        
        	/**
        	 * Installs setting panels, column classes and cell editors; the column classes serve
        	 * as keys that pick the default editor registered for each class.
        	 */
        	@Override
        	public void initUiComponents() {
        		// Both ratio panels show and edit values in the user's percent format, the same
        		// format check uses for rounding.
        		PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();
        
        		RealParameterSettingPanel rpMinRatio = new RealParameterSettingPanel(cpMinRatio,
        			percentFormat);
        		RealParameterSettingPanel rpMaxRatio = new RealParameterSettingPanel(cpMaxRatio,
        			percentFormat);
        
        		PropertyParameterSettingPanel setter = (PropertyParameterSettingPanel) cpCheckedPropertyLightOpeningArea
        			.getSettingParameterPanel();
        		// The property chooser is given AreaFormat as its quantity type;
        		// getLightOpeningArea also handles Double and PercentFormat quantities when such a
        		// property is set.
        		setter.setQuantityTypes(AreaFormat.class);
        
				cpMinRatio.setSettingParameterPanel(rpMinRatio);
				cpMaxRatio.setSettingParameterPanel(rpMaxRatio);
        
        		// Column 0 holds a class value, edited with the window and door classification's
        		// editor; columns 1 and 2 are lengths and column 3 an area, matching
        		// lightOpeningAreaColumnIds.
        		cpLightOpeningAreaTable.getTableModel().setColumnClass(COL_FILTER, Classification.class);
        		cpLightOpeningAreaTable.getTableModel().setColumnClass(2, LengthFormat.class); // height
        		cpLightOpeningAreaTable.getTableModel().setColumnClass(1, LengthFormat.class); // width
        		cpLightOpeningAreaTable.getTableModel().setColumnClass(3, AreaFormat.class); // light
        		// opening area
        		cpLightOpeningAreaTable.getTable().setDefaultEditor(Classification.class,
        			rpWindowDoorClassification.getClassificationTableCellEditor());
        
        		// Set up UI for table parameters using spaces
        
        		cpSkippedSpaces.getTableModel().setColumnClass(0, Classification.class);
        		// The marker classes tie the type, name and number columns to the dedicated
        		// editors registered below.
        		cpSkippedSpaces.getTableModel().setColumnClass(1, SpaceTypeColumn.class);
        		cpSkippedSpaces.getTableModel().setColumnClass(2, SpaceNameColumn.class);
        		cpSkippedSpaces.getTableModel().setColumnClass(3, SpaceNumberColumn.class);
        
        		// The custom panel set on the next line gives new rows a default class taken from
        		// rpClassification.
        		TableCellEditor classificationEditor = rpClassification.getClassificationTableCellEditor();
        		// Custom table panel for cpSkippedSpaces
        		cpSkippedSpaces.setSettingParameterPanel(new SkippedSpacesSettingPanel(cpSkippedSpaces, rpClassification));
			cpSkippedSpaces.getTable().setDefaultEditor(SpaceTypeColumn.class,
				ConstraintUtils.getSpaceTypeCellEditor());
			cpSkippedSpaces.getTable().setDefaultEditor(SpaceNameColumn.class,
				ConstraintUtils.getSpaceNameCellEditor());
			cpSkippedSpaces.getTable().setDefaultEditor(SpaceNumberColumn.class,
				ConstraintUtils.getSpaceNumberCellEditor());
        		cpSkippedSpaces.getTable().setDefaultEditor(Classification.class, classificationEditor);
        
        		// Filter tables
        		cpLightOpeningAreaTableWithFilter.getTableModel().setColumnClass(COL_FILTER, TotalFilter.class);
        		// The same numeric column classes as in the classification table; column 0 is
        		// typed as TotalFilter because it holds filter conditions.
        		cpLightOpeningAreaTableWithFilter.getTableModel().setColumnClass(2, LengthFormat.class); // height
        		cpLightOpeningAreaTableWithFilter.getTableModel().setColumnClass(1, LengthFormat.class); // width
        		cpLightOpeningAreaTableWithFilter.getTableModel().setColumnClass(3, AreaFormat.class); // light
        		// opening area
        
        		cpSkippedSpacesWithFilter.getTableModel().setColumnClass(COL_FILTER, TotalFilter.class);
        		// The filter skip table reuses the space type, name and number editors of the
        		// classification skip table.
        		cpSkippedSpacesWithFilter.getTableModel().setColumnClass(1, SpaceTypeColumn.class);
        		cpSkippedSpacesWithFilter.getTableModel().setColumnClass(2, SpaceNameColumn.class);
        		cpSkippedSpacesWithFilter.getTableModel().setColumnClass(3, SpaceNumberColumn.class);
			cpSkippedSpacesWithFilter.getTable().setDefaultEditor(SpaceTypeColumn.class,
				ConstraintUtils.getSpaceTypeCellEditor());
			cpSkippedSpacesWithFilter.getTable().setDefaultEditor(SpaceNameColumn.class,
				ConstraintUtils.getSpaceNameCellEditor());
			cpSkippedSpacesWithFilter.getTable().setDefaultEditor(SpaceNumberColumn.class,
				ConstraintUtils.getSpaceNumberCellEditor());
        	}
        
        	/**
        	 * Setting panel for the classification skip table; its add action prefills column 0
        	 * with a class.
        	 */
        	private final class SkippedSpacesSettingPanel extends TableParameterSettingPanel {
        
        		private final ClassificationParameter classificationParameter;
        
        		// New rows default to the first class of the selected classification
        
        		private SkippedSpacesSettingPanel(TableParameter aControlParameter,
        			ClassificationParameter classificationParam) {
        			super(aControlParameter);
        			classificationParameter = classificationParam;
        		}
        
        		/**
        		 * The new row is inserted above the selected row, or appended when nothing is
        		 * selected, and the parameter is then notified of the change.
        		 */
        		@Override
        		public void addRow() {
        			// "*" stays the default when no classification is set.
        			String defaultClassValue = "*";
        			// The classification may have no classes
        			Classification parentClassification = classificationParameter.getClassification();
        			if (parentClassification != null) {
        				String[] classes = parentClassification.getAllClassifications();
        				if (classes.length > 0) {
        					defaultClassValue = classes[0];
        				}
        			}
        
				// Writes to the outer cpSkippedSpaces field, which is the table this panel is
				// built for in initUiComponents.
				DefaultTableParameterModel tableModel = cpSkippedSpaces.getTableModel();
				Vector<Object> rowData = new Vector<>(1);
				rowData.add(defaultClassValue);
        			int selectedRow = getTable().getSelectedRow();
        			if (selectedRow != -1) {
        				tableModel.insertRow(selectedRow, rowData);
        			} else {
        				tableModel.addRow(rowData);
        			}
        
        			notifyParameterChange();
        		}
        	}
        
        	@Override
        	protected ConstraintSettingsPanel createSettingsPanel() {
        		return new RatioOfFloorWindowAreaConstraintSettingsPanel(this);
        	}
        
        	/**
        	 * Runs before the spaces are checked and fills the skippedSpacesPresent cache that
        	 * check reads.
        	 */
        	@Override
        	public void preCheck() {
        		skippedSpacesPresent = false; // Reset whenever pre-check is called
        
			// Filter mode does not use classes, so the cache stays false and no missing
			// classification problem is raised.
			if (rpUseFilters.getBooleanValue()) {
				return;
			}
			DefaultTableParameterModel model = cpSkippedSpaces.getTableModel();
        		// The cache becomes true at the first row whose trimmed class cell is not null,
        		// not empty and not "*". Rows "*", " ", "Office" set it at the third row, while a
        		// table of only "*" rows leaves it false.
        		for (int i = 0; i < model.getRowCount(); i++) {
        			String value = (String) model.getValueAt(i, 0);
				value = ((value == null) ? value : value.trim());
				skippedSpacesPresent = (value != null && !value.isEmpty() && !"*".equals(value));
        			if (skippedSpacesPresent) {
        				break;
        			}
        		}
        
        		if (skippedSpacesPresent && rpClassification.getClassification() == null) {
        			// Space classes cannot be resolved without a classification, so the
        			// missing classification problem is created here in the beginning.
        			ProblemFactory.createMissingClassificationProblem(this, rpClassification);
        		}
        	}
        
        	/**
        	 * Checks one space: it may first report the space as unclassified, then either reports
        	 * a space without light openings or computes the ratio and compares it with both
        	 * limits.
        	 */
        	@Override
        	public void check(Entity entity) {
        		SSpace space = (SSpace) entity;
			boolean useFilters = rpUseFilters.getBooleanValue();
			// An unclassified space is reported only in classification mode, only when some skip
			// row names a class, and only when a classification is set.
			if (!useFilters && skippedSpacesPresent) {
				Classification classification = rpClassification.getClassification();
				if (classification != null && classification.getClassification(space) == null) {
					addNonClassifiedSpaceProblem(space);
				}
			}
        
        		// Windows and doors come from the shared helper; curtain walls come from the
        		// space's SContainsReferenced relations.
        		SWindow[] windows = ConstraintUtils.getConnectedWindows(space);
        		SDoor[] doors = ConstraintUtils.getConnectedDoors(space);
        		Collection<SCurtainWall> curtainWalls = space.getRelated(SContainsReferenced.class, true,
        			SCurtainWall.class);
        
        		// Calculating total glass area
        		Vector<SElement> connectedElements = new Vector<>();
        		connectedElements.addAll(Arrays.asList(windows));
        		connectedElements.addAll(curtainWalls);
        		// A door is included only when getLightOpeningArea finds a positive area for it; a
        		// door with no matching row, or with an area of 0, adds nothing and does not count
        		// as an opening.
        		HashMap<SEntity, Double> lightOpeningAreas = getLightOpeningAreasByEntity(doors);
        		connectedElements.addAll((Collection) lightOpeningAreas.keySet());
        
        		// A space with no windows, no curtain walls and no door with a light opening area
        		// gets only this problem, and no ratio is computed for it.
        		if (windows.length == 0 && lightOpeningAreas.isEmpty() && curtainWalls.isEmpty()) {
        			// No windows found, create problem
        			addSpaceWithoutWindowProblem(space);
        		} else {
        			// The flag tells the summing loop whether the active light opening table has
        			// any rows, so a missing row is reported only when that table is filled.
        			double windowArea = getTotalLightOpeningArea(connectedElements,
							(useFilters ? cpLightOpeningAreaTableWithFilter
									.getTableModel().getRowCount() > 0
									: cpLightOpeningAreaTable.getTableModel()
											.getRowCount() > 0));
        			// Java does not throw when dividing by a zero floor area; the result is
        			// Infinity, or NaN when the window area is also 0.
        			double floorArea = space.getAreaProperty().getDoubleValue();
        			double ratio = windowArea / floorArea;
        
        			// round value according to selected format
        			PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();
        			// Formatting and parsing back rounds the ratio to the displayed precision;
        			// with whole percents, 0.1249 becomes 0.12. If either step throws, the
        			// unrounded ratio is kept.
        			try {
        				String formated = percentFormat.format(ratio);
        				ratio = percentFormat.parse(formated).doubleValue();
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        
        			// The two limits are tested separately. A window area of 2.4 on a floor area
        			// of 20 gives 0.12, which is too small for a minimum of 0.15.
        			if (ratio < cpMinRatio.getDoubleValue()) {
        				addTooSmallRatioProblem(space, ratio, connectedElements);
        			}
        			if (ratio > cpMaxRatio.getDoubleValue()) {
        				addTooLargeRatioProblem(space, ratio, connectedElements);
        			}
        		}
        	}
        
        	// Get either the name of the space or its type. There might be spaces without name.
        	private String getSpaceNameOrType(SSpace space) {
        		// Falls back to the space type when the name is null or blank.
        		String nameOrType = space.getNameProperty().getStringValue();
        		if (nameOrType == null || nameOrType.trim().isEmpty()) {
        			nameOrType = space.getType(true);
        		}
        		return nameOrType;
        	}
        
        	/**
        	 * Normal-severity problem keyed by the base plus the space name or type, so spaces
        	 * sharing that label produce the same key.
        	 */
        	private void addSpaceWithoutWindowProblem(SSpace space) {
        		String base = "SpaceWithoutWindow"; //$NON-NLS-1$
        		Object[] nameParams = { getSpaceNameOrType(space) };
        
        		ProblemCategory windowCat = getCategory(base);
        		windowCat.setName(getString(base + "Cat")); //$NON-NLS-1$
        
        		Problem problem = createProblem(base + nameParams[0], IssueSeverity.NORMAL);
        		problem.setName(getString(base + "Name", nameParams)); //$NON-NLS-1$
        		problem.setGeneratedComment(getString(base + "Desc", nameParams)); //$NON-NLS-1$
        		problem.addEntity(space);
        		windowCat.addIssue(problem);
        	}
        
        	/**
        	 * Sums one area per element in three steps: the looked-up light opening area, the
        	 * framed glass area when the lookup finds nothing, and a test that the result does not
        	 * exceed the element's own area.
        	 */
        	private double getTotalLightOpeningArea(Vector<SElement> windows, boolean tableHasRows) {
        		double windowArea = 0;
        		for (Enumeration<SElement> e = windows.elements(); e.hasMoreElements();) {
        			SEntity entity = e.nextElement();
				double windowEntityArea = getLightOpeningArea(entity);
				// A missing lookup is reported only when the active table has rows; in that case
				// the element then uses its glass area.
				if (windowEntityArea == -1 && tableHasRows) {
					// No matching row in the light opening area table
					addNoLightAreaProblem(entity);
					windowEntityArea = getGlassArea(entity);
				}
				// Compares with the rounded element area: for a window of area 2.0, a looked-up
				// 2.3 is reported and replaced by the glass area. A -1 lookup result falls below
				// any non-negative element area and passes on to the next test.
				if (windowEntityArea > getEntityArea(entity)) {
					// Light opening area is larger than the element's own area
					addWrongLightAreaProblem(entity);
					windowEntityArea = getGlassArea(entity);
				}
				// Covers a lookup that failed while the active table has no rows; the glass area
				// is used without any problem being reported.
				if (windowEntityArea == -1) {
					windowEntityArea = getGlassArea(entity);
        			}
				windowArea += windowEntityArea;
        		}
        		return windowArea;
        	}
        
        	/**
        	 * This works for doors, windows and curtain walls. Any other
        	 * type gives 0. The value is rounded the same way as the glass area so the two can be
        	 * compared.
        	 */
        	private double getEntityArea(SEntity entity) {
        		double area = 0;
        		if (entity instanceof SDoor) {
        			area = ((SDoor) entity).getAreaProperty().getDoubleValue();
        		} else if (entity instanceof SWindow) {
        			area = ((SWindow) entity).getAreaProperty().getDoubleValue();
        		}
        		else if (entity instanceof SCurtainWall) {
        			area = ((SCurtainWall) entity).getAreaProperty().getDoubleValue();
        		}
        		return AreaUnitType.SQUARE_METER.getRoundedInternalValue(area);
        	}
        
        	/**
        	 * Estimates the glazed area of a window or curtain wall as its area minus a band of
        	 * the default frame width along its perimeter; doors return 0, and any other type
        	 * keeps a perimeter and area of 0.
        	 */
        	private double getGlassArea(SEntity entity) {
        		double glassArea = 0;
        		double perimeter = 0;
        
        		if (entity instanceof SDoor) {
        			// Doors have no glass area of their own
        			return 0;
			} else if (entity instanceof SWindow) {
				SWindow window = (SWindow) entity;
        			perimeter = 2 * (window.getHeightProperty().getDoubleValue() + window.getWidthProperty().getDoubleValue());
        			glassArea = window.getAreaProperty().getDoubleValue();
			} else if (entity instanceof SCurtainWall) {
				SCurtainWall curtainwall = (SCurtainWall) entity;
        			// Curtain walls use their length in place of a width for the perimeter.
        			perimeter = 2 * ((curtainwall.getHeightProperty().getDoubleValue()) + (curtainwall.getLengthProperty().getDoubleValue()));
				glassArea = curtainwall.getAreaProperty().getDoubleValue();
        		}
        
        		// Height 1000, width 1200 and frame width 50 give a perimeter of 4400 and a band
        		// of 4400 × 50 = 220000, which is read as square millimetres and converted to the
        		// internal area unit before it is subtracted. A zero perimeter skips the
        		// subtraction.
        		if (perimeter > 0) {
        			// Subtract the default frame width along the perimeter, in SQUARE_MILLIMETER unit
        			perimeter *= cpDefaultFrameWidth.getDoubleValue();
        			glassArea -= AreaUnitType.SQUARE_MILLIMETER.getInternalValue(perimeter);
        		}
        
				return AreaUnitType.SQUARE_METER.getRoundedInternalValue(glassArea);
        	}
        
        	/**
        	 * Rounded to millimetre precision so it can be compared with an equally rounded table
        	 * height by exact equality.
        	 */
        	private double getEntityHeightMm(SEntity entity) {
        		double height = 0;
        		if (entity instanceof SDoor) {
        			height = ((SDoor) entity).getHeightProperty().getDoubleValue();
        		} else if (entity instanceof SWindow) {
        			height = ((SWindow) entity).getHeightProperty().getDoubleValue();
        		}
        		else if (entity instanceof SCurtainWall) {
        			height = ((SCurtainWall) entity).getHeightProperty().getDoubleValue();
        		}
        		return LengthUnitType.MILLIMETER.getRoundedInternalValue(height);
        	}
        
        	/**
        	 * Curtain walls supply their length as the width; the result is rounded like the
        	 * height so table rows can be matched exactly.
        	 */
        	private double getEntityWidthMm(SEntity entity) {
        		double width = 0;
        		if (entity instanceof SDoor) {
        			width = ((SDoor) entity).getWidthProperty().getDoubleValue();
        		} else if (entity instanceof SWindow) {
        			width = ((SWindow) entity).getWidthProperty().getDoubleValue();
        		}
        		else if (entity instanceof SCurtainWall) {
        			width = ((SCurtainWall) entity).getLengthProperty().getDoubleValue();
        		}
        		return LengthUnitType.MILLIMETER.getRoundedInternalValue(width);
        	}
        
        	/**
        	 * Return light opening area of an element
        	 * @param entity        Search for light opening area of this element
        	 * @return -1 if no area was found
        	 */
        	public double getLightOpeningArea(SEntity entity) {
			// The chosen property is tried first. An area or plain Double value is returned as it
			// is; a percent value is taken as a fraction of the element's area, so 0.8 on an
			// element of area 2.0 gives 1.6. Non-Double values and other quantity types fall
			// through to the tables.
			PropertyReference ref = cpCheckedPropertyLightOpeningArea.getPropertyReference();
			Class<?> quantityType = (ref != null ? ref.getQuantityType() : null);
			if (ref != null) {
				Object val = ref.getValue(entity);
				if (val != null && val instanceof Double) {
					if (quantityType == AreaFormat.class || quantityType == Double.class) {
						return (Double) val;
					} else if (quantityType == PercentFormat.class) {
						double area = 0;
						if (entity instanceof SWindow) {
							area = ((SWindow) entity).getAreaProperty().getDoubleValue();
						} else if (entity instanceof SDoor) {
							area = ((SDoor) entity).getAreaProperty().getDoubleValue();
						} else if (entity instanceof SCurtainWall) {
							area = ((SCurtainWall) entity).getAreaProperty().getDoubleValue();
						}
						return area * (Double) val;
					}
				}
			}
			// Filter mode consults only the filter table and returns -1 when no row matches; the
			// classification table is not consulted.
			if (rpUseFilters.getBooleanValue()) {
				DefaultTableParameterModel tableModel = cpLightOpeningAreaTableWithFilter.getTableModel();
				double width = getEntityWidthMm(entity);
				double height = getEntityHeightMm(entity);
				// Rows are tried in order, and the first whose filter accepts the element and
				// whose rounded width and height equal the element's wins. A 1200 × 1000 window
				// matches a row with 1200, 1000 but not one with 1000, 1200. The stored area is
				// returned without rounding.
				for (int i = 0; i < tableModel.getRowCount(); i++) {
					Object filterObject = tableModel.getValueAt(i, 0);
					Optional<EntityFilterInterface> optionalFilter = toEntityFilter(filterObject);
					if (optionalFilter.isPresent()
							&& optionalFilter.get().accept(entity)) {
        					double w = (Double)tableModel.getValueAt(i, 1);
        					double h = (Double)tableModel.getValueAt(i, 2);
        					w = LengthUnitType.MILLIMETER.getRoundedInternalValue(w);
        					h = LengthUnitType.MILLIMETER.getRoundedInternalValue(h);
        					if (w == width && h == height) {
        						return (Double)tableModel.getValueAt(i, 3);
        					}
        				}
        			}
				return -1;
			}
			DefaultTableParameterModel tableModel = cpLightOpeningAreaTable
				.getTableModel();
			// The element's class comes from the window and door classification when one is set,
			// otherwise from its type string; the classification may return null for an
			// unclassified element.
			Classification classification = rpWindowDoorClassification
				.getClassification();
			String classificationName = (classification != null
				? classification.getClassification(entity)
				: entity.getType(true));
			double width = getEntityWidthMm(entity);
			double height = getEntityHeightMm(entity);
        		// Search window instance's classification from the table
        		for (int i = 0; i < tableModel.getRowCount(); i++) {
        			Object classValue = tableModel.getValueAt(i, 0);
        			// Rows with no class are ignored; otherwise the element's class is tested with
        			// Operators.MATCHES against the row's value, and, as in the filter table, the
        			// first row that also matches width and height wins.
        			if (classValue != null) {
				if (Operators.MATCHES.accept(classificationName, classValue)) {
        					double w = (Double)tableModel.getValueAt(i, 1);
        					double h = (Double)tableModel.getValueAt(i, 2);
        					w = LengthUnitType.MILLIMETER.getRoundedInternalValue(w);
        					h = LengthUnitType.MILLIMETER.getRoundedInternalValue(h);
        					if (w == width && h == height) {
        						return (Double)tableModel.getValueAt(i, 3);
        					}
        				}
        			}
        		}
        		// -1 tells callers that no row applied: getTotalLightOpeningArea then falls back
        		// to the glass area, and getLightOpeningAreasByEntity leaves the element out.
        		return -1;
        	}
        
        	/**
        	 * Return light opening area for all entities
        	 *
        	 * @param entities      Instances to search for light opening area
        	 * @return Table of entities for which light opening area was found
        	 */
        	private HashMap<SEntity, Double> getLightOpeningAreasByEntity(SEntity[] entities) {
        		// Keeps only entities with a positive area, so both -1 and 0 leave an element out;
        		// null or empty input gives an empty map. check uses the map's keys to decide
        		// which doors count.
        		HashMap<SEntity, Double> lightAreas = new HashMap<>();
        		if (entities != null && entities.length > 0) {
        			for (int i = 0; i < entities.length; i++) {
        				double area = getLightOpeningArea(entities[i]);
				if (area > 0) {
					lightAreas.put(entities[i], area);
        				}
        			}
        		}
        		return lightAreas;
        	}
        
        	/**
        	 * Minor problem naming the element type, its width and height, and the default frame
        	 * width used by the fallback; the key joins the type with the formatted width and
        	 * height, so same-size elements of one type share a key.
        	 */
        	private void addNoLightAreaProblem(SEntity entity) {
        		String className = entity.getType(true);
        
        		LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
        		Object[] nameParams = { className, lengthFormat.format(getEntityWidthMm(entity)),
        			lengthFormat.format(getEntityHeightMm(entity)),
        			lengthFormat.format(cpDefaultFrameWidth.getDoubleValue()) };
        		String base = "NoLightAreaDefined";
        
        		ProblemCategory category = getCategory(base);
        		category.setName(getString(base + "Cat"));
        
        		Problem problem = createProblem(base + nameParams[0] + nameParams[1] + nameParams[2],
        			IssueSeverity.MINOR);
        		problem.setName(getString(base + "Name", nameParams));
        		problem.setGeneratedComment(getString(base + "Desc", nameParams));
        		problem.addEntity(entity);
        		category.setSorterKey(noLightAreaSorterKey);
        		category.addIssue(problem);
        	}
        
        	/**
        	 * Major problem keyed only by element type, raised when the looked-up area exceeds the
        	 * element's own area.
        	 */
        	private void addWrongLightAreaProblem(SEntity entity) {
        		String className = entity.getType(true);
        		Object[] nameParams = { className };
        		String base = "WrongLightArea";
        
        		ProblemCategory category = getCategory(base);
        		category.setName(getString(base + "Cat"));
        
        		Problem problem = createProblem(base + nameParams[0], IssueSeverity.MAJOR);
        		problem.setName(getString(base + "Name", nameParams));
        		problem.setGeneratedComment(getString(base + "Desc", nameParams));
        		problem.addEntity(entity);
        		category.setSorterKey(wrongLightAreaSorterKey);
        		category.addIssue(problem);
        	}
        
        	/**
        	 * Major problem in a subcategory per space name or type; the key adds the space's
        	 * string form, so each space gets its own key. The sort key is the negated ratio, so
        	 * 0.05 gives -0.05 and 0.10 gives -0.10. Connected elements get the INFORMATION
        	 * decision state rather than being added as problem entities.
        	 */
        	private void addTooSmallRatioProblem(SSpace space, double ratio,
        		Vector<SElement> connectedWindows) {
        		PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();
        		Object[] nameParams = { space.getDisplayNameForReport(), percentFormat.format(ratio),
        			percentFormat.format(cpMinRatio.getDoubleValue()), getSpaceNameOrType(space) };
        		String categoryName = "TooSmallRatio"; //$NON-NLS-1$
        
        		ProblemCategory category = getCategory(categoryName);
        		category.setName(getString(categoryName + "Cat")); //$NON-NLS-1$
        
        		String subCategoryName = categoryName + getSpaceNameOrType(space);
        		ProblemCategory subCategory = getSubCategory(subCategoryName, category);
        		subCategory.setName(getString(categoryName + "SubCat", nameParams)); //$NON-NLS-1$
        
        		Problem problem = createProblem(subCategoryName + space.toString(), IssueSeverity.MAJOR);
        		problem.setSorterKey(-ratio);
        		problem.setName(getString(categoryName + "Name", nameParams)); //$NON-NLS-1$
        		problem.setGeneratedComment(getString(categoryName + "Desc", nameParams)); //$NON-NLS-1$
        		problem.addEntity(space);
        		for (Entity entity : connectedWindows) {
        			problem.assignDecisionState(entity, DecisionState.INFORMATION);
        		}
        
        		subCategory.addIssue(problem);
        		category.setSorterKey(tooSmallRatioSorterKey);
        	}
        
        	/**
        	 * Built like the too-small problem, but with normal severity, the maximum ratio in its
        	 * texts, and its own category and sorter key.
        	 */
        	private void addTooLargeRatioProblem(SSpace space, double ratio,
        		Vector<SElement> connectedWindows) {
        		PercentFormat percentFormat = UnitSettingProxy.get().getPercentFormat();
        		Object[] nameParams = { space.getDisplayNameForReport(), percentFormat.format(ratio),
        			percentFormat.format(cpMaxRatio.getDoubleValue()), getSpaceNameOrType(space) };
        		String problemName = "TooLargeRatio"; //$NON-NLS-1$
        
        		ProblemCategory category = getCategory(problemName);
        		category.setName(getString(problemName + "Cat")); //$NON-NLS-1$
        
        		String categoryName = problemName + getSpaceNameOrType(space);
        		ProblemCategory subCategory = getSubCategory(categoryName, category);
        		subCategory.setName(getString(problemName + "SubCat", nameParams)); //$NON-NLS-1$
        
        		Problem problem = createProblem(categoryName + space.toString(), IssueSeverity.NORMAL);
        		problem.setSorterKey(-ratio);
        		problem.setName(getString(problemName + "Name", nameParams)); //$NON-NLS-1$
        		problem.setGeneratedComment(getString(problemName + "Desc", nameParams)); //$NON-NLS-1$
        		problem.addEntity(space);
        		for (Entity entity : connectedWindows) {
        			problem.assignDecisionState(entity, DecisionState.INFORMATION);
        		}
        
        		subCategory.addIssue(problem);
        		category.setSorterKey(tooLargeRatioSorterKey);
        	}
        
        	/**
        	 * Minor problem collected in one fixed subcategory; its key combines that subcategory
        	 * key with the space name or type.
        	 */
        	private void addNonClassifiedSpaceProblem(SSpace space) {
        		Object[] nameParams = { getSpaceNameOrType(space) };
        		String problemName = "NonClassifiedSpace";
        
        		ProblemCategory category = getCategory(problemName);
        		category.setName(getString(problemName + "Cat"));
        
        		String categoryName = problemName +"non classified spaces";
        		ProblemCategory subCategory = getSubCategory(categoryName, category);
        		subCategory.setName(getString(problemName + "SubCat"));
        
        		Problem problem = createProblem(categoryName + nameParams[0], IssueSeverity.MINOR);
        		problem.setName(getString(problemName + "Name", nameParams));
        		problem.setGeneratedComment(getString(problemName + "Desc", nameParams));
        		problem.addEntity(space);
        
        		subCategory.addIssue(problem);
        	}
        
        	/**
        	 * Evaluation is possible exactly when getIrrelevantComment finds nothing to report.
        	 */
        	@Override
        	public boolean isEvaluationPossible() {
        		return getIrrelevantComment().isEmpty();
        	}
        
        	/**
        	 * Adds to the default visualization a task that renders the problem's for-information
        	 * entities.
        	 */
        	@Override
        	public void visualize(Problem problem, VisualizerInterface rendering) {
        		super.visualize(problem, rendering);
        
        		Set<? extends Entity> forInformationEntities = problem.getForInformationEntities();
        		ComponentVisualizationTask task = new ComponentVisualizationTask(forInformationEntities);
        		rendering.visualize(task);
        	}
        
        	/**
        	 * Returns the first reason that applies, in this order: no spaces among the checked
        	 * components, no walls in the target model, no windows in the target model. The
        	 * selection flag and the missing class go to the shared helper, and an empty string
        	 * means the rule can run.
        	 */
        	@Override
        	public String getIrrelevantComment() {
        		Collection checkedComponents = getCheckedComponents();
		boolean isSelectionPresent = Proxies.get(this).getSelectionProxy()
			.getCheckingSelectionSet().isPresent();
        
        		if (ConstraintUtils.getComponentCount(checkedComponents, SSpace.class) == 0) {
			return ConstraintUtils.getCommonIrrelevantComment(isSelectionPresent,
				SSpace.class);
        		}
			else if (getTargetModel().getComponentCount(SWall.class, true) == 0) {
			return ConstraintUtils.getCommonIrrelevantComment(isSelectionPresent,
				SWall.class);
        		}
			else if (getTargetModel().getComponentCount(SWindow.class, true) == 0) {
			return ConstraintUtils.getCommonIrrelevantComment(isSelectionPresent,
				SWindow.class);
        		}
        		return "";
        	}
        
        	/**
        	 * Copies external data into one of the two data-source tables; the client table is
        	 * cleared first, so any other table passed in ends up empty.
        	 */
        	@Override
        	public void convertDataSourceSolution(DataSourceSolution solution, TableParameter table) {
		DefaultTableParameterModel modelSolution = solution.getTableModel();

		DefaultTableParameterModel modelClient = table.getTableModel();
        		modelClient.setRowCount(0);
        
        		// Light opening rows are kept only when column 0 holds non-blank text, and all
        		// four columns are copied unchanged.
        		if (table.equals(cpLightOpeningAreaTable)) {
        			for (int i = 0; i < modelSolution.getRowCount(); i++) {
        				if (modelSolution.getValueAt(i, 0) == null || ((String) modelSolution.getValueAt(i, 0)).trim().isEmpty()) {
        					continue;
        				} else {
					Vector<Object> row = new Vector<>();
        					row.add(0, modelSolution.getValueAt(i, 0));
        					row.add(1, modelSolution.getValueAt(i, 1));
        					row.add(2, modelSolution.getValueAt(i, 2));
        					row.add(3, modelSolution.getValueAt(i, 3));
        					modelClient.addRow(row);
        				}
        			}
        		} else if (table.equals(cpSkippedSpaces)) {
        			// Skip rows are kept when any of their four text cells is non-blank: a row
        			// with only a space number survives, while a fully blank row does not.
        			modelClient.setRowCount(0);
        			for (int i = 0; i < modelSolution.getRowCount(); i++) {
        				String classValue = (String)modelSolution.getValueAt(i, 0);
        				String spaceType = (String)modelSolution.getValueAt(i, 1);
        				String spaceName = (String)modelSolution.getValueAt(i, 2);
        				String spaceNumber = (String)modelSolution.getValueAt(i, 3);
        
        				if ((classValue != null && !classValue.trim().isEmpty())
						|| (spaceType != null && !spaceType.trim().isEmpty())
        					|| (spaceName != null && !spaceName.trim().isEmpty())
        					|| (spaceNumber != null && !spaceNumber.trim().isEmpty())) {
					Vector<Object> row = new Vector<>();
        						row.add(0, classValue);
        						row.add(1, spaceType);
        						row.add(2, spaceName);
        						row.add(3, spaceNumber);
        					modelClient.addRow(row);
        				}
        			}
        		}
        	}
        
        	/**
        	 * The |= operator does not short-circuit, so both tables and the superclass are
        	 * updated on every rename, and the result is true if any of them changed.
        	 */
        	@Override
        	public boolean classificationRenamed(ClassificationRenameData renameData) {
        		boolean result = false;
		result |= classificationRenamedTableParameter(renameData,
			rpClassification, cpSkippedSpaces, COL_FILTER);
		result |= classificationRenamedTableParameter(renameData,
			rpWindowDoorClassification, cpLightOpeningAreaTable, COL_FILTER);
        		result |= super.classificationRenamed(renameData);
			return result;
        	}
        
        	/**
        	 * Maps template placeholder keys to parameter ids; each literal id must equal the name
        	 * passed to the parameter's constructor, while the filter entries read their ids from
        	 * the parameters themselves.
        	 */
        	@Override
        	public Map<String, String> getParameterTemplateKeyToIdMap() {
			Map<String, String> map = new HashMap<>();
        		map.put("PARAM_MIN_RATIO", "minRatio"); //$NON-NLS-1$
        		map.put("PARAM_MAX_RATIO", "maxRatio"); //$NON-NLS-1$
        		map.put("PARAM_IGNORED_SPACES", "skippedSpaces"); //$NON-NLS-1$
        		map.put("PARAM_LIGHT_OPENING_AREA", "lightOpeningArea"); //$NON-NLS-1$
        		map.put("PARAM_DEFAULT_FRAME_WIDTH", "defaultFrameWidth"); //$NON-NLS-1$
        		map.put("PARAM_CHECKED_PROPERTY_LIGHT_OPENING_AREA", "cpCheckedPropertyLightOpeningArea"); //$NON-NLS-1$
        		map.put("PARAM_CLASSIFICATION", "rpClassification"); //$NON-NLS-1$
        		map.put("PARAM_WINDOW_DOOR_CLASSIFICATION", "rpWindowDoorClassification"); //$NON-NLS-1$

			map.put("PARAM_USE_FILTERS", rpUseFilters.getNameID());
			map.put("PARAM_SPACE_FILTER", rpSpaceFilter.getNameID());
			map.put("PARAM_IGNORED_SPACES_WITH_FILTER", cpSkippedSpacesWithFilter.getNameID());
			map.put("PARAM_LIGHT_OPENING_AREA_WITH_FILTER",
				cpLightOpeningAreaTableWithFilter.getNameID());
        		return map;
        	}
        }
