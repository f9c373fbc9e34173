/*
 * Reads a class file method entry into fields and renders its bytecode as text pages of a Spill.
 * read consumes the flags, the name and signature indexes and the attributes, keeping the Code
 * bytes with their exception, line number and local variable tables. spill builds the header, then
 * walks the code twice: pass one records branch targets, signed by direction, and sorts them; pass
 * two calls instruction per opcode, printing standard mnemonics with pc and source line, or
 * generic mnemonics with DOWN_/UP_ labels. It cuts the text into areas of about 30000 characters.
 * read must precede spill, and shared counters and static parsing state forbid overlapping calls.
 */
import java.awt.TextArea;
import java.io.IOException;
import java.util.Vector;

/**
 * One method of the class held by classInfo; the first fields mirror the method entry, and the
 * private fields further down hold the state of a single spill run.
 */
class Method extends ClassInfoItem {
  /**
   * Passed as methodIndex to spill to ask for new text areas and a new method list entry, instead
   * of refilling the pages of a method that is already listed.
   */
  final static int NEWSPILL = -1;

  /**
   * Copied from classInfo when the object is built, so later changes there do not reach this
   * method; simpleSintax selects the generic, label-based listing in instruction.
   */
  boolean showPackage,
           simpleSintax;
  short accessFlags,      // field or method badge
        name,             // field or method name
        signature,        // field or method signature

        maxStack,         // operand stack size
        maxLocals;        // local variables

  /**
   * Empty until read finds a Code attribute; its length bounds both passes of spill.
   */
  byte[] code;            // byte code, format method code

  /**
   * Filled from the Code attribute and appended after the instructions by spill, one line per
   * entry.
   */
  ExceptionTable[] exception;
  /**
   * Walked forward by instruction in the standard listing, one entry per instruction at most, so
   * it must be ascending by startPc for each source line to appear.
   */
  LineNumberTable[] lineNumber;
  /**
   * Searched linearly by varName and used by type for argument names; when empty, names are made
   * up as this, argN and varN.
   */
  LocalVariableTable[] localVariable;


  /**
   * Starts with empty arrays rather than nulls, so spill on a method whose read found no Code
   * attribute prints just the header and the braces.
   */
  Method(ClassInfo classInfo) {
      super(classInfo);

    showPackage = classInfo.showPackage;
    simpleSintax = classInfo.simpleSintax;

    accessFlags = 0;

    name = 0;
    signature = 0;

    maxStack = 0;
    maxLocals = 0;
    code = new byte[0];

    exception = new ExceptionTable[0];

    lineNumber = new LineNumberTable[0];
    localVariable = new LocalVariableTable[0];
  }


  /**
   * Reads one method entry from classInfo.info, which must be positioned at its start. Returns ""
   * on success, "I/O" on a stream failure, or the ClassException message; nothing rewinds the
   * stream, so after an error it is left mid-entry and the fields may be partly filled.
   */
  String read() {  // put result in field variables
    String error;

    try {
      int attribute_length;
      short attribute_name_index, attributesCount;


      // The three header fields come before the attribute count, in class file order.
      accessFlags = classInfo.info.readShort();

      name = classInfo.info.readShort();
      signature = classInfo.info.readShort();

      attributesCount = classInfo.info.readShort();

      // Every attribute begins with a name index and a byte length; the length is what lets
      // unwanted attributes be skipped whole.
      for (int i=0; i < attributesCount; i++) {
        attribute_name_index = classInfo.info.readShort();
        attribute_length = classInfo.info.readInt();

          // Only Code is parsed; poolString throws for an index that is out of range or not a
          // string, which ends read with that message.
          if (poolString(attribute_name_index).equals("Code")) {
            int code_length;

            // Code body layout: max stack (2 bytes), max locals (2), code length (4), then the
            // code bytes.
            maxStack = classInfo.info.readShort();
            maxLocals = classInfo.info.readShort();
            code_length = classInfo.info.readInt();

            // The 8 subtracted are the two shorts and the int just read, so the code must fit in
            // what is left of the attribute; for example an attribute_length of 20 allows at most
            // 12 code bytes. 65535 is the class file limit on code size.
            if (code_length < 0 || code_length > 65535 || code_length > attribute_length - 8)
              throw new ClassException("Bad code length");

            code = new byte[code_length];
            classInfo.info.read(code, 0, code_length);

            int exception_table_length;

            // Masked to read the count as unsigned, 0 to 65535, so a large count cannot turn into
            // a negative array size.
            exception_table_length = classInfo.info.readShort() & 0xFFFF;
            exception = new ExceptionTable[exception_table_length];
            for (int j=0; j < exception_table_length; j++) {
              exception[j] = new ExceptionTable(classInfo);
              // Each entry reads itself and reports failure as a non-empty string, turned here
              // into an exception so the catch below returns it.
              if (!(error = exception[j].read()).equals("")) throw new ClassException(error);
            }

            short attribute_code_count;

            // Nested attributes of Code follow the exception table, each again starting with a
            // name index and a length.
            attribute_code_count = classInfo.info.readShort();
            for (int j=0; j < attribute_code_count; j++) {
              short attribute_code_name_index = classInfo.info.readShort();
              int attribute_code_length = classInfo.info.readInt();
              
              // Only LineNumberTable and LocalVariableTable are kept; any other nested attribute
              // is skipped by its declared length. A repeated table replaces the array read before
              // it.
              String attrString = poolString(attribute_code_name_index);

              if (attrString.equals("LineNumberTable")) {
                int line_number_table_length;
                // Same unsigned count read as for the exception table.
                line_number_table_length = classInfo.info.readShort() & 0xFFFF;
                lineNumber = new LineNumberTable[line_number_table_length];
                for (int k=0; k < line_number_table_length; k++) {
                  lineNumber[k] = new LineNumberTable(classInfo);
                  if (!(error = lineNumber[k].read()).equals("")) throw new ClassException(error);
                }
              } else if (attrString.equals("LocalVariableTable")) {
                  int local_variable_table_length;
                  local_variable_table_length = classInfo.info.readShort() & 0xFFFF;
                  localVariable = new LocalVariableTable[local_variable_table_length];
                  for (int k=0; k < local_variable_table_length; k++) {
                    localVariable[k] = new LocalVariableTable(classInfo);
                    if (!(error = localVariable[k].read()).equals("")) throw new ClassException(error);
                  }
                } else classInfo.info.skipBytes(attribute_code_length);
            }
          } else classInfo.info.skipBytes(attribute_length);
      }
    } catch (IOException e) { return "I/O";
    } catch (ClassException e) {  return e.message; }

    // Reached only when every attribute was consumed without an exception.
    return "";
  }

