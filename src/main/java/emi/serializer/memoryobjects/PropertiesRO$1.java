/*
 * Collects every Association anywhere under a Resource's contents and returns them as a list.
 */
package emi.serializer.memoryobjects;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Association;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class PropertiesRO$1 implements Function<Resource,List<Association>> {
  final PropertiesRO owner;
  
  PropertiesRO$1(final PropertiesRO parent) {
  	owner = parent;
  }
  
  public List<Association> apply(final Resource it) {
    // getAllContents walks the full containment tree, so associations nested inside packages are
    // reached, not just top-level ones.
    TreeIterator<EObject> _allContents = it.getAllContents();
    Iterator<Association> _filter = Iterators.<Association>filter(_allContents, Association.class);
    // Turns the lazy filtered iterator into a list; a resource holding no associations gives an
    // empty list.
    return IteratorExtensions.<Association>toList(_filter);
  }
}
