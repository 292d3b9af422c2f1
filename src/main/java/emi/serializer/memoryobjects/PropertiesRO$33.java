/*
 * Maps each classifier instance to its static object definition text by delegating to the owner's
 * getClassifierInstance_cStaticObjectDefinition, and holds no state besides the owner.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;

import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$33 implements Functions.Function1<ClassifierInstance,String> {
  final PropertiesRO owner;
  
  PropertiesRO$33(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public String apply(final ClassifierInstance it) {
    return owner.getClassifierInstance_cStaticObjectDefinition(it);
  }
}
