package emi.serializer.serialization.uml;

import com.google.common.base.Objects;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * True only when the eClass is exactly UML Class, rejecting its subtypes. This is the same test as
 * the class filter in toC.
 */
@SuppressWarnings("all")
class ClassTypeFilter implements Function1<org.eclipse.uml2.uml.Class, Boolean> {
  final UmlModelSerializer serializer;
  
  ClassTypeFilter(final UmlModelSerializer serializer) {
    this.serializer = serializer;
  }
  
  @Override
  public Boolean apply(final org.eclipse.uml2.uml.Class it) {
    EClass _eClass = it.eClass();
    EClass _class_ = UMLPackage.eINSTANCE.getClass_();
    return Boolean.valueOf(Objects.equal(_eClass, _class_));
  }
}
