/*
 * Filters an iterator of EMF objects down to those whose runtime class directly declares a given
 * interface, and returns the result typed as an iterator of that interface through an unchecked
 * cast.
 */
package emi.serializer.utils;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

public class IteratorExtensions {
  
	public static <T extends Object> Iterator<T> filterExact(Iterator<? super EObject> unfiltered, final Class<T> c) {
	    final Functions.Function1<Object, Boolean> _function = new Functions.Function1<Object, Boolean>() {
	      public Boolean apply(final Object it) {
	        final Functions.Function1<Class<?>, Boolean> _function = new Functions.Function1<Class<?>, Boolean>() {
	          public Boolean apply(final Class<?> given) {
	            return Boolean.valueOf((given == c));
	          }
	        };
	        // Class.getInterfaces lists only the interfaces that the runtime class itself
	        // declares. An element that gets c through a superclass or a superinterface does not
	        // pass, and neither does one whose class is c itself.
	        return Boolean.valueOf(IterableExtensions.<Class<?>>exists((Iterable<Class<?>>)Conversions.doWrapArray(it.getClass().getInterfaces()), _function));
	      }
	    };
	    Iterator<? super EObject> _filter = org.eclipse.xtext.xbase.lib.IteratorExtensions.filter(unfiltered, _function);
	    return ((Iterator<T>) _filter);
	  }
}
