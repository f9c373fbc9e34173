/*
 * Font picker that preloads family, bold and italic, and size from the given font, shows itself,
 * and on Ok replies to the parent with a new Font built from the selections. Any other button
 * closes without a reply.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;

public class FontDialog extends DialogBox {
    private Choice familyCho;
    private List styleLst;
    private Choice sizeCho;

    public FontDialog(Frame parent, String title, Font font) {
        super(parent, title, "font", 200, 200);
        setLayout(new GridLayout(4, 2));
        Label familyLab = new Label("Family");
        familyCho = new Choice();
        String[] s = getToolkit().getFontList();
        for (int i = 0; i < s.length; i++) {
            familyCho.addItem(s[i]);
            // Selects the family whose name matches the current font; with a null font no family
            // is explicitly selected.
            if (font != null && s[i].equals(font.getFamily()))
                familyCho.select(i);
        }
        Label styleLab = new Label("Style");
        styleLst = new List(2, true);
        styleLst.addItem("bold");
        styleLst.addItem("italic");
        if (font != null) {
            if ((font.getStyle() & Font.BOLD) != 0)
                styleLst.select(0);
            if ((font.getStyle() & Font.ITALIC) != 0)
                styleLst.select(1);
        }
        Label sizeLab = new Label("Size");
        sizeCho = new Choice();
        int line = -1;
        // Offers even sizes 8 through 26; a matching size maps to its index, so 14 gives (14 - 8)
        // / 2 = 3.
        for (int i = 8; i < 28; i += 2) {
            if (font != null && i == font.getSize())
                line = (i - 8) / 2;
            sizeCho.addItem(Integer.toString(i));
        }
        // A size outside that list, such as 13 or 30, is appended and selected so the current size
        // is kept.
        if (line < 0) {
            if (font != null) {
                String ss = Integer.toString(font.getSize());
                sizeCho.addItem(ss);
                sizeCho.select(ss);
            }
        } else
            sizeCho.select(line);
        Button buttonYes = new Button("Ok");
        Button buttonNo = new Button("Cancel");
        add(familyLab);
        add(familyCho);
        add(styleLab);
        add(styleLst);
        add(sizeLab);
        add(sizeCho);
        add(buttonYes);
        add(buttonNo);
        show();
        sizeCho.requestFocus();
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
        String family = familyCho.getSelectedItem();
        int[] style = styleLst.getSelectedIndexes();
        // Style bits are OR-ed from the selected rows: row 0 is bold and row 1 italic, so both
        // give BOLD | ITALIC, and none leaves 0, which is plain.
        int st = 0;
        if (style.length != 0) {
            for (int i = 0; i < style.length; i++) {
                switch (style[i]) {
                  case 0: st |= Font.BOLD;   break;
                  case 1: st |= Font.ITALIC; break;
                }
            }
        }
        int size = Integer.parseInt(sizeCho.getSelectedItem());
        return new Font(family, st, size);
    }
}
