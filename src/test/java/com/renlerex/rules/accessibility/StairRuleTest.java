/*
 * Covers two things: the stair rule run end to end on a stair model, and the handrail helper that
 * finds the top of a rail face above a rectangle in plan. The rule run follows the ramp test's
 * order: start the application, open the model as the current project, attach a new rule set, then
 * add and enable the rule. It checks the problems before and after the riser limit is raised.
 */
package com.renlerex.rules.accessibility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.routeplugin.HandrailUtils;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;

import java.util.List;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

/**
 * Stair family: in the application, whose route plugin measures the steps, the stair rule finds
 * the risers of a stair read from an IFC file, 250 mm high, above its 180 mm limit, and so the sum
 * of tread and two risers; a limit of 300 mm lets the risers pass.
 */
class StairRuleTest
{
    @Test
    void tooHighRisersAreIssues() throws Exception
    {
        SignedInApplication.start();
        SModel project = HeadlessModels.openAsCurrentProject("/com/renlerex/rules/stair.ifc");
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        StairRule rule = new StairRule();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        LengthFormat length = UnitSettingProxy.get().getLengthFormat();
        // This message is expected in both runs because the riser limit does not enter it. Its 800
        // mm, with two 250 mm risers, means a 300 mm tread: 300 + 2 × 250 = 800, which is above
        // 700.
        String sum = "The tread and two risers of Stair.0.1 sum to " + length.format(800.0) + ", more than " + length.format(700.0) + ".";
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // Listed in sorted order to match stepIssues(). "The risers" sorts before "The tread"
        // since 'r' sorts before 't'.
        assertEquals(List.of("The risers of Stair.0.1 are " + length.format(250.0) + " high, more than " + length.format(180.0) + ".", sum),
            stepIssues(rule));

        // The riser limit is reached directly as a field here, not looked up by name as in the
        // ramp test. At 300 mm the 250 mm risers pass.
        rule.cpMaximumRiserHeight.setValue(300.0);
        ruleSet.resetChecked();
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(List.of(sum), stepIssues(rule));
    }

    @Test
    void theHandrailTopIsFoundOnEveryCornerOfAQuadFace()
    {
        // A rail face rising from z 900 at x 0 to z 1000 at x 1000, its highest corner the fourth.
        PolygonBrep rail = new PolygonBrep();
        // All four corners lie on the plane z = 900 + x / 10. For example, the third corner at x
        // 500 gives 900 + 50 = 950.
        rail.addPolygon(new Point3d[] { new Point3d(0, 0, 900), new Point3d(0, 100, 900),
            new Point3d(500, 100, 950), new Point3d(1000, 0, 1000) }, null, null, null);

        // The rectangle spans x 600 to 1100 and so contains the corner at x 1000. That corner is
        // the highest point of the face inside the rectangle, which gives z 1000.
        Point3d corner = HandrailUtils.getTopIntersectionPoint(rectangle(600, -50, 1100, 150), rail);
        assertNotNull(corner);
        assertEquals(1000.0, corner.z, 1e-6);
        // This rectangle lies wholly within the face: at x 800 the face's upper edge is at y 40,
        // above the rectangle's y 20. On z = 900 + x / 10 its highest point is at x 800, which
        // gives z 980.
        Point3d inside = HandrailUtils.getTopIntersectionPoint(rectangle(700, 10, 800, 20), rail);
        assertNotNull(inside);
        assertEquals(980.0, inside.z, 1e-6);
    }

    private static Point[] rectangle(double minX, double minY, double maxX, double maxY)
    {
        // Returns the corners in counterclockwise order in the xy plane, all at z 0.
        return new Point[] { new Point(minX, minY, 0), new Point(maxX, minY, 0), new Point(maxX, maxY, 0),
            new Point(minX, maxY, 0) };
    }

    private static List<String> stepIssues(StairRule rule)
    {
        // Comments that mention "landing" are dropped, so the expectations cover only the step
        // measurements. The rest are sorted.
        return rule.getProblems().stream().map(Problem::getGeneratedComment).filter(c -> !c.contains("landing")).sorted().toList();
    }
}
