/*
 * A checking rule that matches each space to a row of a storage table by classification, type,
 * name and number, estimates how much shelving fits in it, and reports spaces that are too low or
 * hold fewer running metres than their row requires. preCheck runs once and reports a missing
 * classification or table rows that no space in the model matches. check then runs per space,
 * computing a shelf layout through computeShelfLayout, getDoorFreeSpaceArea and getShelvesBetween,
 * and comparing its result with the table. The same layout computation also feeds problem
 * visualization, the tools panel's storey visualization and the report table, so changes to it
 * affect all three.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.EntityListCellRenderer;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceNameListModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceNumberListModel;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.SpaceTypeListModel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.VisualizationEntityTask;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**
 * The rule is also its own entity filter: accept lets through only spaces that findStorageRow can
 * match to a table row.
 */
@ExtensionInterface
public class ShelfRunningMetreRule extends DefaultRule implements EntityFilterInterface
{
	/**
	 * A fixed value lets serialized rules keep loading; readObject below adapts streams that lack
	 * the classification field.
	 */
	private static final long serialVersionUID = 6814737829430006268L;

	/**
	 * Black is used for shelf frames and blue for storage area outlines, in both visualize and
	 * visualizeSpaces.
	 */
	private static final Color3f blackColor = new Color3f(0f, 0f, 0f);
	private static final Color3f blueColor = new Color3f(0f, 0f, 1f);

	/**
	 * Only the first four table columns are compared when matching a space; column 4 holds the
	 * required running metres and is read separately by checkNotEnoughShelves.
	 */
	private static final int[] matchColumns = { 0, 1, 2, 3 };
	private static final String[] columnNames =
	{
		"spaceUsage", 					// 0
		"type", 						// 1
		"name",							// 2
		"number",						// 3
		"runningMetre"					// 4
	};

	/**
	 * Not final so that readObject can create it when it is missing from a stored rule.
	 */
	private ClassificationParameter rpClassification = new ClassificationParameter(this, "rpClassification");
	private TableParameter cpStorages = new TableParameter(this, "cpStorages", columnNames);

	/**
	 * Every one of these lengths is read through Math.abs wherever it is used, so the sign entered
	 * by the user is ignored.
	 */
	private final LengthMeasureParameter cpDoorFreeSpace = new LengthMeasureParameter(this, "cpDoorFreeSpace");
	private final LengthMeasureParameter cpHorizontalSpacing = new LengthMeasureParameter(this, "cpHorizontalSpacing");
	private final LengthMeasureParameter cpVerticalSpacing = new LengthMeasureParameter(this, "cpVerticalSpacing");
	private final LengthMeasureParameter cpDepth = new LengthMeasureParameter(this, "cpDepth");
	private final LengthMeasureParameter cpBottomElevation = new LengthMeasureParameter(this, "cpBottomElevation");
	private final LengthMeasureParameter cpTopElevation = new LengthMeasureParameter(this, "cpTopElevation");

	/**
	 * Half-length used to stretch segments far past any space so that strips cross it completely;
	 * it also bounds the strip loops in getShelvesBetween.
	 */
	private final double SPACE_MAX = 100000.0;

	@Override
	protected Class<? extends Entity> getCheckedClass()
	{
		return SSpace.class;
	}

	/**
	 * Seeds the table with one row whose usage is the storage classification name, whose type,
	 * name and number cells are empty, and whose required running metres are 50000.0.
	 */
	public ShelfRunningMetreRule()
	{
		DefaultTableParameterModel storageModel = cpStorages.getTableModel();
		Vector storageRow = new Vector();
		storageRow.add(ResourceBundles.getResources(PluginResourceBundles.CLASSIFICATION_PLUGIN).getString("Classification.STORAGE"));
		storageRow.add(null);
		storageRow.add(null);
		storageRow.add(null);
		storageRow.add(Double.valueOf(50000.0));
		storageModel.addRow(storageRow);
	}

	/**
	 * If the stream held no classification field, the parameter is created here. Both loops run
	 * separately, so every parameter is removed before any is added back.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();

		// Rules stored without the classification parameter get it created here, and all
		// parameters are removed and re-added.
		if (rpClassification == null)
		{
			rpClassification = new ClassificationParameter(this, "rpClassification");

			ConstraintParameter[] constraintParameters =
			{
				rpClassification,
				cpStorages,
				cpDoorFreeSpace,
				cpHorizontalSpacing,
				cpVerticalSpacing,
				cpDepth,
				cpBottomElevation,
				cpTopElevation
			};

			for (ConstraintParameter constraintParameter : constraintParameters)
			{
				removeControlParameter(constraintParameter);
			}

			for (ConstraintParameter constraintParameter : constraintParameters)
			{
				addControlParameter(constraintParameter);
			}
		}
	}

	/**
	 * The column classes select the editors registered below; column 4 and report column 5 are
	 * shown as formatted lengths.
	 */
	@Override
	public void initUiComponents()
	{
		DefaultTableParameterModel storageModel = cpStorages.getTableModel();
		storageModel.setColumnClass(0, Classification.class);
		storageModel.setColumnClass(1, SpaceTypeListModel.class);
		storageModel.setColumnClass(2, SpaceNameListModel.class);
		storageModel.setColumnClass(3, SpaceNumberListModel.class);
		storageModel.setColumnClass(4, LengthFormat.class);

		JTable table = cpStorages.getTable();
		table.setDefaultEditor(Classification.class, rpClassification.getClassificationTableCellEditor());
		table.setDefaultEditor(SpaceTypeListModel.class, ConstraintUtils.getSpaceTypeCellEditor());
		table.setDefaultEditor(SpaceNameListModel.class, ConstraintUtils.getSpaceNameCellEditor());
		table.setDefaultEditor(SpaceNumberListModel.class, ConstraintUtils.getSpaceNumberCellEditor());

		// Column 5 of the report table holds running metres; when no calculated report parameter
		// exists, nothing is changed.
		getFirstCalculatedReportParameter().ifPresent(parameter -> parameter.getTableModel().setColumnClass(5, LengthFormat.class));
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		return this;
	}

