/*
 * Builds a new RelationImpl from the given type and direction on each call and keeps no state.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.smc.api.checking.internal.RelationFactory;
import com.renlerex.smc.api.model.Relation;

public class RelationFactoryImpl implements RelationFactory {

	@Override
	public Relation relationOf(Relation.Type givenType, Relation.Direction givenDirection) {
		return new RelationImpl(givenType, givenDirection);
	}
}
