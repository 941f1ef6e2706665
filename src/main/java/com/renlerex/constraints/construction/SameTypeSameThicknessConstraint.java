/*
 * Flags walls, slabs or roofs whose construction type is shared by components of differing
 * thickness. preCheck picks the type class that matches the entity class and builds a table from
 * each type to its set of formatted thicknesses, keeping only types with more than one. check then
 * files each component whose type is in that table under a problem keyed by type code and
 * thickness, grouped into one category per type code, or a shared one when the thickness is not
 * valid. postCheck turns each problem's comment into a count of its components and clears the
 * table, so preCheck has to run before check and postCheck.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.PropertyValueEqualsFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SRoofType;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSlabType;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWallType;
import com.renlerex.sae.renlerex.construction.ui.ComponentParameter;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/* 
 This checks whether walls, roofs and slabs with equal types have also equal thickness.
 */
@ExtensionInterface

public class SameTypeSameThicknessConstraint extends DefaultConstraint {
	private static final long serialVersionUID = 7449500581256970698L;

	/**
	 * Each of these texts holds an English value here, and the static block below adds a Finnish
	 * ("fi") value to every one of them.
	 */
	private static LocalizedString title = new LocalizedString("en", "Component Thickness Must Be Consistent");

	private static LocalizedString explanation = new LocalizedString("en",
			"This rule checks that components that have the same construction type have the same thickness. "
					+ "Applies for walls, slabs and roofs.");

	private static LocalizedString componentLabel = new LocalizedString("en", "Component");

	private static LocalizedString componentTypeHelp = new LocalizedString("en", "The component type to check");

	private static LocalizedString noComponentsMessage = new LocalizedString("en",
			"The model does not contain any {0} components");

	private static LocalizedString noConstructionTypeMessage = new LocalizedString("en",
			"The model does not contain any construction type for {0} components");

	/**
	 * {0} is the localized class name, {1} the type code and {2} the formatted thickness, as check
	 * fills them in.
	 */
	private static LocalizedString thicknessProblemMessage = new LocalizedString("en",
			"{0} [{1}], thickness {2}");

	private static LocalizedString componentProblemMessage = new LocalizedString("en", "{0} [{1}]");

	private static LocalizedString thicknessUndeterminedMessage = new LocalizedString("en",
			"{0} [{1}], thickness cannot be determined");

	private static LocalizedString undefinedText = new LocalizedString("en", "undefined");

	/**
	 * postCheck fills {0} with the thickness text held in a problem's generated comment and {1}
	 * with the number of entities in that problem.
	 */
	private static LocalizedString thicknessCountMessage = new LocalizedString("en",
			"Number of components with thickness {0} is {1}");

	private static LocalizedString thicknessUndeterminedText = new LocalizedString("en", "Thickness cannot be determined");

	static {
		title.addValue("fi", "Komponenttien paksuuksien pitää olla yhtenevät");
		explanation.addValue("fi", "Tämä sääntö tarkastaa että komponenteilla, joilla on sama rakennetyyppi, on sama paksuus. Voidaan käyttää seinien, laattojen ja kattojen kanssa.");
		componentLabel.addValue("fi", "Komponenttityyppi");
		componentTypeHelp.addValue("fi", "Tarkastettava komponenttityyppi");
		noComponentsMessage.addValue("fi", "Mallissa ei ole yhtään {0} komponenttia");
		noConstructionTypeMessage.addValue("fi", "Mallissa ei ole rakennetyyppejä yhdellekään {0} komponentille.");
		thicknessProblemMessage.addValue("fi", "{0} [{1}], paksuus {2}");
		componentProblemMessage.addValue("fi", "{0} [{1}]");
		thicknessUndeterminedMessage.addValue("fi", "{0} [{1}], paksuuttta ei ole määritelty");
		thicknessCountMessage.addValue("fi", "{0} paksuja komponentteja on {1} kpl");
		undefinedText.addValue("fi", "Määrittelemätön");
		thicknessUndeterminedText.addValue("fi", "Paksuutta ei ole määritelty");
	}

	/**
	 * This vector is the list of choices passed to the component parameter; the constructor fills
	 * it with the wall, slab and roof classes.
	 */
	Vector componentTypes = new Vector();

	ComponentParameter componentType = new ComponentParameter("Component", componentLabel, componentTypeHelp,
			componentTypes, this);

	@Deprecated
	public void setSelectedClass(final Object selectedItem) {
		// Sets the selected item on the parameter's enum value directly.
		componentType.getEnumValue().setSelectedItem(selectedItem);
	}

	public SameTypeSameThicknessConstraint() {
		super();
		// Add control parameters
		addControlParameter(componentType);

		// Walls are the default both as the entity class and as the parameter's selected item.
		setEntityClass(SWall.class);
		setName(title);
		setExplanation(explanation);
		setAuthor("Renlerex, Inc.");
		// Input Parameter possible values
		componentTypes.add(SWall.class);
		componentTypes.add(SSlab.class);
		componentTypes.add(SRoof.class);
		// Default input value
		componentType.getEnumValue().setSelectedItem(SWall.class);
	}

