/*
 * Adds a Mode menu of three option checkboxes to the editor's menu bar, with English and Italian
 * labels and states taken from saved properties. A checkbox toggle becomes an action event that
 * carries the item's command name and goes to the registered action listener, where STBMainAction
 * routes it to SpillTheBeans. SpillTheBeans keeps no option fields of its own: it reads and sets
 * the options through this menu's getters and setters.
 */
package spill;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tea.awt.frame.editor.MainMenu;

public class STBMainMenu extends MainMenu implements ItemListener {

/**
 * The three arrays are parallel: the key at each index names the label at the same index in each
 * language.
 */
private static String[] keyStrings =
	{ "MODE_MN", "DUMP_MN", "PACK_MN", "SINTAX_MN" };
private static String[] englishStrings =
	{ "Mode", "Dump", "Show Packages", "Simple Sintax" };
private static String[] italianStrings =
	{ "Modalita'", "Basso livello", "Mostra i packages", "Sintassi semplificata" };

private Menu menuMode;
private CheckboxMenuItem dumpOnly;
private CheckboxMenuItem showPack;
private CheckboxMenuItem simpleSintax;

public STBMainMenu(SpillTheBeans spillTheBeans) {
	super(spillTheBeans);
	getLanguageLearner().learnLanguage("English");
	getLanguageLearner().setStrings(keyStrings, englishStrings);
	getLanguageLearner().learnLanguage("Italiano");
	getLanguageLearner().setStrings(keyStrings, italianStrings);
	setMenuItems(spillTheBeans);
}

private synchronized void setMenuItems(SpillTheBeans spillTheBeans) {

	menuMode = new Menu(getLanguageLearner().getString("MODE_MN"));

	dumpOnly = new CheckboxMenuItem(getLanguageLearner().getString("DUMP_MN"));
	// The command string must equal the key registered in STBMainAction, since itemStateChanged
	// forwards it unchanged.
	dumpOnly.setActionCommand("isDumpFormatChanged");
	dumpOnly.addItemListener(this);
	// Saved values are read with a string default, so a first run starts with dump and packages
	// off and simple syntax on.
	dumpOnly.setState(spillTheBeans.getPropertiesOwner().getBoolean("info.format.isDumpFormat", "false"));

	showPack = new CheckboxMenuItem(getLanguageLearner().getString("PACK_MN"));
	showPack.setActionCommand("isPackageShowingChanged");
	showPack.addItemListener(this);
	showPack.setState(spillTheBeans.getPropertiesOwner().getBoolean("info.format.isPackageShowing", "false"));

	simpleSintax = new CheckboxMenuItem(getLanguageLearner().getString("SINTAX_MN"));
	simpleSintax.setActionCommand("isSimpleSintaxChanged");
	simpleSintax.addItemListener(this);
	simpleSintax.setState(spillTheBeans.getPropertiesOwner().getBoolean("info.format.isSimpleSintax", "true"));
	
	menuMode.add(dumpOnly);
	menuMode.addSeparator();
	menuMode.add(showPack);
	menuMode.add(simpleSintax);
	add(menuMode);
}

public boolean isDumpFormat() { return dumpOnly.getState(); }
public boolean isPackageShowing() { return showPack.getState(); }
public boolean isSimpleSintax() { return simpleSintax.getState(); }

/**
 * In AWT, setState fires no ItemEvent, so these setters change only the tick and never call back
 * into SpillTheBeans.
 */
public void isDumpFormat(boolean isDumpFormat) { dumpOnly.setState(isDumpFormat); }
public void isPackageShowing(boolean isPackageShowing) { showPack.setState(isPackageShowing); }
public void isSimpleSintax(boolean isSimpleSintax) { simpleSintax.setState(isSimpleSintax); }

/**
 * Turns a toggle into an ACTION_PERFORMED event with the toggled item as source and its command;
 * with no listener set, only the checkbox changes.
 */
public void itemStateChanged(ItemEvent e) {
	if (getActionListener() != null) {
		getActionListener().actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED,
				((MenuItem)(e.getSource())).getActionCommand()));
	}
}


/**
 * Relabels the items only when the superclass accepts the language; otherwise the labels stay and
 * false is returned.
 */
public boolean changeSpokenLanguage(String language) {
	if (!super.changeSpokenLanguage(language)) return false;
	menuMode.setLabel(getLanguageLearner().getString("MODE_MN"));
	dumpOnly.setLabel(getLanguageLearner().getString("DUMP_MN"));
	showPack.setLabel(getLanguageLearner().getString("PACK_MN"));
	simpleSintax.setLabel(getLanguageLearner().getString("SINTAX_MN"));
	return true;
}

}
