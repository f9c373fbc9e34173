/*
 * Base for parts read from the owning ClassInfo's stream; ClassInfo treats an empty read result as
 * success.
 */
package spill.inspect;

public abstract class ClassInfoItem {

	ClassInfo classInfo;

	ClassInfoItem(ClassInfo classInfo) {
		this.classInfo = classInfo;
	}

	abstract String read();
}
