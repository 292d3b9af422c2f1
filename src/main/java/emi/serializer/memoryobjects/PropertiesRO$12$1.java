/*
 * Predicate that keeps a ClassifierInstance when compareClassInstanceAndContainers accepts it
 * against one fixed container path.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;

import java.util.List;

import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$12$1 implements Functions.Function1<ClassifierInstance,Boolean> {
  final PropertiesRO$12 owner;
  
  private final List thisContainers;
  
  PropertiesRO$12$1(final PropertiesRO$12 parent, final List thisContainers) {
    owner = parent;
    this.thisContainers = thisContainers;
  }
  
  public Boolean apply(final ClassifierInstance it) {
    // owner.owner reaches the PropertiesRO through the enclosing PropertiesRO$12.
    return owner.owner.compareClassInstanceAndContainers(it, this.thisContainers);
  }
}
