/*
 * Checks the C text that the serializer writes for the pingpong test model, and for variants of
 * it, by searching the generated files for exact snippets. The shared model.h and model.c are read
 * once before all tests. Tests that need a changed model pass Runs.serializeModel search and
 * replacement strings for the UML text, then read the output from the temporary directory it
 * returns. initializer cuts one aggregate out of the shared model.c, and assertBefore checks
 * declaration order, which the C compiler needs.
 */
package emi.serializer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** model.h, model.c, identifiers.h and prune.c of the test model, as Main writes them. */
public class GeneratedSourcesTest {
	static String modelH;
	static String modelC;

	@BeforeAll
	static void serialize() throws Exception {
		Path src = Runs.pingpong().resolve("src");
		modelH = Runs.read(src.resolve("model.h"));
		modelC = Runs.read(src.resolve("model.c"));
	}

	/** The text of the initializer "name = {...};" in model.c. */
	static String initializer(String name) {
		// Takes the first match, and ends the text at the first "\n};" after it; nested aggregates
		// close on indented lines such as "\n\t\t}", so that marker is the closing brace of the
		// top-level initializer, which is left out of the result.
		int start = modelC.indexOf(name + " = {");
		// Fails with the name as message when no such initializer exists.
		assertTrue(start >= 0, name);
		return modelC.substring(start, modelC.indexOf("\n};", start));
	}

	static void assertBefore(String text, String first, String second) {
		// When second is absent, indexOf gives -1 and the check fails too, so both texts must be
		// present and first must come earlier.
		int at = text.indexOf(first);
		assertTrue(at >= 0 && at < text.indexOf(second), first + " before " + second);
	}

	@Test
	public void objectsAreTypedDeclaredAndDefined() {
		// For each class, its object typedef must come before the first pointer declared with that
		// type, for example "Pinger_Object * ".
		for (String c : new String[] { "Pinger", "Ponger", "Clock", "Watcher", "Counter", "Main", "Env", "Obs" }) {
			assertBefore(modelH, "typedef struct " + c + "_Object " + c + "_Object;", c + "_Object * ");
		}
		assertTrue(modelH.contains("extern Pinger_Object ao_pinger;"));
		assertTrue(modelH.contains("extern Counter_Object po_counter_1;"));
		for (String ao : new String[] { "Pinger_Object ao_pinger", "Ponger_Object ao_ponger", "Clock_Object ao_env_clock",
				"Watcher_Object ao_watcher", "Counter_Object po_counter_0", "Counter_Object po_counter_1" }) {
			// The leading "\n" requires the definition to start a line, so an occurrence inside
			// another initializer does not count.
			assertTrue(modelC.contains("\n" + ao + " = {"), ao);
		}
		assertTrue(initializer("Counter_Object po_counter_1").contains(".multiplicity_id = 1,"));
		assertTrue(initializer("Clock_Object ao_env_clock").contains(".in_environment = true,"));
		String ro = initializer("PropertiesRO properties_ro");
		// The casts in properties_ro show each part bound to the object defined for it, ao_ for
		// active classes and po_ for passive ones.
		assertTrue(ro.contains(".ponger = (Ponger_Object *) &ao_ponger"), ro);
		assertTrue(ro.contains(".clock = (Clock_Object *) &ao_env_clock"), ro);
		assertTrue(ro.contains(".watcher = (Watcher_Object *) &ao_watcher"), ro);
	}

	@Test
	public void partArrayLinksEachElement() {
		String ro = initializer("PropertiesRO properties_ro");
		// A part array gives one brace list with one entry per element in index order, a field of
		// size 2 in the header, and a sub-aggregate counter_0 or counter_1 per element for the
		// element's own nested parts.
		assertTrue(ro.contains(".counter = {\n\t\t\t(Counter_Object *) &po_counter_0,\n\t\t\t(Counter_Object *) &po_counter_1\n\t\t}"), ro);
		assertTrue(modelH.contains("Counter_Object * counter[2];"));
		assertTrue(ro.contains(".counter_0 = {\n\t\t.cell = (Cell_Object *) &po_counter_0_cell\n\t}"), ro);
		assertTrue(ro.contains(".counter_1 = {\n\t\t.cell = (Cell_Object *) &po_counter_1_cell\n\t}"), ro);
	}

