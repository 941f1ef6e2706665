package com.renlerex.saf.plugins.checkingplugin.rule.problems;

import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

/**
 * Problem factory offers methods for creating checking problems for some of
 * the rules.
 */
@ExtensionInterface
public final class ProblemFactory
{

    /**
     * Don't allow instantiation.
     */
    private ProblemFactory()
    {
    }

    /**
     * Creates a problem that reports a missing classification parameter and
     * attaches it to the given constraint.
     * 
     * @param constraint Constraint to attach the problem to.
     * @param parameter Classification parameter for which the problem is to be
     *            reported.
     */
    public static void createMissingClassificationProblem(
        Constraint constraint,
        ClassificationParameter parameter)
    {
        // This overload reports the classification name exactly as the parameter gives it, with no
        // localization step.
        createMissingClassificationProblemWithName(constraint, parameter.getClassificationName());
    }

    /**
     * Creates a problem that reports a missing classification, and attaches it
     * to the given constraint.
     * 
     * @param constraint Constraint to attach the problem to.
     * @param classification Classification that is missing.
     */
    public static void createMissingClassificationProblem(
       Constraint constraint,
       String classification)
    {
        // This overload localizes the classification first. Both overloads build the problem in
        // the same way.
        createMissingClassificationProblemWithName(constraint, Classification.getLocalizedName(classification));
    }

    /**
     * The comment used when missing classification parameters are detected.
     * 
     * @param classification Classification that is missing.
     * 
     * @return Missing classification parameter comment.
     */
    public static String getClassificationMissingComment(String classification)
    {
        return PluginResourceBundles.CHECKING_PLUGIN.getString("ProblemFactory.MissingClassification.ProblemComment", classification);
    }

    /**
     * Returns the problem category for the inadequate information problems
     * and sets its localized name.
     * 
     * @param constraint Constraint the category is associated to.
     * 
     * @return The category.
     */
    public static ProblemCategory getInadequateInformationCategory(Constraint constraint)
    {
        String categoryName = PluginResourceBundles.CHECKING_PLUGIN.getString("ProblemFactory.InadequateInformation.CategoryName");
        // The category is looked up by a fixed key. Its display name is set again from the
        // resource bundle on every call, so it follows the current locale.
        ProblemCategory category = constraint.getCategory("InadequateInformation");
        category.setName(categoryName);
        return category;
    }

    /**
     * Creates a problem that reports a missing classification and attaches it
     * to the given constraint.
     * 
     * @param constraint Constraint to attach the problem to.
     * @param classificationName Name of the missing classification.
     */
    public static void createMissingClassificationProblemWithName(
       Constraint constraint,
       String classificationName)
    {
        String problemName = PluginResourceBundles.CHECKING_PLUGIN.getString("ProblemFactory.MissingClassification.ProblemName", classificationName);
        String problemComment = getClassificationMissingComment(classificationName);
        ProblemCategory inadequateInformationCategory = getInadequateInformationCategory(constraint);
        
        // The id joins a fixed prefix and the classification name, so each missing classification
        // gets its own problem on the constraint. For a name "A", the id is
        // "InadequateInformationMissingClassification.A".
        Problem problem = constraint.createProblem(
            "InadequateInformationMissingClassification" +
                "." + classificationName,
            IssueSeverity.NORMAL);
        problem.setName(problemName);
        problem.setGeneratedComment(problemComment);
        // The problem is added to the category before any entities are attached to it.
        inadequateInformationCategory.addIssue(problem);
        
        // If the target model holds no SModel instances, the problem keeps no entities but stays
        // in the category.
        SModel[] models = constraint.getTargetModel().findAll(SModel.class);
        
        /*
         * All models needs to be associated with a problem addressing a missing
         * classification.
         */
        for (SModel model : models)
        {
            problem.addEntity(model);
        }
    }
}
