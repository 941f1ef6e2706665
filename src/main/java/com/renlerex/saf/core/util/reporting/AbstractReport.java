package com.renlerex.saf.core.util.reporting;

import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

/**
 * Abstract base class for report entities. Applications should inherit this base class to create
 * saving function for all different data types.
 */
@ExtensionInterface
public abstract class AbstractReport
{
    /**
     * The possible image qualities that can be saved.
     */
    public enum ImageQuality
    {
        /**
         * Images will have highest quality.
         */
        HIGH( "AbstractReport.ImageQuality.High" ),

        /**
         * Images will have medium quality.
         */
        MEDIUM( "AbstractReport.ImageQuality.Medium" ),

        /**
         * Images will have low quality.
         */
        LOW( "AbstractReport.ImageQuality.Low" );

        /**
         * Resource key of the localized display name, not the persisted form.
         */
        private final String key;

        ImageQuality( String key )
        {
            this.key = key;
        }

        /**
         * Returns localized text for display. Persist name() instead, because getQuality matches
         * on the constant name.
         */
        @Override
        public String toString()
        {
            return Application.getResources().getString( key );
        }

        /**
         * Method to get the saved image quality.
         *
         * @param type The string representation of the preference.
         * @return The ImageQuality defined by the given string, or HIGH if none matches.
         */
        public static ImageQuality getQuality( String type )
        {
            // Case-insensitive match on the constant name, e.g. "medium" gives MEDIUM; null or
            // unknown strings fall back to HIGH.
            for( ImageQuality imageQuality : ImageQuality.values() )
            {
                if( imageQuality.name().equalsIgnoreCase( type ) )
                {
                    return imageQuality;
                }
            }
            return HIGH;
        }
    }

    /**
     * New reports default to HIGH quality and an empty title.
     */
    private ImageQuality imageQuality = ImageQuality.HIGH;
    private String reportTitle = "";

    /**
     * Implementations write the report to the file and return whether that succeeded.
     */
    public abstract boolean save( Component parent, File file );

    /**
     * Writes the report to the file.
     */
    public abstract void save( File file ) throws IOException;

    /**
     * Set the image quality used in the report.
     * @param imageQuality The image quality.
     */
    public void setImageQuality( ImageQuality imageQuality )
    {
        this.imageQuality = imageQuality;
    }

    /**
     * Get the image quality used in the report.
     * @return The image quality.
     */
    public ImageQuality getImageQuality()
    {
        return this.imageQuality;
    }

    /**
     * Get the title of the report.
     * @return Report title.
     */
    public String getReportTitle()
    {
        return reportTitle;
    }

    /**
     * Sets the title for the report.
     * @param reportTitle title of the report.
     */
    public void setReportTitle( String reportTitle )
    {
        this.reportTitle = reportTitle;
    }

    /**
     * Shows the message as HTML in a fixed 400 x 100 pixel panel inside an error dialog owned by
     * the application frame.
     */
    private static void showHtmlMessage( String title, String message )
    {
        HtmlEditorPanel html = new HtmlEditorPanel( false );
        html.setText( message );
        html.setPreferredSize( new Dimension( 400, 100 ) );
        NoOptionPane.showMessageDialog( Application.getApplication().getFrame(), html, title,
            JOptionPane.ERROR_MESSAGE );
    }

    /**
     * Uses the same title and message keys as showIOExceptionMessage, followed by the exception
     * text.
     */
    public static void showInvalidFormatMessage( InvalidFormatException ex )
    {
        ResourceBundle resources = Application.getResources();
        // The exception text is placed after a line break inside the HTML message.
        showHtmlMessage( resources.getString( "AbstractReporter.IOException.TITLE" ), //$NON-NLS-1$
            resources.getString( "AbstractReporter.IOException.MESSAGE" ) + "<br>" + ex.getMessage() ); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static void showIOExceptionMessage( IOException ex )
    {
        ResourceBundle resources = Application.getResources();
        showHtmlMessage( resources.getString( "AbstractReporter.IOException.TITLE" ), //$NON-NLS-1$
            resources.getString( "AbstractReporter.IOException.MESSAGE" ) + "<br>" + ex.getMessage() ); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static void showFileNotFoundMessage( FileNotFoundException ex )
    {
        ResourceBundle resources = Application.getResources();
        showHtmlMessage( resources.getString( "AbstractReporter.FileNotFound.TITLE" ), //$NON-NLS-1$
            resources.getString( "AbstractReporter.FileNotFound.MESSAGE" ) + "<br>" + ex.getMessage() ); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static void showLaunchBrowserFailedMessage( IOException ex )
    {
        ResourceBundle resources = Application.getResources();
        showHtmlMessage( resources.getString( "AbstractReporter.LaunchBrowserFailed.TITLE" ), //$NON-NLS-1$
            resources.getString( "AbstractReporter.LaunchBrowserFailed.MESSAGE" ) + "<br>" + ex.getMessage() ); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * A launch failure is shown in a dialog and not rethrown.
     */
    public static void launchReportInBrowser( File reportFile )
    {
        try
        {
            BrowserLauncher.openURL( reportFile );
        }
        catch( IOException ex )
        {
            showLaunchBrowserFailedMessage( ex );
        }
    }

    /**
     * Save the report to a file. Open it in the default browser, if requested by the user.
     * @param parent The parent component, used mainly to retrieve the right graphics environment.
     * @param file The file to save the report to.
     * @param openInBrowser If <code>true</code>, open file in default browser.
     * @return True if the report was successfully saved.
     */
    public boolean save( Component parent, File file, boolean openInBrowser )
    {
        // The browser is opened whenever openInBrowser is true, whether or not the save succeeded.
        final boolean saveSuccessful = save( parent, file );
        if( openInBrowser )
        {
            launchReportInBrowser( file );
        }
        return saveSuccessful;
    }
}
