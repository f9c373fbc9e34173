/*
 * Each test launches the viewer through SpillTheBeans.main, finds its window and Choice with the
 * Gui helpers, then drives it by menu labels and Choice indexes and checks page texts, item counts
 * and mode flags. The class files come from Samples. Tests rely on no saved options file being
 * present and on every window being gone afterwards, because Gui.window returns the last showing
 * window of a class and a leftover viewer could be found instead.
 */
package spill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Window;
import java.io.File;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tea.awt.dialog.LogoDialog;
import testing.Gui;
import testing.Samples;

/** The later viewer, started as main starts it and driven through its menus and Choice. */
public class SpillTheBeansTest {
	/**
	 * Set by start and read by every test, so each test must call start before anything else.
	 */
	SpillTheBeans editor;
	Choice choice;

	/**
	 * Gui.window returns the most recently opened showing viewer, and a null label makes
	 * Gui.component return the first Choice at any depth.
	 */
	private void start(String[] args) {
		SpillTheBeans.main(args);
		editor = (SpillTheBeans)Gui.window(SpillTheBeans.class);
		choice = (Choice)Gui.component(editor, Choice.class, null);
	}

	private void start(File file) {
		start(new String[] { file.getPath() });
	}

	private String page(int index) {
		return editor.getTextArea(index).getText();
	}

	/**
	 * Runs both before and after each test so that options saved by one test, such as Dump and
	 * Show Packages, cannot change the starting modes of another; a failed delete of an absent
	 * file is ignored.
	 */
	@Before
	@After
	public void noOptions() {
		new File("SpillTheBeans.properties").delete();
	}

	/**
	 * Disposing every window, LogoDialog included, keeps a stale window from being returned by a
	 * later Gui.window lookup.
	 */
	@After
	public void close() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	@Test
	public void startShowsTheClassWithItemsIndexForIndex() {
		start(Samples.sample);
		assertTrue(page(0).startsWith("public class Sample extends Object {\nint count;"));
		assertEquals(6, editor.getTextAreaCount());
		assertEquals(6, choice.getItemCount());
		assertEquals("public int add(int a, int b)", choice.getItem(4));
		assertTrue(page(4).startsWith("public int add(int a, int b) {\n\tload\ta"));

		// New must reset the viewer to a single empty page and an empty Choice.
		Gui.pick(editor, "New");
		assertEquals(1, editor.getTextAreaCount());
		assertEquals("", page(0));
		assertEquals(0, choice.getItemCount());
	}

	@Test
	public void startWithoutArgumentShowsAnEmptyDocument() {
		start(new String[0]);
		assertEquals(1, editor.getTextAreaCount());
		assertEquals("", page(0));
		assertNull(editor.getDocumentName());
	}

	@Test
	public void nonClassFileShowsWrongMagicAndKeepsItsName() {
		// Gui.compile writes the source beside the class file, so this file exists and is not a
		// class file.
		File java = new File(Samples.sample.getParentFile(), "Sample.java");
		start(java);
		assertEquals("Exception: Wrong MAGIC.", ((Label)Gui.component(editor, Label.class, null)).getText());
		String[] suggested = new String[1];
		// The answering thread is started before pick, because pick does not return until the
		// event has been handled on the event thread.
		Gui.answerFileDialog(new File(java.getParentFile(), "Empty.spilt"), suggested);
		Gui.pick(editor, "Save...");
		assertEquals("Sample.spilt", suggested[0]);
	}

	@Test
	public void openFiltersClassFiles() {
		start(new String[0]);
		String[] suggested = new String[1];
		Gui.answerFileDialog(Samples.pair, suggested);
		Gui.pick(editor, "Open...");
		assertEquals("*.class", suggested[0]);
		assertEquals("int sum(int left, int right)", choice.getItem(2));
	}

	@Test
	public void saveWritesSpiltOrDumpedFile() throws Exception {
		start(Samples.sample);
		File folder = Samples.sample.getParentFile();
		String[] suggested = new String[1];
		Gui.answerFileDialog(new File(folder, "Saved.spilt"), suggested);
		Gui.pick(editor, "Save...");
		assertEquals("Sample.spilt", suggested[0]);
		String text = Gui.read(new File(folder, "Saved.spilt"));
		assertTrue(text.startsWith("public class Sample extends Object {\nint count;\nstatic String name;\n\n"));
		assertTrue(text.endsWith("\treturn\n}\n\n}"));

		// Dump switches the whole class to dump format, so Save then suggests the .dumped
		// extension and writes a newline followed by page 0.
		Gui.pick(editor, "Dump");
		Gui.answerFileDialog(new File(folder, "Saved.dumped"), suggested);
		Gui.pick(editor, "Save...");
		assertEquals("Sample.dumped", suggested[0]);
		assertEquals("\n" + page(0), Gui.read(new File(folder, "Saved.dumped")));
	}

