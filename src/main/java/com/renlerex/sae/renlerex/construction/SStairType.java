/*
 * Stair type entity that adds nothing to SType beyond its own serialization identifier.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SStairType extends SType {

    private static final long serialVersionUID = 4497742631782537108L;
}
