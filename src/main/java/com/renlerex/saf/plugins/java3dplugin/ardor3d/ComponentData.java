/*
 * Describes one component's presentation in the model tree: its component, model-location data,
 * global transform, material, visibility, deletion state and edge lines, plus a mesh that may be
 * null for data without one.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.saf.plugins.java3dplugin.ModelLocationData;
import com.renlerex.sai.pmi.IComponent;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

interface ComponentData extends ModelLocationData
{
    void delete();

    IComponent getComponent();

    Transform3D getGlobalTransformation();

    MaterialInfo getMaterialInfo();

    ComponentMesh getComponentMesh();

    boolean isDeleted();

    boolean isVisible();

    void resetMaterialInfo();

    void setMaterialInfo(MaterialInfo materialInfo);

    void setVisible(boolean visible);

    Point3d[] getEdgeLines();
}
