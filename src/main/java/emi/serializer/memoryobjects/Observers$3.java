package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Maps an instance to its classifier, before non-Class classifiers are filtered out.
 */
class Observers$3 implements Function1<ClassifierInstance, Classifier> {
  final Observers outer;
  
  Observers$3(final Observers outer) {
    this.outer = outer;
  }
  
  public Classifier apply(final ClassifierInstance it) {
    return it.getClassifier();
  }
}
