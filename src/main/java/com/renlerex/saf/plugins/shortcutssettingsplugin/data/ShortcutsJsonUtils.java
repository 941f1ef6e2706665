package com.renlerex.saf.plugins.shortcutssettingsplugin.data;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.plugins.shortcutssettingsplugin.Modifier;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shortcuts JSON utility methods.
 */
public final class ShortcutsJsonUtils
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private ShortcutsJsonUtils()
    {
        // Utility class.
    }

    /**
     * Parses list of shortcuts from resource JSON file.
     *
     * @param shortcutsJsonFile The shortcuts JSON resource file to parse
     * @return List of shortcuts parsed from the JSON resource. Guaranteed to contain valid shortcuts.
     */
    @SneakyThrows
    public static List<Shortcut> readShortcuts(Resource shortcutsJsonFile)
    {
        ObjectMapper objectMapper = new ObjectMapper();
        // @SneakyThrows lets an IOException from opening or parsing reach the caller without being
        // declared.
        try (InputStream is = shortcutsJsonFile.getInputStream())
        {
            TypeFactory factory = objectMapper.getTypeFactory();
            // A collection type is built explicitly because List<Shortcut>.class cannot express
            // the element type. Without it Jackson would yield maps rather than Shortcut beans.
            var type = factory.constructCollectionType(List.class, Shortcut.class);
            List<Shortcut> shortcuts = objectMapper.readValue(is, type);
            return validate(shortcuts);
        }
    }

    /**
     * Writes shortcuts as JSON to resource file.
     */
    public static void writeShortcuts(Resource shortcutsJsonFile, List<Shortcut> shortcuts)
        throws IOException
    {
        // Only file-backed resources are written. Any other Resource is skipped without an error.
        if (shortcutsJsonFile instanceof ResourceFile)
        {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.writerWithDefaultPrettyPrinter()
                .writeValue(((ResourceFile) shortcutsJsonFile).getFile(), shortcuts);
        }
    }

    /**
     * Filters out shortcuts with non-predefined, invalid or non-editable actions.
     *
     * @param shortcuts The {@link List} of shortcuts to validate
     * @return The {@link List} of valid {@link Shortcut}s
     */
    public static List<Shortcut> validate(List<Shortcut> shortcuts)
    {
        // Keyed by action, this keeps the first accepted shortcut for each action in input order.
        // Only accepted entries go into the map. So if the first entry for an action is rejected,
        // a later valid entry for the same action is still kept.
        Map<String, Shortcut> map = new LinkedHashMap<>();
        for (Shortcut shortcut : shortcuts)
        {
            String action = shortcut.getAction();
            // Null or blank actions are dropped without a log entry.
            if (action == null || action.isBlank())
            {
                continue;
            }
            // Skip duplicate definitions
            if (map.containsKey(action))
            {
                logger.warn("Duplicate action: {}", action);
                continue;
            }
            // Skip non-existing UI actions
            try
            {
                // Skip non-editable actions
                if (!UIAction.valueOf(action).isEditable())
                {
                    logger.debug("Skipping non-editable action: {}", action);
                    continue;
                }
            }
            catch (IllegalArgumentException e)
            {
                logger.warn("Unknown action: {}", action);
                continue;
            }
            // Mutates the input object. Every returned shortcut therefore has a non-null modifier
            // list, possibly empty.
            if (shortcut.getKeyboardModifiers() == null)
            {
                shortcut.setKeyboardModifiers(List.of());
            }
            // Skip shortcuts with invalid modifiers
            if (shortcut.getKeyboardModifiers().stream().anyMatch(s -> Modifier.getModifier(s).isEmpty()))
            {
                logger.warn("Invalid modifier(s): {}", shortcut.getKeyboardModifiers());
                continue;
            }
            map.put(action, shortcut);
        }
        return new ArrayList<>(map.values());
    }
}
