package com.renlerex.sae.ui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link PaintedDropTarget} implementation handling drop events with folders.
 */
public abstract class FolderDropTarget extends PaintedDropTarget {
  private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
  private static final long serialVersionUID = 1L;

  /**
   * Create a folder drop target with given painted {@link JComponent}.
   * 
   * @param paintedComponent component to be painted on drop
   */
  protected FolderDropTarget(JComponent paintedComponent) {
    super(paintedComponent);
  }

  /**
   * Whether this supports multiple folder drop event.
   * 
   * @return {@code true} when multiple folder drop is support, {@code false} otherwise
   */
  protected abstract boolean isMultipleDropSupport();

  /**
   * Whether this supports the folder drop event.
   * 
   * @return {@code true} when a drop target is allowed, {@code false} otherwise
   */
  @Override
  protected abstract boolean isEnabled();

  /**
   * The list of {@linkplain File folders} that was dropped.
   * 
   * @param folders list of dropped folders (File objects for which {@link File#isDirectory()}
   *        evaluates to {@code true}). It is never empty.
   */
  protected abstract void foldersDropped(List<File> folders);

  @Override
  protected boolean isDropEventSupported(DropTargetDragEvent e) {
    return e.getCurrentDataFlavorsAsList().contains(DataFlavor.javaFileListFlavor);
  }

  @Override
  public synchronized void drop(final DropTargetDropEvent e) {
    // The flavor is not checked before accepting. If no file list is present,
    // foldersFromTransferable returns an empty list.
    if (!isEnabled()) {
      return;
    }
    // Clears the highlight before the drop is accepted and read.
    super.drop(e);
    // The drop is accepted before the transferable is read.
    e.acceptDrop(DnDConstants.ACTION_COPY);

    List<File> folders = foldersFromTransferable(e.getTransferable());
    // foldersDropped is never called with an empty list.
    if (folders.isEmpty()) {
      return;
    }

    // Several folders without multiple-drop support are ignored as a whole, although the drop
    // stays accepted.
    if (folders.size() == 1 || isMultipleDropSupport()) {
      foldersDropped(folders);
    }
  }

  /**
   * Keeps only the dropped entries that are directories themselves. Plain files are skipped, and
   * folders are not walked. Errors give an empty list.
   */
  private List<File> foldersFromTransferable(Transferable tr) {
    try {
      Object raw = tr.getTransferData(DataFlavor.javaFileListFlavor);
      if (raw instanceof Collection) {
        List<File> onlyFolders = new ArrayList<>();
        for (Object o : ((Collection<?>) raw)) {
          if (o instanceof File folder && folder.isDirectory()) {
            onlyFolders.add(folder);
          }
        }
        return onlyFolders;
      }
    } catch (UnsupportedFlavorException ex) {
      log.debug("Unsupported data flavor", ex);
    } catch (IOException ex) {
      log.error("Folder drop failed", ex);
    }
    return List.of();
  }
}
