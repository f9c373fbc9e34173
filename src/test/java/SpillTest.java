/*
 * Each test builds a fresh Spill frame after deleting its properties file. It then drives the
 * frame through Gui helpers that press buttons, pick menu items, choose Choice entries and answer
 * file dialogs, and all windows are disposed afterward. The tests check the pages Spill fills from
 * sample class files, where page 0 holds the class and later pages the methods, kept index for
 * index with methodChoice. They also check how options, dump, find, substitute, save, fonts and
 * help act on those pages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Font;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testing.Gui;
import testing.Samples;

/** The old viewer, driven through the events its menus, buttons and dialogs post. */
public class SpillTest {
	Spill spill;

	@Before
	public void start() {
		// Deleting the file first makes every test start from default options, since one test
		// saves them.
		new File("SpillTheBeans.properties").delete();
		spill = new Spill("Spill The Beans!");
	}

	@After
	public void close() {
		// All windows are disposed, not only spill, so dialogs left open do not carry into the
		// next test.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	private void open(File file) {
		// The answer is set before the press that opens the dialog. Null is passed because the
		// suggested name is not checked here.
		Gui.answerFileDialog(file, null);
		Gui.press(spill, "Open...");
	}

	private String page(int index) {
		return spill.textArea[index].getText();
	}

	@Test
	public void openShowsClassAndMethodPages() throws Exception {
		open(Samples.sample);
		assertTrue(page(0).startsWith("public class Sample extends Object {\nint count;"));
		assertTrue(page(0).contains("\nvoid main(String args[]);\nint add(int a, int b);\nString hello(String who);\n}"));
		assertEquals(6, spill.textArea.length);
		// One Choice item per page.
		assertEquals(6, spill.methodChoice.getItemCount());
		assertTrue(spill.methodChoice.isShowing() && spill.methodChoice.getWidth() > 0);
		assertTrue(page(4).startsWith("public int add(int a, int b) {\n\tload\ta"));

		open(new File(Samples.sample.getParentFile(), "Sample.java"));
		// A source file is not a class file, so opening it only sets the status bar.
		assertEquals("Exception: Wrong MAGIC.", spill.getStatus());
	}

	@Test
	public void staticMethodArgumentsAreNamedAndNextClassUnharmed() throws Exception {
		open(Samples.sample);
		assertTrue(page(0).contains("void main(String args[]);"));
		open(Samples.pair);
		assertTrue(page(0).contains("int sum(int left, int right);"));
	}

	@Test
	public void buttonsAndChoiceTurnPages() throws Exception {
		open(Samples.sample);
		Gui.press(spill, ">");
		Gui.press(spill, ">");
		// Two presses of ">" from page 0 reach page 2, and "<" goes back one.
		assertEquals(2, spill.activeText);
		Gui.press(spill, "<");
		assertEquals(1, spill.activeText);
		Gui.choose(spill.methodChoice, 4);
		assertEquals(4, spill.activeText);
		assertTrue(spill.textArea[4].isShowing());
	}

	@Test
	public void optionsApplyClassWideOnPageZeroAndToOneMethodElsewhere() throws Exception {
		open(Samples.sample);
		// Show packages picked on page 0 applies to the whole class, including page 5's signature.
		Gui.pick(spill, "Show packages");
		assertTrue(page(0).contains("extends java.lang.Object"));
		assertTrue(page(5).startsWith("java.lang.String hello(java.lang.String who)"));

		Gui.choose(spill.methodChoice, 4);
		// Simple sintax picked on page 4 changes only that method, so page 5 keeps "load". Each
		// page keeps its own check state, which the menu shows when that page is chosen again.
		Gui.pick(spill, "Simple sintax");
		assertTrue(page(4).contains("\n0\t5\tiload_1\n1\t\tiload_2"));
		assertTrue(page(5).contains("\tload\t"));
		Gui.choose(spill.methodChoice, 0);
		assertTrue(spill.simpleSintax.getState());
		Gui.choose(spill.methodChoice, 4);
		assertFalse(spill.simpleSintax.getState());

		Gui.choose(spill.methodChoice, 0);
		Gui.pick(spill, "Simple sintax");
		assertTrue(page(5).contains("\taload_1"));
		Gui.pick(spill, "Dump");
		// Dump turns the Choice into "page N" items and page 0 into a raw listing headed by the
		// file path.
		assertEquals("page 1", spill.methodChoice.getItem(0));
		assertTrue(page(0).startsWith("[File = " + Samples.sample));
	}

