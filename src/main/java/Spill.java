/*
 * Main window of a class-file viewer: it loads a class file through ClassInfo, renders it into one
 * or more text pages, and offers saving, search and substitution, font choices and hyperlinked
 * help. Page 0 is the first page, and the others are reached with the < and > buttons or the
 * method Choice, while activeText indexes the page in the Center area. Menu items, buttons, the
 * Choice and the dialogs all report back through action(), which routes each to open, save, find,
 * substitute or a new rendering. Dialog results arrive there as events whose arg carries the
 * entered value. Preferences are read from and written to SpillTheBeans.properties in the working
 * directory.
 */
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class Spill extends MainFrame
{
	/**
	 * Holds the loaded class and its display flags; a thisClass of 0 is treated by dump and spill
	 * as "no class loaded".
	 */
	ClassInfo classInfo = new ClassInfo();

	/**
	 * Index into textArea of the page in the Center area; it stays -1 only until the constructor
	 * shows page 0.
	 */
	int activeText = -1;

			/**
			 * The Choice's item positions are used directly as page indices, both when it is read
			 * in action and when showTextArea selects it.
			 */
			Panel choiceBar = new Panel();
			Choice methodChoice = new Choice();

	MenuBar menuBar = new MenuBar();
		Menu menuFile = new Menu("File");
				Menu menuPreferences = new Menu("Preferences");
					Menu menuPrefFont = new Menu("Font");
		Menu menuEdit = new Menu("Edit");
		Menu menuOptions = new Menu("Options");
		Menu menuHelp = new Menu("Help");

	/**
	 * Chooses between the dump and spill renderings, and also decides which file format save
	 * writes.
	 */
	CheckboxMenuItem dumpOnly = new CheckboxMenuItem("Dump");
	CheckboxMenuItem showPack = new CheckboxMenuItem("Show packages");
	CheckboxMenuItem simpleSintax = new CheckboxMenuItem("Simple sintax");

	ConfirmDialog confirmDialog;

	/**
	 * Help pages link by key to text or to another Help, so contents and how-to-use point at each
	 * other and the links can be followed back and forth.
	 */
	Help helpContents = new Help("Help contents",
"\n	INDEX\n\n 1. The JAVA_VIRTUAL_MACHINE\n 2. The SIMPLE_SINTAX\n A. HOW_TO_USE_HELP\n    ABOUT");
	Help helpHowToUse = new Help("How to use help",
"\n This help uses hypertextual links.\n Double click over a word and then\n click the \"Hyperlink\" button to\n obtain a link to an explanation of\n the word. Usually sensible words are\n uppercase and spaces are subsituted with\n underscores. For example try these:\n a link to HYPERTEXTUAL and a link\n to HELP_CONTENTS.");
	Help helpAbout = new Help("About",
"\n Spill The Beans! v1.0\n Copyright (c) 1996,1997 Mario Rossi\n All rights reserved\n\n SAMPLE Freeware\n Email: author@mail.example\n URL:   http://www.author.example/spill");

	/**
	 * Find and substitute strings persist across dialogs and prefill the next one; findIndex is
	 * the start of the last match, or -1 after a miss.
	 */
	String findString = "";
	String substituteString = "";
	int findIndex;

	TextArea textArea[];

	public static void main(String args[]) {
		new Spill("Spill The Beans!");
	}

	public Spill(String title) {
		super(title, "Spill The Beans! 1.0 - Copyright (c) 1996,1997 Mario Rossi.");

		helpContents.put("JAVA_VIRTUAL_MACHINE", "\n The Java Virtual Machine is an\n abstract layer that permits to code\n in an efficient machine language\n without using any specific processor\n implementation.\n\n INDEX");
		helpContents.put("SIMPLE_SINTAX", "\n The Simple Sintax is a subset of\n the JAVA_VIRTUAL_MACHINE Language.\n It uses a lower number of mnemonic\n codes and leave to the compiler the\n translation in the right opcode.\n\n INDEX");
		helpContents.put("HOW_TO_USE_HELP", helpHowToUse);
		helpContents.put("ABOUT", helpAbout);

		helpHowToUse.put("HYPERTEXTUAL", "\n This help is hypertextual.\n This means that in the text\n you find links to other part\n of the help, so you can jump\n back and forth when you need\n it.\n\n INDEX.");
		helpHowToUse.put("HELP_CONTENTS", helpContents);

		// A missing properties file is ignored so the defaults stay; other read errors are only
		// printed.
		try {
			FileInputStream fi = new FileInputStream("SpillTheBeans.properties");
			properties.load(fi);
			fi.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			System.out.println("Exception: Properties read.");
		}

		// Style and size are read only when a family is stored, so a file without a family leaves
		// the default font untouched.
		if (sProperty("window.font.family") != null)
			setFont(new Font(sProperty("window.font.family"), iProperty("window.font.style"), iProperty("window.font.size")));

		// A single empty page stands in until a class is loaded.
		textArea = new TextArea[1];
		textArea[0] = new TextArea();
		if (sProperty("text.font.family") != null)
			textArea[0].setFont(new Font(sProperty("text.font.family"), iProperty("text.font.style"), iProperty("text.font.size")));
		add("Center", textArea[0]);
		textArea[0].requestFocus();
		activeText = 0;

		menuFile.add(new MenuItem("Open..."));
		menuFile.add(new MenuItem("Save..."));
		menuFile.addSeparator();
			menuPrefFont.add(new MenuItem("Text..."));
			menuPrefFont.add(new MenuItem("Window..."));
		menuPreferences.add(menuPrefFont);
		menuPreferences.addSeparator();
		menuPreferences.add(new MenuItem("Save"));
		menuFile.add(menuPreferences);
		menuFile.addSeparator();
		menuFile.add(new MenuItem("Exit"));
		menuBar.add(menuFile);
		menuEdit.add(new MenuItem("Find..."));
		menuEdit.add(new MenuItem("Next"));
		menuEdit.add(new MenuItem("Substitute..."));
		menuBar.add(menuEdit);
		dumpOnly.setState(false);
		showPack.setState(classInfo.showPackage);
		simpleSintax.setState(classInfo.simpleSintax);
		menuOptions.add(dumpOnly);
		menuOptions.addSeparator();
		menuOptions.add(showPack);
		menuOptions.add(simpleSintax);
		menuBar.add(menuOptions);
		menuHelp.add(new MenuItem("Contents..."));
		menuHelp.add(new MenuItem("How to use..."));
		menuBar.add(menuHelp);
		setMenuBar(menuBar);

		Label separator1 = new Label("");
		Label separator2 = new Label("");
		Button openButton = new Button("Open...");
		Button findButton = new Button("Find...");
		Button nextButton = new Button("Next");
		Button backButton = new Button("<");
		Button forwardButton = new Button(">");
			addTool(openButton);
			addTool(separator1);
			addTool(findButton);
			addTool(nextButton);
			addTool(separator2);
			addTool(backButton);
			addTool(forwardButton);
		// The tool bar and the method choice bar share the north row as two equal columns.
		Container compoundBar = new Panel();
		compoundBar.setLayout(new GridLayout(1, 2));
		compoundBar.add(toolBar());
		compoundBar.add(choiceBar);
			add("North", compoundBar);

		add("South", statusBar());

		resetStatus();
		show();
	}

	@Override
	public boolean action(Event event, Object arg) {
		// Every action clears the status first, so a message set below lasts until the next
		// action.
		resetStatus();

		// Menu items are told apart by their parent menu and then by label, so these labels must
		// match the constructor's strings exactly.
		if (event.target instanceof MenuItem) {
			Menu targetMenu = (Menu)((MenuItem)event.target).getParent();
			String targetItem = ((MenuItem)event.target).getLabel();

			if (targetMenu == menuFile) {
				if (targetItem.equals("Open..."))
					open();
				else if (targetItem.equals("Save..."))
					save();
				else if (targetItem.equals("Exit"))
					postEvent(new Event(this, Event.WINDOW_DESTROY, null));
			} else if (targetMenu == menuPreferences) {
				if (targetItem.equals("Save")) {
					shapeProperties();
					try {
						FileOutputStream fo = new FileOutputStream("SpillTheBeans.properties");
						properties.save(fo, copyright());
						fo.close();
					} catch (IOException e) {
						setStatus("Exception: Properties write.");
					}
				}
			} else if (targetMenu == menuPrefFont) {
				// The dialog titles are matched again when the chosen font comes back through
				// action, so the two strings must stay identical.
				if (targetItem.equals("Text..."))
					new FontDialog(this, "Text font", textArea[0].getFont());
				else if (targetItem.equals("Window..."))
					new FontDialog(this, "Window font", getFont());
			} else if (targetMenu == menuEdit) {
				if (targetItem.equals("Find..."))
					find();
				else if (targetItem.equals("Next"))
					repeatFind();
				else if (targetItem.equals("Substitute..."))
					substitute();
			} else if (targetMenu == menuOptions) {
				// Toggling Dump re-renders the whole class in the newly selected mode.
				if (targetItem.equals("Dump")) {
					if (dumpOnly.getState())
						dump();
					else {
						resetTextArea();
						spill();
					}
				} else if (activeText == 0 || dumpOnly.getState()) {
					dumpOnly.setState(false);
					if (targetItem.equals("Show packages")) {
						classInfo.showPackage = showPack.getState();
						for (int i = 0; i < classInfo.method.length; i++)
							classInfo.method[i].showPackage = classInfo.showPackage;
					} else if (targetItem.equals("Simple sintax")) {
						classInfo.simpleSintax = simpleSintax.getState();
						for (int i = 0; i < classInfo.method.length; i++)
							classInfo.method[i].simpleSintax = classInfo.simpleSintax;
					}
					resetTextArea();
					spill();
				} else {
					if (targetItem.equals("Show packages"))
						classInfo.method[classInfo.pageToMethod(activeText)].showPackage = showPack.getState();
					else if (targetItem.equals("Simple sintax"))
						classInfo.method[classInfo.pageToMethod(activeText)].simpleSintax = simpleSintax.getState();
					spill();
				}
			} else if (targetMenu == menuHelp) {
				if (targetItem.equals("Contents..."))
					new HelpDialog(this, helpContents);
				else if (targetItem.equals("How to use..."))
					new HelpDialog(this, helpHowToUse);
			}

			return true;
		} else if (event.target instanceof Button) {
			// For buttons, arg carries the button label.
			String button = (String)arg;

			if (button.equals("Open..."))
				open();
			else if (button.equals("Find..."))
				find();
			else if (button.equals("Next"))
				repeatFind();
			else if (button.equals("<")) {
				// The < and > buttons do nothing at the first and last page.
				if (activeText > 0)
					showTextArea(activeText - 1);
			} else if (button.equals(">")) {
				if (activeText < textArea.length - 1)
					showTextArea(activeText + 1);
			}

			return true;
		} else if (event.target.equals(methodChoice)) {
			showTextArea(methodChoice.getSelectedIndex());

			return true;
		} else if (event.target instanceof DialogBox) {
			// FindDialog replies with a String, and SubstituteDialog replies with a String[2] of
			// find and replacement text.
			if (event.target instanceof FindDialog) {
				findString = (String)arg;
				// A new search always starts at the top of the page, not at the caret.
				findIndex = textArea[activeText].getText().indexOf(findString, 0);

				if (findIndex == -1)
					new MessageDialog(this, "Find string", "String \"" + findString + "\" not found");
				else {
					textArea[activeText].requestFocus();
					textArea[activeText].select(findIndex, findIndex + findString.length());
				}
			} else if (event.target instanceof SubstituteDialog) {
				findString = ((String[])arg)[0];
				substituteString = ((String[])arg)[1];
				findIndex = textArea[activeText].getText().indexOf(findString, 0);

				if (findIndex == -1)
					new MessageDialog(this, "Substitute string", "String \"" + findString + "\" not found");
				else {
					textArea[activeText].requestFocus();
					textArea[activeText].select(findIndex, findIndex + findString.length());
					// The confirm dialog is kept in a field because it stays open across matches
					// and is closed only once the search runs out.
					confirmDialog = new ConfirmDialog(this, "Substitute text?");
					// Focus is handed back to the active page, through the override below.
					requestFocus();
				}
			} else if (event.target instanceof FontDialog) {
				if (((FontDialog)event.target).getTitle().equals("Text font")) {
					setTextFont((Font)arg);
					properties.put("text.font.family", ((Font)arg).getFamily());
					properties.put("text.font.style", String.valueOf(((Font)arg).getStyle()));
					properties.put("text.font.size", String.valueOf(((Font)arg).getSize()));
				} else if (((FontDialog)event.target).getTitle().equals("Window font")) {
					setFont((Font)arg);
					properties.put("window.font.family", getFont().getFamily());
					properties.put("window.font.style", String.valueOf(getFont().getStyle()));
					properties.put("window.font.size", String.valueOf(getFont().getSize()));
				}
			} else if (event.target instanceof ConfirmDialog) {
				if (((ConfirmDialog)event.target).getTitle().equals("Substitute text?")) {
					// Yes replaces the selected match and No skips it, then both move to the next
					// match; Cancel stops without changing anything.
					if (!((String)event.arg).equals("Cancel")) {
						if (((String)event.arg).equals("Yes")) {
							textArea[activeText].replaceText(substituteString, textArea[activeText].getSelectionStart(), textArea[activeText].getSelectionEnd());
							// the next search starts just past the replacement
							findIndex += substituteString.length() - findString.length();
						}
						repeatFind();
						// repeatFind has already shown the not-found message by the time findIndex
						// is -1.
						if (findIndex == -1)
							confirmDialog.close();
					}
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Rebuilds the pages from scratch with ClassDump and shows page 0; synchronized like spill so
	 * the two renderings do not interleave.
	 */
	private synchronized void dump() {
		resetTextArea();
		setStatus("Working...");
		if (classInfo.thisClass == 0) {
			resumeStatus();
			// The message is set after resumeStatus so that resuming does not overwrite it.
			setStatus("Class not loaded.");
			return;
		}
		// A Choice that already holds entries is replaced by a fresh one, so entries from an
		// earlier rendering do not remain.
		if (methodChoice.countItems() != 0) {
			choiceBar.remove(methodChoice);
			methodChoice = new Choice();
		}
		new ClassDump(classInfo).spill(this);
		// The Choice is shown only when there is more than one item to pick from.
		if (methodChoice.countItems() > 1)
			choiceBar.add(methodChoice);
		validate();
		activeText = 0;
		resumeStatus();
	}

	private synchronized void spill() {
		setStatus("Working...");
		if (classInfo.thisClass == 0) {
			resumeStatus();
			setStatus("Class not loaded.");
			return;
		}
		// Every page is regenerated, each method with its own flags, as a method's page count may
		// change; from a method page, that method's first page is shown again.
		if (activeText == 0)
			classInfo.spill(this);
		else {
			// The method is looked up before resetTextArea, because that call sets activeText back
			// to 0.
			int i = classInfo.pageToMethod(activeText);
			resetTextArea();
			classInfo.spill(this);
			showMethod(i);
		}
		resumeStatus();
	}

	/**
	 * Asks for a class file and loads it, then renders it in the current mode; a cancelled dialog
	 * changes nothing.
	 */
	private void open() {
		String ext = "class";

		FileDialog openFileDialog = new FileDialog(this, "Class file", FileDialog.LOAD);
		openFileDialog.setFile("*." + ext);
		openFileDialog.show();
		String s = openFileDialog.getFile();
		if (s == null)
			return;

		try {
			// load returns an empty string on success and an error text otherwise, which is thrown
			// and ends up in the status bar.
			if ( !(s = classInfo.load(openFileDialog.getDirectory() + s)).equals("") )
				throw new ClassException(s);
			if (dumpOnly.getState())
				dump();
			else {
				resetTextArea();
				spill();
			}
		} catch (ClassException e) {
			setStatus("Exception: " + e.message + ".");
		}
	}

	/**
	 * Writes the pages to a file; the dump form writes every page, while the spill form writes a
	 * trimmed first page, the method pages and a closing brace.
	 */
	private void save() {
		if (dumpOnly.getState()) {
			String ext = "dumped";

			FileDialog saveFileDialog = new FileDialog(this, "Dumped file", FileDialog.SAVE);
			// The default name swaps the loaded file's last extension, so "Foo.class" is suggested
			// as "Foo.dumped".
			saveFileDialog.setFile(classInfo.fileName.substring(0, classInfo.fileName.lastIndexOf('.')) + "." + ext);
			saveFileDialog.show();
			String s = saveFileDialog.getFile();
			if (s == null)
				return;
			// The typed name is cut at its first dot and the extension forced, so "a.b.txt"
			// becomes "a.dumped".
			int dot = s.indexOf('.');
			s = (dot == -1 ? s : s.substring(0, dot)) + "." + ext;

			FileOutputStream fo = null;
			try {
				fo = new FileOutputStream(saveFileDialog.getDirectory() + s);
				DataOutputStream dataOutputStream = new DataOutputStream(fo);
				for (int txt = 0; txt < textArea.length; txt++)
					dataOutputStream.writeBytes("\n" + textArea[txt].getText());
				dataOutputStream.close();
				fo.close();
			} catch (IOException e) {
				setStatus("Exception: I/O.");
			} finally {
				// the file is closed after a failed write too
				try { if (fo != null) fo.close(); } catch (IOException e) {}
			}
		} else {
			String ext = "spilt";

			FileDialog saveFileDialog = new FileDialog(this, "Spilt file", FileDialog.SAVE);
			saveFileDialog.setFile(classInfo.fileName.substring(0, classInfo.fileName.lastIndexOf('.')) + "." + ext);
			saveFileDialog.show();
			String s = saveFileDialog.getFile();
			if (s == null)
				return;
			int dot = s.indexOf('.');
			s = (dot == -1 ? s : s.substring(0, dot)) + "." + ext;

			FileOutputStream fo = null;
			try {
				fo = new FileOutputStream(saveFileDialog.getDirectory() + s);
				DataOutputStream dataOutputStream = new DataOutputStream(fo);
				// With two fields the loop runs three times, so i ends just past the third newline
				// and the first three lines are written.
				int i = 0;
				// keep the first page up to the header line and one line per field
				for (int f = 0; f <= classInfo.field.length; f++)
					i = textArea[0].getText().indexOf('\n', i) + 1;
				dataOutputStream.writeBytes(textArea[0].getText().substring(0, i));
				for (int m = 1; m < textArea.length; m++)
					dataOutputStream.writeBytes("\n" + textArea[m].getText());
				// The file ends with a blank line and a closing brace after the last method page.
				dataOutputStream.writeBytes("\n\n}");
				dataOutputStream.close();
				fo.close();
			} catch (IOException e) {
				setStatus("Exception: I/O.");
			} finally {
				// the file is closed after a failed write too
				try { if (fo != null) fo.close(); } catch (IOException e) {}
			}
		}
	}

	/**
	 * Only opens the dialog; the search itself runs when the dialog replies through action.
	 */
	private void find() {
		new FindDialog(this, "Find string", findString);
	}

	/**
	 * Searches again from just past the current match, so overlapping hits are skipped: "aa" in
	 * "aaaa" matches at 0 and then at 2.
	 */
	private void repeatFind() {
		findIndex += findString.length();
		findIndex = textArea[activeText].getText().indexOf(findString, findIndex);

		if (findIndex == -1)
			new MessageDialog(this, "Find string", "String \"" + findString + "\" not found");
		else {
			textArea[activeText].requestFocus();
			textArea[activeText].select(findIndex, findIndex + findString.length());
		}
	}

	private void substitute() {
		new SubstituteDialog(this, "Substitute string", findString, substituteString);
	}

	/**
	 * Applies the font to every page that currently exists.
	 */
	private void setTextFont(Font font) {
		for (int i = 0; i < textArea.length; i++)
			textArea[i].setFont(font);
	}

	/**
	 * Maps a method index to its first page and shows that page.
	 */
	private void showMethod(int method) {
		showTextArea(classInfo.methodToPage(method));
	}

	/**
	 * Swaps the Center page and gives the new one the old bounds, so it appears at the same size
	 * before the layout runs again.
	 */
	private void showTextArea(int newTextArea) {
		remove(textArea[activeText]);
		Rectangle r = textArea[activeText].bounds();
		textArea[newTextArea].reshape(r.x, r.y, r.width, r.height);
		add("Center", textArea[newTextArea]);
		methodChoice.select(newTextArea);
		// In spill mode the option checkboxes follow the class flags on page 0 and that method's
		// flags on any other page; in dump mode they are left alone.
		if (!dumpOnly.getState()) {
			if (newTextArea == 0) {
				showPack.setState(classInfo.showPackage);
				simpleSintax.setState(classInfo.simpleSintax);
			} else {
				showPack.setState(classInfo.method[classInfo.pageToMethod(newTextArea)].showPackage);
				simpleSintax.setState(classInfo.method[classInfo.pageToMethod(newTextArea)].simpleSintax);
			}
		}
		textArea[newTextArea].requestFocus();
		activeText = newTextArea;
	}

	/**
	 * Drops every page except page 0, which is reused empty so its font stays, and returns the
	 * checkboxes to the class-wide flags.
	 */
	private void resetTextArea() {
		remove(textArea[activeText]);
		TextArea t = textArea[0];
		t.setText("");
		textArea = new TextArea[1];
		textArea[0] = t;
		add("Center", textArea[0]);
		showPack.setState(classInfo.showPackage);
		simpleSintax.setState(classInfo.simpleSintax);
		textArea[0].requestFocus();
		activeText = 0;
	}

	/**
	 * Routes focus requests, such as those after dialogs, to the page being shown.
	 */
	@Override
	public void requestFocus() {
		textArea[activeText].requestFocus();
	}
}
