/*
 * Checks that each load-bearing building component rests on other load-bearing components, and
 * that columns and walls sit squarely under whatever they carry. preCheck resets the per-run
 * caches, confirms that a model of the chosen discipline exists and validates the user's type
 * table. check is then called per element: non-footing elements are matched against nearby
 * supports found through the spatial search tree, and plan-area geometry decides whether they are
 * unsupported, tilting, too far or intersecting. postCheck empties the caches. Each finding
 * becomes a Problem filed in a category and, for geometric findings, a subcategory keyed by class
 * and construction type.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Constraint with three user parameters: the checked discipline, a table of load-bearing class and
 * construction-type rows with a footing flag, and a vertical tolerance. The checked entity class
 * is SElement, but only the five classes in constraintClasses are searched as neighbours.
 */
@ExtensionInterface
public class LoadBearingComponentsMustBeSupported extends DefaultConstraint
{
	private static final long serialVersionUID = -7452976032521119356L;
	
	/**
	 * English texts are set here, and the static block below adds a Finnish value to each.
	 * MessageFormat placeholders refer to the argument arrays built in the report methods.
	 */
	private static final LocalizedString nameText = new LocalizedString("en", "Load Bearing Components Must Be Supported");
	private static final LocalizedString explanationText = new LocalizedString("en", 
			"This rule checks that all load bearing components are supported by load bearing components."); 
	private static final LocalizedString checkedDisciplineLabel = new LocalizedString("en", "Checked Discipline"); 
	private static final LocalizedString checkedDisciplineTooltip = new LocalizedString("en", 
			"Components in models with selected discipline are taken into account."); 
	private static final LocalizedString loadBearingTypesLabel = new LocalizedString("en", "Load Bearing Components"); 
	private static final LocalizedString loadBearingTypesTooltip = new LocalizedString("en", 
			"This table includes all load bearing construction types."); 
	private static final LocalizedString componentColumnName = new LocalizedString("en", "Component"); 
	private static final LocalizedString constructionTypeColumnName = new LocalizedString("en", "Construction Type"); 
	private static final LocalizedString footingColumnName = new LocalizedString("en", "Is Footing"); 
	private static final LocalizedString componentColumnTooltip = new LocalizedString("en", "Load bearing component"); 
	private static final LocalizedString constructionTypeColumnTooltip = new LocalizedString("en", "Load bearing construction type"); 
	private static final LocalizedString footingColumnTooltip = new LocalizedString("en", "If the type can be used as a footing, this value should be selected."); 
	private static final LocalizedString toleranceLabel = new LocalizedString("en", "Tolerance");
	private static final LocalizedString toleranceTooltip = new LocalizedString("en", "Accepted gap or intersection height between supported and supporting components.");
	private static final LocalizedString allDomainsOption = new LocalizedString("en", "All");
	private static final LocalizedString domainPairFormat = new LocalizedString("en", "{0}, {1}");
	
	/**
	 * {0} is the localized class name and {1} the construction type, so one text covers every
	 * unsupported component of that class and type.
	 */
	private static final LocalizedString unsupportedComponentsMessage = new LocalizedString("en", 
			"{0} components, whose type is {1} are not supported by any load bearing component."); 
	  
	/**
	 * Picks only argument {2}, the element's display name, out of the five-slot argument arrays
	 * used by the geometric reports.
	 */
	private static final LocalizedString problemNameFormat = new LocalizedString("en", "{2}"); 
	private static final LocalizedString tooFarMessage = new LocalizedString("en", 
			"Supporting components of {2} are located too far under the component. The allowed gap between components is {3}, but the gap is {4}."); 
	private static final LocalizedString intersectingMessage = new LocalizedString("en", 
			"Supporting components of {2} are intersecting with the component. The allowed intersection is {3}, but the intersection is {4}."); 
	private static final LocalizedString tiltingMessage = new LocalizedString("en", 
			"Supporting components of {2} are located so, that the component is tilting.");
	private static final LocalizedString wrongLocationMessage = new LocalizedString("en",
			"{2} is located so, that only {3} is used to support.");
	
	private static final LocalizedString noDataTitle = new LocalizedString("en", "No Data");
	private static final LocalizedString noDataMessage = new LocalizedString("en", "Load Bearing Component Types table has no rows.");
	
	/**
	 * {0} is the empty column, {1} the one-based row, {2} the filled column and {3} its value, as
	 * assembled in reportMissingValue.
	 */
	private static final LocalizedString missingValueTitle = new LocalizedString("en", "{0} value is missing in row {1}");
	private static final LocalizedString missingValueMessage = new LocalizedString("en", "There are no value in {0} column in row {1}, where {2} is {3}.");
	
	private static final LocalizedString noDomainModelTitle = new LocalizedString("en", "No Model with Required Discipline");
	private static final LocalizedString noDomainModelMessage = new LocalizedString("en", "There is no model with required discipline ({0}).");
	
	private static final LocalizedString noSupportCategory = new LocalizedString("en", "No Supporting Components");
	private static final LocalizedString tooFarCategory = new LocalizedString("en", "Supporting Components Are Too Far");
	private static final LocalizedString intersectingCategory = new LocalizedString("en", "Supporting Components Are Intersecting");
	private static final LocalizedString tiltingCategory = new LocalizedString("en", "Supported Components Are Tilting");
	private static final LocalizedString wrongLocationCategory = new LocalizedString("en", "Wrong Location");
	private static final LocalizedString inadequateInfoCategory = new LocalizedString("en", "Inadequate Information");
	private static final LocalizedString subcategoryNameFormat = new LocalizedString("en", "{0}, {1}");
	private static final LocalizedString noDisciplineCategory = new LocalizedString("en", "No Discipline");
	
