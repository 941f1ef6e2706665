package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Relation for linking a component to its classification references.
 */
@ExtensionInterface
public final class HasClassificationReferences extends DirectedRelation
{
    /**
     * Changing this identifier stops previously serialized relations from being read back.
     */
    private static final long serialVersionUID = -2477561149163282186L;
}
