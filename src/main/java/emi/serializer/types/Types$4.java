/*
 * Lists the UML classes that filterExact keeps from an EMF resource's full content traversal,
 * copied into a new list in traversal order. A resource without matching classes yields an empty
 * list.
 */
package emi.serializer.types;

import emi.serializer.utils.IteratorExtensions;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;

@SuppressWarnings("all")
class Types$4 implements Function<Resource, List<org.eclipse.uml2.uml.Class>> {
  final Types outer;

  Types$4(final Types outer) {
    this.outer = outer;
  }

  public List<org.eclipse.uml2.uml.Class> apply(final Resource it) {
    Iterator<org.eclipse.uml2.uml.Class> _filterExact = emi.serializer.utils.IteratorExtensions.<org.eclipse.uml2.uml.Class>filterExact(it.getAllContents(), org.eclipse.uml2.uml.Class.class);
    return org.eclipse.xtext.xbase.lib.IteratorExtensions.<org.eclipse.uml2.uml.Class>toList(_filterExact);
  }
}
