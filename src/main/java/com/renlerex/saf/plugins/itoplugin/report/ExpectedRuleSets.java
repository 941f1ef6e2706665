/*
 * Reports whether a rule set that a plugin task expects has been loaded and checked, and how
 * serious its outcome is. getStatus finds the loaded model through findRuleSet, reads its overall
 * result and picks one localized message and severity, filling a problem count or the name of a
 * blocking constraint into the message arguments. ExpectedRuleSetStatus holds that message
 * together with the severity and result, and decides which icon to show and whether the user
 * should be warned.
 */
package com.renlerex.saf.plugins.itoplugin.report;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Enumeration;

import javax.swing.Icon;

@ExtensionInterface
public final class ExpectedRuleSets {

    /**
     * Walks the models the checking plugin has loaded and returns the first one whose backing file
     * name equals the given string exactly; models without a file are skipped, and null is
     * returned when nothing matches.
     */
    public static ConstraintModel findRuleSet(String fileNameWithoutExtension) {
        for (ConstraintModel model : CheckingPlugin.getInstance().getModels()) {
            File file = CheckingPlugin.getInstance().getFile(model);
            if (file != null && fileNameWithoutExtension.equals(file.getName())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Counts problems on checked constraints only; a null severity or a null state matches every
     * value of that field, so countProblems(model, null, REJECTED) counts rejected problems of all
     * severities.
     */
    private static int countProblems(ConstraintModel ruleModel, IssueSeverity severity,
            DecisionState state) {
        int count = 0;
        Enumeration<Constraint> constraints = ruleModel.getEntities(Constraint.class);
        while (constraints.hasMoreElements()) {
            Constraint constraint = constraints.nextElement();
            if (constraint.isChecked()) {
                for (Problem issue : constraint.getProblems()) {
                    // Select "any" severity & decision state with null value
                    if (!(severity != null && severity != issue.getSeverity())
                            && !(state != null && state != issue.getDecisionState())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns null when no case below applies: a result other than null, ISSUES or BLOCKED; ISSUES
     * where none of the four state checks matches; or BLOCKED with no blocked constraint found.
     * Callers must handle null.
     */
    public static ExpectedRuleSetStatus getStatus(String fileNameWithoutExtension) {
        ExpectedRuleSetStatus value = null;
        ConstraintModel ruleModel = findRuleSet(fileNameWithoutExtension);
        // Slot 0 holds the rule set name. Slot 1 is filled with a problem count or a constraint
        // name, and stays null for the not-loaded and not-checked messages.
        Object[] args = new Object[] { fileNameWithoutExtension, null };

        // A rule set that is not loaded at all is reported as a major status with a null result.
        if (ruleModel == null) {
            value = new ExpectedRuleSetStatus(IssueSeverity.MAJOR, null, "RuleSetNotLoaded", args);
        } else {
            ConstraintResultsEnumeration result = ruleModel.getResult();
            // A model that is loaded but has never been checked has no result yet.
            if (result == null) {
                value = new ExpectedRuleSetStatus(IssueSeverity.MAJOR, result,
                        "RuleSetNotChecked", args);
            } else if (result == ConstraintResultsEnumeration.ISSUES) {
                // The branch order sets the priority: rejected problems of any severity win over
                // open major, then normal, then minor problems. For example, a model with 2
                // rejected minor problems and 5 open major ones gets a major status whose count is
                // 2.
                if (ruleModel.hasState(null, DecisionState.REJECTED)) {
                    args[1] = countProblems(ruleModel, null, DecisionState.REJECTED);
                    value = new ExpectedRuleSetStatus(IssueSeverity.MAJOR, result,
                            "RuleSetHasRejectedIssues", args);
                } else if (ruleModel.hasState(IssueSeverity.MAJOR, DecisionState.UNDEFINED)) {
                    args[1] = countProblems(ruleModel, IssueSeverity.MAJOR, DecisionState.UNDEFINED);
                    value = new ExpectedRuleSetStatus(IssueSeverity.MAJOR, result,
                            "RuleSetHasMajorIssues", args);
                } else if (ruleModel.hasState(IssueSeverity.NORMAL, DecisionState.UNDEFINED)) {
                    args[1] =
                            countProblems(ruleModel, IssueSeverity.NORMAL, DecisionState.UNDEFINED);
                    value = new ExpectedRuleSetStatus(IssueSeverity.NORMAL, result,
                            "RuleSetHasNormalIssues", args);
                } else if (ruleModel.hasState(IssueSeverity.MINOR, DecisionState.UNDEFINED)) {
                    args[1] =
                            countProblems(ruleModel, IssueSeverity.MINOR, DecisionState.UNDEFINED);
                    value = new ExpectedRuleSetStatus(IssueSeverity.MINOR, result,
                            "RuleSetHasMinorIssues", args);
                }
            } else if (result == ConstraintResultsEnumeration.BLOCKED) {
                // Only the first blocked constraint in enumeration order is named in the message.
                Constraint problem = null;
                Enumeration<Constraint> constraints = ruleModel.getEntities(Constraint.class);
                while (constraints.hasMoreElements()) {
                    Constraint constraint = constraints.nextElement();
                    if (constraint.getResult() == ConstraintResultsEnumeration.BLOCKED) {
                        problem = constraint;
                        break;
                    }
                }
                if (problem != null) {
                    args[1] = problem.getDisplayName();
                    value = new ExpectedRuleSetStatus(IssueSeverity.MAJOR, result,
                            "RuleSetHasDependencies", args);
                }
            }
        }
        return value;
    }

    public static final class ExpectedRuleSetStatus {

        private final IssueSeverity severity;
        private final String description;
        private final ConstraintResultsEnumeration result;

        private ExpectedRuleSetStatus(IssueSeverity severity,
                ConstraintResultsEnumeration result,
                String descriptionKey,
                Object[] args) {
            this.severity = severity;
            this.result = result;
            // The message is resolved once, from the key "ExpectedRuleSets." plus the description
            // key, formatted with args.
            this.description = ItoPlugin.getInstance()
                    .getString("ExpectedRuleSets." + descriptionKey, args);
        }

        @Override
        public String toString() {
            return this.description;
        }

        public String getDescription() {
            return this.description;
        }

        public IssueSeverity getSeverity() {
            return this.severity;
        }

        /**
         * Blocked or rejected results show the result's own icon; all other statuses show the
         * severity icon.
         */
        public Icon getIcon() {
            if ((this.result == ConstraintResultsEnumeration.BLOCKED)
                    || (this.result == ConstraintResultsEnumeration.REJECTED)) {
                return this.result.getIcon();
            } else {
                return this.severity.getIcon();
            }
        }

        /**
         * Minor statuses stay silent unless blocked or rejected; since getStatus creates minor
         * statuses only for the ISSUES result, open minor problems alone never warn the user.
         */
        public boolean shouldWarnUser() {
            return (this.severity != IssueSeverity.MINOR)
                    || (this.result == ConstraintResultsEnumeration.BLOCKED)
                    || (this.result == ConstraintResultsEnumeration.REJECTED);
        }
    }
}