	@Override
	public boolean accept(Entity entity)
	{
		// The entity must be an SSpace, because the cast is unconditional.
		return findStorageRow((SSpace) entity) >= 0;
	}

	/**
	 * Evaluation needs at least one checked space and at least one storage row.
	 */
	@Override
	public boolean isEvaluationPossible()
	{
		if (ConstraintUtils.getComponentCount(getCheckedComponents(), SSpace.class) == 0)
		{
			return false;
		}

		int rowCount = cpStorages.getTableModel().getRowCount();
		return rowCount > 0;
	}

	@Override
	public String getIrrelevantComment()
	{
		// An empty table takes precedence over the common selection-based message.
		int rowCount = cpStorages.getTableModel().getRowCount();
		if (rowCount < 1)
		{
			return getString("irrelevantNoRows");
		}

		return ConstraintUtils.getCommonIrrelevantComment(Proxies.get(this)
				.getSelectionProxy()
				.getCheckingSelectionSet()
				.isPresent(), SSpace.class);
	}

	/**
	 * Returns the index of the first matching table row, or -1 for space groups or when no
	 * classification is set. The values array follows the order of matchColumns: usage, type,
	 * name, number.
	 */
	private int findStorageRow(SSpace space)
	{
		if (!space.isSpaceGroup())
		{
			Classification classification = rpClassification.getClassification();
			if (classification != null)
			{
				String[] values = { classification.getClassification(space),
						space.getType(false),
						space.getNameProperty().getStringValue(),
						space.getSpaceNumberProperty().getStringValue() };

				return cpStorages.getMatchingRow(values, matchColumns);
			}
		}
		return -1;
	}

	/**
	 * The two branches are exclusive. Without a classification, findStorageRow returns -1 for
	 * every space, so checkRequiredSpaces would otherwise flag every row.
	 */
	@Override
	public void preCheck()
	{
		if (rpClassification.getClassification() == null)
		{
			ProblemFactory.createMissingClassificationProblem(this, rpClassification);
		}
		else
		{
			checkRequiredSpaces();
		}
	}

	@Override
	public void check(Entity entity)
	{
		// The layout is computed once per space and only used by the running metre check; the
		// height check needs just the parameters.
		SSpace space = (SSpace) entity;

		ShelfSection section = computeShelfLayout(space);

		checkTooLowSpace(space);
		checkNotEnoughShelves(space, section);
	}

	/**
	 * Scans every space of the current model, not only the checked ones, and raises one MAJOR
	 * problem, attached to the model, for each table row that no space matched. Nothing is
	 * reported when the current model is not an SModel.
	 */
	private void checkRequiredSpaces()
	{
		IModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

		if (model instanceof SModel)
		{
			// Store the visited storages to identify which ones were never visited.
			boolean[] storageTouched = new boolean[cpStorages.getTable().getRowCount()];
			// The bounds check below guards against a row index outside this array, which is sized
			// from the table's row count.
			SModel smodel = (SModel) model;
			Enumeration spaces = smodel.getEntities(SSpace.class);
			while (spaces.hasMoreElements())
			{
				int row = findStorageRow((SSpace) spaces.nextElement());
				if (row >= 0 && row < storageTouched.length)
				{
					storageTouched[row] = storageTouched[row] | true;
				}
			}
			for (int i = 0; i < storageTouched.length; i++)
			{
				if (!storageTouched[i])
				{
					String key = "catNoRequiredSpaces";
					ProblemCategory category = getCategory(key);
					category.setName(getString(key));
					String name = "probNoRequiredSpaces";
					// The row's usage cell becomes the problem name and part of its unique key, so
					// each unmatched row gets its own problem.
					String id = (String) cpStorages.getValueAt(i, 0);
					String uniqueKey = key + name + id;
					IssueSeverity severity = IssueSeverity.MAJOR;
					Object[] arguments =
					{
						id
					};
					Problem problem = createProblem(uniqueKey, severity);
					problem.setName(id);
					problem.setGeneratedComment(getString(name, arguments));
					problem.addEntity(smodel);
					category.addIssue(problem);
				}
			}
		}
	}

