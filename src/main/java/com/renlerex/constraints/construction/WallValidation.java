/*
 * For a wall handed to check(), the rule runs the geometry-type, space-boundary and
 * extrusion-direction tests, then the optional area-balance test, and then either the dimensioning
 * test or an empty-wall report. The dimensioning test moves the wall's triangles into a frame
 * aligned with the longer side of its footprint rectangle. It turns the wall's four surrounding
 * bands and its openings into WallRegion objects and compares region pairs against each row of the
 * requirements table, collecting DimensionViolation objects in sets. Problems are filed through
 * the DefaultRule category helpers. Lines and labels drawn for dimension problems are kept in
 * visualizationMap under the problem key: preCheck empties the map and visualize replays it.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Box;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.greenox.AreaMeasureParameter;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.MultiHashMap;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.TableCellRequirement;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.TableCellRequirementArray;
import com.renlerex.saf.plugins.checkingplugin.rule.ui.TableCellRequirementDialog;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.Visualizable;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.TransparentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.io.ObjectInputStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.media.j3d.Transform3D;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wall Validation
 * Checks walls for allowed geometry types, extrusion direction, missing space boundaries,
 * empty walls, consistency of the wall area with the areas of doors, windows and openings,
 * and the dimensioning of openings within the wall.
 */
@ExtensionInterface
public final class WallValidation extends DefaultRule
{

	private static final long serialVersionUID = -4819620690581237116L;
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

	/** Column names of the dimensioning requirements table. */
	private static final String[] DIMENSION_COLUMN_NAMES = new String[] {"Start", "End", "Direction", "Distance"};

	/**
	 * Column 0 holds a geometry type key that matchesGeometryType understands. Column 1 holds a
	 * Boolean that makes checkAllowedGeometry demand space boundaries for walls of that type.
	 */
	private static final String[] ALLOWED_GEOMETRY_COLUMNS = new String[] {"geometryType", "spaceBoundaries"};

	/**
	 * Values offered by cpExtrusionDirection. checkAllowedGeometry skips the direction test for
	 * noLimitations, demands a near-vertical route for ZAxis, and for positiveZAxis also demands
	 * that the route points upward.
	 */
	private static final String[] EXTRUSION_DIRECTIONS = new String[] {
		"noLimitations", "ZAxis", "positiveZAxis"};

	/**
	 * Template for the Start column. Its three flags are read by WallRegion kind (DOOR 0, WINDOW
	 * 1, OPENING 2), so their order must match those constants. handleDimensioningClick also shows
	 * it for an empty cell.
	 */
	private static final TableCellRequirementArray OPENING_REQUIREMENTS = new TableCellRequirementArray(
		new TableCellRequirement[] {
			new TableCellRequirement("BOOLEAN", "Door", Boolean.TRUE ),
			new TableCellRequirement("BOOLEAN", "Window", Boolean.TRUE),
			new TableCellRequirement("BOOLEAN", "Opening", Boolean.TRUE)
		});

	/**
	 * Template for the End column. Indices 0 to 5 line up with the WallRegion kinds DOOR through
	 * WALL_SIDE, so the wall's top, bottom and side bands are end candidates only when their flags
	 * are true, which they are not by default.
	 */
	private static final TableCellRequirementArray END_REQUIREMENTS = new TableCellRequirementArray(
		new TableCellRequirement[] {
			new TableCellRequirement("BOOLEAN", "Door", Boolean.TRUE ),
			new TableCellRequirement("BOOLEAN", "Window", Boolean.TRUE),
			new TableCellRequirement("BOOLEAN", "Opening", Boolean.TRUE),
			new TableCellRequirement("BOOLEAN", "WallTop", Boolean.FALSE ),
			new TableCellRequirement("BOOLEAN", "WallBottom", Boolean.FALSE),
			new TableCellRequirement("BOOLEAN", "WallSide", Boolean.FALSE )
		});

	/**
	 * Indices 0, 1 and 2 are read in checkDimensioning to switch on checkHorizontalPair,
	 * checkVerticalPair and checkDiagonalPair for a row.
	 */
	private static final TableCellRequirementArray DIRECTION_REQUIREMENTS = new TableCellRequirementArray(
		new TableCellRequirement[] {
			new TableCellRequirement("BOOLEAN", "Horizontal", Boolean.TRUE ),
			new TableCellRequirement("BOOLEAN", "Vertical", Boolean.TRUE),
			new TableCellRequirement("BOOLEAN", "FreeDirection", Boolean.FALSE)
		});

	/**
	 * Indices 0 to 3 double as the type codes stored in DimensionViolation and read back in
	 * describe. DimensionLimits reads all five entries, treating a null or zero limit as unset.
	 * The tolerance entry starts at 1.0.
	 */
	private static final TableCellRequirementArray DISTANCE_REQUIREMENTS = new TableCellRequirementArray(
		new TableCellRequirement[] {
			new TableCellRequirement("LENGTH", "MinimumDistance", null ),
			new TableCellRequirement("LENGTH", "MaximumDistance", null),
			new TableCellRequirement("LENGTH", "FixedDistance", null),
			new TableCellRequirement("LENGTH", "MaximumOverlap", null),
			new TableCellRequirement("LENGTH", "Tolerance", new Double(1.0))
		});

	/**
	 * Selects the walls to check. getEntityFilter passes its filter on, and readObject builds one
	 * from the domain and classification settings when the stream has none.
	 */
	private FilterParameter rpFilterParameter = new FilterParameter( this, "rpFilterParameter" );
	private TableParameter cpDimensioningRequirements = new TableParameter( this, "cpDimensioningRequirements",
			DIMENSION_COLUMN_NAMES );
	/**
	 * When true, walls whose net area is zero while their gross area is positive are still
	 * dimension-checked instead of being reported as empty.
	 */
	private BooleanParameter cpAcceptEmptyWalls = new BooleanParameter( this, "acceptEmptyWalls" );
	private TableParameter cpAllowedGeometryTypes = new TableParameter( this, "allowedGeometryTypes", ALLOWED_GEOMETRY_COLUMNS );
	private EnumerationParameter cpExtrusionDirection = new EnumerationParameter( this, "extrusionDirection",
			EXTRUSION_DIRECTIONS );
	/**
	 * Opening regions whose area, as returned by WallRegion.getAreaSquareMm, is below this value
	 * are left out of the dimensioning test.
	 */
	private AreaMeasureParameter cpMinimumOpeningSize = new AreaMeasureParameter( this, "cpMinimumOpeningSize" );
	/**
	 * Switches checkWallArea on. The tolerance parameter on the next line is applied as an
	 * absolute value.
	 */
	private BooleanParameter rpCheckWallArea = new BooleanParameter( this, "rpCheckWallArea" );
	private AreaMeasureParameter rpCheckWallAreaTolerance = new AreaMeasureParameter( this, "rpCheckWallAreaTolerance" );
	/**
	 * Maps a problem key to the list of visualization entities that reportWrongDimensioning
	 * created for it. 101 is only the initial capacity.
	 */
	private MultiHashMap visualizationMap = new MultiHashMap( 101 );

	/**
	 * Creates a new instance.
	 */
	public WallValidation()
	{
		// A new rule starts with one unrestricted wall filter, one allowed-geometry row that
		// admits extrusions without requiring space boundaries, and one dimensioning row. Until
		// that table is edited, walls with other geometry classes are reported as unknown.
		setDefaultFilterValue( rpFilterParameter );
		cpAllowedGeometryTypes.getTableModel().addRow( new Object[] {"extrusion", Boolean.FALSE});

		// The cells hold the shared template arrays, in the Start, End, Direction and Distance
		// order that checkDimensioning reads by column index.
		Object[] dimensionRow = new Object[] {OPENING_REQUIREMENTS, END_REQUIREMENTS, DIRECTION_REQUIREMENTS, DISTANCE_REQUIREMENTS};
		cpDimensioningRequirements.getTableModel().addRow( dimensionRow );
	}

    /**
     * Custom deserialization. readFields gives access to fields by name, and every parameter that
     * the stream lacks or holds as null is replaced by a fresh default, so each field is set
     * afterwards. Any throwable, checked ones included, is passed through rethrow unchanged.
     */
    private void readObject( ObjectInputStream in )
    {
    	try
    	{
	    	ObjectInputStream.GetField fields = in.readFields();

			rpFilterParameter = (FilterParameter) fields.get( "rpFilterParameter", null );

			// Without a filter parameter, build one from the legacy domain and classification parameters
			if ( rpFilterParameter == null )
			{
				EnumerationParameter cpDomain = null;
				// These names are first looked up in the stream's class description, because
				// GetField.get throws for a name that neither that description nor this class
				// declares.
				if ( fields.getObjectStreamClass().getField( "cpDomain" ) != null )
				{
					cpDomain = (EnumerationParameter) fields.get( "cpDomain", null );
				}
				ClassificationParameter cpClassification = null;
				if ( fields.getObjectStreamClass().getField( "cpClassification" ) != null )
				{
					cpClassification = (ClassificationParameter) fields.get( "cpClassification", null );
				}
				TableParameter cpClassificationNames = null;
				if ( fields.getObjectStreamClass().getField( "cpClassificationNames" ) != null )
				{
					cpClassificationNames = (TableParameter) fields.get( "cpClassificationNames", null );
				}
				rpFilterParameter = createFilterParameter( cpDomain, cpClassification, cpClassificationNames );
				// The values now live in the filter, so the separate parameters are removed from
				// the rule's control parameters.
				removeControlParameter( cpDomain );
				removeControlParameter( cpClassification );
				removeControlParameter( cpClassificationNames );
			}
			cpDimensioningRequirements = (TableParameter) fields.get( "cpDimensioningRequirements", null);
			if (cpDimensioningRequirements == null)
			{
				cpDimensioningRequirements = new TableParameter( this, "cpDimensioningRequirements", DIMENSION_COLUMN_NAMES );
			}
			cpMinimumOpeningSize = (AreaMeasureParameter) fields.get( "cpMinimumOpeningSize", null );
			if (cpMinimumOpeningSize == null)
			{
				cpMinimumOpeningSize = new AreaMeasureParameter( this, "cpMinimumOpeningSize" );
			}
			// Field initializers of this class do not run during deserialization, and the map is
			// not read from the stream here, so it would otherwise be null.
			if (visualizationMap == null)
			{
				visualizationMap = new MultiHashMap( 101 );
			}
			rpCheckWallArea = (BooleanParameter) fields.get( "rpCheckWallArea", null );
			if (rpCheckWallArea == null)
			{
				rpCheckWallArea = new BooleanParameter( this, "rpCheckWallArea" );
			}
			rpCheckWallAreaTolerance = (AreaMeasureParameter) fields.get( "rpCheckWallAreaTolerance", null );
			if (rpCheckWallAreaTolerance == null)
			{
				rpCheckWallAreaTolerance = new AreaMeasureParameter( this, "rpCheckWallAreaTolerance" );
			}
			cpAcceptEmptyWalls = (BooleanParameter) fields.get( "cpAcceptEmptyWalls", null );
			if (cpAcceptEmptyWalls == null)
			{
				cpAcceptEmptyWalls = new BooleanParameter( this, "acceptEmptyWalls" );
			}
			cpAllowedGeometryTypes = (TableParameter) fields.get( "cpAllowedGeometryTypes", null );
			if (cpAllowedGeometryTypes == null)
			{
				cpAllowedGeometryTypes = new TableParameter( this, "allowedGeometryTypes", ALLOWED_GEOMETRY_COLUMNS );
			}
			cpExtrusionDirection = (EnumerationParameter) fields.get( "cpExtrusionDirection", null );
			if (cpExtrusionDirection == null)
			{
				cpExtrusionDirection = new EnumerationParameter( this, "extrusionDirection", EXTRUSION_DIRECTIONS );
			}
    	}
    	catch( Throwable e )
    	{
    		throw rethrow( e );
    	}
    }

