/*
 * One line-number entry: read loads the start pc and source line, returning "I/O" on failure, and
 * spill prints the line, a tab, then the pc.
 */
import java.io.IOException;

class LineNumberTable extends ClassInfoItem {
    LineNumberTable(ClassInfo classInfo) { super(classInfo); }

    short startPc = 0;
    short lineNumber = 0;

    String read() {
        try {
            startPc = classInfo.info.readShort();
            lineNumber = classInfo.info.readShort();
            return "";
        } catch (IOException e) { }
        return "I/O";
    }

    String spill(String header) {
        return header + lineNumber + "\t" + startPc;
    }
}
