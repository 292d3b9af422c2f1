/*
 * Collects the guards, transition effects, state entry and exit behaviors, and operation methods
 * from the model resources, and turns each one's C body into C function source text. The
 * constructor fills three lists once, and the four public serialize methods only read them, so
 * generated text reflects the model as it was at construction. For every element there is a
 * prototype builder and a body builder that share one signature: a static function named
 * c_function_ plus the element's variable name, taking the owning class's Object pointer and a
 * parameters pointer. That pointer type comes from the signal of the triggering transition, or
 * from the operation's parameter struct. Elements without a C body, and guards whose C body is
 * exactly else, produce an empty string in both forms, so prototypes and bodies stay paired.
 */
package emi.serializer.actionlanguage.C;

import com.google.common.collect.Iterators;

import emi.serializer.memoryobjects.OperationParameters;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlSerializerExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Constraint;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.OpaqueExpression;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Parameter;
import org.eclipse.uml2.uml.Pseudostate;
import org.eclipse.uml2.uml.Signal;
import org.eclipse.uml2.uml.SignalEvent;
import org.eclipse.uml2.uml.State;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Trigger;
import org.eclipse.uml2.uml.Vertex;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
    Support for opaque expressions of type C.
*/
public class ActionLanguageC {
    /**
     * Matched with equals against each entry of an element's languages list, so the match is exact
     * and case-sensitive; the index found selects the body with the same position in the bodies
     * list.
     */
    public static final String C_LANGUAGE_NAME = "C";
    
    /**
     * Guard specifications, one for each transition that has a guard whose specification is set,
     * in transition order.
     */
    private final List<OpaqueExpression> opaqueExpressions;
    /**
     * Transition effects first, then state entry behaviors, then state exit behaviors; prototypes
     * and bodies walk this list in the same order.
     */
    private final List<OpaqueBehavior> opaqueBehaviors;
    /**
     * Operations with at least one method; each yields exactly one prototype and one function.
     */
    private final List<Operation> operations;

