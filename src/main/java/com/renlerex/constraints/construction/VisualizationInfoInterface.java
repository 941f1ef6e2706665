package com.renlerex.constraints.construction;

import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;

import java.util.Vector;

/**
 * Information needed to visualize a constraint's results and to select stories for it.
 * 
 */
public interface VisualizationInfoInterface {

    /**
     * These methods use raw Vectors, so the compiler does not check element types; implementations
     * and callers must agree on what the vectors hold.
     */
    public Vector getVisualizationInfo();

    public boolean isEntityOk(SEntity entity, String typeFilter);

    public Model getTargetModel();

    public Class getEntityClass();

    public boolean isItemTypeOk(SEntity entity);

    public String getFirstColumnName();

    public void saveSelectedStories(Vector stories);

    public Vector getSelectedStories();

    public String getTypeColumnName();
}
