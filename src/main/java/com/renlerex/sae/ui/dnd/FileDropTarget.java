package com.renlerex.sae.ui.dnd;

import com.renlerex.sae.util.FileTypeFilter;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link PaintedDropTarget} implementation handling drop events with files.
 */
public abstract class FileDropTarget extends PaintedDropTarget {
  private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
  private static final long serialVersionUID = 1L;

  /**
   * Create a file drop target with given painted {@link JComponent}.
   * 
   * @param paintedComponent component to be painted on drop
   */
  protected FileDropTarget(JComponent paintedComponent) {
    super(paintedComponent);
  }

  /**
   * Whether this supports multiple file drop event.
   * 
   * @return {@code true} when multiple file drop is support, {@code false} otherwise
   */
  protected abstract boolean isMultipleDropSupport();

  /**
   * Returns the file filter to be accepted.
   * 
   * @return file filter accepted
   */
  protected abstract FileTypeFilter getFileFilter();

  /**
   * The list of {@linkplain File files} that was dropped.
   * 
   * @param files list of dropped files. It is never empty.
   */
  protected abstract void filesDropped(List<File> files);

  @Override
  protected boolean isDropEventSupported(DropTargetDragEvent e) {
    return e.getCurrentDataFlavorsAsList().contains(DataFlavor.javaFileListFlavor);
  }

  @Override
  public synchronized void drop(final DropTargetDropEvent e) {
    // Only a file-list drop on an enabled target is handled. Any other event is left untouched: it
    // is not accepted and the highlight is not cleared.
    if (isEnabled() && e.getCurrentDataFlavorsAsList().contains(DataFlavor.javaFileListFlavor)) {
      // Clears the highlight before the drop is accepted and read.
      super.drop(e);
      // The drop is accepted before the transferable is read, as AWT drag and drop expects.
      e.acceptDrop(DnDConstants.ACTION_COPY);

      List<File> files = filesFromTransferable(e.getTransferable());
      // Nothing passed the filter, so filesDropped is never called with an empty list.
      if (files.isEmpty()) {
        return;
      }

      // Several files without multiple-drop support are ignored as a whole, although the drop has
      // already been accepted.
      if (files.size() == 1 || isMultipleDropSupport()) {
        filesDropped(files);
      }
    }
  }

  /**
   * Dropped folders are walked recursively, and plain files are kept only if the filter accepts
   * them. Any failure yields an empty list.
   */
  private List<File> filesFromTransferable(Transferable tr) {
    try {
      Object raw = tr.getTransferData(DataFlavor.javaFileListFlavor);
      if (raw instanceof Collection) {
        List<File> withFolders = new ArrayList<>();
        for (Object o : ((Collection<?>) raw)) {
          if (o instanceof File) {
            File file = (File) o;
            // Folders are not filtered themselves; filesInFolder applies the filter to each file
            // found inside.
            if (file.isDirectory()) {
              withFolders.addAll(filesInFolder(file));
            } else if (getFileFilter().accept(file)) {
              // Only directly dropped files are made absolute here. Files from a folder walk keep
              // the form the walk gives them.
              withFolders.add(file.getAbsoluteFile());
            }
          }
        }
        return withFolders;
      }
    } catch (UnsupportedFlavorException ex) {
      log.debug("Unsupported data flavor", ex);
    } catch (IOException ex) {
      log.error("File drop failed", ex);
    }
    return List.of();
  }

  /**
   * Collects regular files from every subfolder. The stream is closed by try-with-resources. If
   * the walk cannot start, the folder contributes no files.
   */
  private List<File> filesInFolder(File folder) {
    try (Stream<Path> paths = Files.walk(folder.toPath())) {
      return paths
          .filter(Files::isRegularFile)
          .map(Path::toFile)
          .filter(getFileFilter()::accept)
          .toList();
    } catch (IOException e) {
      log.error("Folder drop failed", e);
    }
    return List.of();
  }
}
