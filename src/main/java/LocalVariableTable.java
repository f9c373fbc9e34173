/*
 * One local-variable entry of a class file: read loads start pc, length, name index, signature
 * index and slot in that order, returning "I/O" on failure. spill prints slot, type, name, start
 * pc and length separated by spaces.
 */
import java.io.IOException;

class LocalVariableTable extends ClassInfoItem {
    LocalVariableTable(ClassInfo classInfo) { super(classInfo); }

    short startPc = 0;
    short length = 0;
    short name = 0;
    short signature = 0;
    short slot = 0;

    String read() {
        try {
            startPc = classInfo.info.readShort();
            length = classInfo.info.readShort();
            name = classInfo.info.readShort();
            signature = classInfo.info.readShort();
            slot = classInfo.info.readShort();
            return "";
        } catch (IOException e) { }
        return "I/O";
    }

    String spill(String header) {
        return (
            header + slot + " " +
            classInfo.type(signature) + " " + classInfo.poolName(name) + " " +
            startPc + " " + length + " ");
    }
}
