/*
 * Predicate over associations that is true when some member end's type equals the captured class.
 */
package emi.serializer.memoryobjects;

import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Property;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
class PropertiesRO$13 implements Functions.Function1<Association,Boolean> {
  final PropertiesRO owner;
  
  private final org.eclipse.uml2.uml.Class clazz;
  
  PropertiesRO$13(final PropertiesRO parent, final org.eclipse.uml2.uml.Class clazz) {
    owner = parent;
    this.clazz = clazz;
  }
  
  public Boolean apply(final Association it) {
    final Functions.Function1<Property,org.eclipse.uml2.uml.Class> _function = new PropertiesRO$13$1(this);
    // Maps every member end to its Class type, collects the results into a list and tests
    // containment with equals; an association with no member ends gives false.
    return IterableExtensions.<org.eclipse.uml2.uml.Class>toList(ListExtensions.<Property, org.eclipse.uml2.uml.Class>map(it.getMemberEnds(), _function)).contains(this.clazz);
  }
}
