package emi.serializer.serialization.uml;

import org.eclipse.uml2.uml.Model;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Maps one model to its C definitions through the serializer's package-private toC.
 */
@SuppressWarnings("all")
class ModelCTranslator implements Function1<Model, String> {
  final UmlModelSerializer serializer;
  
  ModelCTranslator(final UmlModelSerializer serializer) {
    this.serializer = serializer;
  }
  
  @Override
  public String apply(final Model it) {
    return serializer.toC(it);
  }
}
