/*
 * Captures, for one UML class, what the serializer needs: its name, the peer properties reported
 * by PropertiesRO, the names of its other attributes, and the vertices and transitions of its
 * state machine. The constructor gathers all five values once into final fields. searchVertices
 * and searchTransitions both read only the first region, so a class with no state machine, or a
 * machine with no regions, gets empty lists rather than null. Equality, hashing and toString are
 * value-based over all five fields.
 */
package emi.serializer.symbols;

import emi.serializer.memoryobjects.PropertiesRO;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Vertex;
import org.eclipse.xtend.lib.annotations.Data;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Pure;
import org.eclipse.xtext.xbase.lib.util.ToStringBuilder;

@Data
public class SymbolClass {
	
	/**
	 * Peers are kept as whole Property objects, while the remaining attributes are reduced to
	 * their names; both are turned into lists.
	 */
	public SymbolClass (org.eclipse.uml2.uml.Class umlClass, ResourceManager rm, PropertiesRO propertiesRO) {
		this.name = umlClass.getName();
		this.peers = IterableExtensions.toList(propertiesRO.getAllPeers(umlClass));
		this.primitiveAttributes = IterableExtensions.toList(ListExtensions.map(UmlNavigation.getAttributesNotPeers(umlClass),
				Property::getName));

		// Both search methods accept a null state machine and then return an empty list.
		StateMachine sm = UmlNavigation.getStateMachine(umlClass);
		this.vertices = searchVertices(sm);
		this.transitions = searchTransitions(sm);
	}
	
	/**
	 * Collects only the vertices owned directly by the first region, so states inside the regions
	 * of composite states are not included.
	 */
	public List<Vertex> searchVertices (StateMachine sm) {
		List<Vertex> vertices = new ArrayList<>();
		if(sm != null) {
			// only the first region of the state machine is considered
			Region region = IterableExtensions.head(sm.getRegions());
			// head yields null when the machine has no regions, which leaves the list empty.
			if(region != null) {
				vertices.addAll (region.getSubvertices());
			}
		}
		return vertices;
	}
	
	/**
	 * Uses the same first-region rule as searchVertices, so in the constructor both lists describe
	 * the same region.
	 */
	public List<Transition> searchTransitions (StateMachine sm) {
		List<Transition> transitions = new ArrayList<>();
		if(sm != null) {
			// only the first region of the state machine is considered
			Region region = IterableExtensions.head(sm.getRegions());
			if(region != null) {
				transitions.addAll (region.getTransitions());
			}
		}
		return transitions;
	}
	
	private final String name;
	
	private final List<Property> peers;
	
	private final List<String> primitiveAttributes;
	
	private final List<Vertex> vertices;
	
	private final List<Transition> transitions;
	
	@Override
	@Pure
	public int hashCode() {
		// Folds each field's hash (0 for null) into a running value that is multiplied by 31
		// before each addition, so field order matters. For example, with every field null the
		// steps give 31, 961, 29791, 923521 and finally 28629151.
		int prime = 31;
		int result = 1;
		result = prime * result + (name == null ? 0 : name.hashCode());
		result = prime * result + (peers == null ? 0 : peers.hashCode());
		result = prime * result + (primitiveAttributes == null ? 0 : primitiveAttributes.hashCode());
		result = prime * result + (vertices == null ? 0 : vertices.hashCode());
		return prime * result + (transitions == null ? 0 : transitions.hashCode());
	}
	
	@Override
	@Pure
	public boolean equals(Object obj) {
		// Fields are compared in declaration order with null-safe checks. Two null fields count as
		// equal, and the first mismatch returns false.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SymbolClass other = (SymbolClass) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (peers == null) {
			if (other.peers != null) {
				return false;
			}
		} else if (!peers.equals(other.peers)) {
			return false;
		}
		if (primitiveAttributes == null) {
			if (other.primitiveAttributes != null) {
				return false;
			}
		} else if (!primitiveAttributes.equals(other.primitiveAttributes)) {
			return false;
		}
		if (vertices == null) {
			if (other.vertices != null) {
				return false;
			}
		} else if (!vertices.equals(other.vertices)) {
			return false;
		}
		if (transitions == null) {
			if (other.transitions != null) {
				return false;
			}
		} else if (!transitions.equals(other.transitions)) {
			return false;
		}
		return true;
	}
	
	@Override
	@Pure
	public String toString() {
		ToStringBuilder b = new ToStringBuilder(this);
		b.add("name", name);
		b.add("peers", peers);
		b.add("primitiveAttributes", primitiveAttributes);
		b.add("vertices", vertices);
		b.add("transitions", transitions);
		return b.toString();
	}
	
	@Pure
	public String getName() {
		return name;
	}
	
	@Pure
	public List<Property> getPeers() {
		return peers;
	}
	
	@Pure
	public List<String> getPrimitiveAttributes() {
		return primitiveAttributes;
	}
	
	@Pure
	public List<Vertex> getVertices() {
		return vertices;
	}
	
	@Pure
	public List<Transition> getTransitions() {
		return transitions;
	}
	
}
