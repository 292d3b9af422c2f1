/*
 * Wraps a classifier and one of its instance specifications as a top-level object with no
 * containers, so its multiplicity is fixed at lower 1 and ID 0. Names are read from the wrapped
 * instance specification. It also emits a C preprocessor line that maps a root alias to the
 * instance's field in the active or passive object group. Equality and hashing use both wrapped
 * fields.
 */
package emi.serializer.model;

import emi.serializer.utils.UmlSerializerExtensions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.xtend.lib.annotations.Data;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Pure;
import org.eclipse.xtext.xbase.lib.util.ToStringBuilder;

/**
 * A global instance of the object diagram
 * 
 */
@Data
public class GlobalClassifierInstance implements ClassifierInstance {

	private final Classifier classifier;

	private final InstanceSpecification instance;

	public String getName() {
		return this.instance.getName();
	}

	public String getActualName() {
		return UmlSerializerExtensions.actualName(this.instance);
	}

	/**
	 * No container path is prepended, so this is the same as getName.
	 */
	public String getInstQualifiedName() {
		return this.getName();
	}

	public int getLower() {
		return 1;
	}

	public int getMultiplicityId() {
		return 0;
	}

	/**
	 * Returns a fresh empty list on each call, so a caller that adds to it changes nothing shared.
	 */
	public List<PartMultiplicity> getContainers() {
		return new ArrayList<PartMultiplicity>();
	}

	/**
	 * Requires the classifier to be a UML Class, or the cast throws ClassCastException. For an
	 * active instance named Foo the result is "#define ROOT_Foo \tactiveObjects.Foo".
	 */
	public String serializeRootAccess() {
		String result = null;
		String objectPrefix = null;
		
		// active or passive prefix
		boolean isActive = ((org.eclipse.uml2.uml.Class) classifier).isActive();
		if(isActive) 
			objectPrefix = "activeObjects";
		else
			objectPrefix = "passiveObjects";
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("#define ROOT_");
		String _name = this.getName();
		_builder.append(_name);
		// A tab separates the macro name from its expansion.
		_builder.append(" \t");
		_builder.append(objectPrefix);
		_builder.append(".");
		String _name_1 = this.getName();
		_builder.append(_name_1);
		result = _builder.toString();
		
		return result;
	}


	/* Pure Data Class Methods */

	public GlobalClassifierInstance(final Classifier classifier, 
			final InstanceSpecification instance) {
		this.classifier = classifier;
		this.instance = instance;
	}
	
	@Override
	@Pure
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines both fields with prime 31, treating null as 0, so it agrees with equals.
		result = prime * result + ((classifier== null) ? 0 : classifier.hashCode());
		return prime * result + ((instance== null) ? 0 : instance.hashCode());
	}

	@Override
	@Pure
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so an instance of a subclass is never equal to this one.
		if ((getClass() != obj.getClass()))
			return false;
		final GlobalClassifierInstance other = (GlobalClassifierInstance) obj;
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
		return true;
	}

	@Override
	@Pure
	public String toString() {
		ToStringBuilder b = new ToStringBuilder(this);
		b.add("classifier", classifier);
		b.add("instance", instance);
		return b.toString();
	}

	@Pure
	public Classifier getClassifier() {
		return classifier;
	}

	@Pure
	public InstanceSpecification getInstance() {
		return instance;
	}
	
}
