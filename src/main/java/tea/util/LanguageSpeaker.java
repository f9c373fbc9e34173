package tea.util;

/**
 * Anything that can be told to speak another language. Returns false for a language it does not
 * know.
 */
public interface LanguageSpeaker {

/**
 * LanguageManager ignores the answer; MainMenu relabels only on true.
 */
public boolean changeSpokenLanguage(String language);
}
