/*
 * Chooser panel for a column that shows the component itself rather than a property. It has no
 * property reference and prefills its name field with the localized component label. It reports
 * itself as current only if it was constructed with selected set to true.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.AbstractPropertyChooserPanel;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class ComponentPanel extends AbstractPropertyChooserPanel {
    private static final long serialVersionUID = 1L;

    private final boolean selected;

    public ComponentPanel(final boolean selected) {
        this.selected = selected;
        addNameField(true);
        setNameFieldText(ClassificationPlugin.getInstance().getString("ComponentPanel.Component"));
    }
        
    @Override
    public boolean isCurrent() {
        return selected;
    } 
    
    @Override
    public PropertyReference getPropertyReference() {
        return null;
    }
}
