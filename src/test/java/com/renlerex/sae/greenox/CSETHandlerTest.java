/*
 * Makes one rule the gatekeeper of another through a KeepsGate relation. It checks that moveUnder
 * refuses both a move under a rule's own subrule and a move under itself, and that the refusals
 * leave the gatekeeper relation as it was.
 */
package com.renlerex.sae.greenox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class CSETHandlerTest
{
    @Test
    void ruleIsNotMovedUnderItselfOrItsOwnSubrule()
    {
        ConstraintModel cset = new ConstraintModel();
        Constraint rule = new UniqueSpaceNumberConstraint();
        Constraint subRule = new UniqueSpaceNumberConstraint();
        cset.add(rule);
        cset.add(subRule);
        // The relation runs from rule to subRule, which makes rule the gatekeeper of subRule, as
        // the assertions below show.
        rule.relate(KeepsGate.class, subRule);

        assertFalse(CSETHandler.moveUnder(subRule, rule));
        assertFalse(CSETHandler.moveUnder(rule, rule));
        assertEquals(Optional.of(rule), CSETHandler.getGateKeeper(subRule));
        // The top rule has no gatekeeper of its own.
        assertEquals(Optional.empty(), CSETHandler.getGateKeeper(rule));
    }
}
