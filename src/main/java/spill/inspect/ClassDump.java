/*
 * Dumps a loaded ClassInfo as raw class-file structure text: header, constant pool, class data,
 * fields, methods and the SourceFile index. The text is built into a buffer piece by piece, and
 * the buffer is handed to SpillTheBeans as pages. Before each piece is appended, the buffer is
 * flushed as a page if adding the piece would pass MAX_CHARS_IN_TEXTAREA. A single piece longer
 * than the limit still becomes one page. If any exception is thrown while formatting, only a
 * format error line is added, and whatever the buffer holds is always flushed as the last page.
 */
package spill.inspect;

import spill.SpillTheBeans;

public class ClassDump {

	/**
	 * Also used as the starting capacity of every new page buffer.
	 */
	static final int MAX_CHARS_IN_TEXTAREA = 27000;

	ClassInfo info;

	public ClassDump(ClassInfo info) {
		this.info = info;
	}

	/**
	 * Each page is added with the title "page N", where N is one more than the current text area
	 * count.
	 */
	public void spill(SpillTheBeans spillTheBeans) {
		StringBuffer buffer = new StringBuffer(MAX_CHARS_IN_TEXTAREA);
		buffer.append("[File = " + info.fileName + "]\n"
				+ "[Begin of Class file]");

		String s;
		try {
			// Throwing here jumps to the catch, so the page holds only the file header and the
			// format error line.
			if (info.magic != 0xcafebabe)
				throw new Exception();

			/* MAGIC */
			buffer.append("\nmagic = 0xCAFEBABE");
			// The first int read holds the minor version in its high 16 bits and the major version
			// in its low 16 bits, so 0x3002D prints as "3.45".
			buffer.append("\nversion = " + (info.version >> 16) + "."
					+ (info.version & 0xffff));

			/* CONSTANT POOL */
			int constPoolCount = info.constPool.length;
			buffer.append("\nconstant pool count = " + constPoolCount);
			// Pool index 0 holds no entry, so the loop starts at 1.
			for (int i = 1; i < constPoolCount; i++) {
				s = "\ncostant pool [" + i + "] = ";
				byte tag = info.constPool[i].tag;
				Object value = info.constPool[i].value;
				switch (tag) {
					case ConstPool.tagAsciz:
						s += "(Asciz)" + (String) value;
						break;
					case ConstPool.tagUnicode:
						s += "(Unicode)" + (String) value;
						break;
					case ConstPool.tagInteger:
						s += "(Integer)" + ((Integer) value).intValue();
						break;
					case ConstPool.tagFloat:
						s += "(Float)" + ((Float) value).floatValue();
						break;
					// The ++i steps past the placeholder slot after the long, so a Long at index 5
					// prints both 5 and 6 and the loop resumes at 7.
					case ConstPool.tagLong:
						/* a long takes two constant pool entries */
						s += "(Long)" + ((Long) value).longValue() + "\n"
								+ "costant pool [" + (++i) + "] = (Long)...";
						break;
					case ConstPool.tagDouble:
						/* a double takes two constant pool entries */
						s += "(Double)" + ((Double) value).doubleValue() + "\n"
								+ "costant pool [" + (++i) + "] = (Double)...";
						break;
					case ConstPool.tagClass:
						s += "(Class name index)" + ((Integer) value).intValue();
						break;
					case ConstPool.tagString:
						s += "(String name index)"
								+ ((Integer) value).intValue();
						break;
					// The value packs two indexes into one int; for example, 0x00050007 prints
					// class index 5 and name and type index 7.
					case ConstPool.tagFieldref:
						s += "(Field class index)"
								+ (((Integer) value).intValue() >> 16)
								+ " (name and type index)"
								+ (((Integer) value).intValue() & 0xffff);
						break;
					case ConstPool.tagMethodref:
						s += "(Method class index)"
								+ (((Integer) value).intValue() >> 16)
								+ " (name and type index)"
								+ (((Integer) value).intValue() & 0xffff);
						break;
					case ConstPool.tagInterfacMethodref:
						s += "(InterfaceMethod class index)"
								+ (((Integer) value).intValue() >> 16)
								+ " (name and type index)"
								+ (((Integer) value).intValue() & 0xffff);
						break;
					case ConstPool.tagNameandType:
						s += "(Name and Type name index)"
								+ (((Integer) value).intValue() >> 16)
								+ " (signature index)"
								+ (((Integer) value).intValue() & 0xffff);
						break;
					default:
						s += "(Unknown Tag)" + tag;
						// The text built for this entry is dropped, because the throw happens
						// before the append.
						throw new Exception();
				}
				// A page is flushed only at a piece boundary, so one entry is never split across
				// two pages.
				if (buffer.length() + s.length() > MAX_CHARS_IN_TEXTAREA) {
					spillTheBeans.addTextArea(buffer.toString(),
							"page " + (spillTheBeans.getTextAreaCount() + 1));
					buffer = new StringBuffer(MAX_CHARS_IN_TEXTAREA);
				}
				buffer.append(s);
			}

			/* GENERAL INFORMATION */
			s = "\naccess flags = " + accessFlags(info.accessFlags)
					+ "\nthis class = " + info.thisClass + "\nsuper class = "
					+ info.superClass;
			int interfaceCount = info.interfac.length;
			s += "\ninterfaces count = " + interfaceCount;
			// The whole class section is collected in s first, so it moves to a new page as one
			// block.
			for (int i = 0; i < interfaceCount; i++) {
				s += "\ninterface [" + i + "] = " + info.interfac[i];
			}
			if (buffer.length() + s.length() > MAX_CHARS_IN_TEXTAREA) {
				spillTheBeans.addTextArea(buffer.toString(),
						"page " + (spillTheBeans.getTextAreaCount() + 1));
				buffer = new StringBuffer(MAX_CHARS_IN_TEXTAREA);
			}
			buffer.append(s);

			/* FIELDS */
			int fieldCount = info.field.length;
			s = "\nfields count = " + fieldCount;
			for (int i = 0; i < fieldCount; i++) {
				s += "\nfield [" + i + "] =" + "\n\taccess flags = "
						+ accessFlags(info.field[i].accessFlags)
						+ "\n\tname index = " + info.field[i].name
						+ "\n\tsignature index = " + info.field[i].signature;
				// A constantValue of zero is treated as a field with no ConstantValue attribute.
				if (info.field[i].constantValue != 0) {
					s += "\n\tattribute \"Constant Value\" ="
							+ info.field[i].constantValue;
				}
			}
			if (buffer.length() + s.length() > MAX_CHARS_IN_TEXTAREA) {
				spillTheBeans.addTextArea(buffer.toString(),
						"page " + (spillTheBeans.getTextAreaCount() + 1));
				buffer = new StringBuffer(MAX_CHARS_IN_TEXTAREA);
			}
			buffer.append(s);

			/* METHODS */
			int methodCount = info.method.length;
			s = "\nmethods count = " + methodCount;
			// Each method is flushed in parts (header, exception table, line table), so one
			// method's dump can span pages.
			for (int i = 0; i < methodCount; i++) {
				s += "\nmethod [" + i + "] =" + "\n\taccess flags = "
						+ accessFlags(info.method[i].accessFlags)
						+ "\n\tname index = " + info.method[i].name
						+ "\n\tsignature index = " + info.method[i].signature
						+ "\n\tattribute \"Code\" = " + "\n\t\tmax stack = "
						+ info.method[i].maxStack + "\n\t\tmax locals = "
						+ info.method[i].maxLocals + "\n\t\tcode length = "
						+ info.method[i].code.length + "\n\t\tcode = ...";
				if (buffer.length() + s.length() > MAX_CHARS_IN_TEXTAREA) {
					spillTheBeans.addTextArea(buffer.toString(),
							"page " + (spillTheBeans.getTextAreaCount() + 1));
					buffer = new StringBuffer(MAX_CHARS_IN_TEXTAREA);
				}
				buffer.append(s);

				int j = info.method[i].exception.length;
				s = "\n\t\texception table length = " + j;
				for (int k = 0; k < j; k++) {
					s += "\n\t\texception [" + k + "] ="
							+ info.method[i].exception[k].spill("\n\t\t");
				}
				if (buffer.length() + s.length() > MAX_CHARS_IN_TEXTAREA) {
					spillTheBeans.addTextArea(buffer.toString(),
							"page " + (spillTheBeans.getTextAreaCount() + 1));
					buffer = new StringBuffer(MAX_CHARS_IN_TEXTAREA);
				}
				buffer.append(s);

				j = info.method[i].lineNumber.length;
				s = "\n\t\tline table length = " + j;
				for (int k = 0; k < j; k++) {
					s += info.method[i].lineNumber[k].spill("\n\t\t\t");
				}
				if (buffer.length() + s.length() > MAX_CHARS_IN_TEXTAREA) {
					spillTheBeans.addTextArea(buffer.toString(),
							"page " + (spillTheBeans.getTextAreaCount() + 1));
					buffer = new StringBuffer(MAX_CHARS_IN_TEXTAREA);
				}
				buffer.append(s);

				/* the local variable table is written together with the next item */
				j = info.method[i].localVariable.length;
				// This s is not appended inside this iteration. The next method's header is added
				// to it with +=, and after the last method the SourceFile lines are added to it.
				s = "\n\t\tlocal variable table length = " + j;
				for (int k = 0; k < j; k++) {
					s += info.method[i].localVariable[k].spill("\n\t\t\t");
				}

			}
			// With no methods, s still holds the methods count line here, so that line is written
			// together with the closing lines.
			s += "\nattribute \"SourceFile\" index = " + info.sourceFile;
			s += "\n[End of Class file]\n";
			if (buffer.length() + s.length() > MAX_CHARS_IN_TEXTAREA) {
				spillTheBeans.addTextArea(buffer.toString(),
						"page " + (spillTheBeans.getTextAreaCount() + 1));
				buffer = new StringBuffer(MAX_CHARS_IN_TEXTAREA);
			}
			buffer.append(s);

		} catch (Exception e) {
			// This catches every exception, including cast failures on malformed pool values.
			buffer.append("\nException: file format.\n");
		}
		// This runs on both the normal path and the error path, so the last partial buffer is
		// never lost.
		spillTheBeans.addTextArea(buffer.toString(),
				"page " + (spillTheBeans.getTextAreaCount() + 1));
	}

