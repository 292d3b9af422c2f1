/*
 * Maps an opaque element to its number of bodies. The cast to BodyOwner holds for OpaqueBehavior
 * and OpaqueExpression and throws ClassCastException for any other element.
 */
package emi.serializer.types;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.BodyOwner;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$8 implements Functions.Function1<EObject, Integer> {
  final Types outer;

  Types$8(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final EObject it) {
    return Integer.valueOf(((Object[])Conversions.unwrapArray(((BodyOwner) it).getBodies(), Object.class)).length);
  }
}
