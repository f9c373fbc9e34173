/*
 * Runs the GuestStat applet inside GuestStatHost and checks what it draws by painting it into a
 * 640x480 off-screen image and reading pixels. Each test starts the host through main. It passes
 * either no argument, for the data next to the class, or a temporary folder as document base.
 * After each test a close-box event stops and destroys the applet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

import testing.Gui;

/** GuestStat as its host runs it. */
public class GuestStatTest {
	static final int GREEN = Color.green.darker().getRGB(), MAGENTA = Color.magenta.getRGB();
	GuestStatHost host;

	private void start(String[] args) throws Exception {
		GuestStatHost.main(args);
		host = (GuestStatHost)Gui.window(GuestStatHost.class);
	}

	/** The applet as it paints itself. */
	private BufferedImage shot() {
		// TYPE_INT_RGB has no alpha, so getRGB reports opaque colors that compare equal to
		// Color.getRGB values.
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// Painting into the image keeps the checks independent of whether the window is on screen.
		host.applet.paint(g);
		g.dispose();
		return image;
	}

	@After
	public void close() {
		Gui.dispatch(host, new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
	}

	@Test
	public void firstGraphIsDrawnAndAClickDrawsThatButtonsGraph() throws Exception {
		start(new String[0]);
		// Monday's column of "Hits per Day", and above it the empty graph.
		assertEquals(GREEN, shot().getRGB(50, 80 + 250));
		assertTrue(GREEN != shot().getRGB(30, 80 + 100));
		// A press at (330, 410) falls in column 330 / 160 = 2 of the top row of 160x40 buttons
		// that starts at y = 400.
		Gui.dispatch(host.applet, new MouseEvent(host.applet, MouseEvent.MOUSE_PRESSED, 0, 0, 330, 410, 1, false));
		// The first block of the first row of "Time Zone".
		assertEquals(GREEN, shot().getRGB(30, 80 + 100));
	}

	@Test
	public void enteringShowsTheStatusAndHoveringHighlightsAButton() throws Exception {
		start(new String[0]);
		PrintStream out = System.out;
		ByteArrayOutputStream status = new ByteArrayOutputStream();
		// System.out is swapped only around the enter event. The finally block restores it even if
		// the dispatch throws.
		System.setOut(new PrintStream(status, true));
		try {
			Gui.dispatch(host.applet, new MouseEvent(host.applet, MouseEvent.MOUSE_ENTERED, 0, 0, 10, 10, 0, false));
		} finally {
			System.setOut(out);
		}
		assertEquals("GuestStat 1.0 (c) 1997 A.Author - author@mail.example", status.toString().trim());
		assertEquals(0, cyanInSecondButton());
		// (170, 410) lies inside the 160..320 by 400..440 box that cyanInSecondButton counts.
		Gui.dispatch(host.applet, new MouseEvent(host.applet, MouseEvent.MOUSE_MOVED, 0, 0, 170, 410, 0, false));
		assertTrue(cyanInSecondButton() > 0);
	}

	private int cyanInSecondButton() {
		BufferedImage shot = shot();
		int cyan = 0;
		for (int x = 160; x < 320; x++)
			for (int y = 400; y < 440; y++)
				if (shot.getRGB(x, y) == Color.cyan.getRGB()) cyan++;
		return cyan;
	}

	@Test
	public void unknownGraphTypeDrawsItsError() throws Exception {
		File folder = Files.createTempDirectory("gueststat").toFile();
		Gui.write(new File(folder, "guestdat.txt"), "9\n");
		start(new String[] { folder.getPath() });
		BufferedImage shot = shot();
		int yellow = 0;
		for (int x = 0; x < 640; x++)
			for (int y = 80; y < 400; y++) {
				// Across the graph area, y 80 to 400, no pixel may be green, and some must be
				// yellow.
				assertTrue(shot.getRGB(x, y) != GREEN);
				if (shot.getRGB(x, y) == Color.yellow.getRGB()) yellow++;
			}
		assertTrue(yellow > 0);
	}

	@Test
	public void everyImageReplacesItsDrawnLabelInEveryRun() throws Exception {
		File data = new File(GuestStat.class.getResource("guestdat.txt").toURI());
		// One 160x40 magenta GIF is written as gsImg0 to gsImg16. Each run then polls 100 times
		// every 100 ms, 10 s in all, until the top-left pixel and a point in each of the eight
		// buttons are magenta.
		BufferedImage label = new BufferedImage(160, 40, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics g = label.getGraphics();
		g.setColor(Color.magenta);
		g.fillRect(0, 0, 160, 40);
		for (int run = 0; run < 3; run++) {
			File folder = Files.createTempDirectory("gueststat").toFile();
			Files.copy(data.toPath(), new File(folder, "guestdat.txt").toPath());
			for (int i = 0; i < 17; i++) ImageIO.write(label, "gif", new File(folder, "gsImg" + i + ".gif"));
			start(new String[] { folder.getPath() });
			boolean swapped = false;
			for (int wait = 0; wait < 100 && !swapped; wait++) {
				Thread.sleep(100);
				BufferedImage shot = shot();
				swapped = shot.getRGB(5, 5) == MAGENTA;
				// i % 4 picks the column and i / 4 the row: i = 5 gives the point (165, 445).
				for (int i = 0; i < 8; i++) swapped &= shot.getRGB(i % 4 * 160 + 5, 400 + i / 4 * 40 + 5) == MAGENTA;
			}
			assertTrue("run " + run, swapped);
			// Closing each run's host before the next starts means every run begins with a fresh
			// applet.
			close();
		}
	}
}
