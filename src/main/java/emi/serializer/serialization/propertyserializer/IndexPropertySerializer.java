/*
 * Emits a C designated initializer ".c_index = N", where N is an element's position in an ordered
 * list. For an enumeration literal the list is its enumeration's owned literals. For a signal
 * event or a port it is a list gathered once from the resource manager at construction. type
 * declares the matching field, defaultValue sets it to 0 only for the three metaclasses that carry
 * it, and before emits nothing.
 */
package emi.serializer.serialization.propertyserializer;

import com.google.common.base.Objects;

import emi.serializer.metamodel.IStrategy;
import emi.serializer.metamodel.Metaclass;
import emi.serializer.metamodel.MetamodelTable;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.EnumerationLiteral;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.SignalEvent;
import org.eclipse.xtend2.lib.StringConcatenation;

@SuppressWarnings("all")
public class IndexPropertySerializer extends PropertySerializer {
  /**
   * Filled once by the constructor; inside uses a SignalEvent's position in this list as its
   * index.
   */
  private final List<SignalEvent> signalEvents;
  
  /**
   * Filled once by the constructor; inside uses a Port's position in this list as its index.
   */
  private final List<Port> ports;
  
  public IndexPropertySerializer(final ResourceManager rm) {
    this.signalEvents = UmlNavigation.getSignalEvents(rm);
    this.ports = UmlNavigation.getPorts(rm);
  }
  
  @Override
  public CharSequence before(final EObject e, final MetamodelTable table, final IStrategy strategy) {
    return "";
  }
  
  @Override
  public CharSequence inside(final EObject e, final MetamodelTable table, final IStrategy strategy, final boolean inline) {
    // Tests run in the order literal, signal event, port, and the first match wins; any other
    // element yields an empty string rather than null.
    CharSequence _switchResult = null;
    boolean _matched = false;
    if (e instanceof EnumerationLiteral) {
      _matched=true;
      StringConcatenation _builder = new StringConcatenation();
      _builder.append(".c_index = ");
      EnumerationLiteral _enumerationLiteral = (EnumerationLiteral)e;
      Enumeration _enumeration = _enumerationLiteral.getEnumeration();
      EList<EnumerationLiteral> _ownedLiterals = _enumeration.getOwnedLiterals();
      // indexOf is zero-based, so the third owned literal gives ".c_index = 2"; an element not
      // found in its list gives -1.
      int _indexOf = _ownedLiterals.indexOf(e);
      _builder.append(_indexOf);
      _switchResult = _builder;
    }
    if (!_matched) {
      if (e instanceof SignalEvent) {
        _matched=true;
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append(".c_index = ");
        int _indexOf = this.signalEvents.indexOf(e);
        _builder_1.append(_indexOf);
        _switchResult = _builder_1;
      }
    }
    if (!_matched) {
      if (e instanceof Port) {
        _matched=true;
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append(".c_index = ");
        // Ports are indexed across the whole list from the resource manager, not per owner, so two
        // ports never share an index within one serializer.
        int _indexOf = this.ports.indexOf(e);
        _builder_2.append(_indexOf);
        _switchResult = _builder_2;
      }
    }
    if (!_matched) {
      _switchResult = "";
    }
    return _switchResult;
  }
  
  @Override
  public CharSequence type(final EClass e, final Metaclass attributeMetaclass) {
    StringConcatenation _builder = new StringConcatenation();
    // The declaration is the same whatever the metaclass, so literals, signal events and ports all
    // store their index in one field type.
    _builder.append("NbEnumerationLiteral_t c_index;");
    return _builder;
  }
  
  @Override
  public CharSequence defaultValue(final EClass e) {
    CharSequence _switchResult = null;
    boolean _matched = false;
    // e is the metaclass itself, so it is compared with the metaclasses that carry c_index.
    if (Objects.equal(e, UmlNavigation.UML.getEnumerationLiteral())) {
      _matched=true;
    }
    if (!_matched) {
      // Signal events and ports fall into the same branch as literals, so all three get ".c_index
      // = 0"; any other metaclass gets an empty string.
      if (Objects.equal(e, UmlNavigation.UML.getSignalEvent()) || Objects.equal(e, UmlNavigation.UML.getPort())) {
        _matched=true;
      }
    }
    if (_matched) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append(".c_index = 0");
      _switchResult = _builder;
    }
    if (!_matched) {
      _switchResult = "";
    }
    return _switchResult;
  }
}