    /**
     * All model scanning happens here; nothing is recomputed later, so a model changed after
     * construction is not seen by the serialize methods.
     */
    public ActionLanguageC(ResourceManager resourceManager) {
        // Get all the transitions.
        final Function<Resource, List<Transition>> transitionsFunction = it -> {
            // getAllContents visits every object contained in the resource at any depth, so
            // transitions inside nested regions and submachines are found too.
            return IteratorExtensions.<Transition>toList(
                Iterators.<Transition>filter(
                    it.getAllContents(), Transition.class
                )
            );
        };
        // This one list feeds both the guard collection and the effect collection below.
        final List<Transition> transitions = resourceManager.getList(transitionsFunction);

        // Get all the states.
        final Function<Resource, List<State>> statesFunction = it -> {
            return IteratorExtensions.<State>toList(
                Iterators.<State>filter(
                    it.getAllContents(), State.class
                )
            );
        };
        // A state with both an entry and an exit behavior contributes two entries, added in two
        // separate passes below.
        final List<State> states = resourceManager.getList(statesFunction);

        // Get all the opaque expressions:
        // * Expressions are inside the "guards" of a transition of a state machine.
        final Functions.Function1<Transition, Boolean> transitionHasGuard = it -> {
            return hasGuard(it);
        };
        final Functions.Function1<Transition, Boolean> transitionGuardHasSpecification = it -> {
            return guardHasSpecification(it);
        };
        final Functions.Function1<Transition, OpaqueExpression> transitionGuardExpression = it -> {
            return guardSpecificationExpression(it);
        };
        // The two filters must run in this order: guardHasSpecification calls
        // getGuard().getSpecification() without a null check and would throw NullPointerException
        // on a transition with no guard. The final mapping casts each specification to
        // OpaqueExpression, so a guard specified by any other kind of value specification raises
        // ClassCastException here.
        this.opaqueExpressions = ListExtensions.<Transition, OpaqueExpression>map(
            IterableExtensions.<Transition>toList(
                IterableExtensions.<Transition>filter(
                    IterableExtensions.<Transition>toList(
                        IterableExtensions.<Transition>filter(
                            transitions,
                            transitionHasGuard
                        )
                    ),
                    transitionGuardHasSpecification
                )
            ),
            transitionGuardExpression
        );

        // Get all opaque behaviors:
        // * Opaque behaviors are the effects of transitions and the entry and exit behaviors of states.
        this.opaqueBehaviors = new ArrayList<OpaqueBehavior>();
        // effectBehavior casts the effect to OpaqueBehavior, so a transition effect of another
        // behavior kind fails construction with ClassCastException.
        final Functions.Function1<Transition, Boolean> transitionHasEffect = it -> {
            return hasEffect(it);
        };
        final Functions.Function1<Transition, OpaqueBehavior> transitionEffect = it -> {
            return effectBehavior(it);
        };
        // Effects are appended before any state behavior, which fixes their place at the front of
        // the generated effect functions.
        opaqueBehaviors.addAll(
            ListExtensions.<Transition, OpaqueBehavior>map(
                IterableExtensions.<Transition>toList(
                    IterableExtensions.<Transition>filter(
                        transitions,
                        transitionHasEffect
                    )
                ),
                transitionEffect
            )
        );
        final Functions.Function1<State, Boolean> stateHasEntry = it -> {
            return hasEntry(it);
        };
        final Functions.Function1<State, OpaqueBehavior> stateEntry = it -> {
            return entryBehavior(it);
        };
        // Entry behaviors follow all effects; entryBehavior applies the same OpaqueBehavior cast
        // as the effect mapping.
        opaqueBehaviors.addAll(
            ListExtensions.<State, OpaqueBehavior>map(
                IterableExtensions.<State>toList(
                    IterableExtensions.<State>filter(
                        states,
                        stateHasEntry
                    )
                ),
                stateEntry
            )
        );
        final Functions.Function1<State, Boolean> stateHasExit = it -> {
            return hasExit(it);
        };
        final Functions.Function1<State, OpaqueBehavior> stateExit = it -> {
            return exitBehavior(it);
        };
        // Exit behaviors come last; a state listed here may already have contributed its entry
        // behavior above.
        opaqueBehaviors.addAll(
            ListExtensions.<State, OpaqueBehavior>map(
                IterableExtensions.<State>toList(
                    IterableExtensions.<State>filter(
                        states,
                        stateHasExit
                    )
                ),
                stateExit
            )
        );

        // Get all operations.
        final Function<Resource, List<Operation>> operationsFunction = it -> {
            // The same depth-first filtering pattern as for transitions and states, applied to
            // operations.
            return IteratorExtensions.<Operation>toList(
                Iterators.<Operation>filter(it.getAllContents(), Operation.class)
            );
        };
        // Operations without a method (e.g. abstract ones) are left out, as Operations leaves them
        // out of the operation tables. serializeEffects emits one function per operation kept.
        final Functions.Function1<Operation, Boolean> operationHasMethod = it -> {
            // The operation is kept only when its methods list is not empty, which lets
            // prototypeToC and toC take the first method without a null check.
            return Boolean.valueOf(!it.getMethods().isEmpty());
        };
        // The filter runs over the list returned for the operations function; the kept order is
        // the order of that list.
        this.operations = IterableExtensions.<Operation>toList(
            IterableExtensions.<Operation>filter(resourceManager.getList(operationsFunction), operationHasMethod)
        );
    }

    /**
     * Yields "void" when OperationParameters finds no return parameter (returns null); otherwise
     * the C type name of the return parameter's type, as given by typeNameToC.
     */
    private String getReturnTypeInC(final Operation operation) {
        String result = null; // Either "void" or the C name of the return parameter type.
        final String voidType = "void";

        String returnType = voidType;
        final Parameter returnParameter = OperationParameters.getReturnParameter(operation);
        if (returnParameter != null) {
            returnType = UmlSerializerExtensions.typeNameToC(returnParameter.getType());
        }

        result = returnType;
        return result;
    } // getReturnTypeInC

    /**
     * Builds the prototype for an effect, entry or exit behavior. For a behavior of class Motor
     * whose transition is triggered by signal Start, the text is static void c_function_ plus the
     * variable name, then (Motor_Object * this, Start_signal_parameters * params); followed by a
     * line break. The languages list is not consulted, so the prototype is produced whether or not
     * a C body exists.
     */
    private String prototypeToC(OpaqueBehavior expr) {
        String result = null;
        
        final org.eclipse.uml2.uml.Class owner = getClassContainer(expr);
        // A signal is found only for behaviors directly contained by a transition; entry and exit
        // behaviors get "void *" as their parameters type.
        final String parametersType = getParametersType(getSignalOfTrigger(expr));

        StringConcatenation _builder = new StringConcatenation();
        _builder.append("static void c_function_");
        String _variableName = UmlSerializerExtensions.variableName(expr);
        _builder.append(_variableName);
        _builder.append("(");
        String _name = owner.getName();
        _builder.append(_name);
        _builder.append("_Object * this, ");
        _builder.append(parametersType);
        _builder.append(" params);");
        // Ending each prototype with a line break lets the serialize methods join them with no
        // separator and still get one prototype per line.
        _builder.newLineIfNotEmpty();
        result = _builder.toString();
        return result;
    } // prototypeToC

