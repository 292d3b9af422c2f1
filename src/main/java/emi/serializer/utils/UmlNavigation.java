package emi.serializer.utils;

import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.GlobalClassifierInstance;
import emi.serializer.model.PartClassifierInstance;
import emi.serializer.model.PartMultiplicity;
import emi.serializer.model.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.InstanceValue;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.PrimitiveType;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Reception;
import org.eclipse.uml2.uml.Signal;
import org.eclipse.uml2.uml.SignalEvent;
import org.eclipse.uml2.uml.Slot;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.Vertex;
import org.eclipse.xtext.xbase.lib.ExclusiveRange;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("restriction")
public class UmlNavigation {
	public final static UMLPackage UML = UMLPackage.eINSTANCE;
	public final static String MAIN = "Main";
	public final static String OBS = "Obs";
	public final static String ENV = "Env";

	/**
	 * Returns all signals in the input composite structure
	 *
	 * @param rm resource manager
	 * @return list of Signal
	 */
	public static List<Signal> getSignals(ResourceManager rm) {
		Function<Resource, List<Signal>> function = r -> org.eclipse.xtext.xbase.lib.IteratorExtensions
				.toList(Iterators.filter(r.getAllContents(), Signal.class));
		return rm.getList(function);		
	}

	/**
	 * Returns all signals associated to a class
	 *
	 * @param e class of interest
	 * @return list of Signal
	 */	
	public static List<Signal> getSignals(org.eclipse.uml2.uml.Class e) {
		return ListExtensions.map(UmlNavigation.getAllReceptions(e), rec -> rec.getSignal());
	}	
	
	/**
	 * Checks if any signal associated to a class has at least one parameter
	 *
	 * @param e class of interest
	 * @return true if at least one signal has parameters
	 */
	public static boolean hasEventsParameters(org.eclipse.uml2.uml.Class e) {
		return IterableExtensions
				.size(IterableExtensions
						.filter(ListExtensions.map(UmlNavigation.getSignals(e), signal -> signal.getOwnedAttributes().size()),
								n -> (n != 0))) != 0;
	}	
	
	/**
	 * Returns all signal events declared in the input composite structure
	 *
	 * @param rm resource manager
	 * @return list of SignalEvent
	 */	
	public static List<SignalEvent> getSignalEvents(ResourceManager rm) {
		Function<Resource, List<SignalEvent>> function = r -> org.eclipse.xtext.xbase.lib.IteratorExtensions
				.toList(Iterators.filter(r.getAllContents(), SignalEvent.class));
		return rm.getList(function);		
	}
	
	/**
	 * Returns all ports in the input composite structure
	 *
	 * @param rm resource manager
	 * @return list of Port
	 */	
	public static List<Port> getPorts(ResourceManager rm) {
		Function<Resource, List<Port>> function = r -> org.eclipse.xtext.xbase.lib.IteratorExtensions
				.toList(Iterators.filter(r.getAllContents(), Port.class));
		return rm.getList(function);		
	}	

	/**
	 * Returns all transitions in the input statemachine
	 *
	 * @param sm statemachine
	 * @return list of Transition
	 */	
	public static List<Transition> getAllTransitions(StateMachine sm) {
		// allOwnedElements is transitive, so transitions in nested regions are included.
		return IterableExtensions.toList(Iterables.filter(sm.allOwnedElements(), Transition.class));
	}	

	/**
	 * Returns all vertices in the input statemachine
	 *
	 * @param sm statemachine
	 * @return list of Vertex 
	 */		
	public static List<Vertex> getAllVertices(StateMachine sm) {
		return IterableExtensions.toList(Iterables.filter(sm.allOwnedElements(), Vertex.class));
	}	
	
	/**
	 * Returns the statemachine containing the input transition
	 *
	 * @param trans
	 * @return statemachine
	 */	
	public static StateMachine getStateMachine(Transition trans) {
		EObject container = trans.eContainer();
		// Walks up the containment chain until a StateMachine is reached. A transition outside any
		// state machine runs off the top, where eContainer() returns null, and the loop then fails
		// with a NullPointerException.
		while (!(container instanceof StateMachine)) {
			container = container.eContainer();
		}
		return (StateMachine) container;
	}	

	
	
