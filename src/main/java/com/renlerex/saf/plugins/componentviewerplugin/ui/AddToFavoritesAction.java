/*
 * Adds the given properties to a favorites collection of the current model. performAction first
 * finds the target collection. When the model has none, a new one is named by the user; when it
 * has exactly one, that one is used; when it has several, the user picks one in a combo-box
 * dialog. Having no current model, or cancelling either dialog, ends the action without changes.
 * The properties are then turned into favorites and stored through the model's favorites handler,
 * and the component view is rebuilt for the selected component.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.favorite.Favorite;
import com.renlerex.saf.core.ui.favorite.Favorites;
import com.renlerex.saf.core.ui.favorite.FavoritesHandler;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AddToFavoritesAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;
    /**
     * This list is the one given at construction; unlike the sibling actions, it is not fetched
     * again through a supplier.
     */
    private final transient List<ClassPropertyAndValue> properties;

    AddToFavoritesAction(List<ClassPropertyAndValue> properties)
    {
        super("AddToFavoritesAction",
              ComponentViewerPlugin.getInstance().getResources(),
              LicenseRequirement.FAVORITES);
        this.properties = properties;
        setEnabled(true);
    }

    /**
     * Finds, selects or creates the Favorites of the current model and adds the properties to it.
     *
     * @param evt the performed event
     */
    @Override
    public void performAction(ActionEvent evt)
    {
        // An empty Optional, caused by no open model or a cancelled dialog, skips saving
        // completely.
        findFavorites().ifPresent(this::saveFavorites);
    }

    private Optional<Favorites> findFavorites()
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            return Optional.empty();
        }
        var favoritesHandler = model.getFavoritesHandler();
        List<Favorites> favoritesList = favoritesHandler.getFavorites();
        final Favorites favorites;
        if (favoritesList.isEmpty()) {
            favorites = createFavorites();
        } else if (favoritesList.size() == 1) {
            favorites = favoritesList.get(0);
        } else {
            favorites = selectFavorites(favoritesList);
        }
        // ofNullable turns a cancelled create or select dialog into an empty result.
        return Optional.ofNullable(favorites);
    }

    @Nullable
    private static Favorites selectFavorites(List<Favorites> favoritesList)
    {
        SelectFavoritesDialog selectFavoritesDialog = new SelectFavoritesDialog(favoritesList);
        Ui.centerInContainer(selectFavoritesDialog,
                             ComponentViewerPlugin.getInstance().getView().getViewPanel());
        selectFavoritesDialog.setVisible(true);
        // Only the OK button gives a selection; any other way of closing the dialog returns null.
        if (selectFavoritesDialog.getButton() == OkCancelDialog.OK_BUTTON) {
            return selectFavoritesDialog.getSelectedFavorites();
        }
        return null;
    }

    /**
     * Opens the dialog to create a new favorite.
     *
     * @return null if the dialog was cancelled
     */
    @Nullable
    private static Favorites createFavorites()
    {
        ComponentViewerPlugin plugin = ComponentViewerPlugin.getInstance();
        String title = plugin.getResources().getString("NewFavoritesAction.NAME");
        Favorites data = new Favorites();
        int messageType = JOptionPane.QUESTION_MESSAGE;
        // The input field starts with the default name of a new Favorites object.
        String name = (String)NoOptionPane.showInputDialog(
                plugin.getView().getViewPanel(),
                "",
                title,
                messageType,
                null,
                null,
                data.getName());
        // Cancel returns null, and a blank entry is handled the same way, so no collection gets an
        // empty name.
        if (name == null || name.isBlank()) {
            return null;
        }
        data.setName(name);
        return data;
    }

    private void saveFavorites(Favorites favorites)
    {
        ComponentViewerPlugin plugin = ComponentViewerPlugin.getInstance();
        IComponent component = plugin.getSelectedComponent();
        // Nothing is saved when no component is selected or no model is open.
        if (component == null) {
            return;
        }
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            return;
        }
        // Properties without a property reference are dropped, and each of the others becomes a
        // favorite tied to the target collection. Example: three properties, one of them without a
        // reference, give two favorites.
        List<Favorite> newFavorites = properties.stream()
                .map(ClassPropertyAndValue::getPropertyReference)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .map(propertyReference -> new Favorite(favorites, propertyReference))
                .toList();
        FavoritesHandler favoritesHandler = model.getFavoritesHandler();
        // The collection is registered with the handler before its nodes are added, which also
        // covers a collection that was just created; the call is made for existing collections as
        // well.
        favoritesHandler.addFavorites(favorites);
        favoritesHandler.addFavoriteNodes(favorites, newFavorites);
        // The view is recreated later on the event dispatch thread, so the rebuild runs after the
        // handling of this action has returned.
        SwingUtilities.invokeLater(() -> plugin.getViewFactory().createView(component));
    }

    private static class SelectFavoritesDialog extends OkCancelDialog
    {
        private final JComboBox<Favorites> comboBox;

        SelectFavoritesDialog(List<Favorites> favoritesList)
        {
            super(ComponentViewerPlugin.getInstance().getResources().getString("AddToFavoritesAction.SelectFavorite"));
            // The combo box lists the collections in the given order and, by JComboBox default,
            // preselects the first one.
            comboBox = new JComboBox<>(favoritesList.toArray(Favorites[]::new));
            initialize();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            return comboBox;
        }

        private Favorites getSelectedFavorites()
        {
            return (Favorites) comboBox.getSelectedItem();
        }
    }
}
