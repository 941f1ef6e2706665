/*
 * Plugin contract that supplies the constraints a plugin makes available.
 */
package com.renlerex.saf.core;

import com.renlerex.sae.greenox.Constraint;

import java.util.List;

public interface RuleLoadingPlugin {
    List<Constraint> getAvailableConstraints();
}