    /**
     * Builds the bool-returning prototype for a guard, or an empty string when the guard has no C
     * body or its C body is else, matching what toC emits for the same guard.
     */
    private String prototypeToC(OpaqueExpression expression) {
        String result = null;
        
        final org.eclipse.uml2.uml.Class owner = getClassContainer(expression);
        final String parametersType = getParametersType(getSignalOfTrigger(expression));
        // -1 marks that no C body exists; getIndexOfLanguageC throws instead of returning -1, so
        // the catch below leaves this value in place.
        int languageIndex = -1;
        try {
            languageIndex = getIndexOfLanguageC(expression.getLanguages());
        } catch (Throwable e) {
            // A missing C language is only reported on standard error and generation goes on; any
            // other throwable is rethrown unchanged through sneakyThrow.
            if (e instanceof NoSuchElementException) {
                System.err.println("C language was not found for opaque expression " + expression);
            } else {
                throw Exceptions.sneakyThrow(e);
            }
        }
        String _xifexpression = null;
        if (languageIndex != (-1)) {
            String _xblockexpression = null;
            {
                final String expressionC = expression.getBodies().get(languageIndex);
                String _xifexpression_1 = null;
                // contentEquals compares the whole body exactly, so only a body equal to else is
                // skipped; a body with surrounding spaces still gets a prototype.
                boolean _contentEquals = "else".contentEquals(expressionC);
                boolean _not = (!_contentEquals);
                if (_not) {
                    StringConcatenation _builder = new StringConcatenation();
                    _builder.append("static bool c_function_");
                    String _variableName = UmlSerializerExtensions.variableName(expression);
                    _builder.append(_variableName);
                    _builder.append("(");
                    String _name = owner.getName();
                    _builder.append(_name);
                    _builder.append("_Object * this, ");
                    _builder.append(parametersType);
                    _builder.append(" params);");
                    _builder.newLineIfNotEmpty();
                    _xifexpression_1 = _builder.toString();
                } else {
                    _xifexpression_1 = "";
                }
                _xblockexpression = _xifexpression_1;
            }
            _xifexpression = _xblockexpression;
        } else {
            _xifexpression = "";
        }
        result = _xifexpression;
        return result;
    } // prototypeToC

    /**
     * Builds the operation prototype with the return type from getReturnTypeInC and a pointer to
     * the operation's parameter struct. For a Motor operation with no return parameter, it begins
     * static void c_function_, and the parameter list ends with the struct name followed by *
     * params);.
     */
    private String prototypeToC(Operation operation) {
        String result = null;

        final org.eclipse.uml2.uml.Class owner = getClassContainer(operation);
        final String parametersType = OperationParameters.getOperationParametersStructName(operation);

        // Only the first method of the operation is used, as an OpaqueBehavior.
        final Iterable<Behavior> methods = operation.getMethods();
        // The variable name in the signature comes from this first method, not from the operation
        // itself; the cast requires that method to be an OpaqueBehavior.
        final OpaqueBehavior expression = ((OpaqueBehavior) IterableExtensions.<Behavior>head(methods));

        final String returnType = getReturnTypeInC(operation);
        
        StringConcatenation _builder = new StringConcatenation();
        _builder.append("static ");
        _builder.append(returnType);
        _builder.append(" c_function_");
        String _variableName = UmlSerializerExtensions.variableName(expression);
        _builder.append(_variableName);
        _builder.append("(");
        String _name = owner.getName();
        _builder.append(_name);
        _builder.append("_Object * this, ");
        _builder.append(parametersType);
        _builder.append(" * params);");
        _builder.newLineIfNotEmpty();
        result = _builder.toString();
        return result;
    } // prototypeToC

    
    // ####################################################################
    // Utils
    // ####################################################################
    private org.eclipse.uml2.uml.Class getClassContainer(EObject element) {
        // The walk starts at the element itself and stops at the first object whose metaclass is
        // named exactly Class. In UML2, StateMachine and OpaqueBehavior are themselves subtypes of
        // Class, so an instanceof test would stop at the enclosing behavior. The name test skips
        // them and reaches the model class whose name prefixes the _Object type. The element must
        // lie inside such a class, because eContainer returns null at the root.
        org.eclipse.uml2.uml.Class result = null;
        EObject classContainer = element;
        while (!(classContainer.eClass().getName().equals("Class"))) {
            classContainer = classContainer.eContainer();
        }

        result = (org.eclipse.uml2.uml.Class)classContainer;
        return result;
    } // getClassContainer

