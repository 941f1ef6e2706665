/*
 * Accepts only classification entities whose notation and source property values both equal the
 * configured strings.
 */
package com.renlerex.sae.step;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SClassification;

class ClassificationFilter implements EntityFilterInterface {
	String notation;
	String source;

	@Override
	public boolean accept(Entity entity) {
		// An entity that is not an SClassification throws ClassCastException; notation and source
		// must be set before accept is called.
		SClassification classification = (SClassification) entity;
		return this.notation.equals(classification.getNotationProperty().getValue())
				&& this.source.equals(classification.getSourceProperty().getValue());
	}
}
