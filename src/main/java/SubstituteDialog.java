/*
 * Dialog that asks for a search string and its replacement, each prefilled by the caller, and
 * hands both back from message() as a two-element array. Ok calls reply() and any other button
 * calls close(), both inherited from DialogBox. Tab is caught in handleEvent to move the focus
 * between the two fields.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;

public class SubstituteDialog extends DialogBox
{
	/**
	 * Tracks which field has focus, because Tab is intercepted below and handled here; a field
	 * that gets the focus otherwise, by a click, updates it.
	 */
	private boolean textHasFocus = true;
	private TextField textField;
	private TextField textSubField;

	public SubstituteDialog(Frame parentFrame, String substituteDialogTitle, String findString, String substituteString) {
		super(parentFrame, substituteDialogTitle, "substitute", 250, 100);

		// Three rows: the find label and field, the substitute label and field, then the two
		// buttons.
		setLayout(new GridLayout(3, 2));

		Label findLabel = new Label("Find text");
		textField = new TextField(findString);
		// The old find text is preselected so that typing replaces it.
		textField.selectAll();

		Label substituteLabel = new Label("Substitute text");
		textSubField = new TextField(substituteString);

		Button okButton = new Button("Ok");
		Button cancelButton = new Button("Cancel");

		add(findLabel);
		add(textField);
		add(substituteLabel);
		add(textSubField);
		add(okButton);
		add(cancelButton);

		show();
		textField.requestFocus();
	}

	@Override
	public boolean handleEvent(Event event) {
		if (event.id == Event.GOT_FOCUS)
			textHasFocus = event.target == textField;
		// Tab moves the focus between the two text fields
		if ( event.id == Event.KEY_PRESS && event.key == Event.TAB ) {
			if (textHasFocus) {
				textSubField.requestFocus();
				textHasFocus = false;
			} else {
				textField.requestFocus();
				textHasFocus = true;
			}

			// Returning true consumes the Tab so it is not typed into a field.
			return true;
		} else
			return super.handleEvent(event);
	}

	@Override
	public boolean action(Event event, Object arg) {
		if (event.target instanceof Button) {
			if (((String)arg).equals("Ok"))
				reply();
			else
				close();

			return true;
		}

		return false;
	}

	@Override
	protected Object message() {
		// Index 0 is the find text and index 1 the replacement, the order in which Spill.action
		// reads them.
		String[] parms = new String[2];

		parms[0] = textField.getText();
		parms[1] = textSubField.getText();

		return parms;
	}
}
