/*
 * Selects the classifier instances that correspond to a given InstanceSpecification by comparing
 * names, considering only instances whose container list is empty.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;

import java.util.List;

import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PropertiesRO$4 implements Functions.Function1<ClassifierInstance,Boolean> {
  final PropertiesRO owner;
  
  private final InstanceSpecification specification;
  
  PropertiesRO$4(final PropertiesRO parent, final InstanceSpecification specification) {
    owner = parent;
    this.specification = specification;
  }
  
  public Boolean apply(final ClassifierInstance it) {
    // top-level instance (no containers) whose name matches the specification
    boolean _and = false;
    List _containers = it.getContainers();
    int _size = _containers.size();
    boolean _equals = (_size == 0);
    // The name is never compared for nested instances, so an instance with containers [A] whose
    // name equals the specification's still yields false.
    if (!_equals) {
      _and = false;
    } else {
      String _name = this.specification.getName();
      String _name_1 = it.getName();
      // A specification without a name matches no instance.
      boolean _equals_1 = ((_name != null) && _name.equals(_name_1));
      _and = _equals_1;
    }
    return Boolean.valueOf(_and);
  }
}
