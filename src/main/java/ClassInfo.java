/*
 * Reads a class file into in-memory tables and renders it as Java-like source in a Spill. load
 * must run first: it reads the stream strictly in file order (header, constant pool, class flags,
 * interfaces, fields, methods, class attributes), and spill, the name helpers and the page mapping
 * then read those fields. Field and Method objects are built with this ClassInfo and read their
 * own parts; a non-empty result from them becomes load's error text. spill writes the header and
 * fields to the first text area, lets each method add its output, and records in page where each
 * method begins, which pageToMethod and methodToPage translate.
 */
import java.awt.Choice;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class ClassInfo {
   /**
    * When false, names are cut to the part after the last '/'; when true, each '/' becomes '.'.
    */
   boolean showPackage = false;
   boolean simpleSintax = true;
   DataInputStream info;
   String fileName = "";
   int magic = 0xCAFEBABE;
   int version = 196653;  // 45.3
   /**
    * Indexed by pool slot; slot 0 stays null, and the second slot of each long or double holds a
    * tag-0 entry with a null value.
    */
   ConstPool[] constPool;
   short accessFlags = 0;
   short thisClass = 0;
   short superClass = 0;
   short[] interfac = new short[0];
   Field[] field = new Field[0];
   Method[] method = new Method[0];
   /**
    * page[i] is the text-area count recorded just before method i is rendered.
    */
   private int[] page = new int[0];
   /**
    * Pool index of the source file name, left at 0 when the class has no SourceFile attribute.
    */
   short sourceFile = 0;

   /**
    * Returns "" on success or a short error text; on failure, the fields read so far keep their
    * new values.
    */
   String load(String classFileName) {
      fileName = classFileName;
      FileInputStream f = null;
      try {
         info = new DataInputStream(f = new FileInputStream(classFileName));
         if ((magic = info.readInt()) != 0xCAFEBABE) throw new ClassException("Wrong MAGIC");
         // Only version 196653 is accepted, and any other value is rejected before the pool is
         // read.
         if ((version = info.readInt()) != 196653) throw new ClassException("Incompatible version");

         // The count includes the unused slot 0, so a count of N yields entries 1 to N-1.
         short dim = info.readShort();
         constPool = new ConstPool[dim];
         for(int i=1;i<dim;i++) {
            byte tag;
            switch (tag = info.readByte()) {
               case ConstPool.tagAsciz:
                  short     l = info.readShort();
                  byte[] buf1 = new byte[l];
                  info.read(buf1,0,l);
                  // Each byte becomes one char whose high byte is 0.
                  constPool[i] = new ConstPool(tag, new String(buf1,0));
                  break;
               case ConstPool.tagUnicode:
                  short     l2 = info.readShort();
                  char[] buf2 = new char[l2];
                  for(int i2=0;i2<l2;i2++) buf2[i2] = info.readChar();
                  constPool[i] = new ConstPool(tag, new String(buf2));
                  break;
               case ConstPool.tagInteger:
                  constPool[i] = new ConstPool(tag, new Integer(info.readInt()));
                  break;
               case ConstPool.tagFloat:
                  constPool[i] = new ConstPool(tag, new Float(info.readFloat()));
                  break;
               case ConstPool.tagLong:
                  // The second slot gets a tag-0 entry so that it is not left null.
                  constPool[i++] = new ConstPool(tag, new Long(info.readLong()));
                  constPool[i] = new ConstPool((byte) 0, null);
                  break;
               case ConstPool.tagDouble:
                  constPool[i++] = new ConstPool(tag, new Double(info.readDouble()));
                  constPool[i] = new ConstPool((byte) 0, null);
                  break;
               case ConstPool.tagClass:
               case ConstPool.tagString:
                  // Class and string entries hold a single 16-bit pool index.
                  constPool[i] = new ConstPool(tag, new Integer(info.readShort()));
                  break;
               case ConstPool.tagFieldref:
               case ConstPool.tagMethodref:
               case ConstPool.tagInterfacMethodref:
               case ConstPool.tagNameandType:
                  // Reference and name-and-type entries keep both 16-bit indices in one int, with
                  // the first index in the high half.
                  constPool[i] = new ConstPool(tag, new Integer(info.readInt()));
                  break;
               default:
                  throw new ClassException("Unknown tag in constant pool");
            }
         }
         accessFlags = info.readShort();
         thisClass = info.readShort();
         superClass = info.readShort();
         dim = info.readShort();
         interfac = new short[dim];
         for(int i=0;i<dim;i++)
            interfac[i] = info.readShort();
         dim = info.readShort();
         field = new Field[dim];
         for(int i=0;i<dim;i++) {
          String fret;
            field[i] = new Field(this);
            if (!(fret = field[i].read()).equals("")) throw new ClassException(fret);
         }
         dim = info.readShort();
         method = new Method[dim];
         page = new int[dim];
         for(int i=0;i<dim;i++) {
          String mret;
            method[i] = new Method(this);
            if (!(mret = method[i].read()).equals("")) throw new ClassException(mret);
          }
         dim = info.readShort();
         for(int i=0;i<dim;i++) {
            short nameIndex = info.readShort();
            int attrLength = info.readInt();
            // Attributes are matched by their name string; only SourceFile is kept, and the others
            // are skipped by their declared length.
            if (((String) constPool[nameIndex].value).equals("SourceFile")) {
               sourceFile = info.readShort();
            } else {
               info.skipBytes(attrLength);
            }
         }
         f.close();
         return "";
      } catch (FileNotFoundException e) {
        return "File not found";
      } catch (IOException e) {
        return "I/O";
      } catch (ClassException e) {
        return e.message;
      } finally {
        // the file is closed on the error paths too
        try { if (f != null) f.close(); } catch (IOException e) {}
      }
   }

   /**
    * Needs a successful load. It rebuilds methodChoice and the first text area from scratch.
    */
   void spill(Spill spill) {
      // Names are shortened to the last path part unless showPackage is set.
      // Only java.lang.Object has no super class (index 0).
      String classBanner = "class "+poolName(((Integer) constPool[thisClass].value).intValue())+
                           (superClass == 0 ? "" : " extends "+poolName(((Integer) constPool[superClass].value).intValue()));
      if (interfac.length > 0) {
         classBanner += " implements ";
         for(int i=0;i<interfac.length;i++) { 
            // Two lookups per name: the class entry's Integer is the pool index of the name
            // string.
            classBanner += poolName(((Integer) constPool[interfac[i]].value).intValue());
            if (i < (interfac.length - 1)) classBanner += ", ";
         }
      }
      // The old methodChoice leaves the bar only if it has items; the new one holds the banner as
      // item 0.
      if (spill.methodChoice.countItems() != 0) spill.choiceBar.remove(spill.methodChoice);
      spill.methodChoice = new Choice();
      spill.methodChoice.addItem(classBanner);

      // On a class, 0x20 is ACC_SUPER, not synchronized.
      String buff = accessFlags((short) (accessFlags & ~32))+classBanner+" {";

      for(int i=0;i<field.length;i++)
         buff += "\n"+field[i].spill();
 
      spill.textArea[0].setText(buff);
      for(int i=0;i<method.length;i++) { 
         page[i] = spill.textArea.length;
         // A method's output may add text areas, so the count is stored before each call.
         method[i].spill(spill, Method.NEWSPILL);
      }
      spill.textArea[0].appendText("\n}");
      spill.choiceBar.add(spill.methodChoice);
      spill.validate();
   }

   /**
    * Lowercase keyword for each set bit from 0x1 to 0x400, each with a trailing space; 0 yields ""
    * so nothing is prefixed.
    */
   static String accessFlags(short v) {
   String al = "";

      if (v != 0) {
         if ((v & 1) != 0) al += "public ";
         if ((v & 2) != 0) al += "private ";
         if ((v & 4) != 0) al += "protected ";
         if ((v & 8) != 0) al += "static ";
         if ((v & 16) != 0) al += "final ";
         if ((v & 32) != 0) al += "synchronized ";
         if ((v & 64) != 0) al += "threadsafe ";
         if ((v & 128) != 0) al += "transient ";
         if ((v & 256) != 0) al += "native ";
         if ((v & 512) != 0) al += "interface ";
         if ((v & 1024) != 0) al += "abstract ";
      }
      return al;
   }

   String poolName(String t) {
      return poolName(t, showPackage);
   }

   /**
    * For example, "java/lang/String" gives "java.lang.String" when full and "String" otherwise; a
    * name without '/' is returned whole.
    */
   String poolName(String t, boolean full) {
      if (full)
         return t.replace('/','.');
      else
         return t.substring(t.lastIndexOf('/') + 1);
   }

   String poolName(int v) {
      return poolName(v, showPackage);
   }

   String poolName(int v, boolean full) {
      return poolName((String) constPool[v].value, full);
   }

   /**
    * Looks up the signature string and adds a space so that a name can follow it.
    */
   String type(short v) {
      return type((String) constPool[v].value)+" ";
   }

   String type(String s) {
      return type(s, showPackage);
   }

   String type(String s, boolean full) {
      // An 'L' type runs to the first ';', and arrays recurse; for example, "[[I" gives
      // type("[I")+"[]" = "int[][]", and "[3I" gives "int[3]".
      switch(s.charAt(0)) {
         case 'V':
            return "void";
         case 'Z':
            return "boolean";
         case 'I':
            return "int";
         case 'F':
            return "float";
         case 'J':
            return "long";
         case 'D':
            return "double";
         case 'S':
            return "short";
         case 'C':
            return "char";
         case 'B':
            return "byte";
         case 'L':
            return poolName(s.substring(1, s.indexOf(';', 1)), full);
         case '[':
            if (Character.isDigit(s.charAt(1)))
               return type(s.substring(2, s.length()), full)+"["+s.charAt(1)+"]";
            else
               return type(s.substring(1, s.length()), full)+"[]";
         default:
            return "unknown";
      }
   }

   /**
    * Needs page in ascending order. It finds the first m with page[m] >= v and returns m on a
    * match, else m-1; with page {1,3,4}, v=3 gives 1, v=2 gives 0, v=5 gives 2, and v=0 gives -1.
    */
   int pageToMethod(int v) {
   int m = 0;

      while ((m < method.length) && (v > page[m])) m++;
      if (m < method.length && v == page[m]) {
         return m;
      } else {
         return m - 1;
      }
   }

   /**
    * v must be a method index from 0 to method.length-1.
    */
   int methodToPage(int v) {
      return page[v];
   }
}
