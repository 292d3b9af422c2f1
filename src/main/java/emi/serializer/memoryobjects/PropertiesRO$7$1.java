/*
 * Sends each connector to handleConnect with the captured mapping and pContainers, reaching that
 * method through this$0 on its parent PropertiesRO$7, so every connector is resolved against one
 * parent path.
 */
package emi.serializer.memoryobjects;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Connector;

@SuppressWarnings("all")
class PropertiesRO$7$1 implements Consumer<Connector> {
  final PropertiesRO$7 owner;
  
  private final Map mapping;
  private final List pContainers;
  
  PropertiesRO$7$1(final PropertiesRO$7 parent, final Map mapping, final List pContainers) {
    owner = parent;
    this.mapping = mapping;
    this.pContainers = pContainers;
  }
  
  public void accept(final Connector it) {
    owner.this$0.handleConnect(this.mapping, it, this.pContainers);
  }
}
