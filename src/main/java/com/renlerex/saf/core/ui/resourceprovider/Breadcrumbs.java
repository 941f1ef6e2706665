/*
 * Shows a folder path as clickable segments after an up button, and reports each navigation to a
 * consumer. addFolder appends a folder and its segment. Clicking a segment or the up button trims
 * the path and passes the chosen folder to the consumer, or null for the root. The folders list
 * and the foldersPanel components must stay aligned index by index. The "/" root label is in the
 * panel only while the list is empty. Segment text comes from the handler.
 */
package com.renlerex.saf.core.ui.resourceprovider;

import com.renlerex.icons.Icons;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ui.Theme;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressFBWarnings({ "SE_BAD_FIELD",
                      "S508C_NO_SETLABELFOR",
                      "PCOA_PARTIALLY_CONSTRUCTED_OBJECT_ACCESS",
                      "S508C_NON_TRANSLATABLE_STRING" })
public class Breadcrumbs<F> extends JPanel
{
    private static final long serialVersionUID = 1;

    private final Consumer<F> folderConsumer;
    private final List<F> folders = new ArrayList<>();
    private final JPanel foldersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JButton upButton = new JButton(Icons.getIcon("/icons/table_controls/up_16x16.png"));
    private final JLabel rootLabel = new JLabel("/");
    private final RemoteFolderHandler<F> handler;

    public Breadcrumbs(Consumer<F> folderConsumer, RemoteFolderHandler<F> handler)
    {
        super(new GridBagLayout());

        this.folderConsumer = folderConsumer;
        this.handler = handler;

        foldersPanel.setBorder(BorderFactory.createLineBorder(Theme.getBorderColor(), 1));
        // reset runs before sizing so the panel already holds the root label and has a measurable
        // preferred height.
        reset();

        upButton.addActionListener(this::onUpClicked);
        int h = foldersPanel.getPreferredSize().height;
        // On macOS the button is a fixed 32x34. Elsewhere it is a square two pixels larger than
        // the folder bar height, e.g. a 24-pixel bar gives 26x26.
        Dimension upButtonDim = Utils.isMac ? new Dimension(32, 34) : new Dimension(h + 2, h + 2);
        upButton.setPreferredSize(upButtonDim);
        upButton.setMinimumSize(upButtonDim);
        upButton.setSize(upButtonDim);

        // Column 0 with weightx 0, so the button keeps its own width and fills vertically.
        GridBagConstraints c = new GridBagConstraints(0,
                0,
                1,
                1,
                0,
                1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0);
        add(upButton, c);

        // The folder bar in column 1 takes all extra width and fills only horizontally.
        c.gridx++;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(foldersPanel, c);

        setOpaque(false);
    }

    // reset does not notify the consumer; navigateToRoot adds that call.
    public final void reset()
    {
        upButton.setEnabled(false);

        folders.clear();
        foldersPanel.removeAll();
        foldersPanel.add(rootLabel);

        foldersPanel.revalidate();
        foldersPanel.repaint();
    }

    @SuppressFBWarnings("UP_UNUSED_PARAMETER")
    private void onUpClicked(ActionEvent e)
    {
        if (folders.isEmpty()) {
            upButton.setEnabled(false);
            return;
        }

        // With three folders the parent index is 1. With one folder it is -1, which leads to the
        // root instead.
        int parentIndex = getParentIndex();
        if (parentIndex < 0) {
            navigateToRoot();
        } else {
            navigateToIndex(parentIndex);
        }
    }

    private int getParentIndex()
    {
        return folders.size() - 1 - 1;
    }

    private void navigateToRoot()
    {
        reset();
        folderConsumer.accept(null);
    }

    private void navigateToIndex(int index)
    {
        // Once the path is non-empty the root label is gone, so the component count equals the
        // folders size and this bound also guards folders.get.
        if (index < 0 || index >= foldersPanel.getComponentCount()) {
            return;
        }
        F parent = folders.get(index);

        // Remove all child folders after this position
        for (int j = foldersPanel.getComponentCount() - 1; j > index; j--) {
            foldersPanel.remove(j);
            folders.remove(j);
        }
        foldersPanel.revalidate();
        foldersPanel.repaint();

        if (folders.isEmpty()) {
            upButton.setEnabled(false);
        }
        // The chosen folder stays as the last segment, so addFolder must only be called for
        // folders entered below it.
        folderConsumer.accept(parent);
    }

    private void onFolderClicked(BreadcrumbsFolderPanel folderPanel)
    {
        // Because panel components and folders are aligned, the clicked panel's position is also
        // its folder's index.
        int index = List.of(foldersPanel.getComponents()).indexOf(folderPanel);
        navigateToIndex(index);
    }

    public void addFolder(F folder)
    {
        // Only the first folder replaces the root label. Later folders just append segments.
        if (folders.isEmpty()) {
            // Remove root label when breadcrumbs navigation starts
            foldersPanel.remove(rootLabel);
        }

        folders.add(folder);

        String folderName = getFolderName(folder);
        foldersPanel.add(new BreadcrumbsFolderPanel(folderName, this::onFolderClicked));

        foldersPanel.revalidate();
        foldersPanel.repaint();

        // Any non-empty path can go up, and an up click from a single folder goes back to the
        // root.
        upButton.setEnabled(true);
    }

    private String getFolderName(F f)
    {
        return handler.getFolderName(f);
    }
}
