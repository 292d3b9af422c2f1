package emi.serializer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the serializer as users do. Main moves its input models, so they are copied to a
 * temporary folder first.
 */
public class Runs {
	private static Path pingpong;

	/** Copies test resources (e.g. "pingpong.uml", "split/classes.uml") into dir. */
	public static void copy(Path dir, String... resources) throws IOException {
		// The folder may already exist; a file that already exists there makes the copy fail.
		Files.createDirectories(dir);
		for (String resource : resources) {
			// Only the file name is kept, so "split/classes.uml" lands directly in dir.
			Files.copy(Runs.class.getResourceAsStream("/" + resource), dir.resolve(Paths.get(resource).getFileName()));
		}
	}

	/** Main in this JVM, for runs that succeed (Main does not call System.exit then). */
	public static Path serialize(Path dir, String... args) throws IOException {
		copy(dir, "pingpong.uml");
		// Options come first and the model path last; Main writes pingpong.emi into dir.
		List<String> all = new ArrayList<>(Arrays.asList("-d", dir.toString()));
		all.addAll(Arrays.asList(args));
		all.add(dir.resolve("pingpong.uml").toString());
		Main.main(all.toArray(new String[0]));
		return dir.resolve("pingpong.emi");
	}

	/**
	 * Main in this JVM on a copy of a test model (e.g. "solo.uml") in which each pair of edits
	 * replaces its first text, which must be there, by its second.
	 */
	public static Path serializeModel(Path dir, String resource, String... edits) throws IOException {
		copy(dir, resource);
		Path model = dir.resolve(resource);
		String text = read(model);
		// Edits are read in pairs; an odd count fails with an index error on the last one.
		for (int i = 0; i < edits.length; i += 2) {
			// String.replace changes nothing when the text is absent, so a mistyped edit would
			// otherwise pass unnoticed.
			if (!text.contains(edits[i])) {
				throw new IllegalArgumentException(edits[i]);
			}
			// Replaces every occurrence, not only the first.
			text = text.replace(edits[i], edits[i + 1]);
		}
		Files.writeString(model, text, StandardCharsets.UTF_8);
		Main.main(new String[] { "-d", dir.toString(), model.toString() });
		return dir.resolve(resource.replace(".uml", ".emi"));
	}

	/** The test model serialized once for the tests that only read the output. */
	public static synchronized Path pingpong() throws IOException {
		// Synchronized so parallel tests serialize once; the result is kept for the whole JVM run.
		if (pingpong == null) {
			pingpong = serialize(Files.createTempDirectory("pingpong"));
		}
		return pingpong;
	}

	public static String read(Path file) throws IOException {
		return Files.readString(file, StandardCharsets.UTF_8);
	}

	/** Main in its own JVM, started in cwd; returns the exit status, then stdout and stderr. */
	public static String[] java(Path cwd, String... args) throws IOException, InterruptedException {
		// The child uses the same java binary and class path as the tests.
		List<String> command = new ArrayList<>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Main.class.getName()));
		command.addAll(Arrays.asList(args));
		Path out = Files.createTempFile("out", ".txt");
		Path err = Files.createTempFile("err", ".txt");
		// Output goes to files rather than pipes, so a chatty child cannot block on a full pipe
		// before waitFor returns.
		Process process = new ProcessBuilder(command).directory(cwd.toFile())
				.redirectOutput(out.toFile()).redirectError(err.toFile()).start();
		int status = process.waitFor();
		return new String[] { String.valueOf(status), read(out), read(err) };
	}
}
