/*
 * Holds one keyboard shortcut as Jackson maps it from a JSON object with an action, a key and a
 * list of modifier strings. Equality and hash code use all three fields. Natural ordering compares
 * only the action.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Shortcut bean for shortcuts JSON object mapping.
 */
public class Shortcut implements Comparable<Shortcut>
{

    @JsonProperty("action")
    private String action;
    @JsonProperty("key")
    private String key;
    /**
     * The JSON name is hyphenated, so this annotation is what binds it to the camel-case field.
     */
    @JsonProperty("keyboard-modifiers")
    private List<String> keyboardModifiers;

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public List<String> getKeyboardModifiers()
    {
        return keyboardModifiers;
    }

    public void setKeyboardModifiers(List<String> keyboardModifiers)
    {
        this.keyboardModifiers = keyboardModifiers;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        Shortcut shortcut = (Shortcut) o;
        return Objects.equals(action, shortcut.action) && Objects.equals(
            key, shortcut.key) && Objects.equals(keyboardModifiers, shortcut.keyboardModifiers);
    }

    @Override
    public int hashCode()
    {
        int result = Objects.hashCode(action);
        // Uses the usual 31-multiplier combination. Objects.hashCode gives 0 for a null field,
        // which matches the null-tolerant Objects.equals above.
        result = 31 * result + Objects.hashCode(key);
        result = 31 * result + Objects.hashCode(keyboardModifiers);
        return result;
    }

    @Override
    public int compareTo(Shortcut o)
    {
        // Orders by action text alone, in String's lexicographic order, and ignores key and
        // modifiers. A sorted set of shortcuts therefore keeps only one entry per action.
        return action.compareTo(o.action);
    }

    @Override
    public String toString()
    {
        return "Shortcut{" +
            "action=\"" + action + '\"' +
            ", key=\"" + key + '\"' +
            ", keyboardModifiers=" + keyboardModifiers +
            '}';
    }

}