	/**
	 * Adds the "fi" translation to every localized string declared above; it runs once when the
	 * class loads.
	 */
	static
	{
		nameText.addValue("fi", "Kantavat rakenteet tulee olla tuettuja");
		explanationText.addValue("fi",
				"T\u00e4m\u00e4 s\u00e4\u00e4nt\u00f6 tarkastaa, ett\u00e4 kaikki kantavat rakenteet ovat kantavien rakenteiden tukemia.");
		checkedDisciplineLabel.addValue("fi", "Tarkastettava suunnitteluala");
		checkedDisciplineTooltip.addValue("fi", "Vain valitun suunnittelualan mallin komponentit huomioidaan.");
		loadBearingTypesLabel.addValue("fi", "Kantavat rakenteet");
		loadBearingTypesTooltip.addValue("fi", "T\u00e4ss\u00e4 taulukossa on kaikki kantavavien rakenteiden rakennetyypit");
		componentColumnName.addValue("fi", "Komponentti");
		constructionTypeColumnName.addValue("fi", "Rakennetyyppi");
		footingColumnName.addValue("fi", "On antura");
		componentColumnTooltip.addValue("fi", "Kantavat komponentit");
		constructionTypeColumnTooltip.addValue("fi", "Kantavan rakenteen rakennetyyppi");
		footingColumnTooltip.addValue("fi",
				"Mik\u00e4li voidaan k\u00e4ytt\u00e4\u00e4 anturana, t\u00e4m\u00e4 pit\u00e4\u00e4 olla valittuna.");
		toleranceLabel.addValue("fi", "Toleranssi");
		toleranceTooltip.addValue("fi", "Hyv\u00e4ksytty rako tai leikkaus kantavan ja kannatettavan rakenteen v\u00e4lill\u00e4.");
		allDomainsOption.addValue("fi", "Kaikki");
		domainPairFormat.addValue("fi", "{0}, {1}");
		unsupportedComponentsMessage.addValue("fi", "{0}komponentteja, joiden tyyppi on {1}, ei tue mik\u00e4\u00e4n kantava rakenne.");
		problemNameFormat.addValue("fi", "{2}");
		tooFarMessage.addValue("fi",
				"Tukikomponentit sijaitsevat liian kaukana komponentin {2} alapuolella. Sallittu rako on {3}, mutta rako on {4}.");
		intersectingMessage.addValue("fi",
				"Tukikomponentit leikkaavat komponenttia {2}. Sallittu leikkaus on {3}, mutta leikkaus on {4}.");
		tiltingMessage.addValue("fi", "Komponenttia {2} kantavat rakenteet on sijoitettu toispuoleisesti.");
		wrongLocationMessage.addValue("fi", "{2} on sijoitettu siten, ett\u00e4 vain {3} sen tukipinnasta on k\u00e4yt\u00f6ss\u00e4.");
		noDataTitle.addValue("fi", "Ei informaatiota");
		noDataMessage.addValue("fi", "Kantavat rakenteet -taulukossa ei ole yht\u00e4\u00e4n rivi\u00e4.");
		missingValueTitle.addValue("fi", "Sarakkeen {0} arvo puuttuu rivilt\u00e4 {1}");
		missingValueMessage.addValue("fi", "Sarakkeen {0} arvo puuttuu rivilt\u00e4 {1}, jossa sarakkeen {2} arvo on {3}.");
		noDomainModelTitle.addValue("fi", "Ei vaaditun suunnittelualan mallia");
		noDomainModelMessage.addValue("fi", "Ei yht\u00e4\u00e4n mallia, jonka suunnitteluala olisi vaadittava ({0}).");
		noSupportCategory.addValue("fi", "Ei kantavaa rakennetta");
		tooFarCategory.addValue("fi", "Kantava rakenne liian kaukana");
		intersectingCategory.addValue("fi", "Kantava rakenne leikkaa");
		tiltingCategory.addValue("fi", "Kannatettava rakenne tuettu toispuoleisesti");
		wrongLocationCategory.addValue("fi", "Virheellinen sijainti");
		inadequateInfoCategory.addValue("fi", "Puutteellinen informaatio");
		subcategoryNameFormat.addValue("fi", "{0}, {1}");
		noDisciplineCategory.addValue("fi", "Ei suunnittelualaa");
	}
	
	// Constraint control parameters:
	LocalizedString[] columnNames = {componentColumnName, constructionTypeColumnName, footingColumnName};
	LocalizedString[] columnToolTips = {componentColumnTooltip, constructionTypeColumnTooltip, footingColumnTooltip};
	
	/**
	 * Rows hold a Class in column 0, a construction-type mask String in column 1 and a Boolean
	 * footing flag in column 2; isLoadBearingType, isFootingType and preCheck all read it by these
	 * indices.
	 */
	private TableParameter cpLoadBearingTypes = new TableParameter("loadBearingTypes", 
			loadBearingTypesLabel, loadBearingTypesTooltip, columnNames, columnToolTips);		
    /**
     * Default accepted vertical gap or overlap is 20 in the model's length unit; it also scales
     * the severity thresholds in reportTooFar and reportIntersecting.
     */
    private LengthMeasureParameter cpTolerance = new LengthMeasureParameter("tolerance", toleranceLabel, 
    		toleranceTooltip, new Double(20));
    
    /**
     * Option list for cpCheckedDomains; it is handed to the parameter here and filled in the
     * constructor with "All" followed by every building industry domain.
     */
    Vector domains = new Vector();
    private EnumerationParameter cpCheckedDomains = new EnumerationParameter("checkedDomains", checkedDisciplineLabel,
    		checkedDisciplineTooltip, domains);
    /**
     * True only after updateDomainsChecked has found a model of the selected discipline. Being
     * transient, it reads false after deserialization, so check does nothing until preCheck has
     * run.
     */
    transient boolean domainsChecked = false;
    
	/**
	 * The classes counted by isEvaluationPossible and passed to the spatial search as the
	 * candidate filter for supports and supported components.
	 */
	private static final Class[] constraintClasses = {
		SWall.class, SSlab.class, SColumn.class, SBeam.class, SObject.class };
	
	/**
	 * Per-run caches of the load-bearing and footing answers, keyed by element. They are
	 * transient, so they are null after deserialization until preCheck assigns fresh maps.
	 */
	private transient HashMap relevantCache = new HashMap();
	private transient HashMap footingCache = new HashMap();

	//---------------------------------------------------------------------

