/*
 * Declares what a scene tree of model components offers the rest of the viewer. It covers bounds
 * queries and a whole-tree bounding sphere, and box, ray and line searches narrowed by a
 * ComponentFilter. It also covers per-component visibility, material, transform and presentation
 * control, plus iterators over a component's points and triangles. Results come back either as
 * return values or by filling a collection or tuples that the caller supplies.
 */
package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.java3dplugin.PointIterator;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;

import java.util.Collection;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

public interface ModelTree
{

	boolean addBounds(IComponent component, Tuple3d min, Tuple3d max);

	void build(ProgressMonitorProxy monitor);

	/**
	 * Clears the references to all components.
	 */
	void clear();

	boolean contains(IComponent component);

	void createPresentation(IComponent k);

	boolean getBounds(IComponent component, Tuple3d min, Tuple3d max);

	ModelLocation[] getLocations();

	BoundingSphere getModelTreeBounds();

	PointIterator getPointIterator(IComponent component);

	Transform3D getTransform(IComponent component);

	TriangleIterator getTriangleIterator(IComponent component);

	/**
	 * The ? super SEntity bound lets a caller pass a collection of SEntity or of any supertype,
	 * such as Collection<Object>, to receive the entities.
	 */
	void getVisible(Collection<? super SEntity> visible, boolean inverse);

	boolean isVisible(IComponent k);

	void removePresentation(IComponent k);

	void resetAppearance(IComponent k);

    void search(Tuple3d min, Tuple3d max, ComponentFilter cFilter, Collection<? extends IComponent> collection);

	void searchRay(Ray3d ray, ComponentFilter cFilter, Collection<IComponent> components);

	void searchLine(Line3d line, ComponentFilter cFilter, Collection<IComponent> components);

	void setAllVisible(boolean v);

	/**
	 * The ? extends IComponent bound accepts a collection of any IComponent subtype, so a caller
	 * can pass its own typed list without copying it.
	 */
	void setVisible(Collection<? extends IComponent> components, boolean visible);

	/**
	 * Updates the visibility of the given component.
	 */
	void setVisible(IComponent k, boolean visible);

	void setMaterialInfo(Collection<? extends IComponent> components, MaterialInfo materialInfo);

	void setMaterialInfo(IComponent k, MaterialInfo materialInfo);

	MaterialInfo getMaterialInfo(IComponent component);

	Point3d[] getEdgeLines(IComponent component);

}