  /**
   * Returns the string at a constant pool index. It rejects 0, indexes past the pool, empty slots
   * and entries whose value is not a String with a ClassException, which read turns into its error
   * text.
   */
  private String poolString(int index) throws ClassException {
    if (index <= 0 || index >= classInfo.constPool.length || classInfo.constPool[index] == null
        || !(classInfo.constPool[index].value instanceof String))
      throw new ClassException("Bad constant pool index");
    return (String) classInfo.constPool[index].value;
  }


  /**
   * Widens a byte without sign, giving 0 to 255; used for one-byte constant pool indexes.
   */
  private static int byteToInt(byte  b) {
    return b&0xFF;
  }

  /**
   * Big-endian signed 16-bit value: high keeps its sign and low is masked. Example: 0xFF,0xFE
   * gives -256 | 254 = -2, a backward branch offset; 0x00,0x0C gives 12.
   */
  private static int byteToInt(byte  high, byte  low) {
    return (high << 8) | (low&0xFF);
  }

  /**
   * Big-endian signed 32-bit value, used for switch offsets, bounds and keys. Only the three lower
   * bytes are masked, because shifting the top byte by 24 pushes its extra sign bits out.
   */
  private static int byteToInt(byte b1, byte b2, byte b3, byte  b4) {
     return (b1 << 24)  | ((b2&0xFF) << 16) | ((b3&0xFF) << 8) |  (b4&0xFF);
  }


  private final String trailer = "\n";

  /**
   * counter is the pc of the next byte to decode, shared by spill, instruction and jmpLabel.
   * lineNumberCounter indexes lineNumber in the standard listing but counts jump operands for
   * jmpLabel in the simple one. jmpCounter is the cursor into ordJmpLabels for the next label to
   * print.
   */
  private int counter,
          lineNumberCounter,
          jmpCounter;

  /**
   * Each entry is a branch target address times the sign of its offset: zero or positive means a
   * forward jump, negative a backward one. Entries appear in the order pass one meets the
   * operands, and pass two meets them in the same order.
   */
  private Vector jmpLabels;            // Vector of hypothetically present
                                       // jmp's addresses (jmp's operands)
  private int[] ordJmpLabels,          // ORDered jmpLabels in increasing order
                ordJmpIndexes;         // ORDered order of jmpLabels

  /**
   * One more than the number of arguments named so far. argumentsType resets it to 1, type
   * increments it per argument, and varName compares slots against it when there is no local
   * variable table.
   */
  private int arguments;
  /**
   * Static like the type-parsing fields below, so it is shared by all Method objects and
   * descriptor parsing must run one call chain at a time. False marks the start of the argument
   * list, where no separator is written.
   */
  private static boolean addTrailerType;

  /**
   * Renders the method into spill's text areas. The header is built first because argumentsType
   * sets arguments, which varName needs during disassembly. The code is then read twice: pass one
   * collects branch targets, and pass two prints the instructions with labels at those targets.
   */
  void spill(Spill spill, int methodIndex) {
    StringBuffer stringBuffer;

    stringBuffer = new StringBuffer(30000);

    // The concatenation is evaluated left to right, so returnType runs before argumentsType. The
    // method name is read straight from the pool entry without checks.
    String header  = returnType(signature)+ (String) classInfo.constPool[name].value +
               "(" + argumentsType(signature) + ")";

    // Only a first-time spill adds the prototype to the first area and the header to the method
    // list.
    if (methodIndex == NEWSPILL) {
      spill.textArea[0].appendText("\n" + header + ";"); // prototype show only for NEWSPILL
      spill.methodChoice.addItem(header);
    }

    // The body text starts with the flags as rendered by ClassInfo.accessFlags, then the same
    // header and an opening brace.
    stringBuffer = stringBuffer.append( ClassInfo.accessFlags(accessFlags) + header+ " {" );

    counter = 0;
    // Pass one decodes opcodes only to collect branch targets, moving counter past each operand so
    // that the next opcode is found.
    jmpLabels = new Vector();

    while (counter < code.length) { // fill jmpAddresses Vector
      int tmp;

      // The ternary turns the signed byte into 0 to 255, for example byte -103 becomes 153, ifeq;
      // counter moves past the opcode in either branch.
      switch (code[counter] >= 0 ? code[counter++] : 256 + code[counter++]) {
        // Branches with a 2-byte offset: after both operand bytes counter is the opcode pc + 3, so
        // counter-3 is the opcode pc the offset is relative to.
        case 153:
        case 154:
        case 155:
        case 156:
        case 157:
        case 158:
        case 159:
        case 160:
        case 161:
        case 162:
        case 163:
        case 164:
        case 165:
        case 166:
        case 167:
        case 168:
        case 198:
        case 199:  tmp = byteToInt(code[counter++], code[counter++]);
                   // Example: goto at pc 10 with offset -4 stores target 6 as -6; ifeq at pc 20
                   // with offset 12 stores 32.
                   jmpLabels.addElement(new Integer((counter-3+tmp)*(tmp >= 0 ? +1 : -1)));
                   break;

        // tableswitch: startCounter is the opcode pc, which all its offsets are relative to.
        case 170:  int lowBound, hiBound, keys, startCounter = counter-1;

                   // Operands start at the next multiple of 4 from the code start. Example: opcode
                   // at pc 5 leaves counter 6, and 6 + 4 - 2 = 8; at pc 7 counter is already 8 and
                   // nothing is skipped.
                   if(counter%4 != 0) counter = counter + 4 - counter%4;
                   tmp = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                   // The default target is recorded first, then one target per case, matching the
                   // order pass two names them in.
                   jmpLabels.addElement(new Integer((tmp + startCounter)*(tmp >= 0 ? +1 : -1)) );

                   lowBound = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                   hiBound  = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);

                   // high - low + 1 offsets follow the bounds; with low 1 and high 3 there are
                   // three.
                   for (int i=0; i <= hiBound - lowBound; i++) {
                      tmp = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                      jmpLabels.addElement(new Integer((startCounter + tmp)*(tmp >= 0 ? +1 : -1)));
                   }
                   break;

        // lookupswitch: same padding and default as tableswitch, then a pair count.
        case 171:  startCounter = counter-1;

                   if(counter%4 != 0) counter = counter + 4 - counter%4;
                   tmp = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                   jmpLabels.addElement(new Integer((tmp + startCounter)*(tmp >= 0 ? +1 : -1)) );

                   keys = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                   for (int i=0; i < keys; i++) {
                     // Each pair is a 4-byte match key, skipped here, and a 4-byte offset, which
                     // is recorded.
                     counter += 4;
                     tmp = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                     jmpLabels.addElement(new Integer((startCounter + tmp)*(tmp >= 0 ? +1 : -1)));
                   }
                   break;

        // multianewarray: 2-byte class index plus 1 dimension byte.
        case 197:  counter += 3; break;

        // invokeinterface: 2-byte index plus two further bytes.
        case 185:  counter += 4; break;

        // Opcodes with one operand byte. Every opcode not listed in this switch is treated as
        // having no operand, so only its opcode byte is passed.
        case 16:
        case 18:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 169:
        case 188: counter +=1;
                  break;

        // Opcodes with two operand bytes.
        case 17:
        case 19:
        case 20:
        case 132:
        case 178:
        case 179:
        case 180:
        case 181:
        case 182:
        case 183:
        case 184:
        case 187:
        case 189:
        case 192:
        case 193: counter += 2;
                  break;
      } // switch of jammAddresses fill
    } // while of fill jumpAddresses

