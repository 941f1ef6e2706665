/*
 * Runs a modal, step-by-step import wizard over an Excel workbook. The constructor builds an
 * ExcelDataPanel with a row of buttons, then fills the phase list with instruction strings, adding
 * a sheet-selection step only when the panel reports more than one sheet. Back and Next move an
 * index through that list, and updatePhase refreshes the label and button states so that Finish is
 * enabled only on the last phase. runWizard blocks in setVisible until finish or cancel disposes
 * the dialog, then returns the result code those methods stored.
 */
package com.renlerex.saf.plugins.externaldataplugin.excel.ui;

import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.excel.ExcelDataSource;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.poi.ss.usermodel.Workbook;

@ExtensionInterface
public class ExcelWizardDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	public static final int WIZARD_RESULT_CANCEL = 0;

	public static final int WIZARD_RESULT_FINISH = 1;

	public ExcelWizardDialog( Window owner, ExcelDataSource dSource, Workbook workbook )
	{
		// Application modality makes setVisible in runWizard block until dispose is called, which
		// is what lets runWizard read wizardResult afterwards.
		super( owner, Dialog.ModalityType.APPLICATION_MODAL );

		this.dSource = dSource;
		this.workbook = workbook;

		try
		{
			buildLayout();

			Point location = owner.getLocation();
			// The dialog opens 50 pixels to the right of and below the owner's top-left corner.
			location.translate( 50, 50 );
			setTitle( ExternalDataPlugin.getInstance().getResources().getString( "ExcelWizardDialog.EXCEL_DATA_IMPORT_WIZARD" ) );

			setSize( 800, 600 );
			setLocation( location );
			// The window's close button is routed through the listener to cancel(), so it records
			// WIZARD_RESULT_CANCEL and disposes exactly as the Cancel button does.
			setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );

			addWindowListener( new WindowAdapter() {
				@Override
				public void windowClosing( WindowEvent e ) {
					cancel();
				}
			} );

			// updatePhase shows phases by index, so order matters: with three phases index 0 is
			// sheet selection, while a workbook with one sheet gets two phases starting at column
			// mapping.
			if ( dataPanel.getSheetCount() > 1 )
			{
				phases.add( selectSheetInstructions );
			}

			phases.add( mapColumnsInstructions );
			phases.add( selectRowsInstructions );

			// Shows phase 1 with Back disabled; since there are at least two phases, Next starts
			// enabled and Finish disabled.
			updatePhase();
		}
		catch ( Exception exception )
		{
			exception.printStackTrace(  );
		}
	}

	/**
	 * Instruction strings, one per wizard phase, indexed by currentPhase.
	 */
	private ArrayList phases = new ArrayList(  );

	/**
	 * These static strings are read when the class is initialized, so the plugin instance and its
	 * resources must be available by then.
	 */
	private static final String selectSheetInstructions =
			ExternalDataPlugin.getInstance().getResources().getString( "ExcelWizardDialog.SELECT_SHEET_PHASE_INSTRUCTIONS" );

	private static final String mapColumnsInstructions =
			ExternalDataPlugin.getInstance().getResources().getString(
					"ExcelWizardDialog.MAP_COLUMNS_PHASE_INSTRUCTIONS" );

	private static final String selectRowsInstructions =
			ExternalDataPlugin.getInstance().getResources().getString(
					"ExcelWizardDialog.SELECT_ROWS_PHASE_INSTRUCTIONS" );

	private void buildLayout(  )
	{
		dataPanel = new ExcelDataPanel( dSource, workbook );

		instructionLabel.setFont( instructionLabel.getFont().deriveFont( Font.BOLD ) );

		cancelbutton.setText(
				ExternalDataPlugin.getInstance().getResources().getString( "ExcelWizardDialog.CANCEL" ) );

		backButton.setText( ExternalDataPlugin.getInstance().getResources().getString( "ExcelWizardDialog.BACK" ) );

		nextButton.setText( ExternalDataPlugin.getInstance().getResources().getString( "ExcelWizardDialog.NEXT" ) );

		finishButton.setText( ExternalDataPlugin.getInstance().getResources().getString( "ExcelWizardDialog.FINISH" ) );

		cancelbutton.addActionListener( this );
		backButton.addActionListener( this );
		nextButton.addActionListener( this );
		finishButton.addActionListener( this );

		getContentPane().setLayout( gridBagLayout );

		// The label spans five grid columns in row 0, and the data panel spans four in row 1 and
		// takes all extra space. In row 2 Cancel holds the only horizontal weight and is anchored
		// east, so all four buttons end up grouped at the right.
		getContentPane().add( instructionLabel, new GridBagConstraints( 0, 0, 5, 1, 1.0, 0.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 10, 0, 10 ), 0, 0 ) );

		getContentPane().add( dataPanel, new GridBagConstraints( 0, 1, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets( 10, 10, 0, 10 ), 0, 0 ) );

		getContentPane().add( cancelbutton, new GridBagConstraints ( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets( 10, 10, 10, 0 ), 0, 0 ) );

		getContentPane().add( backButton, new GridBagConstraints ( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets( 10, 10, 10, 0 ), 0, 0 ) );

		getContentPane().add( nextButton, new GridBagConstraints ( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets( 10, 10, 10, 0 ), 0, 0 ) );

		getContentPane().add( finishButton, new GridBagConstraints ( 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets( 10, 10, 10, 10 ), 0, 0 ) );
	}

	/**
	 * Back and Next only shift currentPhase by one; updatePhase disables Back at index 0 and Next
	 * at the last index, which keeps the index inside the phase list.
	 */
	public void actionPerformed( ActionEvent event )
	{
		Object source = event.getSource();

		if ( source == cancelbutton )
		{
			cancel();
		}
		else if ( source == finishButton )
		{
			finish();
		}
		else if ( source == backButton )
		{
			currentPhase--;
			updatePhase();
		}
		else if ( source == nextButton )
		{
			currentPhase++;
			updatePhase();
		}
	}

	private void finish(  )
	{
		SheetTableModel selectedSheetTableModel = dataPanel.getSelectedSheetTableModel();
		// The rows are stored on dSource before convert runs, because convert reads the selected
		// rows back from the source through getRows.
		dSource.setRows( dataPanel.getSelectedRows() );
		dSource.setSheet( dataPanel.getSelectedSheetIndex() );
		DefaultTableParameterModel model = selectedSheetTableModel.convert( dSource );
		dSource.setTableModel( model );

		wizardResult = WIZARD_RESULT_FINISH;
		dispose();
	}

	private void cancel(  )
	{
		wizardResult = WIZARD_RESULT_CANCEL;
		dispose();
	}

	/**
	 * With currentPhase 1 of three phases, the label reads "2 / 3 " followed by the second
	 * instruction.
	 */
	private void updatePhase(  )
	{
		instructionLabel.setText( (currentPhase + 1) + " / "
				+ phases.size() + " " + phases.get( currentPhase ) );
		backButton.setEnabled( currentPhase != 0 );
		nextButton.setEnabled( currentPhase != phases.size() - 1 );
		finishButton.setEnabled( currentPhase == phases.size() - 1  );
	}

	/**
	 * Returns WIZARD_RESULT_FINISH only if finish ran; any other way of closing leaves the initial
	 * WIZARD_RESULT_CANCEL.
	 */
	public int runWizard(  )
	{
		setVisible( true );

		return wizardResult;
	}

	private GridBagLayout gridBagLayout = new GridBagLayout();
	private JLabel instructionLabel = new JLabel();
	private ExcelDataPanel dataPanel;
	private JButton cancelbutton = new JButton();
	private JButton backButton = new JButton();
	private JButton nextButton = new JButton();
	private JButton finishButton = new JButton();

	private ExcelDataSource dSource;
	private Workbook workbook;

	private int currentPhase = 0;
	private int wizardResult = WIZARD_RESULT_CANCEL;
}
