/*
 * Reads one line-number entry, a start bytecode offset and a source line, from the class stream.
 */
package spill.inspect;

import java.io.IOException;

public class LineNumberTable extends ClassInfoItem {
  LineNumberTable(ClassInfo c) {
    super(c);
  }
  
  short startPc = 0;
  short lineNumber = 0;
  
  String read() {
    try {
      startPc = classInfo.info.readShort();
      lineNumber = classInfo.info.readShort();
      
      return "";
    } catch (IOException e) { 
      return "I/O";
    }
  }
  
  String spill(String space) {
    // Prints the line before the offset, the reverse of the read order.
    return space + lineNumber + "\t" + startPc;
  }
}
