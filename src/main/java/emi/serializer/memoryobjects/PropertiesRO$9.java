/*
 * The caller runs this for successive multiplicity indices, so partObjects grows by exactly one
 * entry per call, in call order, and each position lines up with its index. The lookup uses the
 * same path matching (access$3 over access$4's collection) as the per-index walk of properties.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.PartMultiplicity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

/**
 * For one index of a part's multiplicity, finds the instance at that container path and appends it
 * to partObjects.
 */
class PropertiesRO$9 implements Consumer<Integer> {
  final PropertiesRO this$0;
  
  /**
   * This is the container path of the part's owner; it is copied for each index and not changed.
   */
  private final List ownerContainers;
  
  private final Property part;
  
  private final List partObjects;
  
  PropertiesRO$9(final PropertiesRO _this, final List _function, final Property _function_1, final List _function_2) {
    this.this$0 = _this;
    ownerContainers = _function;
    part = _function_1;
    partObjects = _function_2;
  }
  
  @Override
  public void accept(final Integer it) {
    // Appending the part at this index gives a path such as [Owner:0, part:1] for index 1.
    List<PartMultiplicity> partContainers = new ArrayList<PartMultiplicity>();
    partContainers.addAll(this.ownerContainers);
    PartMultiplicity _partMultiplicity = new PartMultiplicity(this.part, it);
    partContainers.add(_partMultiplicity);
    final Functions.Function1<ClassifierInstance, Boolean> _function = new Functions.Function1<ClassifierInstance, Boolean>() {
      @Override
      public Boolean apply(final ClassifierInstance it) {
        return PropertiesRO.access$3(this$0, it, partContainers);
      }
    };
    Iterable<ClassifierInstance> _filter = IterableExtensions.<ClassifierInstance>filter(PropertiesRO.access$4(this$0), _function);
    List<ClassifierInstance> _list = IterableExtensions.<ClassifierInstance>toList(_filter);
    // head gives null when no instance matches, and that null is appended as well, so the
    // positions stay aligned.
    ClassifierInstance _head = IterableExtensions.<ClassifierInstance>head(_list);
    this.partObjects.add(_head);
  }
}
