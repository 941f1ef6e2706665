/*
 * JSON bean of the application state; every field but busy is an object reference and stays null
 * until its setter runs.
 */
package com.renlerex.smc.api.rest.model;

import java.time.OffsetDateTime;

/**
 * The state of the application: the project file, when it was last saved, its save status, and
 * whether the application is working.
 */
public class Status {

    private String filename;

    private OffsetDateTime timestamp;

    private String status;

    /**
     * A primitive boolean, so it defaults to false and is never null, unlike the other fields.
     */
    private boolean busy;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public OffsetDateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(OffsetDateTime timestamp) {
        this.timestamp = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
