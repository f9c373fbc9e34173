/*
 * Read-only help viewer that starts on a topic's index; pressing Hyperlink looks up the selected
 * word in the current Help table and shows its text, or enters a nested Help topic with its own
 * title and index.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.util.StringTokenizer;

public class HelpDialog extends DialogBox {
    Help help;
    TextArea hyperText;

    public HelpDialog(Frame parent, Help help) {
        super(parent, help.title(), "help", 400, 300);
        this.help = help;
        hyperText = new TextArea(help.index());
        hyperText.setEditable(false);
        Button button = new Button("Hyperlink");
        add("Center", hyperText);
        add("South", button);
        show();
        hyperText.requestFocus();
    }

    public void hide() {
        getParent().requestFocus();
        super.hide();
    }

    public boolean action(Event e, Object arg) {
        if (e.target instanceof Button) {
            // Only the first token of the selection counts, split on tabs, line breaks, periods
            // and spaces, so selecting "Files." looks up Files; unknown words leave the view
            // unchanged.
            StringTokenizer st = new StringTokenizer(hyperText.getSelectedText(), "\t\n\t\r. ");
            if (st.countTokens() > 0) {
                Object o = help.get(st.nextToken());
                if (o != null) {
                    if (o instanceof String)
                        hyperText.setText((String)o);
                    else if (o instanceof Help) {
                        help = (Help)o;
                        setTitle(help.title());
                        hyperText.setText(help.index());
                    }
                }
            }
            return true;
        }
        return false;
    }
}
