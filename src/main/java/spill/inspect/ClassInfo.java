package spill.inspect;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import spill.SpillTheBeans;

/**
* An image of class file.
* <blockquote>
* This is a structure of class file according to
* <i>The Java Virtual Machine Specification</i>
* book.
<pre><code class="language-java">ClassFile {
magic                   1
version                 1  
constant_pool_count     1
constant_pool           constant_pool_count
access_flags            1 
this_class              1
super_class             1
interfaces_count        1
interfaces              interfaces_count
fields_count            1
fields                  fields_count 
methods_count           1
methods                 methods_count
attributes_count        1
attributes              attributes_count 
}
</code></pre>
* </blockquote>
*/
public class ClassInfo {

	/**
	 * Default for poolName and type. When false, only the part after the last '/' is shown.
	 */
	boolean showPackage = false;
	boolean simpleSintax = true;

	DataInputStream info;

	String fileName = "";

	/**
	 * The magic item supplies the magic number identifying
	 * the class file format; it has the value 0xCAFEBABE.
	 */
	int magic = 0xCAFEBABE;

	/**
	 * The values of the minor_version and major_version items are the
	 * minor and major version numbers of this class file.
	 */
	int version = 0x3002D;

	/**
	 * The constant_pool is a table of structures representing various
	 * string constants, class and interface names, field names,
	 * and other constants that are referred to within the ClassFile
	 * structure and its substructures. The format of each constant_pool
	 * table entry is indicated by its first "tag" byte.
	 */
	ConstPool[] constPool;
	/*
	 * A constant_pool table entry is indexed from
	 * 1 to constant_pool_count-1.
	 */

	/**
	 * The value of the access_flags item is a mask of modifiers used
	 * with class and interface declarations.
	 */
	short accessFlags = 0;

	/**
	 * The value of the this_class item must be a valid index into the
	 * constant_pool table. The constant_pool entry referenced by this
	 * index must be CONSTANT_Class_info (§4.4.1) structure representing
	 * the class or interface defined by this class file.
	 */
	short thisClass = 0;

	/**
	 * For a class, the value of the super_class item either must be zero
	 * or must be a valid index into the constant_pool table. If the value
	 * of the super_class item is nonzero, the constant_pool entry at that
	 * index must be a CONSTANT_Class_info structure representing the direct
	 * superclass of the class defined by this class file. Neither the direct
	 * superclass nor any of its superclasses may have the ACC_FINAL flag set
	 * in the access_flags item of its ClassFile structure.
	 * If the value of the super_class item is zero, then
	 * this class file must represent the class Object;
	 * it must have no superclasses.
	 */
	short superClass = 0;

	/**
	 * For an interface, the value of the super_class item must always
	 * be a valid index into the constant_pool table. The constant_pool
	 * entry at that index must represent the class Object.
	 */

	/**
	 * The value of the interfaces_count item gives the number of direct
	 * superinterfaces of this class or interface type.
	 */
	short[] interfac = new short[0];
	/*
	 * Each value in the interfaces array must be a valid index into the
	 * constant_pool table. The constant_pool entry at each value of interfaces[i],
	 * where 0 <= i < interfaces_count, must be a CONSTANT_Class_info structure
	 * representing an interface which is a direct superinterface of this class
	 * or interface type, in the left-to-right order given in the source for
	 * the type.
	 */

	/**
	 * The value of the fields_count item gives the number of field_info
	 * structures in the fields table. The field_info structures represent
	 * all fields, both class variables and instance variables, declared by this
	 * class or interface type.
	 */
	Field[] field = new Field[0];
	/*
	 * The fields table only includes those fields that are declared by this class
	 * or interface. It does not include items representing fields that are inherited
	 * from superclasses or superinterfaces.
	 */

	/**
	 * The value of the methods_count item gives the number of method_info
	 * structures in the methods table.
	 */
	Method[] method = new Method[0];

