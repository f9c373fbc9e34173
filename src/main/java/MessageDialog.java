/*
 * Centered one-line message dialog that shows itself on construction and returns focus to the
 * parent frame when hidden.
 */
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;

public class MessageDialog extends DialogBox {
    public MessageDialog(Frame parent, String title, String message) {
        super(parent, title, "message", 250, 120);
        Component ss = new Label(message, Label.CENTER);
        add("Center", ss);
        show();
        ss.requestFocus();
    }

    public void hide() {
        getParent().requestFocus();
        super.hide();
    }
}
