/*
 * Links the instances at the two ends of connector c, taking one connector end at a time. The
 * member end property matching the end's role type is found, then the member end that doesn't
 * match, then the connector end whose role fits that opposite property. access$5 supplies the
 * instances at this end and at the opposite end under the same containers. Each end instance then
 * gets, in mapping[endObject][oppositeProperty], a list of oppositeProperty.getLower() opposite
 * instances. The opposite instances are dealt out in order, each one reused property.getLower()
 * times before the next is taken.
 */
package emi.serializer.memoryobjects;

import com.google.common.base.Objects;

import emi.serializer.model.ClassifierInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.ConnectableElement;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.xtext.xbase.lib.ExclusiveRange;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

class PropertiesRO$8 implements Consumer<ConnectorEnd> {
  final PropertiesRO this$0;
  
  /**
   * These are the candidate properties, which are split by role type into this end's property and
   * the opposite one.
   */
  private final EList memberEnds;
  
  private final Connector c;
  
  private final List containers;
  
  /**
   * Each entry maps an instance to its own Property-to-instances map, which is filled in below.
   */
  private final Map mapping;
  
  PropertiesRO$8(final PropertiesRO _this, final EList _function, final Connector _function_1, final List _function_2, final Map _function_3) {
    this.this$0 = _this;
    memberEnds = _function;
    c = _function_1;
    containers = _function_2;
    mapping = _function_3;
  }
  
  @Override
  public void accept(final ConnectorEnd it) {
    final ConnectableElement role = it.getRole();
    // A property matches when its type equals the role type or is an ancestor of it; for example,
    // with a role typed Car extending Vehicle, a member end typed Vehicle matches.
    final Functions.Function1<Property, Boolean> _function = new Functions.Function1<Property, Boolean>() {
      @Override
      public Boolean apply(final Property it) {
        Type _type = it.getType();
        Type _type_1 = role.getType();
        boolean _equal = Objects.equal(_type, _type_1);
        if (_equal) {
          return Boolean.valueOf(_equal);
        }
        // The role's type must be a UML Class for this cast.
        EList<Classifier> _allParents = ((org.eclipse.uml2.uml.Class) role.getType()).allParents();
        Type _type_2 = it.getType();
        return Boolean.valueOf(_allParents.contains(_type_2));
      }
    };
    Iterable<Property> _filter = IterableExtensions.<Property>filter(this.memberEnds, _function);
    List<Property> _list = IterableExtensions.<Property>toList(_filter);
    Property _head = IterableExtensions.<Property>head(_list);
    final Property property = _head;
    // This is the exact negation of the first predicate, so with two member ends each side picks
    // the other one.
    final Functions.Function1<Property, Boolean> _function_1 = new Functions.Function1<Property, Boolean>() {
      @Override
      public Boolean apply(final Property it) {
        Type _type = it.getType();
        Type _type_1 = role.getType();
        boolean _equal = Objects.equal(_type, _type_1);
        if (_equal) {
          return Boolean.valueOf((!_equal));
        }
        EList<Classifier> _allParents = ((org.eclipse.uml2.uml.Class) role.getType()).allParents();
        Type _type_2 = it.getType();
        boolean _contains = _allParents.contains(_type_2);
        return Boolean.valueOf((!_contains));
      }
    };
    Iterable<Property> _filter_1 = IterableExtensions.<Property>filter(this.memberEnds, _function_1);
    List<Property> _list_1 = IterableExtensions.<Property>toList(_filter_1);
    Property _head_1 = IterableExtensions.<Property>head(_list_1);
    final Property oppositeProperty = _head_1;
    EList<ConnectorEnd> _ends = this.c.getEnds();
    // This selects the connector end whose role type equals oppositeProperty's type or descends
    // from it, matching the test direction used above.
    final Functions.Function1<ConnectorEnd, Boolean> _function_2 = new Functions.Function1<ConnectorEnd, Boolean>() {
      @Override
      public Boolean apply(final ConnectorEnd it) {
        Type _type = oppositeProperty.getType();
        Type _type_1 = it.getRole().getType();
        boolean _equal = Objects.equal(_type, _type_1);
        if (_equal) {
          return Boolean.valueOf(_equal);
        }
        // This cast only needs the role type to be a Classifier, unlike the Class casts above.
        EList<Classifier> _allParents = ((Classifier) it.getRole().getType()).allParents();
        Type _type_2 = oppositeProperty.getType();
        return Boolean.valueOf(_allParents.contains(_type_2));
      }
    };
    Iterable<ConnectorEnd> _filter_2 = IterableExtensions.<ConnectorEnd>filter(_ends, _function_2);
    List<ConnectorEnd> _list_2 = IterableExtensions.<ConnectorEnd>toList(_filter_2);
    ConnectorEnd _head_2 = IterableExtensions.<ConnectorEnd>head(_list_2);
    final ConnectorEnd oppositeEnd = _head_2;
    final List<ClassifierInstance> endObjects = PropertiesRO.access$5(this$0, it, this.containers);
    final List<ClassifierInstance> oppositeEndObjects = PropertiesRO.access$5(this$0, oppositeEnd, this.containers);
    // The AtomicIntegers let the inner consumers update shared counts; they are created once per
    // call, so oppositeIndex and counter carry over from one end object to the next.
    final AtomicInteger index = new AtomicInteger(0);
    final AtomicInteger oppositeIndex = new AtomicInteger(0);
    final AtomicInteger counter = new AtomicInteger(0);
    final Consumer<ClassifierInstance> _function_3 = new Consumer<ClassifierInstance>() {
      @Override
      public void accept(final ClassifierInstance endObject) {
        // mapping must already hold an inner map for every end object, because the list is put
        // into it.
        Map<Property,List<ClassifierInstance>> _get = (Map<Property,List<ClassifierInstance>>) mapping.get(endObject);
        final Map<Property,List<ClassifierInstance>> mapEndObject = _get;
        ArrayList<ClassifierInstance> propertyList = new ArrayList<ClassifierInstance>();
        int _lower = oppositeProperty.getLower();
        // This range covers 0 to lower minus 1; when lower is 0 the end object gets an empty list.
        ExclusiveRange _doubleDotLessThan = new ExclusiveRange(0, _lower, true);
        // Each opposite object is shared by property.getLower() end objects before moving on to the next one
        final Consumer<Integer> _function = new Consumer<Integer>() {
          @Override
          public void accept(final Integer it) {
            // Take property lower 2, opposite lower 1, end objects e0 to e3 and opposite objects
            // o0 and o1: e0 gets [o0] and e1 gets [o0], then counter reaches 2, resets, and
            // advances to o1 for e2 and e3.
            propertyList.add(oppositeEndObjects.get(oppositeIndex.get()));
            counter.incrementAndGet();
            int _get = counter.get();
            int _lower = property.getLower();
            boolean _greaterEqualsThan = (_get >= _lower);
            if (_greaterEqualsThan) {
              counter.set(0);
              oppositeIndex.incrementAndGet();
            }
          }
        };
        _doubleDotLessThan.forEach(_function);
        // The put replaces any list stored earlier for oppositeProperty on this end object.
        mapEndObject.put(oppositeProperty, propertyList);
        index.incrementAndGet();
      }
    };
    endObjects.forEach(_function_3);
  }
}
