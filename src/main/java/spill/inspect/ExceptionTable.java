/*
 * One row of a method's exception table, read as four shorts from the shared ClassInfo stream and
 * rendered with an indent chosen by the caller.
 */
package spill.inspect;

import java.io.IOException;

public class ExceptionTable extends ClassInfoItem {

	ExceptionTable(ClassInfo ci) {
		super(ci);
	}

	short startPc = 0;
	short endPc = 0;
	short handlerPc = 0;
	short catchType = 0;
	/**
	 * Any IOException, including reaching the end of the stream, is returned as "I/O".
	 */
	String read() {
		try {
			startPc = classInfo.info.readShort();
			endPc = classInfo.info.readShort();
			handlerPc = classInfo.info.readShort();
			catchType = classInfo.info.readShort();
			return "";
		} catch(IOException e) {
			return "I/O";
		}
	}

	/**
	 * A catchType of 0 prints "none"; otherwise the Class entry's name index is resolved through
	 * poolName.
	 */
	String spill(String indent) {
		return indent + "startPc = " + startPc + indent + "endPc = "
			+ endPc + indent + "handlerPc = " + handlerPc + indent
			+ "catchType = "
			+ (catchType != 0 ? classInfo.poolName(((Integer) classInfo.constPool[catchType].value).intValue()) : "none");
	}
}