    /**
     * Combines an optional domain filter and an optional classification filter into the new
     * filter's value. When neither applies, the value is a single unrestricted wall filter, so the
     * list passed to setValue is never empty.
     */
    private FilterParameter createFilterParameter( EnumerationParameter cpDomain, ClassificationParameter cpClassification,
							                       TableParameter cpClassificationNames )
    {
        FilterParameter filterParameter = new FilterParameter( this, "rpFilterParameter" );
        ClassAndPropertyFilter domainFilter = domainFilterIfAny(filterParameter.getDisciplines( cpDomain ));
        ClassAndPropertyFilter classificationFilter = createClassificationFilter( cpClassification,
                cpClassificationNames );

        Vector<ClassAndPropertyFilter> value = new Vector<>( 3 );
        if (domainFilter != null)
        {
            value.add( domainFilter );
        }
        if (classificationFilter != null)
        {
            value.add( classificationFilter );
        }
        if ( value.isEmpty() )
        {
            value.add( createUnrestrictedFilter() );
        }
        filterParameter.setValue( value );
        return filterParameter;
    }

    /**
     * Returns null when there are no domains or when ANY is among them, since that choice would
     * not narrow the set of walls.
     */
    private ClassAndPropertyFilter domainFilterIfAny( ArrayList<BuildingIndustryDomains> domains )
    {
        if (domains != null && !domains.isEmpty() && !domains.contains( BuildingIndustryDomains.ANY ) )
        {
            return createDomainFilter( domains );
        }

        return null;
    }

    /**
     * Yields a filter only when a classification is set and required and column 0 of the names
     * table has at least one non-blank entry. Names are trimmed, so a cell holding only spaces
     * counts as blank.
     */
    private ClassAndPropertyFilter createClassificationFilter( ClassificationParameter cpClassification,
                                                               TableParameter cpClassificationNames )
    {
        if ( cpClassification != null )
        {
            String classificationName = cpClassification.getValueAsString();
            if (classificationName != null && !cpClassification.isNotRequiredValue())
            {
                ClassificationPropertyReference classification = new ClassificationPropertyReference( classificationName );

                DefaultTableParameterModel tableModel = cpClassificationNames.getTableModel();
                Collection<String> classNames = new Vector<>( tableModel.getRowCount() );
                for (int row = 0; row < tableModel.getRowCount(); row++)
                {
                    Object value = tableModel.getValueAt( row, 0 );
                    if (value != null)
                    {
                        String className = value.toString().trim();
                        if (!className.isEmpty())
                        {
                            classNames.add( className );
                        }
                    }
                }
                if (!classNames.isEmpty())
                {
                    return FilterParameter.getClassAndPropertyFilter(SWall.class, classification, classNames );
                }
            }
        }

        return null;
    }

    /**
     * Includes walls whose domain identification is one of the given domains.
     */
    private ClassAndPropertyFilter createDomainFilter( ArrayList<BuildingIndustryDomains> domains )
    {
        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        filter.setFilterState(ClassAndPropertyFilter.FilterState.include);
        filter.setClazz( SWall.class );
        filter.setPropertyReference( new IdentificationPropertyReference( IdentificationType.DOMAIN ) );
        filter.setOperator( Operators.ONE_OF );
        filter.setTargetValue( domains );
        return filter;
    }

    /**
     * Restricts by class only. Property, operator and target are all cleared, and the filter state
     * keeps its default.
     */
    private ClassAndPropertyFilter createUnrestrictedFilter()
    {
        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        filter.setClazz( SWall.class );
        filter.setPropertyReference(null);
        filter.setOperator(null);
        filter.setTargetValue(null);
        return filter;
    }

    /**
     * Used by the constructor, so a new rule gets the same single unrestricted entry that
     * createFilterParameter falls back to.
     */
    private void setDefaultFilterValue( FilterParameter filterParameter )
    {
        Vector<ClassAndPropertyFilter> value = new Vector<>();
        value.add( createUnrestrictedFilter() );
        filterParameter.setValue( value );
    }

	@Override
	protected ConstraintSettingsPanel createSettingsPanel()
	{
		DefaultConstraintSettingsPanel panel = new DefaultConstraintSettingsPanel( this );
		panel.addParameter( rpFilterParameter, 0, 2, false );
		panel.addParameter( cpDimensioningRequirements, 0, 2, false );
		panel.addParameter( cpMinimumOpeningSize, 0, 1, false );
		panel.addParameter( cpAcceptEmptyWalls, 1, 1, false );
		panel.addParameter( cpAllowedGeometryTypes, 0, 2, false );
		panel.addParameter( cpExtrusionDirection, 0, 2, false );
		panel.addParameter( rpCheckWallArea, 0, 1, false );
		panel.addParameter( rpCheckWallAreaTolerance, 1, 1, false );
		return panel;
	}

	@Override
	protected Class< ? > getCheckedClass()
	{
		return SWall.class;
	}

