/*
 * Checks spaces against a user-maintained table of allowed rows, each holding a space type, name
 * and number. accept() selects the spaces in scope whose values match no row, and check() records
 * a MAJOR problem for a space under a category for spaces or for space groups. check() reads the
 * useSpaceNames flag, which preCheck() sets from the table, so preCheck() has to run first.
 * readObject() rebuilds every parameter from a stream and converts older field layouts.
 * getReportParameters() builds a separate table that counts the spaces for each distinct
 * type/name/number combination.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Rule over SSpace entities that also acts as its own entity filter. Its four parameters are the
 * allowed-row table, case sensitivity, whitespace tolerance and the space-group scope.
 */
@ExtensionInterface
public final class SpaceTypesFromAgreedListConstraint extends DefaultRule implements EntityFilterInterface
{
	private static final long	serialVersionUID	= 638497089125853768L;

	/*
	 * Use TableParameter cpAllowedSpaceTypes to store the list of allowed
	 * space types. Space type name and number are optional.
	 */
	private TableParameter cpAllowedSpaceTypes = new TableParameter(
			this, "spaceTypeList", new String[] { "spaceType", "spaceName", "spaceNumber" });
	/**
	 * Passed to ConstraintUtils.getMatchingRow as its case-sensitivity argument.
	 */
	private BooleanParameter cpCaseSensitiveness = new BooleanParameter(this, "caseSensitiveness");
	/**
	 * Option keys of the space-group scope. They are compared by string equality in accept(),
	 * getDefaultPluginTasks() and getReportParameters(), and the renderer in initUiComponents()
	 * turns them into resource keys, so renaming one breaks all of these.
	 */
	private static Object[] spaceGroupsCheckOptions = new Object[] {
		"NO_SPACE_GROUPS", "ALSO_SPACEGROUPS", "ONLY_SPACEGROUPS" };
	/**
	 * When a stream has no cpSpaceGroupsCheck field, readObject() selects NO_SPACE_GROUPS only if
	 * the older boolean setting was stored as false.
	 */
	private EnumerationParameter cpSpaceGroupsCheck =
			new EnumerationParameter(this, "spaceGroupsCheck", spaceGroupsCheckOptions);
	/**
	 * Passed to ConstraintUtils.getMatchingRow as its whitespace argument.
	 */
	private BooleanParameter cpAllowWhiteSpaces = new BooleanParameter(this, "cpAllowWhiteSpaces");

	/**
	 * Transient, so it is false after deserialization until preCheck() recomputes it. check()
	 * reads it to pick a space name or a space type for the problem text.
	 */
	transient boolean useSpaceNames = false;

	public SpaceTypesFromAgreedListConstraint()
	{
		// readObject() applies the same requirement again, because Java deserialization runs
		// neither this constructor nor the field initializers.
		cpAllowedSpaceTypes.setDataSourceRequirement(DataSourceRequirements.ALLOWED_SPACE_TYPES_AND_NAMES);
	}

	@Override
	public ConstraintParameter[] getControlParameters()
	{
		return new ConstraintParameter[] {
			cpCaseSensitiveness, cpAllowWhiteSpaces, cpSpaceGroupsCheck, cpAllowedSpaceTypes };
	}

	@Override
	protected Class<? extends Entity> getCheckedClass()
	{
		return SSpace.class;
	}

	@Override
	public void getDefaultPluginTasks(Collection<PluginTask> pluginTasks)
	{
		// The grouping task is added only for ONLY_SPACEGROUPS, and it goes into the collection
		// before the superclass adds its own tasks.
		if (cpSpaceGroupsCheck.getEnumValue().getSelectedItem().equals("ONLY_SPACEGROUPS")) {
			pluginTasks.add(new SpaceGroupingPluginTask());
		}
		super.getDefaultPluginTasks(pluginTasks);
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		return this;
	}

