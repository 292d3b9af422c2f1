package emi.serializer.memoryobjects;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Classifier;

/**
 * Appends only UML Class classifiers to the shared list; other classifier kinds are silently
 * dropped.
 */
class Observers$4 implements Consumer<Classifier> {
  final Observers outer;
  
  private final List observerClasses;
  
  Observers$4(final Observers outer, final List observerClasses) {
    this.outer = outer;
    this.observerClasses = observerClasses;
  }
  
  public void accept(final Classifier it) {
    if ((it instanceof org.eclipse.uml2.uml.Class)) {
      observerClasses.add(((org.eclipse.uml2.uml.Class)it));
    }
  }
}
