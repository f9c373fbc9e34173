/*
 * One exception-handler entry of a class file: read fills the four fields in class-file order and
 * returns an empty string, or "I/O" when reading fails; spill renders them as labeled lines after
 * each header.
 */
import java.io.IOException;

class ExceptionTable extends ClassInfoItem {
    ExceptionTable(ClassInfo classInfo) { super(classInfo); }

    short startPc = 0;
    short endPc = 0;
    short handlerPc = 0;
    short catchType = 0;

    String read() {
        try {
            startPc = classInfo.info.readShort();
            endPc = classInfo.info.readShort();
            handlerPc = classInfo.info.readShort();
            catchType = classInfo.info.readShort();
            return "";
        } catch (IOException e) { }
        return "I/O";
    }

    String spill(String header) {
        // A zero catchType prints as none; otherwise that pool entry's Integer value is passed to
        // poolName.
        return (
            header + "startPc = " + startPc +
            header + "endPc = " + endPc +
            header + "handlerPc = " + handlerPc +
            header + "catchType = " +
                (catchType == 0 ? "none" : classInfo.poolName(
                    ((Integer)classInfo.constPool[catchType].value).intValue()
                )));
    }
}
