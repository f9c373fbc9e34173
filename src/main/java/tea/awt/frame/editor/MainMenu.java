package tea.awt.frame.editor;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import tea.util.LanguageLearner;
import tea.util.LanguageSpeaker;

/**
 * File, Language and Help menus. Every item sends its action command to the action listener set
 * by the editor's action manager.
 */
public class MainMenu extends MenuBar implements ActionListener, LanguageSpeaker {

/**
 * The key array and each language array are parallel, as are items: index i in each names the
 * same label.
 */
private static String[] keyStrings =
	{ "FILE_MN", "NEW_MN", "OPEN_MN", "SAVE_MN", "SAVEOPT_MN", "EXIT_MN", "LANGUAGE_MN", "HELP_MN", "INFO_MN" };
private static String[] englishStrings =
	{ "File", "New", "Open...", "Save...", "Save options", "Exit", "Language", "Help", "Info..." };
private static String[] italianStrings =
	{ "File", "Nuovo", "Apri...", "Salva...", "Salva opzioni", "Esci", "Lingua", "Aiuto", "Informazioni..." };

private LanguageLearner languageLearner = new LanguageLearner();
private ActionListener actionListener;
/**
 * One slot per key, filled by item(); changeSpokenLanguage relabels every slot, so every key index
 * must be given an item.
 */
private MenuItem[] items = new MenuItem[keyStrings.length];

public MainMenu(MultiTextEditor multiTextEditor) {
	// Each learnLanguage must come before the setStrings for that language. Labels start in
	// English, the learner's spoken language at start.
	languageLearner.learnLanguage("English");
	languageLearner.setStrings(keyStrings, englishStrings);
	languageLearner.learnLanguage("Italiano");
	languageLearner.setStrings(keyStrings, italianStrings);

	Menu menuFile = (Menu)item(0, new Menu(), null);
	menuFile.add(item(1, new MenuItem(), "new"));
	menuFile.add(item(2, new MenuItem(), "open"));
	menuFile.add(item(3, new MenuItem(), "save"));
	menuFile.addSeparator();
	menuFile.add(item(4, new MenuItem(), "save options"));
	menuFile.addSeparator();
	menuFile.add(item(5, new MenuItem(), "exit"));
	add(menuFile);

	Menu menuLanguage = (Menu)item(6, new Menu(), null);
	// Language items are not kept in items, so a language change never relabels them; their label
	// is the language name that MultiMainAction passes on.
	for (int i = 0; i < languageLearner.getLanguages().size(); i++) {
		MenuItem language = new MenuItem((String)languageLearner.getLanguages().elementAt(i));
		language.setActionCommand("language");
		language.addActionListener(this);
		menuLanguage.add(language);
	}
	add(menuLanguage);

	Menu menuHelp = (Menu)item(7, new Menu(), null);
	menuHelp.add(item(8, new MenuItem(), "info"));
	setHelpMenu(menuHelp);
}

/**
 * Labels the item with the string of keyStrings[key] and keeps it for changeSpokenLanguage. An
 * item with a command sends it through actionPerformed.
 */
private MenuItem item(int key, MenuItem item, String command) {
	items[key] = item;
	item.setLabel(languageLearner.getString(keyStrings[key]));
	if (command != null) {
		item.setActionCommand(command);
		item.addActionListener(this);
	}
	return item;
}

public LanguageLearner getLanguageLearner() { return languageLearner; }
public ActionListener getActionListener() { return actionListener; }
public void setActionListener(ActionListener actionListener) { this.actionListener = actionListener; }

public void actionPerformed(ActionEvent e) {
	// Events that arrive before setActionListener is called are dropped.
	if (actionListener != null) actionListener.actionPerformed(e);
}

public boolean changeSpokenLanguage(String language) {
	if (!languageLearner.changeSpokenLanguage(language)) return false;
	// Labels change only when the learner accepts the language; an unknown one leaves them as they
	// are.
	for (int i = 0; i < items.length; i++) items[i].setLabel(languageLearner.getString(keyStrings[i]));
	return true;
}
}
