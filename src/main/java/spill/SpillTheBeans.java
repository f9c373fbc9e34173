/*
 * Shows a loaded class file in a multi-page text editor, either as a raw dump or as readable
 * source with page 0 for the class and further pages for its methods. ClassInfo holds the parsed
 * class and the package and syntax flags for the class and for each method. The Mode checkboxes in
 * STBMainMenu hold the current options; STBMainAction calls the Changed handlers, which update
 * those flags and rebuild the pages. The option getters cast the menu bar to STBMainMenu, so they
 * work only once menuSettings has installed it. saveOptions writes the options as properties that
 * STBMainMenu reads at the next start.
 */
package spill;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import spill.inspect.ClassDump;
import spill.inspect.ClassException;
import spill.inspect.ClassInfo;

import tea.awt.dialog.LogoDialog;
import tea.awt.frame.editor.MultiTextEditor;

public class SpillTheBeans extends MultiTextEditor {

private ClassInfo classInfo = new ClassInfo();

/**
 * Opens the class file named by the first argument, or an empty document when none is given.
 */
public static void main(String args[]) {
	SpillTheBeans spill = new SpillTheBeans();
	if (args.length > 0) spill.openDocument(args[0]);
	else spill.newDocument();
	spill.setVisible(true);
}

public SpillTheBeans() {
	super("Spill The Beans!");
	// The class-wide flags start as the saved options that the menu shows.
	classInfo.isPackageShowing(isPackageShowing());
	classInfo.isSimpleSintax(isSimpleSintax());
	// Closing the window ends the JVM directly.
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) { System.exit(0); }
	});
}

/**
 * Package and syntax are saved from the class-wide flags, not from the checkboxes, which may show
 * one method's flags.
 */
public void saveOptions() {
	getPropertiesOwner().set("info.format.isDumpFormat",
			(isDumpFormat() ? "true" : "false"));
	getPropertiesOwner().set("info.format.isPackageShowing",
			(classInfo.isPackageShowing() ? "true" : "false"));
	getPropertiesOwner().set("info.format.isSimpleSintax",
			(classInfo.isSimpleSintax() ? "true" : "false"));
	super.saveOptions();
}

public void menuSettings() {
	STBMainMenu menu = new STBMainMenu(this);
	getLanguageManager().addLanguageSpeaker(menu);
	setMenuBar(menu);
}

public void actionSettings() {
	setActionManager(new STBMainAction(this));
}

/**
 * Outside dump mode, sets the checkboxes to the flags of the page shown: the class flags on page
 * 0, otherwise those of the method the page belongs to.
 */
public void showTextArea(int index) {
	super.showTextArea(index);
	if (!isDumpFormat()) {
		if (index == 0) {
			isPackageShowing(classInfo.isPackageShowing());
			isSimpleSintax(classInfo.isSimpleSintax());
		} else {
			isPackageShowing(classInfo.getMethod(classInfo.getMethodFromPage(index)).isPackageShowing());
			isSimpleSintax(classInfo.getMethod(classInfo.getMethodFromPage(index)).isSimpleSintax());
		}
	}
}

public void resetTextAreas() {
	super.resetTextAreas();
	// classInfo is still null if the superclass constructor calls this override, as field
	// initializers run only after super returns.
	if (classInfo != null) {
		isPackageShowing(classInfo.isPackageShowing());
		isSimpleSintax(classInfo.isSimpleSintax());
	}
}

/**
 * Turning dump on replaces all pages with the dump; turning it off rebuilds the pages as source.
 */
public void isDumpFormatChanged(boolean isDumpFormat) {
	if (isDumpFormat) dump();
	else {
		resetTextAreas();
		spill();
	}
}

public void isPackageShowingChanged(boolean isPackageShowing) {
	// On page 0 or a dump page the change applies to the class and every method, clears dump format
	// and rebuilds all pages; on a method page only that method's flag changes.
	if (getCurrentTextAreaIndex() == 0 || isDumpFormat()) {
		isDumpFormat(false);
		classInfo.isPackageShowing(isPackageShowing);
		for (int i = 0; i < classInfo.getMethodCount(); i++) {
			classInfo.getMethod(i).isPackageShowing(isPackageShowing);
		}
		resetTextAreas();
	} else {
		classInfo.getMethod(classInfo.getMethodFromPage(getCurrentTextAreaIndex()))
				.isPackageShowing(isPackageShowing);
	}
	spill();
}

/**
 * Follows the same class-wide or single-method rule as isPackageShowingChanged.
 */
public void isSimpleSintaxChanged(boolean isSimpleSintax) {
	if (getCurrentTextAreaIndex() == 0 || isDumpFormat()) {
		isDumpFormat(false);
		classInfo.isSimpleSintax(isSimpleSintax);
		for (int i = 0; i < classInfo.getMethodCount(); i++) {
			classInfo.getMethod(i).isSimpleSintax(isSimpleSintax);
		}
		resetTextAreas();
	} else {
		classInfo.getMethod(classInfo.getMethodFromPage(getCurrentTextAreaIndex()))
				.isSimpleSintax(isSimpleSintax);
	}
	spill();
}

