/*
 * Checks that the columns or beams sharing one construction type also share one profile kind and
 * one set of dimensions, and reports problems where they do not. preCheck applies the selected
 * component class and rebuilds four per-run tables by scanning every type and its components.
 * check then reads those tables for each component: types with mixed kinds, diameters or box sizes
 * get one problem per component, and types whose components are all arbitrary get their own
 * category. postCheck appends the involved component count to every problem comment and empties
 * the tables, so check depends on preCheck having run first in the same run.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.PropertyValueEqualsFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.ProfileType;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBeamType;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SColumnType;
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

/**
 * Rule that checks that all components of same (user (construction)) type have the
 * same profile type. If there are many components of same construction type but one of
 * them has another profile type or another dimensions (circle or rectangular profiles can
 * have different dimensions too), a problem is reported. Types whose components all have
 * arbitrary profiles are reported as well.
 */
@ExtensionInterface
public class SameTypeSameProfileConstraint extends DefaultConstraint
{    
    private static final long serialVersionUID = -4835179135401812348L;

    // Descriptive information about the rule
    private static LocalizedString nameText = new LocalizedString("en", "Component Profiles Must Be Consistent");
    private static LocalizedString explanationText = new LocalizedString("en", "This rule checks that components that have the same construction type also have the same profile. " +
        "Applies for columns and beams.");

    // Texts for control parameter
    private static LocalizedString componentLabel = new LocalizedString("en", "Component");
    private static LocalizedString componentDescription = new LocalizedString("en", "The component type to check");

    // Localized messages
    private static LocalizedString noComponentsMessage = new LocalizedString("en", "The model does not contain any {0} components");
    private static LocalizedString noConstructionTypeMessage = new LocalizedString("en", "The model does not contain any construction type for {0} components");
    /**
     * Arguments are the localized component class name, the type code, the localized profile kind
     * label and the formatted dimensions, filled in that order in check.
     */
    private static LocalizedString problemNameFormat = new LocalizedString("en", "{0} [{1}], {2} {3}");
    private static LocalizedString multipleDimensionsComment = new LocalizedString("en", "Construction type with multiple dimensions.");
    /**
     * Used as the per-type category name; it reads only the first two arguments of the same array
     * that fills problemNameFormat.
     */
    private static LocalizedString typeProblemNameFormat = new LocalizedString("en", "{0} [{1}]");
    private static LocalizedString arbitraryProblemNameFormat = new LocalizedString("en", "{0} [{1}]");
    private static LocalizedString arbitraryProfileComment = new LocalizedString("en", "Components of this type has arbitrary profiles.");
    /**
     * Only argument 0, the localized component class name, is used, so every arbitrary-only type
     * writes the same name to the shared category.
     */
    private static LocalizedString arbitraryCategoryNameFormat = new LocalizedString("en", "{0} components with arbitrary profiles.");
    /**
     * Argument 0 is the comment already on the problem and argument 1 is the involved entity
     * count, so postCheck extends the text rather than replacing it.
     */
    private static LocalizedString componentCountFormat = new LocalizedString("en", "{0} The number of components is {1}.");
    private static LocalizedString rectangularLabel = new LocalizedString("en", "Rectangular");
    private static LocalizedString circularLabel = new LocalizedString("en", "Circular");
    private static LocalizedString arbitraryLabel = new LocalizedString("en", "Arbitrary");

