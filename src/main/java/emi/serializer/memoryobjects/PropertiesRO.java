/*
 * Builds the read-only links between the object instances of a UML model, loaded through a
 * ResourceManager, and writes them out as C source. The constructor gathers instances, classes,
 * their ancestors and associations. It then walks the "Main" and "Obs" composite classes
 * recursively, matching instances by their container paths and recording, per instance and
 * property, which instances the property points to. The serialize methods read that mapping and
 * the class structure. serializeHeadersTypedef emits forward typedefs, serializeHeaders emits
 * macros, per-class structs and the global struct, and serialize emits its initializer. Every
 * multiplicity count used here is a property's lower bound.
 */
package emi.serializer.memoryobjects;

import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.PartMultiplicity;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.ConnectableElement;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.Property;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.ExclusiveRange;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Holds the model data gathered once at construction; every serialize method reads it and none of
 * them changes it.
 */
public class PropertiesRO {
  private final List<ClassifierInstance> objects;
  private final List<ClassifierInstance> objectsMAIN;
  private final List<ClassifierInstance> objectsOBS;
  /**
   * Union of the model classes and all their ancestors; each gets a typedef and a struct, in
   * HashSet iteration order.
   */
  private final Set<Class> classes;
  /**
   * Ancestors of model classes that are themselves Class instances; each gets an
   * ABSTRACT_..._PROPERTIES_RO macro that the structs of its subclasses expand.
   */
  private final Set<Class> superclasses;
  private final List<Association> associations;
  /**
   * For each instance, maps a property (a composite part or an association end) to its target
   * instances, in index order; inner maps stay empty for instances that no composite walk reaches.
   */
  private final Map<ClassifierInstance, Map<Property, List<ClassifierInstance>>> mapping;
  
  public PropertiesRO(ResourceManager rm) {
    // objects is the full pool that every container-path lookup below filters, while objectsMAIN
    // and objectsOBS only choose which instances appear in the global struct.
    this.objects = IterableExtensions.toList(UmlNavigation.collectClassifierInstance(rm));
    List<ClassifierInstance> _collectClassifierInstanceWithCompositeClass = UmlNavigation.collectClassifierInstanceWithCompositeClass(rm, "Main");
    this.objectsMAIN = _collectClassifierInstanceWithCompositeClass;
    List<ClassifierInstance> _collectClassifierInstanceWithCompositeClass_1 = UmlNavigation.collectClassifierInstanceWithCompositeClass(rm, "Obs");
    this.objectsOBS = _collectClassifierInstanceWithCompositeClass_1;
    // Collects every Association contained anywhere in each resource; getPeers later searches
    // these for associations that touch a class.
    final Function<Resource, List<Association>> _function = (Resource it) -> {
      return IteratorExtensions.<Association>toList(Iterators.<Association>filter(it.getAllContents(), Association.class));
    };
    this.associations = rm.getList(_function);
    final Functions.Function1<Class, EList<Classifier>> _function_1 = (Class it) -> {
      return it.allParents();
    };
    // Maps each model class to all of its ancestors, flattens the lists and keeps only those that
    // are Class, so interfaces or other classifiers are dropped.
    this.superclasses = IterableExtensions.<Class>toSet(Iterables.<Class>filter(Iterables.<Classifier>concat(ListExtensions.<Class, EList<Classifier>>map(UmlNavigation.getClasses(rm), _function_1)), Class.class));
    this.classes = new HashSet<Class>();
    this.classes.addAll(this.superclasses);
    this.classes.addAll(UmlNavigation.getClasses(rm));
    IterableExtensions.toSet(this.classes);
    // An empty inner map is put in place for every instance first, so that processConnector and
    // processCompositePart can call mapping.get and put into the result without a null check.
    this.mapping = new HashMap<ClassifierInstance, Map<Property, List<ClassifierInstance>>>();
    for (final ClassifierInstance o : this.objects) {
      final HashMap<Property, List<ClassifierInstance>> mapProperties = new HashMap<Property, List<ClassifierInstance>>();
      this.mapping.put(o, mapProperties);
    }
    // Main is walked before Obs; both fill the same mapping, so a later put for the same instance
    // and property replaces the earlier list.
    final Class mainCompositeClass = UmlNavigation.getCompositeClass(rm, "Main");
    final Class obsCompositeClass = UmlNavigation.getCompositeClass(rm, "Obs");
    InstanceSpecification _compositeInstance = UmlNavigation.getCompositeInstance(rm, mainCompositeClass);
    this.collectPropertiesOfCompositeClass(this.mapping, mainCompositeClass, _compositeInstance);
    InstanceSpecification _compositeInstance_1 = UmlNavigation.getCompositeInstance(rm, obsCompositeClass);
    this.collectPropertiesOfCompositeClass(this.mapping, obsCompositeClass, _compositeInstance_1);
  }
  
