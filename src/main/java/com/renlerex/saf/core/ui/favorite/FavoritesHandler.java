/*
 * Keeps the list of Favorites sets and passes add, remove, rename, node-add, node-remove and move
 * requests on to them. After each change that reports success, it sets the product model's
 * modified flag to false through ProductModelHandlingPlugin. Each method returns the underlying
 * boolean, so callers can tell whether anything changed. toXMLStringList turns each set into its
 * XML string.
 */
package com.renlerex.saf.core.ui.favorite;

import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FavoritesHandler
{
    private final List<Favorites> favoritesList = new ArrayList<>();

    /**
     * The given list is copied, so later changes to it are not seen here.
     */
    public FavoritesHandler(List<Favorites> favsList)
    {
        favoritesList.addAll(favsList);
    }

    public List<Favorites> getFavorites()
    {
        return new ArrayList<>(favoritesList);
    }

    public boolean addFavorites(Favorites favorites)
    {
        synchronized (favoritesList) {
            // Sets are unique by equals, and adding one that is already present neither changes
            // the list nor touches the model flag.
            if (!favoritesList.contains(favorites)) {
                favoritesList.add(favorites);
                resetModelModified();
                return true;
            }

            return false;
        }
    }

    public boolean removeFavorites(Favorites favorites)
    {
        synchronized (favoritesList) {
            if (favoritesList.remove(favorites)) {
                resetModelModified();
                return true;
            }

            return false;
        }
    }

    public boolean renameFavorites(Favorites favorites, String newName)
    {
        // Renaming goes through Favorites.setName, whose result decides whether the model flag is
        // reset.
        if (favorites.setName(newName)) {
            resetModelModified();
            return true;
        }

        return false;
    }

    public boolean addFavoriteNodes(Favorites favorites, Collection<? extends FavoriteNode> nodes)
    {
        if (favorites.addNodes(nodes)) {
            resetModelModified();
            return true;
        }
        return false;
    }

    public boolean removeFavoriteNodes(Favorites favorites, Collection<FavoriteNode> nodes)
    {
        // The flag passed as true is handed to Favorites.removeNodes unchanged, and only a
        // reported removal resets the model flag.
        if (favorites.removeNodes(nodes, true)) {
            resetModelModified();
            return true;
        }
        return false;
    }

    public List<String> toXMLStringList()
    {
        synchronized (favoritesList) {
            // Produces one string per set, in list order, built while holding the lock.
            return favoritesList.stream().map(Favorites::toXMLString).toList();
        }
    }

    public boolean moveNodesUp(Favorites favorites, Collection<FavoriteNode> nodes)
    {
        // Up and down differ only in the sign of the step (-1 or 1) passed to Favorites.moveNodes.
        return moveNodes(favorites, nodes, -1);
    }

    public boolean moveNodesDown(Favorites favorites, Collection<FavoriteNode> nodes)
    {
        return moveNodes(favorites, nodes, 1);
    }

    private boolean moveNodes(Favorites favorites, Collection<FavoriteNode> nodes, int index)
    {
        if (favorites.moveNodes(nodes, index)) {
            resetModelModified();
            return true;
        }
        return false;
    }

    private void resetModelModified()
    {
        // Explicitly set the model modification state to false after a favorites change.
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }
}