    // Translations
    static
    {
        // Each Finnish text must keep the same numbered placeholders as its English value, because
        // both go through the same MessageFormat argument arrays.
        nameText.addValue("fi", "Komponenttien profiilien pitää olla yhtenevät");
        explanationText.addValue("fi", "Tämä sääntö tarkastaa että komponenteilla, joilla on sama rakennetyyppi, on myös sama profiili. " +
            "Voidaan käyttää pilarien ja palkkien kanssa.");

        componentLabel.addValue("fi", "Komponenttityyppi");
        componentDescription.addValue("fi", "Tarkastettava komponenttityyppi");

        noComponentsMessage.addValue("fi", "Mallissa ei ole yhtään {0} komponenttia");
        noConstructionTypeMessage.addValue("fi", "Mallissa ei ole rakennetyyppejä yhdellekään {0} komponentille.");
        problemNameFormat.addValue("fi", "{0} [{1}], {2} {3}");
        multipleDimensionsComment.addValue("fi", "Rakennetyypillä on erilaisia mittoja.");

        typeProblemNameFormat.addValue("fi", "{0} [{1}]");
        arbitraryProblemNameFormat.addValue("fi", "{0} [{1}]");
        arbitraryProfileComment.addValue("fi", "Tämän rakennetyypin komponenteilla" +
                "on epäsäännöllinen profiili.");
        arbitraryCategoryNameFormat.addValue("fi", "{0}komponentit, joilla on epäsäännöllinen profiili.");
        componentCountFormat.addValue("fi", "{0} Komponenttien lukumäärä on {1}.");

        rectangularLabel.addValue("fi", "Suorakulmainen");
        circularLabel.addValue("fi", "Pyöreä");
        arbitraryLabel.addValue("fi", "Epäsäännöllinen");
    }

    /**
     * Used for the control parameter
     */
    Vector componentTypes = new Vector();
    /**
     * Offers the classes in componentTypes, which stays empty until the constructor adds SColumn
     * and SBeam; the selected item takes effect only when preCheck passes it to setClass.
     */
    ComponentParameter componentType = new ComponentParameter("Component",
                                                              componentLabel,
                                                              componentDescription,
                                                              componentTypes,
                                                              this);

    /**
     * Type to the profile kinds of its components, only for types with several kinds.
     */
    transient Hashtable profileKindsByType;
    /**
     * Type to diameters
     */
    transient Hashtable diametersByType;
    /**
     * Type to dimensions
     */
    transient Hashtable dimensionsByType;
    /**
     * Types whose components all have arbitrary profiles
     */
    transient Vector arbitraryOnlyTypes;

    /**
     * Selects the component class to check.
     */
    @Deprecated
    public void setSelectedClass(Object selectedClass)
    {
        // Only changes the selection in the parameter; the entity class itself changes at the next
        // preCheck.
        componentType.getEnumValue().setSelectedItem(selectedClass);
    }

    /**
     * Rule constructor.
     */
    public SameTypeSameProfileConstraint()
    {
        addControlParameter(componentType);

        // Column checking is the default, and the parameter selection below is set to match so
        // both agree before any run.
        setEntityClass(SColumn.class);

        setName(nameText);
        setExplanation(explanationText);
        setAuthor("Example Rules Inc.");

        // columns and beams can be checked
        componentTypes.add(SColumn.class);
        componentTypes.add(SBeam.class);
        componentType.getEnumValue().setSelectedItem(SColumn.class);
    }

    @Override
    public String getVersion()
    {
        return "1.3";
    }

    @Override
    public String getReleaseDate()
    {
        return "2004-04-02";
    }

    @Override
    public String getAuthorTag()
    {
        return "SOL";
    }

    @Override
    public String getConstraintUID()
    {
        return "7";
    }

