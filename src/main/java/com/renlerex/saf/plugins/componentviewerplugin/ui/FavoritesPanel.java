/*
 * Shows one favourites list as a two-column table of property names and their values on the given
 * entity, inside an InfoTableView. The table model copies only the Favorite nodes of the list when
 * it is built, so table rows index that copy rather than the list's nodes. Pressing Delete maps
 * the selected rows to favourites, asks the handler to remove them from the list, and only on
 * success drops them from the copy and refreshes the table. The model also acts as the
 * RowPropertySource, giving the entity and the property references of chosen rows.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.core.ui.favorite.Favorite;
import com.renlerex.saf.core.ui.favorite.FavoriteNode;
import com.renlerex.saf.core.ui.favorite.Favorites;
import com.renlerex.saf.core.ui.favorite.FavoritesHandler;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

/**
 * The favourite properties of one favourites list with their values for a component. The delete
 * key removes the selected favourites from the list.
 */
final class FavoritesPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    FavoritesPanel(FavoritesHandler handler, Favorites favorites, Entity entity)
    {
        super(new BorderLayout());
        FavoritesTableModel model = new FavoritesTableModel(favorites, entity);
        InfoTableView view = new InfoTableView(model);
        add(view.getScrollPane(), BorderLayout.CENTER);

        // WHEN_FOCUSED makes Delete act only while the table itself has focus, and the shared name
        // links this key to the action map entry below.
        view.getTable().getInputMap(JComponent.WHEN_FOCUSED)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "removeFavorites");
        view.getTable().getActionMap().put("removeFavorites", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                List<FavoriteNode> selected = new ArrayList<>();
                // Each selected row indexes the model's list, which holds only Favorite nodes, so
                // every pick is a Favorite.
                for (int row : view.getTable().getSelectedRows()) {
                    selected.add(model.favorites.get(row));
                }
                // An empty selection never reaches the handler, and the copy changes only when the
                // handler reports success, so a refused removal leaves the table as it was.
                if (!selected.isEmpty() && handler.removeFavoriteNodes(favorites, selected)) {
                    model.favorites.removeAll(selected);
                    // A full data change is fired because the removed rows need not be next to
                    // each other.
                    model.fireTableDataChanged();
                }
            }
        });
    }

    private static final class FavoritesTableModel extends AbstractTableModel implements RowPropertySource
    {
        private static final long serialVersionUID = 1L;

        /**
         * Row i is the i-th Favorite of the list, not its i-th node, because other node types are
         * left out.
         */
        private final transient List<Favorite> favorites = new ArrayList<>();

        private final transient Entity entity;

        private FavoritesTableModel(Favorites list, Entity entity)
        {
            this.entity = entity;
            for (FavoriteNode node : list.getNodes()) {
                if (node instanceof Favorite favorite) {
                    favorites.add(favorite);
                }
            }
        }

        @Override
        public Optional<Entity> getEntity()
        {
            // A panel built without an entity reports an empty Optional.
            return Optional.ofNullable(entity);
        }

        @Override
        public List<PropertyReference> getSelectedReferences(int... rows)
        {
            List<PropertyReference> references = new ArrayList<>();
            for (int row : rows) {
                // Each row must lie within the favourites list, or get throws.
                references.add(favorites.get(row).getPropertyReference());
            }
            return references;
        }

        @Override
        public int getRowCount()
        {
            return favorites.size();
        }

        @Override
        public int getColumnCount()
        {
            return 2;
        }

        @Override
        public String getColumnName(int column)
        {
            return ComponentViewerPlugin.getInstance()
                .getString(column == 0 ? "FavoritesPanel.NAME_COLUMN" : "FavoritesPanel.VALUE_COLUMN");
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            Favorite favorite = favorites.get(row);
            if (column == 0) {
                return favorite.getName();
            }
            // Without an entity every value cell is null, while names still show.
            return entity != null ? favorite.getPropertyReference().getStringValue(entity) : null;
        }
    }
}
