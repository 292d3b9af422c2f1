package emi.serializer.metamodel;

import emi.serializer.serialization.propertyserializer.PropertySerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtext.xbase.lib.Pure;

/**
 * This class represents a metaclass
 * 
 */

@Accessors
public class Metaclass {

	/** 
	 * The superclasses
	 */
	private final Set<EClass> superclasses;

	/** 
	 * A map mapping from attribute names to their serializers
	 */
	private final Map<String, PropertySerializer> attributes;
	
	/** 
	 * the properties of this class
	 */
	private final List<PropertySerializer> properties;

	/** 
	 * the properties of this class, including the ones from super classes
	 */
	private final List<PropertySerializer> allAttributes;

	/** 
	 * the flag used for indicating that a class can have maximal one parent among all the interpretable classes
	 */
	private boolean onlyInline;

	/** 
	 * the flag used in order to check if a metaclass has multiple inheritances or not
	 */
	private boolean hasMultipleInheritances;
	

	public Metaclass() {
		// Insertion-ordered and free of duplicates; sortSuperclasses depends on this iteration
		// order.
		this.superclasses = new LinkedHashSet<EClass>();
		this.attributes = new HashMap<String,PropertySerializer>();
		this.properties = new ArrayList<PropertySerializer>();
		this.allAttributes = new ArrayList<PropertySerializer>();
		this.hasMultipleInheritances = false;
		this.onlyInline = false;
	}
	
	/**
	 * Sorts the superclasses, guarantying an order according to the hierarchy
	 * 
	 * @return whether the superclasses changed when re-adding them in order
	 */
	public boolean sortSuperclasses() {
		// Each superclass, in set order, goes before the first list entry that is not one of its
		// supertypes, otherwise at the end. Example: A, B (extends A), C gives [A], then [A,B],
		// then [C,A,B].
		boolean result = false;
		final ArrayList<EClass> list = new ArrayList<EClass>();
		final Consumer<EClass> _function = new Consumer<EClass>() {
			public void accept(final EClass it) {
				final int size = list.size();
				final boolean empty = (size == 0);
				if (empty) {
					list.add(0, it);
				} else {
					int i = 0;
					boolean added = false;
					while (((i < list.size()) 
							&& (added == false)))
					{
						// getEAllSuperTypes also includes indirect supertypes.
						final boolean contains = it.getEAllSuperTypes().contains(list.get(i));
						final boolean notContained = (!contains);
						if (notContained) {
							list.add(i, it);
							added = true;
						} else {
							i++;
						}
					}
					if (!added) {
						list.add(it);
					}
				}
			}
		};
		this.superclasses.forEach(_function);
		// The set keeps insertion order, so it must be emptied first; re-adding elements already
		// present would not move them.
		this.superclasses.clear();
		// After clear(), addAll returns true whenever the list is non-empty, so the result is
		// false only when there are no superclasses.
		result = this.superclasses.addAll(list);
		return result;
	}

	/**
	 * Getters return the live collections, so callers' changes alter this metaclass.
	 */
	@Pure
	public Set<EClass> getSuperclasses() {
		return superclasses;
	}

	@Pure
	public Map<String, PropertySerializer> getAttributes() {
		return attributes;
	}

	@Pure
	public List<PropertySerializer> getProperties() {
		return properties;
	}

	@Pure
	public List<PropertySerializer> getAllAttributes() {
		return allAttributes;
	}
	
	@Pure
	public boolean isOnlyInline() {
		return onlyInline;
	}
	
	public void setOnlyInline(final boolean onlyInline) {
		this.onlyInline = onlyInline;
	}
	
	@Pure
	public boolean isHasMultipleInheritances() {
		return hasMultipleInheritances;
	}

	public void setHasMultipleInheritances(boolean hasMultipleInheritances) {
		this.hasMultipleInheritances = hasMultipleInheritances;
	}
	

}