	public LoadBearingComponentsMustBeSupported() 
	{
		// Registration order is the order the parameters are added to the constraint.
		addControlParameter(cpCheckedDomains);
		addControlParameter(cpLoadBearingTypes);
		addControlParameter(cpTolerance);
		setEntityClass(SElement.class);
		setName(nameText);
		setExplanation(explanationText);
		setAuthor("Renlerex, Inc.");
		// The string "All" comes first in the option list and is compared by equals in
		// isInCheckedDomain and updateDomainsChecked, so it must stay identical in every place.
		domains.add("All");
		BuildingIndustryDomains[] domainsArray = BuildingIndustryDomains.getAllDomains();
		
		for (int i = 0; i < domainsArray.length; i++)
		{
			domains.add(domainsArray[i]);
		}
		// New instances check only structural models by default; deserialized ones without this
		// parameter fall back to "All" in readObject.
		cpCheckedDomains.getEnumValue().setSelectedItem(BuildingIndustryDomains.STRUCTURAL_ELEMENTS);		
	}
	
	
	public String getVersion() 
	{
        return "1.2";
    }

    
    public String getReleaseDate() 
    {
        return "2006-06-08";
    }
    
	
	public String getAuthorTag() 
	{
		return "SOL";
	}
	
	
	public String getConstraintUID()
	{
		return "201";
	}
	
	//---------------------------------------------------------------------
	
	
	private void readObject(ObjectInputStream terminal) throws IOException, ClassNotFoundException
	{
		// Restores the serialized fields first; a cpCheckedDomains that was absent from the stream
		// arrives as null and is rebuilt below with the same option list as the constructor.
		terminal.defaultReadObject();
		
		// Deal with null control parameters after deserialization.
		if (cpCheckedDomains == null)
		{
			// Replaces the deserialized vector so the rebuilt parameter has a complete option
			// list.
			domains = new Vector();
			domains.add("All");
			BuildingIndustryDomains[] domainsArray = BuildingIndustryDomains.getAllDomains();
			
			for (int i = 0; i < domainsArray.length; i++)
			{
				domains.add(domainsArray[i]);
			}
			cpCheckedDomains = new EnumerationParameter("checkedDomains", checkedDisciplineLabel,
					checkedDisciplineTooltip, domains);
			// Older rules had no discipline choice and checked every component.
			cpCheckedDomains.getEnumValue().setSelectedItem("All");
		}
	}
	
	
	/**
	 * Builds the table editor for cpLoadBearingTypes, offering architecture and structural
	 * classes. Column classes are declared first because the editors and renderer below are
	 * registered per column class, not per column index.
	 */
	public void initUiComponents() 
	{
		BuildingIndustryDomains[] domains = {
			BuildingIndustryDomains.ARCHITECTURE,
			BuildingIndustryDomains.STRUCTURAL_ELEMENTS };
		
		// Defaults for a newly added row: wall class, construction-type mask "*", not a footing.
		Object defaultValues[] = { SWall.class, "*", Boolean.FALSE };
		
		JTable table = ConstraintUtils.setComponentTableParameterSettingsPanel(cpLoadBearingTypes,
					0, defaultValues, false, domains).getTable();
		DefaultTableParameterModel tableModel = (DefaultTableParameterModel)table.getModel();
		
		tableModel.setColumnClass(0, Class.class);
		tableModel.setColumnClass(1, String.class);
		tableModel.setColumnClass(2, Boolean.class);
		
		// Use the default class cell editor.
		table.setDefaultEditor(Class.class, 
				ConstraintUtils.getDefaultClassTableCellEditor(domains));	
		
		// Setup a special construction type cell editor.
		table.setDefaultEditor(String.class, 
				ConstraintUtils.getConstructionTypeCellEditor(tableModel, 0));
		
		// Use the default class cell renderer.
		table.setDefaultRenderer(Class.class, 
				ConstraintUtils.getDefaultClassTableCellRenderer());
		
		// Enumeration combo for choosing the domain.
		cpCheckedDomains.setRenderer(Ui.getDomainListCellRenderer());
	}
	
	
	/**
	 * Returns true for every element when "All" is selected. Otherwise it compares the selection
	 * with the domain of the element's parent model, which must be an SModel for the cast to
	 * succeed.
	 */
	private boolean isInCheckedDomain(SElement e)
	{
		if (cpCheckedDomains.getEnumValue().getSelectedItem().equals("All"))
		{
			return true;
		}
		else
		{
			BuildingIndustryDomains eDomain = ((SModel)e.getParentModel()).getDomain();
			return cpCheckedDomains.getEnumValue().getSelectedItem().equals(eDomain);
		}
	} 
	
	
	/**
	 * An element is load-bearing when it is in the checked domain and some table row has a class
	 * the element is an instance of, plus a non-blank mask that includes the element's
	 * construction type. The first matching row decides. The result is cached per element for the
	 * rest of the run.
	 */
	private boolean isLoadBearingType(SElement e)
	{
		Boolean cached = (Boolean)relevantCache.get(e);
		
		if (cached == null)
		{
			// Default when no row matches; out-of-domain elements also end up false.
			cached = Boolean.FALSE;
			
			if (!isInCheckedDomain(e))
				cached = Boolean.FALSE;			
			else
			{
				TableModel tableModel = cpLoadBearingTypes.getTableModel();
				String eType = e.getType(true);
				
				for (int i = 0; i < tableModel.getRowCount(); i++)
				{
					Class tableClass = (Class)tableModel.getValueAt(i, 0);
					
					if (tableClass != null && tableClass.isInstance(e))
					{
						String typeMask = (String)tableModel.getValueAt(i, 1);
						
						// A blank mask never matches, even though preCheck only reports rows where
						// one of the two columns is empty.
						if (typeMask != null && !typeMask.trim().isEmpty() && 
								ConstraintUtils.isValueIncluded(typeMask, eType, false))
						{
							cached = Boolean.TRUE;
							break;
						}
					}
				}
			}			
			// Stores both true and false, so each element's table scan happens at most once
			// between preCheck calls.
			relevantCache.put(e, cached);
		}
		return cached.booleanValue();
	}
	
	
	/**
	 * Uses the same row matching as isLoadBearingType, but takes the footing flag of the first
	 * matching row. If that cell is not a Boolean, the answer stays false.
	 */
	private boolean isFootingType(SElement e)
	{
		Boolean cached = (Boolean)footingCache.get(e);
		
		if (cached == null)
		{
			cached = Boolean.FALSE;
			
			if (!isInCheckedDomain(e))
				cached = Boolean.FALSE;			
			else
			{
				TableModel tableModel = cpLoadBearingTypes.getTableModel();
				String eType = e.getType(true);
				
				for (int i = 0; i < tableModel.getRowCount(); i++)
				{
					Class tableClass = (Class)tableModel.getValueAt(i, 0);
					
					if (tableClass != null && tableClass.isInstance(e))
					{
						String typeMask = (String)tableModel.getValueAt(i, 1);
						
						if (typeMask != null && !typeMask.trim().isEmpty() && 
								ConstraintUtils.isValueIncluded(typeMask, eType, false))
						{
							Object footingObject = tableModel.getValueAt(i, 2);
							
							if (footingObject instanceof Boolean)
								cached = (Boolean)footingObject;
							// Stops at the first matching row even if its footing cell is empty,
							// so a later row cannot turn the element into a footing.
							break;
						}
					}
				}				
			}
			footingCache.put(e, cached);
		}
		return cached.booleanValue();
	}
	
	
	/**
	 * Evaluation is possible when the target model holds at least one component of any of the five
	 * searched classes.
	 */
	public boolean isEvaluationPossible() 
	{
		for (int i = 0; i < constraintClasses.length; i++)
		{
			if (getTargetModel().getComponentCount(constraintClasses[i], true) > 0)
				return true;
		}
		return false;
	}
	

