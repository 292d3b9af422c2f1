/*
 * Maps a class to all of its ancestors as returned by allParents, covering direct and indirect
 * generalizations, so that whole inheritance chains can be traversed.
 */
package emi.serializer.memoryobjects;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$2 implements Functions.Function1<org.eclipse.uml2.uml.Class,EList<Classifier>> {
  final PropertiesRO owner;
  
  PropertiesRO$2(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public EList<Classifier> apply(final org.eclipse.uml2.uml.Class it) {
    return it.allParents();
  }
}