	@Test
	public void lastMethodSecondPageMapsToThatMethod() throws Exception {
		open(Samples.big);
		int last = spill.textArea.length - 1;
		assertTrue(page(last).endsWith("\treturn\n}"));
		Gui.choose(spill.methodChoice, last - 1);
		Gui.pick(spill, "Show packages");
		Gui.press(spill, ">");
		// The option set on the page before last is still checked after ">", so both pages belong
		// to the same long method.
		assertEquals(last, spill.activeText);
		assertTrue(spill.showPack.getState());
	}

	@Test
	public void toggleOnALongMethodRelistsItOverAsManyPagesAsItNeeds() throws Exception {
		open(Samples.tail);
		int pages = spill.textArea.length;
		Gui.choose(spill.methodChoice, 2);
		Gui.pick(spill, "Simple sintax");
		int last = spill.textArea.length - 1;
		// With Simple sintax on, method 2 no longer fits its pages, so it is relisted over more
		// pages. Every later page then shifts, and "twice" moves to index at least the old page
		// count.
		assertTrue(last >= pages);
		assertTrue(page(last).startsWith("static int twice("));
		assertTrue(page(last - 1).endsWith("\tireturn\n}"));
		assertEquals(last + 1, spill.methodChoice.getItemCount());
		assertEquals(2, spill.activeText);
		assertTrue(spill.textArea[2].isShowing() && !spill.simpleSintax.getState());
		Gui.pick(spill, "Simple sintax");
		// Toggling back restores the original page count, with "twice" again on the last page.
		assertEquals(pages, spill.textArea.length);
		assertTrue(page(pages - 1).startsWith("static int twice("));
	}

	@Test
	public void staticMethodWithoutLocalTableNamesItsFirstArgumentFromSlotZero() throws Exception {
		open(Samples.tail);
		// Without a local variable table, a static method's arguments are named arg1, arg2 from
		// slot 0, while slot 2 shows as a bare number and stores as var2.
		assertTrue(page(spill.textArea.length - 1).startsWith("static int twice(int arg1, String arg2) {\n"
				+ "\tload\targ1\n\tload\t2\n\tmul\n\tstore\tvar2\n\tload\tvar2\n\tload\targ2"));
	}

	@Test
	public void toggleOnSecondDumpPageShowsTheClassAgain() throws Exception {
		Gui.pick(spill, "Dump");
		// With no class loaded, Dump only sets the status.
		assertEquals("Class not loaded.", spill.getStatus());
		open(Samples.big);
		Gui.press(spill, ">");
		assertEquals(1, spill.activeText);
		Gui.pick(spill, "Show packages");
		// Show packages on page 1 of a dump leaves dump mode and returns to page 0 with the class
		// listing.
		assertFalse(spill.dumpOnly.getState());
		assertEquals(0, spill.activeText);
		assertTrue(page(0).contains("extends java.lang.Object"));
	}

	@Test
	public void dumpListsTheLocalVariableTable() throws Exception {
		Gui.pick(spill, "Dump");
		open(Samples.sample);
		// Dump picked before opening applies to the file opened next.
		assertTrue(page(0).contains("local variable table length = 5\n\t\t\t0 Sample  this 0 26 \n\t\t\t1 int  a 0 26 "));
		assertTrue(page(0).endsWith("[End of Class file]\n"));
	}

