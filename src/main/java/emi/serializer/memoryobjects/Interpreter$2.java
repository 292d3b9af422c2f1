package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.GlobalClassifierInstance;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Predicate that keeps only GlobalClassifierInstance entries, so the observer store member can be
 * located.
 */
class Interpreter$2 implements Function1<ClassifierInstance, Boolean> {
  final Interpreter outer;
  
  Interpreter$2(final Interpreter outer) {
    this.outer = outer;
  }
  
  public Boolean apply(final ClassifierInstance it) {
    return Boolean.valueOf((it instanceof GlobalClassifierInstance));
  }
}
