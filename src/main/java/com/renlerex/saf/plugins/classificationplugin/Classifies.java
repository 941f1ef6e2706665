/*
 * Marker relation type with no members of its own, distinguishing forward classification
 * references from other directed relations.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Forward classification reference relation
 */
@ExtensionInterface
public final class Classifies extends DirectedRelation
{
    private static final long serialVersionUID = 2565552732300242028L;
}