	@Test
	public void listingNamesArrayArgumentsAndReadsInterfaceCallsAndNullTests() throws Exception {
		open(Samples.calls);
		assertTrue(page(0).contains("\nint pick(int values[], int index, String names[]);\n"));
		assertTrue(page(3).startsWith("boolean run(Runnable task, Object value) {\n"
				+ "\tload\ttask\n\tinvoke interface\trun\n\tload\tvalue\n\tifne null\tDOWN_0\n"));
		Gui.pick(spill, "Simple sintax");
		// In simple syntax each line starts with the instruction's byte offset: invokeinterface at
		// 1 takes five bytes, so aload_2 is at 6.
		assertTrue(page(3).contains("\n1\t\tinvokeinterface\trun\n6\t\taload_2\n7\t\tif_anenull\t12\n"));
	}

	@Test
	public void argumentMissingFromLocalTableIsNamedByItsSlotAndNextClassUnharmed() throws Exception {
		open(Samples.inner);
		// The outer-instance argument has no local table entry, so it is named var1 by its slot.
		// Opening Outer afterwards still gives its own argument names.
		assertTrue(page(0).contains("\nvoid <init>(Outer var1, int a);\n"));
		assertTrue(page(1).contains("\tload\tvar1\n\tload field\tx\n") && page(1).contains("\tload\ta\n"));
		open(new File(Samples.inner.getParentFile(), "Outer.class"));
		assertTrue(page(0).contains("\nlong wide(long l, int n);\n"));
	}

	@Test
	public void saveWritesSpiltOrDumpedFile() throws Exception {
		open(Samples.sample);
		File spilt = new File(Samples.sample.getParentFile(), "Out.spilt");
		String[] suggested = new String[1];
		Gui.answerFileDialog(spilt, suggested);
		Gui.pick(spill, "Save...");
		// The save dialog suggests the class name with ".spilt" in the class's folder, and the
		// chosen name is kept as given.
		assertEquals(new File(Samples.sample.getParentFile(), "Sample.spilt").getPath(), suggested[0]);
		String text = Gui.read(spilt);
		assertTrue(text.startsWith("public class Sample extends Object {\nint count;\nstatic String name;\n\n"));
		assertTrue(text.endsWith("\treturn\n}\n\n}"));

		Gui.pick(spill, "Dump");
		Gui.answerFileDialog(new File(Samples.sample.getParentFile(), "Out.txt"), suggested);
		Gui.pick(spill, "Save...");
		// In dump mode the suggestion and the written file take ".dumped": "Out.txt" is saved as
		// "Out.dumped", holding page 0 after a leading newline.
		assertEquals(new File(Samples.sample.getParentFile(), "Sample.dumped").getPath(), suggested[0]);
		assertEquals("\n" + page(0), Gui.read(new File(Samples.sample.getParentFile(), "Out.dumped")));
	}

