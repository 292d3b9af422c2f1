/*
 * Accumulates composite parts across classifiers: each one is cast to Class, and the owner's
 * retrieveCompositeParts result is merged into the shared compositeParts set.
 */
package emi.serializer.memoryobjects;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Property;

@SuppressWarnings("all")
class PropertiesRO$19 implements Consumer<Classifier> {
  final PropertiesRO owner;
  
  private final HashSet compositeParts;
  
  PropertiesRO$19(final PropertiesRO parent, final HashSet compositeParts) {
    owner = parent;
    this.compositeParts = compositeParts;
  }
  
  public void accept(final Classifier pm) {
    org.eclipse.uml2.uml.Class _converted_pm = (org.eclipse.uml2.uml.Class)pm;
    Set<Property> list = owner.retrieveCompositeParts(_converted_pm);
    // Because a HashSet is used, a Property reported by two classifiers appears only once.
    this.compositeParts.addAll(list);
  }
}
