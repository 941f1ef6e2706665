package com.renlerex.rules.accessibility.result;

import com.renlerex.sae.redox.Entity;

/**
 * A component of an accessibility result and its role in it.
 */
public record ResultEntity(Entity component, ResultEntityKind kind)
{
}
