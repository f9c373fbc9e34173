package spill.inspect;

import java.io.IOException;
import java.util.Vector;

import spill.SpillTheBeans;

public class Method extends ClassInfoItem {
	static final int MAX_CHARS_IN_TEXTAREA = 27000;
	static final int NEWSPILL = -1;
	boolean showPackage;
	boolean simpleSintax;
	// Variabili acquisite dal file
	short accessFlags, name, signature, maxStack, maxLocals;
	byte[] code;
	ExceptionTable[] exception;
	LineNumberTable[] lineNumber;
	LocalVariableTable[] localVariable;

	// Variabili per lo spill
	private int counter, lineNumberCounter, jmpCounter;

	Method(ClassInfo classInfo) { // constructor
		super(classInfo);
		this.showPackage = classInfo.showPackage;
		this.simpleSintax = classInfo.simpleSintax;
		// These empty defaults let spill() run on a method without a Code attribute. The scan
		// loops then run zero times, and only the declaration and the closing brace are written.
		accessFlags = name = signature = maxStack = maxLocals = 0; // initial values
		code = new byte[0];
		exception = new ExceptionTable[0];
		lineNumber = new LineNumberTable[0];
		localVariable = new LocalVariableTable[0];
	}

	/**
	 * Parses one method_info entry from classInfo.info, assuming the stream is at its access
	 * flags. It returns "" on success, "I/O" on a stream error, or the ClassException message. If
	 * there is no Code attribute, the fields keep the empty defaults set by the constructor.
	 */
	String read() {
		try {
			accessFlags = classInfo.info.readShort(); // 0:2
			name = classInfo.info.readShort(); // 2:4
			signature = classInfo.info.readShort(); // 4:6
			short size = classInfo.info.readShort(); // 6:8
			for(int i=0;i<size;i++) {// Read Attributes
				short attr = classInfo.info.readShort();
				int attrLength = classInfo.info.readInt();
				// attribute name index and length of the attribute
				if(((String)classInfo.constPool[attr].value).equals("Code")) {// if Code -> maxStack, maxLocal, code
					maxStack = classInfo.info.readShort();
					maxLocals = classInfo.info.readShort();
					int codeLength = classInfo.info.readInt();
					code = new byte[codeLength];
					// code.length is taken as the bytecode size. Both passes in spill() walk it
					// from offset 0.
					classInfo.info.read(code, 0, codeLength);
					int numOfExceptions = classInfo.info.readShort(); // # of exception table
					exception = new ExceptionTable[numOfExceptions];
					for(int j=0;j<numOfExceptions;j++) {
						exception[j] = new ExceptionTable(classInfo);
						String error;
						// Any error from a nested table aborts the whole read. The message reaches
						// the caller through the ClassException catch below.
						if(! (error = exception[j].read()).equals("")) throw new ClassException(error);
					}
					// Now read the following attributes
					int numOfAttr = classInfo.info.readShort(); // # of attributes tables
					for(int k=0;k<numOfAttr;k++) {
						// if attribute is LineNumberTable read it
						int attribute = classInfo.info.readShort();
						int length = classInfo.info.readInt();
						String str;
						// Only LineNumberTable and LocalVariableTable are decoded inside Code.
						// Every other nested attribute is skipped by its length.
						if((str = (String)classInfo.constPool[attribute].value).equals("LineNumberTable")) {
							int numOfLine = classInfo.info.readShort();
							lineNumber = new LineNumberTable[numOfLine];
							for(int pos=0;pos<numOfLine;pos++) {
								lineNumber[pos] = new LineNumberTable(classInfo);
								String error;
								if(! (error = lineNumber[pos].read()).equals("")) throw new ClassException(error);
							}
						// else if attribute is LocalVariableTable read it
						}else if(str.equals("LocalVariableTable")) {
							int numOfVariable = classInfo.info.readShort();
							localVariable = new LocalVariableTable[numOfVariable];
							for(int pos=0;pos<numOfVariable;pos++) {
								localVariable[pos] = new LocalVariableTable(classInfo);
								String error;
								if(! (error = localVariable[pos].read()).equals("")) throw new ClassException(error);
							}
						} else classInfo.info.skipBytes(length); // else skip bytes of the attribute
					}
				}else classInfo.info.skipBytes(attrLength); // else skip bytes of the attribute
			}
		} catch(IOException e) { return "I/O"; }
		catch(ClassException e2) { return e2.message; }
		return ""; // OK
	}

	/**
	 * Reads one byte as unsigned 0..255, so a constant-pool index above 127 is not negative.
	 */
	private static int byteToInt(byte b1) {
		return b1 & 0xFF;
	}
	
	/**
	 * Big-endian signed 16-bit value. The first byte keeps its sign through the int shift, and the
	 * second is masked to unsigned. Example: 0xFF,0xFC gives -4, and 0x00,0x10 gives 16.
	 */
	private static int byteToInt(byte b1, byte b2) {
		return (b1 << 8) | (b2 & 0xFF);
	}

	/**
	 * Big-endian signed 32-bit value. Only the top byte carries the sign. Example:
	 * 0xFF,0xFF,0xFF,0xF0 gives -16.
	 */
	private static int byteToInt(byte b1, byte b2, byte b3, byte b4) {
		return (b1 << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);
	}

	public boolean isPackageShowing() { return showPackage; }
	public boolean isSimpleSintax() { return simpleSintax; }
	public void isPackageShowing(boolean show) { showPackage = show; }
	public void isSimpleSintax(boolean simpleSintax) { this.simpleSintax = simpleSintax; }

	// =============================================== S P I L L ====================================================

	// Line separator
	private final String trailer = "\n";


	// Jmp instructions (for shorter sintax)
	private Vector jmpLabels;
	/**
	 * These are parallel arrays: entry i of ordJmpLabels is a signed target, and entry i of
	 * ordJmpIndexes is its original index in jmpLabels.
	 */
	private int[] ordJmpLabels;
	private int[] ordJmpIndexes;

	// Number of method arguments (used to name them when there is no LocalVariableTable)
	private int arguments;


