package com.renlerex.saf.plugins.checkingplugin.rule;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.MayNotRequireGeometry;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.vecmath.Point3d;

/**
 * Base class for rule logic. Almost every method delegates to the serialized state in rule, so
 * setSerializedState must run before any of them. Only isDeleted, getIcon and getResourceBundle
 * handle an unset state.
 */
@ExtensionInterface
public abstract class RuleLogic implements MayNotRequireGeometry, Rule, ClassificationRenameSupport {

    /**
     * Null until setSerializedState is called. Methods that dereference it without a check throw
     * NullPointerException while it is null.
     */
    protected RuleSerializedState rule;

    /**
     * @return {@link Proxies} for this rule.
     */
    public Proxies getProxies() {
        return Proxies.get(rule);
    }

    /**
     * Sets the serialized state backing this rule.
     *
     * @param state The serialized state of the rule.
     */
    final void setSerializedState(RuleSerializedState state) {
        // Package-private and final, so only this package can attach the backing state. Each call
        // replaces the previous state.
        rule = state;
    }

    /**
     * Returns the control parameter for the given ID.
     *
     * @param id The parameter ID.
     * @return The control parameter with the given ID.
     */
    public final ConstraintParameter getControlParameter(String id) {
        return rule.getControlParameter(id);
    }

    /**
     * An id with no stored parameter is a no-op.
     */
    public void removeParameter(String id) {
        ConstraintParameter parameter = rule.getControlParameter(id);
        if (parameter != null) {
            rule.removeControlParameter(parameter);
        }
    }

    /**
     * A stored parameter is reused only when it passes isInstance, so subclasses of the expected
     * class count as matches. A missing (null) parameter always fails that test and leads to
     * construction.
     */
    public final <T extends ConstraintParameter> T initializeParameter(String id, ParameterType<T> type) {
        ConstraintParameter rawParamer = rule.getControlParameter(id);

        // Reuse the stored parameter only if it already has the expected class, otherwise create a new one
        Class<T> clazz = type.getParameterClass();
        if (clazz.isInstance(rawParamer)) {
            T parameter = clazz.cast(rawParamer);
            // postProcess also runs on a reused parameter, so it is applied again to parameters
            // that were already set up by an earlier call.
            type.postProcess(parameter);
            return parameter;
        } else {
            T parameter = type.getConstructor().apply(rule, id);
            type.postProcess(parameter);
            return parameter;
        }
    }

    /**
     * Returns the serialized state of this rule.
     *
     * @return State containing the serialized data of this rule logic.
     */
    public Rule getSerializedState() {
        return rule;
    }

    /**
     * Sets up the rule, e.g. default parameter values.
     */
    public abstract void initialize();

    /**
     * @return The {@link Entity} class checked by this rule.
     */
    public abstract Class<? extends Entity> getCheckedClass();

    /**
     * @return The {@link ComponentFilter} checked by this rule.
     */
    public abstract ComponentFilter getEntityFilter();

    /**
     * @return State containing information on whether the rule can be evaluated together with a comment explaining
     *         why not.
     */
    public abstract EvaluationPossibleState isEvaluationPossible();

    /**
     * Checks one component of the checked class and reports its problems.
     *
     * @param entity The checked component.
     */
    public abstract void check(Entity entity);

    /**
     * Called once before checking. Can be overridden, empty default implementation is provided.
     */
    public void preCheck() {

    }

    /**
     * Called once after checking. Can be overridden, empty default implementation is provided.
     */
    public void postCheck() {

    }

    /**
     * Returns the settings panel for editing the rule. Default implementation is
     * {@link DefaultConstraintSettingsPanel}.
     *
     * @return The {@link ConstraintSettingsPanel} used with this rule.
     */
    public ConstraintSettingsPanel getSettingsPanel() {
        return new DefaultConstraintSettingsPanel(rule);
    }