	/**
	 * Required height is the top elevation plus one vertical spacing, held in the variable bottom.
	 * Heights are compared after conversion by the current length format, so the rounding of
	 * displayed values decides borderline cases.
	 */
	private void checkTooLowSpace(SSpace space)
	{
		LengthFormat unit = UnitSettingPlugin.getInstance().getLengthFormat();

		double spaceHeight = space.getHeightProperty().getDoubleValue();
		double bottom = Math.abs(cpTopElevation.getDoubleValue());
		double vs = Math.abs(cpVerticalSpacing.getDoubleValue());
		double requiredHeight = bottom + vs;

		if (unit.getFormatValue(spaceHeight) < unit.getFormatValue(requiredHeight))
		{
			String key = "catTooLowSpace";
			ProblemCategory category = getCategory(key);
			category.setName(getString(key));

			String name = "probTooLowSpace";
			String uniqueKey = key + name + space.getId();

			// Determine the severity based on how much of the required height is missing.
			IssueSeverity severity = IssueSeverity.NORMAL;
			// Only the elevation part is scaled. With top elevation 2000 and spacing 300 (required
			// 2300), a height below 1900 is MAJOR, below 2100 is MINOR, and 2100 up to under 2300
			// stays NORMAL.
			if (spaceHeight < 0.8 * bottom + vs)
			{
				severity = IssueSeverity.MAJOR;
			}
			else if (spaceHeight < 0.9 * bottom + vs)
			{
				severity = IssueSeverity.MINOR;
			}

			// Problems are sorted by missing height, so spaces with larger shortfalls sort further
			// along.
			Double sorterKey = requiredHeight - spaceHeight;

			Object[] arguments =
			{
				space.getDisplayNameForReport(),
				unit.format(spaceHeight),
				unit.format(bottom),
				unit.format(vs),
				unit.format(requiredHeight)
			};

			Problem problem = createProblem(uniqueKey, severity);
			problem.setName(space.getDisplayNameForReport() + ", " + unit.format(spaceHeight));
			problem.setGeneratedComment(getString(name, arguments));
			problem.addEntity(space);
			problem.setSorterKey(sorterKey);
			category.addIssue(problem);
		}
	}

	/**
	 * Checks only spaces that match a row whose column 4 holds a Double; any other cell value
	 * skips the check. The comparison uses format-converted values, like the height check.
	 */
	private void checkNotEnoughShelves(SSpace space, ShelfSection section)
	{
		int row = findStorageRow(space);
		if (row >= 0)
		{
			Object o = cpStorages.getValueAt(row, 4);
			if (o instanceof Double)
			{
				double requiredRunningMetres = ((Double) o).doubleValue();

				LengthFormat unit = UnitSettingPlugin.getInstance().getLengthFormat();
				double computedRunningMetres = section.getRunningMetres();
				if (unit.getFormatValue(requiredRunningMetres) > unit.getFormatValue(computedRunningMetres))
				{
					String key = "catNotEnoughShelves";
					ProblemCategory category = getCategory(key);
					category.setName(getString(key));

					String name = "probNotEnoughShelves";
					String uniqueKey = key + name + space.getId();

					// Determine the severity based on how much of the required running metres
					// are missing.
					IssueSeverity severity = IssueSeverity.NORMAL;
					// MAJOR when the computed length is below two thirds of the required one. A
					// required 50000 turns MAJOR below about 33333, and MINOR from about 45455 on.
					if (computedRunningMetres * 1.5 < requiredRunningMetres)
					{
						severity = IssueSeverity.MAJOR;
					}
					else if (computedRunningMetres * 1.1 >= requiredRunningMetres)
					{
						severity = IssueSeverity.MINOR;
					}

					// The missing running metres serve as the sort key for the report.
					Double sorterKey = requiredRunningMetres - computedRunningMetres;

					Object[] arguments =
					{
						space.getDisplayNameForReport(),
						unit.format(computedRunningMetres),
						unit.format(requiredRunningMetres)
					};

					Problem problem = createProblem(uniqueKey, severity);
					problem.setName(space.getDisplayNameForReport() + ", " + unit.format(computedRunningMetres));
					problem.setGeneratedComment(getString(name, arguments));
					problem.addEntity(space);
					problem.setSorterKey(sorterKey);
					category.addIssue(problem);
				}
			}
		}
	}