	public String getIrrelevantComment() 
	{
		return ConstraintUtils.getCommonIrrelevantComment(
				Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent(),
				constraintClasses);
	}
	

	public boolean hasSettingsPanel()
	{
		return true;
	}
	
	
	/**
	 * Sets domainsChecked as a side effect. With a concrete discipline selected, it scans every
	 * SModel found under the target model and succeeds on the first with that domain.
	 */
	private boolean updateDomainsChecked()
	{
		domainsChecked = false;
		
		if (!cpCheckedDomains.getEnumValue().getSelectedItem().equals("All"))
		{
			BuildingIndustryDomains checkedDomain = (BuildingIndustryDomains)cpCheckedDomains.getEnumValue().getSelectedItem();
			SModel[] sModels = ((SModel)getTargetModel()).findAll(SModel.class);
			
			for (int i = 0; i < sModels.length; i++)
			{
				if (sModels[i].getDomain().equals(checkedDomain))
				{
					domainsChecked = true;
					break;
				}
			}
		}
		else
			domainsChecked = true;
		
		return domainsChecked;
	}
	

	/**
	 * Must run before check in each run: it replaces both caches, so results from an earlier table
	 * or discipline setting are not reused.
	 */
	public void preCheck()
	{
		relevantCache = new HashMap();
		footingCache = new HashMap();
		
		// Without a model of the chosen discipline, one NO_DOMAIN problem is reported and table
		// validation is skipped; domainsChecked stays false, so check then ignores every element.
		if (!updateDomainsChecked())
		{	
			reportNoDomain();
			return;
		}
		
		TableModel tableModel = cpLoadBearingTypes.getTableModel();
		boolean foundAnyData = false;
		
		for (int i = 0; i < tableModel.getRowCount(); i++)
		{
			Class tableClass = (Class)tableModel.getValueAt(i, 0);
			String typeMask = (String)tableModel.getValueAt(i, 1);
			// A whitespace-only mask counts as missing, matching how isLoadBearingType treats it.
			if (typeMask != null && typeMask.trim().isEmpty())
				typeMask = null;
			if (tableClass != null && typeMask != null)
				foundAnyData = true;
			
			// Fully empty rows are ignored. Half-filled rows are reported, and foundAnyData is
			// also set for them so a table holding only half-filled rows does not get a "no data"
			// problem on top.
			if (tableClass != null || typeMask != null)
			{
				if (tableClass == null || typeMask == null)
				{
					reportMissingValue(i, tableClass, typeMask);
					foundAnyData = true;
				}
			}
		}
		
		if (!foundAnyData)
			reportNoData();
	}
	

