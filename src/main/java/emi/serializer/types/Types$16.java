/*
 * Gathers every Enumeration in an EMF resource's full content tree into a list by type-filtering
 * getAllContents and draining the matches in traversal order. The result is an empty list when the
 * resource defines no enumerations.
 */
package emi.serializer.types;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class Types$16 implements Function<Resource, List<Enumeration>> {
  final Types outer;

  Types$16(final Types outer) {
    this.outer = outer;
  }

  public List<Enumeration> apply(final Resource it) {
    Iterator<Enumeration> _filter = Iterators.<Enumeration>filter(it.getAllContents(), Enumeration.class);
    return IteratorExtensions.<Enumeration>toList(_filter);
  }
}
