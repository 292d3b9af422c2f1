/*
 * Wraps variableRef as a one-argument Xtend function with a fixed cast, so toC can map every item
 * with it.
 */
package emi.serializer.utils;

import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class VariableRefFunction implements Functions.Function1<Object, String> {
  private final String castTo;
  
  VariableRefFunction(String castTo) {
    this.castTo = castTo;
  }

  public String apply(final Object it) {
    return UmlSerializerExtensions.variableRef(it, castTo);
  }
}
