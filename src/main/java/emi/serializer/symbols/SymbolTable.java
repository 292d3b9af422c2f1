/*
 * Builds lookup tables over every resource held by a ResourceManager: the qualified names of
 * active objects, one SymbolClass per UML class keyed by class name, a map from each classifier
 * instance's qualified name to its classifier's name, and signal events keyed by signal name. The
 * constructor fills the four final fields in turn, and the getters hand back the stored
 * collections themselves.
 */
package emi.serializer.symbols;

import com.google.common.collect.Iterators;

import emi.serializer.memoryobjects.PropertiesRO;
import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.IteratorExtensions;
import emi.serializer.utils.UmlNavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.uml2.uml.SignalEvent;

public class SymbolTable {
	

	private final List<String> flatActiveObjectsName;
	
	private final Map<String, SymbolClass> symbolClasses;
	
	private final Map<String, String> flatMappingObjectsClasses;
	
	private final Map<String, SignalEvent> symbolEvents;

	public SymbolTable(ResourceManager rm) {
		this.flatActiveObjectsName = generateFlatActiveObjectsName(rm);
		this.symbolClasses = generateSymbolClasses(rm);
		this.flatMappingObjectsClasses = generateFlatMappingWithObjects(rm);
		this.symbolEvents = generateSymbolEvents(rm);
	}
	
	
	/**
	 * Keeps the order and any duplicates of the list returned by getActiveObjectsList.
	 */
	private List<String> generateFlatActiveObjectsName(ResourceManager rm) {
		List<String> objetsSymbols = new ArrayList<>();
		List<ClassifierInstance> objects = UmlNavigation.getActiveObjectsList(rm);
		objects.forEach(activeObject -> objetsSymbols.add(activeObject.getInstQualifiedName()));
		return objetsSymbols;
	}
	
	private Map<String, SymbolClass> generateSymbolClasses(ResourceManager rm) {
		Map<String, SymbolClass> symbolClasses = new HashMap<>();
		// One PropertiesRO is created per table and shared by every SymbolClass built below.
		PropertiesRO propertiesRO = new PropertiesRO(rm);
		rm.forEach(resource ->
			// every class except the one named "Main"
			org.eclipse.xtext.xbase.lib.IteratorExtensions.forEach(
				org.eclipse.xtext.xbase.lib.IteratorExtensions.filter(
					IteratorExtensions.filterExact(resource.getAllContents(), org.eclipse.uml2.uml.Class.class),
					it -> it.getName().equals("Main") == false),
				umlClass -> {
					String className = umlClass.getName();
					SymbolClass symbolClass = new SymbolClass(umlClass, rm, propertiesRO);
					// Entries are keyed by simple name, so a later class with the same name in any
					// resource replaces the earlier entry.
					symbolClasses.put(className, symbolClass);
				}));
		return symbolClasses;
	}
	
	private Map<String, String> generateFlatMappingWithObjects (ResourceManager rm) {
		Map<String, String> objetsSymbols = new HashMap<>();
		List<ClassifierInstance> objects = UmlNavigation.collectClassifierInstance(rm);
		// If two instances share a qualified name, the classifier name stored last wins.
		objects.forEach(it -> objetsSymbols.put(it.getInstQualifiedName(), it.getClassifier().getName()));
		return objetsSymbols;
	}
	
	private Map<String, SignalEvent> generateSymbolEvents(ResourceManager rm) {
		Map<String, SignalEvent> symbolEvents = new HashMap<>();
		// Events are keyed by signal name, so when several SignalEvents refer to signals with the
		// same name, the last one visited replaces the others.
		rm.forEach(resource ->
			org.eclipse.xtext.xbase.lib.IteratorExtensions.forEach(
				Iterators.filter(resource.getAllContents(), SignalEvent.class),
				it -> symbolEvents.put(it.getSignal().getName(), it)));
		return symbolEvents;
	}
	
	public List<String> getFlatActiveObjectsName () {
		return this.flatActiveObjectsName;
	}
	
	public Map<String, SymbolClass> getSymbolClasses () {
		return this.symbolClasses;
	}
	
	public Map<String, String> getFlatMapping () {
		return this.flatMappingObjectsClasses;
	}
	
	public Map<String, SignalEvent> getSymbolEvents () {
		return this.symbolEvents;
	}
}
