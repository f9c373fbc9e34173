package tea.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Strings by key, one table per language. learnLanguage picks the language that the next
 * setStrings adds to; getString answers in the spoken language, English at start.
 */
public class LanguageLearner implements LanguageSpeaker {

private Vector languages = new Vector();
private Hashtable dictionaries = new Hashtable();
private String learnedLanguage;
private String spokenLanguage = "English";

public void learnLanguage(String language) {
	// A language learned again keeps its table and its place in languages; the next setStrings
	// adds to or overwrites that table.
	if (!dictionaries.containsKey(language)) {
		languages.addElement(language);
		dictionaries.put(language, new Hashtable());
	}
	learnedLanguage = language;
}

/**
 * keys and strings are parallel arrays.
 */
public void setStrings(String[] keys, String[] strings) {
	// Before any learnLanguage, learnedLanguage is null, and Hashtable.get(null) throws
	// NullPointerException.
	Hashtable dictionary = (Hashtable)dictionaries.get(learnedLanguage);
	for (int i = 0; i < keys.length; i++) dictionary.put(keys[i], strings[i]);
}

public String getString(String key) {
	// A key missing from the spoken language gives null.
	return (String)((Hashtable)dictionaries.get(spokenLanguage)).get(key);
}

public Vector getLanguages() {
	// This is the live vector, in learning order, and MainMenu lists languages in that order.
	return languages;
}

public boolean changeSpokenLanguage(String language) {
	if (!dictionaries.containsKey(language)) return false;
	spokenLanguage = language;
	return true;
}
}