	/**
	 * Returns all receptions associated to class entering as parameter
	 *
	 * @param e class of interest
	 * @return list of Reception 
	 */	
	public static List<Reception> getAllReceptions(org.eclipse.uml2.uml.Class e) {
		List<Reception> receptions = new ArrayList<Reception>();
		receptions.addAll(e.getOwnedReceptions());
		// Receptions from implemented interfaces are added after the owned ones, then those of all
		// Class ancestors. No duplicates are removed.
		Iterables.addAll(receptions, Iterables.concat(ListExtensions
				.map(e.getAllImplementedInterfaces(), (Interface i) -> i.getOwnedReceptions())));
		Iterables.addAll(receptions, Iterables.concat(IterableExtensions.map(
				Iterables.filter(e.allParents(), org.eclipse.uml2.uml.Class.class),
				(org.eclipse.uml2.uml.Class c) -> c.getOwnedReceptions())));
		return receptions;
	}
	
	/**
	 * Returns all classes in the input composite structure
	 *
	 * @param rm resource manager
	 * @return list of Class in the uml model
	 */	
	public static List<org.eclipse.uml2.uml.Class> getClasses(ResourceManager rm) {
		Function<Resource, List<org.eclipse.uml2.uml.Class>> function = r -> org.eclipse.xtext.xbase.lib.IteratorExtensions
				.toList(IteratorExtensions.filterExact(r.getAllContents(), org.eclipse.uml2.uml.Class.class));
		return rm.getList(function);		
	}		

	/**
	 * Returns active classes in the input composite structure
	 *
	 * @param rm resource manager
	 * @return list of Class in the uml model
	 */	
	public static List<org.eclipse.uml2.uml.Class> getActiveClasses(ResourceManager rm) {
		return IterableExtensions.toList(IterableExtensions
				.filter(UmlNavigation.getClasses(rm), (org.eclipse.uml2.uml.Class c) -> (c.isActive())));
	}	
	
	/**
	 * Returns passive classes in the input composite structure
	 *
	 * @param rm resource manager
	 * @return list of passive Class in the uml model
	 */	
	public static List<org.eclipse.uml2.uml.Class> getPassiveClasses(ResourceManager rm) {
		return IterableExtensions.toList(IterableExtensions
				.filter(UmlNavigation.getClasses(rm), (org.eclipse.uml2.uml.Class c) -> (!c.isActive())));
	}	

	/**
	 * Returns the InstanceSpecification corresponding to a composite class
	 *
	 * @param rm resource manager
	 * @param classifier composite class
	 * @return first InstanceSpecification of the classifier, or null
	 */		
	public static InstanceSpecification getCompositeInstance(ResourceManager rm, Classifier classifier) {
		Function<Resource, List<InstanceSpecification>> function = r -> org.eclipse.xtext.xbase.lib.IteratorExtensions
				.toList(Iterators.filter(r.getAllContents(), InstanceSpecification.class));
		List<InstanceSpecification> instances = rm.getList(function);	
		// Matches only on the first classifier of each instance specification; an instance with no
		// classifiers matches no classifier.
		return IterableExtensions.head(IterableExtensions.filter(instances,
				instance -> com.google.common.base.Objects.equal(IterableExtensions.head(instance.getClassifiers()), classifier)));
	}
	
	
	/**
	 * Returns the composite class with name entered as parameter
	 *
	 * @param rm resource manager
	 * @param name composite name
	 * @return composite class
	 */	    
	public static org.eclipse.uml2.uml.Class getCompositeClass(ResourceManager rm, String name) {
		Function<Resource, List<org.eclipse.uml2.uml.Class>> function = r -> {
			return org.eclipse.xtext.xbase.lib.IteratorExtensions.toList(org.eclipse.xtext.xbase.lib.IteratorExtensions
					.filter(IteratorExtensions
							.filterExact(r.getAllContents(), org.eclipse.uml2.uml.Class.class),
							c -> c.getName().equals(name)));
		};
		List<org.eclipse.uml2.uml.Class> composites = rm.getList(function);	
		// When several classes share the name, the first one returned by the resource manager is
		// used. Returns null when none match.
		return IterableExtensions.head(composites);
	}	
	
	/**
	 * Returns all parts in the input composite structure
	 *
	 * @param rm resource manager
	 * @return list of parts
	 */		
	public static List<Property> getParts(ResourceManager rm) {
		List<Property> parts = new ArrayList<Property>();
		//parts from MAIN class
		org.eclipse.uml2.uml.Class main = getCompositeClass(rm, MAIN);		
		// A missing Main is reported, but the method still returns the parts found in Obs. Obs is
		// optional and is silently skipped when absent.
		if(main == null) {
			System.out.println("ERROR: composite class \"" + MAIN + "\" not found");
		} else {
			parts.addAll(getAllParts(main));
		}
		//parts from OBS class
		org.eclipse.uml2.uml.Class obs = getCompositeClass(rm, OBS);		
		if(obs != null) {
			parts.addAll(getAllParts(obs));
		}	
		return parts;
	}	
	
