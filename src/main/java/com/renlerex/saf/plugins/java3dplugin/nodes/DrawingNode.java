package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.ardor3d.scenegraph.Node;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sai.pmi.IComponent;

import java.util.Collection;

/**
 * A drawing node whose content visibility can be controlled.
 */
public interface DrawingNode {

	public void reset();

	public void setVisible(boolean visible);

	public void setVisible(IComponent component, boolean visible);

	public void setVisible(Collection<IComponent> components, boolean visible);

	public void update(SEntity entity);

	public void setVisible(double low, double high, boolean visible, boolean visibleOutOfRange);

	public void getVisible(Collection<? super SEntity> visibles, boolean all);

	/**
	 * This does nothing by default, so implementations override it only when they react to a
	 * renderer swap.
	 */
	public default void setDrawingRendering(boolean swappingRenderer){
	}

	/**
	 * Returns the scene graph node associated with this drawing node.
	 *
	 * @return scene graph node
	 */
	public Node getNode();

	/**
	 * Updates the clipping planes.
	 */
	public default void updateClipping(){
	}
}