  /**
   * Fills mapping for one composite class and everything nested in it; a null composite adds
   * nothing. The composite's own instance has an empty container path, so connectors and parts at
   * this level are resolved against the empty compositeContainers list.
   */
  public void collectPropertiesOfCompositeClass(final Map<ClassifierInstance, Map<Property, List<ClassifierInstance>>> mapping, final Class composite, final InstanceSpecification is) {
    final List<PartMultiplicity> compositeContainers = new ArrayList<PartMultiplicity>();
    final Class _composite = composite;
    if (_composite != null) {
      final Consumer<Connector> _function = (Connector it) -> {
        this.processConnector(mapping, it, compositeContainers);
      };
      // Connectors are handled before parts; both only add entries, so the order only matters when
      // a connector end property and a part share a Property key.
      composite.getOwnedConnectors().forEach(_function);
      // Picks the top-level instance: no containers and the same name as the instance
      // specification. If none matches, head yields null and the parts below are stored under a
      // null owner.
      final Functions.Function1<ClassifierInstance, Boolean> _function_1 = (ClassifierInstance it) -> {
        return Boolean.valueOf(((it.getContainers().size() == 0) && is.getName().equals(it.getName())));
      };
      final ClassifierInstance compositeObject = IterableExtensions.<ClassifierInstance>head(IterableExtensions.<ClassifierInstance>toList(IterableExtensions.<ClassifierInstance>filter(this.objects, _function_1)));
      final Consumer<Property> _function_2 = (Property it) -> {
        this.processCompositePart(mapping, compositeObject, it, compositeContainers);
      };
      composite.getParts().forEach(_function_2);
      // The recursion into each part's type runs after this level's parts are mapped, so nested
      // instances get their own entries with paths one level deeper.
      final Consumer<Property> _function_3 = (Property it) -> {
        this.collectAllProperties(mapping, it, compositeContainers);
      };
      composite.getParts().forEach(_function_3);
    }
  }
  
  /**
   * Descends into the type of part p once per index below p's lower bound. For example, lower 2
   * gives the paths containers+[p,0] and containers+[p,1], each handled on its own. A lower bound
   * of 0 skips the part and everything inside it. p's type must be a Class because of the casts
   * below.
   */
  private void collectAllProperties(final Map<ClassifierInstance, Map<Property, List<ClassifierInstance>>> mapping, final Property p, final List<PartMultiplicity> containers) {
    int _lower = p.getLower();
    final Consumer<Integer> _function = (Integer index) -> {
      // A fresh copy per index keeps sibling paths apart; appending to the shared containers list
      // would make one index's path leak into the next.
      final List<PartMultiplicity> pContainers = new ArrayList<PartMultiplicity>();
      pContainers.addAll(containers);
      PartMultiplicity _partMultiplicity = new PartMultiplicity(p, (index).intValue());
      pContainers.add(_partMultiplicity);
      final Consumer<Connector> _function_1 = (Connector it) -> {
        this.processConnector(mapping, it, pContainers);
      };
      ((Class) p.getType()).getOwnedConnectors().forEach(_function_1);
      // The instance standing for this copy of p is the one whose container path equals
      // pContainers exactly; its parts are then mapped from it.
      final Functions.Function1<ClassifierInstance, Boolean> _function_2 = (ClassifierInstance it) -> {
        return Boolean.valueOf(this.compareToContainers(it, pContainers));
      };
      final ClassifierInstance pObject = IterableExtensions.<ClassifierInstance>head(IterableExtensions.<ClassifierInstance>toList(IterableExtensions.<ClassifierInstance>filter(this.objects, _function_2)));
      final Consumer<Property> _function_3 = (Property it) -> {
        this.processCompositePart(mapping, pObject, it, pContainers);
      };
      ((Class) p.getType()).getParts().forEach(_function_3);
      final Consumer<Property> _function_4 = (Property it) -> {
        this.collectAllProperties(mapping, it, pContainers);
      };
      ((Class) p.getType()).getParts().forEach(_function_4);
    };
    new ExclusiveRange(0, _lower, true).forEach(_function);
  }
  
