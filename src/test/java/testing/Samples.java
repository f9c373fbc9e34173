package testing;

import java.io.File;
import java.io.IOException;

/** The version 45.3 class files that both viewers' tests open, compiled once. */
public class Samples {
	/**
	 * Compiled once in the static initializer and shared by every test that uses these files.
	 */
	public static final File sample, pair, big, tail, calls, inner;

	static {
		try {
			sample = Gui.compile("Sample", "public class Sample {\n int count;\n static String name = \"x\";\n"
					+ " public static void main(String[] args) { System.out.println(args.length); }\n"
					+ " public int add(int a, int b) { int c = a + b; for (int i = 0; i < 3; i++) c += i; return c; }\n"
					+ " String hello(String who) { return \"hello \" + who; }\n}\n", true);
			pair = Gui.compile("Pair", "public class Pair {\n int sum(int left, int right) { return left + right; }\n}\n", true);
			// 400 fields make two dump pages; the last method's listing takes two pages.
			StringBuffer source = new StringBuffer("public class Big {\n");
			for (int i = 0; i < 400; i++) source.append(" int f" + i + ";\n");
			source.append(" void small() {}\n int last(int x) {\n");
			for (int i = 0; i < 1000; i++) source.append("  x = x * 3;\n");
			// Big and Tail are compiled without -g, so they have no local variable table.
			big = Gui.compile("Big", source.append("  return x;\n }\n}\n").toString(), false);
			// Without a local variable table: a long method that needs more pages in full syntax,
			// followed by a static method.
			source = new StringBuffer("public class Tail {\n int first(int x) {\n");
			for (int i = 0; i < 1300; i++) source.append("  x = x * 3;\n");
			source.append("  return x;\n }\n static int twice(int x, String label) { int y = x * 2; return y + label.length(); }\n}\n");
			tail = Gui.compile("Tail", source.toString(), false);
			// Arrays, an interface call and a null test give the listing each of those cases.
			calls = Gui.compile("Calls", "public class Calls {\n int pick(int[] values, int index, String[] names) { return values[index] + names.length; }\n"
					+ " boolean run(Runnable task, Object value) { task.run(); if (value == null) return false; return true; }\n}\n", true);
			// The local variable table of Outer$Inner's constructor has no entry for slot 1, the
			// synthetic Outer argument.
			inner = new File(Gui.compile("Outer", "public class Outer {\n int x;\n long wide(long l, int n) { return l + n; }\n"
					+ " class Inner {\n  int y;\n  Inner(int a) { y = a + x; }\n }\n}\n", true).getParentFile(), "Outer$Inner.class");
		} catch (IOException e) {
			// A failed compile makes the first use of Samples fail instead of leaving null files.
			throw new ExceptionInInitializerError(e);
		}
	}
}
