/*
 * Maps a classifier instance to the owner's getClassifierInstance_cStaticAssignments text; since
 * it captures nothing else, one function object serves a whole collection.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;

import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$30 implements Functions.Function1<ClassifierInstance,String> {
  final PropertiesRO owner;
  
  PropertiesRO$30(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public String apply(final ClassifierInstance it) {
    return owner.getClassifierInstance_cStaticAssignments(it);
  }
}