	/**
	 * Runs for each target. Non-footing load-bearing elements must have supports, which are then
	 * tested for tilting and vertical fit. Independently, load-bearing columns and walls must have
	 * their carried components largely within their own plan area.
	 */
	public void check(Entity target)
	{
		if (!domainsChecked)
			return;
		
		SElement sTarget = (SElement)target;
		
		if (!isLoadBearingType(sTarget))
			return;
		
		// Footings are exempt from needing supports but still take part in the overlap test below.
		if (!isFootingType(sTarget))
		{
			// Load bearing components just below the component.
			Set supports = findSupportingComponents(sTarget);
			
			if (supports.isEmpty())
				reportNoSupport(sTarget);
			else 
			{
				// Tilting is reported in addition to, not instead of, the gap checks below.
				if (isCentroidOutsideSupports(sTarget, supports))
					reportTilting(sTarget, supports);
				
				ArrayList tooFarComponents = new ArrayList();
				ArrayList intersectingComponents = new ArrayList();
				// Fills the two lists with ComponentGap entries, using the current tolerance.
				classifySupports(sTarget, supports, 
						intersectingComponents, tooFarComponents, cpTolerance.getDoubleValue());
				
				Iterator itr = tooFarComponents.iterator();
				
				while (itr.hasNext())
				{
					ComponentGap d = (ComponentGap)itr.next();
					reportTooFar(sTarget, d.element, d.absoluteGap);
				}	
				
				itr = intersectingComponents.iterator();
				
				while (itr.hasNext())
				{
					ComponentGap d = (ComponentGap)itr.next();
					reportIntersecting(sTarget, d.element, d.absoluteGap);
				}
			}
		}
		
		// Only columns and walls are tested for what they carry; slabs, beams and other objects
		// are not.
		if (sTarget instanceof SColumn || sTarget instanceof SWall)
		{
			// Components, which are on top of the component.
			Set supportedComponents = findSupportedComponents(sTarget);
			
			if (!supportedComponents.isEmpty())
			{
				// A column must have at least 97% of its plan area under supported components, a
				// wall 80%. For example, a wall with ratio 0.75 is reported, while a column with
				// ratio 0.98 is not.
				double OKlimit = (sTarget instanceof SColumn) ? 0.97 : 0.80;
				
				double percentage = overlapRatio(sTarget, supportedComponents);
				if (percentage < OKlimit)
					reportWrongLocation(sTarget, supportedComponents, percentage);
			}
		}
	}
	
	
 	/**
 	 * Empties the caches once the run ends; preCheck replaces them before the next run anyway.
 	 */
 	public void postCheck() 
	{
 		relevantCache.clear();
 		footingCache.clear();
	}
 	
 	
 	/**
 	 * Pairs a support with its vertical distance to the host. signedGap is host bottom minus
 	 * support top: positive means a gap under the host, negative means the two overlap vertically.
 	 * compareTo orders entries by ascending absoluteGap.
 	 */
 	private class ComponentGap implements Comparable
 	{
 		private final SElement element;
 		private final double signedGap;
 		private final double absoluteGap;
 		
 		
 		private ComponentGap(SElement e, double d)
 		{
 			this.element = e;
 			this.signedGap = d;
 			this.absoluteGap = Math.abs(d);
 		}
 		
 		
 		/**
 		 * Sorting with this comparator puts the support closest in height to the host first.
 		 */
 		public int compareTo(Object o)
 		{
 			double d = ((ComponentGap)o).absoluteGap;
 			
 			if (d > absoluteGap)
 				return -1;
 			else
 				return 1;
 		}
 	}
 	
 	
 	/**
 	 * Unites the plan areas of all supports, clips the result to the host's plan area and tests
 	 * whether the host footprint's centroid lies inside the convex hull of that clipped region.
 	 */
 	private boolean isCentroidOutsideSupports(SElement sElement, Set supports)
 	{
 		boolean centroidOutsideSupports = true;
 		
 		Point[] footPrint = Proxies.get(sElement).getAreasAndFootprintsProxy().getFootprint(sElement);
 		Point centroid = new Point();
 		GeomUtils2D.polygonCentroid(footPrint, centroid);
 		
 		Area area = new Area();		
 		Iterator itr = supports.iterator();
 		
 		while (itr.hasNext())
 		{
 			area.add(LayoutPlugin.getArea((SElement)itr.next()));
 		}
 		
 		area.intersect(LayoutPlugin.getArea(sElement));
 		
 		// If the supports do not overlap the host in plan, the result stays true, meaning the
 		// element counts as tilting.
 		if (!area.isEmpty())
 		{
 			centroidOutsideSupports = !GeomUtils2D.pointInPolygon(centroid, 
 					AreaUtils.areaToConvexHull(area));
 		}
 		return centroidOutsideSupports;
 	}
 	
 	
 	/**
 	 * Sorts supports by vertical fit. A support overlapping the host vertically by more than
 	 * tolerance, with an absolute gap under tolerance, fits and removes its plan area from the
 	 * host's uncovered area. Others are collected, nearest first, and each is reported only if it
 	 * covers some still-uncovered part of the host, which it then claims.
 	 */
 	private void classifySupports(SElement host, Set supports, ArrayList intersecting, 
 			ArrayList tooFar, double tolerance)
 	{
 		Point hostMin = new Point(), hostMax = new Point();
 		Point compMin = new Point(), compMax = new Point();
 		ArrayList below = new ArrayList();
 		
 		ModelSearchTreePlugin stp = ModelSearchTreePlugin.getInstance();
 			
 		// A host without bounds yields no classification and therefore no too-far or intersecting
 		// reports.
 		if (!stp.getBounds(host, hostMin, hostMax))
 			return;
 		
 		// A copy is needed because subtract changes the area in place.
 		Area hostNotCoveredArea = LayoutPlugin.getAreaCopy(host);
 			
 		Iterator itr = supports.iterator();
 				
 		while (itr.hasNext())
 		{
 			SElement component = (SElement)itr.next();
 			
 			if (!stp.getBounds(component, compMin, compMax))
 				continue;

 			// Example with tolerance 20, host z 3000 to 3200, support z 2800 to 2990: gap is 10
 			// and intersection is 400. The intersection exceeds 20 and |gap| is under 20, so this
 			// support fits.
 			double gap = hostMin.z - compMax.z;
 			double intersection = hostMax.z - compMin.z;
 			
 			// Supports whose top lies no more than tolerance above the host's top minus their
 			// bottom are skipped entirely. With the same host, a support whose top is 2950 gives
 			// gap 50, goes to below and later counts as too far. A support whose top is 3030 gives
 			// gap -30 and counts as intersecting.
 			if (intersection > tolerance)
 			{			
 				if (Math.abs(gap) >= tolerance)
 					below.add(new ComponentGap(component, gap));
 				else
 					hostNotCoveredArea.subtract(LayoutPlugin.getArea(component));				
 			}
 		}
 		
 		// Nothing to report when no support misfits, or when the fitting supports already cover
 		// the whole host plan area.
 		if (below.isEmpty() || hostNotCoveredArea.isEmpty())
 			return;
 		
 		// Nearest supports claim uncovered area first, so a farther support under an already
 		// claimed part is not reported.
 		Collections.sort(below);
 		Area commonArea = new Area();
 		itr = below.iterator();
 		
 		while (itr.hasNext())
 		{
 			ComponentGap gap = (ComponentGap)itr.next();
 			
 			// One Area object is reused for every support, so it is cleared each time.
 			commonArea.reset();
 			commonArea.add(LayoutPlugin.getArea(gap.element));
 			commonArea.intersect(hostNotCoveredArea);
 			
 			// The 0.0001 threshold ignores slivers, so a support that only touches the uncovered
 			// region at an edge is not reported.
 			if (LayoutPlugin.getArea(commonArea) > 0.0001)
 			{
 				hostNotCoveredArea.subtract(commonArea);
 					
 				if (gap.signedGap > 0.0)
 					tooFar.add(gap);
 				else
 					intersecting.add(gap);
 			}
 		}
 	}
 	

