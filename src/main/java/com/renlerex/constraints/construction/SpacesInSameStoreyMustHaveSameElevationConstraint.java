package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reports, per building storey, the spaces that share one formatted elevation, but only when that
 * storey has more than one elevation. Spaces outside any storey go into one category, one problem
 * per elevation.
 */
@ExtensionInterface
public class SpacesInSameStoreyMustHaveSameElevationConstraint extends DefaultConstraint
{
	private static final long serialVersionUID = 4689127084780604557L;
	private static LocalizedString ruleTitle = new LocalizedString("en", "Spaces in Same Floor Must Have Same Elevation");
	private static LocalizedString ruleExplanation =
		new LocalizedString(
			"en",
			"This rule checks that spaces in the same floor has the same comparative elevation or they end up to the same level.");

	private static LocalizedString checkSpaceGroupsLabel = new LocalizedString("en", "Check Space Groups");
	private static LocalizedString checkSpaceGroupsHelp = new LocalizedString("en", "If checked, space groups are also considered.");

	private static LocalizedString levelToCheckLabel = new LocalizedString("en", "Level to Check");
	private static LocalizedString levelToCheckHelp = new LocalizedString("en", "Orders, if bottom or top elevation of spaces is checked.");

	private static LocalizedString elevationNameFormat = new LocalizedString("en", "Elevation {0}");
	private static LocalizedString elevationCommentFormat = new LocalizedString("en", "Spaces with elevation {0}.");
	private static LocalizedString floorCommentFormat = new LocalizedString("en", "Spaces with elevation {0} in floor {1}.");
	private static LocalizedString floorCategoryFormat = new LocalizedString("en", "Floor : {1}");
	private static LocalizedString unstoreyedCategoryName = new LocalizedString("en", "Spaces not contained in any floor");
	private static LocalizedString noSpacesMessage = new LocalizedString("en", "The model does not have any spaces.");
	private static LocalizedString noFloorsMessage = new LocalizedString("en", "The model does not have any floors.");

	// Control parameter options
	private Vector levels = new Vector();
	/**
	 * Built in initUiComponents and not serialized, so it is null until the UI is set up.
	 */
	transient SpaceLevelComboBoxRenderer levelComboRenderer = null;
	
	// Control parameters
	private EnumerationParameter cpLevelToCheck =
		new EnumerationParameter("levelToCheck", levelToCheckLabel, levelToCheckHelp, levels);
	private BooleanParameter cpCheckSpaceGroups =
		new BooleanParameter("checkSpaceGroups", checkSpaceGroupsLabel, checkSpaceGroupsHelp, Boolean.FALSE);

	// Helper variable
	private transient Hashtable spacesByStoreyAndElevation = new Hashtable();
	
	// Helper flag whether the model has space that do not contained in any building storey.
	private transient boolean hasSpacesWithoutStorey = false;
	
	static
	{
		// Rule title in FI
		ruleTitle.addValue("fi", "Samassa kerroksessa olevien tilojen korkeusaseman tulee olla sama");

		// Rule explanation in FI
		ruleExplanation.addValue(
			"fi",
			"Tämä sääntö tarkastaa, että samassa kerroksessa olevien tilojen korkeusasema on sama.");
			
		checkSpaceGroupsLabel.addValue("fi", "Tarkasta tilaryhmät");
		checkSpaceGroupsHelp.addValue("fi", "Tilaryhmät tarkastetaan vain, jos tämä parametri on päällä.");

		levelToCheckLabel.addValue("fi", "Tarkastettava korkeusasema");
		levelToCheckHelp.addValue("fi", "Määrittää tarkastetaanko tilan ala- vai yläpinnan korkeustasoa.");

		// Problem name
		elevationNameFormat.addValue("fi", "Korkeus:  {0} "); // MessageFormat String
		// Problem comment
		elevationCommentFormat.addValue("fi", "Tilat, joiden korkeus on {0}."); // MessageFormat String
		// Problem comment when group contains spaces from a floor
		floorCommentFormat.addValue("fi", "Tilat, joiden korkeus on {0} kerroksessa {1}."); // MessageFormat String
		// Problem category name when group contains spaces from a floor
		floorCategoryFormat.addValue("fi", "Kerros : {1}"); // MessageFormat String
		// Problem category name when group contains spaces from no floor
		unstoreyedCategoryName.addValue("fi", "Tiloja, jotka eivät kuulu mihinkään kerrokseen");
		// Special String if there are no spaces in the model
		noSpacesMessage.addValue("fi", "Mallissa ei ole tiloja.");
		// Special String if there are no floors in the model
		noFloorsMessage.addValue("fi", "Mallissa ei ole kerroksia.");
	}

