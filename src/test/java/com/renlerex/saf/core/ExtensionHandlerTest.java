/*
 * Checks that ExtensionHandler installs a zip extension into a products folder, remembers it
 * across a new handler on the same folder, and refuses to install it twice. It also checks that
 * plugins are read from a plugin config given as a stream, with no jar folder.
 */
package com.renlerex.saf.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsSettingsPlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Installs an extension from a file as the File view's "Install from file" does.
 */
class ExtensionHandlerTest {

    @Test
    void installsZipOnceAndRemembersIt(@TempDir File dir) throws Exception {
        File products = new File(dir, "Products");
        // The space in the archive name becomes an underscore in the installed folder, so "My
        // Rules.zip" installs to offline-My_Rules, as the check below expects.
        File zip = new File(dir, "My Rules.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("Rules/readme.txt"));
            out.write("rules".getBytes(StandardCharsets.UTF_8));
        }

        ExtensionHandler handler = new ExtensionHandler(products, null);
        assertFalse(handler.isOfflineExtensionInstalled(zip));
        // The archive holds no plugins, so the install returns an empty array, not null.
        assertArrayEquals(new PlugInInterface[0], handler.installFromFile(zip));
        assertTrue(handler.isOfflineExtensionInstalled(zip));
        assertTrue(Files.exists(products.toPath().resolve("offline-My_Rules/Rules/readme.txt")));

        // The installed products are kept encrypted in the products folder and read back on the
        // next start; an installed extension is not installed again.
        ExtensionHandler restarted = new ExtensionHandler(products, null);
        // A new handler on the same folder reads back what the first one recorded.
        assertTrue(restarted.isOfflineExtensionInstalled(zip));
        // A second install of the same archive returns null.
        assertNull(restarted.installFromFile(zip));
        // Reading the file as ISO-8859-1 decodes any bytes. The extension's name must not appear
        // in plain text.
        assertFalse(Files.readString(products.toPath().resolve(".products"), StandardCharsets.ISO_8859_1)
            .contains("My Rules"));
        // A file that does not exist also gives null.
        assertNull(restarted.installFromFile(new File(dir, "notes.txt")));
    }

    @Test
    void loadsPluginsOfAConfigWithoutJarFolder(@TempDir File dir) throws Exception {
        // A config named in the saf.plugins property is read from its URL, with no jar folder.
        String config = "<plugin name=\"Shortcuts\" version=\"1\"><runtime><library><plugin name=\""
            + ShortcutsSettingsPlugin.class.getName() + "\"/></library></runtime></plugin>";
        // The list is passed in and filled by getPlugins.
        ArrayList<PlugInInterface> plugins = new ArrayList<>();
        new ExtensionHandler(new File(dir, "Products"), null).getPlugins(null,
            new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)), plugins);
        // The one library entry names ShortcutsSettingsPlugin, so one plugin is expected.
        assertEquals(1, plugins.size());
    }
}
