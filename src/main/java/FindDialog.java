/*
 * Modeless find prompt that shows itself on construction, with the given pattern preselected in a
 * text field. Ok sends the field's text to the parent through reply, and any other button closes
 * without replying; the dialog is centered and its size is saved under the name find.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;

public class FindDialog extends DialogBox {
    private TextField textField;

    public FindDialog(Frame parent, String message, String pattern) {
        super(parent, message, "find", 250, 80);
        setLayout(new GridLayout(2, 2));
        Label label = new Label("Find text");
        textField = new TextField(pattern);
        textField.selectAll();
        Button buttonYes = new Button("Ok");
        Button buttonNo = new Button("Cancel");
        add(label);
        add(textField);
        add(buttonYes);
        add(buttonNo);
        show();
        textField.requestFocus();
    }

    public boolean action(Event e, Object arg) {
        if (e.target instanceof Button) {
            if (((String)arg).equals("Ok"))
                reply();
            else
                close();
            return true;
        }
        return false;
    }

    protected Object message() {
        return textField.getText();
    }
}
