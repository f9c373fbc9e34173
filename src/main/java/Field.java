/*
 * Reads one field entry of a class file and renders it as a source-like declaration.
 */
import java.io.IOException;

class Field extends ClassInfoItem {
    Field(ClassInfo classInfo) { super(classInfo); }

    short accessFlags = 0;
    short name = 0;
    short signature = 0;
    short constantValue = 0;

    String read() {
        try {
            accessFlags = classInfo.info.readShort();
            name = classInfo.info.readShort();
            signature = classInfo.info.readShort();
            short att =  classInfo.info.readShort();
            // Each attribute starts with a name index and a four-byte length; only ConstantValue
            // is kept, and its two-byte index is read in place of skipping, while every other
            // attribute is skipped by its length.
            for (int i = 0 ; i < att ; i++) {
                short key = classInfo.info.readShort();
                int attributeLength = classInfo.info.readInt();
                if (((String)classInfo.constPool[key].value).equals("ConstantValue")) {
                    constantValue = classInfo.info.readShort();
                    continue;
                }
                classInfo.info.skipBytes(attributeLength);
            }
            return "";
        } catch (IOException e) { }
        return "I/O";
    }

    String spill() {
        String s = ClassInfo.accessFlags(accessFlags) + classInfo.type(signature) + (String)classInfo.constPool[name].value;
        // A zero constantValue means no ConstantValue attribute was read, so no initializer is
        // printed.
        if (constantValue != 0)
            s += " = " + classInfo.constPool[constantValue].value.toString();
        s += ";";
        return s;
    }
}