	@Test
	public void findNextAndSubstitute() throws Exception {
		open(Samples.sample);
		Gui.choose(spill.methodChoice, 4);
		Gui.pick(spill, "Find...");
		FindDialog find = (FindDialog)Gui.window(FindDialog.class);
		((TextField)find.getComponent(1)).setText("store");
		Gui.press(find, "Ok");
		int first = spill.textArea[4].getSelectionStart();
		assertEquals("store", spill.textArea[4].getSelectedText());
		Gui.press(spill, "Next");
		assertTrue(spill.textArea[4].getSelectionStart() > first);

		Gui.pick(spill, "Substitute...");
		SubstituteDialog substitute = (SubstituteDialog)Gui.window(SubstituteDialog.class);
		((TextField)substitute.getComponent(1)).setText("load");
		((TextField)substitute.getComponent(3)).setText("LOAD");
		Gui.press(substitute, "Ok");
		ConfirmDialog confirm = (ConfirmDialog)Gui.window(ConfirmDialog.class);
		Gui.press(confirm, "Yes");
		Gui.press(confirm, "No");
		Gui.press(confirm, "Yes");
		// Yes replaces the current match and moves on, No skips it, and Cancel stops. On page 4
		// the matches are "load a", "load b" and "load 0", so only the first and third become
		// LOAD.
		Gui.press(confirm, "Cancel");
		assertTrue(page(4).startsWith("public int add(int a, int b) {\n\tLOAD\ta\n\tload\tb\n\tadd\n\tstore\tc\n\tLOAD\t0"));
		assertFalse(confirm.isShowing());

		Gui.pick(spill, "Find...");
		find = (FindDialog)Gui.window(FindDialog.class);
		((TextField)find.getComponent(1)).setText("missing");
		Gui.press(find, "Ok");
		// A string that is not found opens a MessageDialog.
		assertNotNull(Gui.window(MessageDialog.class));

		// The search goes on past a longer replacement, not inside it.
		Gui.pick(spill, "Substitute...");
		substitute = (SubstituteDialog)Gui.window(SubstituteDialog.class);
		((TextField)substitute.getComponent(1)).setText("b");
		((TextField)substitute.getComponent(3)).setText("bb");
		Gui.press(substitute, "Ok");
		confirm = (ConfirmDialog)Gui.window(ConfirmDialog.class);
		Gui.press(confirm, "Yes");
		Gui.press(confirm, "Yes");
		Gui.press(confirm, "Cancel");
		// The first "b", in "public", becomes "pubblic". The next match is then the argument b,
		// not the second b just inserted.
		assertTrue(page(4).startsWith("pubblic int add(int a, int bb) {"));
	}

	@Test
	public void fontsAndPreferencesAreSavedForTheNextStart() throws Exception {
		Gui.pick(spill, "Text...");
		FontDialog dialog = (FontDialog)Gui.window(FontDialog.class);
		((Choice)dialog.getComponent(5)).select("20");
		Gui.press(dialog, "Ok");
		assertEquals(20, spill.textArea[0].getFont().getSize());
		Gui.pick(spill, "Window...");
		Gui.press(Gui.window(FontDialog.class), "Ok");
		Gui.pick(spill, "Save");
		close();

		Spill next = new Spill("Spill The Beans!");
		// The next Spill reads the saved file: its text areas get the same family, plain, at size
		// 20, and its frame font equals the one confirmed through Window....
		assertEquals(new Font(spill.textArea[0].getFont().getFamily(), Font.PLAIN, 20), next.textArea[0].getFont());
		assertEquals(spill.getFont(), next.getFont());
		new File("SpillTheBeans.properties").delete();
	}

	@Test
	public void helpFollowsHyperlinks() {
		Gui.pick(spill, "Contents...");
		HelpDialog help = (HelpDialog)Gui.window(HelpDialog.class);
		// Selecting the word ABOUT in the help text and pressing Hyperlink loads the About page.
		help.hyperText.select(help.hyperText.getText().indexOf("ABOUT"), help.hyperText.getText().indexOf("ABOUT") + 5);
		Gui.press(help, "Hyperlink");
		assertEquals("About", help.getTitle());
		assertTrue(help.hyperText.getText().contains("Spill The Beans! v1.0"));
	}

	@Test
	public void closeBoxClosesADialogEvenWithAWindowListener() {
		Gui.pick(spill, "Find...");
		FindDialog find = (FindDialog)Gui.window(FindDialog.class);
		// The X11 input method adds such a listener once a text field has the focus.
		find.addWindowListener(new WindowAdapter() {});
		// The added do-nothing listener must not keep the close event from disposing the dialog.
		Gui.dispatch(find, new WindowEvent(find, WindowEvent.WINDOW_CLOSING));
		assertFalse(find.isShowing());
		assertNull(Gui.window(FindDialog.class));
	}
}
