/*
 * Maps a class to the owner's getAllSubProperties string, so that a collection of classes can be
 * turned into text one element at a time.
 */
package emi.serializer.memoryobjects;

import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$28 implements Functions.Function1<org.eclipse.uml2.uml.Class,String> {
  final PropertiesRO owner;
  
  PropertiesRO$28(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public String apply(final org.eclipse.uml2.uml.Class it) {
    return owner.getAllSubProperties(it);
  }
}