    /**
     * Search all column or beam types and collect some information to the Hashtable fields.
     */
    private void updateProfileMaps()
    {
        // Sizes are compared as formatted text, so two values that format to the same string count
        // as equal even if the raw doubles differ.
        LengthFormat lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();

        // The tables are transient, so they are null after deserialization and are created here on
        // first use.
        if (profileKindsByType == null)
            profileKindsByType = new Hashtable();
        if (diametersByType == null)
            diametersByType = new Hashtable();
        if (dimensionsByType == null)
            dimensionsByType = new Hashtable();
        if (arbitraryOnlyTypes == null)
            arbitraryOnlyTypes = new Vector();

        // Clearing stops results from an earlier run, possibly for the other component class, from
        // leaking into this one.
        profileKindsByType.clear();
        diametersByType.clear();
        dimensionsByType.clear();
        arbitraryOnlyTypes.clear();

        Model targetModel = getTargetModel();
        // Any entity class other than SColumn scans beam types, the same choice
        // isEvaluationPossible makes.
        Class typeClass = getEntityClass().equals(SColumn.class) ? SColumnType.class : SBeamType.class;
        // get all column or beam types
        Enumeration entities = targetModel.getEntities(typeClass);

        while (entities.hasMoreElements())
        {
            SType type = (SType) entities.nextElement();

            Set profileKinds = new HashSet(); // for storing the profile kinds
            Set diameters = new HashSet(); // for storing diameters
            Set dimensions = new HashSet(); // for storing box sizes

            if (typeClass == SColumnType.class)
            {
                // get the columns corresponding to the type
                SColumnType type1 = (SColumnType) type;
                // Selects only the columns whose "type" property equals the type being scanned.
                PropertyValueEqualsFilter filter = new PropertyValueEqualsFilter("type", type1, false);
                Enumeration entities1 = targetModel.getEntities(SColumn.class, filter);
                while (entities1.hasMoreElements())
                {
                    SColumn column = (SColumn) entities1.nextElement();

                    // Circular is tested before the extrusion test, so a circular column with an
                    // extrusion still counts as a circle.
                    String kind = "arbitrary";

                    if (column.getProfileTypeProperty().getValue() == ProfileType.CIRCULAR)
                        kind = "circle";
                    else if (isColumnRectangular(column))
                        kind = "rectangular";
                    profileKinds.add(kind);

                    // Only circles add a diameter and only rectangles add a height and width pair,
                    // so arbitrary components add no sizes.
                    if ("circle".equals(kind))
                        diameters.add(lengthFormat.format(Double.valueOf(column.getDiameterProperty().getDoubleValue())));
                    if ("rectangular".equals(kind))
                    {
                        double height = column.getProfHeightProperty().getDoubleValue();
                        double width = column.getProfWidthProperty().getDoubleValue();
                        // Height comes first, so 200 by 400 and 400 by 200 are different dimension
                        // strings.
                        dimensions.add(lengthFormat.format(Double.valueOf(height)) + " " +
                                       lengthFormat.format(Double.valueOf(width)));
                    }
                }
            }
            else
            {
                // get the beams corresponding to the type
                SBeamType type1 = (SBeamType) type;
                PropertyValueEqualsFilter filter = new PropertyValueEqualsFilter("type", type1, false);
                Enumeration entities1 = targetModel.getEntities(SBeam.class, filter);
                while (entities1.hasMoreElements())
                {
                    SBeam beam = (SBeam) entities1.nextElement();

                    String kind = "arbitrary";

                    // Beams are never classed as circles; a beam without an extrusion stays
                    // arbitrary.
                    if (isBeamRectangular(beam))
                        kind = "rectangular"; // only rectangular profiles exist for beams
                    profileKinds.add(kind);

                    if ("rectangular".equals(kind))
                    {
                        double height = beam.getProfHeightProperty().getDoubleValue();
                        double width = beam.getProfWidthProperty().getDoubleValue();
                        dimensions.add(lengthFormat.format(Double.valueOf(height)) + " " +
                                       lengthFormat.format(Double.valueOf(width)));
                    }
                }
            }

            // For example, two circle columns and one rectangular column give kinds {circle,
            // rectangular}, so the type goes into profileKindsByType. A single kind of arbitrary
            // puts it in arbitraryOnlyTypes, and a type with no components fills none of the sets
            // and is never reported.
            if (profileKinds.size() > 1)
                profileKindsByType.put(type, profileKinds); // several profile kinds
            else if (profileKinds.size() == 1)
            {
                if (profileKinds.contains("arbitrary"))
                    arbitraryOnlyTypes.add(type);
            }

            // These tests are independent of the kind count, so a type whose components are all
            // circles is still recorded when its formatted diameters differ.
            if (diameters.size() > 1)
                diametersByType.put(type, diameters); // diameters differ
            if (dimensions.size() > 1)
                dimensionsByType.put(type, dimensions); // dimensions differ
        }
    }

    /**
     * Returns true if the given beam has an extrusion geometry that counts as rectangular.
     */
    private boolean isBeamRectangular(SBeam beam)
    {
        // A component without an extrusion geometry is not rectangular, so it falls through to
        // arbitrary.
        Extrusion extrusion = beam.getGeometry(Extrusion.class);
        if (extrusion != null)
            return isRectangularExtrusion(extrusion);
        return false;
    }


    private boolean isColumnRectangular(SColumn column)
    {
        Extrusion extrusion = column.getGeometry(Extrusion.class);
        if (extrusion != null)
            return isRectangularExtrusion(extrusion);
        return false;
    }

