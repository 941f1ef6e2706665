/*
 * Turns the problems found by the model's constraints into API checking results, and reports the
 * checking plugin's state. getResults walks every Constraint entity of the current product model
 * and turns each of its problems into a new SMCResult carrying its key, name, generated comment,
 * location, involved entities, mapped severity and rebuilt categories. Result and problem are
 * linked both ways. Each call builds new results and replaces the link stored on each problem.
 */
package com.renlerex.smc.api.impl.checking;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.rule.categories.ICategory;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.model.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Checking API backend implementation.
 */
public class SMCChecking implements Checking {

    @Override
    public State getState() {
        return CheckingPlugin.getInstance().getState();
    }

    @Override
    public Collection<Result> getResults() {
        Model model = (Model) ProductModelFactory.getInstance().getModel();
        // With no current model the result is a new empty list rather than null.
        if (model == null) {
            return new ArrayList<>();
        }

        List<Result> results = new ArrayList<>();
        @SuppressWarnings("unchecked")
        Enumeration<Constraint> ruleEnumeration = model.getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, true);
        while (ruleEnumeration.hasMoreElements()) {
            Constraint constraint = ruleEnumeration.nextElement();
            Collection<Problem> problems = constraint.getProblems();
            for (Problem problem : problems) {
                Set<ResultCategory> apiCategories = new HashSet<>();
                Collection<?> categories = problem.getCategories();
                for (Object category : categories) {
                    // Categories that are not ICategory instances are skipped.
                    if (category instanceof ICategory) {
                        ICategory iCategory = (ICategory) category;
                        ResultCategory apiCategory = toResultCategory(iCategory);
                        apiCategories.add(apiCategory);
                    }
                }
                @SuppressWarnings("unchecked")
                Set<Component> involvedComponents = new HashSet(problem.getInvolvedEntities());

                // The cast to Object selects String.valueOf(Object), so a null key becomes the
                // text "null". Visualization creators are null and both flags are false.
                SMCResult result = new SMCResult(String.valueOf((Object) problem.getKey()), problem.getName(), problem.getGeneratedComment(),
                    problem.getLocation(), apiCategories, involvedComponents, null, toSeverity(problem.getSeverity()), false, false);

                // SMCResult.getSlide reads this core problem, and the problem keeps the result, so
                // both directions are set before the result is handed out.
                result.setCoreProblem(problem);
                problem.setApiCheckingResult(result);
                results.add(result);
            }
        }

        return results;
    }

    
    /**
     * Priorities 10, 20 and 30 map to CRITICAL, MODERATE and LOW. Any other priority throws
     * IllegalArgumentException, which aborts the whole getResults call.
     */
    private static Severity toSeverity(IssueSeverity issueSeverity) {
        switch(issueSeverity.getPriority()) {
            case 10:
                return Severity.CRITICAL;
            case 20:
                return Severity.MODERATE;
            case 30:
                return Severity.LOW;
            default:
                throw new IllegalArgumentException("Illegal severity: " + issueSeverity);
        }
    }
    
    /**
     * Ancestors are prepended so the list runs from root to leaf, e.g. leaf C under B under A
     * gives [A, B, C]. Each is then created with the previous one as its parent, and C's
     * counterpart is returned. The name serves as both unique and display name.
     */
    private ResultCategory toResultCategory(ICategory category) {
        List<ICategory> parents = new ArrayList<>();
        Optional<ICategory> parent = category.getParent();
        int parentsAdded = 0;
        while (parent.isPresent()) {
            // Guards against cyclic parents: up to 65 ancestors are collected, and trying to add a
            // 66th throws.
            if (parentsAdded > SMCResultCategory.MAX_PARENT_CATEGORIES) {
                throw new IllegalArgumentException("Category " + category.getName()
                        + " had never-ending parent structure.");
            }
            ICategory iParent = parent.get();
            parents.add(0, iParent);
            parent = iParent.getParent();
            parentsAdded++;
        }
        parents.add(category);

        ResultCategory parentCategory = null;
        for (ICategory parentCat : parents) {
                if (parentCategory != null) {
                    parentCategory = ResultFactory.INSTANCE.createCategory(parentCat.getName(), parentCat.getName(),
                        parentCategory);
                } else {
                    parentCategory = ResultFactory.INSTANCE.createCategory(parentCat.getName(), parentCat.getName());
                }
        }
        return parentCategory;
    }

}
