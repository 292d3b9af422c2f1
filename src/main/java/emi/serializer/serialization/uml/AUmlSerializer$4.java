package emi.serializer.serialization.uml;

import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

/**
 * Builds one resource's variable definitions by calling toC on every element the resource
 * contains, at any depth.
 */
@SuppressWarnings("all")
class ContentsSerializer implements Function<Resource, String> {
  final AUmlSerializer serializer;
  
  ContentsSerializer(final AUmlSerializer serializer) {
    this.serializer = serializer;
  }
  
  @Override
  public String apply(final Resource it) {
    final Function1<EObject, String> _function = new Function1<EObject, String>() {
      @Override
      public String apply(final EObject object) {
        return serializer.toC(object);
      }
    };
    // Drops the null that toC returns for unknown or inline-only metaclasses. The remaining texts
    // are joined with no separator.
    final Function1<String, Boolean> _function_1 = new Function1<String, Boolean>() {
      @Override
      public Boolean apply(final String text) {
        return Boolean.valueOf((text != null));
      }
    };
    return IteratorExtensions.<String>join(IteratorExtensions.<String>filter(IteratorExtensions.<EObject, String>map(it.getAllContents(), _function), _function_1));
  }
}
