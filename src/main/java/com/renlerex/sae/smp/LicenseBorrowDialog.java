/*
 * Asks the user how many days to borrow a license for, offering a combo box of whole days from 1
 * up to a limit. The limit is fixed once per class load: it defaults to 14 and can be overridden
 * by the borrowdays system property, clamped to the range 1 to 60. The chosen number of days is
 * reported back in seconds.
 */
package com.renlerex.sae.smp;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog for asking the number of days a license should be borrowed for.
 */
@ExtensionInterface
final class LicenseBorrowDialog extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;

	private final static Integer dayOptions[];

	static
	{
		// For example, borrowdays=90 gives 60 options, borrowdays=0 gives 1, and a non-numeric
		// value prints the parse error and keeps 14, since the assignment never happens.
		int count = 14;

		try
		{
			String defaultCount = System.getProperty("borrowdays", null);

			if (defaultCount != null)
			{
				count = Integer.parseInt(defaultCount);
				count = Math.max(1, Math.min(60, count));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		dayOptions = new Integer[count];

		// Entry i holds i + 1, so the combo lists days 1 through count.
		for (int i = 0; i < dayOptions.length; i++)
			dayOptions[i] = i + 1;
	}

	private final JComboBox dayCombo = new JComboBox(dayOptions);

	public LicenseBorrowDialog()
	{
		super(Application.getApplication().getFrame(), SaeRes.getString("LicenseBorrowDialog.Title"));

		initialize();
		// The size is set after initialize so it is not replaced by the layout done there.
		setSize(400, 200);

		getOkButton().setText(SaeRes.getString("LicenseBorrowDialog.BorrowNow"));
	}

	@Override
	protected JComponent getCustomComponent()
	{
		JPanel result = new JPanel(new GridBagLayout());

		result.add(new JLabel(SaeRes.getString("LicenseBorrowDialog.Info")), new GridBagConstraints(0, 0, 2, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		result.add(new JLabel(SaeRes.getString("LicenseBorrowDialog.Days") + ":"), new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		result.add(dayCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		// This empty filler row takes all extra vertical space, keeping the label and the combo at
		// the top.
		result.add(new JPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

		return result;
	}
	
	// The selected borrow duration in seconds.
	int getBorrowDurationSeconds()
	{
		// Days times 86400; for example, 14 days gives 1,209,600 seconds, and the largest option
		// of 60 days gives 5,184,000, well inside int range.
		return ((Integer) dayCombo.getSelectedItem()).intValue() * 24 * 3600;
	}

}
