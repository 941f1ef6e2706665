/*
 * Holds one process-wide Extensions value in an eagerly created singleton. The value stays null
 * until setExtensions is called, and it is read and written without synchronization.
 */
package com.renlerex.bcf.live.datasync;

import com.renlerex.bcf.live.datamodel.data.Extensions;

/**
 * Keeps project extensions info.
 */
public final class ProjectExtensions {
    private static final ProjectExtensions instance = new ProjectExtensions();
    private Extensions extensions = null;

    public static ProjectExtensions getInstance() {
        return instance;
    }

    private ProjectExtensions() {
    }

    public Extensions getExtensions() {
        return extensions;
    }

    public void setExtensions(Extensions extensions) {
        this.extensions = extensions;
    }
}
