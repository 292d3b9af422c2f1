/*
 * For each parent path it receives, expands a connector end's role into one path per index.
 * PropertiesRO$11$1 builds each path and appends it to the shared endContainers list.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.PartMultiplicity;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.ConnectableElement;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.ExclusiveRange;

@SuppressWarnings("all")
class PropertiesRO$11 implements Consumer<List<PartMultiplicity>> {
  final PropertiesRO owner;
  
  private final ConnectorEnd connectorEnd;
  private final List endContainers;
  
  PropertiesRO$11(final PropertiesRO parent, final ConnectorEnd connectorEnd, final List endContainers) {
    owner = parent;
    this.connectorEnd = connectorEnd;
    this.endContainers = endContainers;
  }
  
  public void accept(final List<PartMultiplicity> it) {
    List<PartMultiplicity> pContainers = it;
    ConnectableElement _role = this.connectorEnd.getRole();
    // The role is cast to Property because its lower multiplicity bound is read next.
    Property role = ((Property) _role);
    int _lower = role.getLower();
    // one container path per instance up to the role's lower bound
    Consumer<Integer> _function = new PropertiesRO$11$1(this, pContainers, role, this.endContainers);
    // The range counts upward from 0, excluding the bound: a lower bound of 3 gives indices 0, 1
    // and 2, while a bound of 0 adds nothing.
    new ExclusiveRange(0, _lower, true).forEach(_function);
  }
}
