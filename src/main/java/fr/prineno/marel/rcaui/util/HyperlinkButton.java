/*
 * A label that looks and acts like a hyperlink. Its text is the NAME value of the given Action. On
 * hover the text is wrapped in an HTML anchor so it shows as a link, and on exit the plain text is
 * restored. A click invokes the action's actionPerformed with a fresh ActionEvent.
 */
package fr.prineno.marel.rcaui.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;

public class HyperlinkButton extends JLabel
{
    public HyperlinkButton(final Action action)
    {
        this(action, null);
    }

    public HyperlinkButton(final Action action, String tooltip)
    {
        super((String)action.getValue(Action.NAME));
        final String text = (String)action.getValue(Action.NAME);

        setForeground(Color.BLUE.darker());
        setToolTipText(tooltip);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                setText(String.format("<html><a href=\"\">%s</a></html>", text));
            }

            public void mouseExited(MouseEvent e)
            {
                setText(text);
            }

            public void mouseClicked(MouseEvent e)
            {
                // Inside the anonymous class, "this" is the MouseAdapter, so the event's source is
                // the adapter rather than the label.
                action.actionPerformed(new ActionEvent(this, e.getID(), e.paramString()));
            }
        });
    }
}