	/**
	 * page[i] is the text area index where method i's listing begins. spill fills it, and
	 * pageToMethod and methodToPage read it.
	 */
	private int[] page = new int[0];
	/*
	 * Each method_info structure represents a method, both static and instance,
	 * declared by this class or interface type. The structure does not represent
	 * items representing methods that may be inherited from superclasses or
	 * superinterfaces. If the method is not native or abstract, the Java instructions
	 * implementing that method are supplied in the Code attribute of this method's
	 * method_info structure.
	 */

	/**
	 * Constant pool index read from the SourceFile class attribute.
	 */
	short sourceFile = 0; /* attribute: SourceFile */
	/*
	 * The attributes table can contain the following attributes (§9.5):
	 * SourceFile, ConstantValue, Code, Exceptions, LineNumberTable, LocalVariableTable.
	 * All attributes in the attributes table must have their attribute_name entries
	 * set to one of these values. Other attributes may be part of the attributes
	 * tables of ClassFile, field_info, and method_info structures.
	 */

	public int getFieldCount() {
		return field.length;
	}

	public int getMethodCount() {
		return method.length;
	}

	public Method getMethod(int index) {
		return method[index];
	}

	public short getThisClass() {
		return thisClass;
	}

	public void isPackageShowing(boolean b) {
		showPackage = b;
	}

	public void isSimpleSintax(boolean b) {
		simpleSintax = b;
	}

	public boolean isPackageShowing() {
		return showPackage;
	}

	public boolean isSimpleSintax() {
		return simpleSintax;
	}

