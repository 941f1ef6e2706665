package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A model factory for the ITO plugin.
 *
 */
@ExtensionInterface
public class ItoModelFactory extends ModelFactoryPlugin<ItoSettings> {

	@Override
	public ItoSettings createModel() {
		// Each created model starts as new, empty settings.
		return new ItoSettings();
	}

	@Override
	public void setCalculators(IComponent component) {
		// No component calculator defined.
	}

	@Override
	public void closeModel(ItoSettings settings) {
		// Marks the settings deleted before the base class closes them, so a model holding them as
		// active drops that reference when it is written.
		settings.delete();
		super.closeModel(settings);
	}

    @Override
    public void update(PluginStateChangedEvent event) {
    	// No need to handle events for now.
    }

    @Override
    public void exit() {
    	// No resources to free.
    }
}
