package com.renlerex.sae.ui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

/**
 * {@link Transferable} that carries a list of {@link ClassPropertyAndValue}.
 */
public class PropertyTransferable implements Transferable {
  /**
   * Uses the JVM-local object type, so the list is handed over as the same object and only within
   * this JVM.
   */
  public static final DataFlavor FLAVOR =
      new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "Component Property And Value");
  private final List<ClassPropertyAndValue> data;

  /**
   * Creates and initialize the data. A copy of the list is not created.
   *
   * @param data one or multiple class, property and value entries
   */
  public PropertyTransferable(List<ClassPropertyAndValue> data) {
    this.data = data;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] {FLAVOR};
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    // Identity comparison, matching the check in PropertyDropTarget.
    return FLAVOR == flavor;
  }

  @Override
  public Object getTransferData(DataFlavor flavor) {
    // Returns the same list whatever flavor is asked for.
    return data;
  }

  public List<ClassPropertyAndValue> getData() {
    return data;
  }
}