  /**
   * For each end of connector c, finds which association member end belongs to that end's role and
   * which is the opposite. It then gives every instance at that end a list of opposite-end
   * instances under the opposite property. An end property is one whose type equals the role type
   * or is one of its ancestors; the opposite property is the first member end for which neither
   * holds.
   */
  private void processConnector(final Map<ClassifierInstance, Map<Property, List<ClassifierInstance>>> mapping, final Connector c, final List<PartMultiplicity> containers) {
    final Association association = ((Association) c.getType());
    final EList<Property> memberEnds = association.getMemberEnds();
    final Consumer<ConnectorEnd> _function = (ConnectorEnd it) -> {
      final ConnectableElement role = it.getRole();
      final Functions.Function1<Property, Boolean> _function_1 = (Property it_1) -> {
        return Boolean.valueOf((com.google.common.base.Objects.equal(it_1.getType(), role.getType()) || ((Class) role.getType()).allParents().contains(it_1.getType())));
      };
      final Property endProperty = IterableExtensions.<Property>head(IterableExtensions.<Property>toList(IterableExtensions.<Property>filter(memberEnds, _function_1)));
      final Functions.Function1<Property, Boolean> _function_2 = (Property it_1) -> {
        return Boolean.valueOf(((!com.google.common.base.Objects.equal(it_1.getType(), role.getType())) && (!((Class) role.getType()).allParents().contains(it_1.getType()))));
      };
      final Property oppositeProperty = IterableExtensions.<Property>head(IterableExtensions.<Property>toList(IterableExtensions.<Property>filter(memberEnds, _function_2)));
      final Functions.Function1<ConnectorEnd, Boolean> _function_3 = (ConnectorEnd it_1) -> {
        return Boolean.valueOf((com.google.common.base.Objects.equal(oppositeProperty.getType(), it_1.getRole().getType()) || ((Classifier) it_1.getRole().getType()).allParents().contains(oppositeProperty.getType())));
      };
      // oppositeEnd is the first connector end whose role type is, or inherits from, the opposite
      // property's type; its instances are the ones that get distributed.
      final ConnectorEnd oppositeEnd = IterableExtensions.<ConnectorEnd>head(IterableExtensions.<ConnectorEnd>toList(IterableExtensions.<ConnectorEnd>filter(c.getEnds(), _function_3)));
      final List<ClassifierInstance> endObjects = this.getClassifierInstancesOfConnectorEnd(it, containers);
      final List<ClassifierInstance> oppositeEndObjects = this.getClassifierInstancesOfConnectorEnd(oppositeEnd, containers);
      // The counters live outside the per-object loop, so the walk through oppositeEndObjects
      // continues across all end objects instead of restarting for each one.
      final AtomicInteger index = new AtomicInteger(0);
      final AtomicInteger oppositeIndex = new AtomicInteger(0);
      final AtomicInteger counter = new AtomicInteger(0);
      // Each end object takes oppositeProperty.getLower() entries, and the opposite index advances
      // only after endProperty.getLower() takes. Example: end lower 2, opposite lower 1, four end
      // objects and two opposite objects give a0→[b0], a1→[b0], a2→[b1], a3→[b1].
      // oppositeEndObjects must hold enough entries for get not to throw
      // IndexOutOfBoundsException.
      final Consumer<ClassifierInstance> _function_4 = (ClassifierInstance it_1) -> {
        final ClassifierInstance endObject = it_1;
        final Map<Property, List<ClassifierInstance>> mapEndObject = mapping.get(endObject);
        final ArrayList<ClassifierInstance> propertyList = new ArrayList<ClassifierInstance>();
        int _lower = oppositeProperty.getLower();
        final Consumer<Integer> _function_5 = (Integer it_2) -> {
          ClassifierInstance _get = oppositeEndObjects.get(oppositeIndex.get());
          propertyList.add(_get);
          counter.incrementAndGet();
          int _get_1 = counter.get();
          int _lower_1 = endProperty.getLower();
          boolean _greaterEqualsThan = (_get_1 >= _lower_1);
          if (_greaterEqualsThan) {
            counter.set(0);
            oppositeIndex.incrementAndGet();
          }
        };
        new ExclusiveRange(0, _lower, true).forEach(_function_5);
        // Replaces any list stored earlier for this property on the same instance.
        mapEndObject.put(oppositeProperty, propertyList);
        index.incrementAndGet();
      };
      endObjects.forEach(_function_4);
    };
    c.getEnds().forEach(_function);
  }
  
