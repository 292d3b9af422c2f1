/*
 * Resolves integer indices and names to UML model elements (active object names, states,
 * transitions, signal events, ports and enumeration literals), all drawn from the .uml files in
 * the uml subdirectory of the given model directory. The constructor loads those files through
 * ModelLoader and wraps them in a ResourceManager and a SymbolTable. Every later lookup reads from
 * these. State and transition lookups go from an active object name through the SymbolTable's flat
 * mapping to a class name, then to that SymbolClass's vertex list, where ids are list positions.
 * Type, signal event and enumeration lookups are cached on first use, and no shown code clears
 * those caches.
 */
package emi.serializer.symbols;

import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import emi.serializer.model.ModelLoader;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.EnumerationLiteral;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.SignalEvent;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Vertex;
import org.eclipse.xtend.lib.annotations.Data;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Pure;
import org.eclipse.xtext.xbase.lib.util.ToStringBuilder;

public class SymbolMatcher {

	private final ModelLoader modelLoader;
	private final ResourceManager resourceManager;
	private final SymbolTable symbolTable;
	
	/**
	 * Keyed by the requested Class; each value maps an element name to the element of that type,
	 * built once by search.
	 */
	private final Map<Class<?>, Map<String, ?>> searchCache = new HashMap<>();
	/**
	 * Stays null until the first searchSignalEvent call fills it.
	 */
	private List<SignalEvent> signalEventsCache = null;

	/**
	 * Keyed by the exact enumName passed in rather than the matched enumeration's name, so several
	 * prefixed names can point to one Enumeration.
	 */
	private final Map<String, Enumeration> enumCache = new HashMap<>();

	@SuppressWarnings("unchecked")
	public SymbolMatcher(final String emiModel) {
		
		// Keeps only entries ending in ".uml" and prefixes each with the directory's absolute
		// path; File.list gives no guaranteed order.
		File directory = new File(emiModel + "/uml/");
		List<String> umlFiles = IterableExtensions.toList(IterableExtensions.map(
				IterableExtensions.filter((Iterable<String>) Conversions.doWrapArray(directory.list()),
						(x) -> x.endsWith(".uml")),
				(x) -> new String(directory.getAbsolutePath() + "/" + x)));

		modelLoader = new ModelLoader();
		// Lazy view: each resource is loaded when the list element is accessed
		List<Resource> resources = ListExtensions.map(umlFiles, (x) -> modelLoader.load(x));

		resourceManager = new ResourceManager(resources);

		symbolTable = new SymbolTable(resourceManager);
	}

	public String searchActiveObject(int aoId) {
		return this.symbolTable.getFlatActiveObjectsName().get(aoId);
	}

	@SuppressWarnings("unchecked")
	public <T extends NamedElement> T search(Class<T> type, String name) {
		T result = null;

		Map<String, ?> cached = null;
		
		Map<String, ?> existing = searchCache.get(type);
		if (existing != null) {
			cached = existing;
		} else {
			Map<String, T> byName = null;
			
			/* Build the name index for this type */
			Function<Resource, List<T>> toList = new Function<Resource, List<T>>() {
				public List<T> apply(Resource it) {
					return IteratorExtensions.<T>toList(Iterators.<T>filter(it.getAllContents(), type));
				}
			};
			byName = IterableExtensions.toMap(Iterables.concat(this.resourceManager.map(toList)),
					new Functions.Function1<NamedElement, String>() {
						public String apply(NamedElement it) {
							return it.getName();
						}
					});
			
			// Stored per type, so later lookups for the same Class reuse the map instead of
			// walking all resource contents again.
			searchCache.put(type, byName);
			cached = byName;
		}
		Map<String, ?> typeSpecificCache = cached;
		
		Object value = typeSpecificCache.get(name);
		result = (T) value;

		return result;
	}

	/**
	 * stateId is a position in the class's vertex list; if the flat mapping or the class table
	 * yields null, the getVertices call throws NullPointerException.
	 */
	public Vertex searchState(final String ao, final int stateId) {
		Vertex result = null;

		String className = this.symbolTable.getFlatMapping().get(ao);
		SymbolClass symbolClass = this.symbolTable.getSymbolClasses().get(className);
		result = symbolClass.getVertices().get(stateId);

		return result;
	}

	public String searchStateName(final String ao, final int stateId) {
		return searchState(ao, stateId).getName();
	}

	public Vertex searchStateByName(final String ao, final String name) {
		Vertex result = null;

		String className = this.symbolTable.getFlatMapping().get(ao);
		SymbolClass symbolClass = this.symbolTable.getSymbolClasses().get(className);
		// Returns the first vertex whose name matches exactly, or null when none does.
		result = IterableExtensions.findFirst(symbolClass.getVertices(), new Functions.Function1<Vertex, Boolean>() {
			public Boolean apply(Vertex it) {
				return it.getName().contentEquals(name);
			}
		});

		return result;
	}

	public Transition searchTransition(final String ao, final int stateId, final int transitionId) {
		Transition result = null;

		String className = this.symbolTable.getFlatMapping().get(ao);
		SymbolClass symbolClass = this.symbolTable.getSymbolClasses().get(className);
		// transitionId is a position in the outgoing transitions of the vertex at stateId, in the
		// order getOutgoings returns them.
		result = symbolClass.getVertices().get(stateId).getOutgoings().get(transitionId);

		return result;
	}

