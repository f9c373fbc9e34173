/*
 * Renders a parsed ClassInfo as a raw, index-level text dump, split into pages of about 30,000
 * characters with one AWT TextArea per page. spill walks the class in file order: magic and
 * version, the constant pool, class flags and interfaces, fields, then each method's code header
 * and its exception, line and local variable tables, and finally the source file index. It builds
 * each block as a string. Before appending a block, it checks whether the current buffer would
 * pass 30,000 characters; if so, addTextArea moves the buffer into the Spill's text areas, adds a
 * matching "page N" entry to methodChoice, and a fresh buffer starts.
 */
import java.awt.TextArea;

class ClassDump {
   /**
    * Parsed class whose fields spill reads directly; spill only reads them and changes none.
    */
   ClassInfo info;

   ClassDump(ClassInfo classInfo) {
      info = classInfo;
   }


   /**
    * Pages fill in order, each flush going to the next page, and the addTextArea after the try
    * always flushes what remains, even after a format error.
    */
   public void spill(Spill spill) {
      StringBuffer textBuf = new StringBuffer(30000);
      textBuf.append("[File = "+info.fileName+"]\n[Begin of Class file]");
      try {
         // A wrong magic number jumps straight to the catch, so the dump holds only the file line,
         // the begin marker and the format notice.
         if (info.magic != 0xCAFEBABE) throw new Exception();
         textBuf.append("\nmagic = 0xCAFEBABE");
         // The stored int is printed as its high 16 bits, a dot, then its low 16 bits.
         textBuf.append("\nversion = "+(info.version >> 16)+"."+(info.version & 0xFFFF));

         int dim = info.constPool.length;
         textBuf.append("\nconstant pool count = "+dim);
         // Slot 0 of the pool is unused, so output starts at index 1, while the count printed
         // above includes slot 0.
         for(int i=1;i<dim;i++) {
            String npc = "\ncostant pool ["+i+"] = ";
            byte   t   = info.constPool[i].tag;
            Object v   = info.constPool[i].value;
            switch (t) {
               case ConstPool.tagAsciz:
                  npc += "(Asciz)"+((String) v);
                  break;
               case ConstPool.tagUnicode:
                  npc += "(Unicode)"+((String) v);
                  break;
               case ConstPool.tagInteger:
                  npc += "(Integer)"+((Integer) v).intValue();
                  break;
               case ConstPool.tagFloat:
                  npc += "(Float)"+((Float) v).floatValue();
                  break;
               case ConstPool.tagLong:
                  // A long or double fills two pool slots; ++i consumes the second so it is
                  // printed as a placeholder line and never visited by the loop.
                  npc += "(Long)"+((Long) v).longValue()+"\ncostant pool ["+(++i)+"] = (Long)...";
                  break;
               case ConstPool.tagDouble:
                  npc += "(Double)"+((Double) v).doubleValue()+"\ncostant pool ["+(++i)+"] = (Double)...";
                  break;
               case ConstPool.tagClass:
                  npc += "(Class name index)"+((Integer) v).intValue();
                  break;
               case ConstPool.tagString:
                  npc += "(String name index)"+((Integer) v).intValue();
                  break;
               case ConstPool.tagFieldref:
                  // Member references pack two 16-bit indices into one Integer, the high half
                  // being the class entry and the low half the name-and-type entry; for example,
                  // 0x00050009 prints class 5 and name-and-type 9.
                  npc += "(Field class index)"+(((Integer) v).intValue() >> 16) + " (name and type index)" + (((Integer) v).intValue() & 0xFFFF) ;
                  break;
               case ConstPool.tagMethodref:
                  npc += "(Method class index)"+(((Integer) v).intValue() >> 16) + " (name and type index)" + (((Integer) v).intValue() & 0xFFFF) ;
                  break;
               case ConstPool.tagInterfacMethodref:
                  npc += "(InterfaceMethod class index)"+(((Integer) v).intValue() >> 16) + " (name and type index)" + (((Integer) v).intValue() & 0xFFFF) ;
                  break;
               case ConstPool.tagNameandType:
                  npc += "(Name and Type name index)"+(((Integer) v).intValue() >> 16) + " (signature index)" + (((Integer) v).intValue() & 0xFFFF) ;
                  break;
               // An unknown tag ends the dump at this entry; npc is dropped without being
               // appended, and the catch adds the format notice.
               default:
                  npc += "(Unknown Tag)"+t;
                  throw new Exception();
            }
            // Flushing before appending keeps a page under 30,000 characters unless one block is
            // longer by itself; for example, a buffer of 29,990 plus a 20-character entry gives
            // 30,010 and starts a new page.
            if ((textBuf.length() + npc.length()) > 30000) {
               addTextArea(spill, textBuf);
               textBuf = new StringBuffer(30000);
            }
            textBuf.append(npc);
         }
         // Class, super class and interfaces are shown as raw constant pool indices, not resolved
         // names.
         String ncf = "\naccess flags = "+accessFlags(info.accessFlags)+"\nthis class = "+info.thisClass+"\nsuper class = "+info.superClass;
         dim = info.interfac.length;
         ncf += "\ninterfaces count = "+dim;
         for(int i=0;i<dim;i++) {
            ncf += "\ninterface ["+i+"] = "+info.interfac[i];
         }
         if ((textBuf.length() + ncf.length()) > 30000) {
            addTextArea(spill, textBuf);
            textBuf = new StringBuffer(30000);
         }
         textBuf.append(ncf);

         dim = info.field.length;
         ncf = "\nfields count = "+dim;
         for(int i=0;i<dim;i++) {
            ncf += "\nfield ["+i+"] ="+
                   "\n\taccess flags = "+accessFlags(info.field[i].accessFlags)+
                   "\n\tname index = "+info.field[i].name+
                   "\n\tsignature index = "+info.field[i].signature;
            // A constantValue of 0 is taken as no ConstantValue attribute, so that line is left
            // out.
            if (info.field[i].constantValue != 0) ncf += "\n\tattribute \"Constant Value\" ="+info.field[i].constantValue;
         }
         if ((textBuf.length() + ncf.length()) > 30000) {
            addTextArea(spill, textBuf);
            textBuf = new StringBuffer(30000);
         }
         textBuf.append(ncf);

         dim = info.method.length;
         ncf = "\nmethods count = "+dim;
         for(int i=0;i<dim;i++) {
            // Only the bytecode length is listed; the code bytes themselves are not shown.
            ncf += "\nmethod ["+i+"] ="+
                   "\n\taccess flags = "+accessFlags(info.method[i].accessFlags)+
                   "\n\tname index = "+info.method[i].name+
                   "\n\tsignature index = "+info.method[i].signature+
                   "\n\tattribute \"Code\" = "+
                   "\n\t\tmax stack = "+info.method[i].maxStack+
                   "\n\t\tmax locals = "+info.method[i].maxLocals+
                   "\n\t\tcode length = "+info.method[i].code.length+
                   "\n\t\tcode = ...";
            // A method's text is flushed in several pieces, so one method can span two pages.
            if ((textBuf.length() + ncf.length()) > 30000) {
               addTextArea(spill, textBuf);
               textBuf = new StringBuffer(30000);
            }
            textBuf.append(ncf);

            int dimi = info.method[i].exception.length;
            ncf = "\n\t\texception table length = "+dimi;
            for(int ii=0;ii<dimi;ii++) {
               // Each exception entry's spill receives the newline-and-indent prefix it is printed
               // with.
               ncf += "\n\t\texception ["+ii+"] ="+info.method[i].exception[ii].spill("\n\t\t");
            }
            if ((textBuf.length() + ncf.length()) > 30000) {
               addTextArea(spill, textBuf);
               textBuf = new StringBuffer(30000);
            }
            textBuf.append(ncf);

            dimi = info.method[i].lineNumber.length;
            ncf = "\n\t\tline table length = "+dimi;
            for(int ii=0;ii<dimi;ii++) {
               ncf += info.method[i].lineNumber[ii].spill("\n\t\t\t");
            }
            if ((textBuf.length() + ncf.length()) > 30000) {
               addTextArea(spill, textBuf);
               textBuf = new StringBuffer(30000);
            }
            textBuf.append(ncf);

            // the local variable text is emitted together with the next block
            dimi = info.method[i].localVariable.length;
            ncf = "\n\t\tlocal variable table length = "+dimi;
            for(int ii=0;ii<dimi;ii++) {
               ncf += info.method[i].localVariable[ii].spill("\n\t\t\t");
            }
         }
         // With no methods, ncf still holds the "methods count = 0" line, which is first emitted
         // here; otherwise it holds the last method's local variable table.
         ncf += "\nattribute \"SourceFile\" index = "+info.sourceFile+"\n[End of Class file]\n";
         if ((textBuf.length() + ncf.length()) > 30000) {
            addTextArea(spill, textBuf);
            textBuf = new StringBuffer(30000);
         }
         textBuf.append(ncf);
      } catch(Exception e) {
         // Pages flushed before the failure stay as they are; the notice goes at the end of the
         // current buffer.
         textBuf.append("\nException: file format.\n");
      }
      addTextArea(spill, textBuf);
   }