  /**
   * Records under ownerObject the instances of part, one for each index below its lower bound,
   * each found by the path ownerContainers+[part,index]. An index with no matching instance adds a
   * null from head, which subfieldToC later counts toward the size check.
   */
  private void processCompositePart(final Map<ClassifierInstance, Map<Property, List<ClassifierInstance>>> mapping, final ClassifierInstance ownerObject, final Property part, final List<PartMultiplicity> ownerContainers) {
    final List<ClassifierInstance> partObjects = new ArrayList<ClassifierInstance>();
    int _lower = part.getLower();
    final Consumer<Integer> _function = (Integer index) -> {
      final List<PartMultiplicity> partContainers = new ArrayList<PartMultiplicity>();
      partContainers.addAll(ownerContainers);
      PartMultiplicity _partMultiplicity = new PartMultiplicity(part, (index).intValue());
      partContainers.add(_partMultiplicity);
      final Functions.Function1<ClassifierInstance, Boolean> _function_1 = (ClassifierInstance it) -> {
        return Boolean.valueOf(this.compareToContainers(it, partContainers));
      };
      final ClassifierInstance partObject = IterableExtensions.<ClassifierInstance>head(IterableExtensions.<ClassifierInstance>toList(IterableExtensions.<ClassifierInstance>filter(this.objects, _function_1)));
      partObjects.add(partObject);
    };
    new ExclusiveRange(0, _lower, true).forEach(_function);
    final Map<Property, List<ClassifierInstance>> mapOwnerObject = mapping.get(ownerObject);
    mapOwnerObject.put(part, partObjects);
  }
  
  /**
   * Lists the instances at connector end ce, ordered by index. When the end goes through a port of
   * a part, each copy of that part is a path step, and each copy of the role is a further step
   * below it. Example: partWithPort lower 2 and role lower 3 give six paths in order
   * (0,0),(0,1),(0,2),(1,0),(1,1),(1,2). The role must be a Property because of the cast.
   */
  private List<ClassifierInstance> getClassifierInstancesOfConnectorEnd(final ConnectorEnd ce, final List<PartMultiplicity> containers) {
    List<ClassifierInstance> _xblockexpression = null;
    {
      final List<ClassifierInstance> list = new ArrayList<ClassifierInstance>();
      final List<List<PartMultiplicity>> partWithPortContainers = new ArrayList<List<PartMultiplicity>>();
      final List<List<PartMultiplicity>> endContainers = new ArrayList<List<PartMultiplicity>>();
      final Property partWithPort = ce.getPartWithPort();
      boolean _notEquals = (partWithPort != null);
      if (_notEquals) {
        int _lower = ce.getPartWithPort().getLower();
        final Consumer<Integer> _function = (Integer index) -> {
          final List<PartMultiplicity> thisContainers = new ArrayList<PartMultiplicity>();
          thisContainers.addAll(containers);
          Property _partWithPort = ce.getPartWithPort();
          PartMultiplicity _partMultiplicity = new PartMultiplicity(_partWithPort, (index).intValue());
          thisContainers.add(_partMultiplicity);
          partWithPortContainers.add(thisContainers);
        };
        new ExclusiveRange(0, _lower, true).forEach(_function);
      } else {
        // Without a part with port, the role sits directly inside the current containers, so the
        // path list starts with just containers.
        partWithPortContainers.add(containers);
      }
      final Consumer<List<PartMultiplicity>> _function_1 = (List<PartMultiplicity> it) -> {
        final Property role = ((Property) ce.getRole());
        int _lower_1 = role.getLower();
        final Consumer<Integer> _function_2 = (Integer index) -> {
          final List<PartMultiplicity> thisContainers = new ArrayList<PartMultiplicity>();
          thisContainers.addAll(it);
          PartMultiplicity _partMultiplicity = new PartMultiplicity(role, (index).intValue());
          thisContainers.add(_partMultiplicity);
          endContainers.add(thisContainers);
        };
        new ExclusiveRange(0, _lower_1, true).forEach(_function_2);
      };
      partWithPortContainers.forEach(_function_1);
      // Every instance with an exactly matching path is added, in path order; processConnector
      // relies on this order when it hands out opposite objects.
      final Consumer<List<PartMultiplicity>> _function_2 = (List<PartMultiplicity> it) -> {
        final Functions.Function1<ClassifierInstance, Boolean> _function_3 = (ClassifierInstance e) -> {
          return Boolean.valueOf(this.compareToContainers(e, it));
        };
        list.addAll(IterableExtensions.<ClassifierInstance>toList(IterableExtensions.<ClassifierInstance>filter(this.objects, _function_3)));
      };
      endContainers.forEach(_function_2);
      _xblockexpression = list;
    }
    return _xblockexpression;
  }
  
