package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Predicate that keeps instances whose classifier is an active UML Class; any other classifier
 * kind throws ClassCastException.
 */
class Interpreter$3 implements Function1<ClassifierInstance, Boolean> {
  final Interpreter outer;
  
  Interpreter$3(final Interpreter outer) {
    this.outer = outer;
  }
  
  public Boolean apply(final ClassifierInstance it) {
    Classifier _classifier = it.getClassifier();
    return Boolean.valueOf(((org.eclipse.uml2.uml.Class) _classifier).isActive());
  }
}