	/**
	 * On page 0, Dump collapses the view to a single dump page and a second Dump restores all six
	 * pages; after choosing page 5, Show Packages changes only that page, and page 0 keeps the
	 * short name Object.
	 */
	@Test
	public void modeAppliesClassWideOnPageZeroAndToOneMethodElsewhere() {
		start(Samples.sample);
		Gui.pick(editor, "Dump");
		assertEquals(1, editor.getTextAreaCount());
		assertEquals("page 1", choice.getItem(0));
		assertTrue(page(0).startsWith("[File = " + Samples.sample));
		Gui.pick(editor, "Dump");
		assertEquals(6, editor.getTextAreaCount());

		Gui.pick(editor, "Simple Sintax");
		assertTrue(page(4).contains("\n0\t5\tiload_1\n1\t\tiload_2"));
		assertTrue(page(5).contains("\taload_1"));

		Gui.choose(choice, 5);
		Gui.pick(editor, "Show Packages");
		assertTrue(page(5).startsWith("java.lang.String hello(java.lang.String who)"));
		assertTrue(page(0).contains("extends Object"));
	}

	@Test
	public void listingNamesArrayArgumentsAndReadsInterfaceCallsAndNullTests() {
		// Array parameters show the brackets after the name, an interface call reads as invoke
		// interface, and a null test jumps to a named label; Simple Sintax shows byte offsets and
		// raw opcodes instead.
		start(Samples.calls);
		assertEquals("int pick(int values[], int index, String names[])", choice.getItem(2));
		assertTrue(page(3).startsWith("boolean run(Runnable task, Object value) {\n"
				+ "\tload\ttask\n\tinvoke interface\trun\n\tload\tvalue\n\tifne null\tDOWN_0\n"));
		Gui.pick(editor, "Simple Sintax");
		assertTrue(page(3).contains("\n1\t\tinvokeinterface\trun\n6\t\taload_2\n7\t\tif_anenull\t12\n"));
	}

	@Test
	public void pickingAnItemShowsItsPageWithThatMethodsFlags() {
		start(Samples.sample);
		// Choosing an item shows its page, and the flags read back depend on which page is chosen,
		// so page 0 and page 4 report different values after the toggle.
		Gui.choose(choice, 4);
		assertEquals(4, editor.getCurrentTextAreaIndex());
		assertTrue(editor.getTextArea(4).isShowing());
		Gui.pick(editor, "Simple Sintax");
		Gui.choose(choice, 0);
		assertTrue(editor.isSimpleSintax());
		Gui.choose(choice, 4);
		assertFalse(editor.isSimpleSintax());
	}

	@Test
	public void savedOptionsAreReadAtTheNextStart() {
		start(Samples.sample);
		Gui.pick(editor, "Show Packages");
		Gui.pick(editor, "Dump");
		// Save options writes the properties file that noOptions deletes; close disposes the first
		// viewer so start finds the new one.
		Gui.pick(editor, "Save options");
		close();
		start(Samples.pair);
		assertTrue(editor.isDumpFormat() && editor.isPackageShowing());
		Gui.pick(editor, "Dump");
		assertTrue(page(0).contains("extends java.lang.Object"));
	}

	@Test
	public void italianoRelabelsEveryMenu() {
		start(Samples.sample);
		Gui.pick(editor, "Italiano");
		assertEquals("Nuovo", Gui.menuItem(editor, "Nuovo").getLabel());
		// Gui.menuItem throws an AssertionError when no item has this label, so this line checks
		// that the menu was relabelled.
		Gui.menuItem(editor, "Modalita'");
		Gui.pick(editor, "Basso livello");
		assertTrue(editor.isDumpFormat());
		Gui.pick(editor, "Informazioni...");
		assertEquals("Informazioni", ((LogoDialog)Gui.window(LogoDialog.class)).getTitle());
	}

	@Test
	public void infoShowsTheLogoDialog() {
		start(Samples.sample);
		Gui.pick(editor, "Info...");
		LogoDialog info = (LogoDialog)Gui.window(LogoDialog.class);
		assertEquals("Info", info.getTitle());
		assertEquals("SAMPLEWARE Freeware", ((Label)Gui.component(info, Label.class, null)).getText());
	}

