/*
 * Application frame that owns the Properties table shared as settings storage, including the
 * geometry that DialogBox saves. Its own bounds are kept as fractions of the screen size: show
 * reads them and shapeProperties writes them back. It also holds a status label with one level of
 * undo and a tool bar panel, and closing the window exits the program.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

public class MainFrame extends Frame {
    private String copyright;
    private String oldStatus;
    private Panel toolBar = new Panel();
    private Label statusBar = new Label("", Label.LEFT);
    Properties properties = new Properties();

    public MainFrame(String message, String copyright) {
        super(message);
        this.copyright = copyright;
        // A WindowListener (the input method adds one) stops old-style window events, so the
        // close box is routed to handleEvent here.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                postEvent(new Event(MainFrame.this, Event.WINDOW_DESTROY, null));
            }
        });
    }

    public boolean handleEvent(Event evt) {
        switch (evt.id) {
          case Event.WINDOW_DESTROY:
            // Ends the process directly, so the default handling never runs for this event.
            System.exit(0);
        }
        return super.handleEvent(evt);
    }

    public synchronized void show() {
        pack();
        Dimension dimension = getToolkit().getScreenSize();
        // Fractions scale by the screen: with the defaults the frame fills the screen, and
        // window.location.x of 0.25 on a 1024-wide screen gives x = 256.
        reshape(
            (int)(fProperty("window.location.x", "0.0") * dimension.width),
            (int)(fProperty("window.location.y", "0.0") * dimension.height),
            (int)(fProperty("window.size.x", "1.0") * dimension.width),
            (int)(fProperty("window.size.y", "1.0") * dimension.height));
        super.show();
    }

    protected void shapeProperties() {
        Dimension dimension = getToolkit().getScreenSize();
        Rectangle rect = bounds();
        // Float division keeps the fraction, so a width of 512 on a 1024-wide screen is stored as
        // 0.5 rather than truncated to 0.
        properties.put("window.location.x",
            String.valueOf((float)rect.x / dimension.width));
        properties.put("window.location.y",
            String.valueOf((float)rect.y / dimension.height));
        properties.put("window.size.x",
            String.valueOf((float)rect.width / dimension.width));
        properties.put("window.size.y",
            String.valueOf((float)rect.height / dimension.height));
    }

    public String copyright() {
        return copyright;
    }

    public Panel toolBar() {
        return toolBar;
    }

    public void resetStatus() {
        setStatus(copyright);
    }

    public void setStatus(String status) {
        // Only the previous text is kept, so resumeStatus undoes just the last setStatus.
        oldStatus = getStatus();
        statusBar.setText(status);
    }

    public void resumeStatus() {
        statusBar.setText(oldStatus);
    }

    public String getStatus() {
        return statusBar.getText();
    }

    public Label statusBar() {
        return statusBar;
    }

    public void addTool(Component c) {
        toolBar.add(c);
    }

    /**
     * Without a default, a missing key makes parseInt throw NumberFormatException and
     * Float.valueOf throw NullPointerException.
     */
    public int iProperty(String key) {
        return Integer.parseInt(properties.getProperty(key));
    }
    public float fProperty(String key) {
        return Float.valueOf(properties.getProperty(key)).floatValue();
    }
    public String sProperty(String key) {
        return properties.getProperty(key);
    }
    public int iProperty(String key, String defaultValue) {
        return Integer.parseInt(properties.getProperty(key, defaultValue));
    }
    public float fProperty(String key, String defaultValue) {
        return Float.valueOf(properties.getProperty(key, defaultValue)).floatValue();
    }
    public String sProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
