package com.renlerex.sae.ui.dnd;

import java.awt.Graphics;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.JComponent;

/**
 * Extended drop target in order to allow multiple drop targets on a same component.
 */
public class MultiDropTarget extends PaintedDropTarget {

  private static final long serialVersionUID = 1L;

  /**
   * Copied at construction, so later changes to the caller's list do not reach this target. The
   * varargs form uses List.of, which rejects null targets.
   */
  private final List<DropTarget> dropTargets;

  /**
   * Creates a multi-drop target for the given drop targets.
   * 
   * @param component component to associate the target to
   * @param dropTargets the drop targets
   */
  public MultiDropTarget(JComponent component, DropTarget... dropTargets) {
    this(component, List.of(dropTargets));
  }

  /**
   * Creates a multi-drop target for the given drop targets.
   * 
   * @param component component to associate the target to
   * @param dropTargets the drop targets
   */
  public MultiDropTarget(JComponent component, List<DropTarget> dropTargets) {
    super(component);
    this.dropTargets = new ArrayList<>(dropTargets);
  }

  @Override
  public synchronized void drop(final DropTargetDropEvent dtde) {
    // Every child gets the drop, in list order, and decides for itself whether to accept. Only
    // then does this target clear its own highlight.
    for (DropTarget target : dropTargets) {
      target.drop(dtde);
    }
    super.drop(dtde);
  }

  @Override
  public synchronized void dragOver(final DropTargetDragEvent dtde) {
    // Children update their highlight first. super then sets this target's highlight from
    // isEnabled and isDropEventSupported, which both consult the children.
    for (DropTarget target : dropTargets) {
      target.dragOver(dtde);
    }
    super.dragOver(dtde);
  }

  @Override
  public synchronized void dragExit(final DropTargetEvent dte) {
    for (DropTarget target : dropTargets) {
      target.dragExit(dte);
    }
    super.dragExit(dte);
  }

  @Override
  public synchronized void dragEnter(final DropTargetDragEvent dtde) {
    for (DropTarget target : dropTargets) {
      target.dragEnter(dtde);
    }
    super.dragEnter(dtde);
  }

  @Override
  public synchronized void addDropTargetListener(DropTargetListener dtl) throws TooManyListenersException {
    // Added to this target and to every child. A TooManyListenersException from a child stops the
    // loop, leaving the earlier children registered.
    super.addDropTargetListener(dtl);
    for (DropTarget dropTarget : dropTargets) {
      dropTarget.addDropTargetListener(dtl);
    }
  }

  @Override
  public void paint(Graphics g) {
    for (DropTarget dropTarget : dropTargets) {
      if (dropTarget instanceof PaintedDropTarget paintedDropTarget && paintedDropTarget.isEnabled()) {
        paintedDropTarget.paint(g);
      }
    }
  }

  /**
   * True as soon as any painted child is enabled. Children that are plain DropTargets never count.
   */
  @Override
  protected boolean isEnabled() {
    for (DropTarget dropTarget : dropTargets) {
      if (dropTarget instanceof PaintedDropTarget paintedDropTarget && paintedDropTarget.isEnabled()) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean isDropEventSupported(DropTargetDragEvent e) {
    // Supported if any painted child supports the event. Plain DropTarget children are ignored.
    for (DropTarget dropTarget : dropTargets) {
      if (dropTarget instanceof PaintedDropTarget paintedDropTarget && paintedDropTarget.isDropEventSupported(e)) {
        return true;
      }
    }
    return false;
  }
}
