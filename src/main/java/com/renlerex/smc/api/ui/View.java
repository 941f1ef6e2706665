/*
 * Defines the contract of a pluggable view: an identifier, a Swing panel that the view fills, an
 * optional icon and toolbar, and callbacks the application fires for model, ruleset, checking,
 * settings and selection events. Only the identifier and the panel filling must be implemented;
 * every callback has an empty default, so a view overrides just the events it needs.
 * onApplicationExit is the only callback whose answer changes what the application does.
 */
package com.renlerex.smc.api.ui;

import com.renlerex.smc.api.checking.Ruleset;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A view that an extension adds to the application. The application calls the event methods, which
 * do nothing unless overridden.
 */
public interface View {

    /**
     * @return the identifier of the view, unique in the application
     */
    String getUniqueId();

    /**
     * @return the name shown in the view's title, the unique identifier unless overridden
     */
    default String getName() {
        // With no override, the title shows the identifier itself.
        return getUniqueId();
    }

    default Icon getIcon() {
        return null;
    }

    /**
     * Fills the panel of the view.
     *
     * @param panel the empty panel of the view
     */
    void initializePanel(JPanel panel);

    default Optional<JToolBar> getToolBar() {
        // Empty unless overridden, so the view brings no toolbar.
        return Optional.empty();
    }

    default boolean shouldBeLoaded() {
        return true;
    }

    /**
     * @return false to cancel the exit of the application
     */
    default boolean onApplicationExit() {
        return true;
    }

    default void onViewShown() {
    }

    default void onModelLoaded(Model model) {
    }

    default void onModelModified(Model model) {
    }

    default void onModelClosed() {
    }

    default void onSubModelAdded(Model model) {
    }

    default void onSubModelUpdated(Model model) {
    }

    default void onRulesetAdded(Ruleset ruleset) {
    }

    default void onRulesetRemoved(Ruleset ruleset) {
    }

    default void onCheckingStarted() {
    }

    default void onCheckingEnded() {
    }

    default void onItoStarted() {
    }

    default void onItoFinished() {
    }

    default void onSettingsChanged() {
    }

    /**
     * Pinned and selected components of the basket arrive as two separate sets.
     */
    default void onBasketSelectionChanged(Set<Component> pinned, Set<Component> selected) {
    }

    default void onComponentChosen(Component component) {
    }

    default void onComponentsHidden(Collection<? extends Component> components) {
    }

    default void onComponentsZoomedTo(Collection<? extends Component> components) {
    }
}