	@Test
	public void exitTakesTheCloseBoxPathOut() {
		start(Samples.sample);
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything else, while checkExit turns the exit into a
		// SecurityException; Gui.dispatch wraps it in a RuntimeException, so its message is found
		// through getCause.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {}
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			Gui.pick(editor, "Exit");
			// AssertionError is not a RuntimeException, so it escapes the catch and fails the test
			// if Exit returns.
			throw new AssertionError("no exit");
		} catch (RuntimeException e) {
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			// Restores the previous manager so that later tests run without this one.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void staticMethodArgumentsAreNamedAndNextClassUnharmed() {
		start(Samples.sample);
		assertTrue(page(0).contains("public static void main(String args[]);"));
		// Opening a second class in the same viewer checks that naming in the first class leaves
		// nothing behind.
		editor.openDocument(Samples.pair.getPath());
		assertEquals("int sum(int left, int right)", choice.getItem(2));
	}

	@Test
	public void argumentMissingFromLocalTableIsNamedByItsSlotAndNextClassUnharmed() {
		start(Samples.inner);
		// Slot 1, the synthetic Outer argument, has no local table entry, so it is named var1
		// after its slot.
		assertEquals("void <init>(Outer var1, int a)", choice.getItem(1));
		assertTrue(page(1).contains("\tload\tvar1\n\tload field\tx\n") && page(1).contains("\tload\ta\n"));
		editor.openDocument(new File(Samples.inner.getParentFile(), "Outer.class").getPath());
		assertEquals("long wide(long l, int n)", choice.getItem(2));
	}

	@Test
	public void lastMethodSecondPageMapsToThatMethod() {
		// The last item, "...", is the second page of the last method; Show Packages set on that
		// method must be reported again when its second page is chosen.
		start(Samples.big);
		int last = editor.getTextAreaCount() - 1;
		assertEquals("...", choice.getItem(last));
		Gui.choose(choice, last - 1);
		Gui.pick(editor, "Show Packages");
		Gui.choose(choice, 0);
		Gui.choose(choice, last);
		assertEquals(last, editor.getCurrentTextAreaIndex());
		assertTrue(editor.isPackageShowing());
	}

	@Test
	public void toggleOnALongMethodRelistsItOverAsManyPagesAsItNeeds() {
		// Tail has no local variable table and a long first method; the second toggle must bring
		// the page count back to where it started.
		start(Samples.tail);
		int pages = editor.getTextAreaCount();
		Gui.choose(choice, 2);
		Gui.pick(editor, "Simple Sintax");
		int last = editor.getTextAreaCount() - 1;
		assertTrue(last >= pages);
		assertTrue(page(last).startsWith("static int twice("));
		assertTrue(page(last - 1).endsWith("\tireturn\n}"));
		assertEquals(last + 1, choice.getItemCount());
		assertEquals(2, editor.getCurrentTextAreaIndex());
		assertTrue(editor.getTextArea(2).isShowing() && !editor.isSimpleSintax());
		Gui.pick(editor, "Simple Sintax");
		assertEquals(pages, editor.getTextAreaCount());
		assertTrue(page(pages - 1).startsWith("static int twice("));
	}

	@Test
	public void staticMethodWithoutLocalTableNamesItsFirstArgumentFromSlotZero() {
		start(Samples.tail);
		// Without a local table, a static method's arguments are named from slot 0 as arg1 and
		// arg2, and its local is named var2.
		assertTrue(page(editor.getTextAreaCount() - 1).startsWith("static int twice(int arg1, String arg2) {\n"
				+ "\tload\targ1\n\tload\t2\n\tmul\n\tstore\tvar2\n\tload\tvar2\n\tload\targ2"));
	}

	@Test
	public void toggleOnSecondDumpPageShowsTheClassAgain() {
		start(new String[0]);
		// Dump stays on when Big is opened, and its 400 fields fill two dump pages; toggling
		// Simple Sintax on page 2 leaves dump format and shows the class listing on page 0.
		Gui.pick(editor, "Dump");
		editor.openDocument(Samples.big.getPath());
		assertEquals("page 2", choice.getItem(1));
		Gui.choose(choice, 1);
		Gui.pick(editor, "Simple Sintax");
		assertFalse(editor.isDumpFormat());
		assertEquals(0, editor.getCurrentTextAreaIndex());
		assertTrue(page(0).startsWith("public class Big"));
	}
}