 	/**
 	 * Returns the share of the host's plan area covered by the union of the given components,
 	 * clipped to the host. It is rounded to two decimals and is 1.0 when coverage is not smaller
 	 * than the host area.
 	 */
 	private double overlapRatio(SElement sElement, Set supports)
 	{
 		double ratio = 1.0;
 		
 		Iterator itr = supports.iterator();
 		
 		ImmutableArea areaHost = LayoutPlugin.getArea(sElement);
 		
 		Area mergedSupportArea = new Area();
 		
 		while (itr.hasNext())
 			mergedSupportArea.add(LayoutPlugin.getArea((SElement)itr.next()));
 		
 		mergedSupportArea.intersect(areaHost);
		
		double areaComp = LayoutPlugin.getArea(areaHost);
		double areaSupports = LayoutPlugin.getArea(mergedSupportArea);
 		
		// Example: host area 2.0, covered area 1.5 gives round(75) / 100 = 0.75. Because of the
		// rounding, a ratio of 0.969 becomes 0.97 and passes the column limit.
		if (areaComp > areaSupports)
			ratio = Math.round(areaSupports/areaComp * 100) / 100.0;
		
 		return ratio;
 	}
 	
 	
 	/**
 	 * Searches a box with the component's plan bounds and z within 500 of its bottom. It keeps
 	 * other load-bearing candidates whose bound, read into candidateCenter, lies inside that z
 	 * band and whose plan area overlaps the component's. An empty set results when the component
 	 * has no bounds.
 	 */
 	private Set findSupportingComponents(SElement component)
 	{
 		HashSet supportingComponents = new HashSet();
 		Point min = new Point(), max = new Point();
 		ModelSearchTreePlugin stp = ModelSearchTreePlugin.getInstance();
 			
 		if (!stp.getBounds(component, min, max))
 			return supportingComponents;
 		
 		// The z limits are overwritten in place, so min and max describe the search band from here
 		// on and are reused for the candidate filter below.
 		double minz = min.z;
 		min.z = minz - 500.0;
 		max.z = minz + 500.0;
 		
 		// The 0.0 argument is passed unchanged to the search tree along with the five searched
 		// classes.
 		IComponent[] candidates = stp.search(min, max, constraintClasses, 0.0);
 		
 		Point candidateCenter = new Point();
 		
 		ImmutableArea componentArea = LayoutPlugin.getArea(component);
 		
 		for (int i = 0; i < candidates.length; i++)
 		{ 			
 			if (candidates[i] == component || !isLoadBearingType((SElement)candidates[i]))
 				continue;
 			
 			// candidateCenter is passed in the slot that receives the maximum corner elsewhere in
 			// this class, so it holds the candidate's upper bound.
 			if (!stp.getBounds(candidates[i], null, candidateCenter))
 				continue;
 			
 			if (candidateCenter.z < min.z || candidateCenter.z > max.z)
 				continue;
 			
 			// A copy is taken because intersect changes the area in place, while componentArea is
 			// the immutable shared area.
 			Area candidateArea = LayoutPlugin.getAreaCopy(candidates[i]);
 			candidateArea.intersect(componentArea);
 			
 			if (!candidateArea.isEmpty())
 				supportingComponents.add(candidates[i]);
 		}
 		return supportingComponents;
 	}
 	
 	
 	/**
 	 * Mirror of findSupportingComponents around the component's top: candidates come from a 500
 	 * band around its top z and are tested through the slot that receives the minimum corner.
 	 * There is no load-bearing filter, so any searched class resting on top counts.
 	 */
 	private Set findSupportedComponents(SElement component)
 	{
 		HashSet supportedComponents = new HashSet();
 		Point min = new Point(), max = new Point();
 		ModelSearchTreePlugin stp = ModelSearchTreePlugin.getInstance();
 			
 		if (!stp.getBounds(component, min, max))
 			return supportedComponents;
 		
 		double maxz = max.z;
 		min.z = maxz - 500.0;
 		max.z = maxz + 500.0;
 		
 		IComponent[] candidates = stp.search(min, max, constraintClasses, 0.0);

 		Point candidateCenter = new Point();
 		
 		ImmutableArea componentArea = LayoutPlugin.getArea(component);
 		
 		for (int i = 0; i < candidates.length; i++)
 		{ 			
 			if (candidates[i] == component)
 				continue;
 			
 			// Here candidateCenter is passed in the first, minimum-corner slot.
 			if (!stp.getBounds(candidates[i], candidateCenter, null))
 				continue;
 			
 			if (candidateCenter.z < min.z || candidateCenter.z > max.z)
 				continue;
 			
 			Area candidateArea = LayoutPlugin.getAreaCopy(candidates[i]);
 			candidateArea.intersect(componentArea);
 			
 			if (!candidateArea.isEmpty())
 				supportedComponents.add(candidates[i]);
 		}
 		return supportedComponents;
 	}
 	
 	
 	/**
 	 * Exactly one of cl and str is null when preCheck calls this; the message names the empty
 	 * column and the value present in the other one.
 	 */
 	private void reportMissingValue(int row, Class cl, String str)
 	{
 		String noValueColumn, availableValueColumn, availableValue;		
 		
 		if (cl == null)
 		{
 			noValueColumn = componentColumnName.getValue();
 			availableValueColumn = constructionTypeColumnName.getValue();
 			availableValue = str;
 		}
 		else
 		{
 			noValueColumn = constructionTypeColumnName.getValue();
 			availableValueColumn = componentColumnName.getValue();
 			availableValue = SEntity.getLocalizedClassName(cl);
 		}
 		// Rows are shown one-based, so table row 0 appears as "1"; the same text forms the problem
 		// ID, which keeps IDs distinct per row.
 		Object[] messageArgs = new Object[] { noValueColumn, String.valueOf(row + 1),
 				availableValueColumn, availableValue };
 		
 		Problem problem = createProblem("NoDataInRow" + messageArgs[1], IssueSeverity.NORMAL);
 		// The sorter key uses the zero-based row, so problems sort in table order.
 		problem.setSorterKey(new Integer(row));
 		problem.setName(MessageFormat.format(missingValueTitle.getValue(), messageArgs));
 		problem.setGeneratedComment(MessageFormat.format(missingValueMessage.getValue(), messageArgs));
 		
 		ProblemCategory category = getCategory("InadequateInformation");
 		category.addIssue(problem);
 		category.setName(inadequateInfoCategory.getValue());
 	}
 	
 	
 	private void reportNoData()
 	{
 		Problem problem = createProblem("NoData", IssueSeverity.NORMAL);
 		problem.setName(noDataTitle.getValue());
 		problem.setGeneratedComment(noDataMessage.getValue());
 		
 		ProblemCategory category = getCategory("InadequateInformation");
 		category.addIssue(problem);
 		category.setName(inadequateInfoCategory.getValue());
 	}
	
	
	/**
	 * The problem ID combines class name and construction type, so unsupported components with the
	 * same class and type produce the same ID; each call adds its component to the problem.
	 */
	private void reportNoSupport(SElement component)
	{
		Object[] messageArgs = new Object[]
     		{	SEntity.getLocalizedClassName(component.getClass()),
          		component.getType(true)
     		};
		// MAJOR severity, because an element with no support at all is the most serious finding of
		// this rule.
		Problem problem = createProblem("NoSupportEle" + messageArgs[0] + messageArgs[1], IssueSeverity.MAJOR);
		problem.setName(MessageFormat.format(domainPairFormat.getValue(), messageArgs));
		
		problem.addEntity(component);		
		problem.setGeneratedComment(MessageFormat.format(unsupportedComponentsMessage.getValue(), messageArgs));
		
		ProblemCategory category = getCategory("NoSupportComponents");
		category.addIssue(problem);
		category.setName(noSupportCategory.getValue());
	}
	
	
	/**
	 * Reports the host as the main entity and all its supports as information-only entities,
	 * filing it under a tilting subcategory keyed by class and type.
	 */
	private void reportTilting(SElement component, Set sEntities)
	{	
		Object[] messageArgs = new Object[]
		 	{	SEntity.getLocalizedClassName(component.getClass()),
		     	component.getType(true),
		     	component.getDisplayName()
		     };
		Problem problem = createProblem("Tilting" + component.toString(), IssueSeverity.MAJOR);
		problem.setName(MessageFormat.format(problemNameFormat.getValue(), messageArgs));
		problem.addEntity(component);
		problem.addInvolvedEntities(sEntities, DecisionState.INFORMATION);
		problem.setGeneratedComment(MessageFormat.format(tiltingMessage.getValue(), messageArgs));
		String categoryID = "TiltingComponent";
		// Subcategory IDs join class name and type, so issues of one class-and-type pair are
		// grouped under a "{0}, {1}" subcategory name.
		String subCategoryID = "TiltingComponent" + messageArgs[0] + messageArgs[1];
		
		ProblemCategory category = getCategory(categoryID);
		ProblemCategory subCategory = getSubCategory(subCategoryID, category);
		subCategory.addIssue(problem);
		subCategory.setName(MessageFormat.format(subcategoryNameFormat.getValue(), messageArgs));
		category.setName(tiltingCategory.getValue());
	}
 	
	
 	/**
 	 * Severity rises with the overlap compared to tolerance. With tolerance 20, an overlap of 30
 	 * stays MINOR, 50 is NORMAL (above 40) and 120 is MAJOR (above 100).
 	 */
 	private void reportIntersecting(SElement sElement, SElement sSupporter, double intersectionValue)
 	{
 		LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();
 		Object[] messageArgs = new Object[]
 				{	SEntity.getLocalizedClassName(sElement.getClass()),
 					sElement.getType(true),
 					sElement.getDisplayName(),
 					format.format(cpTolerance.getDoubleValue()),
 					format.format(intersectionValue)
 				};

 		Problem problem = createProblem("Intersecting" + sElement.toString(), IssueSeverity.MINOR);
 		// Sorting by the overlap size lets larger overlaps be ordered apart from small ones.
 		problem.setSorterKey(new Double(intersectionValue));
 		
 		if (intersectionValue > 5.0 * cpTolerance.getDoubleValue())
 			problem.setSeverity(IssueSeverity.MAJOR);
 		else if (intersectionValue > 2.0 * cpTolerance.getDoubleValue())
 			problem.setSeverity(IssueSeverity.NORMAL);
 			
 		problem.setName(MessageFormat.format(problemNameFormat.getValue(), messageArgs));
 			
 		problem.addEntity(sElement);			
 		problem.addEntity(sSupporter);			
 		// The supporter is attached but marked information-only, so InvolvedEntitiesTask shows it
 		// transparent and highlights just the host.
 		problem.assignDecisionState(sSupporter, DecisionState.INFORMATION);			
 		problem.setGeneratedComment(MessageFormat.format(intersectingMessage.getValue(), messageArgs));
 			
 		String categoryID = "IntersectingComponent";
 		String subCategoryID = "IntersectingComponent" + messageArgs[0] + messageArgs[1];
 		
 		ProblemCategory category = getCategory(categoryID);
 		ProblemCategory subCategory = getSubCategory(subCategoryID, category);
 		subCategory.addIssue(problem);
 		subCategory.setName(MessageFormat.format(subcategoryNameFormat.getValue(), messageArgs));
 		category.setName(intersectingCategory.getValue());
 	}
 	
 	
 	/**
 	 * Same structure and thresholds as reportIntersecting, applied to the vertical gap. With
 	 * tolerance 20, a gap of 50 is NORMAL and 120 is MAJOR.
 	 */
 	private void reportTooFar(SElement sElement, SElement sSupporter, double tooFarValue)
 	{
 		LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();
 		Object[] messageArgs = new Object[]
 				{	SEntity.getLocalizedClassName(sElement.getClass()),
 					sElement.getType(true),
 					sElement.getDisplayName(),
 					format.format(cpTolerance.getDoubleValue()),
 					format.format(tooFarValue)
 				};

 		Problem problem = createProblem("TooFar" + sElement.toString(), IssueSeverity.MINOR);
 		problem.setSorterKey(new Double(tooFarValue));
 		
 		if (tooFarValue > 5.0 * cpTolerance.getDoubleValue())
 			problem.setSeverity(IssueSeverity.MAJOR);
 		else if (tooFarValue > 2.0 * cpTolerance.getDoubleValue())
 			problem.setSeverity(IssueSeverity.NORMAL);
 			
 		problem.setName(MessageFormat.format(problemNameFormat.getValue(), messageArgs));
 			
 		problem.addEntity(sElement);			
 		problem.addEntity(sSupporter);			
 		problem.assignDecisionState(sSupporter, DecisionState.INFORMATION);			
 		problem.setGeneratedComment(MessageFormat.format(tooFarMessage.getValue(), messageArgs));
 			
 		String categoryID = "TooFarComponent";
 		String subCategoryID = "TooFarComponent" + messageArgs[0] + messageArgs[1];
 		
 		ProblemCategory category = getCategory(categoryID);
 		ProblemCategory subCategory = getSubCategory(subCategoryID, category);
 		subCategory.addIssue(problem);
 		subCategory.setName(MessageFormat.format(subcategoryNameFormat.getValue(), messageArgs));
 		category.setName(tooFarCategory.getValue());
 	}
 	
 	
 	/**
 	 * Attaches every SModel under the target model to the problem, so the user sees which models
 	 * were searched for the selected discipline.
 	 */
 	private void reportNoDomain()
	{
		Problem problem = createProblem("NO_DOMAIN", IssueSeverity.NORMAL);
		problem.setName(noDomainModelTitle.getValue());
		
		SModel[] models = ((SModel)getTargetModel()).findAll(SModel.class);
		
		for (int i = 0; i < models.length; i++)
		{
			problem.addEntity(models[i]);
		}
		
		// The selected item is a BuildingIndustryDomains value here, because "All" always passes
		// updateDomainsChecked.
		Object[] messageArgs = { cpCheckedDomains.getEnumValue().getSelectedItem().toString() };
		problem.setGeneratedComment(MessageFormat.format(noDomainModelMessage.getValue(), messageArgs));
		
		ProblemCategory category = getCategory("NO_DOMAIN");
		category.addIssue(problem);
		category.setName(noDisciplineCategory.getValue());
	}
 	

