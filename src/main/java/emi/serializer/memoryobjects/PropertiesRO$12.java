/*
 * For each container path it receives, picks the instances from the owner's getAllClassifiers that
 * match that path and appends them to the shared list.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.PartMultiplicity;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
class PropertiesRO$12 implements Consumer<List<PartMultiplicity>> {
  final PropertiesRO owner;
  
  private final List list;
  
  PropertiesRO$12(final PropertiesRO parent, final List list) {
    owner = parent;
    this.list = list;
  }
  
  public void accept(final List<PartMultiplicity> it) {
    final List<PartMultiplicity> thisContainers = it;
    // Each call binds a new predicate to the current path, so matches for different paths are
    // computed separately.
    final Functions.Function1<ClassifierInstance,Boolean> _function = new PropertiesRO$12$1(this, thisContainers);
    Iterable<ClassifierInstance> _filter = IterableExtensions.<ClassifierInstance>filter(owner.getAllClassifiers(), _function);
    List<ClassifierInstance> _list = IterableExtensions.<ClassifierInstance>toList(_filter);
    // Results are appended without deduplication: an instance matching two paths is added twice.
    this.list.addAll(_list);
  }
}
