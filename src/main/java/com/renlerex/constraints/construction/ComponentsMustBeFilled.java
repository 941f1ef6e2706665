/*
 * Checks building elements against a four-column table of pairs, where one class and type should
 * be filled by another class and type, using 3D intersections between elements. preCheck()
 * validates the domain selections and the table rows. initEntityFilter() builds one class filter
 * per side, and accept() limits checking to elements that match either side. check() decides which
 * side an element is on and calls computeFilling(). That method fills three static sets under a
 * lock and returns ratios, which the report methods turn into nested problem categories.
 * postCheck() clears the shared sets again.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.cad.Java3dInterface;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.RatioParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.vecmath.Color3f;

@ExtensionInterface
public final class ComponentsMustBeFilled extends DefaultRule implements EntityFilterInterface
{
	/**
	 * The class' serial version UID.
	 */
	private static final long serialVersionUID = -2646359875741741030L;

	/**
	 * <pre>
	 * 1st column : Component class
	 * 2nd column : Component type
	 * 3rd column : Filling component class
	 * 4th column : Filling component type
	 * </pre>
	 */
	private TableParameter cpFilledComponentTypes =
		new TableParameter( this, "filledComponentTypes", //$NON-NLS-1$
			new String[]
			{
				"first",
				"second",
				"third",
				"fourth" } ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Minimum fraction of an element's volume that must be filled; check() compares it to computed
	 * ratios at whole-percent precision.
	 */
	private RatioParameter cpMinimumVolume =
		new RatioParameter( this, "minimumVolume" ); //$NON-NLS-1$

	/**
	 * Domain that models holding the elements of table columns 0 and 1 must belong to; ANY
	 * disables the domain test for that side.
	 */
	private EnumerationParameter cpFilledDomains =
		new EnumerationParameter( this, "filledDomains", ConstraintUtils.getDisciplines( true ) );

	/**
	 * Domain that models holding the elements of table columns 2 and 3 must belong to; ANY
	 * disables the domain test for that side.
	 */
	private EnumerationParameter cpFillDomains =
		new EnumerationParameter( this, "fillDomains", ConstraintUtils.getDisciplines( true ) );

	/**
	 * Rebuilt by initEntityFilter() and not serialized; computeFilling() passes it to interference
	 * detection when looking for the components an element fills.
	 */
	private transient InstanceOfClassesFilter filledFilter = null;

	/**
	 * Rebuilt by initEntityFilter() and not serialized; used when looking for the components that
	 * fill an element.
	 */
	private transient InstanceOfClassesFilter fillingFilter = null;

	/**
	 * Static, so every instance shares this set. computeFilling() locks on it and clears it before
	 * use, so results from one call never leak into the next.
	 */
	private static HashSet<IntersectionInformation> intersections =
		new HashSet<IntersectionInformation>();

	/**
	 * Shared output of computeFilling(): intersecting components that pass the size threshold but
	 * match neither a table row nor the opposite side's rule.
	 */
	private static final HashSet wrongComponents = new HashSet();

	/**
	 * Shared output of computeFilling(): intersecting components that match a table row for the
	 * checked element.
	 */
	private static final HashSet components = new HashSet();

	/**
	 * Set only by updateDomainFlags(); while false, accept() rejects every entity, so no element
	 * gets checked.
	 */
	transient boolean domainsMatched = false;

	/**
	 * Single shared task; visualize() installs the problem before drawing and removes it
	 * afterwards.
	 */
	private static final ProblemVisualizationTask visualizationTask = new ProblemVisualizationTask();

	/**
	 * The constructor
	 */
	public ComponentsMustBeFilled()
	{
		// Defaults pair architectural elements as the filled side with structural elements as the
		// filling side.
		cpFilledDomains.getEnumValue().setSelectedItem( BuildingIndustryDomains.ARCHITECTURE );
		cpFillDomains.getEnumValue().setSelectedItem( BuildingIndustryDomains.STRUCTURAL_ELEMENTS );

		// Links the table to an external data source list, whose rows convertDataSourceSolution()
		// copies in.
		cpFilledComponentTypes
			.setDataSourceRequirement( DataSourceRequirements.FILLED_COMPONENETS_TYPE_LIST );
	}

	/**
	 * Only SElement instances are checked, which is why accept() and check() can cast without a
	 * type test.
	 */
	@Override
	protected Class<? extends Entity> getCheckedClass()
	{
		return SElement.class;
	}

	@Override
	public EntityFilterInterface getEntityFilter()
	{
		return this;
	}

	/**
	 * Must run before checking: it refreshes domainsMatched, which accept() reads, and creates the
	 * two filters that computeFilling() needs.
	 */
	@Override
	public void initEntityFilter()
	{
		updateDomainFlags();

		final Collection<Class<? extends Entity>> filledClasses =
			new HashSet<Class<? extends Entity>>();
		final Collection<Class<? extends Entity>> fillClasses =
			new HashSet<Class<? extends Entity>>();

		final TableModel model = this.cpFilledComponentTypes.getTableModel();
		Class<?> klass = null;
		// Collects the classes from both class columns; rows with an empty class cell add nothing
		// to the corresponding filter.
		for ( int row = 0; row < model.getRowCount(); row++ )
		{
			// NOTE: the first column contains the class
			klass = (Class<?>) model.getValueAt( row, 0 );
			if ( klass != null )
				filledClasses.add( (Class<? extends Entity>) klass );

			klass = (Class<?>) model.getValueAt( row, 2 );
			if ( klass != null )
				fillClasses.add( (Class<? extends Entity>) klass );
		}

		// The filled flag decides which domain parameter each filter tests in
		// InstanceOfClassesFilter.accept().
		this.filledFilter = new InstanceOfClassesFilter( filledClasses, true );
		this.fillingFilter = new InstanceOfClassesFilter( fillClasses, false );
	}

	/**
	 * An element passes if the domains were found in the model and it matches the table on either
	 * side of some row.
	 */
	@Override
	public boolean accept( final Entity element )
	{
		return this.domainsMatched &&
			( matchesFillingRule( (SElement) element ) || matchesFilledRule( (SElement) element ) );
	}

	/**
	 * Restores the serialized rule and recreates the domain parameters when the stream holds none.
	 * It then refreshes both discipline lists and re-attaches the data source requirement.
	 */
	private void readObject( final ObjectInputStream in ) throws IOException,
		ClassNotFoundException
	{
		in.defaultReadObject();

		//Handle addition of a discipline parameter.

		if ( this.cpFillDomains == null )
		{
			this.cpFillDomains =
				new EnumerationParameter( this, "fillDomains", ConstraintUtils.getDisciplines( true ) );
		}
		ConstraintUtils.updateDisciplineParameter( this.cpFillDomains, true );

		if ( this.cpFilledDomains == null )
		{
			this.cpFilledDomains =
				new EnumerationParameter( this, "filledDomains", ConstraintUtils.getDisciplines( true ) );
		}
		ConstraintUtils.updateDisciplineParameter( this.cpFillDomains, true );
		ConstraintUtils.updateDisciplineParameter( this.cpFilledDomains, true );

		this.cpFilledComponentTypes
			.setDataSourceRequirement( DataSourceRequirements.FILLED_COMPONENETS_TYPE_LIST );
	}

	/**
	 * Declared column classes pick the editor for each cell. The two type editors are tied to
	 * class columns 0 and 2, so each offers types for the class chosen in the same row.
	 */
	@Override
	public void initUiComponents()
	{
		final TableParameterSettingPanel panel =
			(TableParameterSettingPanel) this.cpFilledComponentTypes.getSettingParameterPanel();

		final JTable table = panel.getTable();

		final DefaultTableParameterModel model = (DefaultTableParameterModel) table.getModel();
		model.setColumnClass( 0, Class.class );
		model.setColumnClass( 1, String.class );
		model.setColumnClass( 2, Class.class );
		model.setColumnClass( 3, SType.class );

		table.setDefaultEditor( Class.class, ConstraintUtils.getDefaultClassTableCellEditor( false ) );
		table.setDefaultEditor( String.class, ConstraintUtils.getConstructionTypeCellEditor( model, 0 ) );
		table.setDefaultEditor( SType.class, ConstraintUtils.getConstructionTypeCellEditor( model, 2 ) );

		table.setDefaultRenderer( Class.class, ConstraintUtils.getDefaultClassTableCellRenderer() );

		this.cpFilledDomains.setRenderer( Ui.getDomainListCellRenderer() );
		this.cpFillDomains.setRenderer( Ui.getDomainListCellRenderer() );
	}

	/**
	 * Tests the model that owns the element against the domain of the column 0 and 1 side; ANY
	 * accepts every model.
	 */
	private boolean matchesFilledDomain( final SElement element )
	{
		final Object filledDomain = this.cpFilledDomains.getEnumValue().getSelectedItem();
		if ( BuildingIndustryDomains.ANY.equals( filledDomain ) )
			return true;

		return filledDomain.equals( ( (SModel) element.getParentModel() ).getDomain() );
	}

	/**
	 * Same test as matchesFilledDomain(), but against the domain selected for the column 2 and 3
	 * side.
	 */
	private boolean matchesFillDomain( final SElement element )
	{
		final Object fillDomain = this.cpFillDomains.getEnumValue().getSelectedItem();
		if ( BuildingIndustryDomains.ANY.equals( fillDomain ) )
			return true;

		return fillDomain.equals( ( (SModel) element.getParentModel() ).getDomain() );
	}

	/**
	 * True when the element is on the side of columns 0 and 1, which check() treats as the element
	 * that must be filled.
	 */
	private boolean matchesFillingRule( final SElement element )
	{
		if ( !matchesFilledDomain( element ) )
			return false;

		return matchesComponentRule( element, 0, 1 );
	}

	/**
	 * True when the element is on the side of columns 2 and 3, which check() treats as the element
	 * that fills others.
	 */
	private boolean matchesFilledRule( final SElement element )
	{
		if ( !matchesFillDomain( element ) )
			return false;

		return matchesComponentRule( element, 2, 3 );
	}

	/*
	 * Classification and Type may be specified or not, and:
	 * a) if provided, compared with element classification and type
	 * b) if not provided, considered as a match 
	 */
	private boolean matchesComponentRule( final SElement element,
		final int classificationColumn,
		final int typeColumn )
	{
		// Scans rows until one fits. A row whose class cell is empty never matches here, while an
		// empty type cell does.
		final TableModel model = this.cpFilledComponentTypes.getTableModel();
		final String typeOfElement = element.getType( true );

		for ( int row = 0; row < model.getRowCount(); row++ )
		{
			final Class<?> filledClassification =
				(Class<?>) model.getValueAt( row, classificationColumn );

			// isInstance accepts subclasses, so a row naming a superclass covers every element
			// derived from it.
			if ( filledClassification == null || !filledClassification.isInstance( element ) )
				continue;

			final String strType = (String) model.getValueAt( row, typeColumn );
			if ( strType == null )
				return true;

			final String candidateType = strType.trim();
			// Example: a row holding a wall class with type "*" matches every wall, and so does
			// the same row with a blank type cell.
			if ( candidateType.isEmpty() || "*".equals( candidateType ) || //$NON-NLS-1$
				ConstraintUtils.isValueIncluded( candidateType, typeOfElement, false ) )
				return true;
		}
		return false;
	}

	/**
	 * @return All component classes given in the table, filled and filling.
	 */
	private Class<? extends Entity>[] getRuleClasses()
	{
		final DefaultTableParameterModel model = this.cpFilledComponentTypes.getTableModel();
		final HashSet<Class<? extends Entity>> classes = new HashSet<Class<? extends Entity>>();

		for ( int row = 0; row < model.getRowCount(); row++ )
		{
			Class<? extends Entity> klass = (Class<? extends Entity>) model.getValueAt( row, 2 );
			if ( klass != null )
				classes.add( klass );

			// NOTE: the first column contains the class
			klass = (Class<? extends Entity>) model.getValueAt( row, 0 );
			if ( klass != null )
				classes.add( klass );
		}

		return classes.toArray( new Class[classes.size()] );
	}

	/**
	 * Evaluation is possible once the target model contains at least one component of any class
	 * named in the table; an empty table always gives false.
	 */
	@Override
	public boolean isEvaluationPossible()
	{
		final Class<? extends Entity>[] classes = getRuleClasses();
		for ( int i = 0; i < classes.length; i++ )
		{
			if ( getTargetModel().getComponentCount( classes[i], true ) > 0 )
				return true;
		}

		return false;
	}

	/**
	 * The message varies with whether a checking selection is present and names the table's
	 * classes.
	 */
	@Override
	public String getIrrelevantComment()
	{
		return ConstraintUtils.getCommonIrrelevantComment( Proxies.get( this ).getSelectionProxy()
			.getCheckingSelectionSet()
			.isPresent(), getRuleClasses() );
	}

	@Override
	public boolean hasSettingsPanel()
	{
		return true;
	}

	@Override
	protected ConstraintSettingsPanel createSettingsPanel()
	{
		return new ComponentsMustBeFilledSettingsPanel( this );
	}

	/**
	 * For each side whose domain is not ANY, scans every SModel in the target model for that
	 * domain. A side with no matching model gets a NO_DOMAIN problem. The result is stored in
	 * domainsMatched and returned.
	 */
	private boolean updateDomainFlags()
	{
		boolean filledFound = false;
		boolean fillFound = false;

		final Object filledDomain = this.cpFilledDomains.getEnumValue().getSelectedItem();
		if ( !BuildingIndustryDomains.ANY.equals( filledDomain ) )
		{
			final BuildingIndustryDomains domain = (BuildingIndustryDomains) filledDomain;
			final SModel[] models = ((SModel) getTargetModel()).findAll( SModel.class );
			for ( int i = 0; i < models.length; i++ )
			{
				if ( ( models[i]).getDomain().equals( domain ) )
				{
					filledFound = true;
					break;
				}
			}
		}
		else
		{
			filledFound = true;
		}

		final Object fillDomain = this.cpFillDomains.getEnumValue().getSelectedItem();
		if ( !BuildingIndustryDomains.ANY.equals( fillDomain ) )
		{
			final BuildingIndustryDomains domain = (BuildingIndustryDomains) fillDomain;
			final SModel[] models = ((SModel) getTargetModel()).findAll( SModel.class );
			for ( int i = 0; i < models.length; i++ )
			{
				if ( ( models[i]).getDomain().equals( domain ) )
				{
					fillFound = true;
					break;
				}
			}
		}
		else
		{
			fillFound = true;
		}

		if ( !filledFound )
			reportNoDomain( false );
		if ( !fillFound )
			reportNoDomain( true );

		this.domainsMatched = filledFound && fillFound;
		return this.domainsMatched;
	}

	/**
	 * Setting and clearing the shared task around the call keeps the drawing tied to this problem
	 * only.
	 */
	@Override
	public void visualize( final Problem problem, final VisualizerInterface visualizer )
	{
		// Set color for affecting entities based on their association with the problem.
		visualizationTask.setProblem( problem );
		visualizer.visualize( visualizationTask );
		visualizationTask.setProblem( null );
	}

	/**
	 * This is the cheapest way to do the time consuming computations only if the domains match.
	 */
	@Override
	public void preCheck()
	{
		// When either domain is absent from the model, the table checks below and every later
		// time-consuming step are skipped.
		if ( !updateDomainFlags() )
			return;

		final TableModel model = this.cpFilledComponentTypes.getTableModel();
		String strType;
		Class<?> classification;
		Class<?> filledClassification;
		String filledType;
		boolean arguments = false;

		final HashSet<Class<?>> classifications = new HashSet<Class<?>>();
		final HashSet<Class<?>> fillingClassifications = new HashSet<Class<?>>();

		for ( int row = 0; row < model.getRowCount(); row++ )
		{
			classification = (Class<?>) model.getValueAt( row, 0 );
			if ( classification != null )
				classifications.add( classification );

			filledClassification = (Class<?>) model.getValueAt( row, 2 );
			if ( filledClassification != null )
				fillingClassifications.add( filledClassification );

			// Blank type cells are normalised to null, so a row containing only spaces counts as
			// empty.
			strType = (String) model.getValueAt( row, 1 );
			if ( strType != null && strType.trim().isEmpty() )
				strType = null;

			filledType = (String) model.getValueAt( row, 3 );
			if ( filledType != null && filledType.trim().isEmpty() )
				filledType = null;

			// arguments records whether any row contains a value; without one, a single NoData
			// problem is reported instead of per-row ones.
			if ( classification != null || filledClassification != null || strType != null ||
				filledType != null )
				arguments = true;

			if ( classification != null || strType != null || filledClassification != null ||
				filledType != null )
			{
				// A row with some data but a missing class on either side is reported as
				// incomplete; only the two class cells are required.
				if ( classification == null || filledClassification == null )
					reportNoDataInRow( row, classification, strType, filledClassification, filledType );
			}
		}
		if ( !arguments )
			reportNoData();
	}

	/**
	 * The element is tested first as the side that must be filled. Only if that fails is it tested
	 * as a filling component, so an element matching both sides is handled only as the filled
	 * side.
	 */
	@Override
	public void check( final Entity entity )
	{
		final SElement element = (SElement) entity;
		if ( matchesFillingRule( element ) )
		{
			final FillingInformation information = getFillingComponents( element );
			// The comparison uses whole percentages: a ratio of 0.694 gives 69, which is below 70
			// for a minimum of 0.7 and is reported. A ratio of 0.696 rounds to 70 and passes.
			if ( information == null ||
				Math.round( information.ratio * 100 ) < Math.round( this.cpMinimumVolume.getDoubleValue() * 100 ) )
			{
				reportFilling( element, information );
			}
		}
		else if ( matchesFilledRule( element ) )
		{
			final FillingInformation information = getFilledComponents( element );
			// A filling component that intersects nothing relevant is reported as filling nothing.
			// Wrongly placed fills are reported before any check of the ratio.
			if ( information == null ||
				( information.components.size() == 0 && information.wrongComponents.size() == 0 ) )
			{
				reportUnfilling( (SEntity) element );
			}
			else
			{
				if ( information.wrongComponents.size() > 0 )
				{
					reportWronglyFilled( element, information );
				}
				else if ( Math.round( information.ratio * 100 ) < Math.round( this.cpMinimumVolume.getDoubleValue() * 100 ) )
				{
					reportPartiallyFilling( element, information );
				}
			}
		}
	}

	/**
	 * Empties the static sets after the run so they hold no elements once checking ends.
	 */
	@Override
	public void postCheck()
	{
		super.postCheck();
		ComponentsMustBeFilled.intersections.clear();
		ComponentsMustBeFilled.components.clear();
		ComponentsMustBeFilled.wrongComponents.clear();
	}

	/**
	 * @param componentClass
	 *            class of the filling component
	 * @param componentsConstructionType
	 *            construction type of the filling component
	 * @param parentClass
	 *            class of the filled component
	 * @param parentsConstructionType
	 *            construction type of the filled component
	 * @return true if a table row matches the given classes and construction types
	 */
	private boolean hasMatchingRow( final Class<? extends Entity> componentClass,
		final String componentsConstructionType,
		final Class parentClass,
		final String parentsConstructionType )
	{
		String strType;
		Class<?> filledClassification;
		String filledType;
		Class<?> classification;
		final TableModel model = this.cpFilledComponentTypes.getTableModel();

		for ( int row = 0; row < model.getRowCount(); row++ )
		{
			filledClassification = (Class<?>) model.getValueAt( row, 2 );
			if ( filledClassification == null || filledClassification.isAssignableFrom( componentClass ) )
			{
				classification = (Class<?>) model.getValueAt( row, 0 );
				if ( classification == null || classification.isAssignableFrom( parentClass ) )
				{
					filledType = (String) model.getValueAt( row, 3 );
					if ( filledType == null || filledType.trim().length() <= 0 ||
						ConstraintUtils.isValueIncluded( filledType,
							componentsConstructionType,
							false ) )
					{
						strType = (String) model.getValueAt( row, 1 );
						if ( strType == null || strType.trim().length() <= 0 ||
							ConstraintUtils.isValueIncluded( strType, parentsConstructionType, false ) )
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * @param element
	 *            The entity to be used in the check
	 * @return FillingInformation
	 */
	public FillingInformation getFilledComponents( final SElement element )
	{
		return computeFilling( element, false );
	}

	/**
	 * @param element
	 *            The entity to be used in the check
	 * @return FillingInformation
	 */
	public FillingInformation getFillingComponents( final SEntity element )
	{
		return computeFilling( element, true );
	}

	/**
	 * The method computes the filling .
	 * 
	 * @param element
	 *            The element to check
	 * @param inMe
	 *            if true we look for the components filling the element, otherwise for the
	 *            components the element fills
	 */
	private FillingInformation computeFilling( final SEntity element, final boolean inMe )
	{
		FillingInformation result;

		synchronized ( ComponentsMustBeFilled.intersections )
		{
			// reset the shared sets
			ComponentsMustBeFilled.intersections.clear();
			ComponentsMustBeFilled.wrongComponents.clear();
			ComponentsMustBeFilled.components.clear();

			if ( inMe )
			{
				if ( !matchesFillingRule( (SElement) element ) )
					return null;
			}
			else
			{
				if ( !matchesFilledRule( (SElement) element ) )
					return null;
			}

			// When inMe is true, candidates must belong to the filling classes and domain;
			// otherwise they must belong to the filled classes and domain.
			final InstanceOfClassesFilter filter = inMe ? this.fillingFilter : this.filledFilter;

			Java3dInterface.getInstance()
				.getInterferenceDetector()
				.getIntersections( element,
					filter,
					ComponentsMustBeFilled.intersections );

			final double targetVolume = QtoUtils.getVolume( element );
			double filledVolume = 0.;
			double wrongVolume = 0;

			final Class entityClass = element.getClass();
			final String strType = element.getType( true );

			// For filled elements, the footprints of the filling components are joined into one
			// area, so overlapping fills are counted only once.
			final Area commonArea = inMe ? new Area() : null;

			double minElevation = Double.MAX_VALUE;
			double maxElevation = -Double.MAX_VALUE;

			for ( final Iterator i = ComponentsMustBeFilled.intersections.iterator(); i.hasNext(); )
			{
				final IntersectionInformation info = (IntersectionInformation) i.next();
				final double intersection = info.getVolume( 2 );
				final GEntity[] matches = info.getIntersected( element );
				for ( int k = 0; k < matches.length; k++ )
				{
					final SElement component = (SElement) matches[k].getParent();
					final double componentVolume = matches[k].getVolume();

					final String componentsConstructionType = component.getType( true );
					final Class componentClass = component.getClass();
					boolean propertiesOk;

					if ( inMe )
					{
						// The argument order flips with inMe, so the component is always tested in
						// the filling role and the checked element in the filled role.
						propertiesOk = hasMatchingRow( componentClass,
							componentsConstructionType,
							entityClass,
							strType );
					}
					else
					{
						propertiesOk = hasMatchingRow( entityClass,
							strType,
							componentClass,
							componentsConstructionType );
					}
					// An intersection counts if it exceeds 1% of the filled element's volume or
					// 20% of the filling element's volume. Example with inMe, a 10 m³ target and a
					// 0.5 m³ component: 0.05 m³ fails both tests (0.1 and 0.1), while 0.2 m³
					// passes.
					if ( intersection > 0.01 * ( inMe ? targetVolume : componentVolume ) || //The comparison volume depends on inMe flag 

					// allow a small entity to be fully inserted
						intersection > .2 * ( inMe ? componentVolume : targetVolume ) )
					{
						// The vertical extent of every intersection that counts is tracked,
						// including wrong ones, and later sets the height for the area-based
						// volume.
						final double bottomElevation = info.getBottomElevation( element );
						final double topElevation = bottomElevation + info.getHeight();
						minElevation = Math.min( minElevation, bottomElevation );
						maxElevation = Math.max( maxElevation, topElevation );

						if ( propertiesOk )
						{
							if ( inMe )
							{
								final Area area =
									AreaUtils.polygonToArea( info.getConvexHullPoints( element ) );
								commonArea.add( area );
							}

							filledVolume += intersection;
							ComponentsMustBeFilled.components.add( component );
						}
						else if ( ( inMe && !matchesFillingRule( component ) ) ||
							( !inMe && !matchesFilledRule( component ) ) )
						{
							wrongVolume += intersection;
							ComponentsMustBeFilled.wrongComponents.add( component );
						}
					}
				}
			}
			// The elevation span is passed through the metre unit conversion and then used as the
			// prism height for the footprint union.
			double height = LengthUnitType.METER.getExternalValue( maxElevation - minElevation );

			//change volume in case of fillings - we only might interested in their cross section area 
			if ( inMe && height > 0 )
			{
				filledVolume = LayoutPlugin.getArea( commonArea ) * height;
			}

			// make sure there are no rounding errors
			filledVolume = Math.min( filledVolume, targetVolume );

			// Sorting of the components makes sure that the results will always be reported in the same order.
			result =
				new FillingInformation( new TreeSet<SEntity>( ComponentsMustBeFilled.components ),
					new TreeSet<SEntity>( ComponentsMustBeFilled.wrongComponents ),
					filledVolume / targetVolume,
					wrongVolume / targetVolume );
		}

		return result;
	}

	/**
	 * Called for a filled element that is below the minimum: with no filling components at all it
	 * is reported as unfilled, otherwise as partially filled.
	 */
	private void reportFilling( final SElement element, final FillingInformation information )
	{
		if ( information == null || information.components.size() == 0 )
		{
			reportUnfilled( element );
		}
		else
		{
			reportPartiallyFilled( element, information );
		}
	}

	//Gets the key for an entity, which in turn is used to create a problem ID.
	private String getEntityKey( final SEntity entity )
	{
		GEntity geom = entity.getGeometry();
		if ( geom != null )
		{
			if ( geom instanceof MappedGeometry )
				geom = ((MappedGeometry) geom).getSource();
			return Integer.toString( geom.getId() );
		}
		final SortedSet decomposes = entity.getRelated( SDecomposes.class );
		final String[] ids = new String[decomposes.size()];
		int i = 0;
		for ( final Iterator it = decomposes.iterator(); it.hasNext(); )
			ids[i++] = this.getEntityKey( (SEntity) it.next() );

		// Sort to ensure consistent ID.
		Arrays.sort( ids );

		final StringBuilder b = new StringBuilder();
		for ( int k = 0; k < ids.length; k++ )
		{
			b.append( ids[k] );
			if ( k < ids.length - 1 )
				b.append( ',' );
		}
		return b.toString();
	}

	/**
	 * Problem for a filling component that fills nothing, placed under three category levels:
	 * main, class and construction type.
	 */
	private void reportUnfilling( final SEntity entity )
	{
		final Object args[] =
			new Object[]
			{
				entity.getLocalizedClassName(),
				entity.getType( true ),
				entity.getDisplayName() };

		ProblemCategory category = getCategory( "NOT_FILLING" ); //$NON-NLS-1$
		category.setName( getString( "mainCatUnfilling" ) //$NON-NLS-1$
		);
		ProblemCategory secondaryCategory =
			getCategory( "NOT_FILLING" + args[0] ); //$NON-NLS-1$
		secondaryCategory.setName( getString( "catNotFilling", //$NON-NLS-1$
			args ) );
		category.addSubCategory( secondaryCategory );

		ProblemCategory typeCategory =
			getCategory( "NOT_FILLING" + args[0] + args[1] ); //$NON-NLS-1$
		typeCategory.setName( getString( "catConstType", //$NON-NLS-1$
			args ) );
		secondaryCategory.addSubCategory( typeCategory );

		// The id comes from the geometry key, so elements sharing one geometry source get the same
		// id. When createProblem returns a problem that already holds an element, it is renamed
		// after the type and the wording for similar elements is used.
		final Problem problem = createProblem( "NOT_FILLING" + getEntityKey( entity ), //$NON-NLS-1$
			IssueSeverity.MAJOR );

		if ( problem.getInvolvedEntities().isEmpty() )
		{
			problem.setName( getString( "probCompName", args ) ); //$NON-NLS-1$
			problem.setGeneratedComment( getString( "probDontFillAnything", args ) ); //$NON-NLS-1$
		}
		else
		{
			problem.setName( (String) args[1] );
			problem.setGeneratedComment( getString( "probDontFillAnythingSimilar", args ) ); //$NON-NLS-1$
		}

		problem.addEntity( entity );
		typeCategory.addIssue( problem );
	}

	/**
	 * Problem for a filled element whose filled ratio is below the minimum; its arguments add the
	 * formatted actual and minimum ratios.
	 */
	private void reportPartiallyFilled( final SElement element, final FillingInformation information )
	{
		final PercentFormat format = UnitSettingPlugin.getInstance().getPercentFormat();
		final String ratioString = format.format( information.ratio );
		final String minimumRatioString = format.format( this.cpMinimumVolume.getDoubleValue() );

		final Object[] args =
			new Object[]
			{
				element.getLocalizedClassName(),
				element.getType( true ),
				element.getDisplayName(),
				ratioString,
				minimumRatioString };

		ProblemCategory category = getCategory( "PARTIALLY_FILLED" ); //$NON-NLS-1$
		category.setName( getString( "mainCatPartiallyFilled" ) //$NON-NLS-1$
		);
		ProblemCategory secondaryCategory =
			getCategory( "PARTIALLY_FILLED" + args[0] ); //$NON-NLS-1$
		secondaryCategory.setName( getString( "catPartiallyFilled", //$NON-NLS-1$
			args ) );
		category.addSubCategory( secondaryCategory );

		ProblemCategory typeCategory =
			getCategory( "PARTIALLY_FILLED" + args[0] + args[1] ); //$NON-NLS-1$
		typeCategory.setName( getString( "catConstType", //$NON-NLS-1$
			args ) );
		secondaryCategory.addSubCategory( typeCategory );

		final Problem problem =
			createProblem( "PARTIALLY_FILLED" + element.getId(), IssueSeverity.MAJOR ); //$NON-NLS-1$

		// Severity falls with distance from the minimum. With a minimum of 0.5: a ratio of 0.48
		// reaches 0.475 and gives MINOR, 0.42 reaches 0.4 and gives NORMAL, and 0.3 stays MAJOR.
		if ( information.ratio >= 0.95 * this.cpMinimumVolume.getDoubleValue() )
			problem.setSeverity( IssueSeverity.MINOR );
		else if ( information.ratio >= 0.8 * this.cpMinimumVolume.getDoubleValue() )
			problem.setSeverity( IssueSeverity.NORMAL );

		final String valueString = getString( "probPartiallyFilledDesc", args ); //$NON-NLS-1$

		// sort by filled ratio to appear them same way each time 
		problem.setSorterKey( new Double( 1 - information.ratio ) );

		problem.setGeneratedComment( valueString );

		problem.setName( element.getDisplayName() + ", " + ratioString ); //$NON-NLS-1$
		problem.addEntity( element );
		// The filling components are attached as informational entities, so the visualisation can
		// colour them next to the element.
		problem.addInvolvedEntities( information.components, DecisionState.INFORMATION );
		typeCategory.addIssue( problem );
	}

	/**
	 * For each wrong component, builds categories keyed by both classes and then by both
	 * construction types. It then files a problem for the element that lists the component as
	 * information.
	 */
	private void reportWronglyFilled( final SElement element, final FillingInformation information )
	{
		final String mainCategory = "WRONGLY_FILLED"; //$NON-NLS-1$
		ProblemCategory category = getCategory( mainCategory ); // Highest level category
		category.setName( getString( "mainCatWrongFilled" ) //$NON-NLS-1$
		);

		final Iterator i = information.wrongComponents.iterator();
		while ( i.hasNext() )
		{
			final SEntity entity = (SEntity) i.next();

			// intermediate category: entity class
			final String categoryString =
				mainCategory + element.getClass().toString() + entity.getClass().toString();
			ProblemCategory typeCategory = getCategory( categoryString );
			category.addSubCategory( typeCategory );
			typeCategory.setName( getString( "catWronglyFilled", //$NON-NLS-1$
				entity.getLocalizedClassName(),
				element.getLocalizedClassName() ) );

			// Sub category: constrution types
			final String subCatergoryString =
				categoryString + element.getType( true ) + entity.getType( true );
			final ProblemCategory subCategory = getCategory( subCatergoryString );
			final Object[] args =
				new Object[]
				{ entity.getType( true ), element.getType( true ), element.getDisplayName() };
			subCategory.setName( getString( "subCatWronglyFilled", //$NON-NLS-1$
				args ) );
			typeCategory.addSubCategory( subCategory );

			// The lowest level category: the issue
			final Problem problem =
				createProblem( mainCategory + element.getId(), IssueSeverity.MAJOR );
			problem.setName( element.getDisplayName() );
			problem.setGeneratedComment( getString( "probWronglyFilledDesc", //$NON-NLS-1$
				args ) );
			problem.addEntity( element );
			problem.addEntity( entity );
			problem.assignDecisionState( entity, DecisionState.INFORMATION );
			subCategory.addIssue( problem );
		}
	}

	/**
	 * Problem for a filled element with no filling components; it shares the key and
	 * similar-element handling of reportUnfilling().
	 */
	private void reportUnfilled( final SElement element )
	{
		final Object args[] =
			new Object[]
			{
				element.getLocalizedClassName(),
				element.getType( true ),
				element.getDisplayName() };

		ProblemCategory category = getCategory( "NOT_FILLED" ); //$NON-NLS-1$
		category.setName( getString( "mainCatUnfilled" ) //$NON-NLS-1$
		);
		ProblemCategory secondaryCategory =
			getCategory( "NOT_FILLED" + args[0] ); //$NON-NLS-1$
		secondaryCategory.setName( getString( "catUnfilled", //$NON-NLS-1$
			args ) );
		category.addSubCategory( secondaryCategory );

		ProblemCategory typeCategory =
			getCategory( "NOT_FILLED" + args[0] + args[1] ); //$NON-NLS-1$
		typeCategory.setName( getString( "catConstType", //$NON-NLS-1$
			args ) );
		secondaryCategory.addSubCategory( typeCategory );

		final Problem problem = createProblem( "NOT_FILLED" + getEntityKey( element ), //$NON-NLS-1$
			IssueSeverity.MAJOR );

		if ( problem.getInvolvedEntities().isEmpty() )
		{
			problem.setGeneratedComment( getString( "probUnfilledDesc", //$NON-NLS-1$
				args ) );
			problem.setName( element.getDisplayName() );
		}
		else
		{
			problem.setName( (String) args[1] );
			problem.setGeneratedComment( getString( "probUnfilledDescSimilar", //$NON-NLS-1$
				args ) );
		}

		problem.addEntity( element );
		typeCategory.addIssue( problem );
	}

	/**
	 * Problem for a filling component whose own volume is not filled enough by the filled
	 * components it intersects, listing those components as information.
	 */
	private void reportPartiallyFilling( final SElement element, final FillingInformation information )
	{
		final PercentFormat format = UnitSettingPlugin.getInstance().getPercentFormat();
		final String ratioString = format.format( information.ratio );

		final Object[] args =
			new Object[]
			{
				element.getLocalizedClassName(),
				element.getType( true ),
				element.getDisplayName(),
				ratioString };

		ProblemCategory category = getCategory( "PARTIALLY_FILLING" ); //$NON-NLS-1$
		category.setName( getString( "mainCatPartiallyFilling" ) //$NON-NLS-1$
		);
		ProblemCategory secondaryCategory =
			getCategory( "PARTIALLY_FILLING" + args[0] ); //$NON-NLS-1$
		secondaryCategory.setName( getString( "catPartiallyFilling", //$NON-NLS-1$
			args ) );
		category.addSubCategory( secondaryCategory );

		ProblemCategory typeCategory =
			getCategory( "PARTIALLY_FILLING" + args[0] + args[1] ); //$NON-NLS-1$
		typeCategory.setName( getString( "catConstType", //$NON-NLS-1$
			args ) );
		secondaryCategory.addSubCategory( typeCategory );

		final Problem problem =
			createProblem( "PARTIALLY_FILLING" + element.getId(), IssueSeverity.MAJOR ); //$NON-NLS-1$

		problem.setGeneratedComment( getString( "probPartiallyFillingDesc", //$NON-NLS-1$
			args ) );
		problem.setName( element.getDisplayName() + ", " + ratioString ); //$NON-NLS-1$

		// sort by filled ratio to appear them same way each time 
		problem.setSorterKey( new Double( 1 - information.ratio ) );
		problem.addInvolvedEntities( information.components, DecisionState.INFORMATION );
		problem.addEntity( element );
		typeCategory.addIssue( problem );
	}

	/**
	 * Reports a table row that is missing a class. The arguments describe the filled side when its
	 * class and type are both set, and the filling side otherwise. The problem id includes the row
	 * index, so each row gets its own problem.
	 */
	private void reportNoDataInRow( final int row,
		final Class<?> classification,
		final String strType,
		final Class<?> fillingClassification,
		final String filledType )
	{
		final String id = "NoDataInRow" + String.valueOf( row ); //$NON-NLS-1$

		final String[] args = new String[3];

		if ( classification != null && strType != null )
		{
			args[0] = SEntity.getLocalizedClassName( (Class<? extends SEntity>) classification );
			args[1] = strType;
		}
		else
		{
			args[0] = fillingClassification == null ? null
				: SEntity.getLocalizedClassName( (Class<? extends SEntity>) fillingClassification );
			args[1] = filledType;
		}
		args[2] = String.valueOf( row );

		final Problem problem = createProblem( id, IssueSeverity.NORMAL );

		if ( classification != null && strType != null )
		{
			problem.setName( getString( "issueNoFillCompDataName", //$NON-NLS-1$
				args ) );
			problem.setGeneratedComment( getString( "issueNoFillCompDataDesc", //$NON-NLS-1$
				args ) );
		}
		else
		{
			problem.setName( getString( "issueNoFillingCompDataName", //$NON-NLS-1$
				args ) );
			problem.setGeneratedComment( getString( "issueNoFillingCompDataDesc", //$NON-NLS-1$
				args ) );
		}
		// No element belongs to the problem, so the whole product model is attached as its entity.
		problem.addEntity( ProductModelFactory.getInstance().getModel() );

		final ProblemCategory category = getCategory( "InadequateInformation" ); //$NON-NLS-1$
		category.addIssue( problem );
		category.setName( getString( "catInadequateInfo" ) //$NON-NLS-1$
		);
	}

	/**
	 * Reported by preCheck() when no row contains a class or type.
	 */
	private void reportNoData()
	{

		final Problem problem = createProblem( "NoData", IssueSeverity.NORMAL ); //$NON-NLS-1$
		problem.setName( getString( "issueNoDataName" ) //$NON-NLS-1$
		);
		problem.setGeneratedComment( getString( "issueNoDataDesc" ) //$NON-NLS-1$
		);
		final ProblemCategory category = getCategory( "InadequateInformation" ); //$NON-NLS-1$
		category.addIssue( problem );
		category.setName( getString( "catInadequateInfo" ) //$NON-NLS-1$
		);
	}

	/**
	 * Copies the complete rows of the data source solution into the parameter table.
	 * 
	 * @param solution The data source solution.
	 * @param param The table parameter.
	 */
	@Override
	public void convertDataSourceSolution( final DataSourceSolution solution,
		final TableParameter param )
	{
		final DefaultTableParameterModel desModel =
			solution.getTableModel();
		final DefaultTableParameterModel paramModel =
			param.getTableModel();
		// Existing rows are dropped first, so the table afterwards holds only what this conversion
		// copies in.
		paramModel.setRowCount( 0 );

		Class<?> classA = null;
		String typeA = null;
		Class<?> classB = null;
		String typeB = null;

		String valStringA = null;
		String valStringB = null;
		String typeValA = null;
		String typeValB = null;

		for ( int i = 0; i < desModel.getRowCount(); i++ )
		{
			valStringA = (String) desModel.getValueAt( i, 0 );
			typeValA = (String) desModel.getValueAt( i, 1 );
			valStringB = (String) desModel.getValueAt( i, 2 );
			typeValB = (String) desModel.getValueAt( i, 3 );

			classA = null;
			typeA = null;
			classB = null;
			typeB = null;

			// Blank class strings stay null instead of being resolved.
			if ( valStringA != null )
			{
				if ( !valStringA.trim().isEmpty() )
					classA = ConstraintUtils.getClassFromString( valStringA );
			}

			if ( typeValA == null || typeValA.trim().isEmpty() )
				typeA = typeValA;
			else
				typeA = typeValA;

			if ( valStringB != null )
			{
				if ( !valStringB.trim().isEmpty() )
					classB = ConstraintUtils.getClassFromString( valStringB );
			}

			if ( typeValB == null || typeValB.trim().isEmpty() )
				typeB = typeValB;
			else
				typeB = typeValB;

			// Only complete rows are copied: both class names must resolve and both type strings
			// must be non-blank; any other source row is skipped.
			if ( typeA != null && !typeA.trim().isEmpty() && typeB != null && !typeB.trim().isEmpty() &&
				classA != null && classB != null )
			{
				final Vector<Object> addedRow = new Vector<Object>();
				addedRow.add( 0, classA );
				addedRow.add( 1, typeA );
				addedRow.add( 2, classB );
				addedRow.add( 3, typeB );
				paramModel.addRow( addedRow );
			}
		}
	}

	/**
	 * @param filled
	 */
	private void reportNoDomain( final boolean filled )
	{
		final Problem problem = createProblem( "NO_DOMAIN" + filled, IssueSeverity.NORMAL ); //$NON-NLS-1$

		if ( filled )
		{
			problem.setName( getString( "issueNoFillDomainName" ) ); //$NON-NLS-1$
		}
		else
		{
			problem.setName( getString( "issueNoFilledDomainName" ) ); //$NON-NLS-1$
		}

		// add the SModels to check entities
		BuildingIndustryDomains d;
		// Each SModel whose domain differs from the selected domain is attached. This shows the
		// user which models exist instead of the requested domain.
		final SModel[] models = ((SModel) getTargetModel()).findAll( SModel.class );
		for ( int i = 0; i < models.length; i++ )
		{
			d = models[i].getDomain();
			if ( filled )
			{
				if ( !d.equals( this.cpFilledDomains.getEnumValue().getSelectedItem() ) )
					problem.addEntity( models[i] );
			}
			else
			{
				if ( !d.equals( this.cpFillDomains.getEnumValue().getSelectedItem() ) )
					problem.addEntity( models[i] );
			}
		}

		// When every model differs in nothing, the first model is still attached so the problem
		// has an entity to point to.
		if ( problem.getInvolvedEntities().isEmpty() && models.length > 0 )
		{
			// add at least one entity
			problem.addEntity( models[0] );
		}

		Object arg = this.cpFilledDomains.getEnumValue().getSelectedItem().toString();
		if ( filled )
		{
			arg = this.cpFillDomains.getEnumValue().getSelectedItem().toString();
		}

		problem.setGeneratedComment( getString( "issueNoFillDomainDesc", //$NON-NLS-1$
			new Object[]
			{ arg } ) );

		final ProblemCategory category = getCategory( "NO_DOMAIN" ); //$NON-NLS-1$
		category.addIssue( problem );
		category.setName( getString( "catNoDomainName" ) ); //$NON-NLS-1$
	}

	/**
	 * Entity filter for interference detection: it accepts elements, or geometries whose parent is
	 * an element, whose class is in the given set and whose model passes the domain test for the
	 * chosen side.
	 */
	private class InstanceOfClassesFilter implements EntityFilterInterface
	{

		/**
		 * The class' serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		private final Collection<Class<? extends Entity>> classes;

		private final boolean filled;

		InstanceOfClassesFilter( final Collection<Class<? extends Entity>> classes,
			final boolean filled )
		{
			this.classes = classes;
			this.filled = filled;
		}

		@Override
		public boolean accept( Entity entity )
		{
			boolean ok = false;
			// Geometry entities are replaced by their parent, so the class and domain tests run on
			// the owning element.
			if ( entity instanceof GEntity )
				entity = (Entity) entity.getParent();
			if ( entity instanceof SElement )
			{
				final SElement element = (SElement) entity;
				boolean match = false;
				for ( final Class<? extends Entity> entityClass : this.classes )
				{
					if ( entityClass.isInstance( element ) )
					{
						match = true;
						break;
					}
				}
				if ( match )
				{
					if ( this.filled )
					{
						ok = matchesFilledDomain( element );
					}
					else
					{
						ok = matchesFillDomain( element );
					}
				}
			}
			return ok;
		}
	}

	/**
	 * Result of computeFilling(): components and wrongComponents are sorted copies, so reports
	 * list them in a stable order. Both ratios are fractions of the checked element's volume.
	 */
	public static class FillingInformation
	{
		public final TreeSet components;
		public final double ratio;
		public final TreeSet wrongComponents;
		final double wrongRatio;

		FillingInformation( final TreeSet components,
			final TreeSet wrongComponents,
			final double ratio,
			final double wrongRatio )
		{
			this.components = components;
			this.wrongComponents = wrongComponents;
			this.ratio = ratio;
			this.wrongRatio = wrongRatio;
		}
	}

	/**
	 * Settings panel with a row for the two domain selectors, the table below it and the minimum
	 * volume field at the bottom; each parameter panel reports its changes back to this panel.
	 */
	public class ComponentsMustBeFilledSettingsPanel extends DefaultConstraintSettingsPanel
		implements ParameterChangedListener<ConstraintParameter>, ActionListener
	{
		private static final long serialVersionUID = 1L;

		private ComponentsMustBeFilled constraint;

		private JPanel northPanel = null;

		private JPanel southPanel = null;

		public ComponentsMustBeFilledSettingsPanel( final ComponentsMustBeFilled constraint )
		{
			super( constraint, true );
			this.constraint = constraint;
			try
			{
				layoutComponents();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}

		/**
		 * Any change clears the rule's checked state before passing the change notification on.
		 */
		@Override
		public void actionPerformed( ActionEvent e )
		{
			this.constraint.resetChecked();
			super.notifyParameterChange();
		}

		/**
		 * Only the table row has a vertical weight, so extra height goes to the table.
		 */
		private void layoutComponents()
		{
			setLayout( new GridBagLayout() );
			add( createNorthPanel(), new GridBagConstraints( 0,
				0,
				2,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets( 5,
					5,
					5,
					5 ),
				0,
				0 ) );

			final ConstraintParameterSettingPanel csp =
				this.constraint.cpFilledComponentTypes.getSettingParameterPanel();
			csp.addConstraintParameterChangedListener( this );
			add( csp.getValueComponent(), new GridBagConstraints( 0,
				1,
				2,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets( 5,
					5,
					5,
					5 ),
				0,
				0 ) );
			add( createSouthPanel(), new GridBagConstraints( 0,
				2,
				2,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets( 5,
					5,
					5,
					5 ),
				0,
				0 ) );
		}

		/**
		 * Built once and cached; adding the listeners inside the null test prevents them being
		 * registered twice.
		 */
		private JPanel createNorthPanel()
		{
			if ( this.northPanel == null )
			{
				this.northPanel = new JPanel();
				this.northPanel.setLayout( new GridBagLayout() );
				final ConstraintParameterSettingPanel settingsPanel1 =
					this.constraint.cpFilledDomains.getSettingParameterPanel();
				final ConstraintParameterSettingPanel settingsPanel2 =
					this.constraint.cpFillDomains.getSettingParameterPanel();

				final JLabel label1 = new JLabel();
				label1.setText( ComponentsMustBeFilled.this.getString( "filledDomains.NAME" ) ); //$NON-NLS-1$
				label1.setToolTipText( ComponentsMustBeFilled.this.getString( "filledDomains.DESCRIPTION" ) ); //$NON-NLS-1$

				final JLabel label2 = new JLabel();
				label2.setText( ComponentsMustBeFilled.this.getString( "fillDomains.NAME" ) ); //$NON-NLS-1$
				label2.setToolTipText( ComponentsMustBeFilled.this.getString( "fillDomains.DESCRIPTION" ) ); //$NON-NLS-1$

				this.northPanel.add( label1, new GridBagConstraints( 0,
					0,
					1,
					1,
					.25,
					1.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets( 5,
						5,
						5,
						5 ),
					0,
					0 ) );
				this.northPanel.add( settingsPanel1.getValueComponent(), new GridBagConstraints( 1,
					0,
					1,
					1,
					.25,
					1.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets( 5,
						5,
						5,
						5 ),
					0,
					0 ) );
				this.northPanel.add( label2, new GridBagConstraints( 2,
					0,
					1,
					1,
					.25,
					1.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets( 5,
						15,
						5,
						5 ),
					0,
					0 ) );
				this.northPanel.add( settingsPanel2.getValueComponent(), new GridBagConstraints( 3,
					0,
					1,
					1,
					.25,
					1.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets( 5,
						5,
						5,
						5 ),
					0,
					0 ) );

				settingsPanel1.addConstraintParameterChangedListener( this );
				settingsPanel2.addConstraintParameterChangedListener( this );
			}
			return this.northPanel;
		}

		/**
		 * Built once and cached, like the north panel, with one label and the minimum volume
		 * editor.
		 */
		private JPanel createSouthPanel()
		{
			if ( this.southPanel == null )
			{
				this.southPanel = new JPanel();
				this.southPanel.setLayout( new GridBagLayout() );
				final ConstraintParameterSettingPanel settingsPanel =
					this.constraint.cpMinimumVolume.getSettingParameterPanel();

				final JLabel label1 = new JLabel();
				label1.setText( ComponentsMustBeFilled.this.getString( "minimumVolume.NAME" ) ); //$NON-NLS-1$
				label1.setToolTipText( ComponentsMustBeFilled.this.getString( "minimumVolume.DESCRIPTION" ) ); //$NON-NLS-1$

				this.southPanel.add( label1, new GridBagConstraints( 0,
					0,
					1,
					1,
					.25,
					1.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets( 5,
						5,
						5,
						5 ),
					0,
					0 ) );
				this.southPanel.add( settingsPanel.getValueComponent(), new GridBagConstraints( 1,
					0,
					1,
					1,
					.25,
					1.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets( 5,
						5,
						5,
						5 ),
					0,
					0 ) );

				settingsPanel.addConstraintParameterChangedListener( this );
			}
			return this.southPanel;
		}

		/**
		 * Enables or disables the editor of every control parameter of the rule.
		 */
		@Override
		public void setEditable( final boolean editable )
		{
			final ConstraintParameter[] params = this.constraint.getControlParameters();
			for ( int i = 0; i < params.length; i++ )
			{
				final ConstraintParameterSettingPanel panel = params[i].getSettingParameterPanel();
				panel.setEnabled( editable );
			}
		}
	}

	/**
	 * Used to visualize the entities related to the problem.
	 */
	private static class ProblemVisualizationTask extends VisualizationTask
	{
		private Problem problem;

		private static final Color3f rejectedColor = new Color3f( 255f, 0, 0 );

		private static final Color3f defaultColor = new Color3f( .588235294f, .588235294f, .588235294f );

		public void setProblem( final Problem problem )
		{
			this.problem = problem;
		}

		@Override
		public void visualize( final VisualizationInterface visualizationInterface )
		{
			// Requires setProblem() to have been called with a problem first.
			for ( final Object obj : this.problem.getAllInvolvedEntities() )
			{
				if ( obj instanceof SEntity )
				{
					final SEntity entity = (SEntity) obj;
					final DecisionState decisionState = this.problem.getDecisionState( entity );

					float trans = .60f;
					Color3f color = defaultColor;

					if ( DecisionState.REJECTED == decisionState )
					{
						color = rejectedColor;
					}
					else
					{
						// The material comes from the entity's own geometry. Without one, it comes
						// from the first decomposing entity that has geometry.
						GEntity geom = entity.getGeometry();
						MaterialInfo materialInfo = null;
						if ( geom != null )
						{
							materialInfo = geom.getMaterialProperty().getValue();
						}
						else
						{
							//try the material information from gentities
							for ( Iterator it = entity.getRelated( SDecomposes.class ).iterator(); it.hasNext(); )
							{
								geom = ( (SEntity) it.next() ).getGeometry();
								if ( geom != null )
								{
									materialInfo = geom.getMaterialProperty().getValue();
									break;
								}
							}
						}

						if ( materialInfo != null )
						{
							color = new Color3f();
							materialInfo.getColor( color );
							// Transparency is never below 0.60, so the highlighted entities stay
							// see-through.
							trans = Math.max( materialInfo.transparency, .60f );
						}

					}

					visualizationInterface.setColor( entity, color, trans );
				}
			}
		}
	}
}
