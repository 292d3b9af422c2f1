/*
 * Accepts a model element exactly when it is an OpaqueBehavior or an OpaqueExpression, the two
 * element kinds that carry languages and bodies. Every other element is rejected.
 */
package emi.serializer.types;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.OpaqueExpression;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$6$1 implements Functions.Function1<EObject, Boolean> {
  final Types$6 outer;

  Types$6$1(final Types$6 outer) {
    this.outer = outer;
  }

  public Boolean apply(final EObject it) {
    return Boolean.valueOf(((it instanceof OpaqueBehavior) || (it instanceof OpaqueExpression)));
  }
}
