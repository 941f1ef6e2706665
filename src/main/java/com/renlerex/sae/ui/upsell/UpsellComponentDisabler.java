package com.renlerex.sae.ui.upsell;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

/**
 * Two traversals: one disables only known interactive widgets, and the other disables every
 * component.
 */
@ExtensionInterface
public final class UpsellComponentDisabler
{
    private UpsellComponentDisabler()
    {
    }

    /**
     * Disables all interactive components found recursively within the given container (AWT or Swing).
     * <p>
     * This method traverses the component hierarchy starting from {@code container} and disables:
     * <ul>
     * <li>Buttons (including their Actions when present) - sets {@code Action.setEnabled(false)} and
     * {@code component.setEnabled(false)}</li>
     * <li>Combo boxes, tables, trees, lists, sliders, scroll bars - only {@code component.setEnabled(false)}</li>
     * <li>Text components - sets {@code JTextComponent.setEditable(false)}</li>
     * </ul>
     * <p>
     * This method does not enable previously disabled components.
     *
     * @param container the root container to process
     * @param classesToExclude classes whose instances will be excluded from disabling
     */
    public static void disableInteractiveComponentsRecursively(final Container container,
                                                               final Class<?>... classesToExclude)
    {
        // An empty exclusion list gives an empty set, so nothing is excluded.
        disableInteractiveChildren(container, new HashSet<>(Arrays.asList(classesToExclude)));
    }

    private static void disableInteractiveChildren(final Container container, final Set<Class<?>> excludedClasses)
    {
        final Component[] components = container.getComponents();
        for (final Component component : components)
        {
            // An excluded component is skipped together with its whole subtree, because there is
            // no recursion into it.
            if (isExcluded(component, excludedClasses))
            {
                continue;
            }

            // A button bound to an Action follows the Action's enabled property, so the Action is
            // disabled too; otherwise re-enabling the Action would re-enable the button. Buttons
            // are not descended into.
            if (component instanceof AbstractButton button)
            {
                final Action action = button.getAction();
                if (action != null)
                {
                    action.setEnabled(false);
                }
                component.setEnabled(false);
                setDisabledTooltip(component);
            }
            else if (component instanceof JComboBox ||
                    component instanceof JTable ||
                    component instanceof JTree ||
                    component instanceof JList ||
                    component instanceof JSlider ||
                    component instanceof JScrollBar)
            {
                // Matched widgets are not descended into, so their child components stay as they
                // are.
                component.setEnabled(false);
                setDisabledTooltip(component);
            }
            else if (component instanceof JTextComponent textComponent)
            {
                // Text components stay enabled, so text can still be selected, but editing is
                // turned off.
                textComponent.setEditable(false);
                setDisabledTooltip(component);
            }
            else if (component instanceof Container child)
            {
                // Only containers that matched none of the widget types above are searched
                // further.
                disableInteractiveChildren(child, excludedClasses);
            }
        }
    }

    /**
     * Disables all components found recursively within the given container (AWT or Swing), except for components
     * whose class (or one of its superclasses/interfaces) is listed in {@code classesToExclude}. For text
     * components, editing is also disabled.
     *
     * @param container the root container to process
     * @param classesToExclude classes whose instances will be excluded from disabling. Can be empty to
     * exclude nothing
     */
    public static void disableAllComponentsRecursively(final Container container, final Class<?>... classesToExclude)
    {
        disableAllChildren(container, new HashSet<>(Arrays.asList(classesToExclude)));
    }

    private static void disableAllChildren(final Container container, final Set<Class<?>> excludedClasses)
    {
        final Component[] components = container.getComponents();
        for (final Component component : components)
        {
            if (isExcluded(component, excludedClasses))
            {
                continue;
            }

            if (component instanceof AbstractButton button)
            {
                final Action action = button.getAction();
                if (action != null)
                {
                    action.setEnabled(false);
                }
            }
            // Unlike the interactive variant, every non-excluded component is disabled and gets
            // the tooltip, including panels and labels.
            component.setEnabled(false);
            setDisabledTooltip(component);

            if (component instanceof JTextComponent textComponent)
            {
                textComponent.setEditable(false);
            }

            // Every Swing component is a Container, so this recursion also enters buttons, tables
            // and text components.
            if (component instanceof Container child)
            {
                disableAllChildren(child, excludedClasses);
            }
        }
    }

    private static void setDisabledTooltip(final Component component)
    {
        // Plain AWT components have no tooltip; for JComponents any existing tooltip is replaced.
        if (component instanceof JComponent jComponent)
        {
            jComponent.setToolTipText(SaeRes.getString("Upsell.DisabledFeatureTooltip"));
        }
    }

    private static boolean isExcluded(final Component component, final Set<Class<?>> excludedClasses)
    {
        for (final Class<?> clazz : excludedClasses)
        {
            // isInstance matches subclasses and interface implementers, not only the exact class.
            if (clazz.isInstance(component))
            {
                return true;
            }
        }
        return false;
    }
}