	/**
	 * Builds two candidate shelf layouts and returns the one with the most running metres. The
	 * shelf count comes from the usable height between the bottom shelf and the lower of the
	 * ceiling or the top shelf plus one spacing.
	 */
	private ShelfSection computeShelfLayout(SSpace space)
	{
		Point bbMin = new Point();
		Point bbMax = new Point();

		ModelSearchTreePlugin.getInstance().getBounds(space, bbMin, bbMax);

		double minimumZ = bbMin.z;
		double maximumZ = bbMax.z;

		double sd = Math.abs(cpDepth.getDoubleValue());
		double te = Math.abs(cpTopElevation.getDoubleValue());
		double be = Math.abs(cpBottomElevation.getDoubleValue());
		double vs = Math.abs(cpVerticalSpacing.getDoubleValue());
		// The height is taken from the space's bounding box in the search tree, not from its
		// height property.
		double h = Math.abs(maximumZ - minimumZ);
		double free = Math.abs(cpDoorFreeSpace.getDoubleValue());

		double freeHeight = Math.min(Math.max(te, be) + vs, h);
		// The 50.0 lets a shelf count even when the height falls just short of a full spacing.
		// With top 2000, bottom 300, spacing 400 and height 2600, freeHeight is 2400 and the count
		// is (2400 - 300 + 50) / 400 = 5.375, truncated to 5.
		int shelfCount = (int) ((freeHeight - be + 50.0) / vs);

		// Collect the doors attached to the space.
		TreeSet openingList = new TreeSet();
		// With no free space in front of doors, no doors are collected, so the multi-door branch
		// runs with nothing subtracted.
		if (free > 0.0)
		{
			collectDoorOpenings(space, openingList);
		}

		// Possible layouts for shelves.
		ArrayList shelfLayouts = new ArrayList();

		if (openingList.size() == 1)
		{
			// If there is only one door, try putting shelves along the door direction and
			// perpendicular to it, keeping the space in front of the door free.
			ImmutableArea baseArea = LayoutPlugin.getArea(space);
			// Both storage areas are copies of the base area, because subtract mutates its
			// receiver.
			Area leftSideStorageArea = new Area(baseArea);
			Area rightSideStorageArea = new Area(baseArea);

			// This rectangle is taken from the base area before any door space is removed, and its
			// first corner anchors both candidate layouts.
			Point[] bb = AreaUtils.getMinimumAreaBoundingRectangle(baseArea);

			Area leftSpaceOfDoor = getDoorFreeSpaceArea(openingList, free, false);
			Area rightSpaceOfDoor = getDoorFreeSpaceArea(openingList, free, true);

			leftSideStorageArea.subtract(leftSpaceOfDoor);
			rightSideStorageArea.subtract(rightSpaceOfDoor);

			// The door's global direction and its clockwise perpendicular, (y, -x), give the two
			// shelf orientations to compare.
			Vector3d doorDirection = ConstructionUtils.getDoorGlobalDirection((SDoor) openingList.first());
			Vector3d doorRightDirection = new Vector3d();
			doorRightDirection.x = doorDirection.y;
			doorRightDirection.y = -doorDirection.x;

			Area leftSideShelfArea1 = getShelvesAlongDirection(leftSideStorageArea, bb[0], doorDirection);
			Area rightSideShelfArea1 = getShelvesAlongDirection(rightSideStorageArea, bb[0], doorRightDirection);

			shelfLayouts.add(new ShelfSection(leftSideStorageArea, leftSideShelfArea1, shelfCount, minimumZ, be, vs, sd));
			shelfLayouts.add(new ShelfSection(rightSideStorageArea, rightSideShelfArea1, shelfCount, minimumZ, be, vs, sd));
		}
		else
		{
			// Otherwise place shelves in parallel rows along both sides of the minimum
			// bounding rectangle.
			Area storageArea = LayoutPlugin.getAreaCopy(space);

			Area spaceOfDoor = getDoorFreeSpaceArea(openingList, free, false);

			storageArea.subtract(spaceOfDoor);

			Point[] bb = AreaUtils.getMinimumAreaBoundingRectangle(storageArea);

			// Rows run parallel to one side of the minimum bounding rectangle and then to the
			// adjacent side, so the two candidates are perpendicular to each other.
			Area shelfArea1 = getShelvesBetween(storageArea, bb[0], bb[1]);
			Area shelfArea2 = getShelvesBetween(storageArea, bb[1], bb[2]);

			shelfLayouts.add(new ShelfSection(storageArea, shelfArea1, shelfCount, minimumZ, be, vs, sd));
			shelfLayouts.add(new ShelfSection(storageArea, shelfArea2, shelfCount, minimumZ, be, vs, sd));
		}
		// Two candidates are always added, so max never sees an empty list. It picks the layout
		// with the larger running metres through ShelfSection.compareTo.
		return (ShelfSection) Collections.max(shelfLayouts);
	}

