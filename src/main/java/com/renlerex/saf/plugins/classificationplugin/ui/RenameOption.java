/*
 * Answer to the rename prompt: rename all, leave unchanged, or cancel.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

enum RenameOption {
    RENAME_ALL,
    DONT_RENAME,
    CANCEL;
}
