/*
 * Maps an association to its member ends, the properties at each end, so that ends from many
 * associations can be flattened together.
 */
package emi.serializer.memoryobjects;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$14 implements Functions.Function1<Association,EList<Property>> {
  final PropertiesRO owner;
  
  PropertiesRO$14(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public EList<Property> apply(final Association it) {
    return it.getMemberEnds();
  }
}
