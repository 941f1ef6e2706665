/*
 * Declares three int getters for entity, relation and model counts.
 */
package com.renlerex.smc.api.model;

public interface ModelStats
{

    public int getEntityCount();


    public int getRelationCount();


    public int getModelCount();

}
