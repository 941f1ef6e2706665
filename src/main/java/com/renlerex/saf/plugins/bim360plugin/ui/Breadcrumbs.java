/*
 * Breadcrumb bar for BIM 360 folders: an up button beside a panel that shows either the root label
 * "/" or one BreadcrumbsFolderPanel per opened folder. The folders list and the crumb components
 * share indexes, because the root label is removed before the first crumb and only clear puts it
 * back. pushFolder appends a level. Clicking a crumb or the up button trims every level after the
 * target and reports the target folder to the consumer, or null when the bar returns to the root.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.evrinex.client.model.Folder;
import com.renlerex.icons.Icons;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ui.Theme;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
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

/**
 * UI component for displaying the BIM 360 folder breadcrumbs.
 */
@SuppressFBWarnings({"SE_BAD_FIELD", "S508C_NO_SETLABELFOR", "S508C_NON_TRANSLATABLE_STRING"})
final class Breadcrumbs extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Consumer<Folder> folderConsumer;
    private final List<Folder> folders = new ArrayList<>();
    private final JPanel foldersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JButton upButton = new JButton(Icons.getIcon("/icons/table_controls/up_16x16.png"));
    private final JLabel rootLabel = new JLabel("/");

    /**
     * Creates a new breadcrumbs component.
     *
     * @param folderConsumer receives the folder selected by the user, or null for the root.
     */
    Breadcrumbs(Consumer<Folder> folderConsumer) {
        super(new GridBagLayout());
        this.folderConsumer = folderConsumer;
        foldersPanel.setBorder(BorderFactory.createLineBorder(Theme.getBorderColor(), 1));
        foldersPanel.setBackground(Color.WHITE);

        // Must run before the size below is measured, since the folders panel's preferred height
        // comes from the root label that clear adds.
        clear(); // Show root label

        upButton.addActionListener(this::onUpClicked);

        int size = foldersPanel.getPreferredSize().height;
        // On macOS the button gets a fixed 32 by 34 size; elsewhere it is a square 2 pixels larger
        // than the folders panel's height.
        Dimension dimension = Utils.isMac ? new Dimension(32, 34) : new Dimension(size + 2, size + 2);
        upButton.setPreferredSize(dimension);
        upButton.setMinimumSize(dimension);
        upButton.setSize(dimension);

        // The up button sits in column 0 with no horizontal weight; the folders panel in column 1
        // takes the spare width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 0d, 1d, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        add(upButton, gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(foldersPanel, gridBagConstraints);

        setOpaque(false);
    }

    /**
     * Clears the component to the original state.
     */
    void clear() {
        upButton.setEnabled(false);
        folders.clear();
        foldersPanel.removeAll();
        foldersPanel.add(rootLabel);
        foldersPanel.revalidate();
        foldersPanel.repaint();
    }

    @SuppressFBWarnings("UP_UNUSED_PARAMETER")
    private void onUpClicked(ActionEvent e) {
        if (folders.isEmpty()) {
            upButton.setEnabled(false);
            return;
        }
        // With three folders the parent is index 1; with one folder it is -1, which goes back to
        // the root.
        int parentIndex = getParentIndex();
        if (parentIndex < 0) {
            resetToRoot();
        } else {
            navigateTo(parentIndex);
        }
    }

    private int getParentIndex() {
        // Index of the second-to-last entry in folders.
        return folders.size() - 1 - 1;
    }

    private void resetToRoot() {
        clear();
        folderConsumer.accept(null);
    }

    private void navigateTo(int index) {
        // indexOf returns -1 when the clicked panel is no longer shown, and such indexes are
        // ignored.
        if (index < 0 || index >= foldersPanel.getComponentCount()) {
            return;
        }
        Folder folder = folders.get(index);
        // Removes from the end backwards so lower indexes stay valid. With 3 crumbs and index 1,
        // only index 2 is removed and the clicked folder stays.
        for (int i = foldersPanel.getComponentCount() - 1; i > index; i--) {
            foldersPanel.remove(i);
            folders.remove(i);
        }
        foldersPanel.revalidate();
        foldersPanel.repaint();
        if (folders.isEmpty()) {
            upButton.setEnabled(false); // Already at top of hierarchy
        }
        folderConsumer.accept(folder);
    }

    private void onFolderPanelClicked(BreadcrumbsFolderPanel breadcrumbsFolderPanel) {
        int index = List.of(foldersPanel.getComponents()).indexOf(breadcrumbsFolderPanel);
        navigateTo(index);
    }

    void pushFolder(Folder folder){
        if (folders.isEmpty()) {
            // The root label is removed before the first crumb so component and folder indexes
            // line up.
            foldersPanel.remove(rootLabel);
        }
        folders.add(folder);
        String displayName = folder.getAttributes().getDisplayName();
        BreadcrumbsFolderPanel newPanel = new BreadcrumbsFolderPanel(displayName, this::onFolderPanelClicked);
        foldersPanel.add(newPanel);
        foldersPanel.revalidate();
        foldersPanel.repaint();
        // Any pushed level gives the up button somewhere to go.
        upButton.setEnabled(true);
    }
}
