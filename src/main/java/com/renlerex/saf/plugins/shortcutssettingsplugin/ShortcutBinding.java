/*
 * Pairs a UI action with a key code and a modifier list kept in a fixed order, and converts
 * between that and the stored Shortcut data form, which names the action, key and modifiers as
 * strings. Equality and hashing look only at the key and modifiers, never the action, so two
 * bindings for different actions that use the same keys compare equal. A key code of 0 stands for
 * a binding with no key.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.saf.plugins.shortcutssettingsplugin.data.Shortcut;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class ShortcutBinding
{
    private final UIAction action;
    private final int keyCode;
    private final List<Modifier> modifiers;

    static ShortcutBinding fromAction(UIAction action)
    {
        return new ShortcutBinding(action, action.getKey(), action.getModifiers());
    }

    /**
     * Uses key code 0 and no modifiers, which is the state hasNoKey reports.
     */
    static ShortcutBinding fromActionWithoutKey(UIAction action)
    {
        return new ShortcutBinding(action, 0, List.of());
    }

    /**
     * Returns empty when the action name is not a UIAction constant, or when any other step here
     * throws IllegalArgumentException, so a stored entry that can't be read is skipped rather than
     * failing the caller.
     */
    static Optional<ShortcutBinding> fromShortcut(Shortcut shortcut)
    {
        try
        {
            UIAction action = UIAction.valueOf(shortcut.getAction());
            String key = shortcut.getKey();
            List<Modifier> keyboardModifiers =
                parseModifiers(shortcut.getKeyboardModifiers());
            int keyCode = KeyCodeMapper.getKeyCode(key);

            return Optional.of(new ShortcutBinding(action, keyCode, keyboardModifiers));
        }
        catch (IllegalArgumentException e)
        {
            return Optional.empty();
        }
    }

    ShortcutBinding(UIAction action, int keyCode, Collection<Modifier> modifiers)
    {
        this.action = action;
        this.keyCode = keyCode;
        // Sorting by the enum's declaration order gives one canonical list: modifiers given in any
        // order produce the same list, so equals, hashCode and toString don't depend on input
        // order.
        this.modifiers = modifiers.stream()
            .sorted()
            .toList();
    }

    UIAction getAction()
    {
        return action;
    }

    int getKeyCode()
    {
        return keyCode;
    }

    List<Modifier> getModifiers()
    {
        return modifiers;
    }

    Shortcut toShortcut()
    {
        Shortcut shortcut = new Shortcut();
        shortcut.setAction(action.name());
        shortcut.setKey(KeyCodeMapper.getKeyName(keyCode));
        shortcut.setKeyboardModifiers(modifiers.stream().map(Enum::name).toList());
        return shortcut;
    }

    boolean hasNoKey()
    {
        return keyCode == 0;
    }

    /**
     * A null list yields no modifiers. Each name expands to whatever getModifier returns for it,
     * so a name that yields nothing is dropped. Sorting happens in the constructor, not here.
     */
    private static List<Modifier> parseModifiers(List<String> modifiers)
    {
        if (modifiers == null)
        {
            return List.of();
        }
        return modifiers.stream()
            .flatMap(modifier -> Modifier.getModifier(modifier).stream())
            .toList();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        ShortcutBinding other = (ShortcutBinding) obj;
        // Keys are compared by their mapped names rather than by raw codes, so two codes that map
        // to the same name match.
        boolean keysAreEqual = KeyCodeMapper.getKeyName(keyCode).equals(KeyCodeMapper.getKeyName(other.keyCode));
        boolean modifiersAreEqual = Objects.equals(modifiers, other.modifiers);

        return keysAreEqual && modifiersAreEqual;
    }

    @Override
    public int hashCode()
    {
        int result = keyCode;
        return 31 * result + Objects.hashCode(modifiers);
    }

    @Override
    public String toString()
    {
        // Joins the modifiers, then the key name, with " + ", skipping blank pieces; a modifier
        // shown as X and a key named A give "X + A".
        return Stream.concat(
                getModifiers().stream().map(Modifier::toString),
                Stream.of(KeyCodeMapper.getKeyName(keyCode)))
            .filter(s -> !s.isBlank())
            .collect(Collectors.joining(" + "));
    }
}
