/**
 * Base for class-file parts bound to a ClassInfo; load treats non-empty read() results as errors.
 */
abstract class ClassInfoItem {
   ClassInfo classInfo;

   ClassInfoItem(ClassInfo info) {
      classInfo = info;
   }

   abstract String read();
}