	/**
	 * Unites one rectangle per door into an area that is kept free of shelves; an empty collection
	 * yields an empty area. When direction is true, the strip runs along the door direction using
	 * half the free distance. Otherwise it runs across the door using the full distance.
	 */
	private Area getDoorFreeSpaceArea(Collection openings, double free, boolean direction)
	{
		Area freeSpaceArea = new Area();

		Point[] rectLoop =
		{
			new Point(), new Point(), new Point(), new Point()
		};

		Iterator it = openings.iterator();
		while (it.hasNext())
		{
			SDoor door = (SDoor) it.next();
			Vector3d doorDirection = ConstructionUtils.getDoorGlobalDirection(door);
			// Doors whose direction is almost vertical are skipped.
			if (Math.abs(doorDirection.x) + Math.abs(doorDirection.y) > 0.5)
			{
				Vector3d doorCentroid = new Vector3d();

				// The strip is centred on the centroid of the door's footprint.
				GeomUtils2D.polygonCentroid(Proxies.get(door).getAreasAndFootprintsProxy().getFootprint(door), doorCentroid);

				Point cen1 = new Point(doorCentroid);
				Point cen2 = new Point(doorCentroid);
				if (direction)
				{
					// Extending the segment by SPACE_MAX each way makes the strip cross the whole
					// space, whatever its size.
					cen1.scaleAdd(SPACE_MAX, doorDirection, cen1);
					cen2.scaleAdd(-SPACE_MAX, doorDirection, cen2);
					GeomUtils2D.getSegmentRectangle(cen1, cen2, 0.5 * free, 0.0, rectLoop);
				}
				else
				{
					Vector3d doorRightDirection = new Vector3d(doorDirection.y, -doorDirection.x, doorDirection.z);
					cen1.scaleAdd(SPACE_MAX, doorRightDirection, cen1);
					cen2.scaleAdd(-SPACE_MAX, doorRightDirection, cen2);
					GeomUtils2D.getSegmentRectangle(cen1, cen2, free, 0.0, rectLoop);
				}
				freeSpaceArea.add(AreaUtils.polygonToArea(rectLoop));
			}
		}
		return freeSpaceArea;
	}

	/**
	 * Adds the direction to p1 to get a second point, so that getShelvesBetween can derive the row
	 * direction from the two points.
	 */
	private Area getShelvesAlongDirection(Area storageArea, Point p1, Vector3d direction)
	{
		Point p2 = new Point();
		p2.add(p1, direction);
		return getShelvesBetween(storageArea, p1, p2);
	}

	/**
	 * Lays strips of shelf depth, separated by the horizontal spacing, parallel to the line p1–p2.
	 * It clips them to the storage area and keeps only pieces at least about a shelf deep in both
	 * directions. The offsets run along the clockwise perpendicular of p2 - p1.
	 */
	private Area getShelvesBetween(Area storageArea, Point p1, Point p2)
	{
		double hs = Math.abs(cpHorizontalSpacing.getDoubleValue());
		double sd = Math.abs(cpDepth.getDoubleValue());
		// Strip centres sit half a depth from their edges, so the first upward strip spans offsets
		// 0 to sd from the line through p1 and p2.
		double depthOffset = 0.5 * sd;

		Area shelfArea = new Area();

		Rectangle2D storageBounds = storageArea.getBounds2D();

		// Initially the shelves run between p1 and p2.
		Vector3d shelfDirection1 = new Vector3d();
		Vector3d shelfDirection2 = new Vector3d();
		shelfDirection1.sub(p2, p1);
		shelfDirection1.normalize();
		shelfDirection2.x = shelfDirection1.y;
		shelfDirection2.y = -shelfDirection1.x;

		// The unit direction is scaled up so that each centre line extends SPACE_MAX past p1 and
		// past p2.
		shelfDirection1.scale(SPACE_MAX);

		Point spp1 = new Point();
		Point spp2 = new Point();
		Point[] shelfRect =
		{
			new Point(), new Point(), new Point(), new Point()
		};
		int shelfColumnCount = 0;
		Line2D spaceLine = new Line2D.Double();

		// The iteration starts from the middle rising upwards.
		for (double upAmount = depthOffset; upAmount < SPACE_MAX; upAmount += hs + sd)
		{
			spp1.sub(p1, shelfDirection1);
			spp2.add(p2, shelfDirection1);
			spp1.scaleAdd(upAmount, shelfDirection2, spp1);
			spp2.scaleAdd(upAmount, shelfDirection2, spp2);

			spaceLine.setLine(spp1.x, spp1.y, spp2.x, spp2.y);
			if (!spaceLine.intersects(storageBounds))
			{
				break;
			}

			GeomUtils2D.getSegmentRectangle(spp1, spp2, depthOffset, SPACE_MAX, shelfRect);
			shelfArea.add(AreaUtils.polygonToArea(shelfRect));
			shelfColumnCount++;
		}

		// The iteration continues from the middle going downwards.
		double downAmount;
		if (shelfColumnCount > 0)
		{
			// After upward strips, the first downward strip leaves one gap below the line. With
			// depth 600 and spacing 1000, its centre is -1300 and it spans -1600 to -1000. With no
			// upward strip, it starts right at the line instead.
			downAmount = -hs - depthOffset;
		}
		else
		{
			downAmount = -depthOffset;
		}
		for (; downAmount > -SPACE_MAX; downAmount -= hs + sd)
		{
			spp1.sub(p1, shelfDirection1);
			spp2.add(p2, shelfDirection1);

			spp1.scaleAdd(downAmount, shelfDirection2, spp1);
			spp2.scaleAdd(downAmount, shelfDirection2, spp2);

			spaceLine.setLine(spp1.x, spp1.y, spp2.x, spp2.y);
			if (!spaceLine.intersects(storageBounds))
			{
				break;
			}

			GeomUtils2D.getSegmentRectangle(spp1, spp2, depthOffset, SPACE_MAX, shelfRect);
			shelfArea.add(AreaUtils.polygonToArea(shelfRect));
		}

		// Constrain the rows of shelves in the storage area.
		shelfArea.intersect(storageArea);

		// Keep only those pieces of shelves whose bounding box sides are longer than
		// 90% of the depth.
		ArrayList polygons = new ArrayList();
		AreaUtils.areaToPolygons(shelfArea, polygons, null);

		// The squared threshold is compared against squared side lengths, so no square root is
		// needed. With depth 600, both sides must exceed 540, which is 291600 when squared.
		double minimumShelfLengthSquared = 0.81 * sd * sd;
		Area filteredShelfArea = new Area();

		Iterator it = polygons.iterator();
		while (it.hasNext())
		{
			Point[] shelfPolygon = (Point[]) it.next();
			// The sides r[0]–r[1] and r[1]–r[2] of the minimum bounding box are checked, so thin
			// slivers left by clipping are dropped.
			Point[] r = GeomUtils.minimumAreaBoundingBox2d(shelfPolygon);
			if (GeomUtils2D.lengthSquared(r[0], r[1]) > minimumShelfLengthSquared
					&& GeomUtils2D.lengthSquared(r[1], r[2]) > minimumShelfLengthSquared)
			{
				Area filterShelf = AreaUtils.polygonToArea(shelfPolygon);
				filteredShelfArea.add(filterShelf);
			}
		}

		return filteredShelfArea;
	}

