package com.renlerex.util.ui;

import java.awt.Component;
import java.awt.Frame;

import javax.annotation.Nullable;
import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * NoOptionPane is wrapper class around JOptionPane that can be used to disable popup dialogs.
 */
public final class NoOptionPane
{
    private static final Logger logger = LoggerFactory.getLogger(NoOptionPane.class);
    /**
     * Global to the whole JVM and not synchronized. When false, every show method logs a warning
     * and returns a default instead of opening a modal dialog.
     */
    private static boolean showDialogs = true;

    /**
     * Same values as the JOptionPane message types, because they are passed straight through to
     * JOptionPane.
     */
    public static final int ERROR_MESSAGE = 0;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int WARNING_MESSAGE = 2;
    public static final int QUESTION_MESSAGE = 3;
    public static final int PLAIN_MESSAGE = -1;

    private NoOptionPane()
    {
        // Not meant to be instantiated
    }

    /**
     * Affects all later calls from every thread. Setting it to false suits headless runs, where a
     * modal dialog would block or fail.
     */
    public static void setShowDialogs(boolean enabled)
    {
        showDialogs = enabled;
    }

    /**
     * Returns whether dialogs should be shown or not
     * @see NoOptionPane#setShowDialogs(boolean)
     */
    public static boolean isShowDialogs()
    {
        return showDialogs;
    }

    /**
     * Brings up a dialog with the title <code>title</code>, the options given by
     * <code>optionType</code> and the icon given by <code>messageType</code>.
     * Returns JOptionPane.YES_OPTION when popups are disabled.
     *
     * <strong>Note:</strong>
     * The resulting dialog is application modal.
     *
     * <strong>Note:</strong>
     * See the corresponding method on {@link JOptionPane} for the exact behavior.
     *
     */
    public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType)
    {
        if (!showDialogs)
        {
            logger.warn("Attempt to show confirm dialog while popups are disabled.\nTitle: '{}'\nMessage: '{}'\nProviding default value: YES", title, message);
            // With dialogs disabled the answer is YES, so the caller goes ahead as if the user had
            // agreed.
            return JOptionPane.YES_OPTION;
        }
        return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType, messageType);
    }

    /**
     * Displays an information-message dialog with the <code>message</code>.
     *
     * <strong>Note:</strong>
     * See the corresponding method on {@link JOptionPane} for the exact behavior.
     *
     */
    public static void showMessageDialog(Component parentComponent, String message)
    {
        if (!showDialogs)
        {
            logger.warn("Attempt to show message dialog while popups are disabled.\nMessage: '{}'", message);
            return;
        }
        JOptionPane.showMessageDialog(parentComponent, message);
    }

    /**
     * Brings up a dialog with the given options. Returns {@link JOptionPane#CLOSED_OPTION}
     * when popups are disabled.
     *
     * <strong>Note:</strong>
     * See the corresponding method on {@link JOptionPane} for the exact behavior.
     *
     */
    public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue)
    {
        if (!showDialogs)
        {
            logger.warn("Attempt to show option dialog while popups are disabled.\nTitle: '{}'\nMessage: '{}'\nProviding default value: CLOSED_OPTION", title, message);
            // CLOSED_OPTION reads as the user dismissing the dialog without picking any of the
            // options.
            return JOptionPane.CLOSED_OPTION;
        }
        return JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
    }

    /**
     * Displays a JOptionPane message dialog with the icon given by <code>messageType</code>,
     * and taking an Object as a message.
     *
     * <strong>Note:</strong>
     * See the corresponding method on {@link JOptionPane} for the exact behavior.
     *
     */
    public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType)
    {
        if (!showDialogs)
        {
            logger.warn("Attempt to show message dialog while popups are disabled.\nTitle: '{}'\nMessage: '{}'", title, message);
            return;
        }
        JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
    }

    /**
     * Shows an input dialog where users can input a new value.
     * Returns initialSelectionValue when popups are disabled.
     *
     * <strong>Note:</strong>
     * See the corresponding method on {@link JOptionPane} for the exact behavior.
     *
     */
    public static @Nullable Object showInputDialog(Component parentComponent, Object message, String title, int messageType, Icon icon, Object[] selectionValues, Object initialSelectionValue)
    {
        if (!showDialogs)
        {
            logger.warn("Attempt to show input dialog while popups are disabled.\nMessage: '{}'\nProviding default value: '{}'", message, initialSelectionValue);
            // Returned as given, so this may be null, in line with the @Nullable return.
            return initialSelectionValue;
        }
        return JOptionPane.showInputDialog(parentComponent, message, title, messageType, icon, selectionValues, initialSelectionValue);
    }

    /**
     * Brings up a dialog with a yes/no option. Returns JOptionPane.YES_OPTION when popups are disabled.
     *
     * <strong>Note:</strong>
     * See the corresponding method on {@link JOptionPane} for the exact behavior.
     *
     */
    public static int showConfirmDialog(java.awt.Component parentComponent, Object message)
    {
        if (!showDialogs)
        {
            // Same default as the other confirm overloads, so every confirm behaves alike when
            // dialogs are disabled.
            logger.warn("Attempt to show confirm dialog while popups are disabled.\nMessage: '{}'\nProviding default value: YES", message);
            return JOptionPane.YES_OPTION;
        }
        return JOptionPane.showConfirmDialog(parentComponent, message);
    }

    /**
     * Brings up a dialog where the number of choices is determined
     * by the <code>optionType</code> parameter.
     * Returns JOptionPane.YES_OPTION when popups are disabled.
     *
     * <strong>Note:</strong>
     * See the corresponding method on {@link JOptionPane} for the exact behavior.
     *
     */
    public static int showConfirmDialog(Component parentComponent, Object message, String title, int optionType)
    {
        if (!showDialogs)
        {
            logger.warn("Attempt to show confirm dialog while popups are disabled.\nTitle: '{}'\nMessage: '{}'\nProviding default value: YES", title, message);
            return JOptionPane.YES_OPTION;
        }
        return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType);
    }

    /**
     * Shows a question-message dialog requesting input from the user,
     * and returns initialSelectionValue when popups are disabled.
     *
     * <strong>Note:</strong>
     * This method returns an empty string, if popups are disabled, and the initialSelectionValue is null.
     *
     * <strong>Note:</strong>
     * See the corresponding method on {@link JOptionPane} for the exact behavior.
     *
     */
    public static String showInputDialog(Frame parentComponent, String message, String initialSelectionValue)
    {
        if (!showDialogs)
        {
            // Null is replaced by an empty string, so callers always get a non-null value here. A
            // real dialog cancelled by the user returns null instead.
            String defaultValue = initialSelectionValue != null ? initialSelectionValue : "";
            logger.warn("Attempt to show input dialog while popups are disabled.\nMessage: '{}'\nProviding default value: {}", message, defaultValue);
            return defaultValue;
        }
        return JOptionPane.showInputDialog(parentComponent, message, initialSelectionValue);
    }

}