	@Test
	public void nestedPartTakesTheInstanceOfItsOwnerAndAnInstanceMayListNoClassifier(@TempDir Path dir) throws Exception {
		// Rewrites the sys instance specification so its slots name "loose", which has no
		// classifier, for pinger and c0 for counter; c0's cell slot names cell7. The checks expect
		// po_counter_1_cell and ao_pinger to point at the od_specification variables of cell7 and
		// loose.
		String modelC = Runs.read(Runs.serializeModel(dir, "pingpong.uml", "<packagedElement xmi:type=\"uml:InstanceSpecification\" xmi:id=\"sys\" name=\"sys\" classifier=\"Main\"/>",
				"<packagedElement xmi:type=\"uml:InstanceSpecification\" xmi:id=\"loose\" name=\"loose\"/>\n"
				+ "<packagedElement xmi:type=\"uml:InstanceSpecification\" xmi:id=\"sys\" name=\"sys\" classifier=\"Main\">\n"
				+ "<slot xmi:id=\"sys_pinger\" definingFeature=\"Main_pinger\"><value xmi:type=\"uml:InstanceValue\" xmi:id=\"sys_pinger_v\" instance=\"loose\"/></slot>\n"
				+ "<slot xmi:id=\"sys_counter\" definingFeature=\"Main_counter\"><value xmi:type=\"uml:InstanceValue\" xmi:id=\"sys_counter_v\" instance=\"c0\"/></slot>\n"
				+ "</packagedElement>\n<packagedElement xmi:type=\"uml:InstanceSpecification\" xmi:id=\"c0\" name=\"c0\" classifier=\"Counter\">\n"
				+ "<slot xmi:id=\"c0_cell\" definingFeature=\"Counter_cell\"><value xmi:type=\"uml:InstanceValue\" xmi:id=\"c0_cell_v\" instance=\"cell7\"/></slot>\n"
				+ "</packagedElement>\n<packagedElement xmi:type=\"uml:InstanceSpecification\" xmi:id=\"cell7\" name=\"cell7\" classifier=\"Cell\"/>").resolve("src/model.c"));
		// [^}]* keeps the match inside a single initializer, so the .instance field must belong to
		// po_counter_1_cell itself.
		assertTrue(Pattern.compile("\nCell_Object po_counter_1_cell = \\{[^}]*\\.instance = &cell7_od_specification,").matcher(modelC).find());
		assertTrue(modelC.contains("\nCell_od cell7_od_specification = {"));
		assertTrue(Pattern.compile("\nPinger_Object ao_pinger = \\{[^}]*\\.instance = &loose_od_specification,").matcher(modelC).find());
		assertTrue(modelC.contains("\nPinger_od loose_od_specification = {"));
	}

	@Test
	public void mainWithoutPassiveObjectsGivesAnAggregateWithoutLoneComma(@TempDir Path dir) throws Exception {
		String modelC = Runs.read(Runs.serializeModel(dir, "solo.uml").resolve("src/model.c"));
		// With a main class that has no passive objects, the aggregate must open directly on the
		// #ifdef line, with no comma in front of the observers section.
		assertTrue(modelC.contains("PassiveObjects passiveObjects = {\n\t#ifdef WITH_OBSERVERS\n"), modelC);
	}

	@Test
	public void transitionIntoATerminateIsSized(@TempDir Path dir) throws Exception {
		String sent = "<subvertex xmi:type=\"uml:State\" xmi:id=\"Pinger_Sent\" name=\"Sent\"/>";
		// Adds a terminate pseudostate and a transition into it from Sent, then expects pinger's
		// fireables array to be sized [1][1] and zero-filled.
		Path emi = Runs.serializeModel(dir, "pingpong.uml", sent, sent
				+ "<subvertex xmi:type=\"uml:Pseudostate\" xmi:id=\"Pinger_end\" name=\"end\" kind=\"terminate\"/>"
				+ "<transition xmi:id=\"Pinger_stop\" name=\"stop\" source=\"Pinger_Sent\" target=\"Pinger_end\"/>");
		assertTrue(Runs.read(emi.resolve("src/model.c")).contains("static NbOutgoings_t fireables_pinger[1][1] = {{0}};"));
	}

	@Test
	public void fireablesOfTwentyObserversDoNotOverflow(@TempDir Path dir) throws Exception {
		String t0 = "<transition xmi:id=\"Watcher_t0\"";
		String loop = "<transition xmi:id=\"Watcher_loop%d\" source=\"Watcher_Ok\" target=\"Watcher_Ok\"/>";
		String part = "name=\"watcher\" type=\"Watcher\" aggregation=\"composite\"";
		// Adds three self-loops on Watcher_Ok ahead of Watcher_t0 and turns the watcher part into
		// an array with both bounds 20.
		Path emi = Runs.serializeModel(dir, "pingpong.uml",
				t0, String.format(loop, 1) + String.format(loop, 2) + String.format(loop, 3) + t0,
				part + "/>", part + "><lowerValue xmi:type=\"uml:LiteralInteger\" xmi:id=\"Obs_watcher_lower\" value=\"20\"/>"
						+ "<upperValue xmi:type=\"uml:LiteralUnlimitedNatural\" xmi:id=\"Obs_watcher_upper\" value=\"20\"/></ownedAttribute>");
		String modelH = Runs.read(emi.resolve("src/model.h"));
		// The expected value is above 2147483647, so the macro must be written without being
		// wrapped to a 32-bit int.
		assertTrue(modelH.contains("#define MAX_FIREABLES_FOR_ALL_OBSERVERS (3486784401)"), modelH);
	}

