/*
 * Help topic table: keys map to a page String or a nested Help, and INDEX holds the topic's index
 * text.
 */
import java.util.Hashtable;

public class Help extends Hashtable {
    String title;

    public Help(String title, String index) {
        super();
        this.title = title;
        put("INDEX", index);
    }

    public String title() {
        return title;
    }

    public String index() {
        return (String)get("INDEX");
    }
}
