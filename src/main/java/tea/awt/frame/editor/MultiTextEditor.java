package tea.awt.frame.editor;

import java.awt.Choice;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import tea.util.LanguageLearner;
import tea.util.LanguageManager;
import tea.util.PropertiesOwner;

/**
 * A frame that shows one of several text pages at a time, picked with the Choice in the top bar,
 * above a status bar. Pages and Choice items stay index for index: a page added with a title
 * adds that title as its item. The options are kept in "<class name>.properties" in the working
 * directory.
 */
public class MultiTextEditor extends Frame {

private static String[] keyStrings = { "INFO" };
private static String[] englishStrings = { "Info" };
private static String[] italianStrings = { "Informazioni" };

protected Image logoImage;

private PropertiesOwner propertiesOwner;
private LanguageManager languageManager = new LanguageManager();
private LanguageLearner languageLearner = new LanguageLearner();
private Vector textAreas = new Vector();
private TextArea shownTextArea;
private int currentTextArea = 0;
private Choice choice = new Choice();
private Label statusBar = new Label("", Label.LEFT);
private String documentName;
private String defaultFileExtension = "";

/**
 * The options are read before menuSettings and actionSettings run, so that the menu can show
 * them.
 */
public MultiTextEditor(String title) {
	super(title);
	String className = getClass().getName();
	// Only the simple name of the runtime class is used: tea.x.Foo gives "Foo.properties", so each
	// subclass keeps its own file.
	propertiesOwner = new PropertiesOwner(className.substring(className.lastIndexOf('.') + 1) + ".properties");
	propertiesOwner.load();
	languageLearner.learnLanguage("English");
	languageLearner.setStrings(keyStrings, englishStrings);
	languageLearner.learnLanguage("Italiano");
	languageLearner.setStrings(keyStrings, italianStrings);
	// The menu is registered as a second speaker later, by menuSettings.
	languageManager.addLanguageSpeaker(languageLearner);
	logoImage = getToolkit().getImage(MultiTextEditor.class.getResource("logo.gif"));

	choice.addItemListener(new ItemListener() {
		// Choice index i shows page i; this relies on pages and items staying index for index.
		public void itemStateChanged(ItemEvent e) { showTextArea(choice.getSelectedIndex()); }
	});
	add("North", choice);
	add("South", statusBar);
	// menuSettings must run before actionSettings, because setActionManager casts getMenuBar() to
	// MainMenu. An overriding menuSettings must still set a MainMenu.
	menuSettings();
	actionSettings();
	resetTextAreas();
	setSize(640, 480);
}

public void menuSettings() {
	MainMenu menu = new MainMenu(this);
	getLanguageManager().addLanguageSpeaker(menu);
	setMenuBar(menu);
}

public void actionSettings() {
	setActionManager(new MultiMainAction(this));
}

public void setActionManager(MultiMainAction actionManager) {
	((MainMenu)getMenuBar()).setActionListener(actionManager);
}

public PropertiesOwner getPropertiesOwner() { return propertiesOwner; }
public LanguageManager getLanguageManager() { return languageManager; }
public LanguageLearner getLanguageLearner() { return languageLearner; }

public void newDocument() {
	resetTextAreas();
	setDocumentName(null);
}

public void openDocument() {
	FileDialog fileDialog = new FileDialog(this, getTitle(), FileDialog.LOAD);
	// With no default extension set, the filter is "*.".
	fileDialog.setFile("*." + defaultFileExtension);
	fileDialog.show();
	// getFile is null when the dialog is cancelled, and then nothing is opened.
	if (fileDialog.getFile() != null) openDocument(fileDialog.getDirectory() + fileDialog.getFile());
}

/**
 * Subclasses read and show the document; this and saveDocument and showInfo only stand for them.
 */
public void openDocument(String fileName) {
	setDocumentName(fileName);
}

public void saveDocument() {
}

public void showInfo() {
}

public void saveOptions() {
	try {
		propertiesOwner.save();
	} catch (IOException e) {
		// A write failure is shown in the status bar and not thrown.
		setStatus("Exception: Properties write.");
	}
}

public void setDefaultFileExtension(String defaultFileExtension) {
	this.defaultFileExtension = defaultFileExtension;
}

public void setDocumentName(String documentName) {
	this.documentName = documentName;
}

/**
 * The file name without its folder, its extension replaced by the default one: "/tmp/A.class"
 * gives "A.spilt" when the default extension is "spilt". Null when there is no document.
 */
public String getDocumentName() {
	if (documentName == null) return null;
	String name = new File(documentName).getName();
	// A name without a dot is kept whole: "README" gives "README.spilt".
	int dot = name.lastIndexOf('.');
	return (dot == -1 ? name : name.substring(0, dot)) + "." + defaultFileExtension;
}

/**
 * null clears the status bar.
 */
public void setStatus(String status) {
	statusBar.setText(status == null ? "" : status);
}

public int getTextAreaCount() { return textAreas.size(); }
public TextArea getTextArea(int index) { return (TextArea)textAreas.elementAt(index); }
public int getCurrentTextAreaIndex() { return currentTextArea; }

public void showTextArea(int index) {
	showPage(index);
}

/**
 * Not overridable, so that the constructor can show page 0 before a subclass is ready.
 */
private void showPage(int index) {
	// Adding to Center does not take the earlier page out of the frame, so it is removed first.
	if (shownTextArea != null) remove(shownTextArea);
	shownTextArea = getTextArea(index);
	add("Center", shownTextArea);
	// Pages added without a title have no Choice item, and page 0 from resetTextAreas never has
	// one, so select is skipped past the item count.
	if (index < choice.getItemCount()) choice.select(index);
	currentTextArea = index;
	// validate lays out the frame again after the shown page has changed.
	validate();
}

/**
 * Leaves page 0 alone, empty and shown, and the Choice empty.
 */
public void resetTextAreas() {
	removeAllTextAreas();
	// The null title adds no item, so the Choice stays empty.
	addTextArea("", null);
	showPage(0);
}

public void removeAllTextAreas() {
	textAreas.removeAllElements();
	// Pages and items are cleared together so they keep matching index for index.
	removeAllItems();
}

public void addTextArea(String text, String title) {
	textAreas.addElement(new TextArea(text));
	if (title != null) addSelectableItem(title);
}

public void removeAllItems() {
	choice.removeAll();
}

public void addSelectableItem(String item) {
	choice.addItem(item);
}
}