	@Test
	public void signalEventsPortsAndEnumerations() {
		assertTrue(modelH.contains("typedef struct SignalEvents SignalEvents;"));
		assertTrue(modelH.contains("struct SignalEvents {\n\tUML_SignalEvent * PingEvent;\n};\nextern SignalEvents signalEvents;"));
		assertTrue(modelH.contains("typedef struct Ports Ports;"));
		assertTrue(modelH.contains("struct Ports {\n\tUML_Port * Pinger_p;\n};\nextern Ports ports;"));
		assertBefore(modelH, "typedef NbEnumerationLiteral_t Mode_ut;", "\tMode_ut mode;");
		for (String name : new String[] { "SignalEvents signalEvents", "Ports ports" }) {
			// Every address taken in the signalEvents and ports initializers must be defined in
			// model.c as "Type name = {" at the start of a line; the loop is a do-while because
			// the assertion has already made the first find.
			Matcher m = Pattern.compile("&(\\w+)").matcher(initializer(name));
			assertTrue(m.find(), name);
			do {
				assertTrue(Pattern.compile("\n\\w+ " + m.group(1) + " = \\{").matcher(modelC).find(), m.group(1));
			} while (m.find());
		}
	}

	@Test
	public void actionLanguageFunctionsAreDeclaredBeforeTheStructs() {
		String guard = "static bool c_function_pingpong_opaqueExpression_recvGuardSpec(Ponger_Object * this, Ping_signal_parameters * params)";
		// The guard's prototype must come before the first UML_PrimitiveType definition, and its
		// body after it.
		assertBefore(modelC, guard + ";", "UML_PrimitiveType ");
		assertBefore(modelC, "UML_PrimitiveType ", guard + " {\n\treturn (params->n > 0);\n}");
		assertTrue(modelC.contains("static void c_function_pingpong_opaqueBehavior_sendEffect(Pinger_Object * this, void * params);"));
		assertTrue(modelC.contains("static void c_function_pingpong_opaqueBehavior_recvEffect(Ponger_Object * this, Ping_signal_parameters * params) {\n\tthis->last = params->n;\n}"));
		assertTrue(modelC.contains("c_function_pingpong_opaqueBehavior_pingpong__POINT__Pinger__POINT__bumpImpl(Pinger_Object * this, bump_operation_parameters * params);"));
		// Each c_function_ address taken in model.c must also appear as a name followed by "(",
		// after a space, meaning a declaration or definition; the pingpong model takes exactly
		// four such addresses.
		Matcher m = Pattern.compile("&(c_function_\\w+)").matcher(modelC);
		int taken = 0;
		for (; m.find(); taken++) {
			assertTrue(modelC.contains(" " + m.group(1) + "("), m.group(1));
		}
		assertEquals(4, taken);
	}

