package com.renlerex.saf.core.themes;

import com.formdev.flatlaf.FlatLaf;
import com.renlerex.saf.core.Application;
import com.renlerex.util.ui.NoOptionPane;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.annotation.Nullable;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that install the chosen theme and apply optional property overrides.
 */
public class ThemeUtils
{
    private static final Logger logger = LoggerFactory.getLogger(ThemeUtils.class);

    /**
     * Stays null until setLookAndFeel is called; readers fall back to the default then.
     */
    private static LookAndFeel currentLookAndFeel;

    /**
     * Read once when the class loads, so setting the system property later has no effect.
     */
    private static final String themePropertyFilePath = System.getProperty("theme-property-file-path");

    private ThemeUtils()
    {
    }

    /**
     * Initializes the application with the specified look and feel.
     */
    public static void setLookAndFeelTheme()
        throws UnsupportedLookAndFeelException
    {
        // Registered before setup so FlatLaf can pick up this package's custom defaults when the
        // theme is installed.
        FlatLaf.registerCustomDefaultsSource("com.renlerex.saf.core.themes");
        LookAndFeel lookAndFeel = getLookAndFeelOrDefault();
        logger.debug("Start setting up the {} look and feel theme...", lookAndFeel.name());
        switch (lookAndFeel)
        {
            case DARK:
                RenlerexDarkLaf.setup();
                break;
            case LIGHT:
            // Anything not DARK falls back to the light theme.
            default:
                RenlerexLightLaf.setup();
                break;
        }
        // The result of setup is not used; the marker key below decides success.
        if (isThemeLoaded())
        {
            logger.debug("Look and feel theme {} is set successfully.", lookAndFeel.name());
        }
        else
        {
            logger.warn("Failed to set the look and feel theme: {}", lookAndFeel.name());
        }
        // The override file is applied after the theme is installed, so its values replace the
        // theme defaults.
        if (themePropertyFilePath != null)
        {
            logger.info("Use VM-option to override the look and feel theme properties.");
            try
            {
                logger.info("Override the look and feel theme properties with the file: \"{}\"", themePropertyFilePath);
                applyPropertiesFile(themePropertyFilePath);
            }
            catch (Exception e)
            {
                logger.error("Failed to set the look and feel from properties file: \"{}\"", themePropertyFilePath, e);
            }
        }
    }

    /***
     * Returns the look and feel if exists, otherwise defaults to {@link LookAndFeel#LIGHT}.
     * @return the look and feel or default
     */
    private static LookAndFeel getLookAndFeelOrDefault()
    {
        LookAndFeel lookAndFeel = getLookAndFeel();
        return lookAndFeel != null ? lookAndFeel : LookAndFeel.getDefault();
    }

    /**
     * The marker key is expected from the registered custom defaults; without it they were not
     * applied.
     */
    private static boolean isThemeLoaded()
    {
        return UIManager.get("renlerexLafIsLoaded") != null;
    }

    /**
     * Checks if the look & feel lib or theme is used, possibly showing error message if not.
     */
    public static void checkIfLookAndFeelThemeIsInUse()
    {
        if (!isThemeLoaded())
        {
            showErrorDialog("Failed to setup the look and feel theme from:\n" + "\"com.renlerex.saf.core.themes\"");
        }
    }

    /**
     * Reads the property file and puts its values into the UIManager. Shows an error message if the file does not
     * exist.
     *
     * @param propertiesFilePath
     *            the properties file path
     */
    private static void applyPropertiesFile(String propertiesFilePath)
    {
        File fileToLoad = new File(propertiesFilePath);
        if (!fileToLoad.exists())
        {
            showErrorDialog("Look & feel properties file was not found from:\n" + "\"" + propertiesFilePath + "\"");
            return;
        }
        Properties properties = readProperties(propertiesFilePath);
        if (properties != null)
        {
            applyProperties(properties);
        }
    }

    /**
     * Reads look and feel properties from a file.
     *
     * @param propertiesFilePath
     *            the path of the properties file
     * @return the read properties or null if the file could not be opened
     */
    @Nullable
    private static Properties readProperties(String propertiesFilePath)
    {
        Properties properties = null;
        try (InputStream inputStream = new FileInputStream(propertiesFilePath))
        {
            properties = new Properties();
            properties.load(inputStream);
        }
        catch (IOException e)
        {
            showErrorDialog("Failed to read the look & feel properties file from:\n" + "\"" + propertiesFilePath
                + "\"");
        }
        return properties;
    }

    /**
     * Applies the look and feel properties.
     *
     * @param properties
     *            the properties to apply
     */
    private static void applyProperties(Properties properties)
    {
        properties.forEach((key, value) ->
        {
            // Values that are not strings are skipped.
            if (value instanceof String stringValue)
            {
                String formattedValue = stringValue.trim();
                try
                {
                    // Handle placeholders (like @selectionBackground), which need to be dereferenced
                    while (formattedValue.startsWith("@"))
                    {
                        formattedValue = properties.getProperty(formattedValue);
                    }
                }
                catch (Exception e)
                {
                    logger.warn("Exception when parsing the look and feel properties.", e);
                }
                try
                {
                    // FlatLaf converts the text into a typed value (colour, number and so on)
                    // using the key to choose the type.
                    UIManager.put(key, FlatLaf.parseDefaultsValue(key.toString(), formattedValue, null));
                }
                catch (Exception e)
                {
                    logger.warn("Failed to parse the value '{}' for the key '{}'. Verify that the format is valid.",
                        formattedValue, key, e);
                }
            }
        });
    }

    /**
     * Shows an error dialog with a message.
     *
     * @param message
     *            the message to show
     */
    private static void showErrorDialog(String message)
    {
        // Logged as well, so the message survives even if the dialog is not seen.
        logger.warn(message);
        NoOptionPane.showMessageDialog(
            Application.getApplication().getFrame(),
            message,
            Application.getResources().getString("ErrorInReadingTheLookAndFeelFile.TITLE"),
            JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Set the look and feel of the application.
     *
     * @param lookAndFeel
     *            the LookAndFeel to be applied in the application
     */
    public static void setLookAndFeel(LookAndFeel lookAndFeel)
    {
        currentLookAndFeel = lookAndFeel;
        UIManager.put("DARK_THEME_IN_USE", lookAndFeel == LookAndFeel.DARK);
    }

    /**
     * Get the current look and feel of the application.
     */
    public static LookAndFeel getLookAndFeel()
    {
        return currentLookAndFeel;
    }
}