    /**
     * Returns the nearest Transition at or above the element, or null when there is none, as for
     * entry and exit behaviors owned by a state; the header comment in toC then leaves out the
     * transition line.
     */
    private Transition getTransitionContainer(EObject element) {
        Transition result = null;

        EObject trContainer = element;
        while (trContainer != null && !(trContainer instanceof Transition)) {
            trContainer = trContainer.eContainer();
        }
        result = (Transition)trContainer;
        return result;
    } // getTransitionContainer

    /**
     * Applies only when the behavior's direct container is a transition, that is, when it is a
     * transition effect. While the source is a pseudostate with exactly one incoming transition,
     * the walk steps back to that transition. Any other incoming count sets the transition to
     * null, so no signal is found. Example: an effect on a transition leaving a junction that has
     * one triggered incoming transition uses that trigger; a junction with two incoming
     * transitions gives null, and the parameters become "void *".
     */
    private Signal getSignalOfTrigger(OpaqueBehavior expression) {
        Signal result = null;

        Signal signal = null;
        if (expression.eContainer() != null && expression.eContainer() instanceof Transition) {
            EObject exprContainer = expression.eContainer();
            Transition transition = (Transition)exprContainer;

            // Walk back through pseudostates with a single incoming transition to find the transition carrying the trigger.
            while (transition != null && transition.getSource() instanceof Pseudostate) {
                // unwrapArray is used here only to count the pseudostate's incoming transitions.
                boolean _equals = (((Object[])Conversions.unwrapArray(((Pseudostate) transition.getSource()).getIncomings(), Object.class)).length == 1);
                if (_equals) {
                    transition = IterableExtensions.<Transition>head(((Pseudostate) transition.getSource()).getIncomings());
                } else {
                    transition = null;
                }
            }
            if (transition != null) {
                final Trigger trigger = IterableExtensions.<Trigger>head(transition.getTriggers());
                // Only the first trigger is used. A trigger whose event is not a signal event (time,
                // call or change event) carries no signal, so the parameters type is "void *".
                if (trigger != null && trigger.getEvent() instanceof SignalEvent) {
                    signal = ((SignalEvent) trigger.getEvent()).getSignal();
                }
            }
        }
        result = signal;
        return result;
    } // getSignalOfTrigger

    /**
     * A guard expression sits inside a Constraint that sits inside the transition, so the
     * transition is looked for two levels up rather than one.
     */
    private Signal getSignalOfTrigger(OpaqueExpression expression) {
        Signal result = null;
        Signal signal = null;

        Transition transition = null;

        EObject exprContainer = expression.eContainer();
        if (exprContainer != null
            && ((exprContainer.eContainer() != null)
                && (exprContainer.eContainer() instanceof Transition))
            ) {

            final EObject container = exprContainer.eContainer();
            transition = (Transition)container;

            // Walk back through pseudostates to find the transition carrying the trigger.
            Vertex vertexSource = transition.getSource();
            // Unlike the behavior variant, this walk does not check how many incoming transitions
            // there are. It always takes the first incoming transition of each pseudostate until
            // the source is not a pseudostate, or stops with no transition at a pseudostate without
            // incoming transitions (the initial one), and the parameters type becomes "void *".
            while (vertexSource instanceof Pseudostate) {
                // head returns null for a pseudostate with no incoming transitions, and the
                // conditional on the next line ends the loop in that case.
                transition = IterableExtensions.<Transition>head(
                    ((Pseudostate) vertexSource).getIncomings()
                );
                vertexSource = (transition != null ? transition.getSource() : null);
            }

            if (transition != null) {
                final Trigger trigger = IterableExtensions.<Trigger>head(transition.getTriggers());
                if (trigger != null && trigger.getEvent() instanceof SignalEvent) {
                    signal = ((SignalEvent) trigger.getEvent()).getSignal();
                }
            }
        }
        result = signal;
        return result;
    } // getSignalOfTrigger