	/**
	 * A mouse listener opens the requirement dialog. All four dimension columns are typed as
	 * TableCellRequirementArray so that RequirementTableRenderer draws them. The geometry type
	 * column gets a combo box editor whose five items are exactly the keys matchesGeometryType
	 * accepts.
	 */
	@Override
	protected void initUiComponents()
	{
		// Set table click listener
		cpDimensioningRequirements.getTable().addMouseListener( new MouseAdapter()
		{

			@Override
			public void mouseClicked( MouseEvent e )
			{
				handleDimensioningClick( e );
			}

		} );
		DefaultTableParameterModel model = cpDimensioningRequirements.getTableModel();
		model.setColumnClass( 0, TableCellRequirementArray.class );
		model.setColumnClass( 1, TableCellRequirementArray.class );
		model.setColumnClass( 2, TableCellRequirementArray.class );
		model.setColumnClass( 3, TableCellRequirementArray.class );
		cpDimensioningRequirements.getTable().setDefaultRenderer( TableCellRequirementArray.class, new RequirementTableRenderer());

		DefaultTableParameterModel geometryModel = cpAllowedGeometryTypes.getTableModel();
		geometryModel.setColumnClass( 0, String.class );
		geometryModel.setColumnClass( 1, Boolean.class );
		JComboBox<String> typeCombo = new JComboBox<>();
		typeCombo.setRenderer( new GeometryTypeComboBoxRenderer() );
		typeCombo.addItem("extrusion");
		typeCombo.addItem("boundaryRepresentation");
		typeCombo.addItem("solid");
		typeCombo.addItem("boundingBox");
		typeCombo.addItem("any");
		// Type cells store keys. The renderer and the combo box display localized names for them.
		cpAllowedGeometryTypes.getTable().setDefaultRenderer( String.class, new GeometryTypeTableRenderer() );
		DefaultCellEditor editor = new DefaultCellEditor( typeCombo );
		cpAllowedGeometryTypes.getTable().setDefaultEditor( String.class, editor );
		cpExtrusionDirection.setRenderer(
			new DefaultListCellRenderer()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus )
				{
					// Shows the localized name found under extrusionDirection.<value>.NAME instead
					// of the raw enumeration key.
					return super.getListCellRendererComponent( list, getString("extrusionDirection." + value + ".NAME"), index, isSelected, cellHasFocus );
				}
			} );
	}

	/**
	 * Edits the selected cell on a right click or a double click. Columns 0 to 3 pick the dialog
	 * title and, for an empty cell, the matching template array. Any other column leaves the title
	 * null, so no dialog opens. The cell changes only if the dialog reports OK once setVisible
	 * returns.
	 */
	private void handleDimensioningClick( MouseEvent e )
	{
		if (SwingUtilities.isRightMouseButton( e )|| e.getClickCount() == 2)
		{
			JTable table = cpDimensioningRequirements.getTable();
			int column = table.getSelectedColumn();
			int row = table.getSelectedRow();

			// Guards against clicks where no row is selected, in which case getSelectedRow returns
			// -1.
			if ( row >= 0 && row < table.getRowCount() )
			{
				Object requirement = table.getValueAt( row, column );
				String title = null;
				TableCellRequirementArray requirements = null;

				if (column == 0)
				{
					title = getString("cpDimensioningRequirements.Start.COLUMN_TOOLTIP");
					requirements = (requirement != null) ? (TableCellRequirementArray) requirement : OPENING_REQUIREMENTS;
				}
				else if (column == 1)
				{
					title = getString("cpDimensioningRequirements.End.COLUMN_TOOLTIP");
					requirements = (requirement != null) ? (TableCellRequirementArray) requirement : END_REQUIREMENTS;
				}
				else if (column == 2)
				{
					title = getString("cpDimensioningRequirements.Direction.COLUMN_TOOLTIP");
					requirements = (requirement != null) ? (TableCellRequirementArray) requirement : DIRECTION_REQUIREMENTS;
				}
				else if (column == 3)
				{
					title = getString("cpDimensioningRequirements.Distance.COLUMN_TOOLTIP");
					requirements = (requirement != null) ? (TableCellRequirementArray) requirement : DISTANCE_REQUIREMENTS;
				}
				if (title != null)
				{
					TableCellRequirementDialog dialog = new TableCellRequirementDialog( title, requirements, getResourceBundle());
					Ui.centerInContainer( dialog, table );
					dialog.setSize( 250, dialog.getHeight());
					dialog.setVisible( true );
					// Only OK writes the dialog value back into the cell.
					if (dialog.getButton() == TableCellRequirementDialog.OK_BUTTON )
					{
						table.setValueAt( dialog.getValue(), row, column );
					}
				}
			}
		}
	}

	/**
	 * Used to filter the entities when it is called to check the
	 * controlled elements.
	 *
	 * @return a predefined filtering parameter
	 */
	@Override
	public EntityFilterInterface getEntityFilter()
	{
		return rpFilterParameter.getFilter();
	}

	/**
	 * Used to check if the rule will be executed.
	 *
	 * @return true if rule is applicable
	 */
	@Override
	public boolean isEvaluationPossible()
	{
		//return true if rule is applicable
		return ConstraintUtils.getComponentCount( getCheckedComponents(), SWall.class ) != 0;
	}

	/**
	 * Returns the comment that explains why the rule is irrelevant.
	 *
	 * @return the error comment that explains why the rule is irrelevant
	 */
	@Override
	public String getIrrelevantComment()
	{
		// Check that the filter finds all entities that are required for a relevant checking
		if ( getEntityFilter() != null )
		{
		    // Collects the filter entries. If the class of any entry has components among the
		    // checked ones, the message irrelevantNoWallsToCheck with the filter's name is
		    // returned. Otherwise the shared message from ConstraintUtils is used.
		    Collection<ClassAndPropertyFilter> filters = new Vector<>();
			rpFilterParameter.getFilters( filters );
			for (ClassAndPropertyFilter filter : filters)
			{
				if( ConstraintUtils.getComponentCount( getCheckedComponents(), filter.getClazz() ) > 0 )
				{
					return getString("irrelevantNoWallsToCheck", new Object[] { rpFilterParameter.getName() });
				}
			}
		}
		return ConstraintUtils.getCommonIrrelevantComment( rpFilterParameter );
	}

	@Override
	public void preCheck()
	{
		// Empties the map before a run, so entities from an earlier run are not drawn again under
		// a reused key.
		visualizationMap.clear();
	}

	private void addVisualization(Object key, VisualizationEntity entity)
	{
		visualizationMap.put( key, entity );
	}

	@Override
	public void visualize( Problem problem, VisualizerInterface visualizer )
	{
		super.visualize( problem, visualizer );

		Collection<Entity> involvedEntities = problem.getAllInvolvedEntities();
		String key = (String) problem.getKey();
		// Problems are told apart by a substring of their key. WrongDimensioning keys come from
		// reportWrongDimensioning and InconsistentWallArea keys from checkWallArea.
		if (key.indexOf("WrongDimensioning") != -1)
		{
			involvedEntities = problem.getAllInvolvedEntities();
			// Involved entities are drawn transparent, and then the stored dimension lines,
			// outlines and labels for this key are replayed on top of them.
			visualizer.visualize( new TransparentVisualizationTask(involvedEntities));
        	visualizeMappedEntities( key, visualizer );
        }
		else if (key.indexOf("InconsistentWallArea") != -1)
        {
			// checkWallArea adds only the wall to this problem, so the first involved entity is
			// that wall. Its gross area property is highlighted, and empty openings plus door and
			// window fills are drawn in green.
			SWall wall = (SWall) problem.getAllInvolvedEntities().iterator().next();
			HashSet set = new HashSet<>();
        	set.add( wall.getGrossAreaProperty());
        	wall.visualizeProperties( set, "InconsistentWallArea" );

			HashSet<SOpening> openings = new HashSet<>();
			ConstructionUtils.getOpenings( wall, openings );
			if (!openings.isEmpty())
			{
				HashSet openingFills = new HashSet<>();
				ConstructionUtils.getEmptyOpeningsFromOpenings( openings, openingFills );
				ConstructionUtils.getFillsFromOpenings( openings, SDoor.class, openingFills );
				ConstructionUtils.getFillsFromOpenings( openings, SWindow.class, openingFills );

				Color3f color = new Color3f( 0f, 1f, 0f);
				visualizer.visualize( new ComponentVisualizationTask(openingFills, color) );
			}
        }
	}

    /**
     * <p>
     * Visualize entities mapped to a key in the visualization map.
     * </p>
     */
	private void visualizeMappedEntities(Object key, VisualizerInterface visualizer)
	{
		// Each entity is visualized on its own, so a failing entity is logged and the rest are
		// still drawn. A key with no entries draws nothing.
		List<?> entities = visualizationMap.getList( key );
		if (entities != null && !entities.isEmpty())
		{
			for (Visualizable entity : (List<Visualizable>) entities)
			{
				try
				{
					visualizer.visualize( entity );
				}
				catch( Exception e )
				{
					logger.error( "Unable to visualize {}", String.valueOf( entity ), e );
				}
			}
		}
	}

	/**
	 * The geometry tests run for every wall, while the area balance runs only when rpCheckWallArea
	 * is set. Dimensioning runs unless the wall counts as empty, and only when the requirements
	 * table has at least one row.
	 */
	@Override
	public void check( Entity component )
	{
		SWall wall = (SWall) component;
		GEntity geometry = getWallGeometry(wall);
		checkAllowedGeometry(wall, geometry);

		if (rpCheckWallArea.getBooleanValue())
		{
			checkWallArea(wall);
		}

		// A wall counts as empty when its net area is zero but its gross area is positive. For
		// example, gross 10 with net 0 means the openings cover the whole face, and this is
		// reported unless cpAcceptEmptyWalls is true. A gross area that is zero, negative or NaN
		// never counts as empty.
		if (cpAcceptEmptyWalls.getBooleanValue() ||
			wall.getAreaProperty().getDoubleValue() != 0 ||
			!(wall.getGrossAreaProperty().getDoubleValue() > 0))
		{
			if (cpDimensioningRequirements.getTableModel().getRowCount() > 0)
			{
				checkDimensioning(wall, geometry);
			}
		}
		else
		{
			reportEmptyWall(wall);
		}
	}
	/**
	 * Compares the gross area with the net wall area plus the door, window and opening areas.
	 * Example: gross 12.0, net 8.0, doors 2.0, windows 1.5 and openings 0 give a sum of 11.5 and
	 * an error of 0.5, which is reported when the tolerance is below 0.5.
	 */
	private void checkWallArea(SWall wall)
	{
		double wallArea = wall.getAreaProperty().getDoubleValue();
		double doorOpeningArea = wall.getAreaOfDoorsProperty().getDoubleValue();
		double windowOpeningArea = wall.getAreaOfWindowsProperty().getDoubleValue();
		double openingArea = wall.getAreaOfOpeningsProperty().getDoubleValue();

		double sum = wallArea + doorOpeningArea + windowOpeningArea + openingArea;
		double areaFromRenlerex = wall.getGrossAreaProperty().getDoubleValue();

		double error = areaFromRenlerex - sum;
		double tolerance = Math.abs( rpCheckWallAreaTolerance.getDoubleValue() );

		if (Math.abs( error ) > tolerance )
		{
			IssueSeverity severity = IssueSeverity.NORMAL;
			IssueSeverity defaultErrorSeverity = IssueSeverity.NORMAL;
			// Severity follows the signed error: above 1.0 is MAJOR, below 0.2 is MINOR, and
			// anything in between is NORMAL. MINOR includes every negative error, where the parts
			// add up to more than the gross area.
			if (error > 1.0)
			{
				defaultErrorSeverity = IssueSeverity.MAJOR;
			}
			else if (error < 0.2)
			{
				defaultErrorSeverity = IssueSeverity.MINOR;
			}
			String typeOfEntity = wall.getType( true );
			AreaFormat areaFormat = UnitSettingPlugin.getInstance().getAreaFormat();

			Object[] parameters = { wall.getDisplayName(), areaFormat.format( areaFromRenlerex ),
								areaFormat.format( sum ),
								areaFormat.format( wallArea ),
								areaFormat.format( doorOpeningArea),
								areaFormat.format( windowOpeningArea ),
								areaFormat.format( openingArea ),
								areaFormat.format( Math.abs( error ) )
								};
			// The problem key contains the wall's display name, so each wall gets its own problem,
			// while the subcategory is shared by all walls of a type. The sorter key orders
			// problems by absolute error.
			String testType = typeOfEntity + " " + "InconsistentWallArea";

	    	Problem wallProblem = createProblem( testType + "." + wall.getDisplayName(), defaultErrorSeverity );
			wallProblem.setName(wall.getDisplayName() + ", " + areaFormat.format(Math.abs( error )));
			wallProblem.setGeneratedComment(getString( "InconsistentWallAreaDesc", parameters));
			wallProblem.addEntity( wall );
			wallProblem.setSorterKey(new Double(Math.abs(error)));

			ProblemCategory category = getCategory( typeOfEntity );
			category.setName( typeOfEntity );
			ProblemCategory subcategory = getSubCategory( testType, category );
			subcategory.setName(getString( "InconsistentWallAreaCat" ));
			subcategory.addIssue( wallProblem );
    	}
	}

	/**
	 * Unions the wall's face triangles into wallSpace and returns their local z extent. The
	 * minimum-area rectangle around wallSpace is added to openingSpace. emptySpace becomes that
	 * rectangle minus wallSpace, that is, the parts of the rectangle the wall does not cover.
	 */
	private double computeWallSpace( SWall wall, Transform3D globalToLocalMatrix, Area wallSpace,
		Area openingSpace, Area emptySpace )
	{
		double height = computeWallHeight( wall, globalToLocalMatrix, wallSpace );

		Area wallBoundingBox = LayoutPlugin.polygonToArea( LayoutPlugin.getMinumumAreaBoundingRectangle( wallSpace ) );

		emptySpace.add( wallBoundingBox );
		emptySpace.subtract( wallSpace );

		openingSpace.add( wallBoundingBox );

		return height;
	}

	/**
	 * Returns a WallRegion object because of the semantics. The offsets of +-1000 are just
	 * placeholder numbers to get an Area object, when it is not given.
	 */
	private WallRegion[] createBoundarySides( SWall wall,
											  Transform3D globalToLocalMatrix,
											  Area wallSpace )
	{
		// All four bands copy the corners of the base region and share its entity and polygon.
		// Only the corners are moved. checkDiagonalPair reads polygons only for kinds below
		// WALL_TOP, so bands are compared by their corners alone. Example: base corners (0,0) and
		// (5000,3000) give top y 3000..4000, bottom y -1000..0, one side x 5000..6000 and the
		// other x -1000..0.
		WallRegion base = new WallRegion( wallSpace, wall );
		double dummyThickness = 1000.0;
		WallRegion[] boundaries = new WallRegion[4];
		boundaries[0] = new WallRegion( base, WallRegion.WALL_TOP );
		boundaries[0].minCorner.y = boundaries[0].maxCorner.y;
		boundaries[0].maxCorner.y += dummyThickness;

		boundaries[1] = new WallRegion( base, WallRegion.WALL_BOTTOM );
		boundaries[1].maxCorner.y = boundaries[1].minCorner.y;
		boundaries[1].minCorner.y -= dummyThickness;

		boundaries[2] = new WallRegion( base, WallRegion.WALL_SIDE );
		boundaries[2].minCorner.x = boundaries[2].maxCorner.x;
		boundaries[2].maxCorner.x += dummyThickness;

		boundaries[3] = new WallRegion( base, WallRegion.WALL_SIDE );
		boundaries[3].maxCorner.x = boundaries[3].minCorner.x;
		boundaries[3].minCorner.x -= dummyThickness;

		return boundaries;
	}

	/**
	 * Builds one region per connected opening whose local z extent exceeds 80 percent of the
	 * wall's. Each region must meet openingSpace and reach the minimum area from
	 * cpMinimumOpeningSize. If no opening qualifies, the uncovered parts of openingSpace become
	 * anonymous regions instead.
	 */
	private WallRegion[] findOpeningRegions(SWall wall,
			 								Transform3D globalToLocalMatrix,
			 								Area wallSpace,
			 								Area openingSpace,
			 								double wallHeight )
	{
		HashSet<SOpening> connectedOpenings = new HashSet<>();
		ConstructionUtils.getOpenings( wall, connectedOpenings );

		ArrayList<WallRegion> regionList = new ArrayList<>();

		double minimumOpeningSize = cpMinimumOpeningSize.getDoubleValue();
		Area openingRegion = new Area();

		for (SOpening opening : connectedOpenings)
		{
			SEntity regionObject = opening;
			Area region = new Area();
			// Fills region with this opening's faces in the wall frame and returns their z extent,
			// which is compared with the wall's on the next line.
			double regionHeight = computeWallHeight( opening, globalToLocalMatrix, region );

	        // Ignore openings whose height is at most 80 % of the wall height.
			if ( regionHeight > wallHeight * 0.8 )
			{
				@SuppressWarnings({"unchecked", "rawtypes"})
				SortedSet<? extends SEntity> fillerObjects = (SortedSet) opening.getRelated( SFills.class, false );

				// Without a fill, the outline is clipped to wallSpace. With fills, the region
				// keeps the opening's outline but takes the first fill as its entity, so the
				// fill's type decides the region's kind.
				if ( fillerObjects.isEmpty() )
				{
					region.intersect( wallSpace );
				}
				else
				{
					regionObject = fillerObjects.first();
				}

				// Skip regions that do not intersect the opening space
				openingRegion.reset();
				openingRegion.add( region );
				openingRegion.intersect( openingSpace );
				if (!openingRegion.isEmpty())
				{
					// Only the largest polygon of the region is kept. A region without a polygon,
					// or with an area below the minimum, is dropped.
					WallRegion wallRegion = new WallRegion( region, regionObject );
					if (wallRegion.hasPolygon() && wallRegion.getAreaSquareMm() >= minimumOpeningSize)
					{
						regionList.add( wallRegion );
					}
				}
			}
        }
		// Add wall opening space as a region if nothing else can be found
		if (regionList.isEmpty() && !openingSpace.isEmpty())
		{
			// Each polygon of openingSpace becomes a region with no entity and kind OPENING,
			// filtered by the same minimum area.
			ArrayList<Point[]> polygons = new ArrayList<>();
			LayoutPlugin.areaToPolygons( openingSpace, polygons, null );
			for (Point[] polygon : polygons)
			{
				WallRegion region = new WallRegion( polygon );
				if (region.hasPolygon() && region.getAreaSquareMm() >= minimumOpeningSize)
				{
					regionList.add( region );
				}
			}
		}

		return regionList.toArray( new WallRegion[regionList.size()] );
	}

	/**
	 * Null or non-Boolean cells count as disabled. The column is either a WallRegion kind or a
	 * DIRECTION_REQUIREMENTS index, so the array order must match those.
	 */
	private static boolean isRequirementEnabled( TableCellRequirementArray requirements, int column )
	{
		return Boolean.TRUE.equals( requirements.getValue( column ) );
	}


	private void checkDimensioning( SWall wall, GEntity wallGeometry )
	{
		// Works in the wall's local plane. The matrix is copied before inversion because the
		// uninverted local-to-global transform is still needed to draw the results in global
		// coordinates.
		Transform3D localToGlobal = computeWallTransform( wall );
		Transform3D globalToLocal = new Transform3D( localToGlobal );
		globalToLocal.invert();

		Area wallSpace = new Area();
		Area openingSpace = new Area();
		Area emptySpace = new Area();
		// Fills the three areas in the wall frame and returns the wall's local z extent, which
		// findOpeningRegions uses as its 80 percent reference.
		double wallHeight = computeWallSpace( wall, globalToLocal, wallSpace, emptySpace, openingSpace );
		WallRegion[] boundaryRegions = createBoundarySides( wall, globalToLocal, emptySpace );
		WallRegion[] openingRegions = findOpeningRegions( wall, globalToLocal, emptySpace,
				openingSpace, wallHeight );
		// Only opening regions can start a pair, so without them there is nothing to measure.
		if (openingRegions.length == 0)
		{
			// no openings found, skip the dimension check
			return;
		}

		// findings holds the violations to report, and ignoredFindings holds fixed-distance
		// results that matched. Because both are sets, repeats collapse into one, such as the same
		// pair measured from both ends. This works because DimensionViolation orders its regions
		// and equals ignores the points.
		Set<DimensionViolation> findings = new HashSet<>();
		Set<DimensionViolation> ignoredFindings = new HashSet<>();

		DefaultTableParameterModel tableModel = cpDimensioningRequirements.getTableModel();
		int rows = tableModel.getRowCount();
		for (int i = 0; i < rows; i++)
		{
			TableCellRequirementArray startRequirements = (TableCellRequirementArray) tableModel.getValueAt( i, 0 );
			TableCellRequirementArray endRequirements = (TableCellRequirementArray) tableModel.getValueAt( i, 1 );
			TableCellRequirementArray directionRequirements = (TableCellRequirementArray) tableModel.getValueAt( i, 2 );
			TableCellRequirementArray dimensionRequirements = (TableCellRequirementArray) tableModel.getValueAt( i, 3 );
			// A row with any empty cell is skipped rather than read with defaults.
			if (startRequirements != null && endRequirements != null && directionRequirements != null && dimensionRequirements != null)
			{
				boolean checkHorizontal = isRequirementEnabled(directionRequirements,0);
				boolean checkVertical = isRequirementEnabled(directionRequirements, 1);
				boolean checkOther = isRequirementEnabled(directionRequirements, 2);
				DimensionLimits dimensionLimits = new DimensionLimits(dimensionRequirements);

				// Every enabled opening is paired with every other enabled opening, in both
				// orders, and with each enabled boundary band. A band never acts as the start of a
				// pair.
				for (int startIndex = 0; startIndex < openingRegions.length; startIndex++)
				{
					if (isRequirementEnabled( startRequirements, openingRegions[startIndex].kind) )
					{

						for (int endIndex = 0; endIndex < openingRegions.length; endIndex++)
						{
							if (startIndex != endIndex && isRequirementEnabled(endRequirements, openingRegions[endIndex].kind))
							{
								if (checkHorizontal)
								{
									checkHorizontalPair( wall, localToGlobal, openingRegions[startIndex], openingRegions[endIndex], dimensionLimits,  findings, ignoredFindings );
								}
								if (checkVertical)
								{
									checkVerticalPair( wall, localToGlobal, openingRegions[startIndex], openingRegions[endIndex], dimensionLimits,  findings, ignoredFindings );
								}
								if (checkOther)
								{
									checkDiagonalPair( wall, localToGlobal, openingRegions[startIndex], openingRegions[endIndex], dimensionLimits,  findings, ignoredFindings );
								}
							}
						}
						for (int endIndex = 0; endIndex < boundaryRegions.length; endIndex++)
						{
							if (isRequirementEnabled( endRequirements, boundaryRegions[endIndex].kind))
							{
								if (checkHorizontal)
								{
									checkHorizontalPair( wall, localToGlobal, openingRegions[startIndex], boundaryRegions[endIndex], dimensionLimits,  findings, ignoredFindings );
								}
								if (checkVertical)
								{
									checkVerticalPair( wall, localToGlobal, openingRegions[startIndex], boundaryRegions[endIndex], dimensionLimits,  findings, ignoredFindings );
								}
								if (checkOther)
								{
									checkDiagonalPair( wall, localToGlobal, openingRegions[startIndex], boundaryRegions[endIndex], dimensionLimits,  findings, ignoredFindings );
								}
							}
						}
					}
				}
			}
		}

		// remove exempted findings
		findings.removeAll(ignoredFindings);

		// A violation is dropped when a third opening region, other than its own two, crosses its
		// dimension line. overlapsLine moves that region's corners 50 inward and tests the line
		// against the diagonal from the lower-left corner to the upper-right corner.
		if (!findings.isEmpty())
		{
			Iterator<DimensionViolation> i = findings.iterator();
			while (i.hasNext())
			{
				DimensionViolation currentFinding = i.next();
				boolean foundCollision = false;
				for (int k = 0; k < openingRegions.length && !foundCollision; k++)
				{
					WallRegion currentRegion = openingRegions[k];
					if (currentFinding.firstRegion != currentRegion &&
						currentFinding.secondRegion != currentRegion &&
						currentRegion.overlapsLine( currentFinding.start,
													currentFinding.end, 50 ))
					{
						foundCollision = true;
						i.remove();
					}
				}
			}
		}

		if (!findings.isEmpty())
		{
			// Sorted by the entity index of each violation's first region, which sets the order of
			// the lines in the report.
			ArrayList<DimensionViolation> findingList = new ArrayList<DimensionViolation>( findings );
			Collections.sort( findingList );
			reportWrongDimensioning( wall, localToGlobal, findingList);
		}
	}


	/**
	 * Regions that share a y range but not an x range sit side by side, so their x gap is measured
	 * at the middle of the shared y band. Regions that overlap on both axes have their x overlap
	 * measured instead, but only against a WALL_SIDE band.
	 */
	private void checkHorizontalPair( SWall wall,
							    		    Transform3D transform,
							    		    WallRegion region1,
							    		    WallRegion region2,
							    		    DimensionLimits requirements,
							    		    Set<DimensionViolation> result,
							    		    Set<DimensionViolation> exceptions)
	{
		boolean checkX;
		boolean checkY;
		boolean overlapsY = region1.overlapsY( region2 );
		boolean overlapsX = region1.overlapsX( region2 );
		if (overlapsY && !overlapsX)
		{
			checkX = true;
			checkY = false;
		}
		else
		{
			checkX = false;
			checkY = overlapsY && overlapsX;
		}

		double distance;
		Point startPoint = new Point();
		Point endPoint = new Point();
		if (checkX)
		{
			// Both possible gaps are formed and the smaller one is taken, so the order of the two
			// regions does not matter. Example: region1 at x 1000..2000 and region2 at x
			// 2500..3500 give 2500 and 500, so the distance is 500, from x 2500 to x 2000. Values
			// are rounded to whole units.
			double minDistance = Math.round( Math.abs( region1.minCorner.x - region2.maxCorner.x ) );
			double maxDistance = Math.round( Math.abs( region2.minCorner.x - region1.maxCorner.x ) );
			if (minDistance < maxDistance)
			{
				distance = minDistance;
				double midY = region1.midpointY( region2 );
				startPoint.set( region1.minCorner.x, midY, 0 );
				endPoint.set( region2.maxCorner.x, midY, 0 );
			}
			else
			{
				distance = maxDistance;
				double midY = region1.midpointY( region2 );
				startPoint.set( region2.minCorner.x, midY, 0 );
				endPoint.set( region1.maxCorner.x, midY, 0 );
			}
			if (!requirements.withinMinimum( distance ))
			{
				result.add(
					new DimensionViolation( 0, 0, region1, region2, startPoint, endPoint, distance, requirements.minimumDistance ));
			}
			if (!requirements.withinMaximum( distance ))
			{
				result.add(
					new DimensionViolation( 0, 1, region1, region2, startPoint, endPoint, distance, requirements.maximumDistance ));
			}
			// A fixed distance is tested only when one is configured. A match goes to exceptions,
			// so that removeAll later cancels any non-matching fixed result for the same pair and
			// direction from another row, because equals ignores distance and limit for type 2.
			if ( requirements.fixedDistance != Double.MAX_VALUE )
			{
				DimensionViolation violation = new DimensionViolation( 0, 2, region1, region2, startPoint, endPoint, distance, requirements.fixedDistance );
				if (requirements.matchesFixed( distance )== true)
				{
					exceptions.add( violation );
				}
				else
				{
					result.add( violation );
				}
			}
		}
		// Overlap with a side band: the overlapped x span is measured, and start is swapped to the
		// larger x. Example: a region at x 4800..5200 against a band at x 5000..6000 gives start
		// 5200, end 5000 and a distance of 200.
		if (checkY && region2.kind == WallRegion.WALL_SIDE)
		{
			double midY = region1.midpointY( region2 );
			startPoint.set( Math.max( region1.minCorner.x, region2.minCorner.x ), midY, 0 );
			endPoint.set( Math.min( region1.maxCorner.x, region2.maxCorner.x ), midY, 0 );
			distance = Math.round( Math.abs( startPoint.x - endPoint.x ) );
			if (startPoint.x < endPoint.x)
			{
				Point temp = startPoint;
				startPoint = endPoint;
				endPoint = temp;
			}
			if (!requirements.withinMaxOverlap( distance ))
			{
				result.add(
					new DimensionViolation( 0, 3, region1, region2, startPoint, endPoint, distance, requirements.maximumOverlap ));
			}
		}
	}

	/**
	 * Mirrors checkHorizontalPair on the other axis. Regions that share an x range but not a y
	 * range are stacked, and their y gap is measured at the middle of the shared x span. Regions
	 * overlapping both ways have their y overlap tested against the top and bottom bands. The type
	 * codes are the same, with direction 1.
	 */
	private void checkVerticalPair( SWall wall,
						    		      Transform3D transform,
						    		      WallRegion region1,
						    		      WallRegion region2,
						    		      DimensionLimits requirements,
						    		      Set<DimensionViolation> result,
						    		      Set<DimensionViolation> exceptions )
	{
		// determine which vector to check
		boolean checkX;
		boolean checkY;
		boolean overlapsY = region1.overlapsY( region2 );
		boolean overlapsX = region1.overlapsX( region2 );
		if (!overlapsY && overlapsX)
		{
			checkX = true;
			checkY = false;
		}
		else
		{
			checkX = false;
			checkY = overlapsY && overlapsX;
		}

		double distance;
		Point startPoint = new Point();
		Point endPoint = new Point();
		if (checkX)
		{
			// The smaller of the two gaps is used, as in the horizontal case. Example: y ranges
			// 0..1000 and 1800..2000 give 2000 and 800, so the distance is 800.
			double minDistance = Math.round( Math.abs( region1.minCorner.y - region2.maxCorner.y ) );
			double maxDistance = Math.round( Math.abs( region2.minCorner.y - region1.maxCorner.y ) );
			double midX = region1.midpointX( region2 );
			if (minDistance < maxDistance)
			{
				distance = minDistance;
				startPoint.set( midX, region1.minCorner.y, 0 );
				endPoint.set( midX, region2.maxCorner.y, 0 );
			}
			else
			{
				distance = maxDistance;
				startPoint.set( midX, region2.minCorner.y, 0 );
				endPoint.set( midX, region1.maxCorner.y, 0 );
			}
			if (!requirements.withinMinimum( distance ))
			{
				result.add(
					new DimensionViolation( 1, 0, region1, region2, startPoint, endPoint, distance, requirements.minimumDistance ));
			}
			if (!requirements.withinMaximum( distance ))
			{
				result.add(
					new DimensionViolation( 1, 1, region1, region2, startPoint, endPoint, distance, requirements.maximumDistance ));
			}
			if ( requirements.fixedDistance != Double.MAX_VALUE )
			{
				DimensionViolation violation = new DimensionViolation( 1, 2, region1, region2, startPoint, endPoint, distance, requirements.fixedDistance );
				if (requirements.matchesFixed( distance )== true)
				{
					exceptions.add( violation );
				}
				else
				{
					result.add( violation );
				}
			}
		}
		if (checkY && (region2.kind == WallRegion.WALL_TOP || region2.kind == WallRegion.WALL_BOTTOM))
		{
			double midX = region1.midpointX( region2 );
			startPoint.set( midX, Math.max( region1.minCorner.y, region2.minCorner.y ), 0 );
			endPoint.set( midX, Math.min( region1.maxCorner.y, region2.maxCorner.y ), 0 );
			distance = Math.round( Math.abs( startPoint.y - endPoint.y ) );
			if (!requirements.withinMaxOverlap( distance ))
			{
				result.add(
					new DimensionViolation( 1, 3, region1, region2, startPoint, endPoint, distance, requirements.maximumOverlap ));
			}
		}
	}

	/**
	 * For two openings, the shortest distance between their polygons is measured whatever their
	 * relative position, and tested against the minimum, maximum and fixed limits. For a boundary
	 * band, only the overlap is tested, as in the axis checks, with direction 2.
	 */
	private void checkDiagonalPair( SWall wall,
											  Transform3D transform,
											  WallRegion region1,
											  WallRegion region2,
											  DimensionLimits requirements,
											  Set<DimensionViolation> result,
											  Set<DimensionViolation> exceptions )
	{
		if (region2.kind < WallRegion.WALL_TOP)
		{
			Point startPoint = new Point();
			Point endPoint = new Point();

			// polygonPolygonDistanceSqr returns the squared distance and sets the two nearest
			// points, which become the dimension line. The square root is rounded like the axis
			// distances.
			double distance = GeomUtils2D.polygonPolygonDistanceSqr( region1.polygon, region2.polygon, startPoint, endPoint );
			distance = Math.round( Math.sqrt( distance ) );
			if (!requirements.withinMinimum( distance ))
			{
				result.add(
					new DimensionViolation( 2, 0, region1, region2, startPoint, endPoint, distance, requirements.minimumDistance ));
			}
			if (!requirements.withinMaximum( distance ))
			{
				result.add(
					new DimensionViolation( 2, 1, region1, region2, startPoint, endPoint, distance, requirements.maximumDistance) );
			}
			if ( requirements.fixedDistance != Double.MAX_VALUE )
			{
				DimensionViolation violation = new DimensionViolation( 2, 2, region1, region2, startPoint, endPoint, distance, requirements.fixedDistance );
				if (requirements.matchesFixed( distance )== true)
				{
					exceptions.add( violation );
				}
				else
				{
					result.add( violation );
				}
			}
		}
		else
		{
			boolean overlapsY = region1.overlapsY( region2 );
			boolean overlapsX = region1.overlapsX( region2 );

			if (overlapsY && overlapsX && region2.kind == WallRegion.WALL_SIDE)
			{
				double midY = region1.midpointY( region2 );
				Point startPoint = new Point( Math.max( region1.minCorner.x, region2.minCorner.x ), midY, 0 );
				Point endPoint = new Point( Math.min( region1.maxCorner.x, region2.maxCorner.x ), midY, 0 );
				double distance = Math.round( Math.abs( startPoint.x - endPoint.x ) );
				if (startPoint.x < endPoint.x)
				{
					Point temp = startPoint;
					startPoint = endPoint;
					endPoint = temp;
				}
				if (!requirements.withinMaxOverlap( distance ))
				{
					result.add(
						new DimensionViolation( 2, 3, region1, region2, startPoint, endPoint, distance, requirements.maximumOverlap ));
				}
			}
			if (overlapsY && overlapsX && (region2.kind == WallRegion.WALL_TOP || region2.kind == WallRegion.WALL_BOTTOM))
			{
				double midX = region1.midpointX( region2 );
				Point startPoint = new Point( midX, Math.max( region1.minCorner.y, region2.minCorner.y ), 0 );
				Point endPoint = new Point( midX, Math.min( region1.maxCorner.y, region2.maxCorner.y ), 0 );
				double distance = Math.round( Math.abs( startPoint.y - endPoint.y ) );
				if (!requirements.withinMaxOverlap( distance ))
				{
					result.add(
						new DimensionViolation( 2, 3, region1, region2, startPoint, endPoint, distance, requirements.maximumOverlap ));
				}
			}
		}
	}

	/**
	 * Regions without an entity get 10000. That value then takes part in DimensionViolation's
	 * region ordering and in compareTo.
	 */
	private static int entityIndex(SEntity entity)
	{
		return (entity != null) ? entity.getIndex().getIntValue() : 10000;
	}


	/**
	 * Creates one problem per wall and lists every violation in its comment. The subcategory key
	 * is per wall type, while the problem key adds the wall id. That same string is the key under
	 * which the lines and labels for this wall are stored for visualize.
	 */
	private void reportWrongDimensioning( SWall wall,  Transform3D transform, Collection<DimensionViolation> results)
	{
		String typeOfEntity = wall.getType( true );
		ProblemCategory category = getCategory( typeOfEntity );
		category.setName( typeOfEntity );
		String testType = typeOfEntity + "WrongDimensioning";
		ProblemCategory subcategory = getSubCategory( testType, category );
		subcategory.setName(getString( "WrongDimensioning.CategoryName" ));
		testType += wall.getId();
    	Problem problem = createProblem( testType, IssueSeverity.NORMAL );
		problem.setName(wall.getDisplayName());
		String issueDescription = getString( "WrongDimensioning.Desc", new Object[] { wall.getDisplayName(), typeOfEntity} );
		StringBuilder issueComment = new StringBuilder(issueDescription);

		problem.addEntity( wall );
		subcategory.addIssue( problem );

		for (DimensionViolation violation : results)
		{
			// Both regions' entities join the problem. Boundary bands carry the wall, and regions
			// from the fallback carry null, which is skipped.
			if (violation.firstRegion.entity != null)
			{
				problem.addEntity( violation.firstRegion.entity);
			}
			if (violation.secondRegion.entity != null)
			{
				problem.addEntity( violation.secondRegion.entity);
			}


			issueComment.append( "\n - " + violation.describe());
			drawDimensionLabel( testType, transform, violation.start, violation.end );
			drawViolationLines( testType, violation, transform );
		}

		problem.setGeneratedComment(issueComment.toString() );
	}

	/**
	 * Outlines each region that does not belong to the wall as a blue dashed polygon. The polygon
	 * is deep-copied before it is transformed, because the region's own points stay in the local
	 * frame for the other violations that share it.
	 */
	private void drawViolationLines( String testType, DimensionViolation violation, Transform3D transform )
	{
		Point[] polygonPoints;
		if (!(violation.firstRegion.entity instanceof SWall))
		{
			polygonPoints = GeomUtils.deepCopy(violation.firstRegion.polygon);
			for (int i = 0; i < polygonPoints.length; i++)
			{
				transform.transform(polygonPoints[i]);
			}
			LineArrayEntity polygon = new LineArrayEntity(polygonPoints, (Point3d[][]) null, BLUE_COLOR, 0.5f, 3);
			polygon.setPatternType(1);
			addVisualization( testType, polygon );
		}
		if (!(violation.secondRegion.entity instanceof SWall))
		{
			polygonPoints = GeomUtils.deepCopy(violation.secondRegion.polygon);
			for (int i = 0; i < polygonPoints.length; i++)
			{
				transform.transform(polygonPoints[i]);
			}
			LineArrayEntity polygon = new LineArrayEntity(polygonPoints, (Point3d[][]) null, BLUE_COLOR, 0.5f, 3);
			polygon.setPatternType(1);
			addVisualization( testType, polygon );
		}
	}

	/**
	 * Blue used for region outlines in drawViolationLines.
	 */
	private static final Color3f BLUE_COLOR = new Color3f( 0f, 0f, 1f);

	/**
	 * Font and purple color used for the dimension lines and length labels in drawDimensionLabel.
	 */
	private static final Font LABEL_FONT = new Font("Dialog", Font.BOLD, 36);
	private static final Color3f PURPLE_COLOR = new Color3f(0.7529412f, 0, 0.7529412f);

	/**
	 * Draws a purple dimension line with end ticks, plus a text giving its length. All points are
	 * computed in the local frame and then moved to global coordinates.
	 */
	private void drawDimensionLabel( String testType, Transform3D transform, Point start, Point end )
	{
		Vector3d direction = new Vector3d();
		direction.sub( end, start );
		direction.z = 0;
		double distance = direction.length();
		// A zero-length line has no direction that could be normalized, so nothing is drawn.
		if (distance == 0.0)
		{
			return;
		}
		direction.normalize();

		// Rotating (x, y) to (-y, x) gives the in-plane perpendicular used for the end ticks.
		double temp = direction.x;
		direction.x = -direction.y;
		direction.y = temp;

		Point[] points = new Point[] { new Point( start ), new Point( end ), new Point(), new Point(), new Point(),
				new Point()
		};
		// The ticks reach inset to both sides of each end: 10 percent of the length, and at least
		// 50. A line of length 2000 gets 200, and one of length 300 gets 50. distance here is the
		// geometric length from start to end, not the rounded value held by the violation.
		double inset = Math.max( 50, distance * 0.1 );
		points[2].scaleAdd( inset, direction, start );
		points[3].scaleAdd( -inset, direction, start );
		points[4].scaleAdd( inset, direction, end );
		points[5].scaleAdd( -inset, direction, end );

		for (int i = 0; i < points.length; i++)
		{
			transform.transform( points[i] );
		}
		addVisualization( testType,
					new LineArrayEntity( points, PURPLE_COLOR, 0, 3 ) );

		// Transforming a vector applies only the rotation and scale of the matrix, so this is the
		// wall frame's z axis in global coordinates, which the text faces.
		Vector3d viewDirection = new Vector3d( 0, 0, 1);
		transform.transform(viewDirection);
		// direction is recomputed from the transformed end points. Its cross product with the view
		// axis gives the text's up vector, and the text center is lifted 0.6 text heights off the
		// line along that vector.
		direction.sub( points[1], points[0] );

		Vector3d textCenter = new Vector3d();
		textCenter.interpolate( points[0], points[1], 0.5);

		double textHeight = Math.max(50, distance * 0.1);
		Vector3d up = new Vector3d();
		up.cross( direction, viewDirection );
		up.normalize();

		textCenter.scaleAdd( 0.6 * textHeight, up, textCenter );

		String lengthString = UnitSettingPlugin.getInstance().getLengthFormat().format(distance);
		TextEntity text = new TextEntity(lengthString, LABEL_FONT, PURPLE_COLOR, textHeight, 0, viewDirection,
				up, textCenter);

		addVisualization( testType, text );

		// also add a text that is visible from the other side of the wall
		viewDirection = new Vector3d(viewDirection);
		viewDirection.negate();
		text = new TextEntity(lengthString, LABEL_FONT, PURPLE_COLOR, textHeight, 0, viewDirection,
				up, textCenter);
		addVisualization( testType, text );
	}

	// *******************************************************************************
	// * Helper and utility functions
	// *******************************************************************************

	/**
	 * Returns the local-to-global transformation of the wall, rotated to align with the
	 * longer side of its minimum area bounding rectangle.
	 */
	private static Transform3D computeWallTransform( SEntity wall )
	{
		// The longer side of the footprint's minimum-area rectangle becomes the first rotation
		// axis, global z the second, and their cross product the third. Example: corners 0 and 1
		// that are 4000 apart, with corners 0 and 3 only 300 apart, keep vector1 (from corner 1 to
		// corner 0) at unit length. If either side has zero length, the wall's global
		// transformation is returned without a new rotation.
		Point[] boundingRect = LayoutPlugin.getMinumumAreaBoundingRectangle( LayoutPlugin.getArea( wall ) );
		Vector3d vector1 = new Vector3d();
		Vector3d zDirection = new Vector3d( 0, 0, 1);
		Vector3d vector2 = new Vector3d();
		vector1.sub( boundingRect[0], boundingRect[1] );
		vector2.sub( boundingRect[0], boundingRect[3] );

		double length1 = vector1.length();
		double length2 = vector2.length();
		TransformationMatrix matrix = wall.getGlobalTransformation();
		if (length1 > 0 && length2 > 0)
		{
			if (length1 >= length2)
			{
				vector1.scale(1.0 / length1);
			}
			else
			{
				vector1.scale( 1.0 / length2, vector2 );
			}
			vector2.cross( vector1, zDirection );
			matrix.setRotation( vector1, zDirection, vector2 );
		}
		return matrix;
	}

	/**
	 * Computes the wall height and wall bounding polygon as an Area object.
	 */
	private static double computeWallHeight( SEntity wall, Transform3D globalToLocalMatrix, Area wallBoundingPolygon )
	{
		// Reads the wall's triangles from the scene model, moves them into the local frame and
		// tracks the z range. With no triangles the range stays inverted: maxZ - minZ overflows to
		// negative infinity, and 0 is returned.
		double minZ = Double.MAX_VALUE;
		double maxZ = -Double.MAX_VALUE;
		ArrayList<Area> triangles = new ArrayList<>();
		TriangleIterator iter = Java3dPlugin.getInstance().getSceneModel().getTriangleIterator( wall );
		while (iter.hasNext())
		{
			iter.next( VERTEX_A, VERTEX_B, VERTEX_C);
			globalToLocalMatrix.transform( VERTEX_A);
			globalToLocalMatrix.transform( VERTEX_B);
			globalToLocalMatrix.transform( VERTEX_C);

			EDGE_U.sub( VERTEX_B, VERTEX_A);
			EDGE_V.sub( VERTEX_C, VERTEX_A);
			NORMAL_VECTOR.cross( EDGE_U, EDGE_V );

			// Only triangles that are not edge-on to the local xy plane join the outline. The
			// cross product is not normalized, so its z equals twice the triangle's signed area
			// projected on that plane, and the 0.1 threshold also drops very small triangles.
			if (Math.abs( NORMAL_VECTOR.z) > 0.1)
			{
				// TRIANGLE_VERTICES aliases the three vertex points, so it holds the triangle that
				// was just read.
				triangles.add( LayoutPlugin.polygonToArea( TRIANGLE_VERTICES ) );
			}

			maxZ = Math.max( VERTEX_A.z, maxZ);
			maxZ = Math.max( VERTEX_B.z, maxZ);
			maxZ = Math.max( VERTEX_C.z, maxZ);

			minZ = Math.min( VERTEX_A.z, minZ);
			minZ = Math.min( VERTEX_B.z, minZ);
			minZ = Math.min( VERTEX_C.z, minZ);
		}
		// The projected triangles are unioned into the caller's area.
		LayoutPlugin.areaUnion( wallBoundingPolygon, triangles );

		return Math.max( maxZ - minZ, 0);
	}

	/**
	 * Scratch objects reused for every triangle. Because they are static, all instances of the
	 * rule share them.
	 */
	private static final Point VERTEX_A = new Point();
	private static final Point VERTEX_B = new Point();
	private static final Point VERTEX_C = new Point();
	private static final Point[] TRIANGLE_VERTICES = new Point[] {VERTEX_A, VERTEX_B, VERTEX_C};
	private static final Vector3d EDGE_U = new Vector3d();
	private static final Vector3d EDGE_V = new Vector3d();
	private static final Vector3d NORMAL_VECTOR = new Vector3d();


	private GEntity getWallGeometry( SWall wall )
	{
		// A MappedGeometry is replaced by its source, so the type tests see the underlying
		// geometry class.
		GEntity geometry = wall.getGeometry();
		if (geometry instanceof MappedGeometry)
		{
			return ((MappedGeometry) geometry).getSource();
		}
		else
		{
			return geometry;
		}
	}

	private void checkAllowedGeometry( SWall wall, GEntity geometry )
	{
		// Scans the table from the top and stops at the first row whose type matches, so row order
		// decides which space-boundary and direction settings apply. A row of type any matches
		// every wall. With no matching row, the geometry type is reported.
		boolean geometryIsAllowed = false;
		DefaultTableParameterModel model = cpAllowedGeometryTypes.getTableModel();
		for (int row = 0; row < model.getRowCount(); row++)
		{
			String type = (String) model.getValueAt( row, 0 );
			if (matchesGeometryType( geometry, type ))
			{
				geometryIsAllowed = true;
				Boolean requiresBoundaries = (Boolean) model.getValueAt( row, 1 );
				if (Boolean.TRUE.equals( requiresBoundaries ))
				{
					// Requires at least one SSpaceBoundary related to the wall through SProvides.
					if (wall.getRelated( SProvides.class, true, SSpaceBoundary.class).isEmpty())
					{
						reportMissingSpaceBoundaries( wall, geometry );
					}
				}
				// The direction test runs only for extrusion geometry under an extrusion or any
				// row, and not when noLimitations is selected. NotAlongZ takes precedence, so
				// AlongNegativeZ is reported only for a route that is vertical but points down.
				if (("extrusion".equals( type ) || "any".equals( type ))
					&& geometry instanceof Extrusion &&
					!"noLimitations".equals( cpExtrusionDirection.getEnumValue().getSelectedItem() ))
				{
					if (!isAlongZ( wall ))
					{
						reportWrongExtrusionDirection(wall, "NotAlongZ");
					}
					else if ("positiveZAxis".equals( cpExtrusionDirection.getEnumValue().getSelectedItem() ) && !isAlongPositiveZ(wall))
					{
						reportWrongExtrusionDirection(wall, "AlongNegativeZ");
					}
				}
				break;
			}
		}
		if (!geometryIsAllowed)
		{
			reportUnknownGeometryType( wall, geometry );
		}
	}

	private static boolean isAlongZ(SWall wall )
	{
		// True when the z component of the unit direction exceeds 0.99 in magnitude, that is,
		// within about 8 degrees of vertical. A null direction counts as not vertical.
		Vector3d direction = getExtrusionDirection( wall );
		return direction != null && Math.abs( direction.z) > 0.99;
	}

	private static boolean isAlongPositiveZ(SWall wall )
	{
		Vector3d direction = getExtrusionDirection( wall );
		return direction != null && direction.z > 0.99;
	}

	private static Vector3d getExtrusionDirection( SElement element )
	{
		// Uses a route of exactly two points, and any other count or a zero-length route gives
		// null. The direction runs from the first to the second point in global coordinates and is
		// negated when the local second point lies within 0.01 of the origin. Example: a local
		// route from (0,0,3000) to (0,0,0) under an identity transform gives (0,0,-1), which is
		// then negated to (0,0,1).
		TransformationMatrix transform = element.getGlobalTransformation();
		Extrusion extrusion = (Extrusion) GeomUtils.getGeometry( element, Extrusion.class );
		if (extrusion != null)
		{
			Point[] routes = extrusion.getRouteProperty().getOuterCurve();
			if (routes.length == 2)
			{
				boolean direction_is_reversed = routes[1].epsilonEquals( new Point3d(), 0.01 );
				routes = extrusion.getRouteProperty().getPointListValue( transform );
				Vector3d direction = new Vector3d();
				direction.sub(routes[1], routes[0]);
				if (direction.lengthSquared() > 0)
				{
					direction.normalize();
					if (direction_is_reversed)
					{
						direction.negate();
					}

					return direction;
				}
			}
		}
		return null;
	}


	private static boolean matchesGeometryType( GEntity geometry, String type )
	{
		// The key any matches even a null geometry. Every other key needs both the matching key
		// and the matching instanceof test.
		boolean check = false;
		if ("any".equals( type ))
		{
			check = true;
		}
		else if (geometry instanceof Extrusion && "extrusion".equals( type ))
		{
			check = true;
		}
		else if (geometry instanceof BoundaryRepresentation && "boundaryRepresentation".equals( type ))
		{
			check = true;
		}
		else if (geometry instanceof Box && "boundingBox".equals( type ))
		{
			check = true;
		}
		else if (geometry instanceof CSGSolid && "solid".equals( type ))
		{
			check = true;
		}
		return check;
	}

	private static String geometryTypeName( GEntity geometry )
	{
		// Returns the same keys that matchesGeometryType accepts, or - for any other class. The
		// result builds resource keys such as allowedGeometryTypes.extrusion.NAME.
		String geometryType = "-";
		if (geometry instanceof Extrusion)
		{
			geometryType = "extrusion";
		}
		else if (geometry instanceof BoundaryRepresentation)
		{
			geometryType = "boundaryRepresentation";
		}
		else if (geometry instanceof Box)
		{
			geometryType = "boundingBox";
		}
		else if (geometry instanceof CSGSolid)
		{
			geometryType = "solid";
		}
		return geometryType;
	}

	private void reportUnknownGeometryType( SWall wall, GEntity geometry )
	{
		// The subcategory groups walls by geometry class. The problem key joins the class with the
		// wall type, so walls of one type and class produce the same key.
		Object[] parameters = {getString( "allowedGeometryTypes." + geometryTypeName( geometry ) + ".NAME" ),
				wall.getType( true )};

		ProblemCategory category = getCategory( "UnknownGeometryType" );
		category.setName( getString( "UnknownGeometryTypeCat" ) );
		ProblemCategory subcategory = getSubCategory( "UnknownGeometryType" + geometry.getClass().toString() , category );
		subcategory.setName( getString( "UnknownGeometryTypeSubCat", parameters ) );
		Problem problem = createProblem( "UnknownGeometryType" + geometry.getClass().toString() + parameters[1], IssueSeverity.NORMAL );
		problem.setName( getString( "UnknownGeometryTypeName", parameters ) );
		problem.setGeneratedComment( getString( "UnknownGeometryTypeDesc", parameters ) );
		problem.addEntity( wall );
		subcategory.addIssue( problem );
	}

	private void reportMissingSpaceBoundaries( SWall wall, GEntity geometry )
	{
		// The problem key joins the geometry class with the wall type, and the problem is added
		// directly to the category, without a subcategory.
		Object[] parameters = {getString( "allowedGeometryTypes." + geometryTypeName( geometry ) + ".NAME" ),
				wall.getType( true )};
		ProblemCategory category = getCategory( "MissingSpaceBoundaries" );
		category.setName( getString( "MissingSpaceBoundariesCat" ) );
		Problem problem = createProblem( "MissingSpaceBoundaries" + geometry.getClass().toString() + parameters[1], IssueSeverity.NORMAL );
		problem.setName( getString( "MissingSpaceBoundariesName", parameters ) );
		problem.setGeneratedComment( getString( "MissingSpaceBoundariesDesc", parameters ) );
		problem.addEntity( wall );
		category.addIssue( problem );
	}

	private void reportWrongExtrusionDirection( SWall wall, String info )
	{
		// The info string, NotAlongZ or AlongNegativeZ, selects the subcategory and the resource
		// keys for the subcategory name and the description.
		Object[] parameters = {wall.getType( true )};
		ProblemCategory category = getCategory( "WrongExtrusionDirection" );
		category.setName( getString( "WrongExtrusionDirectionCat" ) );
		ProblemCategory subcategory = getSubCategory( "WrongExtrusionDirection" + info, category );
		subcategory.setName( getString( "WrongExtrusionDirection." + info + "SubCat", parameters ) );
		Problem problem = createProblem( "WrongExtrusionDirection" + parameters[0], IssueSeverity.NORMAL );
		problem.setName( getString( "WrongExtrusionDirectionName", parameters ) );
		problem.setGeneratedComment(getString( "WrongExtrusionDirection." + info + "Desc", parameters ));
		problem.addEntity( wall );
		subcategory.addIssue( problem );
	}

	private void reportEmptyWall( SWall wall)
	{
		// One problem key per wall type, added directly to the category.
		Object[] parameters = {wall.getType( true )};
		ProblemCategory category = getCategory( "EmptyWall" );
		category.setName( getString( "EmptyWallCat" ) );
		Problem problem = createProblem( "EmptyWall" + parameters[0] , IssueSeverity.NORMAL );
		problem.setName( getString( "EmptyWallName", parameters ) );
		problem.setGeneratedComment(getString( "EmptyWallDesc", parameters ));
		problem.addEntity( wall );
		category.addIssue( problem );
	}

	/**
	 * Snapshot of one Distance cell. A null or zero limit becomes Double.MAX_VALUE, meaning unset,
	 * and the matching test then always passes. tolerance widens each limit and is 0 when the cell
	 * has none.
	 */
	private static class DimensionLimits
	{

		private final double minimumDistance;
		private final double maximumDistance;
		private final double fixedDistance;
		private final double maximumOverlap;
		private final double tolerance;

		private DimensionLimits( TableCellRequirementArray requirements )
		{
			Double minimum = (Double) requirements.getValue( 0 );
			Double maximum = (Double) requirements.getValue( 1 );
			Double fixed = (Double) requirements.getValue( 2 );
			Double overlap = (Double) requirements.getValue( 3 );
			Double fuzzy =(Double) requirements.getValue( 4 );

			minimumDistance = (minimum != null && minimum.doubleValue() != 0) ? minimum.doubleValue() : Double.MAX_VALUE;
			maximumDistance = (maximum != null && maximum.doubleValue() != 0) ? maximum.doubleValue() : Double.MAX_VALUE;
			fixedDistance = (fixed != null && fixed.doubleValue() != 0) ? fixed.doubleValue() : Double.MAX_VALUE;
			maximumOverlap = (overlap != null && overlap.doubleValue() != 0) ? overlap.doubleValue() : Double.MAX_VALUE;
			tolerance = (fuzzy != null) ? fuzzy.doubleValue() : 0.0;
		}

		private boolean withinMinimum( double distance )
		{
			// Also passes when the distance is within tolerance of zero, so touching regions never
			// break a minimum. Example: with minimum 500 and tolerance 1, 499 passes, 498 fails
			// and 0.5 passes.
			return minimumDistance == Double.MAX_VALUE || distance >= minimumDistance-tolerance || distance <= tolerance;
		}

		private boolean withinMaximum( double distance )
		{
			return maximumDistance == Double.MAX_VALUE || distance <= maximumDistance+tolerance || distance <= tolerance;
		}

		private boolean matchesFixed( double distance )
		{
			// Example: fixed 1000 with tolerance 1 matches 999 through 1001. A distance within
			// tolerance of zero also counts as a match.
			return fixedDistance == Double.MAX_VALUE || Math.abs(distance-fixedDistance) <= tolerance || distance <= tolerance;
		}

		private boolean withinMaxOverlap( double distance )
		{
			// Unlike the other tests, this one has no exemption for a zero distance.
			return maximumOverlap == Double.MAX_VALUE || distance <= maximumOverlap+tolerance;
		}


	}

	/**
	 * A region on the wall plane: a door, window or opening, or one of the sides of the
	 * wall. An entity may or may not be associated with the region.
	 */
	private class WallRegion
	{
		/**
		 * Kinds double as column indices into the Start and End requirement arrays, so their
		 * values must follow the order of those arrays. Code also compares kinds numerically: kind
		 * < WALL_TOP means an opening kind, and -1 means none.
		 */
		private static final int DOOR = 0;
		private static final int WINDOW = 1;
		private static final int OPENING = 2;
		private static final int WALL_TOP = 3;
		private static final int WALL_BOTTOM = 4;
		private static final int WALL_SIDE = 5;

		/**
		 * minCorner and maxCorner bound the region in the wall's local plane. For boundary bands
		 * they are set directly and no longer match the polygon.
		 */
		private final Point minCorner;
		private final Point maxCorner;
		private final Point[] polygon;
		private final SEntity entity;
		private final int kind;

		private WallRegion(Area area, SEntity entity)
		{
			// Keeps only the largest polygon of the area. The kind comes from the first instanceof
			// test that succeeds, and any other entity gets -1.
			polygon = AreaUtils.getLargestPolygon( area, 0.0 );
			if (entity instanceof SDoor)
			{
				kind = DOOR;
			}
			else if (entity instanceof SWindow)
			{
				kind = WINDOW;
			}
			else if (entity instanceof SOpening)
			{
				kind = OPENING;
			}
			else
			{
				kind = -1;
			}
			this.entity = entity;
			minCorner = new Point();
			maxCorner = new Point();
			// An area without a polygon leaves both corners at their initial value.
			if (polygon != null)
			{
				GeomUtils2D.getBoundingRectangle( polygon, minCorner, maxCorner );
			}
		}

		/**
		 * Tests the segment against the diagonal from the shrunk lower-left corner to the shrunk
		 * upper-right corner, not against the whole rectangle. tolerance moves both corners
		 * inward.
		 */
		public boolean overlapsLine( Point start, Point end, double tolerance)
		{
			return Line2D.linesIntersect(start.x, start.y, end.x, end.y,
					minCorner.x + tolerance,
					minCorner.y + tolerance,
					maxCorner.x - tolerance,
					maxCorner.y - tolerance);
		}

		public WallRegion( Point[] polygon )
		{
			// Region for a bare polygon from the fallback in findOpeningRegions: no entity and
			// kind OPENING.
			this.polygon = polygon;
			entity = null;
			minCorner = new Point();
			maxCorner = new Point();
			kind = OPENING;
			if (polygon != null)
			{
				GeomUtils2D.getBoundingRectangle( polygon, minCorner, maxCorner );
			}
		}


		private WallRegion(WallRegion region, int kind)
		{
			// Copies the corners so the caller can move them without changing the source, but
			// shares the entity and the polygon.
			minCorner = new Point( region.minCorner );
			maxCorner = new Point( region.maxCorner );
			entity = region.entity;
			polygon = region.polygon;
			this.kind = kind;
		}

		private double getAreaSquareMm()
		{
			// Takes the polygon area as square millimetres and converts it with AreaUnitType to
			// the internal value that cpMinimumOpeningSize is compared with. A region without a
			// polygon gives 0.
			double area = hasPolygon() ? GeomUtils2D.polygonArea( polygon ) : 0;
			return AreaUnitType.SQUARE_MILLIMETER.getInternalValue( area );
		}

		private double midpointX(WallRegion other)
		{
			// Middle of the shared x span. When the spans do not meet, it is the middle of the
			// gap. Example: 1000..2000 and 1500..3000 give 1750, while 1000..2000 and 2500..3500
			// give 2250.
			return 0.5 * (Math.max(minCorner.x, other.minCorner.x) + Math.min(maxCorner.x, other.maxCorner.x));
		}

		private double midpointY(WallRegion other)
		{
			return 0.5 * (Math.max(minCorner.y, other.minCorner.y) + Math.min(maxCorner.y, other.maxCorner.y));
		}

		private boolean hasPolygon()
		{
			return polygon != null;
		}

		private final boolean overlapsX( WallRegion other )
		{
			return overlapsRange(minCorner.x, maxCorner.x, other.minCorner.x, other.maxCorner.x );
		}

		private final boolean overlapsY( WallRegion other )
		{
			return overlapsRange(minCorner.y, maxCorner.y, other.minCorner.y, other.maxCorner.y );
		}

		private final boolean overlapsRange( double min1, double max1, double min2, double max2 )
		{
			// Spans overlap only by more than 0.01, so 0..100 and 100..200, which merely touch, do
			// not overlap.
			return Math.min(max1, max2) - Math.max(min1, min2) > 0.01;
		}

		@Override
		public String toString()
		{
			return "Index : " + kind + " Size: " + getAreaSquareMm();
		}

		private String getLabel()
		{
			// Boundary bands show the localized name of their side, other regions show their
			// entity's display name, and regions without an entity show the Opening string.
			String result = "";
			if (entity instanceof SWall)
			{
				if (kind == WALL_TOP)
				{
					result = getString( "WallTop" );
				}
				else if (kind == WALL_BOTTOM)
				{
					result = getString( "WallBottom" );
				}
				else if (kind == WALL_SIDE)
				{
					result = getString( "WallSide" );
				}
				else
				{
					result = entity.getDisplayName();
				}
			}
			else if (entity != null)
			{
				result = entity.getDisplayName();
			}
			else if (entity == null)
			{
				result = getString( "Opening" );
			}
			return result;
		}

		@Override
		public int hashCode()
		{
			// Identity rests on entity and kind only, matching equals. Corners and polygon are
			// ignored, so DimensionViolation equality depends only on which entities and kinds are
			// paired.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((entity == null) ? 0 : entity.hashCode());
			result = prime * result + kind;
			return result;
		}

		@Override
		public boolean equals( Object obj )
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			WallRegion other = (WallRegion) obj;
			if (entity != other.entity)
			{
				return false;
			}
			if (kind != other.kind)
			{
				return false;
			}
			return true;
		}


	}

	private class DimensionViolation implements Comparable
	{

		/**
		 * One test result between two regions. direction is 0 for horizontal, 1 for vertical and 2
		 * for free. type indexes DISTANCE_REQUIREMENTS: 0 minimum, 1 maximum, 2 fixed, 3 overlap.
		 * limit is the configured value behind the test.
		 */
		private final WallRegion firstRegion;
		private final WallRegion secondRegion;
		private final Point start;
		private final Point end;
		private final double distance;
		private final double limit;

		/**
		 * direction 0 = x 1 = y 2 = other
		 */
		private final int direction;
		private final int type;

		private DimensionViolation(int direction, int type, WallRegion region1, WallRegion region2, Point start, Point end, double distance, double limit)
		{
			this.direction = direction;
			this.type = type;
			this.distance = distance;
			this.limit = limit;
			// Regions are stored in a canonical order, lower kind first and then lower entity
			// index, so measuring A to B and B to A builds equal objects.
			if (region1.kind < region2.kind)
			{
				this.firstRegion = region1;
				this.secondRegion = region2;
			}
			else if (region1.kind > region2.kind)
			{
				this.firstRegion = region2;
				this.secondRegion = region1;
			}
			else
			{
				if (entityIndex(region1.entity) < entityIndex(region2.entity))
				{
					this.firstRegion = region1;
					this.secondRegion = region2;
				}
				else
				{
					this.firstRegion = region2;
					this.secondRegion = region1;
				}
			}
			this.start = start;
			this.end = end;
		}

		private String describe()
		{
			// Fills parameters 0 to 4 with both labels, the measured distance, the localized
			// requirement name chosen by type, and the limit. The horizontal, vertical or free
			// message is then picked by direction.
			LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();
			Object[] parameters = new Object[5];
			parameters[0] = firstRegion.getLabel();
			parameters[1] = secondRegion.getLabel();
			parameters[2] = format.format(distance);
			parameters[3] = getString( DISTANCE_REQUIREMENTS.getRequirement( type ).getNameKey());
			parameters[4] = format.format( limit );

			String description;
			if (direction == 0)
			{
				description = getString( "WrongDimensioning.Horizontal", parameters );
			}
			else if( direction == 1 )
			{
				description = getString( "WrongDimensioning.Vertical", parameters );
			}
			else
			{
				description = getString( "WrongDimensioning.Free", parameters );
			}
			return description;
		}


		@Override
		public int hashCode()
		{
			// Fixed-distance results (type 2) leave out distance and limit, consistent with
			// equals, so any two fixed results for the same pair and direction are equal.
			// checkDimensioning relies on this when it removes matched fixed results.
			final int prime = 31;
			int result = 1;
			result = prime * result + direction;
			result = prime * result + type;
			result = prime * result + ((secondRegion == null) ? 0 : secondRegion.hashCode());
			result = prime * result + ((firstRegion == null) ? 0 : firstRegion.hashCode());
			if (type != 2)
			{
				long temp;
				temp = Double.doubleToLongBits( distance );
				result = prime * result + (int) (temp ^ (temp >>> 32));
				temp = Double.doubleToLongBits( limit );
				result = prime * result + (int) (temp ^ (temp >>> 32));
			}
			return result;
		}

		@Override
		public boolean equals( Object obj )
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			if (!(obj instanceof DimensionViolation))
			{
				return false;
			}
			DimensionViolation other = (DimensionViolation) obj;
			if (direction != other.direction)
			{
				return false;
			}
			if (type != other.type)
			{
				return false;
			}
			if (secondRegion == null)
			{
				if (other.secondRegion != null)
				{
					return false;
				}
			}
			else if (!secondRegion.equals( other.secondRegion ))
			{
				return false;
			}
			if (firstRegion == null)
			{
				if (other.firstRegion != null)
				{
					return false;
				}
			}
			else if (!firstRegion.equals( other.firstRegion ))
			{
				return false;
			}
			if (type != 2)
			{
				if (Double.doubleToLongBits( distance ) != Double.doubleToLongBits( other.distance ))
				{
					return false;
				}
				if (Double.doubleToLongBits( limit ) != Double.doubleToLongBits( other.limit ))
				{
					return false;
				}
			}
			else if (other.type != 2)
			{
				return false;
			}
			return true;
		}

		@Override
		public int compareTo( Object o )
		{
			// Orders only by the entity index of the first region. Equal indices compare as 0, and
			// Collections.sort is stable, so such violations keep the set's iteration order.
			if (this == o)
			{
				return 0;
			}
			DimensionViolation violation = (DimensionViolation) o;
			int index1 = entityIndex(firstRegion.entity);
			int index2 = entityIndex(violation.firstRegion.entity);
			return (index1 == index2) ? 0 : (index1 < index2) ? -1 : 1;
		}
	}

	private static String comparisonSymbol( int index )
	{
		// Prefix that RequirementTableRenderer shows for a Double, chosen by its index in
		// DISTANCE_REQUIREMENTS. An index outside 0..4 gives an empty string.
		String name = "";
		switch (index)
		{
			case 0:
				name = "> ";
				break;
			case 1:
				name = "< ";
				break;
			case 2:
				name = "= ";
				break;
			case 3:
				name = "]> ";
				break;
			case 4:
				name = "+- ";
				break;
		}
		return name;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// The cast to T is unchecked and has no effect at run time, so the original throwable
		// leaves unchanged, checked or not. At the call in readObject, T is inferred as
		// RuntimeException, and the declared return type lets that call be written as throw
		// rethrow(e).
		throw (T) thrown;
	}

	/**
	 * Shows a requirement array as comma-joined text: the localized name of each true flag and,
	 * for each positive Double, a comparison symbol followed by the formatted length. Example: a
	 * Distance cell with minimum 500 and tolerance 1.0 shows the > prefix with 500 and the +-
	 * prefix with 1, separated by a comma.
	 */
	private class RequirementTableRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column )
		{
			if (value instanceof TableCellRequirementArray)
			{
				StringBuilder builder = new StringBuilder();
				TableCellRequirement[] requirements = ((TableCellRequirementArray) value).getRequirements();
				for (int i = 0; i < requirements.length; i ++)
				{
					if (Boolean.TRUE.equals( requirements[i].getValue()))
					{
						if (builder.length() > 0)
						{
							builder.append( ',' );
						}
						builder.append( getString(requirements[i].getNameKey()));
					}
					else if (requirements[i].getValue() instanceof Double)
					{
						double value2 = (Double) requirements[i].getValue();
						if (value2 > 0)
						{
							if (builder.length() > 0)
							{
								builder.append( ',' );
							}
							builder.append( comparisonSymbol( i ) );
							builder.append( UnitSettingPlugin.getInstance().getLengthFormat().format( value2 ) );
						}
					}
				}
				value = builder.toString();
			}

			return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		}
	}

	/**
	 * Shows the localized name found under allowedGeometryTypes.<key>.NAME, while the key itself
	 * stays the cell value.
	 */
	private class GeometryTypeTableRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column )
		{
			if (value instanceof String)
			{
				value = getString("allowedGeometryTypes." + value + ".NAME");
			}
			return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		}
	}

	/**
	 * Uses the same lookup for the combo box items, so the editor lists names while the chosen
	 * item stored in the cell is still the key.
	 */
	private class GeometryTypeComboBoxRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent( JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
		{
			if (value instanceof String)
			{
				value = getString("allowedGeometryTypes." + value + ".NAME");
			}
			return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		}
	}

}
