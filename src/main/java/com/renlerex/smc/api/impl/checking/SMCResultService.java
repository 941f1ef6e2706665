/*
 * Creates and lists checking results by mapping them onto problems of a constraint. The constraint
 * is found on every call by looking up this service instance in the map that Constraint keeps
 * statically. Each problem is wrapped together with that constraint in a fresh result object.
 * Categories are built on the same constraint and keep their own result lists.
 */
package com.renlerex.smc.api.impl.checking;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.checking.ResultService;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;

@ExtensionInterface
public final class SMCResultService implements ResultService
{
    /**
     * The static map is keyed by this service object. The cast assumes the map's entry for it is a
     * Constraint.
     */
    private Constraint getConstraint()
    {
        return (Constraint) Constraint.getResultServiceToConstraintMap().get(this);
    }

    @Override
    public ResultCategory createCategory(String name, String description)
    {
        return new SMCResultCategory(name, description, getConstraint());
    }

    @Override
    public Result createResult(String message)
    {
        Constraint constraint = getConstraint();
        // Every result made here gets normal severity. The message is passed through unchanged.
        Problem problem = constraint.createProblem(message, IssueSeverity.NORMAL);

        // A null problem from the constraint gives a null result instead of a wrapper.
        return problem != null ? new SMCResult(problem, constraint) : null;
    }

    @Override
    public Result createResult(String message, ResultCategory category)
    {
        // This and the next overload reuse the single-message path, then add the same result to
        // each given category in turn.
        Result result = createResult(message);
        category.addResult(result);
        return result;
    }

    @Override
    public Result createResult(final String message, Collection<ResultCategory> categories)
    {
        Result result = createResult(message);
        categories.forEach(category -> category.addResult(result));

        return result;
    }

    @Override
    public Result getResult(String id)
    {
        Constraint constraint = getConstraint();
        Problem problem = getConstraint().getProblem(id);
        return problem != null ? new SMCResult(problem, constraint) : null;
    }

    @Override
    public Collection<Result> getResults()
    {
        Constraint constraint = getConstraint();
        Collection<Problem> problems = getConstraint().getProblems();
        // The list is sized to the problem count but may end up shorter, because null problems are
        // skipped below.
        Collection<Result> results = new ArrayList<>(problems.size());

        for (Problem problem : problems) {
            if (problem != null) {
                results.add(new SMCResult(problem, constraint));
            }
        }

        return results;
    }

    @Override
    public Collection<Result> getResults(ResultCategory category)
    {
        // Category results come from the category's own list, not from the constraint's problems.
        return category.getResults();
    }
}