    /**
     * Maps a signal named Start to "Start_signal_parameters *" and a null signal to "void *";
     * callers append " params", so the star always lands before the parameter name.
     */
    private String getParametersType(Signal signal) {
        String result = null;
        String parametersType = null;
        if (signal != null) {
            StringConcatenation _builder = new StringConcatenation();
            String _name = signal.getName();
            _builder.append(_name);
            _builder.append("_signal_parameters *");
            parametersType = _builder.toString();
        } else {
            parametersType = "void *";
        }
        result = parametersType;
        return result;
    } // getParametersType

    /**
     * Returns the index of the first entry equal to "C"; the i == -1 test in the loop condition
     * stops the scan at that first match. For ["Java", "C", "C"] it returns 1. For an empty list,
     * or a list without "C", it throws NoSuchElementException rather than returning -1.
     */
    public static int getIndexOfLanguageC(EList<String> languages) {
        int i = -1;
        for (int j = 0; j < languages.size() && i == -1; j++) {
            String currentLanguage = languages.get(j);
            final boolean languageFound = currentLanguage.equals(C_LANGUAGE_NAME);
            if (languageFound) {
                i = j;
            }
        } // for
        if (i == -1) {
            throw new NoSuchElementException("C language not found");
        }
        return i;
    } // getIndexOfLanguageC


    // #########################################################################
    // Serialization
    // #########################################################################
    private String toC(OpaqueBehavior expr) {
        // Builds the full function for an effect, entry or exit behavior: a header comment naming
        // the class, and the transition when there is one, then the signature, the C body indented
        // by one tab, and a closing brace. It returns an empty string when no C body exists.
        String result = null;

        final String parametersType = getParametersType(getSignalOfTrigger(expr));
        int languageIndex = -1;

        try {
            languageIndex = getIndexOfLanguageC(expr.getLanguages());
        } catch (Throwable e) {
            if (e instanceof NoSuchElementException) {
                System.err.println("C language was not found for opaque expression " + expr);
            } else {
                throw Exceptions.sneakyThrow(e);
            }
        }
        final org.eclipse.uml2.uml.Class owner = getClassContainer(expr);
        // Null for entry and exit behaviors, which skips the transition line of the header
        // comment.
        final Transition transition = getTransitionContainer(expr);

        String _xifexpression = null;
        if (languageIndex != (-1)) {
            String _xblockexpression = null;
            {
                String expressionC = expr.getBodies().get(languageIndex);
                // Every semicolon followed by a run of whitespace becomes a semicolon and a single
                // line break. For example, "a = 1;  b = 2;" becomes "a = 1;" and "b = 2;" on
                // separate lines. A final semicolon with no whitespace after it is left as is.
                expressionC = expressionC.replaceAll(";\\s+", ";\n"); // Adding line-break.

                StringConcatenation _builder = new StringConcatenation();
                _builder.append("/*");
                _builder.newLine();
                _builder.append(" ");
                _builder.append("* Opaque behavior for the class ");
                String _name = owner.getName();
                // The second argument is the indentation StringConcatenation applies to lines
                // after the first inside the appended value.
                _builder.append(_name, " ");
                _builder.append(".");
                _builder.newLineIfNotEmpty();
                CharSequence _xifexpression_1 = null;
                // When there is no transition, nothing is built for this line, and the header goes
                // straight to its closing line.
                if (transition != null) {
                    StringConcatenation _builder_1 = new StringConcatenation();
                    _builder_1.append(" ");
                    _builder_1.append("* Of transition \"");
                    String _name_1 = transition.getName();
                    _builder_1.append(_name_1, " ");
                    _builder_1.append("\" from \"");
                    String _name_2 = transition.getSource().getName();
                    _builder_1.append(_name_2, " ");
                    _builder_1.append("\" to \"");
                    String _name_3 = transition.getTarget().getName();
                    _builder_1.append(_name_3, " ");
                    _builder_1.append("\".");
                    _xifexpression_1 = _builder_1;
                }
                _builder.append(_xifexpression_1);
                _builder.newLineIfNotEmpty();
                _builder.append(" ");
                _builder.append("*/");
                _builder.newLine();
                _builder.append("static void c_function_");
                String _variableName = UmlSerializerExtensions.variableName(expr);
                _builder.append(_variableName);
                _builder.append("(");
                String _name_4 = owner.getName();
                _builder.append(_name_4);
                _builder.append("_Object * this, ");
                _builder.append(parametersType);
                _builder.append(" params) {");
                _builder.newLineIfNotEmpty();
                _builder.append("\t");
                // Appending with a tab indentation places the tab before each line that the
                // semicolon rewrite produced, not only the first, so the whole body is indented
                // inside the function.
                _builder.append(expressionC, "\t");
                _builder.newLineIfNotEmpty();
                _builder.append("}");
                _builder.newLine();
                _xblockexpression = _builder.toString();
            }
            _xifexpression = _xblockexpression;
        } else {
            _xifexpression = "";
        }
        result = _xifexpression;

        return result;
    } // toC