	/**
	 * Flag names are listed low bit first; for example, 0x0021 gives "PUBLIC SYNCHRONIZED ", and 0
	 * gives "NONE".
	 */
	private String accessFlags(short flags) {
		String s = "";
		if (flags == 0)
			s += "NONE";
		else {
			if ((flags & 0x1) != 0)
				s += "PUBLIC ";
			if ((flags & 0x2) != 0)
				s += "PRIVATE ";
			if ((flags & 0x4) != 0)
				s += "PROTECTED ";
			if ((flags & 0x8) != 0)
				s += "STATIC ";
			if ((flags & 0x10) != 0)
				s += "FINAL ";
			if ((flags & 0x20) != 0)
				s += "SYNCHRONIZED ";
			if ((flags & 0x40) != 0)
				s += "THREADSAFE ";
			if ((flags & 0x80) != 0)
				s += "TRANSIENT ";
			if ((flags & 0x100) != 0)
				s += "NATIVE ";
			if ((flags & 0x200) != 0)
				s += "INTERFACE ";
			if ((flags & 0x400) != 0)
				s += "ABSTRACT ";
			/* remaining (reserved) bits are shown as a hex number */
			int reserved;
			// The mask fits in 16 bits, so sign extension of a negative short adds nothing; for
			// example, 0x8001 gives "PUBLIC 0x8000".
			if ((reserved = flags & 0xf800) != 0)
				s += "0x" + Integer.toString(reserved, 16);
		}
		return s;
	}

}
