/*
 * Generates the text of a C header whose integer typedefs and macros are sized to the UML model
 * held by a ResourceManager. serialize wraps five section builders in an include guard. The
 * metamodel and interpreter sections derive their bounds from counts and maxima over model
 * elements, while the event pool, checker and pilot sections use only the fixed constants. Every
 * bound goes through getIntType, which picks the narrowest stdint type that can hold it. Types
 * stores no derived values, so each serialize call measures the model again, and several maxima
 * need at least one element of the kind they measure.
 */
package emi.serializer.types;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import emi.serializer.memoryobjects.PropertiesRO;
import emi.serializer.memoryobjects.Transitions;
import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.BodyOwner;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.OpaqueExpression;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Pseudostate;
import org.eclipse.uml2.uml.PseudostateKind;
import org.eclipse.uml2.uml.Reception;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.State;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class Types {
  /**
   * Fixed upper bound on execution steps. Because 1000000 is above 65535, NbExecutionSteps_t
   * becomes uint32_t.
   */
  private final int NB_EXECUTION_STEPS = 1000000;
  
  /**
   * Fixed bound on the sum of fireable transitions. 65535 is the largest value that getIntType
   * still maps to uint16_t.
   */
  private final int NB_FIREABLES_SUM = 65535;
  
  /**
   * Slots in each active object's event pool. It sizes NbEvents_t (32 gives uint8_t) and is also
   * multiplied into storeSize as 32 events per active object.
   */
  private final int EVENT_POOL_SIZE = 32;
  
  /**
   * Sizes EventSetSize_t; 32 gives uint8_t.
   */
  private final int EVENT_SET_SIZE = 32;
  
  /**
   * Checker atom count, sized as a signed type: 10 gives int8_t.
   */
  private final int NB_ATOMS = 10;
  
  /**
   * Checker atom size; 2048 is above 255 and so gives uint16_t.
   */
  private final int ATOM_SIZE = 2048;
  
  /**
   * Pilot command count; 255 is the largest value that still fits uint8_t.
   */
  private final int NB_COMMANDS = 255;
  
  /**
   * Pilot command size; 65535 gives uint16_t.
   */
  private final int COMMAND_SIZE = 65535;
  
  /**
   * CURRENT_STATE_SIZE, EVENT_SIZE and ATTRIBUTE_SIZE are used only as per-item factors in the
   * storeSize product, never passed to getIntType on their own.
   */
  private final int CURRENT_STATE_SIZE = 4;
  
  private final int EVENT_SIZE = 4;
  
  private final int ATTRIBUTE_SIZE = 4;
  
  /**
   * NB_FIFO_LAYERS and NB_FIFO_ELEMENTS are fixed fifo dimensions; 3 and 32 both give uint8_t.
   */
  private final int NB_FIFO_LAYERS = 3;
  
  private final int NB_FIFO_ELEMENTS = 32;
  
  /**
   * Upper bound for fixed-priority scheduling values; 10000 lies between 256 and 65535, so
   * PriorityFP_t is uint16_t.
   */
  private final int MAX_PRIORITY_FP = 10000;
  
  /**
   * Only source of model data. Every count comes from passing a per-resource function to its
   * getList or map, or from handing it to UmlNavigation and PropertiesRO.
   */
  private final ResourceManager resourceManager;

  /**
   * Only stores the manager; the model is first read when serialize or getCurrentStateMaxSize
   * runs.
   */
  public Types(final ResourceManager rm) {
    this.resourceManager = rm;
  }

  /**
   * Largest subvertex count over the first region of every state machine. Regions other than the
   * first are not counted. With no state machines, max of an empty list throws a
   * NoSuchElementException.
   */
  public int getCurrentStateMaxSize() {
    Integer _xblockexpression = null;
    {
      final Function<Resource, List<StateMachine>> _function = (Resource it) -> {
        Iterator<StateMachine> _filter = Iterators.<StateMachine>filter(it.getAllContents(), StateMachine.class);
        return IteratorExtensions.<StateMachine>toList(_filter);
      };
      // State machines come from every resource the manager serves, each gathered with the type
      // filter above.
      final List<StateMachine> stateMachines = this.resourceManager.getList(_function);
      // Each state machine needs at least one region, because head gives null for an empty region
      // list and the subvertex count below reads the region it returns.
      final Functions.Function1<StateMachine, Region> _function_1 = (StateMachine it) -> {
        EList<Region> _regions = it.getRegions();
        return IterableExtensions.<Region>head(_regions);
      };
      List<Region> _list = IterableExtensions.<Region>toList(ListExtensions.<StateMachine, Region>map(stateMachines, _function_1));
      // Counts only the region's top-level vertices. For example, a first region with three
      // states, an initial pseudostate and a final state counts 5.
      final Functions.Function1<Region, Integer> _function_2 = (Region it) -> {
        return Integer.valueOf(it.getSubvertices().size());
      };
      List<Integer> _list_1 = IterableExtensions.<Integer>toList(ListExtensions.<Region, Integer>map(_list, _function_2));
      _xblockexpression = IterableExtensions.<Integer>max(_list_1);
    }
    // The unboxed maximum feeds NbStates_t: for example, 5 gives int8_t.
    return (_xblockexpression).intValue();
  }

  /**
   * Returns the narrowest stdint type name for values from 0 to max, padded to eight characters so
   * that the emitted typedef columns line up. Signed choices are tested only against the positive
   * limits 127 and 32767, and the small negative codes named in the header comments, such as -1,
   * fit whichever signed type is chosen. For example, max 200 gives "uint8_t " unsigned but
   * "int16_t " signed.
   */
  private String getIntType(final int max, final boolean signed) {
    String _xifexpression = null;
    if (signed) {
      String _xifexpression_1 = null;
      if ((max <= Byte.MAX_VALUE)) {
        _xifexpression_1 = "int8_t  ";
      } else {
        String _xifexpression_2 = null;
        if ((max <= Short.MAX_VALUE)) {
          _xifexpression_2 = "int16_t ";
        } else {
          // Any value above 32767 gets int32_t. Because max is a Java int, no 64-bit type is ever
          // needed.
          _xifexpression_2 = "int32_t ";
        }
        _xifexpression_1 = _xifexpression_2;
      }
      _xifexpression = _xifexpression_1;
    } else {
      String _xifexpression_3 = null;
      // The unsigned limits are inclusive: 255 still fits uint8_t, 256 moves to uint16_t, and
      // 65536 moves to uint32_t.
      if ((max <= 255)) {
        _xifexpression_3 = "uint8_t ";
      } else {
        String _xifexpression_4 = null;
        if ((max <= 65535)) {
          _xifexpression_4 = "uint16_t";
        } else {
          _xifexpression_4 = "uint32_t";
        }
        _xifexpression_3 = _xifexpression_4;
      }
      _xifexpression = _xifexpression_3;
    }
    return _xifexpression;
  }

  /**
   * Adds up boxed integers after copying them into a list. Empty input gives 0, a null element
   * throws on unboxing, and a total beyond int range wraps as ordinary int addition does.
   */
  private int sum(final Iterable<Integer> iterable) {
    int _xblockexpression = (int) 0;
    {
      int sum = 0;
      List<Integer> _list = IterableExtensions.<Integer>toList(iterable);
      for (final Integer element : _list) {
        sum = (sum + (element).intValue());
      }
      _xblockexpression = sum;
    }
    return _xblockexpression;
  }

  /**
   * Iterator variant of the sum. It consumes the iterator, so a given iterator can be summed only
   * once, and empty input gives 0.
   */
  private int sum(final Iterator<Integer> iterator) {
    int _xblockexpression = (int) 0;
    {
      int sum = 0;
      Iterator<Integer> _iterator = iterator;
      while (_iterator.hasNext()) {
        sum = (sum + (_iterator.next()).intValue());
      }
      _xblockexpression = sum;
    }
    return _xblockexpression;
  }

  /**
   * Builds the metamodel section. For each structural dimension it takes the largest count found
   * anywhere in the model and emits a typedef just wide enough for it. Opaque elements,
   * enumerations and operations are optional: when the model has none, their counts stay 0, which
   * getIntType maps to uint8_t. The other maxima are taken without a guard.
   */
  private String serializeMetamodelTypes() {
    String _xblockexpression = null;
    {
      final Function<Resource, List<org.eclipse.uml2.uml.Class>> _function = (Resource it) -> {
        Iterator<org.eclipse.uml2.uml.Class> _filterExact = emi.serializer.utils.IteratorExtensions.<org.eclipse.uml2.uml.Class>filterExact(it.getAllContents(), org.eclipse.uml2.uml.Class.class);
        return IteratorExtensions.<org.eclipse.uml2.uml.Class>toList(_filterExact);
      };
      // This class list is reused for the owned-attribute, attributes-not-peers and
      // interface-realization maxima.
      final List<org.eclipse.uml2.uml.Class> classes = this.resourceManager.getList(_function);
      final Functions.Function1<org.eclipse.uml2.uml.Class, Integer> _function_1 = (org.eclipse.uml2.uml.Class it) -> {
        return Integer.valueOf(it.getOwnedAttributes().size());
      };
      // Not guarded against an empty list; with no classes max throws a NoSuchElementException.
      final Integer nbOwnedAttributes = IterableExtensions.<Integer>max(ListExtensions.<org.eclipse.uml2.uml.Class, Integer>map(classes, _function_1));
      // OpaqueBehavior and OpaqueExpression both implement BodyOwner, and the casts in the
      // language and body counts below depend on that.
      final Function<Resource, List<EObject>> _function_2 = (Resource it) -> {
        final Functions.Function1<EObject, Boolean> _function_3 = (EObject it_1) -> {
          return Boolean.valueOf(((it_1 instanceof OpaqueBehavior) || (it_1 instanceof OpaqueExpression)));
        };
        Iterator<EObject> _filter = IteratorExtensions.<EObject>filter(it.getAllContents(), _function_3);
        return IteratorExtensions.<EObject>toList(_filter);
      };
      final List<EObject> opaques = this.resourceManager.getList(_function_2);
      int nbMaxLanguages = 0;
      int nbMaxBodies = 0;
      // The guard keeps max away from an empty list; with no opaque elements both counts stay 0.
      boolean _isEmpty = opaques.isEmpty();
      boolean _not = (!_isEmpty);
      if (_not) {
        final Functions.Function1<EObject, Integer> _function_3 = (EObject it) -> {
          return Integer.valueOf(((Object[])Conversions.unwrapArray(((BodyOwner) it).getLanguages(), Object.class)).length);
        };
        // For example, one behavior with two languages and one expression with one language give
        // 2, so NbLanguages_t is uint8_t.
        nbMaxLanguages = (IterableExtensions.<Integer>max(ListExtensions.<EObject, Integer>map(opaques, _function_3))).intValue();
        final Functions.Function1<EObject, Integer> _function_4 = (EObject it) -> {
          return Integer.valueOf(((Object[])Conversions.unwrapArray(((BodyOwner) it).getBodies(), Object.class)).length);
        };
        nbMaxBodies = (IterableExtensions.<Integer>max(ListExtensions.<EObject, Integer>map(opaques, _function_4))).intValue();
      }
      final Functions.Function1<org.eclipse.uml2.uml.Class, Integer> _function_5 = (org.eclipse.uml2.uml.Class it) -> {
        return Integer.valueOf(((Object[])Conversions.unwrapArray(UmlNavigation.getAttributesNotPeers(it), Object.class)).length);
      };
      // Largest size of UmlNavigation.getAttributesNotPeers over the classes; it is emitted below
      // as NbPrimitiveTypeProperties_t.
      final Integer nbPrimitiveAttributes = IterableExtensions.<Integer>max(ListExtensions.<org.eclipse.uml2.uml.Class, Integer>map(classes, _function_5));
      final Function<Resource, List<StateMachine>> _function_6 = (Resource it) -> {
        Iterator<StateMachine> _filter = Iterators.<StateMachine>filter(it.getAllContents(), StateMachine.class);
        return IteratorExtensions.<StateMachine>toList(_filter);
      };
      final List<StateMachine> stateMachines = this.resourceManager.getList(_function_6);
      final Function<Resource, List<Region>> _function_7 = (Resource it) -> {
        Iterator<Region> _filter = Iterators.<Region>filter(it.getAllContents(), Region.class);
        return IteratorExtensions.<Region>toList(_filter);
      };
      // Because the filter walks the whole content tree, regions nested in composite states are
      // included alongside the top-level ones.
      final List<Region> regions = this.resourceManager.getList(_function_7);
      final Function<Resource, List<Transition>> _function_8 = (Resource it) -> {
        Iterator<Transition> _filter = Iterators.<Transition>filter(it.getAllContents(), Transition.class);
        return IteratorExtensions.<Transition>toList(_filter);
      };
      final List<Transition> transitions = this.resourceManager.getList(_function_8);
      final Functions.Function1<StateMachine, Integer> _function_9 = (StateMachine it) -> {
        return Integer.valueOf(it.getRegions().size());
      };
      final Integer nbMaxRegions = IterableExtensions.<Integer>max(ListExtensions.<StateMachine, Integer>map(stateMachines, _function_9));
      // Reuses getCurrentStateMaxSize, which queries the manager for state machines a second time
      // and measures only each machine's first region.
      final int nbMaxStates = this.getCurrentStateMaxSize();
      final Functions.Function1<Region, Integer> _function_10 = (Region it) -> {
        return Integer.valueOf(it.getTransitions().size());
      };
      // Largest number of transitions owned by a single region. This value sizes both
      // NbTransitions_t and NbOutgoingTransitions_t below.
      final Integer nbMaxTransitions = IterableExtensions.<Integer>max(ListExtensions.<Region, Integer>map(regions, _function_10));
      final Functions.Function1<Transition, Integer> _function_11 = (Transition it) -> {
        return Integer.valueOf(it.getTriggers().size());
      };
      final Integer nbMaxTriggers = IterableExtensions.<Integer>max(ListExtensions.<Transition, Integer>map(transitions, _function_11));
      // Signal events are counted as a total rather than maximized per owner, and the typedef
      // below is sized for this total plus one.
      final int nbSignalEvents = ((Object[])Conversions.unwrapArray(UmlNavigation.getSignalEvents(this.resourceManager), Object.class)).length;
      final Function<Resource, List<Enumeration>> _function_12 = (Resource it) -> {
        Iterator<Enumeration> _filter = Iterators.<Enumeration>filter(it.getAllContents(), Enumeration.class);
        return IteratorExtensions.<Enumeration>toList(_filter);
      };
      final List<Enumeration> enumerations = this.resourceManager.getList(_function_12);
      int nbMaxEnumerationLiterals = 0;
      int _size = enumerations.size();
      boolean _notEquals = (_size != 0);
      // Enumerations are optional: with none, nbMaxEnumerationLiterals stays 0.
      if (_notEquals) {
        final Functions.Function1<Enumeration, Integer> _function_13 = (Enumeration it) -> {
          return it.getOwnedLiterals().size();
        };
        nbMaxEnumerationLiterals = (IterableExtensions.<Integer>max(ListExtensions.<Enumeration, Integer>map(enumerations, _function_13))).intValue();
      }
      final Functions.Function1<org.eclipse.uml2.uml.Class, Integer> _function_14 = (org.eclipse.uml2.uml.Class it) -> {
        return Integer.valueOf(it.getInterfaceRealizations().size());
      };
      final Integer nbInterfaceRealizations = IterableExtensions.<Integer>max(ListExtensions.<org.eclipse.uml2.uml.Class, Integer>map(classes, _function_14));
      final Function<Resource, List<EList<Reception>>> _function_15 = (Resource it) -> {
        final Functions.Function1<org.eclipse.uml2.uml.Class, EList<Reception>> _function_16 = (org.eclipse.uml2.uml.Class it_1) -> {
          return it_1.getOwnedReceptions();
        };
        Iterator<org.eclipse.uml2.uml.Class> _filterExact = emi.serializer.utils.IteratorExtensions.<org.eclipse.uml2.uml.Class>filterExact(it.getAllContents(), org.eclipse.uml2.uml.Class.class);
        Iterator<EList<Reception>> _map = IteratorExtensions.<org.eclipse.uml2.uml.Class, EList<Reception>>map(_filterExact, _function_16);
        return IteratorExtensions.<EList<Reception>>toList(_map);
      };
      // Starts with one reception list per class and then appends the interface lists, so the
      // maximum covers both kinds of owner; addAll requires getList to return a modifiable list.
      final List<EList<Reception>> receptions = this.resourceManager.getList(_function_15);
      final Function<Resource, List<EList<Reception>>> _function_16 = (Resource it) -> {
        final Functions.Function1<Interface, EList<Reception>> _function_17 = (Interface it_1) -> {
          return it_1.getOwnedReceptions();
        };
        Iterator<Interface> _filter = Iterators.<Interface>filter(it.getAllContents(), Interface.class);
        Iterator<EList<Reception>> _map = IteratorExtensions.<Interface, EList<Reception>>map(_filter, _function_17);
        return IteratorExtensions.<EList<Reception>>toList(_map);
      };
      receptions.addAll(this.resourceManager.getList(_function_16));
      final Functions.Function1<EList<Reception>, Integer> _function_17 = (EList<Reception> it) -> {
        return Integer.valueOf(((Object[])Conversions.unwrapArray(it, Object.class)).length);
      };
      // For example, a class with 3 receptions and an interface with 5 give 5, and NbReceptions_t
      // becomes uint8_t.
      final Integer nbReceptions = IterableExtensions.<Integer>max(ListExtensions.<EList<Reception>, Integer>map(receptions, _function_17));
      final Function<Resource, List<EList<ConnectorEnd>>> _function_18 = (Resource it) -> {
        final Functions.Function1<Connector, EList<ConnectorEnd>> _function_19 = (Connector it_1) -> {
          return it_1.getEnds();
        };
        Iterator<Connector> _filter = Iterators.<Connector>filter(it.getAllContents(), Connector.class);
        Iterator<EList<ConnectorEnd>> _map = IteratorExtensions.<Connector, EList<ConnectorEnd>>map(_filter, _function_19);
        return IteratorExtensions.<EList<ConnectorEnd>>toList(_map);
      };
      // Connector end lists come first, and the per-property lists are appended next, again
      // requiring a modifiable list from getList.
      final List<EList<ConnectorEnd>> connectorEnds = this.resourceManager.getList(_function_18);
      final Function<Resource, List<EList<ConnectorEnd>>> _function_19 = (Resource it) -> {
        final Functions.Function1<Property, EList<ConnectorEnd>> _function_20 = (Property it_1) -> {
          return it_1.getEnds();
        };
        Iterator<Property> _filter = Iterators.<Property>filter(it.getAllContents(), Property.class);
        Iterator<EList<ConnectorEnd>> _map = IteratorExtensions.<Property, EList<ConnectorEnd>>map(_filter, _function_20);
        return IteratorExtensions.<EList<ConnectorEnd>>toList(_map);
      };
      connectorEnds.addAll(this.resourceManager.getList(_function_19));
      final Functions.Function1<EList<ConnectorEnd>, Integer> _function_20 = (EList<ConnectorEnd> it) -> {
        return Integer.valueOf(((Object[])Conversions.unwrapArray(it, Object.class)).length);
      };
      final Integer nbConnectorEnds = IterableExtensions.<Integer>max(ListExtensions.<EList<ConnectorEnd>, Integer>map(connectorEnds, _function_20));
      // Ports are counted as a total, and NbPorts_t is sized for this total plus one.
      final int nbPorts = ((Object[])Conversions.unwrapArray(UmlNavigation.getPorts(this.resourceManager), Object.class)).length;
      int nbParametersPerOperation = 0;
      List<Operation> _operations = UmlNavigation.getOperations(this.resourceManager);
      int _size_1 = _operations.size();
      boolean _notEquals_1 = (_size_1 != 0);
      // Operations are optional: with none, nbParametersPerOperation stays 0 rather than calling
      // max on an empty list.
      if (_notEquals_1) {
        final Functions.Function1<Operation, Integer> _function_21 = (Operation it) -> {
          return Integer.valueOf(((Object[])Conversions.unwrapArray(it.getOwnedParameters(), Object.class)).length);
        };
        nbParametersPerOperation = (IterableExtensions.<Integer>max(ListExtensions.<Operation, Integer>map(_operations, _function_21))).intValue();
      }
      // Text is assembled only after every value has been computed, so an exception from any step
      // above returns no partial section.
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* Types for the metamodel.");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      _builder.append("typedef ");
      String _intType = this.getIntType((nbOwnedAttributes).intValue(), false);
      _builder.append(_intType);
      _builder.append(" NbOwnedAttributes_t;\t// Number of ownedAttributes per class");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_1 = this.getIntType(nbMaxLanguages, false);
      _builder.append(_intType_1);
      _builder.append(" NbLanguages_t;\t\t\t// Number of languages in OpaqueBehaviors or OpaqueExpressions");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_2 = this.getIntType(nbMaxBodies, false);
      _builder.append(_intType_2);
      _builder.append(" NbBodies_t;\t\t\t// Number of bodies in OpaqueBehaviors or OpaqueExpressions");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_3 = this.getIntType((nbPrimitiveAttributes).intValue(), false);
      _builder.append(_intType_3);
      _builder.append(" NbPrimitiveTypeProperties_t;\t// Number of primitives type properties per class");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_4 = this.getIntType((nbMaxRegions).intValue(), false);
      _builder.append(_intType_4);
      _builder.append(" NbRegions_t;\t\t\t// Number of regions per state machine");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_5 = this.getIntType((nbMaxTransitions).intValue(), false);
      _builder.append(_intType_5);
      _builder.append(" NbTransitions_t;\t\t// Number of transitions per state machine");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      // Outgoing transitions per state are sized with the same per-region transition maximum as
      // NbTransitions_t.
      String _intType_6 = this.getIntType((nbMaxTransitions).intValue(), false);
      _builder.append(_intType_6);
      _builder.append(" NbOutgoingTransitions_t;\t\t// Number of outgoing transitions per state");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_7 = this.getIntType((nbMaxTriggers).intValue(), false);
      _builder.append(_intType_7);
      _builder.append(" NbTriggers_t;\t\t\t// Number of triggers per transition");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      // This is the only signed typedef in the section: 127 states still fit int8_t, but 128 need
      // int16_t.
      String _intType_8 = this.getIntType(nbMaxStates, true);
      _builder.append(_intType_8);
      _builder.append(" NbStates_t;\t\t\t// Number of states per state machine (signed to handle errors with -1 as error code)");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_9 = this.getIntType(nbMaxEnumerationLiterals, false);
      _builder.append(_intType_9);
      _builder.append(" NbEnumerationLiteral_t; // Number of EnumerationLiterals in an Enumeration");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      // Worked case: 255 signal events become 256, which no longer fits uint8_t and yields
      // uint16_t.
      String _intType_10 = this.getIntType((nbSignalEvents + 1), false);
      _builder.append(_intType_10);
      _builder.append(" NbSignalEvents_t;\t\t// Number of signal events (+1 in order to reserve the maximum value for \'no signal event\')");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_11 = this.getIntType((nbInterfaceRealizations).intValue(), false);
      _builder.append(_intType_11);
      _builder.append(" NbInterfaceRealizations_t;\t\t\t// Number of interface realizations");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_12 = this.getIntType((nbReceptions).intValue(), false);
      _builder.append(_intType_12);
      _builder.append(" NbReceptions_t;\t\t\t// Number of receptions per class or interface");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_13 = this.getIntType((nbConnectorEnds).intValue(), false);
      _builder.append(_intType_13);
      _builder.append(" NbConnectorEnds_t;\t// Number of connector ends per connector or property");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      // Even a model with no ports gets 1 here, which gives uint8_t.
      String _intType_14 = this.getIntType((nbPorts + 1), false);
      _builder.append(_intType_14);
      _builder.append(" NbPorts_t;\t\t\t\t// Number of ports (+1 in order to reserve the maximum value for \'no port\')");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_15 = this.getIntType(nbParametersPerOperation, false);
      _builder.append(_intType_15);
      _builder.append(" NbParametersPerOperation_t;\t\t\t\t// Number of parameters per operations");
      _builder.newLineIfNotEmpty();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }

  /**
   * Builds the interpreter section from object counts, a computed store size and maxima over
   * regions, states, classifier instances and the state machines of active classes, plus fixed
   * constants. Two of the maxima are printed as raw numbers in #define lines rather than turned
   * into type names. Every max here is taken without an emptiness guard.
   */
  private String serializeInterpreterTypes() {
    String _xblockexpression = null;
    {
      final int nbActiveObjects = UmlNavigation.getActiveObjectsList(this.resourceManager).size();
      final int nbPassiveObjects = UmlNavigation.getPassiveObjectsList(this.resourceManager).size();
      // The total object count is the active count plus the passive count. For example, 3 active
      // and 4 passive objects give 7, which is sized unsigned.
      final int nbObjects = (nbActiveObjects + nbPassiveObjects);
      // For each resource, sums the primitive attribute counts of the classes that filterExact
      // keeps; the values the manager's map returns for all resources are then summed again into
      // one total.
      final Function<Resource, Integer> _function = (Resource it) -> {
        final Functions.Function1<org.eclipse.uml2.uml.Class, Integer> _function_1 = (org.eclipse.uml2.uml.Class it_1) -> {
          return Integer.valueOf(UmlNavigation.getPrimitiveAttributes(it_1).size());
        };
        Iterator<org.eclipse.uml2.uml.Class> _filterExact = emi.serializer.utils.IteratorExtensions.<org.eclipse.uml2.uml.Class>filterExact(it.getAllContents(), org.eclipse.uml2.uml.Class.class);
        Iterator<Integer> _map = IteratorExtensions.<org.eclipse.uml2.uml.Class, Integer>map(_filterExact, _function_1);
        return Integer.valueOf(this.sum(_map));
      };
      final int nbPrimitiveAttributes = this.sum(this.resourceManager.map(_function));
      // Current states and event pools of active objects, plus primitive attributes
      final int storeSize = (((nbActiveObjects * this.CURRENT_STATE_SIZE) + (((nbActiveObjects * this.EVENT_SIZE) * this.EVENT_POOL_SIZE)) + (nbPrimitiveAttributes * this.ATTRIBUTE_SIZE)));
      final Function<Resource, List<Region>> _function_2 = (Resource it) -> {
        Iterator<Region> _filter = Iterators.<Region>filter(it.getAllContents(), Region.class);
        return IteratorExtensions.<Region>toList(_filter);
      };
      final List<Region> regions = this.resourceManager.getList(_function_2);
      final Function<Resource, List<State>> _function_3 = (Resource it) -> {
        Iterator<State> _filter = Iterators.<State>filter(it.getAllContents(), State.class);
        return IteratorExtensions.<State>toList(_filter);
      };
      // Holds every State in the tree. Pseudostates are not States, so their outgoing transitions
      // are not counted toward nbOutgoings.
      final List<State> states = this.resourceManager.getList(_function_3);
      // Junctions are counted per region, at the region's top level only, and the largest count
      // wins. For example, regions with 0, 2 and 1 junctions give 2.
      final Functions.Function1<Region, Integer> _function_4 = (Region it) -> {
        final Functions.Function1<Pseudostate, Boolean> _function_5 = (Pseudostate it_1) -> {
          PseudostateKind _kind = it_1.getKind();
          return Boolean.valueOf(Objects.equal(_kind, PseudostateKind.JUNCTION_LITERAL));
        };
        return Integer.valueOf(((Object[])Conversions.unwrapArray(IterableExtensions.<Pseudostate>filter(Iterables.<Pseudostate>filter(it.getSubvertices(), Pseudostate.class), _function_5), Object.class)).length);
      };
      final Integer nbJunctions = IterableExtensions.<Integer>max(ListExtensions.<Region, Integer>map(regions, _function_4));
      final List<ClassifierInstance> objects = UmlNavigation.collectClassifierInstance(resourceManager);
      // Built once and shared by every call of the read-only count below.
      PropertiesRO _propertiesRO = new PropertiesRO(resourceManager);
      final PropertiesRO properties = _propertiesRO;
      // Every instance's classifier must be a UML Class; any other classifier makes the cast throw
      // ClassCastException.
      final Functions.Function1<ClassifierInstance, Integer> _function_5 = (ClassifierInstance instance) -> {
        Classifier _type = instance.getClassifier();
        Integer _nbReadOnlyAttributes = properties.getNbReadOnlyAttributes(((org.eclipse.uml2.uml.Class) _type));
        return _nbReadOnlyAttributes;
      };
      final Integer nbProperties = IterableExtensions.<Integer>max(ListExtensions.<ClassifierInstance, Integer>map(objects, _function_5));
      final Functions.Function1<org.eclipse.uml2.uml.Class, Integer> _function_6 = (org.eclipse.uml2.uml.Class it) -> {
        StateMachine _stateMachine = UmlNavigation.getStateMachine(it);
        return Integer.valueOf(Transitions.getMaxTransitionLength(_stateMachine));
      };
      // Taken over the active classes only, and each needs a state machine that
      // UmlNavigation.getStateMachine can find. getActiveClasses is called again for fireablesMax,
      // so that list is built twice.
      final Integer fireablesLength = IterableExtensions.<Integer>max(ListExtensions.<org.eclipse.uml2.uml.Class, Integer>map(UmlNavigation.getActiveClasses(resourceManager), _function_6));
      final Functions.Function1<org.eclipse.uml2.uml.Class, Integer> _function_7 = (org.eclipse.uml2.uml.Class it) -> {
        StateMachine _stateMachine = UmlNavigation.getStateMachine(it);
        return Integer.valueOf(Transitions.getMaxFireablesTransition(_stateMachine));
      };
      final Integer fireablesMax = IterableExtensions.<Integer>max(ListExtensions.<org.eclipse.uml2.uml.Class, Integer>map(UmlNavigation.getActiveClasses(resourceManager), _function_7));
      final Functions.Function1<State, Integer> _function_8 = (State it) -> {
        return Integer.valueOf(((Object[])Conversions.unwrapArray(it.getOutgoings(), Object.class)).length);
      };
      final Integer nbOutgoings = IterableExtensions.<Integer>max(ListExtensions.<State, Integer>map(states, _function_8));
      final Functions.Function1<ClassifierInstance, Integer> _function_9 = (ClassifierInstance it) -> {
        return it.getLower();
      };
      // Largest lower multiplicity bound over all classifier instances; this value sizes
      // ObjectMultiplicity_t.
      final Integer objectMultiplicity = IterableExtensions.<Integer>max(ListExtensions.<ClassifierInstance, Integer>map(objects, _function_9));
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* Macros for the interpreter.");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      // The #define lines print Integer values through toString rather than type names. For
      // example, a longest compound transition of 3 gives MAX_FIREABLE_LENGTH (3).
      _builder.append("#define MAX_FIREABLE_LENGTH\t\t(");
      _builder.append(fireablesLength);
      _builder.append(")\t\t\t// Maximum number of transitions in a compound transition of the model.");
      _builder.newLineIfNotEmpty();
      _builder.append("#define MAX_OUTGOINGS\t\t\t(");
      _builder.append(nbOutgoings);
      _builder.append(")\t\t\t// Maximum number of outgoings transitions of a vertex.");
      _builder.newLineIfNotEmpty();
      _builder.newLine();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* Types for the interpreter.");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      _builder.append("typedef ");
      // Sized as signed, so 127 active objects still fit int8_t and 128 move to int16_t.
      String _intType = this.getIntType(nbActiveObjects, true);
      _builder.append(_intType);
      _builder.append(" NbActiveObjects_t;\t\t// Number of active objects (signed because NO_OBJECT_ID takes value -1)");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_1 = this.getIntType(nbPassiveObjects, false);
      _builder.append(_intType_1);
      _builder.append(" NbPassiveObjects_t;\t\t// Number of passive objects");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_2 = this.getIntType(nbObjects, false);
      _builder.append(_intType_2);
      _builder.append(" NbObjects_t;\t\t// Number of objects");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef\t");
      String _intType_3 = this.getIntType(this.NB_EXECUTION_STEPS, false);
      _builder.append(_intType_3);
      _builder.append(" NbExecutionSteps_t;\t// Number of execution steps (limit)");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef\t");
      String _intType_4 = this.getIntType(this.NB_FIREABLES_SUM, false);
      _builder.append(_intType_4);
      _builder.append(" NbFireablesSum_t;\t\t// Number of fireable transitions in a configuration");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef\t");
      // fireablesMax, nbOutgoings and fireablesLength are unboxed into signed sizes, so a null
      // maximum would throw NullPointerException here.
      String _intType_5 = this.getIntType((fireablesMax).intValue(), true);
      _builder.append(_intType_5);
      _builder.append(" NbFireables_t;\t\t\t\t// Number of fireable transitions per active object (signed because NO_TRANSITION_ID, INITIAL_TRANSITION_ID, and IMPLICIT_TRANSITION_ID take negative values)");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef\t");
      String _intType_6 = this.getIntType(nbOutgoings, true);
      _builder.append(_intType_6);
      _builder.append(" NbOutgoings_t;\t\t\t// Number of outgoing transitions in the current state");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef\t");
      String _intType_7 = this.getIntType(fireablesLength, true);
      _builder.append(_intType_7);
      _builder.append(" FireablesLength_t;\t\t// Length of fireable transitions (i.e., maximum number of atomic transitions in a compound transition) (value -1 is used for the stack_index)");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      // For example, 2 active objects and 5 primitive attributes give a storeSize of 2*4 + 2*4*32
      // + 5*4 = 284, which needs uint16_t.
      String _intType_8 = this.getIntType(storeSize, false);
      _builder.append(_intType_8);
      _builder.append(" StoreSize_t;\t\t\t// Size of the store");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_9 = this.getIntType((nbJunctions).intValue(), false);
      _builder.append(_intType_9);
      _builder.append(" NbJunctions_t; \t// Number of junction pseudostates per active object.");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_10 = this.getIntType((nbProperties).intValue(), false);
      _builder.append(_intType_10);
      _builder.append(" NbPropertiesRO_t; \t// Number of read-only properties per object.");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_11 = this.getIntType(this.NB_FIFO_LAYERS, false);
      _builder.append(_intType_11);
      _builder.append(" NbFifoLayers_t; \t// Number of layers per fifo.");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_12 = this.getIntType(this.NB_FIFO_ELEMENTS, false);
      _builder.append(_intType_12);
      _builder.append(" NbFifoElements_t; \t// Number of elements per fifo.");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_13 = this.getIntType((objectMultiplicity).intValue(), false);
      _builder.append(_intType_13);
      _builder.append(" ObjectMultiplicity_t; \t// Multiplicity of a part.");
      _builder.newLineIfNotEmpty();
      _builder.append("typedef ");
      String _intType_14 = this.getIntType(this.MAX_PRIORITY_FP, false);
      _builder.append(_intType_14);
      _builder.append(" PriorityFP_t; \t// Type of the priority used with fixed priority scheduling policy.");
      _builder.newLineIfNotEmpty();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }

  /**
   * Emits two typedefs from fixed constants only, so this section is the same for every model;
   * both values are 32 and map to uint8_t.
   */
  private String serializeEventPoolTypes() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Types for event pools.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("typedef ");
    String _intType = this.getIntType(this.EVENT_POOL_SIZE, false);
    _builder.append(_intType);
    _builder.append(" NbEvents_t;\t\t\t// Number of events on event pool");
    _builder.newLineIfNotEmpty();
    _builder.append("typedef ");
    String _intType_1 = this.getIntType(this.EVENT_SET_SIZE, false);
    _builder.append(_intType_1);
    _builder.append(" EventSetSize_t;\t\t// Size of the event set (= Number of receptions)");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }

  /**
   * Fixed-size checker types: NB_ATOMS (10) is sized as signed and gives int8_t, and ATOM_SIZE
   * (2048) gives uint16_t.
   */
  private String serializeCheckerTypes() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Types for the checker.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("typedef ");
    String _intType = this.getIntType(this.NB_ATOMS, true);
    _builder.append(_intType);
    _builder.append(" NbAtoms_t;\t\t// Number of atoms that can be checked (signed to handle errors with -1 as error code)");
    _builder.newLineIfNotEmpty();
    _builder.append("typedef ");
    String _intType_1 = this.getIntType(this.ATOM_SIZE, false);
    _builder.append(_intType_1);
    _builder.append(" AtomSize_t;\t// Size of an atom");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }

  /**
   * Fixed-size pilot types: NB_COMMANDS (255) gives uint8_t, and COMMAND_SIZE (65535) gives
   * uint16_t.
   */
  private String serializePilotTypes() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Types for the pilot.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.append("typedef ");
    String _intType = this.getIntType(this.NB_COMMANDS, false);
    _builder.append(_intType);
    _builder.append(" NbCommands_t;\t\t\t// Number of commands");
    _builder.newLineIfNotEmpty();
    _builder.append("typedef ");
    String _intType_1 = this.getIntType(this.COMMAND_SIZE, false);
    _builder.append(_intType_1);
    _builder.append(" CommandSize_t;\t\t\t// Size of a command");
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }

  /**
   * Entry point that assembles the complete header. The include guard surrounds everything, and
   * stdint.h is included before the five sections that use its type names. Sections are generated
   * in the order metamodel, interpreter, event pool, checker and pilot, each followed by a blank
   * line. An exception from either model-dependent section propagates, so nothing is returned in
   * that case.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("#ifndef MODELS_MODEL_TYPES_H");
    _builder.newLine();
    _builder.append("#define MODELS_MODEL_TYPES_H");
    _builder.newLine();
    _builder.append("/**");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* @file types_calibration.h");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Define all data types according to the model size.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* This file is automatically generated by the uml-serializer-c tool.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* Do not modify manually.");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* @author Alex Martin (alex.martin@university.example)");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("* @author Sam Durand (sam.durand@university.example)");
    _builder.newLine();
    _builder.append(" ");
    _builder.append("*/");
    _builder.newLine();
    _builder.newLine();
    // Supplies the int8_t through uint32_t names that getIntType emits.
    _builder.append("#include <stdint.h>");
    _builder.newLine();
    _builder.newLine();
    // The metamodel section runs first; it is the part that can throw on a model missing the
    // elements whose maxima it measures.
    String _serializeMetamodelTypes = this.serializeMetamodelTypes();
    _builder.append(_serializeMetamodelTypes);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _serializeInterpreterTypes = this.serializeInterpreterTypes();
    _builder.append(_serializeInterpreterTypes);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _serializeEventPoolTypes = this.serializeEventPoolTypes();
    _builder.append(_serializeEventPoolTypes);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _serializeCheckerTypes = this.serializeCheckerTypes();
    _builder.append(_serializeCheckerTypes);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    String _serializePilotTypes = this.serializePilotTypes();
    _builder.append(_serializePilotTypes);
    _builder.newLineIfNotEmpty();
    _builder.newLine();
    _builder.append("#endif /* MODELS_MODEL_TYPES_H */");
    _builder.newLine();
    return _builder.toString();
  }
}