	/**
	 * Returns ALL parts in the input composite class, recursively explore nested parts
	 *
	 * @param e composite class
	 * @return list of parts
	 */	
	public static List<Property> getAllParts(org.eclipse.uml2.uml.Class e) {
		List<Property> parts = new ArrayList<Property>();
		//add "first level" parts
		parts.addAll(e.getParts());
		//add nested parts
		ListExtensions.map(e.getParts(), part -> part.getType())
			.forEach(type -> parts.addAll(UmlNavigation.getAllParts((org.eclipse.uml2.uml.Class) type)));
		return parts;
	}	
	
	/**
	 * Returns the InstanceSpecification associated to a part, considering a composite InstanceSpecification
	 *
	 * @param part
	 * @param compositeInstance
	 * @return InstanceSpecification instance
	 */
	public static InstanceSpecification selectInstanceSpecification(Property part, InstanceSpecification compositeInstance) {
		InstanceSpecification instance = null;
		// Without a composite instance, the result is always null, even when the part has a
		// default value.
		if(compositeInstance != null) {
			// A slot is matched to the part by its defining feature name, not by identity. The
			// first slot with a matching name wins.
			Slot slot = IterableExtensions.head(IterableExtensions
					.filter(compositeInstance.getSlots(), s -> (s.getDefiningFeature().getName().equals(part.getName()))));
			//if part has a slot, extract the instance from its value
			if((slot != null) ){
				// Assumes the slot's first value is an InstanceValue, and the same applies to the
				// default value below. A slot takes precedence over the part's default value.
				instance = ((InstanceValue)IterableExtensions.head(slot.getValues())).getInstance();
			}
			//otherwise, if a default value is set, extract the instance from it
			else if ((part.getDefaultValue() != null)) {
				instance = ((InstanceValue)part.getDefaultValue()).getInstance();
			}		
		}
		return instance;
	}	

	/**
	 * Build the list of class instances of a composite class
	 *
	 * @param rm resource manager
	 * @param c composite
	 * @return list of class instances
	 */	
	public static List<ClassifierInstance> collectClassifierInstanceOfCompositeClass(ResourceManager rm, org.eclipse.uml2.uml.Class c) {
		List<ClassifierInstance> objects = new ArrayList<ClassifierInstance>();
		if(c != null) {
			final InstanceSpecification is = getCompositeInstance(rm, c);
			c.getParts().forEach(it -> {
				// Each top-level part starts with an empty container path.
				List<PartMultiplicity> containers = new ArrayList<PartMultiplicity>();
				objects.addAll(collectAllClassifierInstanceOfProperty(rm, it, is, containers));	
			});
		}
		return objects;
	}
	
	/**
	 * Private method building the class instance of 1 property
	 *
	 * @param rm resource manager
	 * @param p property
	 * @param compositeInstance composite InstanceSpecification
	 * @param containers 
	 * @return class instance
	 */	
	private static ClassifierInstance collectClassifierInstanceOfProperty(ResourceManager rm, Property p, InstanceSpecification compositeInstance, List<PartMultiplicity> containers) {
		PartClassifierInstance inner = null;
		//select the corresponding instance (may return null)
		InstanceSpecification instance = selectInstanceSpecification(p, compositeInstance);						
		// With no instance specification, the part's declared type is used. Otherwise the
		// instance's first classifier is used, which can be a subtype of the part type, or the
		// declared type when the instance lists no classifier.
		if(instance == null) { //no Instance Specification for the part, retrieve class Type structure	
			Type type = p.getType();
			inner = new PartClassifierInstance(p, (Classifier) type, null, compositeInstance, containers);
		} else { //an Instance Specification is available
			PartClassifierInstance pci = null;
			Classifier classifier = instance.getClassifiers().isEmpty() ? (Classifier) p.getType() : IterableExtensions.head(instance.getClassifiers());
			pci = new PartClassifierInstance(p, classifier, instance, compositeInstance, containers);			
			inner = pci;
		}
		return inner;
	}
	
