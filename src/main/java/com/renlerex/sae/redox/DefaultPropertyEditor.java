/*
 * Edits a bean property of a source object through a text field. getCustomEditor creates the
 * JTextField on first use, attaches one CommitListener, and on every call reloads the text from
 * the property's read method. The listener writes the text back through the write method when
 * focus is lost or Enter is pressed. A setter that rejects a value with IllegalArgumentException
 * has its message shown in an error dialog, while other failures are only printed.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

@ExtensionInterface
public class DefaultPropertyEditor extends PropertyEditorBase
{

	public DefaultPropertyEditor(Object source, PropertyDescriptor prop)
	{
		super(source, prop);
	}
	
	
	@Override
	protected void registerEditorListener()
	{
		// The cast needs editor to already be a JTextField, which holds because getCustomEditor
		// assigns the field before calling this.
		JTextField textEditor = (JTextField)editor;
		CommitListener l = new CommitListener();
		textEditor.addFocusListener(l);
		textEditor.addKeyListener(l);
	}

	@Override
	public Component getCustomEditor()
	{
		if (editor == null)
		{
			editor = new JTextField();
			// Listeners are added only when the field is created, so repeated calls do not stack
			// duplicate listeners.
			registerEditorListener();
		}
		String currentValue = ""; 
		try 
		{
			Object value =prop.getReadMethod().invoke(source);
			// A null value shows as empty text, and a failed read also leaves the field set to "".
			currentValue =  value != null ? value.toString() : ""; 
		}
		catch (InvocationTargetException x1) 
		{
			x1.printStackTrace();
		}
		catch (IllegalAccessException x2) 
		{
			x2.printStackTrace();
		}
		((JTextField)editor).setText(currentValue);
		return editor;
	}
	
	private class CommitListener implements FocusListener, KeyListener
	{
		/**
		 * Blocks re-entry, for example when the error dialog takes focus and fires focusLost while
		 * a commit is still running.
		 */
		boolean writing = false;
		
		public void focusGained(FocusEvent event)
		{
			// Do nothing	
		}

		public void focusLost(FocusEvent e)
		{
			commitValue(((JTextField)editor).getText());
		}

		public void keyTyped(KeyEvent event)
		{
			// Do nothing
		}

		public void keyPressed(KeyEvent event)
		{
			// Enter commits immediately, and a later focus loss commits the same text again.
			if (event.getKeyChar() == '\n')
			{
				commitValue(((JTextField)editor).getText());
			}
		}

		public void keyReleased(KeyEvent event)
		{
			// Do nothing
		}
		
		private void commitValue(String value)
		{
			if (writing)
			{
				return;
			}
			writing = true;
			try
			{
				// The raw text is passed as a String, so a write method with another parameter
				// type makes invoke throw IllegalArgumentException, which is caught just below.
				prop.getWriteMethod().invoke(source, value);
			}
			catch (IllegalArgumentException x1)
			{
				x1.printStackTrace();
			}
			catch (InvocationTargetException x1)
			{
				// Show rejected values to the user
				if (x1.getTargetException() instanceof IllegalArgumentException)
				{
					showError(x1.getTargetException().getLocalizedMessage());
				}
				else
				{
					x1.printStackTrace();
				}
			}
			catch (IllegalAccessException x2)
			{
				x2.printStackTrace();
			}
			writing = false;
		}
		
		private void showError(String errorMsg)
		{
			NoOptionPane.showMessageDialog(editor, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
		}
		
	}
}
