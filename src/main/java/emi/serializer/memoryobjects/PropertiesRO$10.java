/*
 * For each index it receives, builds one container path for a connector end: a copy of the shared
 * containers prefix, then the end's partWithPort paired with that index. Each finished path is
 * added to partWithPortContainers.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.PartMultiplicity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.Property;

@SuppressWarnings("all")
class PropertiesRO$10 implements Consumer<Integer> {
  final PropertiesRO owner;
  
  private final List containers;
  private final ConnectorEnd connectorEnd;
  private final List partWithPortContainers;
  
  PropertiesRO$10(final PropertiesRO parent, final List containers, final ConnectorEnd connectorEnd, final List partWithPortContainers) {
    owner = parent;
    this.containers = containers;
    this.connectorEnd = connectorEnd;
    this.partWithPortContainers = partWithPortContainers;
  }
  
  public void accept(final Integer it) {
    // A fresh list per call keeps the paths independent of each other and of containers.
    List<PartMultiplicity> ce_pwpContainers = new ArrayList<PartMultiplicity>();
    ce_pwpContainers.addAll(containers);
    Property _partWithPort = this.connectorEnd.getPartWithPort();
    // Example: with containers [A] and index 2, the stored path is [A, (partWithPort, 2)].
    PartMultiplicity clontainer = new PartMultiplicity(_partWithPort, (it).intValue());
    ce_pwpContainers.add(clontainer);
    this.partWithPortContainers.add(ce_pwpContainers);
  }
}
