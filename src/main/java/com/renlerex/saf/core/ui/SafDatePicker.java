/*
 * Date picker that takes its locale, its date format and its month view colors from the
 * application, and can show a time spinner instead of the standard link panel. Only the
 * constructor taking an initial date turns the time panel on. getLinkPanel then builds the spinner
 * panel once, lazily, and on every call copies the picker's current date into the spinner before
 * returning it.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.FlowLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXMonthView;

/**
 * Customized DatePicker. It has styling according {@link UnitSettingPlugin#getDateFormat()}.
 */
@ExtensionInterface
public class SafDatePicker extends JXDatePicker
{
	private static final long serialVersionUID = 1L;
	private boolean isTimePanel = false;
	private JSpinner timeSpinner;
	private JPanel timePanel;
	private DateFormat timeFormat;
	
	public SafDatePicker()
	{
		setLocale(Application.getResources().getLocale());
		// Text typed in the editor is committed as the value when focus leaves, as long as it
		// parses, instead of being reverted.
		getEditor().setFocusLostBehavior(JFormattedTextField.COMMIT);
		// Only one format is given, so it is used both to display and to parse dates.
		setFormats(new DateFormat[]
		{ UnitSettingPlugin.getInstance().getDateFormat() });
		JXMonthView monthView = getMonthView();
		monthView.setSelectionBackground(Colors.getColor("JXMonthView.selectionBackground"));
		monthView.setSelectionForeground(Colors.getColor("JXMonthView.selectionForeground"));
		monthView.setTodayBackground(Colors.getColor("JXMonthView.todayBackground"));
	}

	/**
	 * @param initialDate, the initial date this object will take upon creation
	 */
	public SafDatePicker(Date initialDate)
	{
		this();
		setDate(initialDate);
		isTimePanel = true;
	}

	public JPanel getLinkPanel()
	{
		if (isTimePanel)
		{
			if (timePanel == null)
			{
				timePanel = createTimePanel();
			}
			syncTimeSpinnerWithDate();
			return timePanel;
		}
		else
		{
			return super.getLinkPanel();
		}
	}

	private JPanel createTimePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		SpinnerDateModel dateModel = new SpinnerDateModel();
		timeSpinner = new JSpinner(dateModel);
		if (timeFormat == null)
		{
			timeFormat = UnitSettingPlugin.getInstance().getTimeOnlyFormat();
		}
		// Falls back to the time-only format when no format is set yet, so the spinner shows just
		// the time part of the date.
		applyTimeFormat();
		panel.add(new JLabel(Application.getResources().getString("SafDatePicker.TimeLabel")));
		panel.add(timeSpinner);

		return panel;
	}

	private void applyTimeFormat()
	{
		if (timeSpinner == null)
		{
			return;
		}

		// A JSpinner with a SpinnerDateModel gets a date editor whose text field uses a
		// DateFormatter as its default formatter, and these casts rely on that.
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)timeSpinner.getEditor();
		DefaultFormatterFactory factory = (DefaultFormatterFactory)editor.getTextField()
				.getFormatterFactory();
		DateFormatter formatter = (DateFormatter)factory.getDefaultFormatter();

		formatter.setFormat(timeFormat);
	}

	private void syncTimeSpinnerWithDate()
	{
		Date date = getDate();
		if (date != null)
		{
			timeSpinner.setValue(date);
		}
	}
	
	public final static String COMMIT_KEY = "datePickerCommit";
}
