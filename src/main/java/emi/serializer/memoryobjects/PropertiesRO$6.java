/*
 * Passes each property to the owner's handleCompositeAttribute with the captured mapping and
 * container path. Unlike PropertiesRO$5, it supplies no composite object.
 */
package emi.serializer.memoryobjects;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Property;

@SuppressWarnings("all")
class PropertiesRO$6 implements Consumer<Property> {
  final PropertiesRO owner;
  
  private final Map mapping;
  private final List compositeContainers;
  
  PropertiesRO$6(final PropertiesRO parent, final Map mapping, final List compositeContainers) {
    owner = parent;
    this.mapping = mapping;
    this.compositeContainers = compositeContainers;
  }
  
  public void accept(final Property pp) {
    owner.handleCompositeAttribute(this.mapping, pp, this.compositeContainers);
  }
}
