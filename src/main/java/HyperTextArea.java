/*
 * Text area that turns a double-click into an ACTION_EVENT posted to its parent, consuming every
 * mouse press.
 */
import java.awt.Event;
import java.awt.TextArea;

public class HyperTextArea extends TextArea {
    public HyperTextArea() {
        super();
    }
    public HyperTextArea(String text) {
        super(text);
    }
    public boolean mouseDown(Event e, int x, int y) {
        if (e.clickCount == 2)
            getParent().postEvent(new Event(this, Event.ACTION_EVENT, null));
        return true;
    }
}
