/*
 * Builds PreCheckResult objects; the boolean passed to PreCheckResultImpl is false for a relevant
 * result and true for an irrelevant one.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.PreCheckResult;

public class PreCheckResultFactory implements com.renlerex.smc.api.checking.internal.PreCheckResultFactory {

	public PreCheckResult createRelevantInstance(String message) {
		return new PreCheckResultImpl(false, message);
	}

	public PreCheckResult createIrrelevantInstance(String message) {
		return new PreCheckResultImpl(true, message);
	}
}