	public SpacesInSameStoreyMustHaveSameElevationConstraint()
	{
		addControlParameter(cpLevelToCheck);
		addControlParameter(cpCheckSpaceGroups);
		setEntityClass(SSpace.class);
		setName(ruleTitle);
		setExplanation(ruleExplanation);
		setAuthor("Renlerex, Inc.");
		levels.addElement("bottom");
		levels.addElement("top");
		// "bottom" and "top" are compared literally in getSpaceElevation, so these strings must
		// stay in step with it. The default is bottom.
		cpLevelToCheck.getEnumValue().setSelectedItem("bottom");
	}

	/** {@inheritDoc}*/
	public String getVersion()
	{
		return "1.1";
	}

	/** {@inheritDoc}*/
	public String getReleaseDate()
	{
		return "2004-08-19";
	}

	/** {@inheritDoc}*/
	public String getAuthorTag()
	{
		return "SOL";
	}

	/** {@inheritDoc}*/
	public String getConstraintUID()
	{
		return "46";
	}

	/** {@inheritDoc}*/
	public void initUiComponents()
	{
		levelComboRenderer = new SpaceLevelComboBoxRenderer();
		cpLevelToCheck.setRenderer(levelComboRenderer);
	}

	/** {@inheritDoc}*/
	public void check(Entity aComp)
	{
		// Both flags are set in preCheck, which must run before check. When neither flag is set,
		// no space can produce a problem.
		if (!hasSpacesWithoutStorey && !hasMixedElevations)
		{
			// Nothing will be reported.
			return;
		}

		// Groups are checked based on control parameter
		if (!cpCheckSpaceGroups.getBooleanValue() && aComp instanceof SSpace && ((SSpace)aComp).isSpaceGroup())
		{
			return;
		}

		// The constructor sets SSpace as the entity class, so this cast relies on only spaces
		// being passed in.
		SSpace space = (SSpace)aComp;
		
		// find the space's elevation (properly included into a group)
		String elevation = getSpaceElevation(space);

		// find the building storey for the space
		SEntity storey = ConstructionUtils.getStoreyObject(space);
		
		// Anything other than a building storey, including null, is treated as a space outside any
		// storey.
		if (storey instanceof SBuildingStorey)
		{
			// check that the spaces for which storey had been resolved have more than one elevation
			if (((Hashtable)spacesByStoreyAndElevation.get(storey)).size() <= 1)
			{
				return;
			}
			
			// {0} is the elevation and {1} is the storey name. floorCategoryFormat uses only {1}.
			Object[] subst = { elevation, storey.getDisplayName()};
	
			// add problem and set it's data
			Problem newProblem = createProblem(storey.toString() + subst[0], IssueSeverity.NORMAL);
			// The key joins the storey text and the elevation text, so each storey and elevation
			// pair has its own key.
			newProblem.setName(MessageFormat.format(elevationNameFormat.getValue(), subst));
			newProblem.addEntity(space);
			newProblem.setGeneratedComment(MessageFormat.format(floorCommentFormat.getValue(), subst));
			// Place the problem in a problem category (can be shared by other problems)	
			ProblemCategory category = getCategory(storey.toString());
			category.addIssue(newProblem);		
			category.setName(MessageFormat.format(floorCategoryFormat.getValue(), subst));
	
		}
		else
		{ 
			// Only {0} is supplied, because the elevation formats for spaces outside a storey use
			// only {0}.
			Object[] subst = { elevation };
			
			// add problem and set it's data
			Problem newProblem = createProblem("NoStorey" + subst[0], IssueSeverity.NORMAL);
			newProblem.setName(MessageFormat.format(elevationNameFormat.getValue(), subst));
			newProblem.addEntity(space);
			newProblem.setGeneratedComment(MessageFormat.format(elevationCommentFormat.getValue(), subst));
			// Place the problem in a problem category (can be shared by other problems)	
			ProblemCategory category = getCategory("NoStorey");
			category.addIssue(newProblem);		
			category.setName(unstoreyedCategoryName.getValue());
		}
	}

