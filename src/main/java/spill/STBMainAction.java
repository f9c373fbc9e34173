/*
 * Binds the three option command names to handlers that read the checkbox state from the event
 * source and pass it to the matching SpillTheBeans method.
 */
package spill;

import java.awt.CheckboxMenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tea.awt.frame.editor.MultiMainAction;

public class STBMainAction extends MultiMainAction {

protected SpillTheBeans spillTheBeans;

public STBMainAction(SpillTheBeans spillTheBeans) {
	super(spillTheBeans);
	this.spillTheBeans = spillTheBeans;
	// Each handler casts the event source to CheckboxMenuItem, so these commands must come from
	// such items, as STBMainMenu sends them.
	addActionListener("isDumpFormatChanged", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			STBMainAction.this.spillTheBeans.isDumpFormatChanged(((CheckboxMenuItem)(e.getSource())).getState());
		}
	});
	addActionListener("isPackageShowingChanged", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			STBMainAction.this.spillTheBeans.isPackageShowingChanged(((CheckboxMenuItem)(e.getSource())).getState());
		}
	});
	addActionListener("isSimpleSintaxChanged", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			STBMainAction.this.spillTheBeans.isSimpleSintaxChanged(((CheckboxMenuItem)(e.getSource())).getState());
		}
	});
}
}
