import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stands in for the browser: holds GuestStat in a 640x480 window, with the folder or URL given as
 * its argument as document and code base, by default where GuestStat.class lies. The status line
 * is printed on standard output.
 */
public class GuestStatHost extends Frame implements AppletStub, AppletContext {
  URL base;
  Applet applet = new GuestStat();

  public static void main(String args[]) throws MalformedURLException {
    // Directory holding GuestStat.class: "." resolves against the URL of the class resource.
    URL base = new URL(GuestStat.class.getResource("GuestStat.class"), ".");
    if (args.length > 0) {
      try {
        base = new URL(args[0]);
      } catch (MalformedURLException e) {
        // An argument that is not a URL is taken as a file path and made absolute against the
        // working directory.
        base = new File(args[0]).getAbsoluteFile().toURI().toURL();
      }
    }
    new GuestStatHost(base).setVisible(true);
  }

  public GuestStatHost(URL base) {
    super("GuestStat");
    this.base = base;
    // The stub is set before init, so the applet can already ask for its code base and parameters
    // there.
    applet.setStub(this);
    applet.setPreferredSize(new Dimension(640, 480));
    add("Center", applet);
    // A click below y=480 would index past the eight graphs.
    setResizable(false);
    // As a browser does, the applet is displayable but not shown when it is started.
    pack();
    applet.init();
    applet.start();
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing follows the browser order: stop, then destroy, then the window is released.
        applet.stop();
        applet.destroy();
        dispose();
      }
    });
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return base; }
  public URL getCodeBase() { return base; }
  /**
   * Every applet parameter reads as absent.
   */
  public String getParameter(String name) { return null; }
  public AppletContext getAppletContext() { return this; }
  /**
   * Resize requests are ignored, so the applet keeps its 640x480 area.
   */
  public void appletResize(int width, int height) {}

  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return getToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration getApplets() { return new Vector().elements(); }
  public void showDocument(URL url) {}
  public void showDocument(URL url, String target) {}
  public void showStatus(String status) { System.out.println(status); }
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator getStreamKeys() { return new Vector().iterator(); }
}
