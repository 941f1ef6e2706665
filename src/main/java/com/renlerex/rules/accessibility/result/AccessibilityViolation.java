package com.renlerex.rules.accessibility.result;

import com.renlerex.saf.plugins.accessibilityplugin.requirements.ResultData;
import com.renlerex.saf.plugins.routeplugin.MergedCirculation;

import java.util.List;

/**
 * A result that breaks the requirement, with the kind of violation.
 */
public record AccessibilityViolation(MergedCirculation target, List<ResultEntity> components, ResultData data,
                                     AccessibilityResult.ViolationType violationType) implements AccessibilityResult
{
}
