package com.renlerex.rule.ui;

import com.renlerex.sae.greenox.Constraint;

/**
 * Generic rule UI provider that is used as a default for rules that do not have their own
 * specialized UI implementation.
 */
public class DefaultUiProvider implements RuleUiProvider<Constraint>
{
    @Override
    public boolean accept(Constraint constraint)
    {
        // Accepts every constraint without inspecting it; isGeneric returning true marks this
        // provider as the fallback.
        return true;
    }

    @Override
    public RuleUiAccessor getRuleUiAccessor(Constraint constraint)
    {
        return new DefaultRuleUiAccessor(constraint);
    }

    @Override
    public boolean isGeneric()
    {
        return true;
    }
}
