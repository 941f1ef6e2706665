package com.renlerex.rules.accessibility.result;

import com.renlerex.saf.plugins.accessibilityplugin.requirements.ResultData;
import com.renlerex.saf.plugins.routeplugin.MergedCirculation;

import java.util.List;

/**
 * A result that meets the requirement.
 */
public record AccessibilitySuccess(MergedCirculation target, List<ResultEntity> components, ResultData data)
    implements AccessibilityResult
{
}
