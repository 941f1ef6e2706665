/*
 * Installs InetSocketAddressFilter on a field's PlainDocument and edits only through
 * replaceSelection and setText, so every change passes through the filter.
 */
package com.renlerex.smc.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

/**
 * The port field of the sign-in dialog's proxy settings takes only a port number: typing that
 * leaves a number above 65535 or a letter in the field is dropped, and the field may be cleared.
 */
class InetSocketAddressFilterTest {

    @Test
    void portFieldKeepsOnlyAPortNumber() {
        JTextField port = new JTextField("80");
        ((PlainDocument) port.getDocument()).setDocumentFilter(new InetSocketAddressFilter());

        // With the caret after "80", each replaceSelection appends. "80" gives 8080, which is at
        // most 65535 and is kept. "0x" is refused as a whole, and "0" would give 80800, above
        // 65535, so it is refused too.
        port.setCaretPosition(2);
        port.replaceSelection("80");
        assertEquals("8080", port.getText());
        port.replaceSelection("0x");
        assertEquals("8080", port.getText());
        port.replaceSelection("0");
        assertEquals("8080", port.getText(), "80800 is no port");
        // The filter must let an empty field through even though it holds no number.
        port.setText("");
        assertEquals("", port.getText());
    }
}