	public TransitionInfo searchTransitionInfo(final String ao, final int stateId, final int transitionId) {
		TransitionInfo result = null;

		Transition tr = searchTransition(ao, stateId, transitionId);
		String className = this.symbolTable.getFlatMapping().get(ao);
		SymbolClass symbolClass = this.symbolTable.getSymbolClasses().get(className);

		// The target's position in the same vertex list that searchState indexes, so it can be
		// passed back as a stateId. For vertices [Idle, Run] and a transition Idle to Run it is 1.
		// indexOf gives -1 if the target is not in that list.
		final int targetId = symbolClass.getVertices().indexOf(tr.getTarget());
		final String name = tr.getName();
		final String sourceName = tr.getSource().getName();
		final String targetName = tr.getTarget().getName();

		result = new TransitionInfo(name, sourceName, targetName, targetId);

		return result;
	}

	public SignalEvent searchSignalEvent(final int signalEventId) {
		SignalEvent result = null;

		if (signalEventsCache == null) {
			// Fetched once and reused, so signalEventId must be a position in the list as
			// UmlNavigation returned it on that first call.
			signalEventsCache = UmlNavigation.getSignalEvents(resourceManager);
		}

		result = signalEventsCache.get(signalEventId);

		return result;
	}

	public String searchSignalEventName(final int signalEventId) {
		return searchSignalEvent(signalEventId).getName();
	}

	public Port searchPort(final int portId) {
		// Not cached: the port list is rebuilt on every call.
		return UmlNavigation.getPorts(resourceManager).get(portId);
	}

	public String searchPortName(final int portId) {
		return searchPort(portId).getName();
	}

	public String searchEnumerationLiteralName(final String enumName, final int value) throws IndexOutOfBoundsException {
		String result = null;

		EList<EnumerationLiteral> literals = searchEnumeration(enumName).getOwnedLiterals();

		int size = literals.size();
		// Example: with 3 literals, a value of 3 or more throws here, while 0 to 2 return a
		// literal name.
		boolean isOutOfRange = (value >= size);
		if (isOutOfRange) {
			throw new IndexOutOfBoundsException();
		}

		result = literals.get(value).getName();

		return result;
	}

	public Enumeration searchEnumeration(final String enumName) {
		Enumeration result = null;

		Enumeration enumeration = enumCache.get(enumName);
		if (enumeration == null) {
			// Matches by prefix, so the first enumeration whose name begins enumName wins. For
			// example, "Color" matches a request for "ColorKind". If nothing matches, head returns
			// null. That null is cached, but get still returns null, so the scan is repeated on
			// every later call, and searchEnumerationLiteralName then fails on the null.
			enumeration = IterableExtensions.head(IterableExtensions.filter(UmlNavigation.getEnumerations(resourceManager), new Functions.Function1<Enumeration, Boolean>() {
				public Boolean apply(final Enumeration it) {
					return enumName.startsWith(it.getName());
				}
			}));
			enumCache.put(enumName, enumeration);
		}
		result = enumeration;

		return result;
	}

	/**
	 * Immutable value describing a transition by its name, its source and target names, and the
	 * target's vertex index.
	 */
	@Data
	public static class TransitionInfo {

		private final String name;

		private final String sourceName;

		private final String targetName;

		private final int targetId;

		public TransitionInfo(final String name, final String sourceName, final String targetName, final int targetId) {
			this.name = name;
			this.sourceName = sourceName;
			this.targetName = targetName;
			this.targetId = targetId;
		}

		@Override
		@Pure
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
			result = prime * result + ((this.sourceName == null) ? 0 : this.sourceName.hashCode());
			result = prime * result + ((this.targetName == null) ? 0 : this.targetName.hashCode());
			// Combines the three names with multiplier 31, with null counted as 0, then adds
			// targetId last.
			return prime * result + this.targetId;
		}

		@Override
		@Pure
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			// Requires the exact same class, so an instance of a subclass never equals a
			// TransitionInfo.
			if (getClass() != obj.getClass()) {
				return false;
			}
			TransitionInfo other = (TransitionInfo) obj;
			if (this.name == null) {
				if (other.name != null) {
					return false;
				}
			} else if (!this.name.equals(other.name)) {
				return false;
			}
			if (this.sourceName == null) {
				if (other.sourceName != null) {
					return false;
				}
			} else if (!this.sourceName.equals(other.sourceName)) {
				return false;
			}
			if (this.targetName == null) {
				if (other.targetName != null) {
					return false;
				}
			} else if (!this.targetName.equals(other.targetName)) {
				return false;
			}
			if (other.targetId != this.targetId) {
				return false;
			}
			return true;
		}

		@Override
		@Pure
		public String toString() {
			ToStringBuilder b = new ToStringBuilder(this);
			b.add("name", this.name);
			b.add("sourceName", this.sourceName);
			b.add("targetName", this.targetName);
			b.add("targetId", this.targetId);
			return b.toString();
		}

		@Pure
		public String getName() {
			return this.name;
		}

		@Pure
		public String getSourceName() {
			return this.sourceName;
		}

		@Pure
		public String getTargetName() {
			return this.targetName;
		}

		@Pure
		public int getTargetId() {
			return this.targetId;
		}

	}

}
