/*
 * Immutable pre-check outcome that records whether a rule is irrelevant, plus an optional comment;
 * isRelevant is simply the negation of isIrrelevant.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.PreCheckResult;

class PreCheckResultImpl implements PreCheckResult
{
    private final boolean irrelevant;
    private final String comment;

    PreCheckResultImpl(boolean irrelevant, String comment)
    {
        // An irrelevant result must explain itself, so a null comment is rejected only in that
        // case; a relevant result may carry a comment or null.
        if (irrelevant && comment == null) {
            throw new IllegalArgumentException(
                    "If pre-check result is an irrelevance-result, a comment on the " +
                            "irrelevance must be given.");
        }
        this.irrelevant = irrelevant;
        this.comment = comment;
    }

    @Override
    public boolean isIrrelevant()
    {
        return irrelevant;
    }

    @Override
    public String getComment()
    {
        return comment;
    }

    public boolean isRelevant()
    {
        return !isIrrelevant();
    }
}
