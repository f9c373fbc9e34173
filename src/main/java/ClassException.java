/**
 * Checked exception whose text sits in its own message field, read by ClassInfo.load.
 */
class ClassException extends Exception {
   String message;
   ClassException(String s) {
      message = s;
   }
}