    /**
     * Builds a guard function that returns the C body wrapped in parentheses. A body x > 0 becomes
     * a return of (x > 0) inside a bool function. A body of exactly else, or a missing C body,
     * yields an empty string, as in the guard prototype.
     */
    private String toC(OpaqueExpression expr) {
        String result = null;

        final String parametersType = getParametersType(getSignalOfTrigger(expr));
        int languageIndex = -1;

        try {
            languageIndex = getIndexOfLanguageC(expr.getLanguages());
        } catch (Throwable e) {
            if (e instanceof NoSuchElementException) {
                System.err.println("C language was not found for opaque expression " + expr);
            } else {
                throw Exceptions.sneakyThrow(e);
            }
        }
        final org.eclipse.uml2.uml.Class owner = getClassContainer(expr);
        // Always finds the owning transition for a guard, since the guard's constraint is
        // contained by it; the header therefore names the transition with its source and target.
        final Transition transition = getTransitionContainer(expr);

        String _xifexpression = null;
        // If language is present for C language.
        if (languageIndex != (-1)) {
            String _xblockexpression = null;
            {
                String expressionC = expr.getBodies().get(languageIndex);

                String _xifexpression_1 = null;
                if (!"else".contentEquals(expressionC)) {
                    StringConcatenation _builder = new StringConcatenation();
                    _builder.append("/*");
                    _builder.newLine();
                    _builder.append(" ");
                    _builder.append("* Opaque expression for the class ");
                    String _name = owner.getName();
                    _builder.append(_name, " ");
                    _builder.append(".");
                    _builder.newLineIfNotEmpty();
                    CharSequence _xifexpression_2 = null;
                    if (transition != null) {
                        StringConcatenation _builder_1 = new StringConcatenation();
                        _builder_1.append(" ");
                        _builder_1.append("* Of transition \"");
                        String _name_1 = transition.getName();
                        _builder_1.append(_name_1, " ");
                        _builder_1.append("\" from \"");
                        String _name_2 = transition.getSource().getName();
                        _builder_1.append(_name_2, " ");
                        _builder_1.append("\" to \"");
                        String _name_3 = transition.getTarget().getName();
                        _builder_1.append(_name_3, " ");
                        _builder_1.append("\".");
                        _xifexpression_2 = _builder_1;
                    }
                    _builder.append(_xifexpression_2);
                    _builder.newLineIfNotEmpty();
                    _builder.append(" ");
                    _builder.append("*/");
                    _builder.newLine();
                    _builder.append("static bool c_function_");
                    String _variableName = UmlSerializerExtensions.variableName(expr);
                    _builder.append(_variableName);
                    _builder.append("(");
                    String _name_4 = owner.getName();
                    _builder.append(_name_4);
                    _builder.append("_Object * this, ");
                    _builder.append(parametersType);
                    _builder.append(" params) {");
                    _builder.newLineIfNotEmpty();
                    _builder.append("\t");
                    _builder.append("return (");
                    // The guard body is inserted unchanged; unlike behavior bodies, no
                    // semicolon-to-line-break rewriting is applied, so it has to be a single C
                    // expression.
                    _builder.append(expressionC, "\t");
                    _builder.append(");");
                    _builder.newLineIfNotEmpty();
                    _builder.append("}");
                    _builder.newLine();
                    _xifexpression_1 = _builder.toString();
                } else {
                    _xifexpression_1 = "";
                }
                _xblockexpression = _xifexpression_1;
            }
            _xifexpression = _xblockexpression;
        } else {
            _xifexpression = "";
        }
        result = _xifexpression;

        return result;
    } // toC

