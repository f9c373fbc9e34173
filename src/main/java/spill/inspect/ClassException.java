/*
 * A checked exception whose message is stored in its own field and returned by toString.
 */
package spill.inspect;

public class ClassException extends Exception {

	String message;

	public ClassException(String s) {
		message = s;
	}

	public String toString() {
		return message;
	}

}
