package fr.prineno.marel.rcaui.exploview;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JPanel containing a reduced form of a long list of items to display, 
 * only keeping the first items.
 * 
 * It has a JLabel as a child, with tooltip text to get original full list of objects.
 */
public class LimitedJLabel extends JPanel {


    /**
     * Example with maxLength 10 and items "abc", "defg", "hij": the label shows "abc defg..." and
     * the tooltip shows "abc defg hij". The space separators are not counted against maxLength.
     */
    public LimitedJLabel(String[] items, int maxLength) {

        super(new FlowLayout(FlowLayout.CENTER));

        // Build reduced and vanilla text
        String reducString;
        if (items.length > 0) {
            reducString = items[0];
        } else {
            reducString = "";
        }

        String fullString = null; // remains null if no reduction is needed
        int firstHidden = Integer.MAX_VALUE;

        for (int i = 1; i < items.length; i++) {
            if (reducString.length() + items[i].length() >= maxLength) {
                firstHidden = i;
                fullString = reducString;
                reducString += "...";
                break;
            } else {
                reducString += (" " + items[i]);
            }
        }

        // This loop runs only after a cut, since firstHidden otherwise stays at Integer.MAX_VALUE.
        for (int i = firstHidden; i < items.length; i++) {
            fullString += (" " + items[i]);
        }

        
        JLabel label = new JLabel(reducString);
        if (fullString != null) {
            label.setToolTipText(fullString);
        }
        add(label);
    }

}
