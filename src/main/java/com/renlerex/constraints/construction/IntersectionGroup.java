/*
 * Collects the problems of one intersection class under a name, label and tolerance. The
 * constructor stores the first problem, and addProblem adds more. hasMultipleStoreys looks at the
 * involved entities of the collected problems to tell whether the group spans more than one
 * storey.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;

import java.util.HashSet;
import java.util.Iterator;

class IntersectionGroup
{
    /**
     * A set, so a problem that equals one already held is not added twice.
     */
    private final HashSet<Problem> problems;

    private final double tolerance;

    private final String label;

    /**
     * Package-visible field read directly, since it has no getter.
     */
    final String name;
    private final GeometricIntersectionConstraint.IntersectionClass intersectionClass;

    IntersectionGroup(Problem problem, GeometricIntersectionConstraint.IntersectionClass intersectionClass, String name, String label, double tolerance)
    {
        this.problems = new HashSet<>();
        this.intersectionClass = intersectionClass;
        this.name = name;
        this.label = label;
        this.tolerance = tolerance;
        this.problems.add(problem);
    }

    public GeometricIntersectionConstraint.IntersectionClass getIntersectionClass()
    {
        return this.intersectionClass;
    }

    void addProblem(Problem problem)
    {
        this.problems.add(problem);
    }

    String getLabel()
    {
        return this.label;
    }

    /**
     * Returns the live set, so changes a caller makes alter the group itself.
     */
    HashSet<Problem> getProblems()
    {
        return this.problems;
    }

    boolean hasMultipleStoreys()
    {
        // Storey values build up across problems, and each value getStoreyObject returns, a null
        // included, counts once.
        HashSet storeys = new HashSet();

        for (Iterator it = this.problems.iterator(); it.hasNext(); )
        {
            Problem prob = (Problem)it.next();

            for (Iterator compIt = prob.getAllInvolvedEntities().iterator(); compIt.hasNext(); )
            {
                Entity entity = (Entity)compIt.next();
                if ((entity instanceof SEntity))
                {
                    SEntity component = (SEntity)entity;
                    storeys.add(ConstructionUtils.getStoreyObject(component));
                }
            }
            // Checked after each problem so the loop stops early. For example, if problem one
            // touches two entities on storey A, the size is 1 and the loop continues; if problem
            // two touches storey B, the size is 2 and it returns true. Entities that are not
            // SEntity are ignored.
            if (storeys.size() > 1)
            {
                return true;
            }
        }
        return false;
    }
}