	public void spill(SpillTheBeans spillTheBeans, int page) { // page >= 0 or NEWSPILL = -1 (nuovo spill)
		// A buffer holds at most one text area's worth of text.
		StringBuffer sb = new StringBuffer(MAX_CHARS_IN_TEXTAREA); // = 27000 = max large of a textArea
		String dec = ClassInfo.accessFlags(accessFlags) + returnType(signature) +
			(String)classInfo.constPool[name].value + "(" + argumentsType(signature) + ")";
		// For a new spill, the declaration is also added to text area 0 and to the selectable
		// items. Otherwise the pages already created for this method are overwritten in place.
		if(page == NEWSPILL) {
			spillTheBeans.getTextArea(0).append(trailer + dec + ";");
			spillTheBeans.addSelectableItem(dec);
		}
		sb.append( dec + " {" );
		// Calcolo prima gli indici degli jmp
		counter = 0;
		jmpLabels = new Vector();
		// First pass: this only collects branch targets, in bytecode order. Each case must skip
		// exactly its operand bytes, or every later opcode is misread. Opcodes not listed are
		// treated as having no operands.
		while(counter<code.length) {// read code instructions
			// Converts the signed Java byte to an unsigned opcode 0..255 and moves past it.
			// Example: byte -86 becomes 170, which is 0xaa, tableswitch.
			switch( ( code[counter]>=0 ? code[counter++] : 256+code[counter++] ) ) {
				case 0x10: // bipush (short size opcode)
				case 0x12: // ldc1 (short size opcode)
				case 0x15: case 0x16: case 0x17: case 0x18: case 0x19: // iload, lload, fload, dload, aload (short size opcode)
				case 0x36: case 0x37: case 0x38: case 0x39: case 0x3a: // istore, lstore, fstore, dstore, astore (short size opcode)
				case 0xbc: // newarray (short size opcode)
				case 0xa9: // ret (short size opcode)
					counter ++;
					break;
				case 0x11: // sipush (big size opcode)
				case 0x13: // ldc2 (big size opcode)
				case 0x14: // ldc2w (big size opcode)
				case 0xb2: case 0xb3: case 0xb4: case 0xb5: case 0xb6: case 0xb7: case 0xb8: // %field (big size opcode)
				case 0xbb: // new (big size opcode)
				case 0xbd: // anewarray (big size opcode)
				case 0xc0: // checkcast (big size opcode)
				case 0xc1: // instanceof (big size opcode)
				case 0x84: // iinc (big size opcode)
					counter += 2;
					break;
				case 0xb9: // invokeinterface: an index, the argument count and a zero byte
					counter += 4;
					break;
				case 0x9d: // ifgt (big jmp opcode)
				case 0x9e: // ifle (big jmp opcode)
				case 0x9f: // if_icmpeq (big jmp opcode)
				case 0xa0: // if_icmpne (big jmp opcode)
				case 0xa1: // if_icmplt (big jmp opcode)
				case 0xa2: // if_icmpge (big jmp opcode)
				case 0xa3: // if_icmpgt (big jmp opcode)
				case 0xa4: // if_icmple (big jmp opcode)
				case 0xa5: // if_acmpeq (big jmp opcode)
				case 0xa6: // if_acmpne (big jmp opcode)
				case 0xa7: // goto (big jmp opcode)
				case 0xa8: // jsr (big jmp opcode)
				case 0x99: // ifeq (big jmp opcode)
				case 0x9a: // ifne (big jmp opcode)
				case 0x9b: // iflt (big jmp opcode)
				case 0x9c: // ifge (big jmp opcode)
				case 0xc6: // ifnull (big jmp opcode)
				case 0xc7: // ifnonnull (big jmp opcode)
					int jmpVal = byteToInt(code[counter++], code[counter++]);
					// counter now sits past the opcode and two operand bytes, so counter-3 is the
					// opcode's own offset. The target is stored with its sign recording the
					// direction. Example: a goto at 20 with offset -8 targets 12 and is stored as
					// -12; with offset +8 it is stored as 28.
					jmpLabels.addElement( new Integer( ((counter-3+jmpVal)*(jmpVal>=0?1:-1)) ) );
					break;
				case 0xaa: // tableswitch
					// Switch offsets are relative to the opcode's own position, so that position
					// is kept before the padding is skipped.
					int start = counter-1;
					// Operands start at the next multiple of 4 from the start of the code.
					// Example: a tableswitch opcode at 5 leaves counter at 6, which moves on to 8.
					// Opcode at 3 leaves counter at 4, so nothing is skipped.
					if(counter%4!=0) counter += (4-(counter%4));
					jmpVal = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					jmpLabels.addElement( new Integer( (start+jmpVal)*(jmpVal>=0?1:-1) ) );
					int low = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					int high = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					// Reads high-low+1 jump offsets. Example: low 2 and high 4 give three targets
					// after the default.
					for(int j=0;j<=(high-low);j++) {
						jmpVal = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
						jmpLabels.addElement( new Integer( (start+jmpVal)*(jmpVal>=0?1:-1) ) );
					}
					break;
				case 0xab: // lookupswitch
					start = counter-1;
					if(counter%4!=0) counter += (4-(counter%4));
					jmpVal = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					jmpLabels.addElement( new Integer( (start+jmpVal)*(jmpVal>=0?1:-1) ) );
					int pairs = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					for(int j=0;j<pairs;j++) {
						// Skips the 4-byte match key; only the jump offset is a label.
						counter += 4;// match
						jmpVal = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
						jmpLabels.addElement( new Integer( (start+jmpVal)*(jmpVal>=0?1:-1) ) );
					}
					break;
				case 0xc5: //multianewarray
					// Two bytes of class index plus one byte of dimension count.
					counter += 3;
					break;
			}
		}
		// Order jmpLabels
		ordJmpLabels = new int[jmpLabels.size()];
		ordJmpIndexes = new int[jmpLabels.size()];
		for(int l=0;l<jmpLabels.size();l++) {
			ordJmpLabels[l] = ((Integer)jmpLabels.elementAt(l)).intValue();
			ordJmpIndexes[l] = l;
		}
		boolean change;
		// Sorts the targets by absolute offset, so the printing pass can meet them in the order
		// the code is walked. ordJmpIndexes moves in step, so each label keeps the number of its
		// position in discovery order. Equal offsets are never swapped, so they keep that order
		// too.
		do {// Bubble sort
			change = false;
			for(int j=0;j<ordJmpLabels.length-1;j++)
				if( Math.abs(ordJmpLabels[j]) > Math.abs(ordJmpLabels[j+1]) ) {// Swap
					change = true;
					// swap labels
					int k = ordJmpLabels[j];
					ordJmpLabels[j] = ordJmpLabels[j+1];
					ordJmpLabels[j+1] = k;
					// also indexes must be swapped
					k = ordJmpIndexes[j];
					ordJmpIndexes[j] = ordJmpIndexes[j+1];
					ordJmpIndexes[j+1] = k;
				}
		}while(change);// si continua a fare swap finche' ci sono degli elementi non ordinati
		// Spill the method
		counter = 0;
		int pageUsed = 0;
		lineNumberCounter = 0;
		jmpCounter = 0;
		while(counter < code.length) {
			String nextInstruction = instruction();
			// An instruction is never split across text areas. When it would pass the limit, the
			// current buffer is flushed to a page and the instruction starts the next one. A
			// single instruction longer than the limit still gets a page of its own.
			if(sb.length()+nextInstruction.length() <= MAX_CHARS_IN_TEXTAREA) {// fits in the current text area
				sb.append(nextInstruction);
			}else {
				if(page == NEWSPILL) spillTheBeans.addTextArea(sb.toString(), "...");
				else spillTheBeans.getTextArea(classInfo.methodToPage(page)+pageUsed).setText(sb.toString());
				pageUsed++; // spilled on this page
				sb = new StringBuffer(MAX_CHARS_IN_TEXTAREA); // allocate new textarea
				sb.append(nextInstruction);
			}
		}
		// Write exception table(s) (if any)
		for(int i=0;i<exception.length;i++) sb.append("\nexception[" +
			i + "] = " + exception[i].spill("\n\t"));
		sb.append("\n}");
		// The last page gets a null title; pages flushed earlier are titled "...".
		if(page == NEWSPILL) spillTheBeans.addTextArea(sb.toString(), null);
		else spillTheBeans.getTextArea(classInfo.methodToPage(page)+pageUsed).setText(sb.toString());
	}