    /**
     * Every extrusion is treated as rectangular.
     */
    private boolean isRectangularExtrusion(Extrusion extrusion)
    {
        return true;
    }

    @Override
    public void preCheck()
    {
        // update the target class of the rule, as the user may have changed it
        setClass((Class) componentType.getEnumValue().getSelectedItem());

        // reset profile kind hashes
        updateProfileMaps();
    }

    @Override
    public void postCheck()
    {

        // insert information on how many components were found to the problem comment
        Iterator categoriesIt = getCategories().iterator();   // iterate over all categories
        // One array is reused for every problem; both slots are overwritten on each pass.
        Object[] arguments = new Object[2];                   // prepare for error message arguments

        while (categoriesIt.hasNext())
        {
            Category currentCategory = (Category) categoriesIt.next();

            Set issues = currentCategory.getIssues();         // this category's problems
            Iterator problemsIt = issues.iterator();

            while (problemsIt.hasNext())
            {
                Problem currentProblem = (Problem) problemsIt.next();

                // The count covers every entity added to the problem by check calls that received
                // this same problem from createProblem.
                int components = currentProblem.getAllInvolvedEntities().size();
                arguments[0] = currentProblem.getGeneratedComment();
                arguments[1] = Integer.toString(components);
                // For example, a comment of "Construction type with multiple dimensions." with
                // three entities becomes that text followed by "The number of components is 3."
                currentProblem.setGeneratedComment(MessageFormat.format(componentCountFormat.getValue(), arguments));
            }
        }

        // clean up
        profileKindsByType.clear();
        diametersByType.clear();
        dimensionsByType.clear();
        arbitraryOnlyTypes.clear();
    }

    @Override
    public void check(Entity component)
    {
        LengthFormat lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();
        // Assumes every checked entity is an SEntity.
        SType type = ((SEntity)component).getTypeProperty().getValue();
    
        // This local string hides the componentType parameter field for the rest of the method.
        String componentType = SEntity.getLocalizedClassName(getEntityClass());
    
        // Components without a type, or whose type has a null or empty code, are skipped and never
        // reported.
        if(type == null || type.getCodeProperty().getValue() == null ||
           type.getCodeProperty().getValue().isEmpty())
            return;
    
        String profileKind = "arbitrary";
    
        Object[] arguments = new Object[4];
        String dimensions="";

        // A type found in none of the three tables is consistent, and it is reported only when all
        // its components are arbitrary.
        if ((profileKindsByType.get(type) == null) && (diametersByType.get(type) == null) &&
            (dimensionsByType.get(type) == null))
        {

            // create problem for arbitrary profiles
            if (arbitraryOnlyTypes.contains(type))
            {
                // The arbitrary problem is created for the type object, and its category comes
                // from the fixed kind key "arbitrary", so every arbitrary-only type lands in one
                // shared category.
                Problem problem = createProblem(type);
                arguments[0] = componentType;
                arguments[1] = type.getCodeProperty().getStringValue();
                problem.setName(MessageFormat.format(arbitraryProblemNameFormat.getValue(), arguments));
                problem.addEntity(component);
                problem.setGeneratedComment(arbitraryProfileComment.getValue());
                ProblemCategory category = getCategory(profileKind);
                category.addIssue(problem);
                category.setName(MessageFormat.format(arbitraryCategoryNameFormat.getValue(), arguments));              
            }
            return;
        }

        // The sizes stay 0.0 for arbitrary components, whose dimension text stays empty.
        double profileDim1 = 0.0;
        double profileDim2 = 0.0;
        
        if (component instanceof SColumn)
        {
            // The kind is chosen with the same tests as updateProfileMaps, so a component gets the
            // same kind in both places.
            if (((SColumn) component).getProfileTypeProperty().getValue() == ProfileType.CIRCULAR)
                profileKind = "circle";
            else if (isColumnRectangular((SColumn) component))
                profileKind = "rectangular";

            if ("circle".equals(profileKind))
            {
                profileDim1 = ((SColumn) component).getDiameterProperty().getDoubleValue();
                
                // The same length format as the scan is used, but here the parts are joined with a
                // comma for display.
                dimensions = lengthFormat.format(new Double(profileDim1));
            }
            else if ("rectangular".equals(profileKind))
            {
                
                profileDim1 = ((SColumn) component).getProfHeightProperty().getDoubleValue();
                profileDim2 = ((SColumn) component).getProfWidthProperty().getDoubleValue();
                
                dimensions = lengthFormat.format(new Double(profileDim1)) + ", " +
                                         lengthFormat.format(new Double(profileDim2));
            }
        }
        else if (component instanceof SBeam)
        {
            // Beams are only ever rectangular or arbitrary, matching the scan.
            if (isBeamRectangular((SBeam) component))
                profileKind = "rectangular";
            
            if ("rectangular".equals(profileKind))
            {
                profileDim1 = ((SBeam) component).getProfHeightProperty().getDoubleValue();
                profileDim2 = ((SBeam) component).getProfWidthProperty().getDoubleValue();
                dimensions = lengthFormat.format(new Double(profileDim1)) + ", " +
                                         lengthFormat.format(new Double(profileDim2));
            }
        }
        
        // profile kinds or dimensions are not the same for one construction type, add problem here

        Problem problem = createProblem(type.getCodeProperty().getStringValue() + dimensions);
        // The problem above is created from the type code plus the dimension text, so columns of
        // type C1 at the same formatted diameter get the same key, while an arbitrary component
        // gets the bare code.
        arguments[0] = componentType;
        arguments[1] = type.getCodeProperty().getStringValue();
        // For example, in a type mixing 300 circles and 200 by 400 rectangles, every component is
        // reported, including those whose own size is common in the type.
        arguments[2] = getProfileKindLabel(profileKind); 
        arguments[3] = dimensions;
        problem.setName(MessageFormat.format(problemNameFormat.getValue(), arguments));
        problem.addEntity(component);
        problem.setGeneratedComment(multipleDimensionsComment.getValue());
        // The category is looked up by the type object, so every problem of one construction type
        // is grouped under one heading.
        ProblemCategory category = getCategory(type);
        category.addIssue(problem);
        category.setName(MessageFormat.format(typeProblemNameFormat.getValue(), arguments));
    }

