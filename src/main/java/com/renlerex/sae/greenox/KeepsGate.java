package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the 'keeps' relation which tells which gate has a
 * keeper.
 */
@ExtensionInterface
public class KeepsGate extends DirectedRelation
{
    /**
     * The class specific serial version UID.
     */
    private static final long serialVersionUID = -354205146137356977L;
}
