/*
 * Checks that TrialUtils grants one trial per version in a folder: the same user may check again,
 * another user on that version gets USED, a new version starts afresh, and an edited marker file
 * gives TAMPERED.
 */
package com.renlerex.sae.smp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrialUtilsTest {

    @Test
    void oneTrialPerVersionAndComputer(@TempDir File folder) throws Exception {
        assertEquals(TrialUtils.TrialStatus.VALID, new TrialUtils(folder, "26.4", "anna").checkTrialStatus());
        // A second check by the same user on the same version is still VALID.
        assertEquals(TrialUtils.TrialStatus.VALID, new TrialUtils(folder, "26.4", "anna").checkTrialStatus());
        // anna's trial on 26.4 is recorded, so bert gets USED on that version.
        assertEquals(TrialUtils.TrialStatus.USED, new TrialUtils(folder, "26.4", "bert").checkTrialStatus());
        assertEquals(TrialUtils.TrialStatus.VALID, new TrialUtils(folder, "27.1", "bert").checkTrialStatus());

        File marker = new File(folder, "trial-26.4");
        List<String> lines = Files.readAllLines(marker.toPath());
        // Replaces the marker's first line with another user name and keeps its second line, which
        // TrialUtils reports as TAMPERED rather than granting bert the trial.
        Files.write(marker.toPath(), List.of("bert", lines.get(1)));
        assertEquals(TrialUtils.TrialStatus.TAMPERED, new TrialUtils(folder, "26.4", "bert").checkTrialStatus());
    }
}
