/*
 * Shows a read-only summary of the current license: the user name, the offline license expiration
 * when an offline license is active, the borrow expiration when the license is borrowed, and a
 * table of installed extensions with their versions. All rows are stacked in one GridBagLayout
 * column by reusing a single constraints object and advancing its row index. The only button
 * offered is close.
 */
package com.renlerex.sae.smp;

import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.SMPProductInfo;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

@ExtensionInterface
public class LicenseInfoDialog extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;

	private final Licensing licensing;

	public LicenseInfoDialog(Licensing licensing)
	{
		super(Application.getApplication().getFrame(), SaeRes.getString("ShowLicenseKeyDialog.Title"));
		this.licensing = licensing;
		initialize();
		// Centering happens before the minimum size is applied, so a dialog that grows to 400 by
		// 400 is not re-centered.
		Ui.centerInContainer(this, Application.getApplication().getFrame());
		setMinimumSize(new Dimension(400, 400));
	}

	@Override
	protected JComponent getCustomComponent()
	{
		// We put all the components into this panel.
		JPanel result = new JPanel(new GridBagLayout());
		try
		{
			String userName = Session.getUserName(false);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(0, 0, 0, 0);
			gbc.weightx = 1;
			// gridy starts as GridBagConstraints.RELATIVE, which is -1, so the first increment
			// places the user name label in row 0.
			gbc.gridy++;
			// First, the user name label.
			result.add(new JLabel(SaeRes.getString("ShowLicenseKeyDialog.Uname")), gbc);

			// Then, the user name itself.
			int paddingAboveValue = 5;
			// Section headers get 10 pixels above them and values get 5 pixels. GridBagLayout
			// copies the constraints on each add, so changing gbc and its insets afterwards does
			// not move rows already added.
			int betweenSections = 10;
			gbc.gridy++;
			gbc.insets.top = paddingAboveValue;
			result.add(new JLabel(userName), gbc);
			
			if (Session.isOfflineLicenseActive())
			{
				gbc.gridy++;
				gbc.insets.top = betweenSections;				
				result.add(new JLabel(SaeRes.getString("ShowLicenseKeyDialog.OfflineLicense.Expiration")), gbc);
				gbc.gridy++;
				gbc.insets.top = paddingAboveValue;
				result.add(new JLabel(formatOfflineExpiration()), gbc);
			}

			// The borrow section appears only when the license is borrowed, independently of the
			// offline section above.
			if (this.licensing.isLicenseBorrowed())
			{
				// Add the borrow expiration date
				gbc.gridy++;
				gbc.insets.top = betweenSections;
				result.add(new JLabel(SaeRes.getString("ShowLicenseKeyDialog.Expiration")), gbc);
				gbc.gridy++;
				gbc.insets.top = paddingAboveValue;
				result.add(new JLabel(formatBorrowExpiration()), gbc);
			}

			// The list of extensions
			{
				gbc.gridy++;
				gbc.insets.top = betweenSections;
				result.add(new JLabel(SaeRes.getString("ShowLicenseKeyDialog.InstalledExtensions")), gbc);

				// Container for extension names
				String[] columnNames = {SaeRes.getString("ShowLicenseKeyDialog.Extension"),
						SaeRes.getString("ShowLicenseKeyDialog.Version")};
				DefaultTableModel extensionModel = new DefaultTableModel(columnNames, 0);
				SafTable extensionTable = new SafTable(extensionModel);
				extensionTable.setEditable(false);
				extensionTable.getColumn(1).setMaxWidth(100);
				// Version is centered
				DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
				dtcr.setHorizontalAlignment(SwingConstants.CENTER);
				extensionTable.getColumn(1).setCellRenderer(dtcr);

				gbc.gridy++;
				gbc.insets.top = 5;
				// Only the table row gets vertical weight and fill, so it absorbs all extra height
				// while the labels above keep their natural size.
				gbc.weighty = 1.0;
				gbc.weightx = 1.0;
				gbc.fill = GridBagConstraints.BOTH;
				result.add(Ui.createScrollPane(extensionTable, 8), gbc);

				// Rows are added after the table is placed in the panel; the shared model makes
				// them appear in the table.
				for (SMPProductInfo product : ExtensionHandler.getInstance().getProducts())
				{
					// Add the table row
					extensionModel.addRow(new String[] {product.getName(), product.getVersionNumber()});
				}

			}

		}
		catch (Exception e)
		{
			// Any failure while building the content is printed, and the partly filled panel is
			// still returned.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected Vector<JButton> getButtons()
	{
		Vector<JButton> result = new Vector<>();
		// The close button is registered on the root pane through Ui.setAsDefaultButton and is the
		// only button in the returned list.
		Ui.setAsDefaultButton(this.rootPane, getCloseButton());
		result.add(getCloseButton());
		return result;
	}

	// Formats the date until which the license is borrowed.
	private String formatBorrowExpiration()
	{
		// An empty string is shown when no borrow date is known.
		if (this.licensing.getBorrowedUntil() != null)
			return DateFormat.getDateTimeInstance().format(this.licensing.getBorrowedUntil());

		else
			return "";
	}
	
	private String formatOfflineExpiration()
	{
		// Formatted with the default locale's date and time style, or an empty string when no
		// offline expiration is set.
		Date offlineExpiration = this.licensing.getOfflineExpirationDate();
		return offlineExpiration != null ? DateFormat.getDateTimeInstance().format(offlineExpiration) : "";
	}
}
