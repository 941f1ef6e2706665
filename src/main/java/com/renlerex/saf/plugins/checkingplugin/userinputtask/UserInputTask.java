package com.renlerex.saf.plugins.checkingplugin.userinputtask;

import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.UserInput;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Base data structure for user input tasks. The entered value is stored to the
 * {@link UserInput} of the current model.
 */
@ExtensionInterface
public abstract class UserInputTask
    extends PluginTask
{

    /**
     * Serialization UID
     */
    private static final long serialVersionUID = 7721699948026396361L;

    /**
     * The property type the value is stored as in the UserInput property set. It is fixed per
     * subclass through the constructor.
     */
    private final Class<? extends Property<?>> propertyClass;
    /**
     * The key in the UserInput property set. It starts empty until it is set by the editor or by
     * set().
     */
    private String propertyName = "";

    /**
     * Construct a user input task storing its value as the given property class
     */
    public UserInputTask(Class<? extends Property<?>> propertyClass)
    {
        this.propertyClass = propertyClass;
    }

    /**
     * Sets the value of the property to the {@link UserInput} of the model. <strong> Calling this
     * method will also mark the current model modified</strong>
     * 
     * @param value
     *            value to be set
     */
    protected void setPropertyValue(Object value)
    {
        // getUserInput creates the UserInput on first use. The "UserInput" property set is also
        // created here on the first write.
        UserInput userInput = getUserInput();
        PropertySet userInputPS = (PropertySet)userInput.getExtensionProperty("UserInput");
        if (userInputPS == null) {
            userInputPS = new PropertySet(userInput);
            userInput.addExtensionProperty("UserInput", userInputPS);
        }
        userInputPS.setValue(
            getPropertyName(), propertyClass, value,
            true);
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel()
            .find(SModel.class);
        if (model != null) {
            model.setModified();
        }
        // The plugin is flagged modified even when no SModel is found.
        ProductModelHandlingPlugin.getInstance().setModelModified(true);
    }

    /**
     * Gets the value of the property from the {@link UserInput} of the current model
     * 
     * @return value of the property or null , if no value been set
     */
    public Object getPropertyValue()
    {
        PropertySet userInputPS = null;
        UserInput userInput = getUserInput();
        if (userInput != null) {
            userInputPS = (PropertySet)userInput.getExtensionProperty("UserInput");
            // Returns null when the property set doesn't exist yet or has no entry for this name.
            if (userInputPS == null || userInputPS.getProperty(propertyName) == null) {
                return null;
            }
            return userInputPS.getProperty(propertyName).getValue();
        }
        return null;
    }

    /**
     * Finds or if it doesn't exist creates {@link UserInput} to the current model.
     * 
     * @return {@link UserInput} of the current model
     */
    private UserInput getUserInput()
    {
        // A read through getPropertyValue can also reach this path. On a model without a UserInput
        // it adds one and marks the model modified. It returns null only when there is no current
        // model.
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        UserInput userInput = null;
        if (model != null) {
            userInput = model.find(UserInput.class);
        }
        if (userInput == null && model != null) {
            userInput = new UserInput();
            model.add(userInput);
            ProductModelHandlingPlugin.getInstance().setModelModified(true);
        }
        return userInput;
    }

    @Override
    protected void set(PluginTask other)
    {
        super.set(other);
        // The cast requires other to be a UserInputTask. The property class is not copied, since
        // it is final and comes from the constructor.
        setPropertyName(((UserInputTask)other).getPropertyName());
    }

    /**
     * Returns the name of the property. Used as a key to the UserInput property set
     * 
     * @return name of the property
     */
    public final String getPropertyName()
    {
        return propertyName;
    }

    /**
     * Sets the name of the property Used as a key to the UserInput property set
     * 
     * @param propertyName
     *            name of the property
     */
    public final void setPropertyName(String propertyName)
    {
        this.propertyName = propertyName;
    }

    /**
     * Subclasses build on this hash of property class and name.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result +
            ((propertyClass == null) ? 0 : propertyClass.hashCode());
        result = prime * result +
            ((propertyName == null) ? 0 : propertyName.hashCode());
        return result;
    }

    @Override
    public boolean equals(
        Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means tasks of different subclasses are never equal, even with
        // the same name.
        if (getClass() != obj.getClass()) {
            return false;
        }
        UserInputTask other = (UserInputTask)obj;
        if (propertyClass == null) {
            if (other.propertyClass != null) {
                return false;
            }
        } else if (!propertyClass.equals(other.propertyClass)) {
            return false;
        }
        if (propertyName == null) {
            if (other.propertyName != null) {
                return false;
            }
        } else if (!propertyName.equals(other.propertyName)) {
            return false;
        }
        return true;
    }

}// UserInputTask
