package emi.serializer.serialization.uml;

import com.google.common.collect.Iterators;

import emi.serializer.metamodel.Metaclass;
import emi.serializer.serialization.propertyserializer.PropertySerializer;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

/**
 * Builds one resource's extern declarations, one line per NamedElement that toC would define, in
 * containment traversal order.
 */
@SuppressWarnings("all")
class DeclarationsSerializer implements Function<Resource, String> {
  final AUmlSerializer serializer;
  
  DeclarationsSerializer(final AUmlSerializer serializer) {
    this.serializer = serializer;
  }
  
  @Override
  public String apply(final Resource it) {
    final Function1<NamedElement, String> _function = (NamedElement element) -> {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("extern ");
      String _typeName = UmlSerializerExtensions.typeName(element);
      _builder.append(_typeName);
      _builder.append(" ");
      String _variableName = UmlSerializerExtensions.variableName(element);
      _builder.append(_variableName);
      _builder.append(";");
      _builder.newLineIfNotEmpty();
      return _builder.toString();
    };
    // Elements passing this filter but not NamedElement are skipped by the type filter that wraps
    // it.
    return IteratorExtensions.<NamedElement, String>join(IteratorExtensions.<NamedElement, String>map(Iterators.<NamedElement>filter(IteratorExtensions.<EObject>filter(it.getAllContents(), new Function1<EObject, Boolean>() {
      @Override
      public Boolean apply(final EObject object) {
        boolean _xblockexpression = false;
        {
          List<PropertySerializer> ps = null;
          Metaclass _get = serializer.table.getMetaclasses().get(object.eClass());
          boolean _tripleNotEquals = (_get != null);
          if (_tripleNotEquals) {
            ps = _get.getAllAttributes();
          }
          // This must stay identical to the condition in toC, so every emitted extern has a
          // definition and vice versa.
          _xblockexpression = ((ps != null) && (!_get.isOnlyInline()));
        }
        return Boolean.valueOf(_xblockexpression);
      }
    }), NamedElement.class), _function));
  }
}
