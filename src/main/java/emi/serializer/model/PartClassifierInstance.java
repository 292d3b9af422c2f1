/*
 * A value object for one object created from a part, or from one element of a part array, of a
 * composite class. It holds the part property, the classifier, an optional instance specification,
 * the composite's instance specification and the chain of PartMultiplicity entries that leads down
 * to it. The naming methods derive C-facing names from that chain: getInstQualifiedName joins
 * every entry, and getMultiplicityId reads only the last one. equals and hashCode cover all five
 * fields and accept nulls, so objects built from equal inputs behave as the same key in sets and
 * maps.
 */
package emi.serializer.model;

import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.Property;
import org.eclipse.xtend.lib.annotations.Data;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Pure;
import org.eclipse.xtext.xbase.lib.util.ToStringBuilder;

/**
 * An instance of a part (or one element of a part array) of a composite class
 * 
 */
@Data
public class PartClassifierInstance implements ClassifierInstance {

	/**
	 * The source of getName, getActualName and getLower.
	 */
	private final Property part;

	private final Classifier classifier;

	/** May be null when no instance specification is given for the part */
	private final InstanceSpecification instance;

	/**
	 * Part of equality, so the same part reached under two different composite instances gives two
	 * distinct objects.
	 */
	private final InstanceSpecification compositeInstance;

	/** The path of parts from the composite down to this object, this one included */
	private final List<PartMultiplicity> containers;

	public String getName() {
		return this.part.getName();
	}

	public String getActualName() {
		return UmlSerializerExtensions.actualName(this.part);
	}

	/**
	 * The container path joined with "_"; an index follows a part only when its lower bound is not
	 * 1, e.g. "env_clock" or "counter_0".
	 */
	public String getInstQualifiedName() {
		// For containers counter (lower bound 2, id 1) then cell (lower bound 1), the pieces are
		// "counter_1" and "cell", joined as "counter_1_cell", the suffix of po_counter_1_cell in
		// the generated model.c.
		final Functions.Function1<PartMultiplicity, String> _function = (PartMultiplicity it) -> {
			String _name = it.getPart().getName();
			// Only a lower bound of exactly 1 drops the index, so an optional part with lower
			// bound 0 is still indexed.
			if ((it.getPart().getLower() != 1)) {
				return _name + "_" + it.getMultiplicityId();
			}
			return _name;
		};
		// An empty container list gives the empty string.
		return IterableExtensions.join(ListExtensions.<PartMultiplicity, String>map(this.containers, _function), "_");
	}

	public int getLower() {
		return this.part.getLower();
	}

	public int getMultiplicityId() {
		// Needs at least one container: on an empty list, last returns null and this call throws a
		// NullPointerException.
		return IterableExtensions.<PartMultiplicity>last(this.containers).getMultiplicityId();
	}

	/* Pure Data Class Methods */

	public PartClassifierInstance(final Property part, final Classifier classifier,
			final InstanceSpecification instance, final InstanceSpecification compositeInstance,
			final List<PartMultiplicity> containers) {
		this.part = part;
		this.classifier = classifier;
		this.instance = instance;
		this.compositeInstance = compositeInstance;
		// The list is kept by reference, so later changes made by the caller show in equals,
		// hashCode and getInstQualifiedName.
		this.containers = containers;
	}

	@Override
	@Pure
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is folded in with factor 31, and a null field counts as 0, which keeps
		// hashCode consistent with the null-tolerant equals.
		result = prime * result + ((part == null) ? 0 : part.hashCode());
		result = prime * result + ((classifier == null) ? 0 : classifier.hashCode());
		result = prime * result + ((instance == null) ? 0 : instance.hashCode());
		result = prime * result + ((compositeInstance == null) ? 0 : compositeInstance.hashCode());
		return prime * result + ((containers == null) ? 0 : containers.hashCode());
	}

	@Override
	@Pure
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so an instance of a subclass is never equal to one of this
		// class.
		if ((getClass() != obj.getClass()))
			return false;
		final PartClassifierInstance other = (PartClassifierInstance) obj;
		if (part == null) {
			if (other.part != null)
				return false;
		} else if (!part.equals(other.part))
			return false;
		if (classifier == null) {
			if (other.classifier != null)
				return false;
		} else if (!classifier.equals(other.classifier))
			return false;
		if (instance == null) {
			if (other.instance != null)
				return false;
		} else if (!instance.equals(other.instance))
			return false;
		if (compositeInstance == null) {
			if (other.compositeInstance != null)
				return false;
		} else if (!compositeInstance.equals(other.compositeInstance))
			return false;
		if (containers == null) {
			if (other.containers != null)
				return false;
		} else if (!containers.equals(other.containers))
			return false;
		return true;
	}

	@Override
	@Pure
	public String toString() {
		ToStringBuilder b = new ToStringBuilder(this);
		b.add("part", part);
		b.add("classifier", classifier);
		b.add("instance", instance);
		b.add("compositeInstance", compositeInstance);
		b.add("containers", containers);
		return b.toString();
	}

	@Pure
	public Property getPart() {
		return part;
	}

	@Pure
	public Classifier getClassifier() {
		return classifier;
	}

	@Pure
	public InstanceSpecification getInstance() {
		return instance;
	}

	@Pure
	public InstanceSpecification getCompositeInstance() {
		return compositeInstance;
	}

	@Pure
	public List<PartMultiplicity> getContainers() {
		return containers;
	}

}
