/*
 * Generates C source text that links each part instance of a UML model with the objects it
 * communicates with. The constructor collects part instances, associations and connectors from a
 * resource once, and every later method reads those lists. A class's peers are the far ends of the
 * associations it takes part in, plus its behavior ports. serializeHeaders turns the peers into
 * ABSTRACT_*_PEERS macros, per-class *_peers structs of Object pointers and a global Peers struct,
 * while serialize emits the matching initializer of the global peers variable. Both outputs name
 * fields by the same rule: a lower bound of one gives one field, and a higher bound n gives fields
 * suffixed _0 to _n-1.
 */
package emi.serializer.memoryobjects;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import emi.serializer.model.PartClassifierInstance;
import emi.serializer.utils.UmlNavigation;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.ConnectableElement;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.Functions.Function2;
import org.eclipse.xtext.xbase.lib.IntegerRange;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * This class is responsible of peers generation.
 * 
 * For each multiplicity of one, it generates:
 * 	name <- Object*
 * For each multiplicity greater than one, it generates:
 * 	name_0 <- Object*
 * 	...
 * 	name_n <- Object*
 * 
 * For each superclass it generates an ABSTRACT_<class>_PEERS macro:
 * 	#define ABSTRACT_CLASS_PEERS name <- Object* ...
 * For each class it generates a <class>_peers type:
 * 	struct class_peers {
 * 		ABSTRACT_SUPERCLASS_PEERS
 * 		... other peers...
 * 	}
 *
 */
@SuppressWarnings("all")
public class Peers {
  /**
   * Part instances of the model, in the order in which the Peers struct fields and their
   * initializers are listed; they are also the pool in which matchPeerObject looks up the instance
   * behind each peer part.
   */
  private final List<PartClassifierInstance> parts;
  
  /**
   * Every association found anywhere in the resource, in content order; getPeers scans it for
   * associations with an end typed by a given class.
   */
  private final List<Association> associations;
  
  /**
   * Every connector in the resource; getPeerPart keeps those typed by an association to find the
   * part at the far end.
   */
  private final List<Connector> connectors;
  
  /**
   * Reads the resource eagerly, walking its content tree once for each kind, so model changes made
   * after construction are not seen by the serializers.
   */
  public Peers(final Resource r) {
    this.parts = UmlNavigation.collectPartClassifierInstance(r);
    Iterator<Association> _filter = Iterators.<Association>filter(r.getAllContents(), Association.class);
    this.associations = IteratorExtensions.<Association>toList(_filter);
    Iterator<Connector> _filter_1 = Iterators.<Connector>filter(r.getAllContents(), Connector.class);
    this.connectors = IteratorExtensions.<Connector>toList(_filter_1);
  }
  