    /**
     * Builds the operation's function from the C body of its first method. The header names the
     * operation and its class, with no transition line. The signature matches the operation
     * prototype. The body is inserted without the semicolon rewriting used for transition
     * behaviors.
     */
    private String toC(Operation operation) {
        String result = null;

        final org.eclipse.uml2.uml.Class owner = getClassContainer(operation);
        final String parametersType = OperationParameters.getOperationParametersStructName(operation);

        // Only the first method of the operation is used, as an OpaqueBehavior.
        final Iterable<Behavior> methods = operation.getMethods();
        final OpaqueBehavior expr = ((OpaqueBehavior) IterableExtensions.<Behavior>head(methods));

        int languageIndex = -1;
        try {
            languageIndex = getIndexOfLanguageC(expr.getLanguages());
        } catch (Throwable e) {
            if (e instanceof NoSuchElementException) {
                System.err.println("C language was not found for opaque behavior " + expr);
            } else {
                throw Exceptions.sneakyThrow(e);
            }
        }
        // Computed whether or not a C body was found, but used only when languageIndex is not -1.
        final String returnType = getReturnTypeInC(operation);

        String _xifexpression = null;
        // If language is present for C language.
        if (languageIndex != (-1)) {
            String _xblockexpression = null;
            {
                String expressionC = expr.getBodies().get(languageIndex);

                StringConcatenation _builder = new StringConcatenation();
                _builder.append("/*");
                _builder.newLine();
                _builder.append(" ");
                _builder.append("* Opaque behavior for the operation ");
                String _name = operation.getName();
                _builder.append(_name, " ");
                _builder.append(" of class ");
                String _name_1 = owner.getName();
                _builder.append(_name_1, " ");
                _builder.append(".");
                _builder.newLineIfNotEmpty();
                _builder.append(" ");
                _builder.append("*/");
                _builder.newLine();
                _builder.append("static ");
                _builder.append(returnType);
                _builder.append(" c_function_");
                String _variableName = UmlSerializerExtensions.variableName(expr);
                _builder.append(_variableName);
                _builder.append("(");
                String _name_2 = owner.getName();
                _builder.append(_name_2);
                _builder.append("_Object * this, ");
                _builder.append(parametersType);
                _builder.append(" * params) {");
                _builder.newLineIfNotEmpty();
                _builder.append("\t");
                _builder.append(expressionC, "\t");
                _builder.newLineIfNotEmpty();
                _builder.append("}");
                _builder.newLine();
                _xblockexpression = _builder.toString();
            }
            _xifexpression = _xblockexpression;
        } else {
            _xifexpression = "";
        }
        result = _xifexpression;

        return result;
    } // toC
    
    // ####################################################################
    // For Template
    // ####################################################################
    public String serializeEffectsDeclarations() {
        // Emits behavior prototypes first, then operation prototypes, in the same list orders
        // serializeEffects uses. join without a separator concatenates them, relying on each
        // prototype ending in a line break. Elements that give an empty string add nothing.
        StringConcatenation _builder = new StringConcatenation();
        final Functions.Function1<OpaqueBehavior, String> effectDeclaration = it -> {
            return effectDeclaration(it);
        };
        final String result = IterableExtensions.join(
            ListExtensions.<OpaqueBehavior, String>map(
                this.opaqueBehaviors,
                effectDeclaration
            )
        );
        _builder.append(result);
        _builder.newLineIfNotEmpty();
        final Functions.Function1<Operation, String> operationEffectDeclaration = it -> {
            return operationEffectDeclaration(it);
        };
        final String result2 = IterableExtensions.join(
            ListExtensions.<Operation, String>map(
                this.operations,
                operationEffectDeclaration
            )
        );
        _builder.append(result2);
        _builder.newLineIfNotEmpty();
        return _builder.toString();
    }