	@Override
	public boolean accept(Entity entity)
	{
		// Returns true only for a space that is in scope and matches no allowed row, so true marks
		// the space as one to report. With NO_SPACE_GROUPS a space group is out of scope, with
		// ONLY_SPACEGROUPS an ordinary space is out of scope, and with ALSO_SPACEGROUPS every
		// space is in scope.
		SSpace space = (SSpace)entity;
		boolean isSpaceGroup = space.isSpaceGroup();
		Object checkKey = cpSpaceGroupsCheck.getEnumValue().getSelectedItem();
		boolean checkOnlySpaceGroups = checkKey.equals("ONLY_SPACEGROUPS");
		boolean ignoreSpaceGroups = checkKey.equals("NO_SPACE_GROUPS");
		boolean checkAlsoSpaceGroups = checkKey.equals("ALSO_SPACEGROUPS");
		boolean caseSensitiveness = cpCaseSensitiveness.getBooleanValue();
		boolean allowWhiteSpaces = cpAllowWhiteSpaces.getBooleanValue();

		//entity must be relevant
		if (checkAlsoSpaceGroups ||												//check also space groups
			(isSpaceGroup && checkOnlySpaceGroups) ||								//space is a space group and we want to check space groups
			(!isSpaceGroup && ignoreSpaceGroups))									//space is not a group, and we don't want to check groups
		{
			// Columns 0, 1 and 2 are type, name and number, and -1 means no row matched.
			int matchingRowIndex = ConstraintUtils.getMatchingRow(
					space, cpAllowedSpaceTypes.getTableModel(), 0, 1, 2, caseSensitiveness, allowWhiteSpaces);
			if (matchingRowIndex == -1) {
				return true;
			}
		}
		// Spaces that are out of scope, and spaces that match a row, are both left out.
		return false;
	}

