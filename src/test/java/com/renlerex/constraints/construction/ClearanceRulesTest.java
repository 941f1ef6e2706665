/*
 * Opens an IFC model holding a door and a wall as the current project, adds a fresh rule set with
 * the free-area rule limited to doors, and checks it twice. The first run uses the bundle's
 * default depth and must report one problem naming exactly the door and the wall by GUID. After
 * both depth limits are set to 400 mm and the results are reset, the rule must pass.
 */
package com.renlerex.constraints.construction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.constraints.construction.freeareainfrontofcomponentsrule.FreeAreaInFrontOfComponentsRule;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;

import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Clearance family: the free area in front of a door read from an IFC file, at least 1000 mm
 * deep by its bundle's defaults, is blocked by a wall standing 500 mm in front of the door; a
 * free area of 400 mm fits.
 */
class ClearanceRulesTest
{
    @Test
    void aWallInTheFreeAreaInFrontOfADoorIsAnIssue() throws Exception
    {
        BehindLicenceCheck.enter();
        SModel project = HeadlessModels.openAsCurrentProject("/com/renlerex/rules/door-clearance.ifc");
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        FreeAreaInFrontOfComponentsRule rule = new FreeAreaInFrontOfComponentsRule();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        // The filter keeps only SDoor components, so the rule checks doors alone; it goes into the
        // rule's checked-components parameter as a one-element Vector.
        ClassAndPropertyFilter doors = new ClassAndPropertyFilter();
        doors.setClazz(SDoor.class);
        ((FilterParameter) rule.getControlParameter("rpCheckedComponentsFilter")).setValue(new Vector<>(List.of(doors)));

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(1, rule.getProblems().size());
        Problem blocked = rule.getProblems().iterator().next();
        // The GUIDs are compared as sets, so the order in which the problem lists its entities
        // does not matter.
        assertEquals(Set.of("1Zn4O8XA8LNlh4EV6pKt7s", "2wFm7eX5F0Xr1Vc5kQfN6c"),
            blocked.getAllInvolvedEntities().stream().map(entity -> ((SEntity) entity).getGUID()).collect(Collectors.toSet()));

        ((LengthMeasureParameter) rule.getControlParameter("rpFreeAreaDepthMin")).setValue(400.0);
        ((LengthMeasureParameter) rule.getControlParameter("rpFreeAreaDepthMax")).setValue(400.0);
        // Clears the results of the first run so that the second check starts fresh with the new
        // 400 mm limits.
        ruleSet.resetChecked();
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(ConstraintResultsEnumeration.PASSED, rule.getResult());
    }
}
