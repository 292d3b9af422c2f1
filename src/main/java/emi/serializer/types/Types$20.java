/*
 * Produces one owned-reception list per Interface found anywhere in an EMF resource. The type
 * filter, the mapping through Types$20$1 and the copy into a list run as one lazy pipeline that
 * toList forces. Interfaces therefore appear in content-traversal order, and an interface with no
 * receptions contributes an empty list.
 */
package emi.serializer.types;

import com.google.common.collect.Iterators;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Reception;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@SuppressWarnings("all")
class Types$20 implements Function<Resource, List<EList<Reception>>> {
  final Types outer;

  Types$20(final Types outer) {
    this.outer = outer;
  }

  public List<EList<Reception>> apply(final Resource it) {
    final Functions.Function1<Interface, EList<Reception>> _function = new Types$20$1(this);
    Iterator<Interface> _filter = Iterators.<Interface>filter(it.getAllContents(), Interface.class);
    Iterator<EList<Reception>> _map = IteratorExtensions.<Interface, EList<Reception>>map(_filter, _function);
    return IteratorExtensions.<EList<Reception>>toList(_map);
  }
}