    // Targets are copied with their insertion indexes, so after sorting each label still knows the
    // number jmpLabel gives to its operand.
    ordJmpLabels = new int[jmpLabels.size()];
    ordJmpIndexes = new int[jmpLabels.size()];

    for (int i=0; i < jmpLabels.size(); i++)  {
       ordJmpLabels[i] = ((Integer) jmpLabels.elementAt(i)).intValue();
       ordJmpIndexes[i] = i;
    }

    boolean tmp;
    // Bubble sort by absolute target address, swapping indexes alongside. Only strictly greater
    // pairs swap, so jumps to the same address keep their pass-one order. The ascending order lets
    // instruction print labels with one cursor that only moves forward.
    do { // bubble sort ordJumpAddresses
      tmp = false;
      for (int i=0; i < ordJmpLabels.length-1; i++) {
        if (Math.abs(ordJmpLabels[i]) > Math.abs(ordJmpLabels[i+1])) {
          int m;

          tmp = true;
          m = ordJmpLabels[i];
          ordJmpLabels[i] = ordJmpLabels[i+1];
          ordJmpLabels[i+1] = m;

          m = ordJmpIndexes[i];
          ordJmpIndexes[i] = ordJmpIndexes[i+1];
          ordJmpIndexes[i+1] = m;
        }
      }
    } while (tmp != false);

    // Pass two restarts every cursor: counter at pc 0, the line table and jump operand count at 0,
    // and the label cursor at 0.
    counter = 0;
    int localMethodIndex = 0;
    lineNumberCounter = 0;

    jmpCounter = 0;
    while (counter < code.length) { // main disassemble!!! & spilling!

      // instruction decodes one opcode with its operands and leaves counter at the next opcode.
      String s = instruction();

      // Before a line would push the buffer past 30000 characters, the current text goes to a page
      // and a new buffer starts. The check covers instruction lines only, not the exception list
      // or the closing brace.
      if (stringBuffer.length()+s.length() > 30000) {

        // A new spill appends a text area and a "..." list entry for the continuation. A refill
        // writes consecutive existing areas, starting at the method's first page as given by
        // methodToPage.
        if (methodIndex == NEWSPILL) {
          addTextArea(spill, stringBuffer);
          spill.methodChoice.addItem("...");
        } else {
               spill.textArea[classInfo.methodToPage(methodIndex) +
                         localMethodIndex].setText(stringBuffer.toString());
               localMethodIndex++;
          }
        stringBuffer = new StringBuffer(30000);
      }

      stringBuffer = stringBuffer.append(s);
    }

    // Exception table entries follow the code, each rendered by its own spill with the given
    // separator.
    for(int i = 0; i < exception.length; i++) stringBuffer.append("\nexception["+i+"] = "+ exception[i].spill("\n\t"));

    stringBuffer = stringBuffer.append("\n}");