 	/**
 	 * Severity grows as coverage shrinks: below 0.3 is MAJOR, below 0.5 is NORMAL, anything else
 	 * up to the 0.80 or 0.97 limit stays MINOR.
 	 */
 	private void reportWrongLocation(SElement sElement, Set sSupporters, double overlapRatio)
 	{
 		PercentFormat format = UnitSettingPlugin.getInstance().getPercentFormat();
 		Object[] messageArgs = new Object[]
 				{	SEntity.getLocalizedClassName(sElement.getClass()),
 					sElement.getType(true),
 					sElement.getDisplayName(),
 					format.format(overlapRatio)
 				};

 		Problem problem = createProblem("WrongLocation" + sElement.toString(), IssueSeverity.MINOR);
 		// The negated ratio makes the lowest coverage, the worst case, sort first when keys are
 		// ascending.
 		problem.setSorterKey(new Double(-overlapRatio));
 		
 		if (overlapRatio < 0.3)
 			problem.setSeverity(IssueSeverity.MAJOR);
 		else if (overlapRatio < 0.5)
 			problem.setSeverity(IssueSeverity.NORMAL);
 			
 		problem.setName(MessageFormat.format(problemNameFormat.getValue(), messageArgs));
 			
 		problem.addEntity(sElement);			
 		problem.addInvolvedEntities(sSupporters, DecisionState.INFORMATION);			
 		problem.setGeneratedComment(MessageFormat.format(wrongLocationMessage.getValue(), messageArgs));
 			
 		String categoryID = "WrongLocation";
 		String subCategoryID = "WrongLocation" + messageArgs[0] + messageArgs[1];
 		
 		ProblemCategory category = getCategory(categoryID);
 		ProblemCategory subCategory = getSubCategory(subCategoryID, category);
 		subCategory.addIssue(problem);
 		subCategory.setName(MessageFormat.format(subcategoryNameFormat.getValue(), messageArgs));
 		category.setName(wrongLocationCategory.getValue());
 	}
 	
 	
 	// Visualization.
 	