    /**
     * Returns the localized label of the given profile kind, or the kind itself if unknown.
     * @param status the profile kind
     */
    private String getProfileKindLabel(String status)
    {
        // The comparison ignores case, and an unknown kind string is returned unchanged as its own
        // label.
        if("circle".equalsIgnoreCase(status))
            return circularLabel.getValue();
        if("rectangular".equalsIgnoreCase(status))
            return rectangularLabel.getValue();
        if("arbitrary".equalsIgnoreCase(status))
            return arbitraryLabel.getValue();
        return status;
    }

    /**
     * Used to set the class of the constraint, i.e., which components are checked.
     * Call this before check().
     *
     * @param expectedClass the expected class of components
     */
    public void setClass(Class expectedClass)
    {
        // Only sets the entity class; preCheck calls this with the class selected in the
        // parameter.
        setEntityClass(expectedClass);
    }

    @Override
    public boolean isEvaluationPossible()
    {
        Model targetModel = getTargetModel();
        // No components of the selected class means there is nothing to compare.
        if (targetModel.getComponentCount(getEntityClass(), true) == 0)
            return false;
        
        // Beam types are the default here, so any class other than SColumn is checked against beam
        // types.
        Class typeClass = SBeamType.class;
        if (getEntityClass().equals(SColumn.class))
            typeClass = SColumnType.class;
        // Without any matching construction type no component can share a type, so the rule is
        // skipped.
        if (targetModel.getComponentCount(typeClass, true) == 0)
            return false;
        
        return true;
    }

    @Override
    public String getIrrelevantComment()
    {
        Model targetModel = getTargetModel();
        // This repeats the first count from isEvaluationPossible. If components exist, the rule
        // was skipped because no construction type was found, so that message is chosen.
        int numComponents = targetModel.getComponentCount(getEntityClass(), true);
        Object[] arguments = new Object[1];
        arguments[0] = SEntity.getLocalizedClassName(getEntityClass());
        if (numComponents == 0)
            return MessageFormat.format(noComponentsMessage.getValue(), arguments);
        return MessageFormat.format(noConstructionTypeMessage.getValue(), arguments);
    }
}