  /**
   * Gives the C type name of a class's peers struct; for example, a class named Sensor yields
   * Sensor_peers, the same name that typedefToC and typeToC emit.
   */
  public static String getPeersTypeName(final org.eclipse.uml2.uml.Class e) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = e.getName();
    _builder.append(_name);
    _builder.append("_peers");
    return _builder.toString();
  }
  
  /**
   * Collects direct peers only: the ends of associations that have at least one end typed by e,
   * except the ends typed by e itself, plus e's owned behavior ports. An association between A and
   * B thus adds B's end to A's peers and A's end to B's peers, while an association whose ends are
   * all typed by e adds nothing. Each end's type is cast to Class, so every member end of every
   * association in the resource must be typed by a Class. The HashSet removes duplicates, and its
   * iteration order sets the order of the emitted fields.
   */
  private Set<Property> getPeers(final org.eclipse.uml2.uml.Class e) {
    Set<Property> _xblockexpression = null;
    {
      final HashSet<Property> peers = new HashSet<Property>();
      final Function1<Association, Boolean> _function = (Association it) -> {
        final Function1<Property, org.eclipse.uml2.uml.Class> _function_1 = (Property it_1) -> {
          return ((org.eclipse.uml2.uml.Class) it_1.getType());
        };
        return Boolean.valueOf(ListExtensions.<Property, org.eclipse.uml2.uml.Class>map(it.getMemberEnds(), _function_1).contains(e));
      };
      final Iterable<Association> classAssociations = IterableExtensions.<Association>filter(this.associations, _function);
      final Function1<Association, EList<Property>> _function_1 = (Association it) -> {
        return it.getMemberEnds();
      };
      final List<EList<Property>> allMemberEnd = IterableExtensions.<EList<Property>>toList(ListExtensions.<Association, EList<Property>>map(IterableExtensions.<Association>toList(classAssociations), _function_1));
      final Function1<Property, Boolean> _function_2 = (Property it) -> {
        return Boolean.valueOf((!((org.eclipse.uml2.uml.Class) it.getType()).equals(e)));
      };
      // Flattens the member ends of the selected associations and keeps only those pointing away
      // from e.
      final Iterable<Property> endPeers = IterableExtensions.<Property>filter(Iterables.<Property>concat(allMemberEnd), _function_2);
      final Function1<Port, Boolean> _function_3 = (Port it) -> {
        return Boolean.valueOf(it.isBehavior());
      };
      final Iterable<Port> behavioralPorts = IterableExtensions.<Port>filter(e.getOwnedPorts(), _function_3);
      Iterables.<Property>addAll(peers, endPeers);
      Iterables.<Property>addAll(peers, behavioralPorts);
      _xblockexpression = peers;
    }
    return _xblockexpression;
  }
  
  /**
   * Adds the direct peers of every ancestor from allParents to e's own; each ancestor is cast to
   * Class, so every ancestor must be a Class. This is the full set a <class>_peers struct holds
   * once the ancestor macros are expanded, and fieldToC relies on it to initialize every field.
   */
  public Set<Property> getAllPeers(final org.eclipse.uml2.uml.Class e) {
    Set<Property> _xblockexpression = null;
    {
      final HashSet<Property> peers = new HashSet<Property>();
      peers.addAll(this.getPeers(e));
      Consumer<Classifier> _function = (Classifier it) -> {
        peers.addAll(this.getPeers(((org.eclipse.uml2.uml.Class) it)));
      };
      e.allParents().forEach(_function);
      _xblockexpression = peers;
    }
    return _xblockexpression;
  }
  
  /**
   * Counts the pointer slots of a class as the sum of the lower bounds of all peers, own and
   * inherited; peers with lower bounds 1 and 3 give 4, matching the single field and the _0 to _2
   * fields that subfieldTypeToC emits. An empty set returns 0 directly, because reduce over
   * nothing yields null, which the int unboxing at the end cannot take.
   */
  public int getNbPeers(final org.eclipse.uml2.uml.Class e) {
    Integer _xblockexpression = null;
    {
      final Set<Property> peers = this.getAllPeers(e);
      Integer _xifexpression = null;
      int _length = ((Object[])Conversions.unwrapArray(peers, Object.class)).length;
      boolean _notEquals = (_length != 0);
      if (_notEquals) {
        final Function1<Property, Integer> _function = (Property it) -> {
          return Integer.valueOf(it.getLower());
        };
        final Function2<Integer, Integer, Integer> _function_1 = (Integer p1, Integer p2) -> {
          return Integer.valueOf(((p1).intValue() + (p2).intValue()));
        };
        _xifexpression = IterableExtensions.<Integer>reduce(IterableExtensions.<Property, Integer>map(peers, _function), _function_1);
      } else {
        _xifexpression = Integer.valueOf(0);
      }
      _xblockexpression = _xifexpression;
    }
    return (int) _xblockexpression;
  }
  
  /**
   * Finds the property on the other side of a peer link as seen from part. A peer that is one of
   * the behavior ports of part's own type is returned as is. Otherwise every connector typed by
   * the peer's association is examined, and the role of the first end not played by part is taken,
   * so when several connectors match, the earliest in the resource wins. At least one such end
   * must exist, since its role is read without a check, and that role is cast to Property.
   */
  private Property getPeerPart(final Property memberEnd, final Property part) {
    Property _xblockexpression = null;
    {
      Property peerPart = null;
      Type _type = part.getType();
      final Function1<Port, Boolean> _function = (Port it) -> {
        return Boolean.valueOf(it.isBehavior());
      };
      final List<Port> ports = IterableExtensions.<Port>toList(IterableExtensions.<Port>filter(((org.eclipse.uml2.uml.Class) _type).getOwnedPorts(), _function));
      boolean _contains = ports.contains(memberEnd);
      if (_contains) {
        peerPart = memberEnd;
      } else {
        final Association association = memberEnd.getAssociation();
        final Function1<Connector, Boolean> _function_1 = (Connector it) -> {
          Association _type_1 = it.getType();
          return Boolean.valueOf(Objects.equal(_type_1, association));
        };
        final List<Connector> connectors = IterableExtensions.<Connector>toList(IterableExtensions.<Connector>filter(this.connectors, _function_1));
        final Function1<Connector, Iterable<ConnectorEnd>> _function_2 = (Connector it) -> {
          final Function1<ConnectorEnd, Boolean> _function_3 = (ConnectorEnd it_1) -> {
            ConnectableElement _role = it_1.getRole();
            return Boolean.valueOf((!Objects.equal(_role, part)));
          };
          return IterableExtensions.<ConnectorEnd>filter(it.getEnds(), _function_3);
        };
        List<ConnectorEnd> _list = IterableExtensions.<ConnectorEnd>toList(Iterables.<ConnectorEnd>concat(ListExtensions.<Connector, Iterable<ConnectorEnd>>map(connectors, _function_2)));
        ConnectorEnd _head = IterableExtensions.<ConnectorEnd>head(_list);
        ConnectableElement _role = _head.getRole();
        peerPart = ((Property) _role);
      }
      _xblockexpression = peerPart;
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the first part instance whose part equals the given property, or null when none
   * matches; subfieldToC then reads that instance's classifier and part.
   */
  private PartClassifierInstance matchPeerObject(final Property part, final List<PartClassifierInstance> partsObjects) {
    PartClassifierInstance _xblockexpression = null;
    {
      final Function1<PartClassifierInstance, Boolean> _function = (PartClassifierInstance it) -> {
        Property _part = it.getPart();
        return Boolean.valueOf(Objects.equal(_part, part));
      };
      _xblockexpression = IterableExtensions.<PartClassifierInstance>head(IterableExtensions.<PartClassifierInstance>filter(partsObjects, _function));
    }
    return _xblockexpression;
  }
  
  /**
   * Emits a typedef so the struct can be named without the struct keyword, e.g. "typedef struct
   * Sensor_peers Sensor_peers;" for Sensor.
   */
  private String typedefToC(final org.eclipse.uml2.uml.Class e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("typedef struct ");
    String _name = e.getName();
    _builder.append(_name);
    _builder.append("_peers ");
    String _name_1 = e.getName();
    _builder.append(_name_1);
    _builder.append("_peers;");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Only direct peers go into the struct body. Inherited peers arrive through one
   * ABSTRACT_<ANCESTOR>_PEERS line per ancestor, each holding that ancestor's direct peers, so those
   * macros must be defined earlier in the header.
   */
  private String typeToC(final org.eclipse.uml2.uml.Class e) {
    String _xblockexpression = null;
    {
      final Set<Property> peers = this.getPeers(e);
      // Only Class ancestors get a macro line, named from the upper-cased class name so that it
      // matches the #define built in abstractPeersToC.
      final Iterable<org.eclipse.uml2.uml.Class> superClasses = Iterables.<org.eclipse.uml2.uml.Class>filter(e.allParents(), org.eclipse.uml2.uml.Class.class);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* The ");
      String _name = e.getName();
      _builder.append(_name, " ");
      _builder.append("_peers type used to link instances of the ");
      String _name_1 = e.getName();
      _builder.append(_name_1, " ");
      _builder.append(" class with their peers.");
      _builder.newLineIfNotEmpty();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      _builder.append("struct ");
      String _name_2 = e.getName();
      _builder.append(_name_2);
      _builder.append("_peers {");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      final Function1<org.eclipse.uml2.uml.Class, String> _function = (org.eclipse.uml2.uml.Class it) -> {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("ABSTRACT_");
        String _upperCase = it.getName().toUpperCase();
        _builder_1.append(_upperCase);
        _builder_1.append("_PEERS");
        return _builder_1.toString();
      };
      String _join = IterableExtensions.join(IterableExtensions.<org.eclipse.uml2.uml.Class, String>map(superClasses, _function), "\n");
      // The joined text is appended with a tab indentation, which StringConcatenation repeats
      // after each newline, so every macro and field sits on its own indented line; when there are
      // no ancestors or no direct peers, newLineIfNotEmpty leaves no blank line.
      _builder.append(_join, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      final Function1<Property, String> _function_1 = (Property it) -> {
        return this.subfieldTypeToC(it);
      };
      String _join_1 = IterableExtensions.join(IterableExtensions.<Property, String>map(peers, _function_1), "\n");
      _builder.append(_join_1, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("};");
      _builder.newLine();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Builds the macro holding a class's direct peers only, for use in its subclasses' struct
   * bodies. Example: direct peers a with lower bound 1 and b with lower bound 2 give "#define
   * ABSTRACT_C_PEERS \" followed by "Object * a; \", "Object * b_0; \" and "Object * b_1;", in set
   * order. With no direct peers, the macro is defined empty and no backslash is written, since a
   * trailing one would pull the next header line into the definition.
   */
  private String abstractPeersToC(final org.eclipse.uml2.uml.Class e) {
    String _xblockexpression = null;
    {
      final Set<Property> peers = this.getPeers(e);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("#define ABSTRACT_");
      String _upperCase = e.getName().toUpperCase();
      _builder.append(_upperCase);
      _builder.append("_PEERS ");
      CharSequence _xifexpression = null;
      int _length = ((Object[])Conversions.unwrapArray(peers, Object.class)).length;
      boolean _notEquals = (_length != 0);
      if (_notEquals) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append("\\");
        _xifexpression = _builder_1;
      }
      _builder.append(_xifexpression);
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      final Function1<Property, String> _function = (Property it) -> {
        // A peer with several fields carries inner newlines; each becomes " \" plus a newline, so
        // the continuation covers those lines too.
        return this.subfieldTypeToC(it).replace("\n", " \\\n");
      };
      // Each field, and each indexed field of a peer, ends in " \" so that every line except the
      // last continues the macro. The last line gets no backslash, which ends the definition.
      String _join = IterableExtensions.join(IterableExtensions.<Property, String>map(peers, _function), " \\\n");
      _builder.append(_join, "\t");
      _builder.newLineIfNotEmpty();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Declares the pointer fields for one peer. A lower bound of one gives a single field named
   * after the peer, and a lower bound n above one gives n fields, one per line, suffixed _0 to
   * _n-1 over the inclusive range 0 to n-1. Example: a peer clients with lower bound 3 gives
   * Object * clients_0; through Object * clients_2;. The upper bound is never read.
   */
  private String subfieldTypeToC(final Property e) {
    StringConcatenation _builder = new StringConcatenation();
    CharSequence _xifexpression = null;
    int _lower = e.getLower();
    boolean _equals = (_lower == 1);
    if (_equals) {
      StringConcatenation _builder_1 = new StringConcatenation();
      _builder_1.append("Object * ");
      String _name = e.getName();
      _builder_1.append(_name);
      _builder_1.append(";");
      _xifexpression = _builder_1;
    } else {
      int _lower_1 = e.getLower();
      int _minus = (_lower_1 - 1);
      final Function1<Integer, String> _function = (Integer it) -> {
        StringConcatenation _builder_2 = new StringConcatenation();
        _builder_2.append("Object * ");
        String _name_1 = e.getName();
        _builder_2.append(_name_1);
        _builder_2.append("_");
        _builder_2.append(it);
        _builder_2.append(";");
        return _builder_2.toString();
      };
      _xifexpression = IterableExtensions.join(IterableExtensions.<Integer, String>map(new IntegerRange(0, _minus), _function), "\n");
    }
    _builder.append(_xifexpression);
    return _builder.toString();
  }
  
  /**
   * Emits one member of the global Peers struct per part, typed by the part's classifier, e.g.
   * "Sensor_peers s1;" for a part s1 of class Sensor.
   */
  private String fieldTypeToC(final PartClassifierInstance e) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = e.getClassifier().getName();
    _builder.append(_name);
    _builder.append("_peers ");
    String _name_1 = e.getPart().getName();
    _builder.append(_name_1);
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Builds the designated initializer for one part. For each peer in the classifier's full set,
   * own and inherited, it resolves the property at the far end with getPeerPart, finds the part
   * instance carrying it among partsObjects, and lets subfieldToC write the pointer assignments.
   * Entries are joined with commas; because they are designated, they need not follow the struct's
   * field order, which matters since both orders come from HashSet iteration.
   */
  private String fieldToC(final PartClassifierInstance e, final List<PartClassifierInstance> partsObjects) {
    String _xblockexpression = null;
    {
      Classifier _classifier = e.getClassifier();
      final Set<Property> peers = this.getAllPeers(((org.eclipse.uml2.uml.Class) _classifier));
      StringConcatenation _builder = new StringConcatenation();
      _builder.append(".");
      String _name = e.getPart().getName();
      _builder.append(_name);
      _builder.append(" = {");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      final Function1<Property, String> _function = (Property it) -> {
        final Property part = this.getPeerPart(it, e.getPart());
        return this.subfieldToC(it, this.matchPeerObject(part, partsObjects));
      };
      String _join = IterableExtensions.join(IterableExtensions.<Property, String>map(peers, _function), ",\n");
      _builder.append(_join, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("}");
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Writes the assignments for one peer; e is the instance at the far end, not the part being
   * initialized, and it must not be null. The target symbol joins the ao or po prefix of e's
   * classifier with the actualName of e's part. For a lower bound n above one, slot i points to
   * the symbol with the same index: with lower bound 2 and a passive peer, field srv_0 gets
   * (Object *) &po_X_0 and srv_1 gets &po_X_1, where X is that actualName.
   */
  private String subfieldToC(final Property peer, final PartClassifierInstance e) {
    String _xblockexpression = null;
    {
      Classifier _classifier = e.getClassifier();
      final String objectType = this.getObjectTypePrefix(((org.eclipse.uml2.uml.Class) _classifier));
      StringConcatenation _builder = new StringConcatenation();
      CharSequence _xifexpression = null;
      int _lower = peer.getLower();
      boolean _equals = (_lower == 1);
      if (_equals) {
        StringConcatenation _builder_1 = new StringConcatenation();
        _builder_1.append(".");
        String _name = peer.getName();
        _builder_1.append(_name);
        _builder_1.append(" = (Object *) &");
        _builder_1.append(objectType);
        _builder_1.append("_");
        String _actualName = UmlSerializerExtensions.actualName(e.getPart());
        _builder_1.append(_actualName);
        _xifexpression = _builder_1;
      } else {
        int _lower_1 = peer.getLower();
        int _minus = (_lower_1 - 1);
        final Function1<Integer, String> _function = (Integer it) -> {
          StringConcatenation _builder_2 = new StringConcatenation();
          _builder_2.append(".");
          String _name_1 = peer.getName();
          _builder_2.append(_name_1);
          _builder_2.append("_");
          _builder_2.append(it);
          _builder_2.append(" = (Object *) &");
          _builder_2.append(objectType);
          _builder_2.append("_");
          String _actualName_1 = UmlSerializerExtensions.actualName(e.getPart());
          _builder_2.append(_actualName_1);
          _builder_2.append("_");
          _builder_2.append(it);
          return _builder_2.toString();
        };
        _xifexpression = IterableExtensions.join(IterableExtensions.<Integer, String>map(new IntegerRange(0, _minus), _function), ",\n");
      }
      _builder.append(_xifexpression);
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Compute the object type prefix (i.e. "ao" for active objects and "po" for passive ones).
   */
  private String getObjectTypePrefix(final org.eclipse.uml2.uml.Class e) {
    String _xifexpression = null;
    boolean _isActive = e.isActive();
    if (_isActive) {
      _xifexpression = "ao";
    } else {
      _xifexpression = "po";
    }
    return _xifexpression;
  }
  
  /**
   * Produces the header in the order C requires. The ABSTRACT macros for every Class ancestor of
   * any part classifier come first, because the struct bodies expand them. Typedefs and struct
   * bodies follow for every part classifier and ancestor, each class once since both sets are
   * HashSets. Then comes the global Peers struct, which holds those structs by value and so must
   * follow them. Struct bodies hold only Object pointers and macros, so their relative order does
   * not matter.
   */
  public String serializeHeaders() {
    String _xblockexpression = null;
    {
      final Function1<PartClassifierInstance, EList<Classifier>> _function = (PartClassifierInstance it) -> {
        return it.getClassifier().allParents();
      };
      // Superclasses are gathered across all parts; a class that is both a part classifier and an
      // ancestor of another part's classifier gets a macro as well as a struct.
      final Iterable<org.eclipse.uml2.uml.Class> _filter = Iterables.<org.eclipse.uml2.uml.Class>filter(Iterables.<Classifier>concat(ListExtensions.<PartClassifierInstance, EList<Classifier>>map(this.parts, _function)), org.eclipse.uml2.uml.Class.class);
      final Set<org.eclipse.uml2.uml.Class> superClasses = IterableExtensions.<org.eclipse.uml2.uml.Class>toSet(_filter);
      final HashSet<org.eclipse.uml2.uml.Class> classes = new HashSet<org.eclipse.uml2.uml.Class>();
      classes.addAll(superClasses);
      final Function1<PartClassifierInstance, org.eclipse.uml2.uml.Class> _function_1 = (PartClassifierInstance it) -> {
        return ((org.eclipse.uml2.uml.Class) it.getClassifier());
      };
      classes.addAll(ListExtensions.<PartClassifierInstance, org.eclipse.uml2.uml.Class>map(this.parts, _function_1));
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* Declaration of peers types for superclasses.");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      final Function1<org.eclipse.uml2.uml.Class, String> _function_2 = (org.eclipse.uml2.uml.Class it) -> {
        return this.abstractPeersToC(it);
      };
      String _join = IterableExtensions.join(IterableExtensions.<org.eclipse.uml2.uml.Class, String>map(superClasses, _function_2));
      _builder.append(_join);
      _builder.newLineIfNotEmpty();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* Declaration of peers types for classes.");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      final Function1<org.eclipse.uml2.uml.Class, String> _function_3 = (org.eclipse.uml2.uml.Class it) -> {
        return this.typedefToC(it);
      };
      String _join_1 = IterableExtensions.join(IterableExtensions.<org.eclipse.uml2.uml.Class, String>map(classes, _function_3));
      _builder.append(_join_1);
      _builder.newLineIfNotEmpty();
      // Forward-declares the global type next to the per-class typedefs, ahead of the struct
      // bodies.
      _builder.append("typedef struct Peers Peers;");
      _builder.newLine();
      final Function1<org.eclipse.uml2.uml.Class, String> _function_4 = (org.eclipse.uml2.uml.Class it) -> {
        return this.typeToC(it);
      };
      String _join_2 = IterableExtensions.join(IterableExtensions.<org.eclipse.uml2.uml.Class, String>map(classes, _function_4));
      _builder.append(_join_2);
      _builder.newLineIfNotEmpty();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* The global Peers type used to make links between active objects.");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      _builder.append("struct Peers {");
      _builder.newLine();
      _builder.append("\t");
      final Function1<PartClassifierInstance, String> _function_5 = (PartClassifierInstance it) -> {
        return this.fieldTypeToC(it);
      };
      // Fields are joined without a separator because fieldTypeToC ends each one with a newline;
      // their order follows the parts list.
      String _join_3 = IterableExtensions.join(ListExtensions.<PartClassifierInstance, String>map(this.parts, _function_5));
      _builder.append(_join_3, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("};");
      _builder.newLine();
      // Declares the variable whose definition and initializer come from serialize.
      _builder.append("extern Peers peers;");
      _builder.newLine();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Defines the global peers variable that serializeHeaders declares extern, with one designated
   * initializer per part in parts order. Each part's initializer resolves its peers against the
   * full parts list, so every peer part reached through connectors needs a part instance there.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Struct initializer for Peers.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("Peers peers = {");
    _builder.newLine();
    _builder.append("\t");
    final Function1<PartClassifierInstance, String> _function = (PartClassifierInstance it) -> {
      return this.fieldToC(it, this.parts);
    };
    String _join = IterableExtensions.join(ListExtensions.<PartClassifierInstance, String>map(this.parts, _function), ",\n");
    _builder.append(_join, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("};");
    _builder.newLine();
    return _builder.toString();
  }
}
