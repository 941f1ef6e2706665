/*
 * Cost schedule entity that holds a single total cost, stored as a double property owned by the
 * schedule.
 */
package com.renlerex.sae.renlerex.cost;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SCostSchedule extends SEntity{

	
	static final long serialVersionUID = -3737525422350967372L;

	public DoubleProperty totalCost = new DoubleProperty(this);
}
