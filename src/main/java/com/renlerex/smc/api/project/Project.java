/*
 * Reports the open project's file, save status and last save time, and returns scores for an
 * industry over a span of instants; the industry is state that setIndustry writes and getIndustry
 * reads.
 */
package com.renlerex.smc.api.project;

import com.renlerex.smc.api.checking.Score;

import java.io.File;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.List;
import java.util.Optional;

/**
 * The project open in the application.
 */
public interface Project {

    /**
     * Whether the project is saved in its file.
     */
    enum SaveStatus {
        SAVED,
        UNSAVED,
        NO_FILE
    }

    /**
     * The industry that the scores of the project are compared in.
     */
    enum Industry {
        /**
         * UNDEFINED is the only constant, so it is the one industry callers can pass.
         */
        UNDEFINED
    }

    Optional<File> getFile();

    SaveStatus getFileStatus();

    Optional<OffsetDateTime> getLastSaveTime();

    List<Score> getScores(Industry industry, Instant from, Instant to);

    Industry getIndustry();

    void setIndustry(Industry industry);
}
