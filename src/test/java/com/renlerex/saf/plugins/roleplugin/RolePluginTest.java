/*
 * Tests opening a role from its XML file and the table that lists a role's resources.
 * Role.openRole reads the description, root, pinned rule sets and layout from the file. Opened
 * with true, the role also becomes current in the RolePlugin singleton, and its resource is
 * recorded as the latest one. Each XML file is written by hand in the temporary folder, with
 * absolute paths for the root and rule sets and a relative path for the layout.
 */
package com.renlerex.saf.plugins.roleplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.ui.ResourceTablePanel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RolePluginTest {

    @Test
    void anOpenedRoleBecomesCurrentWithItsRulesetsAndIsRemembered(@TempDir File dir) throws Exception {
        File ruleset = new File(dir, "walls.cset");
        // The rule set file exists but is empty; only its path is read back.
        Files.writeString(ruleset.toPath(), "");
        File roleFile = new File(dir, "Architect.xml");
        Files.writeString(roleFile.toPath(), "<role><description>Checks walls</description><root>"
            + dir.getAbsolutePath() + "</root><rulesets><file Pin=\"true\">" + ruleset.getAbsolutePath()
            + "</file></rulesets><classifications/><itos/></role>");
        ResourceFile resource = new ResourceFile(roleFile, ResourceType.Role.name());

        // Opened with true; the plugin must then hold the role as current and its resource as the
        // latest.
        Role role = Role.openRole(resource, true);

        RolePlugin plugin = RolePlugin.getInstance();
        assertSame(role, plugin.getCurrentRole());
        assertEquals("Checks walls", role.getDesription());
        assertEquals(1, role.getRulesets(true).size());
        // Pin="true" in the XML comes back as a fixed rule set.
        assertTrue(role.getRulesets(true).get(0).isFixed());
        assertEquals(ruleset.getAbsoluteFile(),
            ((ResourceFile) role.getRulesets(true).get(0).getResource()).getFile().getAbsoluteFile());
        assertEquals(resource, plugin.getLatestRoleResource().orElseThrow());

        // Rewritten without a root element, the same resource no longer opens, and openRole
        // returns null.
        Files.writeString(roleFile.toPath(), "<role><description>no root</description></role>");
        assertNull(Role.openRole(resource, false));
    }

    @Test
    void theLayoutIsFoundWhereTheRoleFileStoresIt(@TempDir File dir) throws Exception {
        // As toXML writes it: the layout path relative to the user data directory, the root elsewhere.
        File roleFile = new File(dir, "Planner.xml");
        Files.writeString(roleFile.toPath(), "<role><description/><root>" + dir.getAbsolutePath()
            + "</root><layout><file Pin=\"false\">layouts/office.layout</file></layout></role>");

        Role role = Role.openRole(new ResourceFile(roleFile, ResourceType.Role.name()), false);

        // The relative layout path resolves against the user data directory, not against the
        // role's root or the folder of the role file.
        assertEquals(new File(Application.getUserDataDirectory(), "layouts/office.layout").getAbsoluteFile(),
            ((ResourceFile) role.getLayoutFile().getResource()).getFile().getAbsoluteFile());
    }

    @Test
    void theRecommendedRulesetIsSelectedInTheTable() {
        StatefulResource walls = new StatefulResource(new ResourceFile(new File("walls.cset"), ResourceType.Ruleset.name()), false);
        StatefulResource doors = new StatefulResource(new ResourceFile(new File("doors.cset"), ResourceType.Ruleset.name()), false);
        ResourceTablePanel table = new ResourceTablePanel(List.of(walls, doors), ResourceTablePanel.ResourceType.RULESETS,
            null, ResourceTablePanel.DialogType.ROLE_SELECTION_DIALOG);

        // Selecting by resource must pick only the matching row, so getSelectedFiles(true) returns
        // doors without walls.
        table.setFilesSelected(doors.getResource());

        assertEquals(List.of(doors), table.getSelectedFiles(true));
    }
}
