package testing;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;

import org.eclipse.jdt.core.compiler.batch.BatchCompiler;

/**
 * Test helpers: version 45.3 class files made by ECJ, and the events that AWT's peers post when a
 * user picks a menu item, presses a button or answers a file dialog.
 */
public class Gui {

	/** Compiles source (public class name) into a fresh folder and returns the class file. */
	public static File compile(String name, String source, boolean debug) throws IOException {
		File dir = Files.createTempDirectory("spill").toFile();
		File java = new File(dir, name + ".java");
		write(java, source);
		StringWriter err = new StringWriter();
		// Source 1.3 with target 1.1 gives version 45.3 class files; without -g they carry no
		// local variable table.
		if (!BatchCompiler.compile("-source 1.3 -target 1.1 -nowarn " + (debug ? "-g " : "")
				+ "-d " + dir + " " + java, new PrintWriter(System.out), new PrintWriter(err), null))
			throw new IOException(err.toString());
		return new File(dir, name + ".class");
	}

	public static void write(File file, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		// ISO-8859-1 writes one byte per char, so read gives back the same text.
		out.write(text.getBytes("ISO-8859-1"));
		out.close();
	}

	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
	}

	/** The item of the frame's menu bar with this label, at any depth. */
	public static MenuItem menuItem(Frame frame, String label) {
		MenuBar bar = frame.getMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			MenuItem item = find(bar.getMenu(i), label);
			if (item != null) return item;
		}
		throw new AssertionError("no menu item " + label);
	}

	private static MenuItem find(MenuItem item, String label) {
		// A Menu's own label is matched before its items, so submenus can be looked up too.
		if (item.getLabel().equals(label)) return item;
		if (item instanceof Menu)
			for (int i = 0; i < ((Menu)item).getItemCount(); i++) {
				MenuItem found = find(((Menu)item).getItem(i), label);
				if (found != null) return found;
			}
		return null;
	}

	/** Picks the item as a user does: a checkbox item flips its state and fires an item event. */
	public static void pick(Frame frame, String label) {
		MenuItem item = menuItem(frame, label);
		if (item instanceof CheckboxMenuItem) {
			CheckboxMenuItem box = (CheckboxMenuItem)item;
			// The state flips before dispatch, so the handler reads the new state, as after a real
			// click.
			box.setState(!box.getState());
			dispatch(box, new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, label,
					box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		} else
			dispatch(item, new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
	}

	/** Dispatches the event on the event thread, as AWT does, and waits for it. */
	public static void dispatch(Object target, AWTEvent event) {
		try {
			// The handler runs on the event thread, and the test goes on only after it has
			// finished.
			EventQueue.invokeAndWait(() -> {
				if (target instanceof Component) ((Component)target).dispatchEvent(event);
				else ((MenuComponent)target).dispatchEvent(event);
			});
		} catch (InvocationTargetException e) {
			// The handler's exception is kept as the cause; the exit test reads its message.
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void press(Container container, String label) {
		Button button = (Button)component(container, Button.class, label);
		dispatch(button, new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
	}

	public static void choose(Choice choice, int index) {
		// select fires no item event, so the event is dispatched by hand.
		choice.select(index);
		dispatch(choice, new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, choice.getItem(index), ItemEvent.SELECTED));
	}

	/** The first component of that class, with that label if one is given, at any depth. */
	public static Component component(Container container, Class type, String label) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			// A label is only compared with a Button label, so a non-null label needs type Button.
			if (type.isInstance(components[i])
					&& (label == null || label.equals(((Button)components[i]).getLabel())))
				return components[i];
			if (components[i] instanceof Container) {
				Component found = component((Container)components[i], type, label);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The showing window of that class opened last. */
	public static Window window(Class type) {
		Window[] windows = Window.getWindows();
		// Scanning backwards returns the later of several matching windows in the array.
		for (int i = windows.length - 1; i >= 0; i--)
			if (type.isInstance(windows[i]) && windows[i].isShowing()) return windows[i];
		return null;
	}

	/**
	 * Answers the next file dialog with this file, as a user typing its path does; its suggested
	 * name is kept in suggested[0].
	 */
	public static void answerFileDialog(final File file, final String[] suggested) {
		// A separate thread is needed because the caller stays blocked while the dialog is shown.
		new Thread() {
			public void run() {
				try {
					FileDialog dialog;
					while ((dialog = (FileDialog)window(FileDialog.class)) == null) Thread.sleep(50);
					// The pause gives the shown dialog time to take its suggested file before it
					// is read.
					Thread.sleep(300);
					if (suggested != null) suggested[0] = dialog.getFile();
					dialog.setDirectory(file.getParent() + File.separator);
					dialog.setFile(file.getName());
					// Hiding the dialog ends it like an accept, leaving the file just set as its
					// answer.
					dialog.setVisible(false);
				} catch (InterruptedException e) {
				}
			}
		}.start();
	}
}
