/*
 * A single password field that compares what is typed with an expected hash. Every document change
 * hashes the current text with ModelSecuritySettings.getSha1Hash and compares it byte for byte
 * with the expected hash; the result goes to setFieldsEnabled, which each subclass implements to
 * unlock its own controls.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.sae.redox.ModelSecuritySettings;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@ExtensionInterface
abstract class PassWordPanel extends JPanel implements DocumentListener
{
    private static final long serialVersionUID = 1L;
    private final JPasswordField passwordField = new JPasswordField();
    private byte[] passwordHash;
    
    PassWordPanel(byte[] expectedHash)
    {
        super(new BorderLayout());
        passwordHash = expectedHash;
        add(passwordField, BorderLayout.CENTER);
        passwordField.getDocument().addDocumentListener(this);
    }
    
    /**
     * Revalidates at once, so the subclass sees the result for the new hash without waiting for
     * another keystroke.
     */
    void setExpectedHash(byte[] expectedHash)
    {
        passwordHash = expectedHash;
        validatePassword();
    }
    
    @Override
    public void insertUpdate(DocumentEvent event)
    {
        validatePassword();
    }
    
    @Override
    public void removeUpdate(DocumentEvent event)
    {
        validatePassword();
    }
    
    @Override
    public void changedUpdate(DocumentEvent event)
    {
        validatePassword();
    }
    
    String getPassword()
    {
        char[] chars = passwordField.getPassword();
        return new String(chars);
    }
    
    private void validatePassword()
    {
        byte[] hash = ModelSecuritySettings.getSha1Hash(getPassword());
        // Example: while the password is only partly typed the hashes differ and
        // setFieldsEnabled(false) is called; the keystroke that completes the matching password
        // calls setFieldsEnabled(true).
        setFieldsEnabled(Arrays.equals(hash, passwordHash));
    }
    
    protected abstract void setFieldsEnabled(boolean enable);
}