	@Override
	public void visualize(Problem problem, VisualizerInterface visualizerInterface)
	{
		super.visualize(problem, visualizerInterface);

		// Problem keys are built as category key plus problem name plus id, so the prefix
		// identifies the category.
		String key = (String) problem.getKey();

		boolean sufficientShelves = key.startsWith("catNotEnoughShelves");
		boolean hasTopSpace = key.startsWith("catTooLowSpace");

		if (sufficientShelves || hasTopSpace)
		{
			Set entities = problem.getInvolvedEntities();
			if (entities.size() > 0)
			{
				// Only the first involved entity is used, and only if it is a space; the layout is
				// recomputed for it and drawn together with its doors.
				Object o = entities.iterator().next();
				if (o instanceof SSpace)
				{
					SSpace space = (SSpace) o;
					HashSet components = new HashSet();
					collectDoorOpenings(space, components);

					ArrayList blackLines = new ArrayList();
					ArrayList blueLines = new ArrayList();
					collectVisualizationLines(space, blackLines, blueLines);

					LineArrayEntity blackEntity = new LineArrayEntity(blackLines, blackColor, 0.6f, 2.0f);
					LineArrayEntity blueEntity = new LineArrayEntity(blueLines, blueColor, 0.4f, 3.0f);

					visualizerInterface.visualize(new VisualizationEntityTask(blackEntity));
					visualizerInterface.visualize(new VisualizationEntityTask(blueEntity));

					visualizerInterface.visualize(new ComponentVisualizationTask(components));
				}
			}
		}
	}

	/**
	 * Recomputes the layout. The storage outline at floor level goes to the blue list and the
	 * shelf frames go to the black list.
	 */
	private void collectVisualizationLines(SSpace space, ArrayList blackLines, ArrayList blueLines)
	{
		ShelfSection section = computeShelfLayout(space);
		if (section != null)
		{
			section.collectBottomEdges(blueLines);
			section.collectShelfEdges(blackLines);
		}
	}

	/**
	 * Adds the door fills of the space's openings into the caller's set, so repeated calls on one
	 * set gather the doors of several spaces, with duplicates removed.
	 */
	private static void collectDoorOpenings(SSpace space, Set doors)
	{
		HashSet openings = new HashSet();
		ConstructionUtils.getSpaceOpenings(space, openings);
		ConstructionUtils.getFillsFromOpenings(openings, SDoor.class, doors);
	}

	/**
	 * An immutable candidate layout. Ordering is by running metres alone, which is what
	 * computeShelfLayout relies on to pick the better candidate.
	 */
	private static class ShelfSection implements Comparable
	{
		private final ImmutableArea footprint;
		private final ImmutableArea shelfFootprint;
		private final int shelfCount;
		private final double elevation;
		private final double firstShelfOffset;
		private final double shelfSpacing;
		private final double area;
		private final double runningMetres;

		private ShelfSection(Area footprint, Area shelfFootprint, int shelfCount, double elevation,
				double firstShelfOffset, double shelfSpacing, double depth)
		{
			this.shelfCount = shelfCount;
			this.elevation = elevation;
			this.firstShelfOffset = firstShelfOffset;
			this.shelfSpacing = shelfSpacing;

			this.footprint = new ImmutableArea(footprint);
			this.shelfFootprint = new ImmutableArea(shelfFootprint);

			area = LayoutPlugin.getArea(shelfFootprint);

			// Approximation: area / depth is the total length of the shelves. Multiply this with
			// the number of shelves to get the total shelf length across the storage area.
			runningMetres = area * 1000.0 * 1000.0 / depth * shelfCount;
		}

		private double getRunningMetres()
		{
			return runningMetres;
		}

