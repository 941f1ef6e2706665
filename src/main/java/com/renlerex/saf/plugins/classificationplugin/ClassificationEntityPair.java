package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.renlerex.SEntity;

/**
 * A classified entity together with the classification it is shown for.
 */
public record ClassificationEntityPair(Classification classification, SEntity entity)
{
}
