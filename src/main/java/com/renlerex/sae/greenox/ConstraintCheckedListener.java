package com.renlerex.sae.greenox;

import java.util.EventListener;

/**
 * Represents an object which listens {@link Constraint} check events.
 */
public interface ConstraintCheckedListener extends EventListener {
	
	/**
	 * Called with a constraint check event.
	 */
	public void constraintChecked(ConstraintCheckedEvent ev);
}