public boolean isDumpFormat() { return ((STBMainMenu)(getMenuBar())).isDumpFormat(); }
public boolean isPackageShowing() { return ((STBMainMenu)(getMenuBar())).isPackageShowing(); }
public boolean isSimpleSintax() { return ((STBMainMenu)(getMenuBar())).isSimpleSintax(); }

public void isDumpFormat(boolean isDumpFormat) { ((STBMainMenu)(getMenuBar())).isDumpFormat(isDumpFormat); }
public void isPackageShowing(boolean isPackageShowing) { ((STBMainMenu)(getMenuBar())).isPackageShowing(isPackageShowing); }
public void isSimpleSintax(boolean isSimpleSintax) { ((STBMainMenu)(getMenuBar())).isSimpleSintax(isSimpleSintax); }

public void showInfo() {
	(new LogoDialog(this, getLanguageLearner().getString("INFO"),
			logoImage, new Dimension(158, 36),
			"SAMPLEWARE Freeware\nSpill The Beans!\n1.0 beta\n" +
			"Copyright (c) 1997 by A.Author\nemail: author@mail.example")).setVisible(true);
}

public void openDocument() {
	setDefaultFileExtension("class");
	super.openDocument();
}

public void openDocument(String fileName) {
	try {
		String problem;
		// load returns an empty string on success and a problem text otherwise; on failure only
		// the status changes, yet the document name is still set.
		if (!(problem = classInfo.load(fileName)).equals("")) throw new ClassException(problem);
		if (isDumpFormat()) dump();
		else {
			resetTextAreas();
			spill();
		}
	} catch (ClassException e) {
		setStatus("Exception: " + e.toString() + ".");
	}
	setDocumentName(fileName);
}

public void saveDocument() {
	if (isDumpFormat()) {
		
		setDefaultFileExtension("dumped");
		FileDialog fileDialog = new FileDialog(this, "Dumped file", FileDialog.SAVE);
		fileDialog.setFile(getDocumentName());
		fileDialog.show();
		String documentName = fileDialog.getFile();
		if (documentName == null) return;
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileDialog.getDirectory() + documentName);
			DataOutputStream dos = new DataOutputStream(fos);
			// Each page is written after a newline; writeBytes keeps only the low byte of each
			// char.
			for (int i = 0; i < getTextAreaCount(); i++)
				dos.writeBytes("\n" + getTextArea(i).getText());
			dos.close();
			fos.close();
		} catch (IOException e) {
			setStatus("Exception: I/O.");
		} finally {
			// The file is closed after a failed write too.
			try { if (fos != null) fos.close(); } catch (IOException e) {}
		}
	} else {
		setDefaultFileExtension("spilt");
		FileDialog fileDialog = new FileDialog(this, "Spilt file", FileDialog.SAVE);
		fileDialog.setFile(getDocumentName());
		fileDialog.show();
		String documentName = fileDialog.getFile();
		if (documentName == null) return;
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileDialog.getDirectory() + documentName);
			DataOutputStream dos = new DataOutputStream(fos);
			// keep only the header line and one line per field from the first page
			int index = 0;
			// Runs fieldCount+1 times, each step moving past the next newline: with 2 fields,
			// index ends just after the third newline, keeping the header line and two field
			// lines. If a newline is missing, indexOf gives -1 and index drops back to 0.
			for (int i = 0; i <= classInfo.getFieldCount(); i++)
				index = getTextArea(0).getText().indexOf('\n', index) + 1;
			dos.writeBytes(getTextArea(0).getText().substring(0, index));
			// The method pages follow, and the closing brace ends the class body that the header
			// opened.
			for (int i = 1; i < getTextAreaCount(); i++)
				dos.writeBytes("\n" + getTextArea(i).getText());
			dos.writeBytes("\n\n}");
			dos.close();
			fos.close();
		} catch (IOException e) {
			setStatus("Exception: I/O.");
		} finally {
			// The file is closed after a failed write too.
			try { if (fos != null) fos.close(); } catch (IOException e) {}
		}
	}
}

private void dump() {
	setStatus("Working...");
	// A getThisClass() of 0 counts as no class loaded, and the pages are left as they are.
	if (classInfo.getThisClass() == 0) {
		setStatus("Class not loaded.");
		return;
	}
	removeAllTextAreas();
	(new ClassDump(classInfo)).spill(this);
	showTextArea(0);
	setStatus(null);
}

private void spill() {
	setStatus("Working...");
	if (classInfo.getThisClass() == 0) {
		setStatus("Class not loaded.");
		return;
	}
	// On page 0 the pages are written over in place, without a reset.
	if (getCurrentTextAreaIndex() == 0)
		classInfo.spill(this);
	else {
		int method = classInfo.getMethodFromPage(getCurrentTextAreaIndex());
		// Every page is regenerated, each method with its own flags, as a method's page count may
		// change; then that method's first page is shown again.
		resetTextAreas();
		classInfo.spill(this);
		showMethod(method);
	}
	setStatus(null);
}

/**
 * Maps a method index to the first page of that method.
 */
private void showMethod(int method) {
	showTextArea(classInfo.getPageFromMethod(method));
}
}
