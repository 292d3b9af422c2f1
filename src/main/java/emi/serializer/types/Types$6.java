/*
 * Collects every OpaqueBehavior or OpaqueExpression at any depth of an EMF resource. Each element
 * of getAllContents is tested with the Types$6$1 predicate and the survivors are copied into a
 * list. The elements stay typed as EObject, so readers must cast them to reach their body data.
 */
package emi.serializer.types;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class Types$6 implements Function<Resource, List<EObject>> {
  final Types outer;

  Types$6(final Types outer) {
    this.outer = outer;
  }

  public List<EObject> apply(final Resource it) {
    final Functions.Function1<EObject, Boolean> _function = new Types$6$1(this);
    Iterator<EObject> _filter = IteratorExtensions.<EObject>filter(it.getAllContents(), _function);
    return IteratorExtensions.<EObject>toList(_filter);
  }
}
