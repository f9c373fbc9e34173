/*
 * Reads one field entry from the class stream (access flags, name index, descriptor index, then
 * its attributes) and turns it back into a Java-like declaration. read() returns an empty string
 * on success or "I/O" on a stream failure.
 */
package spill.inspect;

import java.io.IOException;

public class Field extends ClassInfoItem {
  Field(ClassInfo c) {
    super(c);
  }
  
  short accessFlags = 0;
  short name = 0;
  short signature = 0;
  short constantValue = 0;
  
  String read() {
    try {
      accessFlags = classInfo.info.readShort();
      name = classInfo.info.readShort();
      signature = classInfo.info.readShort();
      short attributeCount = classInfo.info.readShort();
      
      for(int i = 0; i < attributeCount; i++) { // attributes 
        short nameIndex = classInfo.info.readShort();
        int attributeLength = classInfo.info.readInt();
        
        // A ConstantValue attribute holds one two-byte pool index, so readShort consumes it whole.
        // Any other attribute is skipped by its length so the stream stays aligned on the next
        // one.
        if (((String) classInfo.constPool[nameIndex].value).equals("ConstantValue")) {
          constantValue = classInfo.info.readShort();
        } else {
          classInfo.info.skipBytes(attributeLength);
        }
      }
      
      return "";
    } catch (IOException e) {
      return "I/O";
    }
  }
  
  String spill() {
    String s = ClassInfo.accessFlags(accessFlags) + classInfo.type(signature) + ((String) classInfo.constPool[name].value);
    // Zero means no ConstantValue attribute was read.
    if (constantValue != 0) {
      s = s + " = " + classInfo.constPool[constantValue].value.toString();
    }
    return s + ";";
  }
}
