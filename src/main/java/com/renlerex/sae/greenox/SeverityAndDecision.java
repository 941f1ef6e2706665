package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.IssueSeverity;

/**
 * A severity of an issue together with the decision made on it.
 */
public record SeverityAndDecision(IssueSeverity severity, DecisionState decision)
{
}
