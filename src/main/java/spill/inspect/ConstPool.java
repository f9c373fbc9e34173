/*
 * One constant pool entry: a tag plus its decoded value. Reference tags pack two 16-bit indexes
 * into one Integer.
 */
package spill.inspect;

public class ConstPool {

	static final short tagClass = 7,
		tagString = 8,
		tagInteger = 3,
		tagFieldref = 9,
		tagMethodref = 10,
		tagInterfacMethodref = 11,
		tagNameandType = 12,
		tagFloat = 4,
		tagLong = 5,
		tagDouble = 6,
		tagAsciz = 1,
		tagUnicode = 2;

	byte tag;
	Object value;

	ConstPool(byte tag, Object value) {
		this.tag = tag;
		this.value = value;
	}
}
