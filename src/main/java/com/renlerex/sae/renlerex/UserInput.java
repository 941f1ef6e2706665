/*
 * Final SEntity subclass adding no fields or behavior beyond its serialization id.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class UserInput extends SEntity {
    private static final long serialVersionUID = 7532856026907668553L;

}
