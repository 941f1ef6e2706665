package com.renlerex.icons;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collection of cursor items with hotspots
 */
@ExtensionInterface
public final class Cursors {

    /**
     * Declared before the cursor constants because static fields initialize in textual order;
     * getCursor would otherwise see a null map.
     */
    private static final Map<String, Cursor> cursorCache = new ConcurrentHashMap<>();

    public static final Cursor HAND_FINGER = getCursor("/cursors/hand_finger_32x32.png");
    public static final Cursor HAND_GRAB = getCursor("/cursors/hand_grab_32x32.png");
    public static final Cursor NOT_OK = getCursor("/cursors/hand_non_drop_32x32.png");

    /**
     * Finds or creates a new cursor with given name.
     *
     * @param name The name of the cursor to find or create.
     * @return The found or created cursor.
     */
    public static Cursor getCursor(String name) {
        // One cursor per name. The point (13, 0) is the hotspot for every cursor made here, and
        // the name is also given to the cursor.
        return cursorCache.computeIfAbsent(name, n ->
            Toolkit.getDefaultToolkit().createCustomCursor(
                Icons.getIcon(n).getImage(), new Point(13, 0), n));
    }

    private Cursors() {
        // non-instantiable
    }
}
