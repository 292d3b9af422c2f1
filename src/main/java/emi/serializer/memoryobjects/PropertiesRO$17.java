/*
 * Gathers peer classes across classifiers: each classifier is cast to Class and passed to the
 * owner's retrieveIPMPeerClasses, and the result is merged into the shared peers set.
 */
package emi.serializer.memoryobjects;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Classifier;

@SuppressWarnings("all")
class PropertiesRO$17 implements Consumer<Classifier> {
  final PropertiesRO owner;
  
  private final HashSet peers;
  
  PropertiesRO$17(final PropertiesRO parent, final HashSet peers) {
    owner = parent;
    this.peers = peers;
  }
  
  public void accept(final Classifier pm) {
    org.eclipse.uml2.uml.Class _converted_pm = (org.eclipse.uml2.uml.Class)pm;
    Set<org.eclipse.uml2.uml.Class> list = owner.retrieveIPMPeerClasses(_converted_pm);
    // Merging into a HashSet keeps a class only once, even when several classifiers report it.
    this.peers.addAll(list);
  }
}