	/**
	 * Private method collecting instances (single or array) of 1 property
	 * Handle possible nested arrays
	 *
	 * @param rm resource manager
	 * @param p property
	 * @param compositeInstance composite InstanceSpecification
	 * @param containers 
	 * @return list of class instances
	 */	
	private static List<ClassifierInstance> collectAllClassifierInstanceOfProperty(ResourceManager rm, Property p, InstanceSpecification compositeInstance, List<PartMultiplicity> containers) {
		List<ClassifierInstance> objects = new ArrayList<ClassifierInstance>();
		int lower = p.getLower();
		//replicate the part once per index of its lower multiplicity
		new ExclusiveRange(0,lower,true).forEach(it -> {
			// Each index gets its own copy of the container path, so sibling indices do not share
			// or mutate one list. For a part p with lower=2 inside a container path [q#0], the
			// paths are [q#0, p#0] and [q#0, p#1].
			List<PartMultiplicity> pContainers = new ArrayList<PartMultiplicity>();
			pContainers.addAll(containers);
			PartMultiplicity partMultiplicity = new PartMultiplicity(p, it);
			pContainers.add(partMultiplicity);
			objects.add(collectClassifierInstanceOfProperty(rm, p, compositeInstance, pContainers));
			Type type = p.getType();
			//in case of ARRAY of array, recursion on parts of the composite, within the instance of p
			((org.eclipse.uml2.uml.Class) type).getParts().forEach(it2 -> objects.addAll(collectAllClassifierInstanceOfProperty(rm, it2, selectInstanceSpecification(p, compositeInstance), pContainers)));
		});
		return objects;
	} 
	
	/**
	 * Build the list of ALL the class instances associated to a composite class
	 *
	 * @param rm resource manager
	 * @param name
	 * @return list of class instances
	 */
	public static List<ClassifierInstance> collectClassifierInstanceWithCompositeClass(ResourceManager rm, String name) {
		List<ClassifierInstance> objects = new ArrayList<ClassifierInstance>();
		org.eclipse.uml2.uml.Class composite = getCompositeClass(rm, name);
		if(composite != null) {		
			InstanceSpecification compositeInstance = getCompositeInstance(rm, composite);
			// The composite itself comes first in the list, ahead of its parts. Its instance
			// specification may be null.
			GlobalClassifierInstance globalClassifierInstance = new GlobalClassifierInstance(composite, compositeInstance);
			objects.add(globalClassifierInstance);
			objects.addAll(collectClassifierInstanceOfCompositeClass(rm, composite));
		}
		return objects;
	}

	/**
	 * Build the list of class instances of MAIN and OBS
	 *
	 * @param rm resource manager
	 * @return list of class instances
	 */	
	public static List<ClassifierInstance> collectClassifierInstance(ResourceManager rm) {
		List<ClassifierInstance> objects = new ArrayList<ClassifierInstance>();
		// parts from MAIN class
		objects.addAll(collectClassifierInstanceWithCompositeClass(rm, MAIN));
		// parts from OBS class
		objects.addAll(collectClassifierInstanceWithCompositeClass(rm, OBS));
		return objects;
	}
	
	/**
	 * Get the list of active class instances present in MAIN and OBS
	 *
	 * @param rm resource manager
	 * @return list of active class instances
	 */	
	public static List<ClassifierInstance> getActiveObjectsList(ResourceManager rm) {
		List<ClassifierInstance> list = collectClassifierInstance(rm);
		return IterableExtensions.toList(IterableExtensions
				.filter(list, (ClassifierInstance it) -> (((org.eclipse.uml2.uml.Class) (it.getClassifier())).isActive())));
	}	
	
	/**
	 * Get the list of active class instances present in specific composite class
	 *
	 * @param rm resource manager
	 * @param name composite name
	 * @return list of active class instances
	 */	
	public static List<ClassifierInstance> getActiveObjectsListOfComposite(ResourceManager rm, String name) {
		List<ClassifierInstance> list = collectClassifierInstanceWithCompositeClass(rm, name);
		return IterableExtensions.toList(IterableExtensions
				.filter(list, (ClassifierInstance it) -> (((org.eclipse.uml2.uml.Class) (it.getClassifier())).isActive())));
	}
	
	/**
	 * Get the list of passive class instances present in MAIN and OBS
	 *
	 * @param rm resource manager
	 * @return list of passive class instances
	 */	
	public static List<ClassifierInstance> getPassiveObjectsList(ResourceManager rm) {
		List<ClassifierInstance> list = collectClassifierInstance(rm);
		return IterableExtensions.toList(IterableExtensions
				.filter(list, (ClassifierInstance it) -> (!((org.eclipse.uml2.uml.Class) (it.getClassifier())).isActive())));
	}
	
	/**
	 * Get the list of passive class instances present in specific composite class
	 *
	 * @param rm resource manager
	 * @param name composite name
	 * @return list of passive class instances
	 */	
	public static List<ClassifierInstance> getPassiveObjectsListOfComposite(ResourceManager rm, String name) {
		List<ClassifierInstance> list = collectClassifierInstanceWithCompositeClass(rm, name);
		return IterableExtensions.toList(IterableExtensions
				.filter(list, (ClassifierInstance it) -> (!((org.eclipse.uml2.uml.Class) (it.getClassifier())).isActive())));
	}
	