	/* Collect groups of spaces which are in same building storey. */
	private void collectSpacesByStorey()
	{
		// Create the memory for the list
		if (spacesByStoreyAndElevation == null)
		{
			// The field is transient, so it is null after deserialization and is recreated here.
			spacesByStoreyAndElevation = new Hashtable();
		}
		// Rather clear the list than create a new one
		else
		{
			spacesByStoreyAndElevation.clear();
		}

		// Only storeys that contain at least one space get a table. A space whose storey has no
		// table is counted as outside any storey.
		Enumeration storeys = getTargetModel().getEntities(SBuildingStorey.class);
		while (storeys.hasMoreElements())
		{
			SEntity storey = (SBuildingStorey)storeys.nextElement();
			int spaces = storey.getRelated(SContains.class, true, SSpace.class).size();
			if (spaces > 0)
			{
				spacesByStoreyAndElevation.put(storey, new Hashtable());
			}
		}

		// Gather the spaces
		Enumeration allSpaces = getTargetModel().getEntities(SSpace.class);
		while (allSpaces.hasMoreElements())
		{
			SSpace space = (SSpace)allSpaces.nextElement();

			// Groups are checked based on control parameter
			if (!cpCheckSpaceGroups.getBooleanValue() && space.isSpaceGroup())
			{
				continue;
			}

			// find the space's elevation (properly included into a group)
			String elevation = getSpaceElevation(space);

			// find the storey for the space
			SEntity storey = ConstructionUtils.getStoreyObject(space);
			// No table here means the storey was not registered above.
			Hashtable table = ((Hashtable)spacesByStoreyAndElevation.get(storey));
			if (table == null)
			{
				// the space is not contained in any storey
				hasSpacesWithoutStorey = true;
			}
			else
			{
				Vector vec = null;
				// check if we have a vector of spaces with same elevation under current storey
				if (table.containsKey(elevation))
				{
					vec = (Vector)table.get(elevation);
					vec.addElement(space);
					table.put(elevation, vec);
				}
				// we need to create new vector of spaces with same elevations as the current
				// one was not found
				else
				{
					vec = new Vector();
					vec.addElement(space);
					table.put(elevation, vec);
				}
			}
		}
	}

	/** Returns elevation of a space in current length unit. */
	protected String getSpaceElevation(SSpace space)
	{
		// Grouping uses the formatted text, so elevations that format the same are treated as
		// equal. For example, with two decimals, 3.001 and 3.004 both become "3.00".
		double elevation = space.getBottomElevationProperty().getDoubleValue();
		// checking is done from top level		
		if (cpLevelToCheck.getEnumValue().getSelectedItem().equals("top"))
		{
			 // Top level is bottom plus height, for example 3.0 + 2.7 = 5.7.
			 elevation = elevation + space.getHeightProperty().getDoubleValue();
		}
		
		var lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();
		return lengthFormat.format(elevation);
	}
	
	// Helper variable. Updated based on space elevation calculation
	private transient boolean hasMixedElevations = false;

	/** {@inheritDoc}*/
	public void preCheck()
	{
		// Reset both flags first, because collectSpacesByStorey only ever sets
		// hasSpacesWithoutStorey to true.
		hasMixedElevations = false;
		hasSpacesWithoutStorey = false;
		collectSpacesByStorey();
		Enumeration storeyElevations = spacesByStoreyAndElevation.keys();
		while (storeyElevations.hasMoreElements())
		{
			Hashtable elevationGroups = (Hashtable)spacesByStoreyAndElevation.get(storeyElevations.nextElement());
			// One storey with two or more elevations is enough to enable reporting, so the scan
			// stops here.
			if (elevationGroups.size() > 1)
			{
				hasMixedElevations = true;
				return;
			}
		}
	}

	/** {@inheritDoc}*/
	public boolean isEvaluationPossible()
	{
		Model aModel = getTargetModel();

		// The rule doesn't apply without spaces
		if (aModel.getComponentCount(SSpace.class, true) == 0)
		{
			return false;
		}

		// The rule doesn't apply without building storeys
		if (aModel.getComponentCount(SBuildingStorey.class, true) == 0)
		{
			return false;
		}

		return true;
	}

	/** {@inheritDoc}*/
	public String getIrrelevantComment()
	{
		Model usedModel = getTargetModel();
		// isEvaluationPossible requires spaces first and then storeys, so if spaces exist, the
		// missing part must be the floors.
		if (usedModel.getComponentCount(SSpace.class, true) == 0)
		{
			return noSpacesMessage.getValue();
		}
		else
		{
			return noFloorsMessage.getValue();
		}
	}
}
