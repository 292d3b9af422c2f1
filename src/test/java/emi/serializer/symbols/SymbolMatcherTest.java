/*
 * Checks that SymbolMatcher, reading the shared pingpong output, maps numbers back to model names
 * and elements. It covers active objects, states, transitions, signal events, ports and
 * enumeration literals, looked up by index within their owner.
 */
package emi.serializer.symbols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import emi.serializer.Runs;

import org.eclipse.uml2.uml.Class;
import org.junit.jupiter.api.Test;

public class SymbolMatcherTest {
	@Test
	public void mapsNumbersOfASerializedModelBackToItsElements() throws Exception {
		// Runs.pingpong serializes only on its first call and then returns the cached path, so
		// this test must not change the output.
		SymbolMatcher matcher = new SymbolMatcher(Runs.pingpong().toString());
		assertEquals("pinger", matcher.searchActiveObject(0));
		assertEquals("watcher", matcher.searchActiveObject(3));
		assertEquals("Idle", matcher.searchStateName("ponger", 1));
		// Looking a state up by number and by name must give the same element, which ties "Got" to
		// number 2 in ponger.
		assertEquals(matcher.searchState("ponger", 2), matcher.searchStateByName("ponger", "Got"));
		// The arguments are the object, the source state's number (1, Idle) and the transition's
		// index among that state's outgoing transitions.
		SymbolMatcher.TransitionInfo recv = matcher.searchTransitionInfo("ponger", 1, 0);
		assertEquals(new SymbolMatcher.TransitionInfo("recv", "Idle", "Got", 2), recv);
		// the guard that ResourceManager copied from the owned rule is still there
		assertEquals("recvGuard", matcher.searchTransition("ponger", 1, 0).getGuard().getName());
		assertEquals("PingEvent", matcher.searchSignalEventName(0));
		assertEquals("p", matcher.searchPortName(0));
		assertEquals("ON", matcher.searchEnumerationLiteralName("Mode", 1));
		assertEquals("Pinger", matcher.search(Class.class, "Pinger").getName());
		// An unknown name yields null rather than an exception.
		assertNull(matcher.search(Class.class, "Nope"));
	}
}
