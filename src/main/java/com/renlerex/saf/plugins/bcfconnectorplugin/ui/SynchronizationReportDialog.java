package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.SynchronizationReport;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Displays BCF synchronization status and all detected errors to user.
 */
public class SynchronizationReportDialog
    extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    private final SynchronizationReport report;

    /**
     * Creates the report dialog with given owner window containing the report data.
     *
     * @param owner the owner window of the newly created dialog
     * @param report the report to display
     */
    public SynchronizationReportDialog( Window owner, SynchronizationReport report )
    {
        // The report must be assigned before initialize(), which builds the custom component and
        // calls report.toHtml(). A null report therefore fails here.
        super( owner, BCFConnectorPlugin.getInstance().getString( "SynchronizationReportDialog.TITLE" ) );
        this.report = report;
        initialize();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        // The report is rendered as read-only HTML.
        JTextPane textPane = new JTextPane();
        // Disable user editing
        textPane.setEditable( false );
        textPane.setContentType( "text/html" );
        textPane.setText( this.report.toHtml() );

        JScrollPane scrollpane = new JScrollPane( textPane );
        // The preferred size is 400 by 200 pixels; longer reports scroll.
        scrollpane.setPreferredSize( new Dimension( 400, 200 ) );

        return scrollpane;
    }

    /**
     * Only OK is offered, since there is nothing to cancel in a report.
     */
    @Override
    protected Vector<JButton> getButtons()
    {
        Vector<JButton> buttons = new Vector<>();
        buttons.add( getOkButton() );
        return buttons;
    }

    /**
     * Shows a new dialog with the given report data.
     *
     * @param report the report data
     */
    public static void show( SynchronizationReport report )
    {
        ApplicationFrame frame = Application.getApplication().getFrame();
        SynchronizationReportDialog dialog = new SynchronizationReportDialog( frame, report );
        Ui.centerInContainer( dialog, frame );
        dialog.setVisible( true );
    }
}
