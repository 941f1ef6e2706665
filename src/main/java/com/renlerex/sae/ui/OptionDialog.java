/*
 * Subclasses describe a modal choice by supplying a message, an ordered button list and a fallback
 * answer. showDialog turns the buttons into a JOptionPane option row, blocks until the user picks
 * one or closes the window, and maps the pressed position back to that button's value. The static
 * helpers build the list so the focused button sits between the leading and trailing buttons and
 * is also kept separately as the initial selection.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Modal dialog that shows a message and a row of buttons, and answers the value of the button the
 * user pressed.
 *
 * @param <T> type of the answer
 */
@ExtensionInterface
public abstract class OptionDialog<T>
{
    private final String title;

    protected OptionDialog(String title)
    {
        this.title = title;
    }

    /** The buttons of the dialog. */
    protected abstract Buttons<T> buttons();

    /** The answer when the dialog is closed without pressing a button. */
    @Nonnull
    protected abstract T ifDialogDismissed();

    /** The message shown above the buttons. */
    protected abstract JComponent message();

    protected static <T> Button<T> button(String text, T value)
    {
        return new Button<>(text, value);
    }

    /** A button that has the focus when the dialog opens. */
    protected static <T> Button<T> focusedButton(String text, T value)
    {
        return new Button<>(text, value);
    }

    /**
     * The buttons in the order they are shown: the given buttons, the focused button, then the
     * further buttons.
     */
    protected static <T> Buttons<T> buttons(List<? extends Button<? extends T>> buttons,
        Button<? extends T> focusedButton, List<? extends Button<? extends T>> furtherButtons)
    {
        List<Button<? extends T>> all = new ArrayList<>(buttons);
        all.add(focusedButton);
        all.addAll(furtherButtons);
        return new Buttons<>(all, focusedButton);
    }

    /**
     * Shows the dialog over the parent and waits for the answer.
     */
    public T showDialog(Component parent)
    {
        Buttons<T> buttons = buttons();
        // Only the texts go to JOptionPane, so the returned index is the sole link back to the
        // values, and texts must stay in the same order as all.
        Object[] texts = buttons.all().stream().map(Button::text).toArray();
        int chosen = JOptionPane.showOptionDialog(parent, message(), title, JOptionPane.DEFAULT_OPTION,
            JOptionPane.PLAIN_MESSAGE, null, texts, buttons.focused().text());
        // A negative index means the window was closed without a button and falls back to
        // ifDialogDismissed; otherwise, for example, index 2 answers the third button's value.
        return chosen >= 0 ? buttons.all().get(chosen).value() : ifDialogDismissed();
    }

    /** A button's text and the answer it gives. */
    public record Button<T>(String text, T value)
    {
    }

    /** All buttons in order, and the one that has the focus. */
    public record Buttons<T>(List<Button<? extends T>> all, Button<? extends T> focused)
    {
    }
}
