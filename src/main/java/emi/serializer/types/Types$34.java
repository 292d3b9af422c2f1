/*
 * Maps a classifier instance to its getLower value, passed through unchanged as an Integer with no
 * boxing or default.
 */
package emi.serializer.types;

import emi.serializer.model.ClassifierInstance;

import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class Types$34 implements Functions.Function1<ClassifierInstance, Integer> {
  final Types outer;

  Types$34(final Types outer) {
    this.outer = outer;
  }

  public Integer apply(final ClassifierInstance it) {
    return it.getLower();
  }
}
