/*
 * Maps a classifier instance to the read-only attribute count that a PropertiesRO reports for the
 * instance's classifier. The classifier is cast to a UML Class, so an instance typed by any other
 * classifier raises ClassCastException.
 */
package emi.serializer.types;

import emi.serializer.memoryobjects.PropertiesRO;
import emi.serializer.model.ClassifierInstance;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$30 implements Functions.Function1<ClassifierInstance, Integer> {
  final Types outer;

  private final PropertiesRO properties;

  Types$30(final Types outer, final PropertiesRO properties) {
    this.outer = outer;
    this.properties = properties;
  }

  public Integer apply(final ClassifierInstance instance) {
    Classifier _type = instance.getClassifier();
    Integer _nbReadOnlyAttributes = this.properties.getNbReadOnlyAttributes(((org.eclipse.uml2.uml.Class) _type));
    return _nbReadOnlyAttributes;
  }
}
