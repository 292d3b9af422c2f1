/*
 * Renders a class as the owner's getAbstractTypeName for it. The StringConcatenation holds only
 * that one name, so the result is exactly that name's text.
 */
package emi.serializer.memoryobjects;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$22 implements Functions.Function1<org.eclipse.uml2.uml.Class,String> {
  final PropertiesRO owner;
  
  PropertiesRO$22(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public String apply(final org.eclipse.uml2.uml.Class it) {
    StringConcatenation _builder = new StringConcatenation();
    String _abstractTypeName = owner.getAbstractTypeName(it);
    _builder.append(_abstractTypeName);
    return _builder.toString();
  }
}