	/**
	 * Formats the instruction at counter and moves counter past its operands. In simple syntax it
	 * first prints a label line for each recorded target at this offset. In full syntax it
	 * prefixes the offset and, when available, a source line number.
	 */
	private String instruction() {
		String newInst = "";
		if(simpleSintax) {// Shorter sintax
			String jmp = "\n";
			if(jmpCounter<ordJmpLabels.length) {
				int label;
				// Several jumps can land on one offset, so every sorted entry matching counter
				// prints its own label. The break stops the loop reading past the end of the
				// array. A target never equal to an instruction start is never printed, and the
				// entries after it then stay unprinted.
				while(counter == Math.abs(label=ordJmpLabels[jmpCounter])) {
					jmp += (label>=0?"DOWN_":"UP_") + ordJmpIndexes[jmpCounter] + ":" + trailer;
					jmpCounter++;// next jmp instruction
					if(jmpCounter >= ordJmpLabels.length) break;// end of list
				}
			}
			newInst = jmp + "\t";
			switch( ( code[counter]>=0 ? code[counter++] : 256+code[counter++] ) ) {// read instruction
				case 0x00: newInst += "nop"; break;
				case 0x01: newInst += "load\tnull"; break;
				case 0x02: newInst += "load\t-1"; break;
				case 0x03: newInst += "load\t0"; break;
				case 0x04: newInst += "load\t1"; break;
				case 0x05: newInst += "load\t2"; break;
				case 0x06: newInst += "load\t3"; break;
				case 0x07: newInst += "load\t4"; break;
				case 0x08: newInst += "load\t5"; break;
				case 0x09: newInst += "load\tlong 0"; break;
				case 0x0a: newInst += "load\tlong 1"; break;
				case 0x0b: newInst += "load\t0.0"; break;
				case 0x0c: newInst += "load\t1.0"; break;
				case 0x0d: newInst += "load\t2.0"; break;
				case 0x0e: newInst += "load\tdouble 0.0"; break;
				case 0x0f: newInst += "load\tdouble 1.0"; break;
				case 0x10: newInst += "load\tbyte " + code[counter++]; break;
				case 0x11: newInst += "load\tshort " + byteToInt(code[counter++], code[counter++]); break;
				case 0x12: newInst += "load\t" + constName(byteToInt(code[counter++])); break;
				case 0x13: newInst += "load\t" + constName(byteToInt(code[counter++], code[counter++])); break;
				case 0x14: newInst += "load\t" + classInfo.constPool[ byteToInt(code[counter++], code[counter++]) ].value.toString(); break;
				case 0x15: case 0x16: case 0x17: case 0x18: case 0x19: // iload, lload, fload, dload, aload
					// varName gets the slot byte and the operand's offset. The post-increment then
					// moves past that byte.
					newInst += "load\t" + varName(code[counter], counter++); break;
				// The _0 to _3 load forms take no operand; the slot is fixed by the opcode.
				case 0x1a: case 0x1e: case 0x22: case 0x26: case 0x2a: newInst += "load\t" + varName(0, counter); break;
				case 0x1b: case 0x1f: case 0x23: case 0x27: case 0x2b: newInst += "load\t" + varName(1, counter); break;
				case 0x1c: case 0x20: case 0x24: case 0x28: case 0x2c: newInst += "load\t" + varName(2, counter); break;
				case 0x1d: case 0x21: case 0x25: case 0x29: case 0x2d: newInst += "load\t" + varName(3, counter); break;
				case 0x2e: // iaload
				case 0x2f: // laload
				case 0x30: // faload
				case 0x31: // daload
				case 0x32: // aaload
				case 0x33: // baload
				case 0x34: // caload
				case 0x35: // saload
					newInst += "load array"; break;
				case 0x36: case 0x37: case 0x38: case 0x39: case 0x3a: // istore, lstore, fstore, dstore, astore
					newInst += "store\t" + varName(code[counter], counter++); break;
				case 0x3b: case 0x3f: case 0x43: case 0x47: case 0x4b: newInst += "store\t" + varName(0, counter); break;
				case 0x3c: case 0x40: case 0x44: case 0x48: case 0x4c: newInst += "store\t" + varName(1, counter); break;
				case 0x3d: case 0x41: case 0x45: case 0x49: case 0x4d: newInst += "store\t" + varName(2, counter); break;
				case 0x3e: case 0x42: case 0x46: case 0x4a: case 0x4e: newInst += "store\t" + varName(3, counter); break;
				case 0x4f: // iastore
				case 0x50: // lastore
				case 0x51: // fastore
				case 0x52: // dastore
				case 0x53: // aastore
				case 0x54: // bastore
				case 0x55: // castore
				case 0x56: // sastore
					newInst += "store array"; break;
				case 0x57: newInst += "pop"; break;
				case 0x58: newInst += "pop2"; break;
				case 0x59: newInst += "dup"; break;
				case 0x5a: newInst += "dup_x1"; break;
				case 0x5b: newInst += "dup_x2"; break;
				case 0x5c: newInst += "dup2"; break;
				case 0x5d: newInst += "dup2_x1"; break;
				case 0x5e: newInst += "dup2_x2"; break;
				case 0x5f: newInst += "swap"; break;
				case 0x60: case 0x61: case 0x62: case 0x63: newInst += "add"; break;
				case 0x64: case 0x65: case 0x66: case 0x67: newInst += "sub"; break;
				case 0x68: case 0x69: case 0x6a: case 0x6b: newInst += "mul"; break;
				case 0x6c: case 0x6d: case 0x6e: case 0x6f: newInst += "div"; break;
				case 0x70: case 0x71: case 0x72: case 0x73: newInst += "mod"; break;
				case 0x74: case 0x75: case 0x76: case 0x77: newInst += "neg"; break;
				case 0x78: case 0x79: newInst += "shl"; break;
				case 0x7a: case 0x7b: newInst += "shr"; break;
				case 0x7c: case 0x7d: newInst += "ushr"; break;
				case 0x7e: case 0x7f: newInst += "and"; break;
				case 0x80: case 0x81: newInst += "or"; break;
				case 0x82: case 0x83: newInst += "xor"; break;
				// Operands are a one-byte slot and a signed one-byte increment, read in that
				// order.
				case 0x84: newInst += "inc\t" + varName(code[counter], counter++) + " " + code[counter++]; break;// code[counter] = varNum, code[counter+1] = val (short size instruction)
				case 0x85: case 0x8c: case 0x8f: // i2l, f2l, d2l
					newInst += "long"; break;
				case 0x86: case 0x89: case 0x90: newInst += "float"; break;// i2f, l2f, d2f
				case 0x87: case 0x8a: case 0x8d: newInst += "double"; break;// i2d, l2d, f2d
				case 0x88: case 0x8b: case 0x8e: newInst += "int"; break; // l2i, f2i, d2i
				case 0x91: newInst += "byte"; break; // i2b
				case 0x92: newInst += "char"; break; // i2c
				case 0x93: newInst += "short"; break; // i2s
				case 0x94: newInst += "cmp"; break; // lcmp
				case 0x95: case 0x97: newInst += "cmpl"; break; // fcmpl, dcmpl
				case 0x96: case 0x98: newInst += "cmpg"; break; // fcmpg, dcmpg
				case 0x99: newInst += "ifeq\t" + jmpLabel(2); break;// if(pop=0) branch
				case 0x9a: newInst += "ifne\t" + jmpLabel(2); break;// if(pop<>0) branch
				case 0x9b: newInst += "iflt\t" + jmpLabel(2); break;// if(pop<0) branch
				case 0x9c: newInst += "ifge\t" + jmpLabel(2); break;// if(pop>=0) branch
				case 0x9d: newInst += "ifgt\t" + jmpLabel(2); break;// if(pop>0) branch
				case 0x9e: newInst += "ifle\t" + jmpLabel(2); break;// if(pop<=0) branch
				case 0x9f: case 0xa5: newInst += "ifcmpeq\t" + jmpLabel(2);// if(val1=val2) branch
					break;
				case 0xa0: case 0xa6: newInst += "ifcmpne\t" + jmpLabel(2);// if(val1<>val2) branch
					break;
				case 0xa1: newInst += "ifcmplt\t" + jmpLabel(2);// if(val1<val2) branch
					break;
				case 0xa2: newInst += "ifcmpge\t" + jmpLabel(2);// if(val1>=val2) branch
					break;
				case 0xa3: newInst += "ifcmpgt\t" + jmpLabel(2);// if(val1>val2) branch
					break;
				case 0xa4: newInst += "ifcmple\t" + jmpLabel(2);// if(val1<=val2) branch
					break;
				case 0xa7: newInst += "goto\t" + jmpLabel(2); break;// goto
				// This jsr label and the other branch labels consume the two offset bytes inside
				// jmpLabel.
				case 0xa8: newInst += "jsr\t" + jmpLabel(2); break;// jsr (to finally)
				case 0xa9: newInst += "ret\t" + varName(code[counter], counter++); break;// ret (from finally)
				case 0xaa: //tableswitch
					newInst += "switch";
					// allineare al primo multiplo di 4
					if(counter%4!=0) counter += (4-(counter%4));
					newInst += "\n\t\tdefault:\t" + jmpLabel(4);
					int low = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					int high = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					// Case values are printed from low upward. Each label comes from the next
					// entry in label order.
					for(int i=0;i<=(high-low);i++) newInst += "\n\t\tcase " + Integer.toString(i+low) + ":\t" + jmpLabel(4);
					break;
				case 0xab: // lookupswitch
					newInst += "switch";
					// allineare al primo multiplo di 4
					if(counter%4!=0) counter += (4-(counter%4));
					newInst += "\n\t\tdefault:\t" + jmpLabel(4);
					int pairs = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					for(int i=0;i<pairs;i++) newInst += "\n\t\tcase " + byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]) + ":\t" + jmpLabel(4);
					break;
				case 0xac: case 0xad: case 0xae: case 0xaf: case 0xb0: case 0xb1: newInst += "return"; break;
				case 0xb2: newInst += "load static\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb3: newInst += "store static\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb4: newInst += "load field\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb5: newInst += "store field\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb6: newInst += "invoke virtual\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb7: newInst += "invoke nonvirtual\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb8: newInst += "invoke static\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb9: newInst += "invoke interface\t" + fieldName(byteToInt(code[counter++], code[counter++])); counter += 2; break;
				case 0xba: newInst += "new"; break;
				case 0xbb: newInst += "new\t" + className(byteToInt(code[counter++], code[counter++])); break;
				case 0xbc: newInst += "newarray ";
					// The newarray type byte: values other than the ones listed add no type name.
					switch(code[counter++]) {
						case 4: newInst += "boolean"; break;
						case 5: newInst += "char"; break;
						case 6: newInst += "float"; break;
						case 7: newInst += "double"; break;
						case 8: newInst += "byte"; break;
						case 9: newInst += "short"; break;
						case 10: newInst += "int"; break;
						case 11: newInst += "long"; break;
						case 1: newInst += "array"; break;
					}
					break;
				case 0xbd: newInst += "newarray\t" + className(byteToInt(code[counter++], code[counter++])); break;
				case 0xbe: newInst += "length"; break;
				case 0xbf: newInst += "athrow"; break;
				case 0xc0: newInst += "checkcast\t" + className(byteToInt(code[counter++], code[counter++])); break;
				case 0xc1: newInst += "instanceof\t" + className(byteToInt(code[counter++], code[counter++])); break;
				case 0xc2: newInst += "monitorenter"; break;
				case 0xc3: newInst += "monitorexit"; break;
				case 0xc4: newInst += "verifystack"; break;
				case 0xc5: // multianewarray
					newInst += "newarray\t" + className(byteToInt(code[counter++], code[counter++])) + "\t" + code[counter++];
					break;
				case 0xc6: newInst += "ifeq null\t" + jmpLabel(2); break;
				case 0xc7: newInst += "ifne null\t" + jmpLabel(2); break;
				// counter-1 is the opcode byte already consumed. It is printed signed, so opcodes
				// above 127 show as negative.
				default: newInst += "unknown = " + code[counter-1]; break;
			}// n.b. ireturn, lreturn, freturn, dreturn, areturn, return are all shown as "return"
		}else {// full sintax
			// The line number is printed only when the next table entry starts at or before this
			// offset, and it moves on by at most one entry per instruction. The table is assumed
			// sorted by startPc.
			String nextInstructionPosition = "\n" + counter + "\t" + (lineNumberCounter<lineNumber.length && lineNumber[lineNumberCounter].startPc <= counter ? Integer.toString(lineNumber[lineNumberCounter++].lineNumber) : "") + "\t";
			switch( ( code[counter]>=0 ? code[counter++] : 256+code[counter++] ) ) {// read instruction
				case 0x00: newInst = "nop"; break;
				case 0x01: newInst = "aconst_null"; break;
				case 0x02: newInst = "iconst_m1"; break;
				case 0x03: newInst = "iconst_0"; break;
				case 0x04: newInst = "iconst_1"; break;
				case 0x05: newInst = "iconst_2"; break;
				case 0x06: newInst = "iconst_3"; break;
				case 0x07: newInst = "iconst_4"; break;
				case 0x08: newInst = "iconst_5"; break;
				case 0x09: newInst = "lconst_0"; break;
				case 0x0a: newInst = "lconst_1"; break;
				case 0x0b: newInst = "fconst_0"; break;
				case 0x0c: newInst = "fconst_1"; break;
				case 0x0d: newInst = "fconst_2"; break;
				case 0x0e: newInst = "dconst_0"; break;
				case 0x0f: newInst = "dconst_1"; break;
				case 0x10: newInst = "bipush\t" + code[counter++]; break;
				case 0x11: newInst = "sipush\t" + byteToInt(code[counter++], code[counter++]); break;
				case 0x12: newInst = "ldc1\t" + constName(byteToInt(code[counter++])); break;
				case 0x13: newInst = "ldc2\t" + constName(byteToInt(code[counter++], code[counter++])); break;
				case 0x14: newInst = "ldc2w\t" + classInfo.constPool[ byteToInt(code[counter++], code[counter++]) ].value.toString(); break;
				case 0x15: newInst = "iload\t" + varName(code[counter], counter++); break;
				case 0x16: newInst = "lload\t" + varName(code[counter], counter++); break;
				case 0x17: newInst = "fload\t" + varName(code[counter], counter++); break;
				case 0x18: newInst = "dload\t" + varName(code[counter], counter++); break;
				case 0x19: newInst = "aload\t" + varName(code[counter], counter++); break;
				case 0x1a: newInst = "iload_0"; break;
				case 0x1b: newInst = "iload_1"; break;
				case 0x1c: newInst = "iload_2"; break;
				case 0x1d: newInst = "iload_3"; break;
				case 0x1e: newInst = "lload_0"; break;
				case 0x1f: newInst = "lload_1"; break;
				case 0x20: newInst = "lload_2"; break;
				case 0x21: newInst = "lload_3"; break;
				case 0x22: newInst = "fload_0"; break;
				case 0x23: newInst = "fload_1"; break;
				case 0x24: newInst = "fload_2"; break;
				case 0x25: newInst = "fload_3"; break;
				case 0x26: newInst = "dload_0"; break;
				case 0x27: newInst = "dload_1"; break;
				case 0x28: newInst = "dload_2"; break;
				case 0x29: newInst = "dload_3"; break;
				case 0x2a: newInst = "aload_0"; break;
				case 0x2b: newInst = "aload_1"; break;
				case 0x2c: newInst = "aload_2"; break;
				case 0x2d: newInst = "aload_3"; break;
				case 0x2e: newInst = "iaload"; break;
				case 0x2f: newInst = "laload"; break;
				case 0x30: newInst = "faload"; break;
				case 0x31: newInst = "daload"; break;
				case 0x32: newInst = "aaload"; break;
				case 0x33: newInst = "baload"; break;
				case 0x34: newInst = "caload"; break;
				case 0x35: newInst = "saload"; break;
				case 0x36: newInst = "istore\t" + varName(code[counter], counter++); break;
				case 0x37: newInst = "lstore\t" + varName(code[counter], counter++); break;
				case 0x38: newInst = "fstore\t" + varName(code[counter], counter++); break;
				case 0x39: newInst = "dstore\t" + varName(code[counter], counter++); break;
				case 0x3a: newInst = "astore\t" + varName(code[counter], counter++); break;
				case 0x3b: newInst = "istore_0"; break;
				case 0x3c: newInst = "istore_1"; break;
				case 0x3d: newInst = "istore_2"; break;
				case 0x3e: newInst = "istore_3"; break;
				case 0x3f: newInst = "lstore_0"; break;
				case 0x40: newInst = "lstore_1"; break;
				case 0x41: newInst = "lstore_2"; break;
				case 0x42: newInst = "lstore_3"; break;
				case 0x43: newInst = "fstore_0"; break;
				case 0x44: newInst = "fstore_1"; break;
				case 0x45: newInst = "fstore_2"; break;
				case 0x46: newInst = "fstore_3"; break;
				case 0x47: newInst = "dstore_0"; break;
				case 0x48: newInst = "dstore_1"; break;
				case 0x49: newInst = "dstore_2"; break;
				case 0x4a: newInst = "dstore_3"; break;
				case 0x4b: newInst = "astore_0"; break;
				case 0x4c: newInst = "astore_1"; break;
				case 0x4d: newInst = "astore_2"; break;
				case 0x4e: newInst = "astore_3"; break;
				case 0x4f: newInst = "iastore"; break;
				case 0x50: newInst = "lastore"; break;
				case 0x51: newInst = "fastore"; break;
				case 0x52: newInst = "dastore"; break;
				case 0x53: newInst = "aastore"; break;
				case 0x54: newInst = "bastore"; break;
				case 0x55: newInst = "castore"; break;
				case 0x56: newInst = "sastore"; break;
				case 0x57: newInst = "pop"; break;
				case 0x58: newInst = "pop2"; break;
				case 0x59: newInst = "dup"; break;
				case 0x5a: newInst = "dup_x1"; break;
				case 0x5b: newInst = "dup_x2"; break;
				case 0x5c: newInst = "dup2"; break;
				case 0x5d: newInst = "dup2_x1"; break;
				case 0x5e: newInst = "dup2_x2"; break;
				case 0x5f: newInst = "swap"; break;
				case 0x60: newInst = "iadd"; break;
				case 0x61: newInst = "ladd"; break;
				case 0x62: newInst = "fadd"; break;
				case 0x63: newInst = "dadd"; break;
				case 0x64: newInst = "isub"; break;
				case 0x65: newInst = "lsub"; break;
				case 0x66: newInst = "fsub"; break;
				case 0x67: newInst = "dsub"; break;
				case 0x68: newInst = "imul"; break;
				case 0x69: newInst = "lmul"; break;
				case 0x6a: newInst = "fmul"; break;
				case 0x6b: newInst = "dmul"; break;
				case 0x6c: newInst = "idiv"; break;
				case 0x6d: newInst = "ldiv"; break;
				case 0x6e: newInst = "fdiv"; break;
				case 0x6f: newInst = "ddiv"; break;
				case 0x70: newInst = "imod"; break;
				case 0x71: newInst = "lmod"; break;
				case 0x72: newInst = "fmod"; break;
				case 0x73: newInst = "dmod"; break;
				case 0x74: newInst = "ineg"; break;
				case 0x75: newInst = "lneg"; break;
				case 0x76: newInst = "fneg"; break;
				case 0x77: newInst = "dneg"; break;
				case 0x78: newInst = "ishl"; break;
				case 0x79: newInst = "lshl"; break;
				case 0x7a: newInst = "ishr"; break;
				case 0x7b: newInst = "lshr"; break;
				case 0x7c: newInst = "iushr"; break;
				case 0x7d: newInst = "lushr"; break;
				case 0x7e: newInst = "iand"; break;
				case 0x7f: newInst = "land"; break;
				case 0x80: newInst = "ior"; break;
				case 0x81: newInst = "lor"; break;
				case 0x82: newInst = "ixor"; break;
				case 0x83: newInst = "lxor"; break;
				case 0x84: newInst = "iinc\t" + varName(code[counter], counter++) + " " + code[counter++]; break;// code[counter] = varNum, code[counter+1] = val
				case 0x85: newInst = "i2l"; break;
				case 0x86: newInst = "i2f"; break;
				case 0x87: newInst = "i2d"; break;
				case 0x88: newInst = "l2i"; break;
				case 0x89: newInst = "l2f"; break;
				case 0x8a: newInst = "l2d"; break;
				case 0x8b: newInst = "f2i"; break;
				case 0x8c: newInst = "f2l"; break;
				case 0x8d: newInst = "f2d"; break;
				case 0x8e: newInst = "d2i"; break;
				case 0x8f: newInst = "d2l"; break;
				case 0x90: newInst = "d2f"; break;
				case 0x91: newInst = "int2byte"; break;
				case 0x92: newInst = "int2char"; break;
				case 0x93: newInst = "int2short"; break;
				case 0x94: newInst = "lcmp"; break;
				case 0x95: newInst = "fcmpl"; break;
				case 0x96: newInst = "fcmpg"; break;
				case 0x97: newInst = "dcmpl"; break;
				case 0x98: newInst = "dcmpg"; break;
				// Java evaluates left to right, so counter-1, the opcode offset, is fixed before
				// the two operand reads move counter. The result is the absolute target. Example:
				// ifeq at 10 with offset +6 prints 16.
				case 0x99: newInst = "ifeq\t" + (counter-1 + byteToInt(code[counter++], code[counter++])); break;// if(top=0) branch
				case 0x9a: newInst = "ifne\t" + (counter-1+ byteToInt(code[counter++], code[counter++])); break;// if(top<>0) branch
				case 0x9b: newInst = "iflt\t" + (counter-1 + byteToInt(code[counter++], code[counter++])); break;// if(top<0) branch
				case 0x9c: newInst = "ifge\t" + (counter-1 + byteToInt(code[counter++], code[counter++])); break;// if(top>=0) branch
				case 0x9d: newInst = "ifgt\t" + (counter-1 + byteToInt(code[counter++], code[counter++])); break;// if(top>0) branch
				case 0x9e: newInst = "ifle\t" + (counter-1 + byteToInt(code[counter++], code[counter++])); break;// if(top<=0) branch
				case 0x9f: newInst = "if_icmpeq\t" + (counter-1 + byteToInt(code[counter++], code[counter++]));// if(val1=val2) branch
					break;
				case 0xa0: newInst = "if_icmpne\t" + (counter-1 + byteToInt(code[counter++], code[counter++]));// if(val1<>val2) branch
					break;
				case 0xa1: newInst = "if_icmplt\t" + (counter-1 + byteToInt(code[counter++], code[counter++]));// if(val1<val2) branch
					break;
				case 0xa2: newInst = "if_icmpge\t" + (counter-1 + byteToInt(code[counter++], code[counter++]));// if(val1>=val2) branch
					break;
				case 0xa3: newInst = "if_icmpgt\t" + (counter-1 + byteToInt(code[counter++], code[counter++]));// if(val1>val2) branch
					break;
				case 0xa4: newInst = "if_icmple\t" + (counter-1 + byteToInt(code[counter++], code[counter++]));// if(val1<=val2) branch
					break;
				case 0xa5: newInst = "if_acmpeq\t" + (counter-1 + byteToInt(code[counter++], code[counter++]));// if(val1=val2) branch
					break;
				case 0xa6: newInst = "if_acmpne\t" + (counter-1 + byteToInt(code[counter++], code[counter++]));// if(val1<>val2) branch
					break;
				case 0xa7: newInst = "goto\t" + (counter-1 + byteToInt(code[counter++], code[counter++])); break;// goto
				case 0xa8: newInst = "jsr\t" + (counter-1 + byteToInt(code[counter++], code[counter++])); break;// jsr (to finally)
				case 0xa9: newInst = "ret\t" + varName(code[counter], counter++); break;// ret (from finally)
				case 0xaa: //tableswitch
					int start = counter-1;
					newInst = "tableswitch";
					// allineare al primo multiplo di 4
					if(counter%4!=0) counter += (4-(counter%4));
					// The default and case targets are start plus a signed 32-bit offset, printed
					// as absolute offsets.
					newInst += "\n\t\tdefault:\t" + Integer.toString(start+byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]));
					int low = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					newInst += "\n\t\tlow\t" + low;
					int high = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					newInst += "\n\t\thigh\t" + high;
					for(int i=0;i<=(high-low);i++) newInst += "\n\t\tcase " + Integer.toString(i+low) + ":\t" + Integer.toString(start+byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]));
					break;
				case 0xab: // lookupswitch
					start = counter-1;
					newInst = "lookupswitch";
					// allineare al primo multiplo di 4
					if(counter%4!=0) counter += (4-(counter%4));
					newInst += "\n\t\tdefault:\t" + Integer.toString(start + byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]));
					int pairs = byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]);
					newInst += "\n\t\tpairs\t" + pairs;
					// Each pair is a 4-byte match key followed by a 4-byte offset, read in that
					// order.
					for(int i=0;i<pairs;i++) newInst += "\n\t\tcase " + byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]) + ":\t" + Integer.toString(start + byteToInt(code[counter++], code[counter++], code[counter++], code[counter++]));
					break;
				case 0xac: newInst = "ireturn"; break;
				case 0xad: newInst = "lreturn"; break;
				case 0xae: newInst = "freturn"; break;
				case 0xaf: newInst = "dreturn"; break;
				case 0xb0: newInst = "areturn"; break;
				case 0xb1: newInst = "return"; break;
				case 0xb2: newInst = "getstatic\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb3: newInst = "setstatic\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb4: newInst = "getfield\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb5: newInst = "setfield\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb6: newInst = "invokevirtual\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb7: newInst = "invokenonvirtual\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb8: newInst = "invokestatic\t" + fieldName(byteToInt(code[counter++], code[counter++])); break;
				case 0xb9: newInst = "invokeinterface\t" + fieldName(byteToInt(code[counter++], code[counter++])); counter += 2; break;
				case 0xba: newInst = "newfromname"; break;
				case 0xbb: newInst = "new\t" + className(byteToInt(code[counter++], code[counter++])); break;
				case 0xbc: newInst = "newarray ";
					switch(code[counter++]) {
						case 4: newInst += "boolean"; break;
						case 5: newInst += "char"; break;
						case 6: newInst += "float"; break;
						case 7: newInst += "double"; break;
						case 8: newInst += "byte"; break;
						case 9: newInst += "short"; break;
						case 10: newInst += "int"; break;
						case 11: newInst += "long"; break;
						case 1: newInst += "array"; break;
					}
					break;
				case 0xbd: newInst = "anewarray\t" + className(byteToInt(code[counter++], code[counter++])); break;
				case 0xbe: newInst = "arraylength"; break;
				case 0xbf: newInst = "athrow"; break;
				case 0xc0: newInst = "checkcast\t" + className(byteToInt(code[counter++], code[counter++])); break;
				case 0xc1: newInst = "instanceof\t" + className(byteToInt(code[counter++], code[counter++])); break;
				case 0xc2: newInst = "monitorenter"; break;
				case 0xc3: newInst = "monitorexit"; break;
				case 0xc4: newInst = "verifystack"; break;
				case 0xc5: // multianewarray
					newInst = "multianewarray\t" + className(byteToInt(code[counter++], code[counter++])) + "\t" + code[counter++];
					break;
				case 0xc6: newInst = "if_aeqnull\t" + (counter-1 + byteToInt(code[counter++], code[counter++])); break;
				case 0xc7: newInst = "if_anenull\t" + (counter-1 + byteToInt(code[counter++], code[counter++])); break;
				default: newInst = "unknown = " + code[counter-1]; break;
			}
			newInst = nextInstructionPosition + newInst;
		}
		return newInst;
	}

	/**
	 * Moves past a branch operand of labelLength bytes, 2 or 4, without decoding it. The label
	 * number comes from lineNumberCounter, which goes up by one on each call, so labels are used
	 * in strict call order.
	 */
	private String jmpLabel(int labelLength) {
		counter += labelLength;
		return (((Integer)jmpLabels.elementAt(lineNumberCounter)).intValue()>=0?"DOWN_":"UP_") + lineNumberCounter++;
	}

	/**
	 * The return type is the part of the descriptor after ')', followed by a trailing space for
	 * the declaration.
	 */
	private String returnType(int descIndex) {
		String descriptor = (String)classInfo.constPool[descIndex].value;
		return classInfo.type(descriptor.substring(descriptor.indexOf(')')+1), showPackage) + " ";
	}

	/**
	 * Parses the parameter list between '(' and ')'. arguments restarts at 1, as the first
	 * argument is arg1 in varName when there is no local variable table. An empty list returns ""
	 * without touching the static type state.
	 */
	private String argumentsType(short argsIndex) {
		String descriptor = (String)classInfo.constPool[argsIndex].value;
		String types = descriptor.substring(1, descriptor.indexOf(')'));
		arguments = 1;
		counterType = (accessFlags & 0x8) != 0 ? 0 : 1; // the first argument's slot: a static method has no receiver in slot 0
		if(types.equals("")) return "";
		else return type(types);
	}
	/**
	 * This state is static, so it is shared by every Method instance. It is reset each time a
	 * descriptor walk reaches its empty end, so type() must not be run on two descriptors at once.
	 */
	private static int counterType = 1; // the slot of the argument to be named
	private static int slotSize = 1; // 2 after a long or double argument, which takes two slots
	private static String trailerType = "";
	private static boolean addTrailerType = false;
	private static String arrayTrailer = ""; // the brackets of an array argument, written after its name
	/**
	 * Walks a descriptor one type at a time, recursing on the rest. Each type's argument name is
	 * written before the next type, after a comma. The last name is appended when the string is
	 * empty. Example, without a local variable table: "IJ" gives "int arg1, long arg2".
	 */
	private String type(String nextType) {
		if(nextType.equals("")) {
			String s;
			// Without a table the names are arg1, arg2 and so on. With one, each is the name varName
			// gives the argument's slot, from slot 1 after the receiver, or from 0 in a static method.
			if(localVariable.length==0) s = " arg" + arguments++ + arrayTrailer;// Without LocalVariableTable attribute in the method
			else s = " " + varName(counterType, 0) + arrayTrailer;
			addTrailerType = false;
			counterType = 1;
			slotSize = 1;
			trailerType = "";
			arrayTrailer = "";
			return s;
		}
		// The first type has no earlier argument, so no name is written. Every later type first
		// writes the name of the argument before it.
		if(!addTrailerType) addTrailerType = true;
		else {// previous TRAILER
			if(localVariable.length==0) trailerType = " arg" + arguments++ + arrayTrailer + ", ";// Without LocalVariableTable attribute in the method
			else trailerType = " " + varName(counterType, 0) + arrayTrailer + ", ";
			counterType += slotSize;
			slotSize = 1;
			arrayTrailer = "";
		}
		switch(nextType.charAt(0)) {
			case 'B': return trailerType + "byte" + type(nextType.substring(1));// byte
			case 'C': return trailerType + "char" + type(nextType.substring(1));// char
			case 'D': if(arrayTrailer.equals("")) slotSize = 2;
				return trailerType + "double" + type(nextType.substring(1));// double
			case 'F': return trailerType + "float" + type(nextType.substring(1));// float
			case 'I': return trailerType + "int" + type(nextType.substring(1));// int
			case 'J': if(arrayTrailer.equals("")) slotSize = 2;
				return trailerType + "long" + type(nextType.substring(1));// long
			// An object type runs from after 'L' up to ';'. The class name between them goes to
			// poolName, and the walk resumes after the ';'.
			case 'L': int end = nextType.indexOf(';',1);// oggetto <tipo>;
				return trailerType + classInfo.poolName(nextType.substring(1,end), showPackage) +
												 type(nextType.substring(end+1));
			case 'S': return trailerType + "short" + type(nextType.substring(1));// short
			case 'V': return trailerType + "void" + type(nextType.substring(1));// void
			case 'Z': return trailerType + "boolean" + type(nextType.substring(1));// boolean
			case '[': // array, optionally followed by a single digit dimension
				// The element type that follows prints the pending separator itself, so the flag
				// is cleared to keep one comma per argument.
				if(addTrailerType) addTrailerType = false;
				// A single digit after '[' is printed as a fixed dimension, for example "[3I"
				// gives "int arg1[3]". Otherwise the suffix is "[]". It follows the argument's name.
				if(Character.isDigit(nextType.charAt(1))) arrayTrailer += "[" + nextType.charAt(1) + "]";
				else arrayTrailer += "[]";// array
				return type( nextType.substring(Character.isDigit(nextType.charAt(1)) ? 2 : 1, nextType.length()) );
			default: return trailerType + "unknown" + type(nextType.substring(1));
		}
	}

	/**
	 * Names a local slot at a bytecode offset. Without a table: slot 0 is "this" and the next slots
	 * are arg1, arg2 and so on, or from slot 0 in a static method; the rest are varN. With a
	 * table, an entry matches when its slot is i and startPc <= counter < startPc+length. If none
	 * matches, the name is varN.
	 */
	private String varName(int i, int counter) {
		if(localVariable.length==0) {// if attribute LocalVariableTable not present in the method
			int argument = (accessFlags & 0x8) != 0 ? i + 1 : i; // a static method has no "this" in slot 0
			if(argument==0) return "this";// this
			else if(argument<arguments) return "arg" + argument;// argument
			else return "var" + i;// other
		}
		for(int j=0;j<localVariable.length;j++)
			if((localVariable[j].slot==i) &
			   ((localVariable[j].startPc<=counter) &
				(localVariable[j].startPc+localVariable[j].length>counter))) return (String)classInfo.constPool[localVariable[j].name].value;
		return "var" + i;// not found in the LocalVariableTable
	}

	private String constName(int index) {
		ConstPool constPool = classInfo.constPool[index];
		// A CONSTANT_String's value holds the index of the text entry, and the text is
		// printed in quotes. Other constants print their own value.
		if(constPool.tag == ConstPool.tagString) return "\"" + (String)classInfo.constPool[((Integer)constPool.value).intValue()].value + "\"";// CONSTANT_String
		else return constPool.value.toString();
	}

	/**
	 * The class entry's value is an Integer index to the class name, which poolName formats.
	 */
	private String className(int index) {
		return classInfo.poolName( ((Integer)classInfo.constPool[index].value).intValue(), showPackage );
	}

	private String fieldName(int index) {
		// The reference entry's value holds the NameAndType index in its low 16 bits. That entry's
		// value holds the name index in its high 16 bits, and this method returns that name only.
		return (String)classInfo.constPool[ ((Integer)classInfo.constPool[((Integer)classInfo.constPool[index].value).intValue() & 0xffff].value).intValue() >>> 16 ].value;
	}
}
