/**
 * Holds one constant pool entry as a tag, matched against the tag constants, and a value that the
 * loader sets per tag: a String, a boxed number, or an Integer of packed indices.
 */
class ConstPool {
   static final short tagClass = 7;
   static final short tagString = 8;
   static final short tagInteger = 3;
   static final short tagFieldref = 9;
   static final short tagMethodref = 10;
   static final short tagInterfacMethodref = 11;
   static final short tagNameandType = 12;
   static final short tagFloat = 4;
   static final short tagLong = 5;
   static final short tagDouble = 6;
   static final short tagAsciz = 1;
   static final short tagUnicode = 2;

   byte   tag;
   Object value;

   ConstPool(byte t ,Object v) {
      tag = t;
      value = v;
   }
}