    /**
     * Converts the model data from the given solution and copies it into the target parameter. Replaces old data.
     *
     * @param parameter
     *        {@link TableParameter} to copy the data into
     * @param solution
     *        {@link DataSourceSolution} to copy the data from
     */
    public void convertDataSourceSolution(DataSourceSolution solution, TableParameter parameter) {
        // The target's old rows and columns are discarded, and it ends up with the source's
        // identifiers and rows.
        DefaultTableParameterModel sourceModel = solution.getTableModel();
        DefaultTableParameterModel targetModel = parameter.getTableModel();

        // Remove all rows and columns by setting them to zero count
        targetModel.setRowCount(0);
        targetModel.setColumnCount(0);

        // Copy column identifiers
        targetModel.setColumnIdentifiers(sourceModel.getColumnIdentifiers());

        // Add all rows
        Vector dataVector = sourceModel.getDataVector();
        // Each row is copied into a fresh Vector, so later row edits in one model do not change
        // the other. The cell objects themselves are still shared.
        for (int i = 0; i < sourceModel.getRowCount(); i++) {
            targetModel.addRow(new Vector((Vector)dataVector.get(i)));
        }
    }

    @Override
    public boolean isDeleted() {
        // A logic with no backing state reports itself as deleted.
        return rule != null ? rule.isDeleted() : true;
    }

    /**
     * Creates a new problem of the specified severity.
     *
     * @param entity The component issue refers to.
     * @param severity The severity level of the problem.
     * @return Created problem.
     */
    public Problem createProblem(Serializable entity, IssueSeverity severity) {
        return rule.createProblem(entity, severity);
    }

    /**
     * Creates a new problem of the specified severity.
     *
     * @param entity The component issue refers to.
     * @param severity The severity level of the problem.
     * @param name Issue name.
     * @param comment Issue comment, if needed.
     * @return Created problem.
     */
    public Problem createProblem(Serializable entity, IssueSeverity severity, String name, String comment) {
        Problem newProblem = rule.createProblem(entity, severity);
        newProblem.setName(name);
        newProblem.setGeneratedComment(comment);
        return newProblem;
    }

    /**
     * Searches for an already existing category or creates a new one.
     *
     * @param problemSource the unique source of the category
     * @return The category.
     */
    public ProblemCategory getCategory(Serializable problemSource) {
        return rule.getCategory(problemSource);
    }

    /**
     * Searches for an already existing category or creates a new one, then sets the given name and adds the given
     * problem to it.
     *
     * @param problemSource The unique source of the category.
     * @param name Category name.
     * @param problem Problem to be added to the category.
     * @return The category.
     */
    public ProblemCategory getCategory(Serializable problemSource, String name, Problem problem) {
        // A repeated source returns the same category, so its name is overwritten by the latest
        // name and the problem is added to it.
        ProblemCategory category = rule.getCategory(problemSource);
        category.setName(name);
        category.addIssue(problem);
        return category;
    }

    /**
     * Searches for already existing categories or creates new ones, and sets the given names on them.
     *
     * @param categoryPathBuilder StringBuilder used to create category paths from names.
     * @param names               Category names in hierarchical order. Each category after the first is a
     *                            sub-category of the previous one.
     * @return Category created from the last in the list.
     */
    public ProblemCategory getCategories(StringBuilder categoryPathBuilder, String... names) {
        // The path is cumulative. For names "A" and "B" the lookups use "A" and then "A$B", with
        // the second looked up as a sub-category of the first. The builder is mutated and left as
        // "A$B$", so a non-empty builder acts as a prefix and must be reset before reuse. No names
        // returns null.
        ProblemCategory category = null;
        for (String name : names) {
            categoryPathBuilder.append(name);
            String path = categoryPathBuilder.toString();
            if (category == null) {
                category = rule.getCategory(path);
            } else {
                category = rule.getSubCategory(path, category);
            }
            category.setName(name);
            // The separator is appended after every name, including the last one.
            categoryPathBuilder.append('$');
        }
        return category;
    }

    /**
     * Searches for an already existing sub-category or creates a related sub-category.
     *
     * @param problemSource The unique source of the sub-category.
     * @param parent Parent category containing the created sub-category.
     * @return Created sub-category.
     */
    public ProblemCategory getSubCategory(Serializable problemSource, ProblemCategory parent) {
        return rule.getSubCategory(problemSource, parent);
    }

    /**
     * Override this function to have columns in the report. None by default.
     */
    public TableParameter[] getReportParameters() {
        return new TableParameter[0];
    }

