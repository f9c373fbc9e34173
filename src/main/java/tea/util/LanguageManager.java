package tea.util;

import java.util.Vector;

/**
 * Passes a change of language on to every speaker registered with it.
 */
public class LanguageManager {

private Vector speakers = new Vector();

public void addLanguageSpeaker(LanguageSpeaker speaker) {
	speakers.addElement(speaker);
}

public void changeSpokenLanguage(String language) {
	// Speakers are told in order of registration. A false answer from one does not stop the
	// others.
	for (int i = 0; i < speakers.size(); i++)
		((LanguageSpeaker)speakers.elementAt(i)).changeSpokenLanguage(language);
}
}
