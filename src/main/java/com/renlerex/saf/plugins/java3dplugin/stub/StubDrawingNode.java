/*
 * A drawing node whose reset, update and visibility methods do nothing, and getVisible adds
 * nothing to the collection. It only holds one empty scene-graph node, which getNode returns each
 * time.
 */
package com.renlerex.saf.plugins.java3dplugin.stub;

import com.ardor3d.scenegraph.Node;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.sai.pmi.IComponent;

import java.util.Collection;

/**
 * Drawing node which ignores all visibility changes.
 */
public class StubDrawingNode implements DrawingNode {

  /**
   * Created once per instance, so every getNode call returns the same node.
   */
  private final Node node = new Node("DrawingNode");

  @Override
  public void reset() {
  }

  @Override
  public void setVisible(boolean visible) {
  }

  @Override
  public void setVisible(IComponent component, boolean visible) {
  }

  @Override
  public void setVisible(Collection<IComponent> entities, boolean visible) {
  }

  @Override
  public void update(SEntity entity) {
  }

  @Override
  public void setVisible(double xMillimeters, double yMillimeters, boolean visible, boolean keepOtherVisibilities) {
  }

  @Override
  public void getVisible(Collection<? super SEntity> objects, boolean visible) {
  }

  @Override
  public Node getNode() {
    return node;
  }

}
