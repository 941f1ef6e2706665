package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The ModelHandlingPluginStateEventTypes class enumerates the different types of events that can
 * occur in the ModelHandlingPlugin.
 */
@ExtensionInterface
public class ModelHandlingPluginStateEventTypes
{
    /**
     * Instance denoting that a model is closed. The creation of this event instance does not close
     * the model.
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_CLOSED =
            new ModelHandlingPluginStateEventTypes("MODEL_CLOSED");

    /**
     * Instance denoting that a check should be performed to see if a model can be closed. Using
     * this event in a Set or Add operation in a state allows the setter of the state to confirm
     * whether a model can be closed or not. Used in {@link SAFEnvironment#setPluginState} or {@link
     * SAFEnvironment#addPluginState} methods.
     * <p>
     * This event is not broadcast to model handling plugin listeners.
     */
    public static final ModelHandlingPluginStateEventTypes CAN_MODEL_BE_CLOSED =
            new ModelHandlingPluginStateEventTypes("CAN_MODEL_BE_CLOSED");

    /**
     * Instance denoting that a model is about to be closed. The creation of this event instance
     * does not close the model.
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_ABOUT_TO_CLOSE =
            new ModelHandlingPluginStateEventTypes("MODEL_ABOUT_TO_CLOSE");

    /**
     * Instance denoting that a model has been opened (not created).
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_OPENED =
            new ModelHandlingPluginStateEventTypes("MODEL_OPENED");

    /**
     * Instance denoting that a model has been saved in the Analysis Model format without any
     * changes in the file name.
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_SAVED =
            new ModelHandlingPluginStateEventTypes("MODEL_SAVED");

    /**
     * Instance denoting that the model will be saved in the Analysis Model format without any
     * changes in the file name. The creation of this event instance does not start the save
     * process.
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_TO_BE_SAVED =
            new ModelHandlingPluginStateEventTypes("MODEL_SAVED");

    /**
     * Instance denoting that a new model has been created.
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_CREATED =
            new ModelHandlingPluginStateEventTypes("MODEL_CREATED");

    /**
     * Instance denoting that a model has been saved in the Analysis Model format with a new file
     * name.
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_SAVED_AS =
            new ModelHandlingPluginStateEventTypes("MODEL_SAVED_AS");

    /**
     * Instance denoting that a model has been reverted to a specified backup.
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_REVERTED =
            new ModelHandlingPluginStateEventTypes("MODEL_REVERTED");

    /**
     * Instance denoting that a model has been deleted.
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_DELETED =
            new ModelHandlingPluginStateEventTypes("MODEL_DELETED");

    /**
     * Instance denoting that a model has been modified (new components added, deleted or
     * components/properties modified).
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_MODIFIED =
            new ModelHandlingPluginStateEventTypes("MODEL_MODIFIED");

    /**
     * Instance denoting that a model security settings have been modified
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_SECURITY_SETTINGS_CHANGED =
            new ModelHandlingPluginStateEventTypes("MODEL_SECURITY_SET");

    /**
     * Instance denoting that the user decided to save the model with a new file name.
     */
    public static final ModelHandlingPluginStateEventTypes MODEL_TO_BE_SAVED_AS =
            new ModelHandlingPluginStateEventTypes("MODEL_TO_BE_SAVED");

    /**
     * The label given at construction and the only state; toString returns it. No equals or
     * hashCode is defined, so event types are told apart by reference, and listeners compare
     * against the constants above with ==, not by label.
     */
    private final String name;

    /**
     * Protected so that subclasses can add further event types. Every instance is a distinct event
     * type, whatever label it carries.
     */
    protected ModelHandlingPluginStateEventTypes(final String name)
    {
        this.name = name;
    }

    /**
     * Returns only the label. There is no lookup from this string back to an instance, so it
     * serves for display and logging only.
     */
    @Override
    public String toString()
    {
        return this.name;
    }
}