		private void collectBottomEdges(ArrayList list)
		{
			ArrayList footprintList = new ArrayList();
			// The same list is passed as both outputs, so every loop the conversion yields is
			// drawn. Each edge is added as a pair of points, and the modulo closes the loop.
			AreaUtils.areaToPolygons(footprint, footprintList, footprintList);
			Iterator it = footprintList.iterator();
			while (it.hasNext())
			{
				Point[] footprintLoop = (Point[]) it.next();
				for (int i = 0; i < footprintLoop.length; i++)
				{
					footprintLoop[i].z = elevation;
					int j = (i + 1) % footprintLoop.length;
					list.add(footprintLoop[i]);
					list.add(footprintLoop[j]);
				}
			}
		}

		private void collectShelfEdges(ArrayList list)
		{
			// The verticals reach one spacing above the top shelf. With offset 300, spacing 400
			// and 5 shelves, the height is 2300, while the shelves sit at 300, 700, 1100, 1500 and
			// 1900.
			double height = firstShelfOffset + shelfCount * shelfSpacing;
			ArrayList footprintList = new ArrayList();
			AreaUtils.areaToPolygons(shelfFootprint, footprintList, footprintList);
			Iterator it = footprintList.iterator();
			while (it.hasNext())
			{
				Point[] footprintLoop = (Point[]) it.next();
				// Put vertical lines on the corners of the shelf footprint polygon.
				for (int i = 0; i < footprintLoop.length; i++)
				{
					// A fresh Point is created before each z change because the list keeps
					// references, and changing a shared point would move lines already added.
					footprintLoop[i] = new Point(footprintLoop[i]);
					footprintLoop[i].z = elevation;
					list.add(footprintLoop[i]);

					footprintLoop[i] = new Point(footprintLoop[i]);
					footprintLoop[i].z = elevation + height;
					list.add(footprintLoop[i]);
				}
				for (int i = 0; i < shelfCount; i++)
				{
					for (int j = 0; j < footprintLoop.length; j++)
					{
						footprintLoop[j] = new Point(footprintLoop[j]);
						// Each level gets new copies for the same reason, at the floor elevation
						// plus offset plus i spacings.
						footprintLoop[j].z = elevation + firstShelfOffset + i * shelfSpacing;
					}
					for (int j = 0; j < footprintLoop.length; j++)
					{
						int k = (j + 1) % footprintLoop.length;
						list.add(footprintLoop[j]);
						list.add(footprintLoop[k]);
					}
				}
			}
		}

		@Override
		public int compareTo(Object o)
		{
			// Comparing with Double.compare gives a consistent order even for equal values.
			ShelfSection other = (ShelfSection) o;
			return Double.compare(runningMetres, other.runningMetres);
		}
	}

	/* Report stuff: */

	private static final String[] reportColumnNames =
	{
		"space",						// 0
		"type",							// 1
		"name",							// 2
		"number",						// 3
		"classification", 				// 4
		"runningMetres",				// 5
	};

