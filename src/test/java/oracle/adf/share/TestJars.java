package oracle.adf.share;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

/**
 * Writes the jars and files that the tests read.
 */
public final class TestJars {
  private TestJars() {
  }

  /**
   * Writes a jar of name and content pairs.
   */
  public static File write(File jar, Object... entries) throws IOException {
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
      // Entries alternate name and content; names must be Strings, and an odd count throws
      // ArrayIndexOutOfBoundsException.
      for (int i = 0; i < entries.length; i += 2) {
        out.putNextEntry(new JarEntry((String) entries[i]));
        out.write(bytes(entries[i + 1]));
        out.closeEntry();
      }
    }
    return jar;
  }

  /**
   * Writes a file below dir, making its folders.
   */
  public static File file(File dir, String name, Object content) throws IOException {
    File file = new File(dir, name);
    // The parent is never null, since the file is made under dir.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), bytes(content));
    return file;
  }

  /**
   * The class file of a class, to be loaded again by a loader of a test.
   */
  public static byte[] classBytes(Class<?> c) throws IOException {
    // Works for top-level classes only: a nested class's simple name is not its class file name.
    try (InputStream in = c.getResourceAsStream(c.getSimpleName() + ".class")) {
      return in.readAllBytes();
    }
  }

  /**
   * Compiles a class of the default package that no loader of the tests has,
   * and returns its class file.
   */
  public static byte[] compile(File dir, String name, String source) throws IOException {
    File java = file(dir, name + ".java", source);
    // A nonzero result means compilation failed, and the source becomes the exception message.
    // Needs a JDK, since getSystemJavaCompiler returns null without one.
    if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), java.getPath()) != 0)
      throw new IOException(source);
    return Files.readAllBytes(new File(dir, name + ".class").toPath());
  }

  public static String classFile(Class<?> c) {
    // Example: oracle.adf.share.TestJars gives oracle/adf/share/TestJars.class.
    return c.getName().replace('.', '/') + ".class";
  }

  private static byte[] bytes(Object content) {
    // Byte arrays pass through as they are; anything else is written as its UTF-8 string form.
    return content instanceof byte[] ? (byte[]) content
        : String.valueOf(content).getBytes(StandardCharsets.UTF_8);
  }
}
