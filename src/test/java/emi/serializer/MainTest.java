/*
 * Runs the command line through Runs.java and reads each result as an exit status, standard output
 * and standard error. The tests cover the help and version output, the messages and status 1 for
 * bad input, and the layout of the .emi output folder. They also cover a source directory holding
 * two models, priorities given with -p, and a second run that keeps both those priorities and a
 * hand-edited Makefile.config.
 */
package emi.serializer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MainTest {
	/**
	 * JUnit gives each test a new empty directory, so no test sees files left by another.
	 */
	@TempDir
	Path dir;

	@Test
	public void helpListsTheOptionsInOrder() throws Exception {
		String[] run = Runs.java(dir, "--help");
		assertEquals("0", run[0]);
		String out = run[1];
		int last = -1;
		// Each option's position in the help text must be greater than the one before, so the
		// options appear in this order; a missing option gives -1 and fails.
		for (String option : new String[] { "-h", "-v", "-d", "-n", "-s", "-p", "-u" }) {
			int at = out.indexOf(" " + option + " ");
			assertTrue(at > last, option + " out of order in\n" + out);
			last = at;
		}
	}

	@Test
	public void versionPrintsTheVersionLine() throws Exception {
		String[] run = Runs.java(dir, "-v");
		assertEquals("0", run[0]);
		assertTrue(run[1].startsWith("Version 0.0.5"), run[1]);
	}

	@Test
	public void unknownOptionPrintsItsMessageAndTheUsage() throws Exception {
		String[] run = Runs.java(dir, "--frobnicate");
		assertEquals("1", run[0]);
		assertTrue(run[2].contains("\"--frobnicate\" is not a valid option"), run[2]);
		assertTrue(run[1].startsWith("Usage:"), run[1]);
	}

	@Test
	public void inputErrorsExitWithStatusOne() throws Exception {
		Files.writeString(dir.resolve("model.txt"), "");
		Runs.copy(dir, "pingpong.uml");
		// Each row holds the expected error text first, then the arguments for the run; the first
		// row passes no arguments.
		String[][] cases = {
				{ "error: No model given at input." },
				{ "is not a UML model", "model.txt" },
				{ "is not a directory", "-d", "missing", "pingpong.uml" },
				{ "missing.c is not a file", "-u", "missing.c", "pingpong.uml" } };
		for (String[] c : cases) {
			String[] run = Runs.java(dir, java.util.Arrays.copyOfRange(c, 1, c.length));
			assertEquals("1", run[0], c[0]);
			assertTrue(run[2].contains(c[0]), run[2]);
		}
		// Unlike a successful run, a failed one leaves the input model where it was.
		assertTrue(Files.exists(dir.resolve("pingpong.uml")));
	}

	@Test
	public void serializesOneModelIntoItsFolder() throws Exception {
		// -n names the output folder, so the result is pp.emi next to the input instead of a
		// folder named after the model.
		Path emi = Runs.serialize(dir, "-n", "pp").getParent().resolve("pp.emi");
		for (String file : new String[] { "src/metamodel.h", "src/metamodel.c", "src/model.h", "src/model.c",
				"src/types_calibration.h", "src/identifiers.h", "src/prune.c", "src/prune.h", "src/Makefile",
				"Makefile", "Makefile.config", "atoms/Makefile", "uml/pingpong.uml", "obp2-config/config.emi" }) {
			assertTrue(Files.isRegularFile(emi.resolve(file)), file);
		}
		// A successful run moves the input model out of the working directory and into uml/ of the
		// output.
		assertFalse(Files.exists(dir.resolve("pingpong.uml")));
		assertTrue(Runs.read(emi.resolve("src/model.c")).contains("Pinger_Object ao_pinger = {"));
		assertTrue(Runs.read(emi.resolve("fp_scheduling.config")).contains("Priority_env_clock=1"));
	}

	@Test
	public void sourceDirectoryOfTwoModelsGivesOneOutput() throws Exception {
		Runs.copy(dir.resolve("house"), "split/classes.uml", "split/system.uml");
		// -s takes a source directory; both models in it end in one house.emi, which also keeps a
		// src-models folder, and the source directory itself is removed.
		String[] run = Runs.java(dir, "-s", "house");
		assertEquals("0", run[0], run[2]);
		Path emi = dir.resolve("house.emi");
		assertTrue(Files.isDirectory(emi.resolve("src-models")));
		assertFalse(Files.exists(dir.resolve("house")));
		assertTrue(Files.exists(emi.resolve("uml/classes.uml")) && Files.exists(emi.resolve("uml/system.uml")));
		String modelC = Runs.read(emi.resolve("src/model.c"));
		assertTrue(modelC.contains("UML_Class classes_class_classes__POINT__Lamp = {"));
		assertTrue(modelC.contains("UML_Class system_class_system__POINT__Main = {"));
		assertTrue(modelC.contains("Lamp_Object ao_lamp = {"));
	}

	@Test
	public void priorityFileSetsOneObjectAndASecondRunKeepsIt() throws Exception {
		// Only ponger gets a priority here; the checks expect the other objects to keep 1.
		Path priorities = Files.writeString(dir.resolve("prio.properties"), "Priority_ponger=5\n");
		Path emi = Runs.serialize(dir, "-p", priorities.toString());
		String config = Runs.read(emi.resolve("fp_scheduling.config"));
		assertTrue(config.contains("Priority_ponger=5") && config.contains("Priority_pinger=1"), config);
		String modelH = Runs.read(emi.resolve("src/model.h"));
		assertTrue(modelH.contains("#define FP_PRIORITY_ponger    5"), modelH);
		assertTrue(modelH.contains("#define FP_PRIORITY_watcher    1"), modelH);
		assertTrue(Runs.read(emi.resolve("src/model.c")).contains(".priority = FP_PRIORITY_ponger"));

		// A second run with no -p must leave the user's Makefile.config untouched and keep the
		// ponger priority from the first run.
		Files.writeString(emi.resolve("Makefile.config"), "# mine\n");
		Runs.serialize(dir);
		assertEquals("# mine\n", Runs.read(emi.resolve("Makefile.config")));
		assertTrue(Runs.read(emi.resolve("src/model.h")).contains("#define FP_PRIORITY_ponger    5"));
	}
}
