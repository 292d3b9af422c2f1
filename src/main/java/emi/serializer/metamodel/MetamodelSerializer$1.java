package emi.serializer.metamodel;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.xtext.xbase.lib.Functions;

/**
 * Predicate that keeps only map entries whose classifier is an EClass. It is the same test
 * typedefToC and typeToC use to pick the classes.
 */
class MetamodelSerializer$1 implements Functions.Function1<Map.Entry<EClassifier, Metaclass>, Boolean> {
  final MetamodelSerializer this$0;
  
  MetamodelSerializer$1(final MetamodelSerializer _this) {
    super();
    this.this$0 = _this;
  }
  
  @Override
  public Boolean apply(final Map.Entry<EClassifier, Metaclass> it) {
    EClassifier _key = it.getKey();
    return Boolean.valueOf((_key instanceof EClass));
  }
}