 	private class InvolvedEntitiesTask extends VisualizationTask
	{
		/**
		 * Set by visualize just before the task is handed to the visualizer.
		 */
		private Problem problem = null;

		
		/**
		 * Makes information-only entities transparent and resets the colours of the remaining
		 * involved entities, so the supports stay visible around the element that failed.
		 */
		public void visualize(VisualizationInterface visualization)
		{
			Set involvedEntities = new TreeSet(problem.getInvolvedEntities());
			Set forInformationEntities = new TreeSet(problem.getForInformationEntities());
			// Removes the information-only entities so each entity gets exactly one treatment.
			involvedEntities.removeAll(forInformationEntities);
			
			visualization.setTransparent(forInformationEntities);
			visualization.resetColors(involvedEntities);
			
			// Clears the reference once drawn, so the shared task does not keep the problem
			// reachable.
			problem = null;
		}
	}
	

	/**
	 * One task instance, created lazily and reused for every problem; it is transient, so after
	 * deserialization it is rebuilt on the first visualize call.
	 */
	private transient InvolvedEntitiesTask visualizationTask = null;
	
	/**
	 * Runs the inherited visualization first, then the transparency and colour task for the same
	 * problem.
	 */
	public void visualize(Problem problem, VisualizerInterface visualizer)
	{
		super.visualize(problem, visualizer);
		
		if (visualizationTask == null)
			visualizationTask = new InvolvedEntitiesTask();
		
		// The problem must be set before the visualizer runs the task, because visualize reads it
		// and then clears it.
		visualizationTask.problem = problem;
		visualizer.visualize(visualizationTask);
	}
}