  /**
   * True only when e's container path has the same length as containers and every position matches
   * under PartMultiplicity.fieldsEqual. A null argument or null container list gives false. Two
   * empty lists match, which is how top-level instances are found.
   */
  private boolean compareToContainers(final ClassifierInstance e, final List<PartMultiplicity> containers) {
    boolean _switchResult = false;
    if ((((e == null) || (containers == null)) || (e.getContainers() == null))) {
      _switchResult = false;
    } else {
      boolean _and = false;
      int _size = e.getContainers().size();
      int _size_1 = containers.size();
      boolean _equals = (_size == _size_1);
      if (!_equals) {
        _and = false;
      } else {
        boolean _xblockexpression = false;
        {
          boolean b = true;
          // The loop does not stop at the first mismatch; b just stays false for the rest.
          for (int i = 0; (i < containers.size()); i++) {
            boolean _fieldsEqual = PartMultiplicity.fieldsEqual(e.getContainers().get(i), containers.get(i));
            boolean _not = (!_fieldsEqual);
            if (_not) {
              b = false;
            }
          }
          _xblockexpression = b;
        }
        _and = _xblockexpression;
      }
      _switchResult = _and;
    }
    return _switchResult;
  }
  
  /**
   * Gives a class name with "_peers" appended, for example Sensor becomes Sensor_peers.
   */
  public static String getPeersTypeName(final Class e) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = e.getName();
    _builder.append(_name);
    _builder.append("_peers");
    return _builder.toString();
  }
  
  /**
   * Collects the properties of class e that point at other objects, without inherited ones. These
   * are the ends of every association touching e that are typed by another class, plus the
   * behavior ports e owns. Member end types are cast to Class, so an association with an end typed
   * otherwise would throw ClassCastException here.
   */
  private Set<Property> getPeers(final Class e) {
    Set<Property> _xblockexpression = null;
    {
      final Set<Property> peers = new HashSet<Property>();
      final Functions.Function1<Association, Boolean> _function = (Association it) -> {
        final Functions.Function1<Property, Class> _function_1 = (Property it_1) -> {
          return ((Class) it_1.getType());
        };
        return Boolean.valueOf(IterableExtensions.<Class>toList(ListExtensions.<Property, Class>map(it.getMemberEnds(), _function_1)).contains(e));
      };
      final List<Association> associations = IterableExtensions.<Association>toList(IterableExtensions.<Association>filter(this.associations, _function));
      final Functions.Function1<Association, EList<Property>> _function_1 = (Association it) -> {
        return it.getMemberEnds();
      };
      final List<EList<Property>> allMemberEnd = IterableExtensions.<EList<Property>>toList(ListExtensions.<Association, EList<Property>>map(associations, _function_1));
      final Functions.Function1<Property, Boolean> _function_2 = (Property it) -> {
        // Ends typed by e itself are dropped, so for a self-association both ends are removed.
        return Boolean.valueOf((!((Class) it.getType()).equals(e)));
      };
      final Iterable<Property> endPeers = IterableExtensions.<Property>filter(Iterables.<Property>concat(allMemberEnd), _function_2);
      final Functions.Function1<Port, Boolean> _function_3 = (Port it) -> {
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
   * Adds the peers of every ancestor of e to e's own peers; each ancestor is cast to Class.
   */
  public Set<Property> getAllPeers(final Class e) {
    Set<Property> _xblockexpression = null;
    {
      final Set<Property> peers = new HashSet<Property>();
      peers.addAll(this.getPeers(e));
      final Consumer<Classifier> _function = (Classifier it) -> {
        peers.addAll(this.getPeers(((Class) it)));
      };
      e.allParents().forEach(_function);
      _xblockexpression = peers;
    }
    return _xblockexpression;
  }
  
  /**
   * Returns e's owned attributes that are composite, meaning the parts it owns, without inherited
   * ones.
   */
  private Set<Property> getCompositeParts(final Class e) {
    final Functions.Function1<Property, Boolean> _function = (Property it) -> {
      return Boolean.valueOf(it.isComposite());
    };
    return IterableExtensions.<Property>toSet(IterableExtensions.<Property>filter(e.getOwnedAttributes(), _function));
  }
  
  private Set<Property> getAllCompositeParts(final Class e) {
    Set<Property> _xblockexpression = null;
    {
      final Set<Property> compositeParts = new HashSet<Property>();
      compositeParts.addAll(this.getCompositeParts(e));
      final Consumer<Classifier> _function = (Classifier it) -> {
        compositeParts.addAll(this.getCompositeParts(((Class) it)));
      };
      e.allParents().forEach(_function);
      _xblockexpression = compositeParts;
    }
    return _xblockexpression;
  }
  
  /**
   * Returns only the properties declared on e itself; inherited ones reach e's struct through the
   * ancestor macros instead.
   */
  public HashSet<Property> getReadOnlyAttributes(final Class e) {
    HashSet<Property> _xblockexpression = null;
    {
      final HashSet<Property> attributes = new HashSet<Property>();
      attributes.addAll(this.getPeers(e));
      attributes.addAll(this.getCompositeParts(e));
      _xblockexpression = attributes;
    }
    return _xblockexpression;
  }
  
  /**
   * Returns e's own and inherited read-only properties; fieldToC uses this set so the initializer
   * covers every field the struct gets through macros and its own members.
   */
  public HashSet<Property> getAllReadOnlyAttributes(final Class e) {
    HashSet<Property> _xblockexpression = null;
    {
      final HashSet<Property> attributes = new HashSet<Property>();
      attributes.addAll(this.getAllPeers(e));
      attributes.addAll(this.getAllCompositeParts(e));
      _xblockexpression = attributes;
    }
    return _xblockexpression;
  }
  
  /**
   * Sums the lower bounds of all read-only properties, including inherited ones; for example,
   * lower bounds 1 and 3 give 4. The empty case returns 0 directly, since reduce over nothing
   * gives no value to unwrap.
   */
  public int getNbReadOnlyAttributes(final Class e) {
    int _xblockexpression = (int) 0;
    {
      final HashSet<Property> attributes = this.getAllReadOnlyAttributes(e);
      int _xifexpression = (int) 0;
      int _length = ((Object[])Conversions.unwrapArray(attributes, Object.class)).length;
      boolean _notEquals = (_length != 0);
      if (_notEquals) {
        final Functions.Function1<Property, Integer> _function = (Property it) -> {
          return Integer.valueOf(it.getLower());
        };
        final Functions.Function2<Integer, Integer, Integer> _function_1 = (Integer a, Integer b) -> {
          return Integer.valueOf(((a).intValue() + (b).intValue()));
        };
        _xifexpression = (IterableExtensions.<Integer>reduce(IterableExtensions.<Property, Integer>map(attributes, _function), _function_1)).intValue();
      } else {
        _xifexpression = 0;
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
  
  /**
   * Forward typedef so that struct members and the global struct can name X_properties_ro before
   * the struct body appears.
   */
  private String typedefToC(final Class e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("typedef struct ");
    String _name = e.getName();
    _builder.append(_name);
    _builder.append("_properties_ro ");
    String _name_1 = e.getName();
    _builder.append(_name_1);
    _builder.append("_properties_ro;");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Macro name for a class, for example Sensor becomes ABSTRACT_SENSOR_PROPERTIES_RO;
   * abstractPeersToC defines it and typeToC expands it, so both must build it the same way.
   */
  private String getAbstractTypeName(final Class e) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("ABSTRACT_");
    String _upperCase = e.getName().toUpperCase();
    _builder.append(_upperCase);
    _builder.append("_PROPERTIES_RO");
    return _builder.toString();
  }
  
  /**
   * Emits struct X_properties_ro. It expands the macro of each ancestor first, then declares e's
   * own fields, so inherited fields come before e's own. The inheritance tree returned includes e,
   * so e is removed to avoid a macro for e itself.
   */
  private String typeToC(final Class e) {
    String _xblockexpression = null;
    {
      final HashSet<Property> attributes = this.getReadOnlyAttributes(e);
      final List<Class> superClasses = UmlNavigation.getInheritanceTree(e);
      superClasses.remove(e);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* The ");
      String _name = e.getName();
      _builder.append(_name, " ");
      _builder.append("_properties_ro type used to link instances of the ");
      String _name_1 = e.getName();
      _builder.append(_name_1, " ");
      _builder.append(" class with their properties.");
      _builder.newLineIfNotEmpty();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      _builder.append("struct ");
      String _name_2 = e.getName();
      _builder.append(_name_2);
      _builder.append("_properties_ro {");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      final Functions.Function1<Class, String> _function = (Class it) -> {
        StringConcatenation _builder_1 = new StringConcatenation();
        String _abstractTypeName = this.getAbstractTypeName(it);
        _builder_1.append(_abstractTypeName);
        return _builder_1.toString();
      };
      String _join = IterableExtensions.join(ListExtensions.<Class, String>map(superClasses, _function), "\n");
      _builder.append(_join, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      final Functions.Function1<Property, String> _function_1 = (Property it) -> {
        return this.subfieldTypeToC(it);
      };
      String _join_1 = IterableExtensions.join(IterableExtensions.<Property, String>map(attributes, _function_1), "\n");
      _builder.append(_join_1, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("};");
      _builder.newLine();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Defines e's macro as its own fields on continued lines joined by a backslash and newline. The
   * trailing backslash after the name is only written when there are fields, so an empty macro
   * ends on its #define line.
   */
  private String abstractPeersToC(final Class e) {
    String _xblockexpression = null;
    {
      final HashSet<Property> attributes = this.getReadOnlyAttributes(e);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("#define ");
      String _abstractTypeName = this.getAbstractTypeName(e);
      _builder.append(_abstractTypeName);
      _builder.append(" ");
      {
        int _length = ((Object[])Conversions.unwrapArray(attributes, Object.class)).length;
        boolean _notEquals = (_length != 0);
        if (_notEquals) {
          _builder.append("\\");
        }
      }
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      final Functions.Function1<Property, String> _function = (Property it) -> {
        return this.subfieldTypeToC(it);
      };
      String _join = IterableExtensions.join(IterableExtensions.<Property, String>map(attributes, _function), " \\\n");
      _builder.append(_join, "\t");
      _builder.newLineIfNotEmpty();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * A lower bound of exactly 1 gives one pointer, "T_Object * name;". Any other lower bound,
   * including 0, gives an array sized by it, for example lower 3 gives "T_Object * name[3];".
   */
  private String subfieldTypeToC(final Property e) {
    StringConcatenation _builder = new StringConcatenation();
    {
      int _lower = e.getLower();
      boolean _equals = (_lower == 1);
      if (_equals) {
        String _name = e.getType().getName();
        _builder.append(_name);
        _builder.append("_Object * ");
        String _name_1 = e.getName();
        _builder.append(_name_1);
        _builder.append(";");
      } else {
        String _name_2 = e.getType().getName();
        _builder.append(_name_2);
        _builder.append("_Object * ");
        String _name_3 = e.getName();
        _builder.append(_name_3);
        _builder.append("[");
        int _lower_1 = e.getLower();
        _builder.append(_lower_1);
        _builder.append("];");
      }
    }
    return _builder.toString();
  }
  
  /**
   * Member of the global struct for one instance, typed by its classifier's properties_ro struct
   * and named by its qualified instance name.
   */
  private String fieldTypeToC(final ClassifierInstance e) {
    StringConcatenation _builder = new StringConcatenation();
    String _name = e.getClassifier().getName();
    _builder.append(_name);
    _builder.append("_properties_ro ");
    String _instQualifiedName = e.getInstQualifiedName();
    _builder.append(_instQualifiedName);
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * Designated initializer for one instance. The .name = syntax lets fields appear in HashSet
   * order, which need not match their order in the struct. A property with no entry in the mapping
   * passes null and becomes NULL.
   */
  private String fieldToC(final ClassifierInstance e) {
    String _xblockexpression = null;
    {
      final Class type = ((Class) e.getClassifier());
      final HashSet<Property> attributes = this.getAllReadOnlyAttributes(type);
      final Map<Property, List<ClassifierInstance>> mapCurrentObject = this.mapping.get(e);
      StringConcatenation _builder = new StringConcatenation();
      _builder.append(".");
      String _instQualifiedName = e.getInstQualifiedName();
      _builder.append(_instQualifiedName);
      _builder.append(" = {");
      _builder.newLineIfNotEmpty();
      _builder.append("\t");
      final Functions.Function1<Property, String> _function = (Property it) -> {
        return this.subfieldToC(it, mapCurrentObject.get(it));
      };
      String _join = IterableExtensions.join(IterableExtensions.<Property, String>map(attributes, _function), ",\n");
      _builder.append(_join, "\t");
      _builder.newLineIfNotEmpty();
      _builder.append("}");
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Initializer for one property from its mapped target instances. Null or an empty list gives
   * ".name = NULL". A lower bound of 1 takes the address of the first target only. Otherwise all
   * targets are listed in braces, each cast to T_Object *.
   */
  private String subfieldToC(final Property p, final List<ClassifierInstance> objects) {
    String _xblockexpression = null;
    {
      // The mismatch is only reported on standard error; output continues with whatever objects
      // holds.
      if (((objects != null) && (p.getLower() != objects.size()))) {
        System.err.println("Error: number of properties RO is not equal to lower bound of property\n");
      }
      StringConcatenation _builder = new StringConcatenation();
      {
        if (((objects != null) && (!objects.isEmpty()))) {
          {
            int _lower = p.getLower();
            boolean _equals = (_lower == 1);
            if (_equals) {
              _builder.append(".");
              String _name = p.getName();
              _builder.append(_name);
              _builder.append(" = (");
              String _name_1 = p.getType().getName();
              _builder.append(_name_1);
              _builder.append("_Object *) &");
              String _objectName = Objects.getObjectName(IterableExtensions.<ClassifierInstance>head(objects));
              _builder.append(_objectName);
            } else {
              _builder.append(".");
              String _name_2 = p.getName();
              _builder.append(_name_2);
              _builder.append(" = {");
              _builder.newLineIfNotEmpty();
              _builder.append("\t");
              final Functions.Function1<ClassifierInstance, String> _function = (ClassifierInstance it) -> {
                StringConcatenation _builder_1 = new StringConcatenation();
                _builder_1.append("(");
                String _name_3 = p.getType().getName();
                _builder_1.append(_name_3);
                _builder_1.append("_Object *) &");
                String _objectName_1 = Objects.getObjectName(it);
                _builder_1.append(_objectName_1);
                return _builder_1.toString();
              };
              String _join = IterableExtensions.join(ListExtensions.<ClassifierInstance, String>map(objects, _function), ",\n");
              _builder.append(_join, "\t");
              _builder.newLineIfNotEmpty();
              _builder.append("}");
            }
          }
        } else {
          _builder.append(".");
          String _name_3 = p.getName();
          _builder.append(_name_3);
          _builder.append(" = NULL");
        }
      }
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * Must be emitted before serializeHeaders output, since the global struct declares members using
   * these typedef names.
   */
  public String serializeHeadersTypedef() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Typedef of read-only properties types for classes.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Functions.Function1<Class, String> _function = (Class it) -> {
      return this.typedefToC(it);
    };
    String _join = IterableExtensions.join(IterableExtensions.<Class, String>map(this.classes, _function));
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    _builder.append("typedef struct PropertiesRO PropertiesRO;");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Ancestor macros are written before the class structs, because the C preprocessor must see a
   * macro defined before a struct body expands it. The global struct comes last, with the Obs
   * instances compiled in only when WITH_OBSERVERS is defined.
   */
  public String serializeHeaders() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Declaration of read-only properties types for superclasses.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Functions.Function1<Class, String> _function = (Class it) -> {
      return this.abstractPeersToC(it);
    };
    String _join = IterableExtensions.join(IterableExtensions.<Class, String>map(this.superclasses, _function));
    _builder.append(_join);
    _builder.newLineIfNotEmpty();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Declaration of read-only properties types for classes.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    final Functions.Function1<Class, String> _function_1 = (Class it) -> {
      return this.typeToC(it);
    };
    String _join_1 = IterableExtensions.join(IterableExtensions.<Class, String>map(this.classes, _function_1));
    _builder.append(_join_1);
    _builder.newLineIfNotEmpty();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* The global read-only properties type used to make links between objects.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("struct PropertiesRO {");
    _builder.newLine();
    _builder.append("\t");
    final Functions.Function1<ClassifierInstance, String> _function_2 = (ClassifierInstance it) -> {
      return this.fieldTypeToC(it);
    };
    String _join_2 = IterableExtensions.join(ListExtensions.<ClassifierInstance, String>map(this.objectsMAIN, _function_2));
    _builder.append(_join_2, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#ifdef WITH_OBSERVERS");
    _builder.newLine();
    _builder.append("\t");
    final Functions.Function1<ClassifierInstance, String> _function_3 = (ClassifierInstance it) -> {
      return this.fieldTypeToC(it);
    };
    String _join_3 = IterableExtensions.join(ListExtensions.<ClassifierInstance, String>map(this.objectsOBS, _function_3));
    _builder.append(_join_3, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#endif /* WITH_OBSERVERS */");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    _builder.append("extern PropertiesRO properties_ro;");
    _builder.newLine();
    return _builder.toString();
  }
  
  /**
   * Defines properties_ro with one designated initializer per Main instance and, under
   * WITH_OBSERVERS, per Obs instance; the mapping built in the constructor supplies every pointer.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Struct initializer for read-only properties.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("PropertiesRO properties_ro = {");
    _builder.newLine();
    _builder.append("\t");
    final Functions.Function1<ClassifierInstance, String> _function = (ClassifierInstance it) -> {
      return this.fieldToC(it);
    };
    String _join = IterableExtensions.join(ListExtensions.<ClassifierInstance, String>map(this.objectsMAIN, _function), ",\n");
    _builder.append(_join, "\t");
    // The comma after the Main list is always written; when WITH_OBSERVERS is off it becomes a
    // trailing comma before the closing brace, which C initializers accept.
    _builder.append(",");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#ifdef WITH_OBSERVERS");
    _builder.newLine();
    _builder.append("\t");
    final Functions.Function1<ClassifierInstance, String> _function_1 = (ClassifierInstance it) -> {
      return this.fieldToC(it);
    };
    String _join_1 = IterableExtensions.join(ListExtensions.<ClassifierInstance, String>map(this.objectsOBS, _function_1), ",\n");
    _builder.append(_join_1, "\t");
    _builder.newLineIfNotEmpty();
    _builder.append("\t");
    _builder.append("#endif /* WITH_OBSERVERS */");
    _builder.newLine();
    _builder.append("};");
    _builder.newLine();
    return _builder.toString();
  }
}
