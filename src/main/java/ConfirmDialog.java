/*
 * Shows a Yes/No/Cancel prompt built on DialogBox and keeps the clicked label in answer, which
 * message() returns.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;

public
class ConfirmDialog extends DialogBox {
   String  answer = "Yes";


   public ConfirmDialog(Frame parent, String title) {
      super(parent, title, "confirm", -1, -1, 220, 60);
      setLayout(new GridLayout(1, 3));
      Button b1 = new Button("Yes");
      Button b2 = new Button("No");
      Button b3 = new Button("Cancel");
      add(b1);
      add(b2);
      add(b3);
      show();
      b1.requestFocus();
   }


   /**
    * Only button clicks are handled: Yes or No goes through reply(), while any other label just
    * closes the dialog, though answer still records it.
    */
   public boolean action(Event e, Object arg) {
      if ( !( e.target instanceof Button ) ) {
         return( false );
      }
      answer = (String) arg;
      if ( !answer.equals("Yes") && !answer.equals("No") ) {
         close();
      } else {
         reply();
      }
      return( true );
   }


   public void afterReply() {
      getParent().requestFocus();
   }


   protected Object message() {
      return( answer );
   }
}