   /**
    * The first call fills textArea[0] as "page 1". Each later call grows the array by one and
    * copies the first area's font. spill.textArea must hold at least one area.
    */
   private void addTextArea(Spill spill, StringBuffer textBuf) {
      // An empty methodChoice is the sign that no page has been filled yet, so the existing first
      // area is reused.
      if (spill.methodChoice.countItems() == 0) {
         spill.methodChoice.addItem("page 1");
         spill.textArea[0].setText(textBuf.toString());
      } else {
         // Later pages are numbered from the array size: with 2 areas, the new one is "page 3".
         spill.methodChoice.addItem("page "+(spill.textArea.length + 1));
         TextArea[] newTextArea = new TextArea[spill.textArea.length + 1];
         for(int i=0;i<spill.textArea.length;i++)
            newTextArea[i] = spill.textArea[i];
         newTextArea[spill.textArea.length] = new TextArea(textBuf.toString());
         newTextArea[spill.textArea.length].setFont(spill.textArea[0].getFont());
         spill.textArea = newTextArea;
      }
   }

   /**
    * Names each set bit from 0x1 to 0x400 with a trailing space and shows any bits in 0xF800 as
    * one hex number, while 0 gives "NONE"; for example, 0x0821 gives "PUBLIC SYNCHRONIZED 0x800".
    */
   private String accessFlags(short v) {
   String al = "";

      if (v == 0) {
         al += "NONE";
      } else {
         if ((v & 1) != 0) al += "PUBLIC ";
         if ((v & 2) != 0) al += "PRIVATE ";
         if ((v & 4) != 0) al += "PROTECTED ";
         if ((v & 8) != 0) al += "STATIC ";
         if ((v & 16) != 0) al += "FINAL ";
         if ((v & 32) != 0) al += "SYNCHRONIZED ";
         if ((v & 64) != 0) al += "THREADSAFE ";
         if ((v & 128) != 0) al += "TRANSIENT ";
         if ((v & 256) != 0) al += "NATIVE ";
         if ((v & 512) != 0) al += "INTERFACE ";
         if ((v & 1024) != 0) al += "ABSTRACT ";
         int i;
         // The short widens to int before masking, so only bits 11 to 15 survive and a set top bit
         // prints as a positive 0x8000.
         if ((i = v & 0xF800) != 0) al += "0x"+Integer.toString(i, 16);
      }
      
      return al;
   }
}