    // The last part takes the same two paths as the chunks written above.
    if (methodIndex == NEWSPILL) addTextArea(spill, stringBuffer);
      else spill.textArea[classInfo.methodToPage(methodIndex)+
                          localMethodIndex].setText(stringBuffer.toString());
  }


  /**
   * Decodes the instruction at counter, returns it as a line starting with a newline, and leaves
   * counter at the next opcode. Both listings rely on state that spill prepares: sorted labels and
   * reset cursors.
   */
  private String instruction() { // return instruction mnemonics
    // Simple listing: labels and generic mnemonics, with no pc or line number.
    if (simpleSintax) {
      String jmpLabel = "\n";
      // Prints label lines while the next sorted target equals this pc, for example DOWN_3: when
      // the fourth recorded jump points forward to here. Targets ascend and counter only grows, so
      // jmpCounter never goes back; the loop stops at the first target that does not match.
      if (jmpCounter < ordJmpLabels.length)
        do {
         int i;
         if (counter == Math.abs(i = ordJmpLabels[jmpCounter])) {
           jmpLabel =  jmpLabel + (i >= 0 ? "DOWN_" : "UP_") + ordJmpIndexes[jmpCounter] + ":" + "\n";
           jmpCounter++;
         } else break;
       } while (jmpCounter < ordJmpLabels.length);

      String startTrailer = jmpLabel+"\t";
      String disassemble;
      int lowBound, hiBound, keys;

      // Same signed-to-unsigned opcode read as in pass one, so both passes step through the bytes
      // alike.
      switch (code[counter] >= 0 ? code[counter++] : 256 + code[counter++]) {
        case   0: disassemble = "nop"; break;


        case   1: disassemble = "load\tnull"; break;
        case   2: disassemble = "load\t-1"; break;
        case   3: disassemble = "load\t0"; break;
        case   4: disassemble = "load\t1"; break;
        case   5: disassemble = "load\t2"; break;
        case   6: disassemble = "load\t3"; break;
        case   7: disassemble = "load\t4"; break;
        case   8: disassemble = "load\t5"; break;
        case   9: disassemble = "load\tlong 0"; break;
        case  10: disassemble = "load\tlong 1"; break;
        case  11: disassemble = "load\t0.0"; break;
        case  12: disassemble = "load\t1.0"; break;
        case  13: disassemble = "load\t2.0"; break;
        case  14: disassemble = "load\tdouble 0.0"; break;
        case  15: disassemble = "load\tdouble 1.0"; break;
        // The bipush operand is printed signed, as the byte itself.
        case  16: disassemble = "load\tbyte " + code[counter++]; break;
        case  17: disassemble = "load\tshort " + byteToInt(code[counter++], code[counter++]); break;
        // ldc takes a one-byte unsigned index and ldc_w a two-byte one; constName quotes string
        // constants.
        case  18: disassemble = "load\t"  + constName(byteToInt(code[counter++])); break;
        case  19: disassemble = "load\t"  + constName(byteToInt(code[counter++], code[counter++])); break;
        // The ldc2_w entry's value is printed with toString.
        case  20: disassemble = "load\t"  + classInfo.constPool[byteToInt(code[counter++], code[counter++])].value.toString(); break;
        case  21:
        case  22:
        case  23:
        case  24:
        // varName gets the slot byte and counter before the increment, the operand position one
        // past the opcode, which lies inside this instruction for the local variable range test.
        case  25: disassemble = "load\t" + varName(code[counter], counter++); break;

        case  26:
        case  30:
        case  34:
        case  38:
        // The _0 to _3 forms carry the slot in the opcode; counter here is also one past the
        // opcode.
        case  42: disassemble = "load\t" + varName(0, counter); break;
        case  27:
        case  31:
        case  35:
        case  39:
        case  43: disassemble = "load\t" + varName(1, counter); break;
        case  28:
        case  32:
        case  36:
        case  40:
        case  44: disassemble = "load\t" + varName(2, counter); break;
        case  29:
        case  33:
        case  37:
        case  41:
        case  45: disassemble = "load\t" + varName(3, counter); break;


        case  46:
        case  47:
        case  48:
        case  49:
        case  50:
        case  51:
        case  52:
        case  53: disassemble = "load array"; break;


        case  54:
        case  55:
        case  56:
        case  57:
        case  58:
                  disassemble = "store\t"+ varName(code[counter], counter++); break;

        case  59:
        case  63:
        case  67:
        case  71:
        case  75: disassemble = "store\t" + varName(0, counter); break;
        case  60:
        case  64:
        case  68:
        case  72:
        case  76: disassemble = "store\t" + varName(1, counter); break;
        case  61:
        case  65:
        case  69:
        case  73:
        case  77: disassemble = "store\t" + varName(2, counter); break;
        case  62:
        case  66:
        case  70:
        case  74:
        case  78: disassemble = "store\t" + varName(3, counter); break;

        case  79:
        case  80:
        case  81:
        case  82:
        case  83:
        case  84:
        case  85:
        case  86: disassemble = "store array"; break;


        case  87: disassemble = "pop"; break;
        case  88: disassemble = "pop2"; break;
        case  89: disassemble = "dup"; break;
        case  90: disassemble = "dup_x1"; break;
        case  91: disassemble = "dup_x2"; break;
        case  92: disassemble = "dup2"; break;
        case  93: disassemble = "dup2_x1"; break;
        case  94: disassemble = "dup2_x2"; break;
        case  95: disassemble = "swap"; break;

        case  96:
        case  97:
        case  98:
        case  99: disassemble = "add"; break;
        case 100:
        case 101:
        case 102:
        case 103: disassemble = "sub"; break;
        case 104:
        case 105:
        case 106:
        case 107: disassemble = "mul"; break;
        case 108:
        case 109:
        case 110:
        case 111: disassemble = "div"; break;
        case 112:
        case 113:
        case 114:
        case 115: disassemble = "mod"; break;
        case 116:
        case 117:
        case 118:
        case 119: disassemble = "neg"; break;
        case 120:
        case 121: disassemble = "shl"; break;
        case 122:
        case 123: disassemble = "shr"; break;
        case 124:
        case 125: disassemble = "ushr"; break;
        case 126:
        case 127: disassemble = "and"; break;
        case 128:
        case 129: disassemble = "or"; break;
        case 130:
        case 131: disassemble = "xor"; break;
        // iinc: slot byte, then signed increment byte. They are read in that order because the
        // concatenation is evaluated left to right.
        case 132: disassemble = "inc\t"+ varName(code[counter], counter++) + " " + code[counter++]; break;
        // Conversions are shown by their target type only.
        case 133:
        case 140:
        case 143:  disassemble = "long"; break;
        case 134:
        case 137:
        case 144:  disassemble = "float"; break;
        case 135:
        case 138:
        case 141:  disassemble = "double"; break;
        case 136:
        case 139:
        case 142:  disassemble = "int"; break;
        case 145:  disassemble = "byte"; break;
        case 146:  disassemble = "char"; break;
        case 147:  disassemble = "short"; break;
        case 148: disassemble = "cmp"; break;
        case 149:
        case 151: disassemble = "cmpl"; break;
        case 150:
        case 152: disassemble = "cmpg"; break;


        // jmpLabel reads no operand bytes. It skips them and names the label from the running jump
        // count, which follows pass one's order.
        case 153: disassemble = "ifeq\t" + jmpLabel(2); break;
        case 154: disassemble = "ifne\t" + jmpLabel(2); break;
        case 155: disassemble = "iflt\t" + jmpLabel(2); break;
        case 156: disassemble = "ifge\t" + jmpLabel(2); break;
        case 157: disassemble = "ifgt\t" + jmpLabel(2); break;
        case 158: disassemble = "ifle\t" + jmpLabel(2); break;
        case 159:
        case 165: disassemble = "ifcmpeq\t" + jmpLabel(2); break;
        case 160:
        case 166: disassemble = "ifcmpne\t" + jmpLabel(2); break;
        case 161: disassemble = "ifcmplt\t" + jmpLabel(2); break;
        case 162: disassemble = "ifcmpge\t" + jmpLabel(2); break;
        case 163: disassemble = "ifcmpgt\t" + jmpLabel(2); break;
        case 164: disassemble = "ifcmple\t" + jmpLabel(2); break;
        case 167: disassemble = "goto\t" + jmpLabel(2); break;
        case 168: disassemble = "jsr\t"+ jmpLabel(2); break;
        case 169: disassemble = "ret\t"+ varName(code[counter], counter++); break;


        case 170:  disassemble = "switch";

                   // Padding as in pass one; the default target and each case's target become
                   // labels.
                   if(counter%4 != 0) counter = counter + 4 - counter%4;
                   disassemble += "\n\t\tdefault:\t"+ jmpLabel(4);

                   lowBound = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                   hiBound = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);

                   for (int i=0; i <= hiBound - lowBound; i++) {
                      disassemble +=  "\n\t\tcase " + Integer.toString(lowBound + i) + ":\t" + jmpLabel(4);
                   }
                   break;

        case 171:  disassemble = "switch";

                   if(counter%4 != 0) counter = counter + 4 - counter%4;
                   disassemble += "\n\t\tdefault:\t"+ jmpLabel(4);

                   keys = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                   // The key bytes are read before jmpLabel skips the offset, because the string
                   // is built left to right.
                   for (int i=0; i < keys; i++)
                     disassemble += "\n\t\tcase " +
                        byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]) + ":\t" +
                          jmpLabel(4);
                   break;

        case 172:
        case 173:
        case 174:
        case 175:
        case 176:
        case 177: disassemble = "return"; break;

        case 178: disassemble = "load static\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 179: disassemble = "store static\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 180: disassemble = "load field\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 181: disassemble = "store field\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 182: disassemble = "invoke virtual\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 183: disassemble = "invoke nonvirtual\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 184: disassemble = "invoke static\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        // Only the method reference index is shown; the two extra bytes are skipped.
        case 185: disassemble = "invoke interface\t" + fieldName(byteToInt(code[counter++], code[counter++])); counter += 2; break;

        case 186: disassemble = "new";  break;

        case 187: disassemble = "new\t" + className(byteToInt(code[counter++], code[counter++]));  break;
        case 188:
                  // Array type byte: 4 to 11 name the primitive types, and a value not listed
                  // leaves just "newarray ".
                  disassemble = "newarray ";  switch (code[counter++]) {
                                                case  4: disassemble += "boolean"; break;
                                                case  5: disassemble += "char"; break;
                                                case  6: disassemble += "float"; break;
                                                case  7: disassemble += "double"; break;
                                                case  8: disassemble += "byte"; break;
                                                case  9: disassemble += "short"; break;
                                                case 10: disassemble += "int"; break;
                                                case 11: disassemble += "long"; break;
                                                case  1: disassemble += "array"; break;
                                              }
                                              break;
        case 189: disassemble = "newarray\t" + className(byteToInt(code[counter++], code[counter++]));  break;
        case 190: disassemble = "length"; break;
        case 191: disassemble = "athrow"; break;
        case 192: disassemble = "checkcast\t" +
                              className(byteToInt(code[counter++], code[counter++]));  break;
        case 193: disassemble = "instanceof\t" +
                                className(byteToInt(code[counter++], code[counter++]));  break;
        case 194: disassemble = "monitorenter"; break;
        case 195: disassemble = "monitorexit"; break;
        case 196: disassemble = "verifystack"; break;
        // Class index, then the dimension count printed as a signed byte.
        case 197: disassemble = "newarray\t" +
                                className(byteToInt(code[counter++], code[counter++])) + "\t" + code[counter++]; break;
        case 198: disassemble = "ifeq null\t" + jmpLabel(2); break;
        case 199: disassemble = "ifne null\t" + jmpLabel(2); break;

        // Unlisted opcodes get no operand skipping, and the value shown is the signed byte, for
        // example -54 for 202.
        default: disassemble = "unknown = "+ code[counter-1];
    }

    return startTrailer + disassemble;

    } else {  // Not simpleSintax

      // Standard listing: the pc, then a source line number when the next line table entry starts
      // at or before this pc. That entry is consumed, so at most one line number prints per
      // instruction.
      String startTrailer = "\n" + counter +"\t"+
                (lineNumberCounter < lineNumber.length && lineNumber[lineNumberCounter].startPc <= counter ?
                    Integer.toString(lineNumber[lineNumberCounter++].lineNumber) : "") + "\t";
      String disassemble;
      int lowBound, hiBound, keys, startCounter;

      switch (code[counter] >= 0 ? code[counter++] : 256 + code[counter++]) {
        case   0: disassemble = "nop"; break;
        case   1: disassemble = "aconst_null"; break;
        case   2: disassemble = "iconst_m1"; break;
        case   3: disassemble = "iconst_0"; break;
        case   4: disassemble = "iconst_1"; break;
        case   5: disassemble = "iconst_2"; break;
        case   6: disassemble = "iconst_3"; break;
        case   7: disassemble = "iconst_4"; break;
        case   8: disassemble = "iconst_5"; break;
        case   9: disassemble = "lconst_0"; break;
        case  10: disassemble = "lconst_1"; break;
        case  11: disassemble = "fconst_0"; break;
        case  12: disassemble = "fconst_1"; break;
        case  13: disassemble = "fconst_2"; break;
        case  14: disassemble = "dconst_0"; break;
        case  15: disassemble = "dconst_1"; break;
        case  16: disassemble = "bipush\t" + code[counter++]; break;
        case  17: disassemble = "sipush\t" + byteToInt(code[counter++], code[counter++]); break;
        case  18: disassemble = "ldc1\t"  + constName(byteToInt(code[counter++])); break;
        case  19: disassemble = "ldc2\t"  + constName(byteToInt(code[counter++], code[counter++])); break;
        case  20: disassemble = "ldc2w\t" + classInfo.constPool[byteToInt(code[counter++], code[counter++])].value.toString(); break;
        case  21: disassemble = "iload\t" + varName(code[counter], counter++); break;
        case  22: disassemble = "lload\t" + varName(code[counter], counter++); break;
        case  23: disassemble = "fload\t" + varName(code[counter], counter++); break;
        case  24: disassemble = "dload\t" + varName(code[counter], counter++); break;
        case  25: disassemble = "aload\t" + varName(code[counter], counter++); break;
        case  26: disassemble = "iload_0"; break;
        case  27: disassemble = "iload_1"; break;
        case  28: disassemble = "iload_2"; break;
        case  29: disassemble = "iload_3"; break;
        case  30: disassemble = "lload_0"; break;
        case  31: disassemble = "lload_1"; break;
        case  32: disassemble = "lload_2"; break;
        case  33: disassemble = "lload_3"; break;
        case  34: disassemble = "fload_0"; break;
        case  35: disassemble = "fload_1"; break;
        case  36: disassemble = "fload_2"; break;
        case  37: disassemble = "fload_3"; break;
        case  38: disassemble = "dload_0"; break;
        case  39: disassemble = "dload_1"; break;
        case  40: disassemble = "dload_2"; break;
        case  41: disassemble = "dload_3"; break;
        case  42: disassemble = "aload_0"; break;
        case  43: disassemble = "aload_1"; break;
        case  44: disassemble = "aload_2"; break;
        case  45: disassemble = "aload_3"; break;
        case  46: disassemble = "iaload"; break;
        case  47: disassemble = "laload"; break;
        case  48: disassemble = "faload"; break;
        case  49: disassemble = "daload"; break;
        case  50: disassemble = "aaload"; break;
        case  51: disassemble = "baload"; break;
        case  52: disassemble = "caload"; break;
        case  53: disassemble = "saload"; break;
        case  54: disassemble = "istore\t" + varName(code[counter], counter++); break;
        case  55: disassemble = "lstore\t" + varName(code[counter], counter++); break;
        case  56: disassemble = "fstore\t" + varName(code[counter], counter++); break;
        case  57: disassemble = "dstore\t" + varName(code[counter], counter++); break;
        case  58: disassemble = "astore\t" + varName(code[counter], counter++); break;
        case  59: disassemble = "istore_0"; break;
        case  60: disassemble = "istore_1"; break;
        case  61: disassemble = "istore_2"; break;
        case  62: disassemble = "istore_3"; break;
        case  63: disassemble = "lstore_0"; break;
        case  64: disassemble = "lstore_1"; break;
        case  65: disassemble = "lstore_2"; break;
        case  66: disassemble = "lstore_3"; break;
        case  67: disassemble = "fstore_0"; break;
        case  68: disassemble = "fstore_1"; break;
        case  69: disassemble = "fstore_2"; break;
        case  70: disassemble = "fstore_3"; break;
        case  71: disassemble = "dstore_0"; break;
        case  72: disassemble = "dstore_1"; break;
        case  73: disassemble = "dstore_2"; break;
        case  74: disassemble = "dstore_3"; break;
        case  75: disassemble = "astore_0"; break;
        case  76: disassemble = "astore_1"; break;
        case  77: disassemble = "astore_2"; break;
        case  78: disassemble = "astore_3"; break;
        case  79: disassemble = "iastore"; break;
        case  80: disassemble = "lastore"; break;
        case  81: disassemble = "fastore"; break;
        case  82: disassemble = "dastore"; break;
        case  83: disassemble = "aastore"; break;
        case  84: disassemble = "bastore"; break;
        case  85: disassemble = "castore"; break;
        case  86: disassemble = "sastore"; break;
        case  87: disassemble = "pop"; break;
        case  88: disassemble = "pop2"; break;
        case  89: disassemble = "dup"; break;
        case  90: disassemble = "dup_x1"; break;
        case  91: disassemble = "dup_x2"; break;
        case  92: disassemble = "dup2"; break;
        case  93: disassemble = "dup2_x1"; break;
        case  94: disassemble = "dup2_x2"; break;
        case  95: disassemble = "swap"; break;
        case  96: disassemble = "iadd"; break;
        case  97: disassemble = "ladd"; break;
        case  98: disassemble = "fadd"; break;
        case  99: disassemble = "dadd"; break;
        case 100: disassemble = "isub"; break;
        case 101: disassemble = "lsub"; break;
        case 102: disassemble = "fsub"; break;
        case 103: disassemble = "dsub"; break;
        case 104: disassemble = "imul"; break;
        case 105: disassemble = "lmul"; break;
        case 106: disassemble = "fmul"; break;
        case 107: disassemble = "dmul"; break;
        case 108: disassemble = "idiv"; break;
        case 109: disassemble = "ldiv"; break;
        case 110: disassemble = "fdiv"; break;
        case 111: disassemble = "ddiv"; break;
        case 112: disassemble = "imod"; break;
        case 113: disassemble = "lmod"; break;
        case 114: disassemble = "fmod"; break;
        case 115: disassemble = "dmod"; break;
        case 116: disassemble = "ineg"; break;
        case 117: disassemble = "lneg"; break;
        case 118: disassemble = "fneg"; break;
        case 119: disassemble = "dneg"; break;
        case 120: disassemble = "ishl"; break;
        case 121: disassemble = "lshl"; break;
        case 122: disassemble = "ishr"; break;
        case 123: disassemble = "lshr"; break;
        case 124: disassemble = "iushr"; break;
        case 125: disassemble = "lushr"; break;
        case 126: disassemble = "iand"; break;
        case 127: disassemble = "land"; break;
        case 128: disassemble = "ior"; break;
        case 129: disassemble = "lor"; break;
        case 130: disassemble = "ixor"; break;
        case 131: disassemble = "lxor"; break;
        case 132: disassemble = "iinc\t"+ varName(code[counter], counter++) + " " + code[counter++]; break;
        case 133: disassemble = "i2l"; break;
        case 134: disassemble = "i2f"; break;
        case 135: disassemble = "i2d"; break;
        case 136: disassemble = "l2i"; break;
        case 137: disassemble = "l2f"; break;
        case 138: disassemble = "l2d"; break;
        case 139: disassemble = "f2i"; break;
        case 140: disassemble = "f2l"; break;
        case 141: disassemble = "f2d"; break;
        case 142: disassemble = "d2i"; break;
        case 143: disassemble = "d2l"; break;
        case 144: disassemble = "d2f"; break;
        case 145: disassemble = "int2byte"; break;
        case 146: disassemble = "int2char"; break;
        case 147: disassemble = "int2short"; break;
        case 148: disassemble = "lcmp"; break;
        case 149: disassemble = "fcmpl"; break;
        case 150: disassemble = "fcmpg"; break;
        case 151: disassemble = "dcmpl"; break;
        case 152: disassemble = "dcmpg"; break;
        // Absolute target: counter-1 is read before byteToInt advances counter, so it is the
        // opcode pc. Example: ifeq at pc 20 with bytes 0x00,0x0C prints 32; with 0xFF,0xFE it
        // prints 18.
        case 153: disassemble = "ifeq\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 154: disassemble = "ifne\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 155: disassemble = "iflt\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 156: disassemble = "ifge\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 157: disassemble = "ifgt\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 158: disassemble = "ifle\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 159: disassemble = "if_icmpeq\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 160: disassemble = "if_icmpne\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 161: disassemble = "if_icmplt\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 162: disassemble = "if_icmpge\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 163: disassemble = "if_icmpgt\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 164: disassemble = "if_icmple\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 165: disassemble = "if_acmpeq\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 166: disassemble = "if_acmpne\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 167: disassemble = "goto\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 168: disassemble = "jsr\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 169: disassemble = "ret\t"+ varName(code[counter], counter++); break;
        // Targets are printed as opcode pc plus offset, and the bounds are printed before the
        // cases.
        case 170:  startCounter = counter - 1;

                   disassemble = "tableswitch";

                   if(counter%4 != 0) counter = counter + 4 - counter%4;
                   disassemble += "\n\t\tdefault:\t"+
                     Integer.toString(startCounter + byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]));

                   lowBound = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                   disassemble  += "\n\t\tlow\t" + lowBound;

                   hiBound = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                   disassemble  += "\n\t\thigh\t" + hiBound;

                   // Case values run from low to high inclusive, with one offset each.
                   for (int i=0; i <= hiBound - lowBound; i++) {
                    disassemble +=  "\n\t\tcase " + Integer.toString(lowBound + i) + ":\t" +
                      Integer.toString(startCounter +
                       byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]));
                   }
                   break;

        case 171:  startCounter = counter - 1;

                   disassemble = "lookupswitch";

                   if(counter%4 != 0) counter = counter + 4 - counter%4;
                   disassemble += "\n\t\tdefault:\t"+
                     Integer.toString(startCounter + byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]));

                   // Pair count, then a key and an absolute target per pair; the key bytes are
                   // consumed before the offset bytes.
                   keys = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
                   disassemble  += "\n\t\tpairs\t" + keys;
                   for (int i=0; i < keys; i++)
                     disassemble += "\n\t\tcase " +
                        byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]) + ":\t" +
                          Integer.toString(startCounter +
                            byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]));
                   break;
        case 172: disassemble = "ireturn"; break;
        case 173: disassemble = "lreturn"; break;
        case 174: disassemble = "freturn"; break;
        case 175: disassemble = "dreturn"; break;
        case 176: disassemble = "areturn"; break;
        case 177: disassemble = "return"; break;
        case 178: disassemble = "getstatic\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 179: disassemble = "setstatic\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 180: disassemble = "getfield\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 181: disassemble = "setfield\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 182: disassemble = "invokevirtual\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 183: disassemble = "invokenonvirtual\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        case 184: disassemble = "invokestatic\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
        // The two bytes after the method reference index are skipped, not shown.
        case 185: disassemble = "invokeinterface\t" + fieldName(byteToInt(code[counter++], code[counter++])); counter += 2; break;
        case 186: disassemble = "newfromname";  break;
        case 187: disassemble = "new\t" + className(byteToInt(code[counter++], code[counter++]));  break;
        case 188:
                  disassemble = "newarray ";  switch (code[counter++]) {
                                                case  4: disassemble += "boolean"; break;
                                                case  5: disassemble += "char"; break;
                                                case  6: disassemble += "float"; break;
                                                case  7: disassemble += "double"; break;
                                                case  8: disassemble += "byte"; break;
                                                case  9: disassemble += "short"; break;
                                                case 10: disassemble += "int"; break;
                                                case 11: disassemble += "long"; break;
                                                case  1: disassemble += "array"; break;
                                              }
                                              break;
        case 189: disassemble = "anewarray\t" + className(byteToInt(code[counter++], code[counter++]));  break;
        case 190: disassemble = "arraylength"; break;
        case 191: disassemble = "athrow"; break;
        case 192: disassemble = "checkcast\t" +
                              className(byteToInt(code[counter++], code[counter++]));  break;
        case 193: disassemble = "instanceof\t" +
                                className(byteToInt(code[counter++], code[counter++]));  break;
        case 194: disassemble = "monitorenter"; break;
        case 195: disassemble = "monitorexit"; break;
        case 196: disassemble = "verifystack"; break;
        case 197: disassemble = "multianewarray\t" +
                                className(byteToInt(code[counter++], code[counter++])) + "\t" + code[counter++]; break;
        // Null tests use the same pc-plus-offset target as the other branches.
        case 198: disassemble = "if_aeqnull\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        case 199: disassemble = "if_anenull\t" + (counter-1+byteToInt(code[counter++], code[counter++])); break;
        default: disassemble = "unknown = "+ code[counter-1];
      }

      return startTrailer + disassemble;
    }
  }


  /**
   * Names the target of the next jump operand in the simple listing. lineNumberCounter is its
   * position in jmpLabels, which matches the insertion index that instruction prints in the label
   * line, and the stored sign picks DOWN_ or UP_. It skips deltaCounter operand bytes, 2 for
   * branches and 4 for switch offsets, without decoding them. Example: the third jump operand met,
   * pointing backward, gives UP_2.
   */
  private String jmpLabel(int deltaCounter) {
    String returnString = ((Integer) jmpLabels.elementAt(lineNumberCounter)).intValue() >= 0 ? "DOWN_" : "UP_";

    counter += deltaCounter;
    return returnString+lineNumberCounter++;
  }

  /**
   * Everything after ')' in the method descriptor is the return type. It is converted by
   * classInfo.type and followed by a space so the method name can come next.
   */
  private String returnType(int signatureIndex) {
    String typeString = (String) classInfo.constPool[signatureIndex].value;

    return classInfo.type(typeString.substring(typeString.indexOf(')')+1), showPackage) + " ";
  }

  /**
   * Takes the text between the leading '(' and ')', resets the argument count and the first slot,
   * and hands the text to type. An empty list returns "" without calling type, so no argument name
   * is produced.
   */
  private String argumentsType(short signatureIndex) {
    String typeString, substrTypeString;

    typeString = (String) classInfo.constPool[signatureIndex].value;
    substrTypeString = typeString.substring(1, typeString.indexOf(')'));
    arguments = 1;
    counterType = (accessFlags & 8) != 0 ? 0 : 1; // the first argument's slot: a static method has no receiver in slot 0
    return substrTypeString.equals("") ? "" : type(substrTypeString);
  }

  private static int counterType = 1; // the slot of the argument to be named, looked up in the table by varName
  private static int slotSize = 1;    // 2 after a long or double argument, which takes two slots
  private static String trailerType="";
  private static String arrayTrailer=""; // the brackets of an array argument, written after its name

  /**
   * Recursive descriptor parser: each call handles the first type in typeString and recurses on
   * the rest. An argument's name is written only when the next type starts or the string ends, so
   * the array brackets gathered in arrayTrailer can follow the name. Example with no local
   * variable table: I[JLjava/lang/String; gives int arg1, long arg2[], then the class name from
   * poolName and arg3.
   */
  private String type(String typeString) {
    // the first type gets no separator, each following one is preceded by the previous argument's name
    if (!typeString.equals("")) {
      // At each type start after the first, the previous argument's name, from the table by slot
      // or as argN, plus its brackets and ", " becomes the separator. The slot cursor then moves
      // by the previous argument's width, and the per-argument state is cleared.
      if (!addTrailerType) addTrailerType = true;
      else {
        trailerType = localVariable.length == 0 ? " arg" + arguments++ + arrayTrailer + ", " :
                      " " + varName(counterType, 0) + arrayTrailer + ", ";
        counterType += slotSize;
        slotSize = 1;
        arrayTrailer = "";
      }
    }

    // An empty remainder maps to 0, the end case.
    switch (typeString.equals("") ?     0 :
              typeString.charAt(0)) {
        // trailerType is read before the recursive call replaces it.
        case 'B': return trailerType + "byte"+ type(typeString.substring(1));
        case 'C': return trailerType + "char"+ type(typeString.substring(1));
        // A double or long outside an array takes two slots, so the next argument's slot is two
        // further on; as an array it takes one reference slot.
        case 'D': if (arrayTrailer.equals("")) slotSize = 2;
                  return trailerType + "double"+ type(typeString.substring(1));
        case 'F': return trailerType + "float"+ type(typeString.substring(1));
        case 'I': return trailerType + "int"+ type(typeString.substring(1));
        case 'J': if (arrayTrailer.equals("")) slotSize = 2;
                  return trailerType + "long"+ type(typeString.substring(1));
        case 'S': return trailerType + "short"+ type(typeString.substring(1));
        case 'Z': return trailerType + "boolean"+ type(typeString.substring(1));
        case 'V': return trailerType + "void"+ type(typeString.substring(1));
        // The class name runs from after 'L' to the first ';', and parsing resumes after that
        // semicolon.
        case 'L': int semicolonPosition;
                  return  trailerType + classInfo.poolName(typeString.substring(1, semicolonPosition = typeString.indexOf(';', 1)), showPackage) +
                    type(typeString.substring(semicolonPosition+1));
        // Clearing addTrailerType makes the element type's call skip the separator step, so the
        // separator computed at this '[' is used once, by the element type. A digit after '[' is
        // printed inside the brackets and consumed with it.
        case '[': if (addTrailerType) addTrailerType = false;
                  arrayTrailer += Character.isDigit(typeString.charAt(1)) ? "["+typeString.charAt(1)+"]" : "[]";
                  return Character.isDigit(typeString.charAt(1)) ?
                    type(typeString.substring(2, typeString.length())) :
                    type(typeString.substring(1, typeString.length()));
        // End of the descriptor: names the last argument and restores every static field to its
        // start value, ready for the next method.
        case 0:  String name = localVariable.length == 0 ?  " arg" + arguments++ + arrayTrailer :
                               " " + varName(counterType, 0) + arrayTrailer;
                  addTrailerType = false;
                  counterType = 1;
                  slotSize = 1;
                  trailerType="";
                  arrayTrailer="";
                  return name;
        // Any other character prints unknown, and parsing goes on one character later.
        default: return trailerType + "unknown"+type(typeString.substring(1));
      }
  }


  /**
   * Names a local variable slot at a pc. With no local variable table, for an instance method with
   * two arguments (arguments 3), slot 0 is this, slots 1 and 2 are arg1 and arg2, and slot 3 is
   * var3. With a table, the entry for the slot whose range [startPc, startPc + length) holds pc
   * gives the name from the pool.
   */
  private String varName(int slotNumber, int pc) {
    int i;

    if (localVariable.length == 0) {
      int argument = (accessFlags & 8) != 0 ? slotNumber + 1 : slotNumber; // a static method has no "this" in slot 0
      if (argument == 0) return "this";
      else if(argument < arguments) return "arg"+argument;
           else return "var"+slotNumber;
    } else {
        // Linear search; when ranges overlap, the first matching entry wins.
        for (i=0; i < localVariable.length; i++)
           if ((localVariable[i].slot == slotNumber) &
                (localVariable[i].startPc <= pc) &
                 (localVariable[i].startPc + localVariable[i].length > pc))
              return (String) classInfo.constPool[localVariable[i].name].value;
           return "var"+slotNumber; // not found variable with slotNumber on the pc value
    }
  }


  /**
   * Renders a constant pool entry for ldc. A String entry stores the index of its text as an
   * Integer, so one more lookup is needed; other entries print their own value.
   */
  private String constName(int num) {
    ConstPool cp;

    if ((cp = classInfo.constPool[num]).tag == ConstPool.tagString) // String constant: show the referenced text in quotes
      return "\"" + (String) classInfo.constPool[((Integer) cp.value).intValue()].value + "\"";
      else return cp.value.toString();
  }

  /**
   * The entry's value is an Integer pointing to the name; classInfo.poolName turns it into a
   * printable class name, with or without the package.
   */
  private String className(int num) {
    return classInfo.poolName(((Integer) classInfo.constPool[num].value).intValue(), showPackage);
  }

  /**
   * Two lookups: the entry at num holds an Integer whose low 16 bits index a second entry. That
   * entry's Integer value carries in its high 16 bits, taken with >>> 16, the index of the name
   * string returned. Only the member name is shown, not its class or type.
   */
  private String fieldName(int num) {
    return (String) classInfo.constPool[((Integer) classInfo.constPool
                [((Integer) classInfo.constPool[num].value).intValue()&0xFFFF].value).
                  intValue()>>>16].value;
  }


  /**
   * Grows spill.textArea by one: copies the existing areas into a new array, adds an area holding
   * the buffer text with the first area's font, and replaces the field. spill.textArea must
   * already have at least one element.
   */
  private void addTextArea(Spill spill, StringBuffer stringBuffer) {
    TextArea[] newTextArea = new TextArea[spill.textArea.length+1];

    for (int i=0; i < spill.textArea.length; i++) newTextArea[i] = spill.textArea[i];

    newTextArea[spill.textArea.length] = new TextArea(stringBuffer.toString());
    newTextArea[spill.textArea.length].setFont(spill.textArea[0].getFont());

    spill.textArea = newTextArea;
  }
}