	/**
	 * Visualizes every space in the current model that passes the rule's filter, meaning it
	 * matches a table row; the tools panel calls this for the all-storeys item.
	 */
	private void checkAllSpaces()
	{
		IModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model instanceof SModel)
		{
			SSpace[] spaces = ((SModel) model).findAll(SSpace.class, getEntityFilter());
			visualizeSpaces(spaces);
		}
	}

	/**
	 * Collects the spaces related to the storey through SContains, keeps those that accept lets
	 * through, and visualizes them together.
	 */
	private void checkStorey(SBuildingStorey storey)
	{
		ArrayList spaces = new ArrayList();
		SortedSet relations = storey.getRelated(SContains.class, true, SSpace.class);
		EntityFilterInterface spaceFilter = getEntityFilter();

		Iterator it = relations.iterator();
		while (it.hasNext())
		{
			SSpace space = (SSpace) it.next();
			if (spaceFilter.accept(space))
			{
				spaces.add(space);
			}
		}

		SSpace[] telescopeSpaces = (SSpace[]) spaces.toArray(new SSpace[spaces.size()]);
		visualizeSpaces(telescopeSpaces);
	}

	/**
	 * Does nothing for an empty array. Otherwise it merges the lines of all spaces into one black
	 * and one blue entity, then shows the spaces and their doors. The HashSet shows a door shared
	 * by two spaces only once.
	 */
	private void visualizeSpaces(SSpace[] spaces)
	{
		if (spaces.length == 0)
		{
			return;
		}
		ArrayList blackLines = new ArrayList();
		ArrayList blueLines = new ArrayList();
		ArrayList components = new ArrayList();
		HashSet openingList = new HashSet();

		for (int i = 0; i < spaces.length; i++)
		{
			components.add(spaces[i]);
			collectDoorOpenings(spaces[i], openingList);
			collectVisualizationLines(spaces[i], blackLines, blueLines);
		}
		components.addAll(openingList);

		VisualizerInterface vi = VisualizationPlugin.getInstance().getVisualizer();

		// Black lines visualize the shelves.
		LineArrayEntity blackEntity = new LineArrayEntity(blackLines, blackColor, 0.6f, 2.0f);
		// Blue lines visualize the storage area outlines.
		LineArrayEntity blueEntity = new LineArrayEntity(blueLines, blueColor, 0.4f, 3.0f);

		vi.visualize(new VisualizationEntityTask(blackEntity));
		vi.visualize(new VisualizationEntityTask(blueEntity));

		// Show the spaces and their doors.
		vi.visualize(new ComponentVisualizationTask(components));
	}

	/**
	 * Returns the running metres of the chosen layout, or 0.0 when no section is available.
	 */
	private double getRunningMetres(SSpace space)
	{
		double runningMetres = 0.0;

		ShelfSection section = computeShelfLayout(space);
		if (section != null)
		{
			runningMetres = section.getRunningMetres();
		}

		return runningMetres;
	}

	/**
	 * Builds a new report table on every call, with one row per space that the filter accepts and
	 * with the running metres recomputed per space. Without a classification, accept rejects every
	 * space, so the table stays empty.
	 */
	@Override
	public ConstraintParameter[] getReportParameters()
	{
		TableParameter rpRunningMeters = new TableParameter(this, "rpRunningMeters", reportColumnNames);

		// Set special renderers.
		DefaultTableParameterModel reportModel = rpRunningMeters.getTableModel();
		reportModel.setColumnClass(5, LengthFormat.class);

		// The report table is kept out of the rule's control parameters; it carries only report
		// rows.
		removeControlParameter(rpRunningMeters);

		IModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model instanceof SModel)
		{
			Classification classification = rpClassification.getClassification();

			Entity[] spaces = ((SModel) model).findAll(SSpace.class, getEntityFilter());
			for (int i = 0; i < spaces.length; i++)
			{
				SSpace space = (SSpace) spaces[i];
				Vector row = new Vector();
				row.add(space.getDisplayName());
				row.add(space.getType(false));
				row.add(space.getNameProperty().getStringValue());
				row.add(space.getSpaceNumberProperty().getStringValue());
				// The classification could be null only if accept had let a space through without
				// one; the guard still keeps the cell null in that case.
				row.add(classification != null ? classification.getClassification(space) : null);
				row.add(Double.valueOf(getRunningMetres(space)));

				reportModel.addRow(row);
			}
		}

		return new ConstraintParameter[] { rpRunningMeters };
	}

	@Override
	public boolean hasToolsPanel()
	{
		return true;
	}

	@Override
	public ConstraintToolsPanel getToolsPanel()
	{
		return new ToolsPanel();
	}

	/**
	 * A combo box of storeys plus an all-storeys entry, with a button that visualizes the
	 * selection. If the current model is not an SModel, the panel stays empty.
	 */
	private class ToolsPanel extends ConstraintToolsPanel
	{
		private static final long serialVersionUID = 1L;

		private ToolsPanel()
		{
			setLayout(new FlowLayout());

			IModel imodel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
			if (imodel instanceof SModel)
			{
				SModel model = (SModel) imodel;
				SBuildingStorey[] storeys = model.findAll(SBuildingStorey.class);
				// Slot 0 holds a localized string and the storeys follow it. The button tells the
				// all-storeys item apart by its String type.
				Object[] items = new Object[storeys.length + 1];
				System.arraycopy(storeys, 0, items, 1, storeys.length);
				items[0] = ShelfRunningMetreRule.this.getString("allStoreys");

				final JComboBox storeyBox = new JComboBox(items);
				storeyBox.setRenderer(new EntityListCellRenderer());
				JButton btnVisualize = new JButton(ShelfRunningMetreRule.this.getString("visualize"));
				btnVisualize.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						Object o = storeyBox.getSelectedItem();
						if (o instanceof String)
						{
							ShelfRunningMetreRule.this.checkAllSpaces();
						}
						else if (o instanceof SBuildingStorey)
						{
							ShelfRunningMetreRule.this.checkStorey((SBuildingStorey) o);
						}
					}
				});

				add(storeyBox);
				add(btnVisualize);
			}
		}
	}

	@Override
	public boolean classificationRenamed(ClassificationRenameData renameData)
	{
		boolean changed = false;
		// The non-short-circuit |= makes sure both updates run. The result is true if either
		// changed something; column 0 of the table holds classification values.
		changed |= classificationRenamedTableParameter(renameData, rpClassification, cpStorages, 0);
		changed |= super.classificationRenamed(renameData);
		return changed;
	}

	@Override
	public Map<String, String> getParameterTemplateKeyToIdMap()
	{
		// Each id must equal the name given to a parameter's constructor; all eight parameters are
		// mapped. Map.of rejects duplicate keys when it is called.
		return Map.of("PARAM_SPACE_CLASSIFICATION", "rpClassification",
					  "PARAM_STORAGE_AND_SHELF_RUNNING_METRES", "cpStorages",
					  "PARAM_SPACE_IN_FRONT_OF_DOORS", "cpDoorFreeSpace",
					  "PARAM_HORIZONTAL_SPACING", "cpHorizontalSpacing",
					  "PARAM_VERTICAL_SPACING", "cpVerticalSpacing",
					  "PARAM_SHELF_DEPTH", "cpDepth",
					  "PARAM_BOTTOM_MOST_SHELF_ELEVATION", "cpBottomElevation",
					  "PARAM_TOPMOST_SHELF_ELEVATION", "cpTopElevation");
	}
}
