/*
 * Builds a fixed, read-only table that tells a serializer which properties of each UML metaclass
 * to write and in what order. The constructor creates every property serializer through the small
 * private factory helpers. It pairs each metaclass with an unmodifiable list of those serializers
 * and packs all 27 pairs into an unmodifiable map, which getPropertiesByClass hands out. The only
 * shared state is the resource manager. It must be stored before any index() call, because every
 * IndexPropertySerializer is built from it. Once the constructor returns, nothing in the instance
 * changes.
 */
package emi.serializer.serialization.uml;

import emi.serializer.model.ResourceManager;
import emi.serializer.serialization.propertyserializer.DefaultPropertySerializer;
import emi.serializer.serialization.propertyserializer.FunctionPropertySerializer;
import emi.serializer.serialization.propertyserializer.IndexPropertySerializer;
import emi.serializer.serialization.propertyserializer.InlinePropertySerializer;
import emi.serializer.serialization.propertyserializer.KindPropertySerializer;
import emi.serializer.serialization.propertyserializer.OnlyInlinePropertySerializer;
import emi.serializer.serialization.propertyserializer.PropertySerializer;
import emi.serializer.utils.UmlNavigation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Pair;

@SuppressWarnings("all")
public class UmlSubset {
  /**
   * Read only by index(), so the three index serializers created in the constructor all receive
   * this same manager instance.
   */
  private final ResourceManager resourceManager;
  
  /**
   * The serialized UML metaclasses, each with the ordered serializers of its properties.
   */
  private final Map<EClass, List<? extends PropertySerializer>> propertiesByClass;
  