	/** An operation without a method gets no function; a guard or effect whose trigger carries no signal takes void *. */
	@Test
	public void actionLanguageWithoutMethodOrSignal(@TempDir Path dir) throws Exception {
		// %1$s reuses the first argument for the ids and the name, and the plain %s inside body
		// takes the second argument, because explicit indices leave the ordinary argument count
		// untouched.
		String guard = "<ownedRule xmi:id=\"G_%s\"><specification xmi:type=\"uml:OpaqueExpression\" xmi:id=\"S_%1$s\" name=\"%1$sSpec\">"
				+ "<language>C</language><body>%s</body></specification></ownedRule>";
		// Adds an abstract operation reset with no method, a TimeEvent Tick that triggers the
		// guarded send transition, and a choice pseudostate whose outgoing transition carries a
		// guard.
		Path emi = Runs.serializeModel(dir, "pingpong.uml",
				"<ownedOperation xmi:id=\"Pinger_bump\"", "<ownedOperation xmi:id=\"Pinger_reset\" name=\"reset\" isAbstract=\"true\"/>\n"
						+ "<ownedOperation xmi:id=\"Pinger_bump\"",
				"<packagedElement xmi:type=\"uml:SignalEvent\"", "<packagedElement xmi:type=\"uml:TimeEvent\" xmi:id=\"Tick\" name=\"Tick\"/>\n"
						+ "<packagedElement xmi:type=\"uml:SignalEvent\"",
				"target=\"Pinger_Sent\">", "target=\"Pinger_Sent\">" + String.format(guard, "send", "this->count &lt; 3")
						+ "<trigger xmi:id=\"Pinger_tick\" event=\"Tick\"/>",
				"<transition xmi:id=\"Pinger_t0\" source=\"Pinger_init\" target=\"Pinger_Start\"/>",
						"<subvertex xmi:type=\"uml:Pseudostate\" xmi:id=\"Pinger_choice\" kind=\"choice\"/>"
						+ "<transition xmi:id=\"Pinger_t0\" source=\"Pinger_init\" target=\"Pinger_choice\"/>"
						+ "<transition xmi:id=\"Pinger_t1\" source=\"Pinger_choice\" target=\"Pinger_Start\">"
						+ String.format(guard, "first", "this->count == 0") + "</transition>");
		String c = Runs.read(emi.resolve("src/model.c"));
		assertTrue(c.contains("static bool c_function_pingpong_opaqueExpression_firstSpec(Pinger_Object * this, void * params) {\n\treturn (this->count == 0);\n}"), c);
		assertTrue(c.contains("static bool c_function_pingpong_opaqueExpression_sendSpec(Pinger_Object * this, void * params) {\n\treturn (this->count < 3);\n}"));
		assertTrue(c.contains("static void c_function_pingpong_opaqueBehavior_sendEffect(Pinger_Object * this, void * params) {"));
		assertTrue(c.contains("UML_Operation pingpong_operation_pingpong__POINT__Pinger__POINT__reset = {"));
		Matcher m = Pattern.compile("&(c_function_\\w+)").matcher(c);
		while (m.find()) {
			assertTrue(c.contains(" " + m.group(1) + "("), m.group(1));
		}
	}

	@Test
	public void stringLiteralsKeepTheBackslashesOfTheModel(@TempDir Path dir) throws Exception {
		// The Java text "'\\n'" puts a backslash and n into the model; the C string literal must
		// double that backslash, which reads as "\\\\" in the Java expectation.
		String modelC = Runs.read(Runs.serializeModel(dir, "pingpong.uml", "<body>this->count = this->count + 1;</body>", "<body>this->count = '\\n';</body>").resolve("src/model.c"));
		assertTrue(modelC.contains("_sendEffect_body[] = {\"this->count = '\\\\n';\", NULL};"));
	}

	@Test
	public void identifiersAreInsideTheirGuard() throws Exception {
		String ids = Runs.read(Runs.pingpong().resolve("src/identifiers.h"));
		// identifiers.h must open with its include guard and end with the matching #endif, so
		// every definition sits inside it.
		assertTrue(ids.startsWith("#ifndef IDENTIFIERS_H\n#define IDENTIFIERS_H\n"));
		assertTrue(ids.endsWith("#endif /* IDENTIFIERS_H */\n"));
		for (String id : new String[] { "#define CLASS_Pinger\t\t\t&pingpong_class_pingpong__POINT__Pinger",
				"#define OBJECT_pinger\t\t\t&ao_pinger", "#define OBJECT_counter_0\t\t\t&po_counter_0",
				"#define PORT_Pinger_p\t\t\t(0)", "#define STATE_Ponger_Idle\t", "#define TRANSITION_Ponger_recv\t" }) {
			assertTrue(ids.contains(id), id);
		}
	}

	@Test
	public void pruneReturnsTheConditionOrZero(@TempDir Path dir) throws Exception {
		// Without -u the prune function returns 0; with -u the condition file's line, its trailing
		// newline dropped, becomes the return expression.
		assertTrue(Runs.read(Runs.pingpong().resolve("src/prune.c")).contains("\n\treturn 0;\n}"));
		Path condition = Files.writeString(dir.resolve("prune.txt"), "activeObjects.ponger.last > 3\n");
		Path src = Runs.serialize(dir, "-u", condition.toString()).resolve("src");
		String pruneC = Runs.read(src.resolve("prune.c"));
		assertTrue(pruneC.contains("#include \"prune.h\""));
		assertTrue(pruneC.contains("int32_t prune(void)\n{\n"));
		assertTrue(pruneC.contains("\n\treturn activeObjects.ponger.last > 3;\n}"), pruneC);
		assertTrue(Runs.read(src.resolve("prune.h")).contains("int32_t prune(void);"));
	}
}
