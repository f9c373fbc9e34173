/*
 * Reads one local-variable entry (five shorts) from the class stream and formats it as a row,
 * resolving type and name through the class.
 */
package spill.inspect;

import java.io.IOException;

public class LocalVariableTable extends ClassInfoItem {
  LocalVariableTable(ClassInfo c) {
    super(c);
  }
  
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
      // The read order must match the entry's layout in the stream: start, length, name index,
      // descriptor index, slot.
      slot = classInfo.info.readShort();
      
      return "";
    } catch (IOException e) { 
      return "I/O";
    }
  }
  
  String spill(String space) {
    // The output order (slot, type, name, start, length) differs from the read order.
    return space + slot + " \t" + classInfo.type(signature) + " \t" + classInfo.poolName(name) + " \t" + startPc + " \t" + length + " ";
  }
}
