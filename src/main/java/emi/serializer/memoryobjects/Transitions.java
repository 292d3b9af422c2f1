/*
 * Computes, from the UML state machine of each active object, how many complete fireable
 * transition sequences can leave one state or choice vertex and how long the longest such sequence
 * is, then emits C text sized by those numbers. getTransitions expands one transition through
 * intermediate pseudo-states into every complete sequence, and the two static maximum methods run
 * it over all state and choice vertices. serializeFireables turns the two maxima into one
 * two-dimensional array declaration per instance. serialize joins these for Main instances and,
 * under an observer guard, for Obs instances, while serializeHeadersTypedef sums per-instance
 * counts into a system-wide define.
 */
package emi.serializer.memoryobjects;

import com.google.common.base.Objects;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Pseudostate;
import org.eclipse.uml2.uml.PseudostateKind;
import org.eclipse.uml2.uml.State;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Vertex;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.Functions.Function2;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class Transitions {
	/**
	 * Instances of the Obs composite, filled once by the constructor; their arrays are emitted
	 * only inside the WITH_OBSERVERS guard.
	 */
	private final List<ClassifierInstance> activeObjectsOBS;
	/**
	 * Instances of the Main composite, read by both serialize and serializeHeadersTypedef.
	 */
	private final List<ClassifierInstance> activeObjectsMAIN;
	
	public Transitions(ResourceManager rm){
		activeObjectsOBS = UmlNavigation.getActiveObjectsListOfComposite(rm, "Obs");
		activeObjectsMAIN = UmlNavigation.getActiveObjectsListOfComposite(rm, "Main");
	}
	
    // Evaluation continues through vertices that are neither states nor choice pseudo-states
    public static boolean canPropagateEvaluation(Vertex v) {
        // Objects.equal compares kinds null-safely, so a pseudo-state whose kind is null counts as
        // not a choice.
        final boolean isNotNodeChoiceState = (!(v instanceof Pseudostate) || !Objects.equal(((Pseudostate)v).getKind(), 
      		  PseudostateKind.CHOICE_LITERAL));
      final boolean isNotState = !(v instanceof State);
      return (isNotState && isNotNodeChoiceState);
    }
    
    /**
     * Returns the transition count of the longest complete sequence that starts at any outgoing
     * transition of a state or choice vertex, or 1 when there is none. Example: a state whose
     * outgoing t1 reaches a fork that continues with t2 and t3 into states yields [t1,t2] and
     * [t1,t3], so it contributes 2.
     */
    public static int getMaxTransitionLength(final StateMachine sm) {
		 List<Integer> list = new ArrayList<>();
		 
		 // Keeps only states and choice pseudo-states, the vertices where a fireable sequence
		 // starts.
		 final Function1<Vertex, Boolean> _function = new Function1<Vertex, Boolean>() {
			    @Override
			    public Boolean apply(final Vertex it) {
			      boolean _canPropagateEvaluation = canPropagateEvaluation(it);
			      return Boolean.valueOf((!_canPropagateEvaluation));
			    }
			  };

		  final Consumer<Vertex> _function1 = new Consumer<Vertex>(){
			    @Override
			    public void accept(final Vertex it) {
			      final Consumer<Transition> _function = new Consumer<Transition>(){
			        @Override
			        public void accept(final Transition it) {
			          final Function1<List<Transition>, Integer> _function = new Function1<List<Transition>, Integer>() {
			            @Override
			            public Integer apply(final List<Transition> it) {
			              // Size of one sequence, at least 1 because every sequence begins with
			              // the transition it was built from.
			              return Integer.valueOf(((Object[])Conversions.unwrapArray(it, Object.class)).length);
			            }
			          };
			          // A target that propagates evaluation but has no outgoing transitions (e.g. a
			          // terminate) gives no complete sequence, so it adds no length.
			          final List<Integer> _lengths = ListExtensions.<List<Transition>, Integer>map(Transitions.getTransitions(it), _function);
			          if (!_lengths.isEmpty()) {
			            // Records the longest sequence for this transition, so list holds one
			            // entry per outgoing transition that has any complete sequence.
			            list.add(IterableExtensions.<Integer>max(_lengths));
			          }
			        }
			      };
			      it.getOutgoings().forEach(_function);
			    }
			  };
		  
		  Integer blockResult = null;
		  IterableExtensions.<Vertex>filter(UmlNavigation.getAllVertices(sm), _function).forEach(_function1);
		  Integer _xifexpression_1 = null;
		  boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(list);
		  // An empty list means no start vertex or no complete sequence; returning 1 keeps the
		  // second array dimension written by serializeFireables at least 1.
		  if (_isNullOrEmpty) {
		    _xifexpression_1 = Integer.valueOf(1);
		  } else {
		    _xifexpression_1 = IterableExtensions.max(list);
		  }
		  blockResult = _xifexpression_1;
		  return blockResult;
    }
    
    /**
     * Returns the largest number of complete sequences reachable from a single state or choice
     * vertex, counted over all its outgoing transitions, with 1 as the floor. Example: a state
     * with t1 into a state and t2 into a fork with two branches into states counts 1 + 2 = 3.
     */
    public static int getMaxFireablesTransition(final StateMachine sm){
    	 List<Integer> list = new ArrayList<>();
    	 final Function1<Vertex, Boolean> _function = new Function1<Vertex, Boolean>() {
    		    @Override
    		    public Boolean apply(final Vertex it) {
    		      boolean _canPropagateEvaluation = canPropagateEvaluation(it);
    		      return Boolean.valueOf((!_canPropagateEvaluation));
    		    }
    		  };
    		  final Consumer<Vertex> _function1 = new Consumer<Vertex>(){
    			    @Override
    			    public void accept(final Vertex it) {
    			      // Collects the sequences of every outgoing transition of this vertex, so the
    			      // count is per vertex, not per transition as in getMaxTransitionLength.
    			      final List<List<Transition>> ts = new ArrayList<>();
    			      final Consumer<Transition> _function = new Consumer<Transition>() {
    			        @Override
    			        public void accept(final Transition it) {
    			          ts.addAll(Transitions.getTransitions(it));
    			        }
    			      };
    			      it.getOutgoings().forEach(_function);
    			      // A start vertex with no outgoing transitions adds 0.
    			      list.add(Integer.valueOf(((Object[]) Conversions.unwrapArray(ts, Object.class)).length));
    			    }
    			  };
    		  Integer blockResult = null; 
    		  IterableExtensions.<Vertex>filter(UmlNavigation.getAllVertices(sm), _function).forEach(_function1);
    		  Integer _xifexpression = null;
    		  // max is taken with no empty-list check, so the state machine needs at least one
    		  // state or choice vertex; a maximum of 0 is raised to 1.
    		  Integer _max = IterableExtensions.max(list);
    		  boolean _greaterEqualsThan = (_max.intValue() >= 1);
    		  if (_greaterEqualsThan) {
    		    _xifexpression = IterableExtensions.max(list);
    		  } else {
    		    _xifexpression = Integer.valueOf(1);
    		  }
    		  blockResult = _xifexpression;
    		  return blockResult;
    }

    /**
     * Returns all complete fireable sets of transitions. <br>
     * <br>
     * A fireable set of transitions is complete if its last transition
     * targets a {@link State} or a choice pseudo-state. A transition targeting
     * other pseudo-states such as initial or fork vertices must be augmented
     * with the outgoing transitions of its target.
     * 
     * @param t
     *            the transition from which the evaluation is performed
     * @return all fireable transitions
     */
    public static List<List<Transition>> getTransitions(final Transition t) {
    	// Recursion ends at a target that is a state or choice; for any other target, each
    	// complete sequence from the target's outgoing transitions is prefixed with t, and a
    	// target with no outgoing transitions yields an empty list.
    	final List<List<Transition>> list = new ArrayList<>();
		boolean _canPropagateEvaluation = Transitions.canPropagateEvaluation(t.getTarget());
		boolean _not = (!_canPropagateEvaluation);
		if (_not) {
			// This single-element result is unmodifiable while the prefixed lists of the other
			// branch are plain ArrayLists; the methods in this class only read them.
			list.add(Collections.<Transition>unmodifiableList(CollectionLiterals.<Transition>newArrayList(t)));
		} else {
			final Consumer<Transition> _function = new Consumer<Transition>() {
				@Override
				public void accept(final Transition it) {
					final Consumer<List<Transition>> _function = new Consumer<List<Transition>>() {
						@Override
						public void accept(final List<Transition> it) {
							// A fresh list per sub-sequence keeps branches apart: t1 into a fork
							// with branches [t2] and [t3] gives [t1,t2] and [t1,t3].
							final List<Transition> _list = new ArrayList<>();
							_list.add(t);
							_list.addAll(it);
							list.add(_list);
						}
					};
					Transitions.getTransitions(it).forEach(_function);
				}
					
				};
			t.getTarget().getOutgoings().forEach(_function);
		}
		return list;
	}

	public String serializeFireables(ClassifierInstance object){
		Classifier classifier = object.getClassifier();
		String _init = "";
		// The cast means an instance whose classifier is not a UML Class fails with
		// ClassCastException before any text is built.
		org.eclipse.uml2.uml.Class c = (org.eclipse.uml2.uml.Class)classifier;
		StateMachine sm = UmlNavigation.getStateMachine(c);
		// Rows are the most complete sequences from one vertex, columns the longest sequence; both
		// are recomputed on each call.
		final int maxFireables = getMaxFireablesTransition(sm);
		final int fireableLength = getMaxTransitionLength(sm);
		// With both dimensions nonzero the array gets a zero initializer, for example static
		// NbOutgoings_t fireables_inst[3][2] = {{0}}; for an instance named inst; otherwise the
		// declaration ends right after the brackets.
		if (!(maxFireables == 0 || fireableLength == 0)) {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append(" ");
			_builder_1.append("= ");
			{
				_builder_1.append("{{0}}");
			}
			_init = _builder_1.toString();
		}
		StringConcatenation _builder_2 = new StringConcatenation();
		_builder_2.append("static NbOutgoings_t fireables_");
		String _instQualifiedName = object.getInstQualifiedName();
		_builder_2.append(_instQualifiedName);
		_builder_2.append("[");
		_builder_2.append(maxFireables);
		_builder_2.append("][");
		_builder_2.append(fireableLength);
		_builder_2.append("]");
		_builder_2.append(_init);
		_builder_2.append(";");
		String blockResult = null;
		blockResult = _builder_2.toString();
		return blockResult;
	}

	/**
	 * Builds the MAX_FIREABLE_SYSTEM define from the sum over Main instances of each machine's
	 * fireable count times that instance's getLower value.
	 */
	public String serializeHeadersTypedef() {
		String blockResult = null;
		 
		 final Function1<ClassifierInstance, Integer> _function = new Function1<ClassifierInstance, Integer>() {
			    @Override
			    public Integer apply(final ClassifierInstance it) {
			      Classifier instClassifier = it.getClassifier();
			      StateMachine sm = UmlNavigation.getStateMachine( (org.eclipse.uml2.uml.Class)instClassifier );
			      int maxFireables = getMaxFireablesTransition(sm);
			      // Example: counts 3 and 4 with getLower values 2 and 1 give 6 and 4, which the
			      // reducer below adds to 10, written as (10).
			      return Integer.valueOf((maxFireables * (it.getLower())));
			    }
			  };
	      
		 
		 final Function2<Integer, Integer, Integer> _function_1 = new Function2<Integer, Integer, Integer>() {
			    @Override
			    public Integer apply(final Integer p1, final Integer p2) {
			      return Integer.valueOf(((p1).intValue() + (p2).intValue()));
			    }
			  };
			  
		// Only Main instances are counted, so observer objects do not contribute. The reduce call
		// returns null when activeObjectsMAIN is empty, and then nothing is written between the
		// parentheses of the define.
		final Integer nbFireableSystem = IterableExtensions.reduce(ListExtensions.<ClassifierInstance, Integer>map(activeObjectsMAIN, _function), _function_1);
		
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* The number of fireable transitions of the system.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
		_builder.append("#define MAX_FIREABLE_SYSTEM  (");
		_builder.append(nbFireableSystem);
		_builder.append(")");
		_builder.newLineIfNotEmpty();
		blockResult = _builder.toString();
		return blockResult;
	}
	
	/**
	 * Contributes no header text and returns an empty string.
	 */
	public String serializeHeaders() {
		String blockResult = null;
		blockResult = "";
		return blockResult;
	}

	/**
	 * Emits one fireables array per Main instance, joined by newlines, then the Obs arrays between
	 * #ifdef WITH_OBSERVERS and #endif, so observer arrays are compiled only when that macro is
	 * defined.
	 */
	public String serialize() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("/**");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("* Objects to store fireable transtions.");
		_builder.newLine();
		_builder.append(" ");
		_builder.append("*/");
		_builder.newLine();
	    Function1<ClassifierInstance, String> _function = new Function1<ClassifierInstance, String>() {
		      @Override
		      public String apply(final ClassifierInstance it) {
		        return serializeFireables(it);
		      }
		  };
		_builder.append(IterableExtensions.join(ListExtensions.<ClassifierInstance, String>map(activeObjectsMAIN, _function), "\n"));
		// newLineIfNotEmpty breaks the line only if it holds text, so an empty Main list leaves no
		// blank line before the guard.
		_builder.newLineIfNotEmpty();
		_builder.append("#ifdef WITH_OBSERVERS");
		_builder.newLine();
		Function1<ClassifierInstance, String> _function_1 = new Function1<ClassifierInstance, String>() {
		      @Override
		      public String apply(final ClassifierInstance it) {
		        return serializeFireables(it);
		      }
		    };
		_builder.append(IterableExtensions.join(ListExtensions.<ClassifierInstance, String>map(activeObjectsOBS, _function_1), "\n"));
		_builder.newLineIfNotEmpty();
		_builder.append("#endif /* WITH_OBSERVERS */");
		_builder.newLine();
		return _builder.toString();
	}
}