	@Override
	public void initUiComponents()
	{
		// Each column gets its own marker class so that the setDefaultEditor calls below can
		// attach a different editor to the type, name and number columns.
		DefaultTableParameterModel tableModel = cpAllowedSpaceTypes.getTableModel();
		tableModel.setColumnClass(0, SpaceTypeColumn.class);
		tableModel.setColumnClass(1, SpaceNameColumn.class);
		tableModel.setColumnClass(2, SpaceNumberColumn.class);
		cpAllowedSpaceTypes.setSettingParameterPanel(new AllowedSpaceTypesSettingPanel(cpAllowedSpaceTypes));
		// Set the cell editors for the space type, name and number columns
		cpAllowedSpaceTypes.getTable().setDefaultEditor(
				SpaceTypeColumn.class, ConstraintUtils.getSpaceTypeCellEditor());
		cpAllowedSpaceTypes.getTable().setDefaultEditor(
				SpaceNameColumn.class, ConstraintUtils.getSpaceNameCellEditor());
		cpAllowedSpaceTypes.getTable().setDefaultEditor(
				SpaceNumberColumn.class, ConstraintUtils.getSpaceNumberCellEditor());

		// add a cell renderer for the space groups check combo box
		cpSpaceGroupsCheck.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(
					final JList list, Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
			{
				// Shows each option by a localized string. For example, the key NO_SPACE_GROUPS is
				// looked up as "spaceGroupsCheck.NO_SPACE_GROUPS.NAME".
				value = SpaceTypesFromAgreedListConstraint.this.getString("spaceGroupsCheck." + value + ".NAME");
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Fields are read by name, so streams written with older field sets still load, and each
		// parameter is either taken from the stream or created anew.
		ObjectInputStream.GetField fields = in.readFields();
		ObjectStreamClass oStreamClass = fields.getObjectStreamClass();

		// These parameters are found in the old versions
		if (oStreamClass.getField("cpCaseSensitiveCheck") != null)
		{
			// The obsolete case parameter is only unregistered. cpCaseSensitiveness is resolved
			// separately below.
			BooleanParameter oldParameter =
					(BooleanParameter)fields.get("cpCaseSensitiveCheck", null);
			removeControlParameter(oldParameter);
		}

		// A null result means the stream had no such field or a null value, and in either case an
		// empty three-column table is created.
		cpAllowedSpaceTypes = (TableParameter)fields.get("cpAllowedSpaceTypes", null);
		if (cpAllowedSpaceTypes == null) {
			// No TableParameter was loaded, so a new empty one is created.
			cpAllowedSpaceTypes = new TableParameter(this, "spaceTypeList", new String[] { "spaceType", "spaceName", "spaceNumber" });
		}
		// Convert the old TableParameter to use desired table structure.
		else if (cpAllowedSpaceTypes.getTableModel().getColumnCount() == 1) {
			// read old space types to a List of new rows.
			List<Vector<Object>> oldContent = new ArrayList<Vector<Object>>();
			// An old single-column table held only types. Each old value becomes the type of a new
			// row, and name and number are left absent.
			for (int i = 0; i < cpAllowedSpaceTypes.getTableModel().getRowCount(); i++) {
				Vector<Object> row = new Vector<Object>();
				row.add(0, cpAllowedSpaceTypes.getTableModel().getValueAt(i, 0));
				oldContent.add(row);
			}

			// Replace the old table parameter with the proper one
			removeControlParameter(cpAllowedSpaceTypes);
			cpAllowedSpaceTypes = new TableParameter(this, "spaceTypeList", new String[] { "spaceType", "spaceName", "spaceNumber" });

			DefaultTableParameterModel tableModel = cpAllowedSpaceTypes.getTableModel();
			for (int i = 0; i < oldContent.size(); i++) {
				Vector<Object> rowContents = oldContent.get(i);
				tableModel.addRow(rowContents);
			}
		}

		// A stream without this field gets a fresh parameter with its default value.
		if (fields.getObjectStreamClass().getField("cpCaseSensitiveness") != null) {
			cpCaseSensitiveness = (BooleanParameter)fields.get("cpCaseSensitiveness", null);
		}
		else {
			cpCaseSensitiveness = new BooleanParameter(this, "caseSensitiveness");
		}

		// Same fallback as above for the whitespace setting.
		if (fields.getObjectStreamClass().getField("cpAllowWhiteSpaces") != null) {
			cpAllowWhiteSpaces = (BooleanParameter)fields.get("cpAllowWhiteSpaces", null);
		}
		else {
			cpAllowWhiteSpaces = new BooleanParameter(this, "cpAllowWhiteSpaces");
		}

		// Defaults to true, so only an explicit false in the older boolean parameter restricts the
		// scope to NO_SPACE_GROUPS.
		boolean oldCheckSpaceGroups = true;
		if (oStreamClass.getField("cpCheckSpaceGroups") != null) {
			BooleanParameter oldParameter =
					(BooleanParameter)fields.get("cpCheckSpaceGroups", null);
			oldCheckSpaceGroups = oldParameter.getBooleanValue();
			removeControlParameter(oldParameter);
		}

		if (oStreamClass.getField("cpSpaceGroupsCheck") != null) {
			cpSpaceGroupsCheck = (EnumerationParameter)fields.get("cpSpaceGroupsCheck", null);
		}
		else {
			// A stream without the enumeration gets the default selection, or NO_SPACE_GROUPS when
			// the old flag was false.
			cpSpaceGroupsCheck = new EnumerationParameter(this, "spaceGroupsCheck", spaceGroupsCheckOptions);
			if (!oldCheckSpaceGroups) {
				cpSpaceGroupsCheck.getEnumValue().setSelectedItem("NO_SPACE_GROUPS");
			}
		}
		// Restored here because the constructor does not run for a deserialized instance.
		cpAllowedSpaceTypes.setDataSourceRequirement(DataSourceRequirements.ALLOWED_SPACE_TYPES_AND_NAMES);
	}

	@Override
	public void convertDataSourceSolution(DataSourceSolution dataSource, TableParameter tableParameter)
	{
		// Replaces the whole table with the first three columns of the data source. A row whose
		// three cells are all null or whitespace is skipped, while a partly filled row is copied
		// with its values untrimmed. Each cell is cast to String.
		DefaultTableParameterModel dataSourceModel = dataSource.getTableModel();
		DefaultTableParameterModel tableParameterModel = tableParameter.getTableModel();

		// Clears all existing rows first, so rows entered earlier are not kept.
		tableParameterModel.setRowCount(0);
		for (int row = 0; row < dataSourceModel.getRowCount(); row++)
		{
			String data1 = (String)dataSourceModel.getValueAt(row, 0);
			String data2 = (String)dataSourceModel.getValueAt(row, 1);
			String data3 = (String)dataSourceModel.getValueAt(row, 2);
			
			boolean hasData1 = true;
			if (data1 == null || data1.trim().isEmpty()) {
				hasData1 = false;
			}
			boolean hasData2 = true;
			if (data2 == null || data2.trim().isEmpty()) {
				hasData2 = false;
			}
			boolean hasData3 = true;
			if (data3 == null || data3.trim().isEmpty()) {
				hasData3 = false;
			}
			
			if (!hasData1 && !hasData2 && !hasData3) {
				continue;
			}
			
			Vector<Object> rowData = new Vector<Object>();
			rowData.add(0, data1);
			rowData.add(1, data2);
			rowData.add(2, data3);
			tableParameterModel.addRow(rowData);
		}
	}

	@Override
	public boolean isEvaluationPossible()
	{
		// Without spaces we can't do much.
		int spaceCount = getTargetModel().getComponentCount(getEntityClass(), true);
		if (spaceCount == 0) {
			return false;
		}
		return true;
	}

	@Override
	public String getIrrelevantComment()
	{
		// The common comment depends on whether a checking selection set is present.
		return ConstraintUtils.getCommonIrrelevantComment(
				Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(), SSpace.class);
	}

	@Override
	public void preCheck() {
		// Go through all rows to see if any of them defines a space name
		DefaultTableParameterModel tModel = cpAllowedSpaceTypes.getTableModel();
		useSpaceNames = false;
		for (int i=0; i<tModel.getRowCount(); i++) {
			String spaceName = (String)tModel.getValueAt(i, 1);
			// Names of a single character do not count
			if (spaceName != null && spaceName.length() > 1) {
				useSpaceNames = true;
				break;
			}
		}
	}

	@Override
	public void check(Entity entity)
	{
		SSpace space = (SSpace)entity;
		// The base name selects the resource keys, for example "UnknownSpaceGroupCat",
		// "UnknownSpaceGroupName" and "UnknownSpaceGroupDesc" for a space group.
		String baseName = "UnknownSpace";
		if (space.isSpaceGroup()) {
			baseName = "Unknown" + "Space" + "Group";
		}
		ProblemCategory category = getCategory(baseName);
		category.setName(getString(baseName + "Cat"));

		// The reported value is wrapped in single quotes. For a type Office the sorter key becomes
		// "UnknownSpace'Office'", so spaces with the same value share a key.
		String arg = "'" + (useSpaceNames ? ConstraintUtils.getSpaceName(space) : space.getType(true)) + "'";
		String sorterKey = baseName + arg;
		Object[] names = new Object[] { arg, getString("categorySpaceName") };
		Problem problem = createProblem(sorterKey, IssueSeverity.MAJOR);
		problem.setSorterKey(sorterKey);
		problem.setName(getString(baseName + "Name", names));
		problem.setGeneratedComment(getString(baseName + "Desc", names));
		problem.addEntity(entity);
		category.addIssue(problem);
	}

	@Override
	public ConstraintParameter[] getReportParameters()
	{
		// A column is used when any row holds a non-blank value in it, and the loop stops early
		// once all three are found. With an empty table nothing is used, and the name column is
		// chosen as a fallback.
		boolean useType = false;
		boolean useName = false;
		boolean useNumber = false;

		DefaultTableParameterModel tableModel = cpAllowedSpaceTypes.getTableModel();
		for (int x = 0; x < tableModel.getRowCount(); x++)
		{
			String checkType = (String)tableModel.getValueAt(x, 0);
			if (checkType != null && !checkType.trim().isEmpty()) {
				useType = true;
			}
			
			String checkName = (String)tableModel.getValueAt(x, 1);
			if (checkName != null && !checkName.trim().isEmpty()) {
				useName = true;
			}
			
			String checkNumber = (String)tableModel.getValueAt(x, 2);
			if (checkNumber != null && !checkNumber.trim().isEmpty()) {
				useNumber = true;
			}
			
			if (useType && useName && useNumber) {
				break;
			}
		}
		
		if (!useType && !useName && !useNumber) {
			useName = true;
		}
		
		// Starts at one for the Count column. For example, if type and number are used, there are
		// three columns: Type, Number, Count.
		int columnCount = 1;
		if (useType) {
			columnCount++;
		}
		if (useName) {
			columnCount++;
		}
		if (useNumber) {
			columnCount++;
		}
		
		String[] columnNames = buildReportColumnNames(columnCount, useType, useName, useNumber);
		// Spaces are grouped by their type, name and number values. Unused values stay "", so if
		// only the type is used, each distinct type yields one row.
		Enumeration<SSpace> enumeration = getTargetModel().getEntities(SSpace.class);
		List<SpaceGroup> spaceGroups = new ArrayList<SpaceGroup>();

		while (enumeration.hasMoreElements())
		{
			SSpace space = enumeration.nextElement();
			boolean isSpaceGroup = space.isSpaceGroup();
			// Same scope as accept(): NO_SPACE_GROUPS drops groups, ONLY_SPACEGROUPS drops
			// ordinary spaces, and ALSO_SPACEGROUPS keeps both.
			boolean checkSpaceGroups = true;
			if (cpSpaceGroupsCheck.getEnumValue().getSelectedItem().equals("NO_SPACE_GROUPS")) {
				checkSpaceGroups = false;
			}
			boolean checkNonSpaceGroups = true;
			if (cpSpaceGroupsCheck.getEnumValue().getSelectedItem().equals("ONLY_SPACEGROUPS")) {
				checkNonSpaceGroups = false;
			}
			if ((isSpaceGroup && !checkSpaceGroups)
				|| (!isSpaceGroup && !checkNonSpaceGroups)) {
				// do nothing
			}
			else
			{
				String type = "";
				String name = "";
				String number = "";
				
				if (useType) {
					type = space.getType(true);
				}
				if (useName) {
					name = ConstraintUtils.getSpaceName(space);
				}
				if (useNumber) {
					number = space.getSpaceNumberProperty().getStringValue();
				}
				// Only the number is trimmed, so types and names that differ only in surrounding
				// spaces form separate groups.
				if (number != null) {
					number = number.trim();
				}
				
				// See if we already have a space with the same parameters
				SpaceGroup spaceGroup = null;
				// Linear search over the groups found so far, so the cost grows with the number of
				// distinct combinations times the number of spaces.
				for (SpaceGroup sGroup : spaceGroups)
				{
					if (sGroup.matches(type, name, number))
					{
						spaceGroup = sGroup;
						spaceGroup.addSpace(space);
						break;
					}
				}
				// If not, create a new one
				if (spaceGroup == null)
				{
					spaceGroup = new SpaceGroup(type, name, number, space);
					spaceGroups.add(spaceGroup);
				}
			}
		}

		SpaceGroup[] sortedGroups = spaceGroups.toArray(new SpaceGroup[spaceGroups.size()]);
		// Rows are ordered by type, then name, then number.
		Arrays.sort(sortedGroups, new RowComparator());
		Vector<Vector<Object>> dataVector = new Vector<Vector<Object>>();
		// Values are added in the same column order that buildReportColumnNames uses, with the
		// count appended last.
		for (int sortedIdx = 0; sortedIdx < sortedGroups.length; sortedIdx++) {
			Vector<Object> rowVector = new Vector<Object>();
			if (useType) {
				rowVector.add(sortedGroups[sortedIdx].getType());
				if (useName) {
					rowVector.add(sortedGroups[sortedIdx].getName());
					if (useNumber) {
						rowVector.add(sortedGroups[sortedIdx].getNumber());
					}
				}
				else if (useNumber) {
					rowVector.add(sortedGroups[sortedIdx].getNumber());
				}
			}
			else if (useName) {
				rowVector.add(sortedGroups[sortedIdx].getName());
				if (useNumber) {
					rowVector.add(sortedGroups[sortedIdx].getNumber());
				}
			}
			else if (useNumber) {
				rowVector.add(sortedGroups[sortedIdx].getNumber());
			}
			
			rowVector.add(Integer.valueOf(sortedGroups[sortedIdx].getCount()));
			dataVector.add(rowVector);
		}

		TableParameter tableParameter = new TableParameter(this, "spaceReport", columnNames);
		DefaultTableParameterModel tm = tableParameter.getTableModel();
		tm.setDataVector(dataVector);
		
		// The last column is Count and holds Integer values.
		tm.setColumnClass(columnCount-1, Integer.class);
		
		return new ConstraintParameter[] { tableParameter };
	}
	
	/**
	 * Fills the used headers from the left in the order Type, Name, Number and puts Count in the
	 * last slot. columnCount must equal one plus the number of true flags, otherwise the indexes
	 * miss.
	 */
	private String[] buildReportColumnNames(int columnCount, boolean useType, boolean useName, boolean useNumber)
	{
		String[] result = new String[columnCount];
		if (useType) {
			result[0] = "Type";
			if (useName) {
				result[1] = "Name";
				if (useNumber) {
					result[2] = "Number";
				}
			}
			else if (useNumber) {
				result[1] = "Number";
			}
		}
		else if (useName) {
			result[0] = "Name";
			if (useNumber) {
				result[1] = "Number";
			}
		}
		else if (useNumber) {
			result[0] = "Number";
		}
		result[columnCount-1] = "Count";
		
		return result;
	}
	
	/**
	 * Marker types that exist only as column classes, so each column can be given its own default
	 * cell editor.
	 */
	private class SpaceTypeColumn {
		// Just for cell editor definition.
	}

	private class SpaceNameColumn {
		// Just for cell editor definition.
	}

	private class SpaceNumberColumn {
		// Just for cell editor definition.
	}

	/**
	 * Settings panel whose add action appends a row with "*" in the type column only, then reports
	 * the parameter change.
	 */
	@SuppressWarnings("synthetic-access")
	private final class AllowedSpaceTypesSettingPanel extends TableParameterSettingPanel
	{
		private AllowedSpaceTypesSettingPanel(TableParameter parameter)
		{
			super(parameter);
		}

		@Override
		public void addRow()
		{
			String starComment = "*";
			DefaultTableParameterModel tableModel = cpAllowedSpaceTypes.getTableModel();
			Vector<String> rowVector = new Vector<String>(1);
			rowVector.add(starComment);
			tableModel.addRow(rowVector);
			notifyParameterChange();
		}
	}

	/**
	 * One report row. Null values are stored as "", so matches() and RowComparator never call
	 * methods on null. The spaces are held in a HashSet, so adding the same space twice counts it
	 * once.
	 */
	class SpaceGroup
	{
		private String			type;
		private String			name;
		private String			number;
		private HashSet<SSpace>	spaces;

		SpaceGroup(String type, String name, String number, SSpace firstSpace)
		{
			if (type == null) {
				type = "";
			}
			if (name == null) {
				name = "";
			}
			if (number == null) {
				number = "";
			}

			this.type = type;
			this.name = name;
			this.number = number;
			this.spaces = new HashSet<SSpace>();
			this.spaces.add(firstSpace);
		}

		String getName()
		{
			return this.name;
		}

		String getType()
		{
			return this.type;
		}

		String getNumber()
		{
			return this.number;
		}

		/**
		 * Exact, case-sensitive comparison of all three values.
		 */
		boolean matches(String type, String name, String number)
		{
			if (this.type.equals(type) && this.name.equals(name) && this.number.equals(number)) {
				return true;
			}
			return false;
		}

		int getCount()
		{
			return this.spaces.size();
		}

		void addSpace(SSpace space)
		{
			this.spaces.add(space);
		}
	}

	/**
	 * Orders SpaceGroup rows by type, then name, then number, using case-sensitive
	 * String.compareTo. Any other pair of objects is compared by its toString() text.
	 */
	class RowComparator implements Comparator<Object>
	{
		@Override public int compare(Object a, Object b)
		{
			if (a instanceof SpaceGroup && b instanceof SpaceGroup)
			{
				String aType = ((SpaceGroup)a).getType();
				String bType = ((SpaceGroup)b).getType();
				String aName = ((SpaceGroup)a).getName();
				String bName = ((SpaceGroup)b).getName();
				String aNumber = ((SpaceGroup)a).getNumber();
				String bNumber = ((SpaceGroup)b).getNumber();

				if (aType.equals(bType))
				{
					if (aName.equals(bName)) {
						// Compare by number
						return aNumber.compareTo(bNumber);
					}
					else {
						// Compare by name
						return aName.compareTo(bName);
					}
				}
				else {
					return aType.compareTo(bType);
				}
			}
			
			return a.toString().compareTo(b.toString());
		}
	}
}
