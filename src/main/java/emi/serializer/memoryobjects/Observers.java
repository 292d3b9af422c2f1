/*
 * Generates C header macros for the observers: the number of active objects in the Obs composite,
 * and a bound on how many transitions all observers can fire together. serializeHeadersTypedef
 * keeps the UML Class classifiers of those observers, passes them to
 * computeMaximumFireablesForAllObservers to multiply each class's largest per-vertex
 * outgoing-transition count, and writes both numbers as #defines. The product is used only under
 * WITH_BUCHI. The other serialize methods emit nothing.
 */
package emi.serializer.memoryobjects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.Vertex;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.Functions.Function2;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class Observers {
  /**
   * Active objects of the composite named "Obs", gathered once at construction; both NB_OBSERVERS
   * and the product are derived from it.
   */
  private final List<ClassifierInstance> observers;
  
  public Observers(final ResourceManager rm) {
    this.observers = UmlNavigation.getActiveObjectsListOfComposite(rm, "Obs");
  }
  
  /**
   * Product over classes of the largest outgoing-transition count of any vertex in the first
   * region of each state machine. For example, maxima 2 and 3 give 6. The product is taken in long,
   * as int overflows with a dozen observers of ten transitions; an empty list gives 1.
   */
  public long computeMaximumFireablesForAllObservers(final List<org.eclipse.uml2.uml.Class> classifiers) {
    // Only the first region is read, so vertices in any other region of the state machine do not
    // affect the maximum.
    final Function1<org.eclipse.uml2.uml.Class, Integer> _function = (org.eclipse.uml2.uml.Class it) -> {
      Region _head = IterableExtensions.<Region>head(UmlNavigation.getStateMachine(it).getRegions());
      final Function1<Vertex, Integer> _function_1 = (Vertex it_1) -> {
        return Integer.valueOf(it_1.getOutgoings().size());
      };
      List<Integer> _map = ListExtensions.<Vertex, Integer>map(_head.getSubvertices(), _function_1);
      // A region with no subvertices makes max throw NoSuchElementException.
      return IterableExtensions.<Integer>max(_map);
    };
    List<Integer> _map = ListExtensions.<org.eclipse.uml2.uml.Class, Integer>map(classifiers, _function);
    final Function2<Long, Integer, Long> _function_1 = (Long a, Integer b) -> {
      return Long.valueOf(((a).longValue() * (b).intValue()));
    };
    // Folding from 1 leaves a single observer's maximum unchanged; for example, one observer with
    // maximum 4 gives 4.
    Long _fold = IterableExtensions.<Integer, Long>fold(_map, Long.valueOf(1), _function_1);
    return (_fold).longValue();
  }
  
  public String serializeHeadersTypedef() {
    String _xblockexpression = null;
    {
      // Collects the Class classifiers in list order; any classifier that is not a Class is
      // skipped and contributes no factor.
      final List<org.eclipse.uml2.uml.Class> observerClasses = new ArrayList<org.eclipse.uml2.uml.Class>();
      final Function1<ClassifierInstance, Classifier> _function = (ClassifierInstance it) -> {
        return it.getClassifier();
      };
      final Consumer<Classifier> _function_1 = (Classifier it) -> {
        if ((it instanceof org.eclipse.uml2.uml.Class)) {
          observerClasses.add(((org.eclipse.uml2.uml.Class)it));
        }
      };
      ListExtensions.<ClassifierInstance, Classifier>map(this.observers, _function).forEach(_function_1);
      final int nbObservers = this.observers.size();
      long maxFireableForAllObservers = 0;
      // With no observers the product is skipped and the macro stays 0.
      if ((nbObservers != 0)) {
        long _computeMaximumFireablesForAllObservers = this.computeMaximumFireablesForAllObservers(observerClasses);
        maxFireableForAllObservers = _computeMaximumFireablesForAllObservers;
      }
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* Number of observers in the model (observers that are active objects).");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      // Counts every entry of observers, including any whose classifier was skipped when the
      // product was built.
      _builder.append("#define NB_OBSERVERS (");
      _builder.append(nbObservers);
      _builder.append(")");
      _builder.newLineIfNotEmpty();
      _builder.append("/**");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* Maximum number of fireables for all observers. ");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* With observer as Buch\u00ef = MAX_FIREABLE_PER_OBSERVER ^ NB_OBSERVERS gives an overapproximation of the value");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("* With deterministic observers = NB_OBSERVERS");
      _builder.newLine();
      _builder.append(" ");
      _builder.append("*/");
      _builder.newLine();
      // Under WITH_BUCHI the macro is the computed product, for example 6 for two observers with
      // maxima 2 and 3; otherwise it equals NB_OBSERVERS, 2 in the same model.
      _builder.append("#ifdef WITH_BUCHI");
      _builder.newLine();
      _builder.append("\t");
      _builder.append("#define MAX_FIREABLES_FOR_ALL_OBSERVERS (");
      _builder.append(maxFireableForAllObservers, "\t");
      _builder.append(")");
      _builder.newLineIfNotEmpty();
      _builder.append("#else");
      _builder.newLine();
      _builder.append("\t");
      _builder.append("#define MAX_FIREABLES_FOR_ALL_OBSERVERS (NB_OBSERVERS)");
      _builder.newLine();
      _builder.append("#endif /* WITH_BUCHI */");
      _builder.newLine();
      _xblockexpression = _builder.toString();
    }
    return _xblockexpression;
  }
  
  /**
   * No extern declarations are needed, since everything emitted is a macro.
   */
  public String serializeHeaders() {
    return "";
  }
  
  /**
   * Returns an empty string; the observer data exists only as header macros.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    return _builder.toString();
  }

  /**
   * Gives a class's largest outgoing-transition count across the vertices of its first state machine
   * region. max throws NoSuchElementException when the region has no vertices.
   */
  private static class MaxOutgoingsFunction implements Function1<org.eclipse.uml2.uml.Class, Integer> {
    final Observers outer;

    MaxOutgoingsFunction(final Observers outer) {
      this.outer = outer;
    }

    public Integer apply(final org.eclipse.uml2.uml.Class it) {
      Region _head = IterableExtensions.<Region>head(UmlNavigation.getStateMachine(it).getRegions());
      final Function1<Vertex, Integer> _function = (Vertex it_1) -> {
        return Integer.valueOf(it_1.getOutgoings().size());
      };
      List<Integer> _map = ListExtensions.<Vertex, Integer>map(_head.getSubvertices(), _function);
      return IterableExtensions.<Integer>max(_map);
    }
  }

  /**
   * Counts a vertex's outgoing transitions, the per-vertex value that MaxOutgoingsFunction takes
   * the maximum of.
   */
  private static class OutgoingsCountFunction implements Function1<Vertex, Integer> {
    final MaxOutgoingsFunction outer;

    OutgoingsCountFunction(final MaxOutgoingsFunction outer) {
      this.outer = outer;
    }

    public Integer apply(final Vertex it) {
      return Integer.valueOf(it.getOutgoings().size());
    }
  }

  /**
   * Multiplies two maxima in int, whereas computeMaximumFireablesForAllObservers folds its product
   * in long.
   */
  private static class ProductFunction implements Function2<Integer, Integer, Integer> {
    final Observers outer;

    ProductFunction(final Observers outer) {
      this.outer = outer;
    }

    public Integer apply(final Integer a, final Integer b) {
      return Integer.valueOf(((a).intValue() * (b).intValue()));
    }
  }

  /**
   * Maps an observer instance to its classifier, the first step of serializeHeadersTypedef.
   */
  private static class ClassifierFunction implements Function1<ClassifierInstance, Classifier> {
    final Observers outer;

    ClassifierFunction(final Observers outer) {
      this.outer = outer;
    }

    public Classifier apply(final ClassifierInstance it) {
      return it.getClassifier();
    }
  }

  /**
   * Adds a classifier to the caller's list, in place, only when it is a UML Class, the same filter
   * that serializeHeadersTypedef applies.
   */
  private static class ClassCollector implements Consumer<Classifier> {
    final Observers outer;

    private final List observerClasses;

    ClassCollector(final Observers outer, final List observerClasses) {
      this.outer = outer;
      this.observerClasses = observerClasses;
    }

    public void accept(final Classifier it) {
      if ((it instanceof org.eclipse.uml2.uml.Class)) {
        observerClasses.add(((org.eclipse.uml2.uml.Class)it));
      }
    }
  }
}
