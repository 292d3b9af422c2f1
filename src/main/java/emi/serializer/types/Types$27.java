/*
 * Collects every Region at any depth of an EMF resource into a list by type-filtering
 * getAllContents. Content-traversal order is kept, and the regions of nested composite states are
 * included.
 */
package emi.serializer.types;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Region;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class Types$27 implements Function<Resource, List<Region>> {
  final Types outer;

  Types$27(final Types outer) {
    this.outer = outer;
  }

  public List<Region> apply(final Resource it) {
    Iterator<Region> _filter = Iterators.<Region>filter(it.getAllContents(), Region.class);
    return IteratorExtensions.<Region>toList(_filter);
  }
}