	/**
	 * Returns all implemented and inherited Attributes
	 *
	 * @param e class of interest
	 * @return list of attributes
	 */	
	public static List<Property> getImplementedAndInheritedAttributes(org.eclipse.uml2.uml.Class e) {
		List<Property> attributes = new ArrayList<Property>();
		// Attributes are listed from the root class down to e, following the order of
		// getInheritanceTree.
		getInheritanceTree(e).forEach(it -> {
			attributes.addAll(it.getOwnedAttributes());
		});		
		return attributes;
	}			
	
	/**
	 * Returns primitive Type Attributes
	 *
	 * @param e class of interest
	 * @return list of attributes of primitive types
	 */	
	public static List<Property> getPrimitiveAttributes(org.eclipse.uml2.uml.Class e) {
		return IterableExtensions.toList(IterableExtensions
				.filter(getImplementedAndInheritedAttributes(e), it -> (it.getType() instanceof PrimitiveType)));

	}

	/**
	 * Returns the list of Attributes of the classifier that are NOT typed by a class
	 *
	 * @param e classifier of interest
	 * @return list of attributes
	 */		
	public static List<Property> getAttributesNotPeers(Classifier e) {
		List<Property> attributes = getImplementedAndInheritedAttributes((org.eclipse.uml2.uml.Class) e);
		return IterableExtensions.toList(IterableExtensions
				.filter(attributes, (Property it) -> (!(it.getType() instanceof org.eclipse.uml2.uml.Class))));
	}	
	
	/**
	 * Returns Inheritance TREE, Root class is on index 0 
	 *
	 * @param e class of interest
	 * @return list of superclasses  
	 */	
	public static List<org.eclipse.uml2.uml.Class> getInheritanceTree(Classifier e) {
		List<org.eclipse.uml2.uml.Class> inheritanceTree = new ArrayList<org.eclipse.uml2.uml.Class>();
		org.eclipse.uml2.uml.Class currentClass = (org.eclipse.uml2.uml.Class) e;
		while (currentClass != null) {
			inheritanceTree.add(currentClass);
			// Only the first superclass is followed, so with multiple inheritance the other
			// branches are never visited.
			currentClass = IterableExtensions.head(currentClass.getSuperClasses());
		}	
		// The loop collects from the class up to the root, so the list is reversed to put the root
		// first. For C extends B extends A, the loop builds [C, B, A] and the result is [A, B, C].
		return ListExtensions.reverse(inheritanceTree);
	}		       

	
	/**
	 * Returns the State Machine associated to an active entered as a parameter
	 * Check for the behavior if not available check for each extended class if present
	 *
	 * @param e active class of interest
	 * @return StateMachine  
	 */
	public static StateMachine getStateMachine(org.eclipse.uml2.uml.Class e) {
		Behavior behavior = null;
		if(e.getClassifierBehavior() != null){
			behavior = e.getClassifierBehavior();
		} else {
			org.eclipse.uml2.uml.Class currentClass = e;
			// Stops at the first ancestor that has a classifier behavior, following only the first
			// superclass at each level. Returns null when no class in that chain has a behavior.
			while (currentClass.getSuperClasses().size() != 0 && behavior == null) {
				currentClass = IterableExtensions.head(currentClass.getSuperClasses());
				if(currentClass.getClassifierBehavior() != null){
					behavior = currentClass.getClassifierBehavior();
				}
			}	
		}
		// The cast assumes the behavior is a StateMachine. Any other Behavior kind throws
		// ClassCastException.
		return (StateMachine) behavior;
	}		
	
	/**
	 * Returns all enumerations in the input composite structure
	 *
	 * @param rm resource manager
	 * @return list of Enumeration
	 */
	public static List<Enumeration> getEnumerations(ResourceManager rm) {
		Function<Resource, List<Enumeration>> function = r -> org.eclipse.xtext.xbase.lib.IteratorExtensions
				.toList(Iterators.filter(r.getAllContents(), Enumeration.class));
		return rm.getList(function);		
	}		

	
	/**
	 * Returns all operations in the input composite structure
	 *
	 * @param rm resource manager
	 * @return list of Operation
	 */
	public static List<Operation> getOperations(ResourceManager rm) {
		Function<Resource, List<Operation>> function = r -> org.eclipse.xtext.xbase.lib.IteratorExtensions
				.toList(Iterators.filter(r.getAllContents(), Operation.class));
		return rm.getList(function);	
	}		

}