	/**
	 * Returns "" on success, otherwise a short message. Fields read before a failure keep their
	 * new values. Only version 0x3002D (minor 3, major 45) is accepted.
	 */
	public String load(String fileName) {
		this.fileName = fileName;
		FileInputStream f = null;
		try {
			f = new FileInputStream(fileName);
			info = new DataInputStream(f);

			if ((magic = info.readInt()) != 0xCAFEBABE) {
				throw new ClassException("Wrong MAGIC");
			}

			if ((version = info.readInt()) != 0x3002D) {
				throw new ClassException("Incompatible version");
			}

			// Slot 0 is never filled, so constPool[0] stays null and valid indexes run from 1 to
			// count-1.
			short constPoolCount = info.readShort();
			constPool = new ConstPool[constPoolCount];
			for (int i = 1; i < constPoolCount; i++) {
				byte tag;
				switch (tag = info.readByte()) {
					case ConstPool.tagAsciz:
						short asciiLength = info.readShort();
						byte[] s = new byte[asciiLength];
						info.read(s, 0, asciiLength);
						constPool[i] = new ConstPool(tag, new String(s));
						break;
					case ConstPool.tagUnicode:
						/* it is the other definition of a string */
						short unicodeLength = info.readShort();
						char[] w = new char[unicodeLength];
						for (int j = 0; j < unicodeLength; j++)
							w[j] = info.readChar();
						constPool[i] = new ConstPool(tag, new String(w));
						break;
					case ConstPool.tagInteger:
						constPool[i] =
							new ConstPool(tag, new Integer(info.readInt()));
						/* 4 bytes */
						break;
					case ConstPool.tagFloat:
						constPool[i] = new ConstPool(tag, new Float(info.readFloat()));
						/* 4 bytes */
						break;
					case ConstPool.tagLong:
						/* a long takes two constant pool entries */
						constPool[i++] = new ConstPool(tag, new Long(info.readLong()));
						// The tag-0 placeholder keeps later indexes equal to the ones used in the
						// file.
						constPool[i] = new ConstPool((byte) 0, null);
						/* 8 bytes */
						break;
					case ConstPool.tagDouble:
						/* a double takes two constant pool entries */
						constPool[i++] = new ConstPool(tag, new Double(info.readDouble()));
						constPool[i] = new ConstPool((byte) 0, null);
						/* 8 bytes */
						break;
					case ConstPool.tagClass:
					case ConstPool.tagString:
						/* 2 bytes of pool index */
						constPool[i] = new ConstPool(tag, new Integer(info.readShort()));
						break;

					/* 4 bytes : two of pool index */
					case ConstPool.tagFieldref:
					case ConstPool.tagMethodref:
					case ConstPool.tagInterfacMethodref:
					case ConstPool.tagNameandType:
						// Both indexes stay packed in one int, the first in the high half. For
						// example, 0x00050012 holds 5 and 18.
						constPool[i] =
							new ConstPool(tag, new Integer(info.readInt()));
						break;

					default:
						throw new ClassException("Unknown tag in constant pool");
				}
			}

			accessFlags = info.readShort();
			thisClass = info.readShort();
			/* name of this class */

			superClass = info.readShort();
			/* name of super class */

			short interfacesCount = info.readShort();
			interfac = new short[interfacesCount];
			for (int i = 0; i < interfacesCount; i++) {
				interfac[i] = info.readShort();
			}

			short fieldsCount = info.readShort();
			field = new Field[fieldsCount];
			String result;
			for (int i = 0; i < fieldsCount; i++) {
				field[i] = new Field(this);
				// A non-empty result from read ends the load with that message.
				if (!(result = field[i].read()).equals(""))
					throw new ClassException(result);
			}

			/* METHOD */
			short methodsCount = info.readShort();
			method = new Method[methodsCount];
			// One start page per method, filled later by spill.
			page = new int[methodsCount];
			for (int i = 0; i < methodsCount; i++) {
				method[i] = new Method(this);
				if (!(result = method[i].read()).equals(""))
					throw new ClassException(result);
			}

			/* ATTRIBUTES */
			short attributesCount = info.readShort();
			for (int i = 0; i < attributesCount; i++) {
				short attributeNameIndex = info.readShort();
				/* the only attribute in this implementation is SourceFile */
				int attributeLength = info.readInt();
				// The name entry must hold a String. SourceFile is read as one 2-byte index; every
				// other attribute is skipped by its declared length.
				if (((String) constPool[attributeNameIndex].value)
					.equals("SourceFile"))
					sourceFile = info.readShort();
				else
					info.skipBytes(attributeLength);
			}
			f.close();
			return "";

		} catch (FileNotFoundException e) {
			return "File not found";
		} catch (IOException e) {
			return "I/O";
		} catch (ClassException ec) {
			return ec.message;
		} finally {
			// The file is closed on the error paths too.
			try { if (f != null) f.close(); } catch (IOException e) {}
		}
	}

	/**
	 * thisClass, superClass (unless 0) and each interface must index Class entries, whose value is
	 * the index of a name string.
	 */
	public void spill(SpillTheBeans spillTheBeans) {

		// Only java.lang.Object has no super class (index 0).
		String result = "class " + poolName(((Integer) constPool[thisClass].value).intValue()) + (superClass == 0 ? "" : " extends "
				+ poolName(((Integer) constPool[superClass].value).intValue()));

		if (interfac.length > 0) {
			result += " implements ";
			for (int i = 0; i < interfac.length; i++) {
				result +=
					poolName(((Integer) constPool[interfac[i]].value).intValue());
				if (i < interfac.length - 1)
					result += ", ";
			}
		}

		/* class declaration */
		spillTheBeans.removeAllItems();
		spillTheBeans.addSelectableItem(result);
		// The selectable item above gets the declaration without modifiers; only the text area
		// shows them.
		// On a class, 0x20 is ACC_SUPER, not synchronized.
		result = accessFlags((short) (accessFlags & ~0x20)) + result;
		result += " {";

		/* field declaration */
		for (int i = 0; i < field.length; i++) {
			result += "\n" + field[i].spill();
		}
		spillTheBeans.getTextArea(0).setText(result);

		/* method declaration */
		for (int i = 0; i < method.length; i++) {
			// Records the text area count before method i is spilled, which is where its listing
			// starts. pageToMethod needs these values in ascending order.
			page[i] = spillTheBeans.getTextAreaCount();
			method[i].spill(spillTheBeans, Method.NEWSPILL);
		}

		spillTheBeans.getTextArea(0).append("\n}");

	}

