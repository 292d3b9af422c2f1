/*
 * Passes each property to the owner's handleAttribute together with the captured mapping,
 * composite object and container path, so every property it receives is handled against that same
 * context.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Property;

@SuppressWarnings("all")
class PropertiesRO$5 implements Consumer<Property> {
  final PropertiesRO owner;
  
  private final Map mapping;
  private final ClassifierInstance compositeObject;
  private final List compositeContainers;
  
  PropertiesRO$5(final PropertiesRO parent, final Map mapping, final ClassifierInstance compositeObject, final List compositeContainers) {
    owner = parent;
    this.mapping = mapping;
    this.compositeObject = compositeObject;
    this.compositeContainers = compositeContainers;
  }
  
  public void accept(final Property it) {
    // The argument order is mapping, composite object, property, then containers.
    owner.handleAttribute(this.mapping, this.compositeObject, it, this.compositeContainers);
  }
}
