/*
 * For one index of a part property's multiplicity, builds the container path made of the inherited
 * containers plus this property at that index, then walks the property's type with that path. The
 * owned connectors of the type are handed to PropertiesRO.access$0 first. Next, the instance that
 * matches the path is looked up. Every part of the type then goes through PropertiesRO.access$1
 * with that instance, and afterwards through PropertiesRO.access$2. All calls share the mapping
 * received from the owning PropertiesRO.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.PartMultiplicity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

class PropertiesRO$7 implements Consumer<Integer> {
  final PropertiesRO this$0;
  
  /**
   * The path of PartMultiplicity entries that leads to the owner of property; it is copied, not
   * changed, here.
   */
  private final List containers;
  
  private final Property property;
  
  private final Map mapping;
  
  PropertiesRO$7(final PropertiesRO _this, final List _function, final Property _function_1, final Map _function_2) {
    this.this$0 = _this;
    containers = _function;
    property = _function_1;
    mapping = _function_2;
  }
  
  @Override
  public void accept(final Integer it) {
    // A fresh copy is made for each index so that each path ends in its own entry, for example
    // containers [A:0] with index 2 gives [A:0, property:2].
    List<PartMultiplicity> pContainers = new ArrayList<PartMultiplicity>();
    pContainers.addAll(this.containers);
    PartMultiplicity _partMultiplicity = new PartMultiplicity(this.property, it);
    pContainers.add(_partMultiplicity);
    Type _type = this.property.getType();
    // Casting requires the property's type to be a UML Class; any other type throws
    // ClassCastException.
    EList<Connector> _ownedConnectors = ((org.eclipse.uml2.uml.Class) _type).getOwnedConnectors();
    final Consumer<Connector> _function = new Consumer<Connector>() {
      @Override
      public void accept(final Connector it) {
        PropertiesRO.access$0(this$0, mapping, it, pContainers);
      }
    };
    _ownedConnectors.forEach(_function);
    final Functions.Function1<ClassifierInstance, Boolean> _function_1 = new Functions.Function1<ClassifierInstance, Boolean>() {
      @Override
      public Boolean apply(final ClassifierInstance it) {
        return PropertiesRO.access$3(this$0, it, pContainers);
      }
    };
    // This is the first instance in access$4's collection for which access$3 accepts the new path,
    // or null when none matches.
    Iterable<ClassifierInstance> _filter = IterableExtensions.<ClassifierInstance>filter(PropertiesRO.access$4(this$0), _function_1);
    List<ClassifierInstance> _list = IterableExtensions.<ClassifierInstance>toList(_filter);
    final ClassifierInstance pObject = IterableExtensions.<ClassifierInstance>head(_list);
    Type _type_1 = this.property.getType();
    EList<Property> _parts_2 = ((org.eclipse.uml2.uml.Class) _type_1).getParts();
    final Consumer<Property> _function_2 = new Consumer<Property>() {
      @Override
      public void accept(final Property it) {
        PropertiesRO.access$1(this$0, mapping, pObject, it, pContainers);
      }
    };
    // Two full passes run over the parts, so every access$1 call finishes before the first
    // access$2 call.
    _parts_2.forEach(_function_2);
    Type _type_2 = this.property.getType();
    EList<Property> _parts_3 = ((org.eclipse.uml2.uml.Class) _type_2).getParts();
    final Consumer<Property> _function_3 = new Consumer<Property>() {
      @Override
      public void accept(final Property it) {
        PropertiesRO.access$2(this$0, mapping, it, pContainers);
      }
    };
    _parts_3.forEach(_function_3);
  }
}
