/*
 * Kinds of resource counted, by name, in the rename summary.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

enum RenameResourceType {
    Classification,
    InformationTakeoff,
    Rule;
}