	@Override
	public String getVersion() {
		return "1.3";
	}

	@Override
	public String getReleaseDate() {
		return "2004-04-02";
	}

	@Override
	public String getAuthorTag() {
		return "SOL";
	}

	@Override
	public String getConstraintUID() {
		return "6";
	}

	/**
	 * Returns true only for a wall, roof or slab whose thickness property exists, has a status
	 * other than 0 or 1 and holds a value above zero, so a zero or negative thickness counts as
	 * undetermined.
	 */
	private boolean hasValidThickness(final SEntity entity) {
		DoubleProperty thickness = null;
		if (entity instanceof SWall) {
			thickness = ((SWall) entity).getThicknessProperty();
		} else if (entity instanceof SRoof) {
			thickness = ((SRoof) entity).getThicknessProperty();
		} else if (entity instanceof SSlab) {
			thickness = ((SSlab) entity).getThicknessProperty();
		}

		// thickness
		if (thickness == null) {
			return false;
		} else {
			final int thicknessStatus = thickness.getStatus();

			// statuses 0 and 1 mean the thickness is not usable
			if (thicknessStatus == 0
					|| thicknessStatus == 1) {
				return false;
			} else if (thickness.getDoubleValue() <= 0) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public void check(final Entity enty) {
		// An entity is reported only when its type is a key of thicknessesByType, which preCheck
		// fills; an entity with a null type, no code or a blank code is skipped.
		final SEntity entity = (SEntity) enty;

		final SType type = entity.getTypeProperty().getValue();
		// Any missing link gives a single space, which the trim check below rejects.
		final String typeCode = (type != null) && (type.getCodeProperty() != null)
				&& (type.getCodeProperty().getStringValue() != null) ? type.getCodeProperty().getStringValue() : " ";
		if (typeCode.trim().isEmpty()) {
			return;
		}

		// check only if there was more than one thickness for this type
		if (thicknessesByType.containsKey(type)) {
			String comment, subject;
			final boolean isThicknessValid = hasValidThickness(entity);

			// The key joins type code and thickness: code W1 with thickness 200 gives W1_200, and
			// any undeterminable thickness gives W1_NaN, so entities with the same type and
			// thickness share one key.
			final Problem problem = createProblem(
					typeCode + "_" + (isThicknessValid ? formatThickness(entity) : "NaN"));

			if (!isThicknessValid) {
				final Object[] objs1 = { SEntity.getLocalizedClassName(getEntityClass()), typeCode };
				comment = MessageFormat.format(thicknessUndeterminedMessage.getValue(), objs1);

				// The subject becomes the generated comment, which postCheck later reads as the
				// thickness text of its count message.
				subject = undefinedText.getValue();
			} else {
				final Object[] objs2 = { SEntity.getLocalizedClassName(getEntityClass()), typeCode,
						formatThickness(entity) };
				comment = MessageFormat.format(thicknessProblemMessage.getValue(), objs2);

				subject = formatThickness(entity);
			}

			problem.setName(comment);
			problem.setGeneratedComment(subject);
			problem.addEntity(entity);

			String category;

			// Because blank codes have already returned above, a valid thickness goes to the
			// per-type category ST plus the code, and an invalid one goes to the shared TH
			// category.
			if (!isThicknessValid && !typeCode.trim().isEmpty())
				category = "TH";
			else if (isThicknessValid && typeCode.trim().isEmpty())
				category = "TY";
			else if (!isThicknessValid && typeCode.trim().isEmpty())
				category = "THTY";
			else
				category = "ST" + typeCode;

			final ProblemCategory problemCategory = getCategory(category);
			problemCategory.addIssue(problem);
			// problem category name

			if (!isThicknessValid)
				category = thicknessUndeterminedText.getValue();
			else {
				final Object[] objs1 = { SEntity.getLocalizedClassName(getEntityClass()), typeCode };
				category = MessageFormat.format(componentProblemMessage.getValue(), objs1);
			}

			problemCategory.setName(category);
		}
	}

	/**
	 * Formats the double value for thickness of an entity into a String.
	 * 
	 * @param entity
	 *            The entity whose thickness is being checked.
	 * 
	 * @return the double value for thickness of the entity where the value has
	 *         been formated into a String. Returns "0.0" if an errors was
	 *         encountered.
	 */
	String formatThickness(final SEntity entity) {
		// Uses the length format from UnitSettingPlugin; when the entity has no thickness
		// property, 0.0 is formatted instead.
		LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();
		DoubleProperty thickness = null;
		if (entity instanceof SWall) {
			thickness = ((SWall) entity).getThicknessProperty();
		} else if (entity instanceof SRoof) {
			thickness = ((SRoof) entity).getThicknessProperty();
		} else if (entity instanceof SSlab) {
			thickness = ((SSlab) entity).getThicknessProperty();
		}
		double thicknessValue = 0.0;
		String formattedValue = "0.0";

		try {
			if (thickness != null) {
				thicknessValue = thickness.getDoubleValue();
			}
			formattedValue = format.format(Double.valueOf(thicknessValue));
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		return formattedValue;
	}

	/**
	 * Maps each construction type to the HashSet of distinct formatted thicknesses among its
	 * components; it is created in computeThicknesses, cleared in postCheck, and skipped by
	 * serialization because it is transient.
	 */
	transient Hashtable thicknessesByType;
	/**
	 * The type class that matches the current entity class; preCheck sets it before each
	 * computation.
	 */
	Class typeClass = SWallType.class;

	/**
	 * Compile the table of construction types vs sets of thicknesses.
	 */
	private void computeThicknesses() {
		if (thicknessesByType == null) {
			// Once created, the table is kept across runs and relies on postCheck to empty it
			// between them.
			thicknessesByType = new Hashtable();
		}
		final Model model = getTargetModel();
		final Enumeration types = model.getEntities(typeClass); // SWallType,
																// SSlabType,
																// SRoofType
		while (types.hasMoreElements()) {
			final SType type = (SType) types.nextElement();

			// filter to find the components with the same type
			final ConstructionTypeEqualsFilter con = new ConstructionTypeEqualsFilter(type);

			// container for all the different thicknesses found
			HashSet thicknessSet = new HashSet();
			// find all the components of this type
			final Enumeration entities = model.getEntities(getEntityClass(), con); // SWalls,
																				// SSlabs,
																				// SRoofs
			while (entities.hasMoreElements()) {
				final SEntity entity = (SEntity) entities.nextElement();

				// add the entity's thickness
				if (entity instanceof SWall || entity instanceof SSlab || entity instanceof SRoof) {
					final String thickness = formatThickness(entity);
					if (thickness != null) {
						thicknessSet.add(thickness);
					}
				}
			}
			// add the found thicknesses into a hash table where key is the
			// type. Includes only types with more than one thickness.
			if (thicknessSet.size() > 1) {
				thicknessesByType.put(type, thicknessSet);
			}
		}
	}

	@Override
	public void preCheck() {
		// Any other entity class leaves typeClass as it was.
		final Class entityClass = getEntityClass();
		if (entityClass == SWall.class) {
			typeClass = SWallType.class;
		} else if (entityClass == SSlab.class) {
			typeClass = SSlabType.class;
		} else if (entityClass == SRoof.class) {
			typeClass = SRoofType.class;
		}

		computeThicknesses();
	}

	@Override
	public void postCheck() {
		// For example, a problem whose comment holds 200 and that involves 3 entities gets the
		// comment "Number of components with thickness 200 is 3"; since the comment is replaced,
		// this pass expects one run per check.
		final Iterator iter = getCategories().iterator();

		// One argument array is reused for every problem, because MessageFormat.format has
		// finished reading it before the next problem overwrites it.
		final Object[] messageArguments = new Object[2];

		while (iter.hasNext()) {
			final Category category = (Category) iter.next();
			final Set problems = category.getIssues();
			final Iterator problemIter = problems.iterator();

			while (problemIter.hasNext()) {
				final Problem problem = (Problem) problemIter.next();

				final int involvedEntities = problem.getAllInvolvedEntities().size();
				final String thickness = problem.getGeneratedComment();
				messageArguments[0] = thickness;
				messageArguments[1] = Integer.toString(involvedEntities);
				problem.setGeneratedComment(MessageFormat.format(thicknessCountMessage.getValue(), messageArguments));
			}
		}
		thicknessesByType.clear(); // cleanup temporary data
	}

	@Override
	public boolean isEvaluationPossible() {
		final Model model = getTargetModel();
		// Any entity class other than slab or roof is checked against wall types.
		if (model.getComponentCount(getEntityClass(), true) == 0)
			return false;
		// in case no construction types have been assigned, the rule does not
		// make sense
		Class typeClass = SWallType.class;
		if (getEntityClass().equals(SSlab.class))
			typeClass = SSlabType.class;
		else if (getEntityClass().equals(SRoof.class))
			typeClass = SRoofType.class;
		if (model.getComponentCount(typeClass, true) == 0)
			return false;

		return true;
	}

	@Override
	public String getIrrelevantComment() {
		// Follows the same order as isEvaluationPossible: with no components the first message is
		// returned, otherwise the message about missing construction types.
		final Model model = getTargetModel();
		final Object[] objs1 = { SEntity.getLocalizedClassName(getEntityClass()) };
		if (model.getComponentCount(getEntityClass(), true) == 0)
			return MessageFormat.format(noComponentsMessage.getValue(), objs1);
		return MessageFormat.format(noConstructionTypeMessage.getValue(), objs1);
	}

	/**
	 * PropertyValueEqualsFilter checking equality of construction types
	 */
	class ConstructionTypeEqualsFilter extends PropertyValueEqualsFilter {
		/**
		 * Matches entities whose "type" property equals the given construction type;
		 * computeThicknesses makes one for each type.
		 */
		ConstructionTypeEqualsFilter(final SType type) {
			super("type", type, false);
		}
	}
}