    // Generate the effect functions from the model.
    public String serializeEffects() {
        // Mirrors serializeEffectsDeclarations element for element, so each function defined here
        // matches a prototype emitted there, apart from behaviors without a C body, which get a
        // prototype but no function.
        StringConcatenation _builder = new StringConcatenation();
        final Functions.Function1<OpaqueBehavior, String>        effectBody = it -> {
            return effectBody(it);
        };
        final String result = IterableExtensions.join(
            ListExtensions.<OpaqueBehavior, String>map(
                this.opaqueBehaviors,
                effectBody
            )
        );
        _builder.append(result);
        _builder.newLineIfNotEmpty();
        final Functions.Function1<Operation, String> operationEffectBody = it -> {
            return operationEffectBody(it);
        };
        final String result2 = IterableExtensions.join(
            ListExtensions.<Operation, String>map(
                this.operations,
                operationEffectBody
            )
        );
        _builder.append(result2);
        _builder.newLineIfNotEmpty();
        return _builder.toString();
    }

    // Generate the guard function prototypes.
    public String serializeGuardsDeclarations() {
        // Produces one bool prototype per guard in opaqueExpressions order; guards skipped as else
        // or as lacking a C body add nothing.
        StringConcatenation _builder = new StringConcatenation();
        final Functions.Function1<OpaqueExpression, String>        guardDeclaration = it -> {
            return guardDeclaration(it);
        };
        final String result = IterableExtensions.join(
            ListExtensions.<OpaqueExpression, String>map(
                this.opaqueExpressions,
                guardDeclaration
            )
        );
        _builder.append(result);
        _builder.newLineIfNotEmpty();
        return _builder.toString();
    }

    // Generate the guard functions.
    public String serializeGuards() {
        // Produces the guard functions in the same order as serializeGuardsDeclarations, with the
        // same guards skipped, so declarations and definitions line up.
        StringConcatenation _builder = new StringConcatenation();
        final Functions.Function1<OpaqueExpression, String>        guardBody = it -> {
            return guardBody(it);
        };
        final String result = IterableExtensions.join(
            ListExtensions.<OpaqueExpression, String>map(
                this.opaqueExpressions,
                guardBody
            )
        );
        _builder.append(result);
        _builder.newLineIfNotEmpty();
        return _builder.toString();
    }

    /**
     * These one-line helpers pair each element kind with its toC or prototypeToC overload; the
     * declared parameter type picks the overload at compile time.
     */
    private String guardBody(final OpaqueExpression it) {
        return toC(it);
    }

    private String guardDeclaration(final OpaqueExpression it) {
        return prototypeToC(it);
    }

    private String operationEffectBody(final Operation it) {
        return toC(it);
    }

    private String effectBody(final OpaqueBehavior it) {
        return toC(it);
    }

    private String operationEffectDeclaration(final Operation it) {
        return prototypeToC(it);
    }

    private String effectDeclaration(final OpaqueBehavior it) {
        return prototypeToC(it);
    }

    /**
     * The exit and entry helpers cast the state's behavior to OpaqueBehavior; they are called only
     * after hasExit or hasEntry has returned true.
     */
    private static OpaqueBehavior exitBehavior(final State it) {
        return (OpaqueBehavior)it.getExit();
    }

    private static Boolean hasExit(final State it) {
        Behavior _exit = it.getExit();
        return Boolean.valueOf((_exit != null));
    }

    private static OpaqueBehavior entryBehavior(final State it) {
        return (OpaqueBehavior)it.getEntry();
    }

    private static Boolean hasEntry(final State it) {
        Behavior _entry = it.getEntry();
        return Boolean.valueOf((_entry != null));
    }

    /**
     * Called only for transitions that passed hasEffect, so the effect is never null here; the
     * cast still requires it to be an OpaqueBehavior.
     */
    private static OpaqueBehavior effectBehavior(final Transition it) {
        return (OpaqueBehavior)it.getEffect();
    }

    private static Boolean hasEffect(final Transition it) {
        Behavior _effect = it.getEffect();
        return Boolean.valueOf((_effect != null));
    }

    /**
     * Runs only on transitions that passed both hasGuard and guardHasSpecification, so neither the
     * guard nor its specification is null.
     */
    private static OpaqueExpression guardSpecificationExpression(final Transition it) {
        return (OpaqueExpression)it.getGuard().getSpecification();
    }

    /**
     * Dereferences the guard directly, so it must be applied only to transitions already accepted
     * by hasGuard.
     */
    private static Boolean guardHasSpecification(final Transition it) {
        return Boolean.valueOf((it.getGuard().getSpecification() != null));
    }

    /**
     * The first guard filter; a transition without a constraint contributes no guard function.
     */
    private static Boolean hasGuard(final Transition it) {
        Constraint _guard = it.getGuard();
        return Boolean.valueOf((_guard != null));
    }
}
