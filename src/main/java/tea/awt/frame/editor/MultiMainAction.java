/*
 * Maps action command strings to listeners in a hashtable. The constructor registers one listener
 * per MainMenu command, each calling the matching MultiTextEditor method. actionPerformed looks up
 * the event's command and runs the listener found. addActionListener is public, so further
 * commands can be added or existing ones replaced later.
 */
package tea.awt.frame.editor;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * The action manager: runs the listener registered for an event's action command. The base
 * commands are those of MainMenu's items.
 */
public class MultiMainAction implements ActionListener {

protected MultiTextEditor multiTextEditor;
private Hashtable actionListeners = new Hashtable();

public MultiMainAction(MultiTextEditor multiTextEditor) {
	this.multiTextEditor = multiTextEditor;
	addActionListener("new", new ActionListener() {
		public void actionPerformed(ActionEvent e) { MultiMainAction.this.multiTextEditor.newDocument(); }
	});
	addActionListener("open", new ActionListener() {
		public void actionPerformed(ActionEvent e) { MultiMainAction.this.multiTextEditor.openDocument(); }
	});
	addActionListener("save", new ActionListener() {
		public void actionPerformed(ActionEvent e) { MultiMainAction.this.multiTextEditor.saveDocument(); }
	});
	addActionListener("save options", new ActionListener() {
		public void actionPerformed(ActionEvent e) { MultiMainAction.this.multiTextEditor.saveOptions(); }
	});
	// Exit takes the same path as the window's close box.
	addActionListener("exit", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			MultiMainAction.this.multiTextEditor.dispatchEvent(
					new WindowEvent(MultiMainAction.this.multiTextEditor, WindowEvent.WINDOW_CLOSING));
		}
	});
	addActionListener("info", new ActionListener() {
		public void actionPerformed(ActionEvent e) { MultiMainAction.this.multiTextEditor.showInfo(); }
	});
	// A language item's label is the language's name.
	addActionListener("language", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The event source is cast to MenuItem, and its label, for example "Italiano", goes
			// through the language manager to every registered speaker.
			MultiMainAction.this.multiTextEditor.getLanguageManager().changeSpokenLanguage(((MenuItem)(e.getSource())).getLabel());
		}
	});
}

public void addActionListener(String command, ActionListener actionListener) {
	// A second put for the same command replaces the earlier listener. Hashtable rejects a null
	// command or listener with a NullPointerException.
	actionListeners.put(command, actionListener);
}

public void actionPerformed(ActionEvent e) {
	ActionListener actionListener = (ActionListener)actionListeners.get(e.getActionCommand());
	// A command with no registered listener is ignored.
	if (actionListener != null) actionListener.actionPerformed(e);
}
}