    /**
     * Returns the icon with the given ID.
     *
     * @param iconID    ID of the icon to be returned
     * @return The icon, or null if the rule is not set.
     */
    @Override
    public Icon getIcon(String iconID) {
        // The concrete subclass is passed, so the lookup is tied to the actual rule class rather
        // than to RuleLogic.
        return (rule != null) ? rule.getIcon(iconID, this.getClass()) : null;
    }

    @Override
    public ResourceBundle getResourceBundle() {
        return (rule != null) ? rule.getResourceBundle() : null;
    }

    @Override
    public String getString(String key) {
        // Unlike getResourceBundle, this has no null guard on the backing state.
        return rule.getString(key);
    }

    public String getString(String key, Object... args) {
        return rule.getString(key, args);
    }

    public Optional<String> getStringIfPresent(String key, Object... args) {
        // Uses the concrete subclass's bundle. A missing key gives an empty Optional instead of an
        // exception. The text always goes through MessageFormat, even with no args, so single
        // quotes act as escapes. For example, "{0} of {1}" with 2 and 5 gives "2 of 5".
        return getStringIfPresent(getClass(), key).map(localizedText -> MessageFormat.format(localizedText, args));
    }

    public static String getString(Class<? extends RuleLogic> clazz, String key) {
        // ResourceBundle.getString throws MissingResourceException when the key is absent.
        return Constraint.getResourceBundle(clazz).getString(key);
    }

    public static Optional<String> getStringIfPresent(Class<? extends RuleLogic> clazz, String key) {
        // Only a missing key is mapped to empty. Any other failure from the bundle lookup
        // propagates.
        try {
            return Optional.of(Constraint.getResourceBundle(clazz).getString(key));
        } catch (MissingResourceException e) {
            return Optional.empty();
        }
    }

    /**
     * @return The target model that is being checked.
     */
    public Model getTargetModel() {
        return rule.getTargetModel();
    }

    /**
     * @return The components given to this rule for checking.
     */
    public Collection<? extends Entity> getCheckedComponents() {
        return rule.getCheckedComponents();
    }

    /**
     * @return The parameters of this rule.
     */
    public ConstraintParameter[] getParameters() {
        return rule.getControlParameters();
    }

    /**
     * Called before the problems are visualized. Can be overridden, empty default implementation is provided.
     */
    public void preVisualize(VisualizerInterface visualizer) {
        // Empty implementation
    }

    /**
     * Called to visualize a problem. Can be overridden, empty default implementation is provided.
     */
    public void visualize(Problem problem, VisualizerInterface visualizer) {
        // Empty implementation
    }

    /**
     * Called to visualize selected components. Can be overridden, empty default implementation is provided.
     */
    public void visualizeSelectedComponents(Collection<? extends SEntity> selectedComponents, VisualizerInterface visualizer) {
        // Empty implementation
    }

    /**
     * Called after the problems are visualized. Can be overridden, empty default implementation is provided.
     */
    public void postVisualize(VisualizerInterface visualizer) {
        // Empty implementation
    }

    /**
     * Can be overridden, empty default implementation is provided.
     *
     * @return Map of template keys to rule parameter identifiers
     */
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // Collections.emptyMap is immutable, so callers cannot add entries to the default.
        return Collections.emptyMap();
    }

    /**
     * @return The control parameters of this rule.
     */
    public final ConstraintParameter[] getControlParameters() {
        return rule.getControlParameters();
    }

    /**
     * Sets the zoom limits of the given issue to the given points. Returns true if the given points were modified,
     * false otherwise.
     *
     * @param problem  The selected issue.
     * @param minPoint The smallest zoom point.
     * @param maxPoint The largest zoom point.
     */
    public boolean getZoomBox(Problem problem, Point3d minPoint, Point3d maxPoint) {
        // The default leaves both points untouched and reports that with false.
        return false;
    }

    /**
     * Immutable pairing of the evaluation flag with its explanatory comment.
     */
    public static class EvaluationPossibleState {
        private final boolean possible;
        private final String irrelevantComment;

        public EvaluationPossibleState(boolean possible, String irrelevantComment) {
            this.possible = possible;
            this.irrelevantComment = irrelevantComment;
        }

        public boolean isPossible() {
            return possible;
        }

        public String getIrrelevantComment() {
            return irrelevantComment;
        }
    }
}
