/*
 * Holds one named, ordered list of Favorite entries that can be read from and written back to a
 * JDOM "Category" element. fromElement reads the name attribute and the Favorite children,
 * building each Favorite against the owning Favorites, and toXmlElement writes them back in list
 * order. Every read and change of the list locks on the list itself, while the name is read and
 * set without that lock. Equality and hash code cover both the name and the list contents.
 */
package com.renlerex.saf.core.ui.favorite;

import com.renlerex.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.jdom2.Element;

public class FavoritesCategory implements FavoriteNode
{
    private String name;
    private final List<Favorite> favorites = new ArrayList<>();

    /**
     * Returns empty when the element is null, when its name attribute is missing or blank, or when
     * it has no Favorite children, so a category with no entries is never rebuilt from XML.
     */
    static Optional<FavoritesCategory> fromElement(Favorites parent, Element element)
    {
        if (element == null) {
            return Optional.empty();
        }

        String name = element.getAttributeValue("name");
        List<Element> favoriteElements = element.getChildren("Favorite");

        if (name == null || name.isBlank() || favoriteElements.isEmpty()) {
            return Optional.empty();
        }

        FavoritesCategory category = new FavoritesCategory(name);
        // Entries go through addFavorite, so a Favorite child equal to an earlier one is dropped
        // and only the first is kept.
        for (Element favoriteElement : favoriteElements) {
            Favorite favorite = new Favorite(parent, favoriteElement);
            category.addFavorite(favorite);
        }

        return Optional.of(category);
    }

    public FavoritesCategory(String name)
    {
        this.name = name;
    }

    /**
     * Unlike addFavorite, this constructor copies the given list as is, without the duplicate
     * check.
     */
    public FavoritesCategory(String name, List<Favorite> favorites)
    {
        this.name = name;
        this.favorites.addAll(favorites);
    }

    public boolean isEmpty()
    {
        synchronized (favorites) {
            return favorites.isEmpty();
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it without holding the lock.
     */
    public List<Favorite> getFavorites()
    {
        synchronized (favorites) {
            return new ArrayList<>(favorites);
        }
    }

    public boolean contains(Favorite favorite)
    {
        synchronized (favorites) {
            return favorites.contains(favorite);
        }
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean setName(String newName)
    {
        // Returns false for null or an unchanged name, so callers only react to a real rename.
        if (newName != null && !newName.equals(name)) {
            name = newName;
            return true;
        }
        return false;
    }

    public boolean addFavorite(Favorite favorite)
    {
        synchronized (favorites) {
            // Along this path the list holds no two equal entries, and true is returned only when
            // the entry was added.
            if (!favorites.contains(favorite)) {
                favorites.add(favorite);
                return true;
            }
            return false;
        }
    }

    public boolean removeFavorite(Favorite favorite)
    {
        synchronized (favorites) {
            return favorites.remove(favorite);
        }
    }

    public boolean removeFavorites(Collection<Favorite> favs)
    {
        synchronized (favorites) {
            return favorites.removeAll(favs);
        }
    }

    public boolean moveNodes(Collection<Favorite> favs, int index)
    {
        synchronized (favorites) {
            // Reordering runs under the list lock, so no concurrent add or remove can interleave
            // with it.
            return CollectionUtils.moveListElements(favorites, favs, index);
        }
    }

    Element toXmlElement()
    {
        // Serializing under the lock writes a consistent snapshot, with one child element per
        // entry in the current list order.
        synchronized (favorites) {
            Element element = new Element("Category");
            element.setAttribute("name", name);

            favorites.forEach(fav -> element.addContent(fav.toXmlElement()));
            return element;
        }
    }

    @Override
    public String toString()
    {
        return getName();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FavoritesCategory that = (FavoritesCategory)o;
        // Both compared fields can change, so the hash code changes after a rename or list edit,
        // and a category held in a hash-based collection must not be changed while it is there.
        return Objects.equals(name, that.name) && Objects.equals(favorites, that.favorites);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name, favorites);
    }
}
