/*
 * A string property created with a null parent and no behaviour of its own.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
@Deprecated
public class PresentationProperty extends StringProperty {

	private static final long serialVersionUID = 9080248025557424514L;

    /**
     * Passes a null parent to StringProperty.
     */
    public PresentationProperty() {
        super(null);
    }

}
