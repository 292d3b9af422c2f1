package emi.serializer.actionlanguage;

import emi.serializer.actionlanguage.C.ActionLanguageC;
import emi.serializer.model.ResourceManager;

import org.eclipse.xtend2.lib.StringConcatenation;

/**
 * Serializes the behaviors written in an action language (guards, effects, entry and exit
 * behaviors, operation methods) into model.c. C is the only supported language.
 */
@SuppressWarnings("all")
public class ActionLanguages {
  /**
   * C is the only language, so every part of the output comes from this serializer.
   */
  private final ActionLanguageC actionLanguageC;
  
  public ActionLanguages(final ResourceManager rm) {
    this.actionLanguageC = new ActionLanguageC(rm);
  }
  
  /**
   * The prototypes of the guard and effect functions. They must precede the structures of the
   * UML model, which take the functions' addresses. Empty for a model without C behaviors.
   */
  public String serializeDeclarations() {
    StringConcatenation _builder = new StringConcatenation();
    String _guardsDeclarations = this.actionLanguageC.serializeGuardsDeclarations();
    _builder.append(_guardsDeclarations);
    // Breaks the line only after non-blank text, so a model without C guards leaves no blank line
    // before the effects.
    _builder.newLineIfNotEmpty();
    String _effectsDeclarations = this.actionLanguageC.serializeEffectsDeclarations();
    _builder.append(_effectsDeclarations);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
  
  /**
   * The bodies of the guard and effect functions. Empty for a model without C behaviors.
   */
  public String serialize() {
    StringConcatenation _builder = new StringConcatenation();
    String _guards = this.actionLanguageC.serializeGuards();
    _builder.append(_guards);
    // Same rule here: no guard bodies, no blank line.
    _builder.newLineIfNotEmpty();
    String _effects = this.actionLanguageC.serializeEffects();
    _builder.append(_effects);
    _builder.newLineIfNotEmpty();
    return _builder.toString();
  }
}
