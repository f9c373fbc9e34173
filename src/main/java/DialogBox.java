/*
 * Base for modeless dialogs whose geometry is kept in the parent MainFrame's properties under keys
 * built from the dialog name, such as dialog.find.size.x. A constructor loads saved geometry into
 * oldRect through the overridden getLocation and getSize, show places the window from it, and
 * close writes changed bounds back. Escape and the close box close the dialog, and Enter calls
 * reply, which posts message() to the parent. Every accessor casts the parent to MainFrame, so the
 * parent must be one.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DialogBox extends Dialog {
    /**
     * True only for the constructor without coordinates; show then always centers and close never
     * saves the location.
     */
    private boolean center;
    private Rectangle oldRect = new Rectangle(0, 0, 0, 0);
    /**
     * Fallback used by getLocation and getSize when nothing is stored for this name.
     */
    private Rectangle defaultRect = new Rectangle(0, 0, 0, 0);
    protected String name;

    {
        // A WindowListener (the input method adds one) stops old-style window events, so the
        // close box is routed to handleEvent here, in every constructor.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                postEvent(new Event(DialogBox.this, Event.WINDOW_DESTROY, null));
            }
        });
    }

    public DialogBox(
            Frame parent,
            String title,
            String name,
            int width, int height) {
        super(parent, title, false);
        this.name = name;
        this.center = true;
        defaultRect.resize(width, height);
        // This is the override below, so name must already be set; it returns the saved size or
        // the width and height just given.
        Dimension dimension = getSize();
        oldRect.resize(dimension.width, dimension.height);
    }

    public DialogBox(
            Frame parent,
            String title,
            String name,
            int x, int y,
            int width, int height) {
        super(parent, title, false);
        this.name = name;
        this.center = false;
        defaultRect.move(x, y);
        defaultRect.resize(width, height);
        Point point = getLocation();
        Dimension dimension = getSize();
        oldRect.reshape(point.x, point.y, dimension.width, dimension.height);
    }

    public synchronized void show() {
        pack();
        Dimension dimension = getToolkit().getScreenSize();
        // A saved corner off the screen also forces centering; a 250 by 80 dialog on a 1024 by 768
        // screen goes to 387, 344.
        if (this.center ||
                oldRect.x < 0 ||
                oldRect.y < 0 ||
                oldRect.x > dimension.width ||
                oldRect.y > dimension.height) {
            move(
                (dimension.width - oldRect.width) / 2,
                (dimension.height - oldRect.height) / 2);
        } else {
            move(oldRect.x, oldRect.y);
        }
        resize(oldRect.width, oldRect.height);
        super.show();
    }

    public boolean handleEvent(Event evt) {
        switch (evt.id) {
          case Event.WINDOW_DESTROY:
            close();
            return true;
          case Event.KEY_PRESS:
            switch (evt.key) {
              case Event.ESCAPE:
                close();
                return true;
              // Enter replies and then closes; other keys and events fall through to the default
              // handling.
              case Event.ENTER:
                reply();
                close();
                return true;
            }
        }
        return super.handleEvent(evt);
    }

    public void reply() {
        // Posts an ACTION_EVENT to the parent carrying message(). Subclasses override
        // message() to supply their result.
        getParent().postEvent(new Event(this, Event.ACTION_EVENT, message()));
        afterReply();
    }

    public void afterReply() {
        close();
    }

    public void close() {
        Rectangle rectangle = bounds();
        // Only bounds that differ from those loaded are stored, and the location is never stored
        // for centered dialogs; the window is then hidden.
        if (!this.center &&
                (oldRect.x != rectangle.x || oldRect.y != rectangle.y)) {
            setLocation(new Point(rectangle.x, rectangle.y));
        }
        if (oldRect.width != rectangle.width ||
                oldRect.height != rectangle.height) {
            setSize(new Dimension(rectangle.width, rectangle.height));
        }
        hide();
    }

    protected Object message() {
        return null;
    }

    /**
     * A stored value that is not an integer makes parseInt throw NumberFormatException.
     */
    public Point getLocation() {
        return new Point(
            ((MainFrame)getParent()).iProperty(
                "dialog." + name + ".location.x",
                new Integer(defaultRect.x).toString()),
            ((MainFrame)getParent()).iProperty(
                "dialog." + name + ".location.y",
                new Integer(defaultRect.y).toString()));
    }

    public Dimension getSize() {
        return new Dimension(
            ((MainFrame)getParent()).iProperty(
                "dialog." + name + ".size.x",
                new Integer(defaultRect.width).toString()),
            ((MainFrame)getParent()).iProperty(
                "dialog." + name + ".size.y",
                new Integer(defaultRect.height).toString()));
    }

    /**
     * Stores instead of moving: the point goes only into the parent's properties, to be read back
     * by getLocation on a later construction.
     */
    public void setLocation(Point p) {
        ((MainFrame)getParent()).properties.put(
            "dialog." + name + ".location.x", String.valueOf(p.x));
        ((MainFrame)getParent()).properties.put(
            "dialog." + name + ".location.y", String.valueOf(p.y));
    }

    public void setSize(Dimension d) {
        ((MainFrame)getParent()).properties.put(
            "dialog." + name + ".size.x", String.valueOf(d.width));
        ((MainFrame)getParent()).properties.put(
            "dialog." + name + ".size.y", String.valueOf(d.height));
    }
}
