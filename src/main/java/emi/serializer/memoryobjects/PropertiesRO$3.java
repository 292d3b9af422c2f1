/*
 * Applies the owner's handleConnect to each connector it receives. It supplies the same mapping
 * and compositeContainers captured at construction, so every connector is handled against that one
 * mapping and container path.
 */
package emi.serializer.memoryobjects;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Connector;

@SuppressWarnings("all")
class PropertiesRO$3 implements Consumer<Connector> {
  final PropertiesRO owner;
  
  private final Map mapping;
  private final List compositeContainers;
  
  PropertiesRO$3(final PropertiesRO parent, final Map mapping, final List compositeContainers) {
    owner = parent;
    this.mapping = mapping;
    this.compositeContainers = compositeContainers;
  }
  
  public void accept(final Connector it) {
    owner.handleConnect(this.mapping, it, this.compositeContainers);
  }
}
