/*
 * Builds a modeless dialog in the default border layout. A canvas fixed to the logo's size sits at
 * the top, one centered label per line of text sits in a one-column grid, and an OK button sits at
 * the bottom. OK and the close box both dispose the dialog, and pack sizes it once everything is
 * added.
 */
package tea.awt.dialog;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/**
 * A logo drawn at the given size above the lines of a text, and an OK button that closes it.
 */
public class LogoDialog extends Dialog {

public LogoDialog(Frame parent, String title, final Image logo, final Dimension logoSize, String text) {
	super(parent, title, false);
	Canvas logoCanvas = new Canvas() {
		public void paint(Graphics g) {
			// The logo is centered by half the spare width: a 300-wide canvas and a 100-wide logo
			// give x = (300 - 100) / 2 = 100, drawn at the logo size whatever the image's own
			// size.
			g.drawImage(logo, (getSize().width - logoSize.width) / 2, 0, logoSize.width, logoSize.height, this);
		}
	};
	logoCanvas.setSize(logoSize);
	add("North", logoCanvas);

	// StringTokenizer skips empty tokens, so "a\n\nb" gives two labels and a two-row grid, not
	// three.
	StringTokenizer lines = new StringTokenizer(text, "\n");
	Panel textPanel = new Panel(new GridLayout(lines.countTokens(), 1));
	while (lines.hasMoreTokens()) textPanel.add(new Label(lines.nextToken(), Label.CENTER));
	add("Center", textPanel);

	Button ok = new Button("OK");
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) { dispose(); }
	});
	Panel buttonPanel = new Panel();
	buttonPanel.add(ok);
	add("South", buttonPanel);

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) { dispose(); }
	});
	pack();
}
}
