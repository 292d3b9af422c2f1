/*
 * Checks that AtomSerializer, pointed at the output folder that Main has just written, puts each
 * atom's C code under atoms/gen/<target>/atom_<number>.c. It also checks that a plain expression
 * becomes a return statement, while a statement body is kept as written.
 */
package emi.serializer.actionlanguage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import emi.serializer.Runs;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class AtomSerializerTest {
	@Test
	public void writesAtomsIntoAFolderFreshFromMain(@TempDir Path dir) throws Exception {
		// Runs.serialize copies pingpong.uml into the JUnit temp folder and runs Main on it, so
		// the atoms folder starts out empty.
		Path emi = Runs.serialize(dir);
		AtomSerializer atoms = new AtomSerializer();
		atoms.init(emi.toString(), "pingpong", "host");
		atoms.serialize("activeObjects.ponger.last > 3", "0");
		atoms.serialize("if (activeObjects.ponger.last > 3) { return 1; } return 0;", "1");
		// Calling init again switches the target, so this atom 0 goes to the arm folder and leaves
		// host/atom_0.c as it is.
		atoms.init(emi.toString(), "pingpong", "arm");
		atoms.serialize("activeObjects.ponger.last > 3", "0");

		String host0 = Runs.read(emi.resolve("atoms/gen/host/atom_0.c"));
		assertTrue(host0.contains("\nint32_t Atom_function0(TRTransition * __transition)\n{"), host0);
		assertTrue(host0.contains("\n\treturn activeObjects.ponger.last > 3;\n}"), host0);
		String host1 = Runs.read(emi.resolve("atoms/gen/host/atom_1.c"));
		assertTrue(host1.contains("\tif (activeObjects.ponger.last > 3) { return 1;\n\t } return 0;\n}"), host1);
		String arm0 = Runs.read(emi.resolve("atoms/gen/arm/atom_0.c"));
		// Only the arm atom is expected to carry the long_call attribute and the .ccm section.
		assertTrue(arm0.contains("__attribute__( ( long_call, section(\".ccm\") ) ) int32_t Atom_function0("), arm0);
	}
}
