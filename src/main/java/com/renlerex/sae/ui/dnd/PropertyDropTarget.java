/*
 * Lets a component accept drops that carry a list of ClassPropertyAndValue entries under
 * PropertyTransferable.FLAVOR. While dragging, the inherited highlight appears only when that
 * flavor is offered. On drop, the list is read from the transferable and passed to
 * propertiesDropped only if it is non-empty and either has one entry or multiple drops are
 * supported. Subclasses supply isEnabled, isMultipleDropSupport and propertiesDropped.
 */
package com.renlerex.sae.ui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link PaintedDropTarget} implementation handling drop events with property.
 */
public abstract class PropertyDropTarget extends PaintedDropTarget {
  private static final long serialVersionUID = 1L;
  private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  protected abstract boolean isMultipleDropSupport();

  protected abstract void propertiesDropped(List<ClassPropertyAndValue> componentClassPropertyAndValue, DropTargetDropEvent dtde);

  /**
   * Constructs a drop target for the given component.
   * 
   * @param paintedComponent the component to be marked as selected and painted
   */
  protected PropertyDropTarget(JComponent paintedComponent) {
    super(paintedComponent);
  }

  @Override
  protected final boolean isDropEventSupported(DropTargetDragEvent dtde) {
    // Flavors are compared by identity, so only the shared FLAVOR instance matches, not an equal
    // DataFlavor built elsewhere.
    return dtde.getCurrentDataFlavorsAsList().stream().anyMatch(flavor -> flavor == PropertyTransferable.FLAVOR);
  }

  protected final boolean isDropEventSupported(DropTargetDropEvent dtde) {
    return dtde.getCurrentDataFlavorsAsList().stream().anyMatch(flavor -> flavor == PropertyTransferable.FLAVOR);
  }

  @Override
  public synchronized void drop(final DropTargetDropEvent dtde) {
    if (!isEnabled() || !isDropEventSupported(dtde)) {
      return;
    }

    try {
      Object potentialData = dtde.getTransferable().getTransferData(PropertyTransferable.FLAVOR);
      if (potentialData instanceof List<?> data) {
        // The cast is unchecked and relies on the list holding ClassPropertyAndValue elements, as
        // PropertyTransferable supplies.
        List<ClassPropertyAndValue> componentClassPropertyAndValue = (List<ClassPropertyAndValue>) data;
        // For example, a three-entry list is accepted only when isMultipleDropSupport returns
        // true, and an empty list is never accepted.
        if (!componentClassPropertyAndValue.isEmpty() &&
            (isMultipleDropSupport() || componentClassPropertyAndValue.size() == 1)) {
          dtde.acceptDrop(DnDConstants.ACTION_COPY);          
          propertiesDropped(componentClassPropertyAndValue, dtde);
        }
      }
    } catch (UnsupportedFlavorException ex) {
      log.debug("Unsupported data flavor", ex);
    } catch (IOException ex) {
      log.error("Property drop failed", ex);
    }
    
    // Runs after every outcome of the try block, including caught exceptions, so the highlight is
    // cleared.
    super.drop(dtde);
  }
}
