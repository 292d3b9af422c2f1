/*
 * Extends a parent container path by one role instance: each index gives a new list of pContainers
 * followed by the role paired with that index, appended to endContainers.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.PartMultiplicity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Property;

@SuppressWarnings("all")
class PropertiesRO$11$1 implements Consumer<Integer> {
  final PropertiesRO$11 owner;
  
  private final List pContainers;
  private final Property role;
  private final List endContainers;
  
  PropertiesRO$11$1(final PropertiesRO$11 parent, final List pContainers, final Property role, final List endContainers) {
    owner = parent;
    this.pContainers = pContainers;
    this.role = role;
    this.endContainers = endContainers;
  }
  
  public void accept(final Integer it) {
    // Copying per index keeps paths separate: with pContainers [A] and indices 0 and 1,
    // endContainers gains [A,(role,0)] and [A,(role,1)].
    List<PartMultiplicity> ceContainers = new ArrayList<PartMultiplicity>();
    ceContainers.addAll(pContainers);
    PartMultiplicity clontainer = new PartMultiplicity(role, (it).intValue());
    ceContainers.add(clontainer);
    this.endContainers.add(ceContainers);
  }
}
