package emi.serializer.serialization.uml;

import com.google.common.collect.Iterators;

import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Model;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

/**
 * Collects every Model instance in one resource, nested ones included, using the same query as the
 * constructor.
 */
@SuppressWarnings("all")
class ModelCollector implements Function<Resource, List<Model>> {
  final UmlModelSerializer serializer;
  
  ModelCollector(final UmlModelSerializer serializer) {
    this.serializer = serializer;
  }
  
  @Override
  public List<Model> apply(final Resource it) {
    return IteratorExtensions.<Model>toList(Iterators.<Model>filter(it.getAllContents(), Model.class));
  }
}