  public UmlSubset(final ResourceManager rm) {
    // Must stay the first statement: index() is called later in the constructor and reads this
    // field, so assigning it afterwards would give those serializers null.
    this.resourceManager = rm;
    // Class entry: a kind serializer bound to the Classifier metaclass leads, then ten named
    // properties, giving a list of eleven serializers in this exact order.
    EClass _class = UmlNavigation.UML.getClass_();
    KindPropertySerializer _kind = this.kind(UmlNavigation.UML.getClassifier());
    // Every named property goes through d(name), which passes a null simplified type, so only the
    // few two-argument calls below carry a type.
    DefaultPropertySerializer _d = this.d("visibility");
    DefaultPropertySerializer _d_1 = this.d("name");
    DefaultPropertySerializer _d_2 = this.d("ownedAttribute");
    DefaultPropertySerializer _d_3 = this.d("ownedConnector");
    DefaultPropertySerializer _d_4 = this.d("classifierBehavior");
    DefaultPropertySerializer _d_5 = this.d("isActive");
    DefaultPropertySerializer _d_6 = this.d("ownedReception");
    DefaultPropertySerializer _d_7 = this.d("interfaceRealization");
    DefaultPropertySerializer _d_8 = this.d("superClass");
    DefaultPropertySerializer _d_9 = this.d("ownedPort");
    // The list is wrapped unmodifiable, so neither this class nor callers can reorder or extend a
    // metaclass's serializers after construction; the Pair's element type varies between entries,
    // but every list fits the map's List<? extends PropertySerializer> value type.
    Pair<EClass, List<PropertySerializer>> _mappedTo = Pair.<EClass, List<PropertySerializer>>of(_class, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_kind, _d, _d_1, _d_2, _d_3, _d_4, _d_5, _d_6, _d_7, _d_8, _d_9)));
    EClass _property = UmlNavigation.UML.getProperty();
    DefaultPropertySerializer _d_10 = this.d("visibility");
    DefaultPropertySerializer _d_11 = this.d("name");
    DefaultPropertySerializer _d_12 = this.d("aggregation");
    DefaultPropertySerializer _d_13 = this.d("class");
    DefaultPropertySerializer _d_14 = this.d("association");
    // Unlike the other Property entries, "type" passes the Class metaclass as its simplified type,
    // while every other Property entry gets null.
    DefaultPropertySerializer _d_15 = this.d("type", UmlNavigation.UML.getClass_());
    DefaultPropertySerializer _d_16 = this.d("lower");
    // The Property list holds only DefaultPropertySerializer instances, so its Pair is typed with
    // that narrower element type; it still fits the map's wildcard value type.
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_1 = Pair.<EClass, List<DefaultPropertySerializer>>of(_property, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_10, _d_11, _d_12, _d_13, _d_14, _d_15, _d_16)));
    EClass _connector = UmlNavigation.UML.getConnector();
    DefaultPropertySerializer _d_17 = this.d("visibility");
    DefaultPropertySerializer _d_18 = this.d("name");
    DefaultPropertySerializer _d_19 = this.d("type");
    // "end" is the one Connector property handed to an InlinePropertySerializer rather than a
    // default one; it is appended after the three default properties.
    InlinePropertySerializer _i = this.i("end");
    Pair<EClass, List<PropertySerializer>> _mappedTo_2 = Pair.<EClass, List<PropertySerializer>>of(_connector, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_d_17, _d_18, _d_19, _i)));
    EClass _connectorEnd = UmlNavigation.UML.getConnectorEnd();
    // ConnectorEnd leads with an OnlyInlinePropertySerializer, which takes no property name, ahead
    // of its three named properties.
    OnlyInlinePropertySerializer _onlyInline = this.onlyInline();
    // "role" is given the Property metaclass as its simplified type; "partWithPort" and "lower"
    // get null.
    DefaultPropertySerializer _d_20 = this.d("role", UmlNavigation.UML.getProperty());
    DefaultPropertySerializer _d_21 = this.d("partWithPort");
    DefaultPropertySerializer _d_22 = this.d("lower");
    Pair<EClass, List<PropertySerializer>> _mappedTo_3 = Pair.<EClass, List<PropertySerializer>>of(_connectorEnd, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_onlyInline, _d_20, _d_21, _d_22)));
    EClass _association = UmlNavigation.UML.getAssociation();
    // Association, like Class, PrimitiveType and Interface, leads with a kind serializer bound to
    // Classifier, placed before visibility and name.
    KindPropertySerializer _kind_1 = this.kind(UmlNavigation.UML.getClassifier());
    DefaultPropertySerializer _d_23 = this.d("visibility");
    DefaultPropertySerializer _d_24 = this.d("name");
    DefaultPropertySerializer _d_25 = this.d("memberEnd");
    DefaultPropertySerializer _d_26 = this.d("ownedEnd");
    Pair<EClass, List<PropertySerializer>> _mappedTo_4 = Pair.<EClass, List<PropertySerializer>>of(_association, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_kind_1, _d_23, _d_24, _d_25, _d_26)));
    EClass _signal = UmlNavigation.UML.getSignal();
    DefaultPropertySerializer _d_27 = this.d("visibility");
    DefaultPropertySerializer _d_28 = this.d("name");
    DefaultPropertySerializer _d_29 = this.d("ownedAttribute");
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_5 = Pair.<EClass, List<DefaultPropertySerializer>>of(_signal, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_27, _d_28, _d_29)));
    EClass _signalEvent = UmlNavigation.UML.getSignalEvent();
    // Each index() call builds a new IndexPropertySerializer, so SignalEvent, EnumerationLiteral
    // and Port get three separate objects that share the one resourceManager.
    IndexPropertySerializer _index = this.index();
    DefaultPropertySerializer _d_30 = this.d("visibility");
    DefaultPropertySerializer _d_31 = this.d("name");
    DefaultPropertySerializer _d_32 = this.d("signal");
    Pair<EClass, List<PropertySerializer>> _mappedTo_6 = Pair.<EClass, List<PropertySerializer>>of(_signalEvent, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_index, _d_30, _d_31, _d_32)));
    EClass _reception = UmlNavigation.UML.getReception();
    DefaultPropertySerializer _d_33 = this.d("visibility");
    DefaultPropertySerializer _d_34 = this.d("name");
    DefaultPropertySerializer _d_35 = this.d("signal");
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_7 = Pair.<EClass, List<DefaultPropertySerializer>>of(_reception, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_33, _d_34, _d_35)));
    EClass _primitiveType = UmlNavigation.UML.getPrimitiveType();
    KindPropertySerializer _kind_2 = this.kind(UmlNavigation.UML.getClassifier());
    DefaultPropertySerializer _d_36 = this.d("visibility");
    DefaultPropertySerializer _d_37 = this.d("name");
    Pair<EClass, List<PropertySerializer>> _mappedTo_8 = Pair.<EClass, List<PropertySerializer>>of(_primitiveType, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_kind_2, _d_36, _d_37)));
    EClass _enumeration = UmlNavigation.UML.getEnumeration();
    DefaultPropertySerializer _d_38 = this.d("visibility");
    DefaultPropertySerializer _d_39 = this.d("name");
    DefaultPropertySerializer _d_40 = this.d("ownedLiteral");
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_9 = Pair.<EClass, List<DefaultPropertySerializer>>of(_enumeration, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_38, _d_39, _d_40)));
    EClass _enumerationLiteral = UmlNavigation.UML.getEnumerationLiteral();
    IndexPropertySerializer _index_1 = this.index();
    DefaultPropertySerializer _d_41 = this.d("visibility");
    DefaultPropertySerializer _d_42 = this.d("name");
    Pair<EClass, List<PropertySerializer>> _mappedTo_10 = Pair.<EClass, List<PropertySerializer>>of(_enumerationLiteral, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_index_1, _d_41, _d_42)));
    EClass _opaqueExpression = UmlNavigation.UML.getOpaqueExpression();
    // OpaqueExpression leads with a FunctionPropertySerializer and then four default properties;
    // the same four names recur for OpaqueBehavior.
    FunctionPropertySerializer _function = this.function();
    DefaultPropertySerializer _d_43 = this.d("visibility");
    DefaultPropertySerializer _d_44 = this.d("name");
    DefaultPropertySerializer _d_45 = this.d("language");
    DefaultPropertySerializer _d_46 = this.d("body");
    Pair<EClass, List<PropertySerializer>> _mappedTo_11 = Pair.<EClass, List<PropertySerializer>>of(_opaqueExpression, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_function, _d_43, _d_44, _d_45, _d_46)));
    EClass _opaqueBehavior = UmlNavigation.UML.getOpaqueBehavior();
    // OpaqueBehavior binds its kind serializer to Behavior rather than Classifier and places it
    // before the function serializer, so its list has six entries: kind, function, then four
    // names.
    KindPropertySerializer _kind_3 = this.kind(UmlNavigation.UML.getBehavior());
    FunctionPropertySerializer _function_1 = this.function();
    DefaultPropertySerializer _d_47 = this.d("visibility");
    DefaultPropertySerializer _d_48 = this.d("name");
    DefaultPropertySerializer _d_49 = this.d("language");
    DefaultPropertySerializer _d_50 = this.d("body");
    Pair<EClass, List<PropertySerializer>> _mappedTo_12 = Pair.<EClass, List<PropertySerializer>>of(_opaqueBehavior, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_kind_3, _function_1, _d_47, _d_48, _d_49, _d_50)));
    // Behavior's entry holds a single kind serializer and no named properties, so a list for
    // Behavior yields only that serializer.
    EClass _behavior = UmlNavigation.UML.getBehavior();
    KindPropertySerializer _kind_4 = this.kind(UmlNavigation.UML.getBehavior());
    Pair<EClass, List<KindPropertySerializer>> _mappedTo_13 = Pair.<EClass, List<KindPropertySerializer>>of(_behavior, Collections.<KindPropertySerializer>unmodifiableList(CollectionLiterals.<KindPropertySerializer>newArrayList(_kind_4)));
    EClass _interfaceRealization = UmlNavigation.UML.getInterfaceRealization();
    DefaultPropertySerializer _d_51 = this.d("contract");
    // InterfaceRealization is the only entry with neither visibility nor name; its list contains
    // just "contract".
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_14 = Pair.<EClass, List<DefaultPropertySerializer>>of(_interfaceRealization, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_51)));
    EClass _interface = UmlNavigation.UML.getInterface();
    // Interface repeats Class's leading kind serializer and named properties but keeps only four
    // of Class's ten names.
    KindPropertySerializer _kind_5 = this.kind(UmlNavigation.UML.getClassifier());
    DefaultPropertySerializer _d_52 = this.d("visibility");
    DefaultPropertySerializer _d_53 = this.d("name");
    DefaultPropertySerializer _d_54 = this.d("ownedAttribute");
    DefaultPropertySerializer _d_55 = this.d("ownedReception");
    Pair<EClass, List<PropertySerializer>> _mappedTo_15 = Pair.<EClass, List<PropertySerializer>>of(_interface, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_kind_5, _d_52, _d_53, _d_54, _d_55)));
    EClass _port = UmlNavigation.UML.getPort();
    // Port's 13-serializer list starts with an index serializer. It then repeats Property's names
    // in the same relative order, with "type" again typed Class, and inserts an inline "end" plus
    // four further names before "lower".
    IndexPropertySerializer _index_2 = this.index();
    DefaultPropertySerializer _d_56 = this.d("visibility");
    DefaultPropertySerializer _d_57 = this.d("name");
    DefaultPropertySerializer _d_58 = this.d("aggregation");
    DefaultPropertySerializer _d_59 = this.d("class");
    DefaultPropertySerializer _d_60 = this.d("association");
    DefaultPropertySerializer _d_61 = this.d("type", UmlNavigation.UML.getClass_());
    InlinePropertySerializer _i_1 = this.i("end");
    DefaultPropertySerializer _d_62 = this.d("required");
    DefaultPropertySerializer _d_63 = this.d("provided");
    DefaultPropertySerializer _d_64 = this.d("isConjugated");
    DefaultPropertySerializer _d_65 = this.d("isBehavior");
    DefaultPropertySerializer _d_66 = this.d("lower");
    Pair<EClass, List<PropertySerializer>> _mappedTo_16 = Pair.<EClass, List<PropertySerializer>>of(_port, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_index_2, _d_56, _d_57, _d_58, _d_59, _d_60, _d_61, _i_1, _d_62, _d_63, _d_64, _d_65, _d_66)));
    EClass _operation = UmlNavigation.UML.getOperation();
    DefaultPropertySerializer _d_67 = this.d("visibility");
    DefaultPropertySerializer _d_68 = this.d("name");
    DefaultPropertySerializer _d_69 = this.d("method");
    DefaultPropertySerializer _d_70 = this.d("ownedParameter");
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_17 = Pair.<EClass, List<DefaultPropertySerializer>>of(_operation, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_67, _d_68, _d_69, _d_70)));
    EClass _parameter = UmlNavigation.UML.getParameter();
    DefaultPropertySerializer _d_71 = this.d("visibility");
    DefaultPropertySerializer _d_72 = this.d("name");
    DefaultPropertySerializer _d_73 = this.d("direction");
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_18 = Pair.<EClass, List<DefaultPropertySerializer>>of(_parameter, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_71, _d_72, _d_73)));
    EClass _stateMachine = UmlNavigation.UML.getStateMachine();
    DefaultPropertySerializer _d_74 = this.d("visibility");
    DefaultPropertySerializer _d_75 = this.d("name");
    DefaultPropertySerializer _d_76 = this.d("region");
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_19 = Pair.<EClass, List<DefaultPropertySerializer>>of(_stateMachine, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_74, _d_75, _d_76)));
    EClass _region = UmlNavigation.UML.getRegion();
    DefaultPropertySerializer _d_77 = this.d("visibility");
    DefaultPropertySerializer _d_78 = this.d("name");
    DefaultPropertySerializer _d_79 = this.d("subvertex");
    DefaultPropertySerializer _d_80 = this.d("transition");
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_20 = Pair.<EClass, List<DefaultPropertySerializer>>of(_region, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_77, _d_78, _d_79, _d_80)));
    EClass _vertex = UmlNavigation.UML.getVertex();
    // Vertex binds its kind serializer to Vertex itself, unlike the Classifier and Behavior
    // bindings used elsewhere.
    KindPropertySerializer _kind_6 = this.kind(UmlNavigation.UML.getVertex());
    DefaultPropertySerializer _d_81 = this.d("visibility");
    DefaultPropertySerializer _d_82 = this.d("name");
    Pair<EClass, List<PropertySerializer>> _mappedTo_21 = Pair.<EClass, List<PropertySerializer>>of(_vertex, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_kind_6, _d_81, _d_82)));
    EClass _pseudostate = UmlNavigation.UML.getPseudostate();
    DefaultPropertySerializer _d_83 = this.d("visibility");
    DefaultPropertySerializer _d_84 = this.d("name");
    DefaultPropertySerializer _d_85 = this.d("incoming");
    DefaultPropertySerializer _d_86 = this.d("outgoing");
    DefaultPropertySerializer _d_87 = this.d("kind");
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_22 = Pair.<EClass, List<DefaultPropertySerializer>>of(_pseudostate, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_83, _d_84, _d_85, _d_86, _d_87)));
    EClass _state = UmlNavigation.UML.getState();
    DefaultPropertySerializer _d_88 = this.d("visibility");
    DefaultPropertySerializer _d_89 = this.d("name");
    DefaultPropertySerializer _d_90 = this.d("incoming");
    DefaultPropertySerializer _d_91 = this.d("outgoing");
    DefaultPropertySerializer _d_92 = this.d("entry");
    DefaultPropertySerializer _d_93 = this.d("exit");
    // "deferrableTrigger" is inlined and comes last in State's list, after the six default
    // properties.
    InlinePropertySerializer _i_2 = this.i("deferrableTrigger");
    Pair<EClass, List<PropertySerializer>> _mappedTo_23 = Pair.<EClass, List<PropertySerializer>>of(_state, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_d_88, _d_89, _d_90, _d_91, _d_92, _d_93, _i_2)));
    EClass _transition = UmlNavigation.UML.getTransition();
    DefaultPropertySerializer _d_94 = this.d("visibility");
    DefaultPropertySerializer _d_95 = this.d("name");
    DefaultPropertySerializer _d_96 = this.d("guard");
    // In Transition, the inline "trigger" sits between "guard" and "effect", so the list mixes
    // default and inline serializers; their relative order is preserved.
    InlinePropertySerializer _i_3 = this.i("trigger");
    DefaultPropertySerializer _d_97 = this.d("effect");
    DefaultPropertySerializer _d_98 = this.d("source");
    DefaultPropertySerializer _d_99 = this.d("target");
    Pair<EClass, List<PropertySerializer>> _mappedTo_24 = Pair.<EClass, List<PropertySerializer>>of(_transition, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_d_94, _d_95, _d_96, _i_3, _d_97, _d_98, _d_99)));
    EClass _trigger = UmlNavigation.UML.getTrigger();
    // Trigger leads with its own OnlyInlinePropertySerializer instance, the same arrangement used
    // for ConnectorEnd.
    OnlyInlinePropertySerializer _onlyInline_1 = this.onlyInline();
    DefaultPropertySerializer _d_100 = this.d("visibility");
    DefaultPropertySerializer _d_101 = this.d("name");
    // "event" is given SignalEvent as its simplified type, which matches the SignalEvent entry
    // above; "port" gets null.
    DefaultPropertySerializer _d_102 = this.d("event", UmlNavigation.UML.getSignalEvent());
    DefaultPropertySerializer _d_103 = this.d("port");
    Pair<EClass, List<PropertySerializer>> _mappedTo_25 = Pair.<EClass, List<PropertySerializer>>of(_trigger, Collections.<PropertySerializer>unmodifiableList(CollectionLiterals.<PropertySerializer>newArrayList(_onlyInline_1, _d_100, _d_101, _d_102, _d_103)));
    EClass _constraint = UmlNavigation.UML.getConstraint();
    DefaultPropertySerializer _d_104 = this.d("visibility");
    DefaultPropertySerializer _d_105 = this.d("name");
    DefaultPropertySerializer _d_106 = this.d("specification");
    Pair<EClass, List<DefaultPropertySerializer>> _mappedTo_26 = Pair.<EClass, List<DefaultPropertySerializer>>of(_constraint, Collections.<DefaultPropertySerializer>unmodifiableList(CollectionLiterals.<DefaultPropertySerializer>newArrayList(_d_104, _d_105, _d_106)));
    // All 27 keys are distinct metaclasses, so no pair overwrites another in the hash map. Lookup
    // uses the exact EClass key, so get returns null for any metaclass not listed here, including
    // subtypes of listed ones, unless a caller walks supertypes itself. Iteration order over
    // classes is unspecified, while each list keeps its order.
    this.propertiesByClass = Collections.<EClass, List<? extends PropertySerializer>>unmodifiableMap(CollectionLiterals.<EClass, List<? extends PropertySerializer>>newHashMap(_mappedTo, _mappedTo_1, _mappedTo_2, _mappedTo_3, _mappedTo_4, _mappedTo_5, _mappedTo_6, _mappedTo_7, _mappedTo_8, _mappedTo_9, _mappedTo_10, _mappedTo_11, _mappedTo_12, _mappedTo_13, _mappedTo_14, _mappedTo_15, _mappedTo_16, _mappedTo_17, _mappedTo_18, _mappedTo_19, _mappedTo_20, _mappedTo_21, _mappedTo_22, _mappedTo_23, _mappedTo_24, _mappedTo_25, _mappedTo_26));
  }
  
  /**
   * Convenience overload that delegates with a null simplified type. Most named properties in the
   * constructor go through this path.
   */
  private DefaultPropertySerializer d(final String propertyName) {
    return this.d(propertyName, null);
  }
  
  /**
   * Only this overload is called directly with a non-null type, for Property "type", ConnectorEnd
   * "role", Port "type" and Trigger "event".
   */
  private DefaultPropertySerializer d(final String propertyName, final EClassifier simplifiedPropertyType) {
    return new DefaultPropertySerializer(propertyName, simplifiedPropertyType);
  }
  
  /**
   * Every call makes a new instance, so two entries naming "end" receive different objects.
   */
  private InlinePropertySerializer i(final String propertyName) {
    return new InlinePropertySerializer(propertyName);
  }
  
  /**
   * Takes no arguments; a fresh instance is returned for each of the two entries that use it.
   */
  private OnlyInlinePropertySerializer onlyInline() {
    return new OnlyInlinePropertySerializer();
  }
  
  /**
   * The classifier argument varies by entry: Classifier for Class, Association, PrimitiveType and
   * Interface, Behavior for OpaqueBehavior and Behavior, and Vertex for Vertex.
   */
  private KindPropertySerializer kind(final EClassifier propertyType) {
    return new KindPropertySerializer(propertyType);
  }
  
  /**
   * Reads resourceManager at call time, which is why the constructor assigns that field before
   * building any entry.
   */
  private IndexPropertySerializer index() {
    return new IndexPropertySerializer(this.resourceManager);
  }
  
  /**
   * Stateless factory; OpaqueExpression and OpaqueBehavior each receive their own instance.
   */
  private FunctionPropertySerializer function() {
    return new FunctionPropertySerializer();
  }
  
  /**
   * Returns the same unmodifiable map on every call; an attempted put or a change to any list
   * throws UnsupportedOperationException, so callers can share it freely.
   */
  public Map<EClass, List<? extends PropertySerializer>> getPropertiesByClass() {
    return this.propertiesByClass;
  }
}