	/**
	 * Lower-case modifiers, each followed by a space so the result can prefix a declaration. A
	 * value of 0 gives "".
	 */
	static String accessFlags(short flags) {
		String s = "";
		if (flags == 0)
			s += "";
		else {
			if ((flags & 0x1) != 0)
				s += "public ";
			if ((flags & 0x2) != 0)
				s += "private ";
			if ((flags & 0x4) != 0)
				s += "protected ";
			if ((flags & 0x8) != 0)
				s += "static ";
			if ((flags & 0x10) != 0)
				s += "final ";
			if ((flags & 0x20) != 0)
				s += "synchronized ";
			if ((flags & 0x40) != 0)
				s += "threadsafe ";
			if ((flags & 0x80) != 0)
				s += "transient ";
			if ((flags & 0x100) != 0)
				s += "native ";
			if ((flags & 0x200) != 0)
				s += "interface ";
			if ((flags & 0x400) != 0)
				s += "abstract ";
		}
		return s;
	}

	String poolName(String s) {
		return poolName(s, showPackage);
	}

	/**
	 * Internal names use '/'. "java/lang/String" becomes "java.lang.String" with packages shown,
	 * otherwise "String".
	 */
	String poolName(String s, boolean showPackage) {
		if (showPackage)
			return s.replace('/', '.');
		else
			return s.substring(s.lastIndexOf('/') + 1);
		/* +1 <- without '/' */
	}

	String poolName(int index) {
		return poolName(index, showPackage);
	}

	String poolName(int index, boolean showPackage) {
		String name = (String) constPool[index].value;
		return poolName(name, showPackage);
	}

	/**
	 * Adds a trailing space so the result can precede a name.
	 */
	String type(short index) {
		return type((String) constPool[index].value) + " ";
	}

	String type(String s) {
		return type(s, showPackage);
	}

	/**
	 * Decodes one descriptor by its first character. Unrecognised characters give "unknown".
	 */
	String type(String s, boolean showPackage) {
		String t = "";
		switch (s.charAt(0)) {
			case 'B':
				t = "byte";
				break;
			case 'C':
				t = "char";
				break;
			case 'D':
				t = "double";
				break;
			case 'F':
				t = "float";
				break;
			case 'I':
				t = "int";
				break;
			case 'J':
				t = "long";
				break;
			case 'L':
				// The name runs from after 'L' to the first ';'.
				t = poolName(s.substring(1, s.indexOf(';', 1)), showPackage);
				break;
			case 'S':
				t = "short";
				break;
			case 'V':
				t = "void";
				break;
			case 'Z':
				t = "boolean";
				break;
			case '[':
				// A digit right after '[' is shown as the array size, one digit only. "[3I" gives
				// "int[3]", and "[[I" gives "int[][]".
				if (Character.isDigit(s.charAt(1)))
					t = type(s.substring(2, s.length()), showPackage)
						+ "[" + s.charAt(1) + "]";
				else
					t = type(s.substring(1, s.length()), showPackage) + "[]";
				break;
			default:
				t = "unknown";
		}
		return t;
	}

	public int getMethodFromPage(int p) {
		return pageToMethod(p);
	}

	public int getPageFromMethod(int m) {
		return methodToPage(m);
	}

	/**
	 * Finds the first method starting at or after page. If that start is not exact, the method
	 * before it is returned. With starts {1, 3, 4}, page 2 gives 0, page 3 gives 1, and page 0
	 * gives -1.
	 */
	int pageToMethod(int page) {
		int i = 0;
		for (i = 0; i < method.length; i++) {
			if (page <= this.page[i])
				break;
		}
		if (i < method.length && page == this.page[i])
			return i;
		else
			return (i - 1);
	}

	int methodToPage(int method) {
		return page[method];
	}
}
