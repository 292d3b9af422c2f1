/*
 * Splits action or guard text into a flat list of MatchingUnitC pieces, each tagged with a
 * RegexKindC and holding its text plus selected capture groups. matchAll runs every pattern of
 * regexList in order over the pieces still tagged REGEX_NO_MATCH, while match runs a single kind;
 * both leave the cutting to genericMatch. Earlier patterns claim text before later ones, so the
 * broad attribute-access pattern, placed last, only sees what the others left. oneMatch and
 * removeWhiteSpaces are standalone helpers over plain strings.
 */
package emi.serializer.actionlanguage.C;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IntegerRange;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

/**
 * Matcher of transition specific constructs.
 * Provide services to get all existing transition specific constructs 
 * (e.g. 'send', 'sendPeers' or 'getFirst'), and find them inside action/guard 
 * text.
 */
@SuppressWarnings("all")
public class MatcherC {
  /**
   * Order matters: matchAll applies these in list order, so a whole 'send(...);' statement is
   * claimed before the attribute-access pattern could split its identifiers, and STATE_ names are
   * taken before they could be read as attribute accesses. Each int array lists the capture groups
   * copied into the unit, by position; for send, {1, 2, 3} gives [signal name, parameter list or
   * null, peer path], matching the RegexGroupKindC ids. Between tokens every pattern accepts at
   * most one whitespace character.
   */
  private final List<RegexUnitC> regexList = Collections.<RegexUnitC>unmodifiableList(CollectionLiterals.<RegexUnitC>newArrayList(new RegexUnitC(RegexKindC.REGEX_SEND, "send(?:\\s)?\\((?:\\s)?([\\p{Alpha}_][\\p{Alnum}_]*)(?:\\s)?(?:(?:\\s)?\\((?:\\s)?([\\p{Alnum},\\s]+)(?:\\s)?\\)(?:\\s)?)?,(?:\\s)?((([\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?([\\d]+)(?:\\s)?\\])?)(?:\\s)?\\.(?:\\s)?)*([\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?([\\d]+)(?:\\s)?\\])?))(?:\\s)?\\)(?:\\s)?;", 
    new int[] {1, 2, 3}), new RegexUnitC(RegexKindC.REGEX_SEND_PEERS, "sendPeers(?:\\s)?\\((?:\\s)?([\\p{Alpha}_][\\p{Alnum}_]*)(?:\\s)?(?:(?:\\s)?\\((?:\\s)?([\\p{Alnum},\\s]+)(?:\\s)?\\)(?:\\s)?)?\\)(?:\\s)?;", 
    new int[] {1, 2}), new RegexUnitC(RegexKindC.REGEX_EP_CONTAINS, "contains(?:\\s)?\\((?:\\s)?((?:(?:[\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?(?:[\\d]+)(?:\\s)?\\])?)(?:\\s)?\\.(?:\\s)?)*event_pool)(?:\\s)?,(?:\\s)?([\\p{Alpha}_][\\p{Alnum}_]*)(?:\\((?:\\s)?([\\p{Alnum},\\s]+)(?:\\s)?\\))?(?:\\s)?\\)", 
    new int[] {1, 2, 3}), new RegexUnitC(RegexKindC.REGEX_EP_GET_FIRST, "getFirst(?:\\s)?\\((?:\\s)?((?:(?:[\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?(?:[\\d]+)(?:\\s)?\\])?)(?:\\s)?\\.(?:\\s)?)*event_pool)(?:\\s)?\\)", 
    new int[] {1}), new RegexUnitC(RegexKindC.REGEX_EP_GET_LAST, "getLast(?:\\s)?\\((?:\\s)?((?:(?:[\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?(?:[\\d]+)(?:\\s)?\\])?)(?:\\s)?\\.(?:\\s)?)*event_pool)(?:\\s)?\\)", 
    new int[] {1}), new RegexUnitC(RegexKindC.REGEX_EP_GET_AT, "getAt(?:\\s)?\\((?:\\s)?((?:(?:[\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?(?:[\\d]+)(?:\\s)?\\])?)(?:\\s)?\\.(?:\\s)?)*event_pool)(?:\\s)?,(?:\\s)?((\\d+))(?:\\s)?\\)", 
    new int[] {1, 2}), new RegexUnitC(RegexKindC.REGEX_EP_IS_FULL, "isFull(?:\\s)?\\((?:\\s)?((?:(?:[\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?(?:[\\d]+)(?:\\s)?\\])?)(?:\\s)?\\.(?:\\s)?)*event_pool)(?:\\s)?\\)", 
    new int[] {1}), new RegexUnitC(RegexKindC.REGEX_EP_IS_EMPTY, "isEmpty(?:\\s)?\\((?:\\s)?((?:(?:[\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?(?:[\\d]+)(?:\\s)?\\])?)(?:\\s)?\\.(?:\\s)?)*event_pool)(?:\\s)?\\)", 
    new int[] {1}), new RegexUnitC(RegexKindC.REGEX_STATE_NAME, "STATE_[A-Z_]*", new int[] {}), new RegexUnitC(RegexKindC.REGEX_ATTRIBUTE_ACCESS, "((?:(?:[\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?(?:[\\d]+)(?:\\s)?\\])?)(?:\\s)?\\.(?:\\s)?)*[\\p{Alpha}_][\\p{Alnum}_]*(?:\\s)?(?:\\[(?:\\s)?(?:[\\d]+)(?:\\s)?\\])?)", 
    null)));
  
  /**
   * An identifier with an optional numeric index; group 1 is the identifier and groups 2 and 3
   * both capture the digits, so "tab[3]" yields "tab", "3", "3" while plain "tab" yields null for
   * groups 2 and 3.
   */
  public final static String regexPart = "([\\p{Alpha}_][\\p{Alnum}_]*)(?:\\s)?(?:\\[(?:\\s)?((\\d+))(?:\\s)?\\])?";
  
  /**
   * Removes all whitespaces characters from the given String.
   */
  public String removeWhiteSpaces(final String s) {
    // \p{Space} covers space, tab, newline, vertical tab, form feed and carriage return, so "a . b
    // [ 2 ]" becomes "a.b[2]".
    return s.replaceAll("\\p{Space}", "");
  }
  
  /**
   * Returns all components from the initial string.
   * For composites of several elements, the strings are split each
   * time an element is found. Also constructing the MatchingUnitC 
   * object with the regex element, the text of the selected groups 
   * is stored in each MatchingUnitC object, in the groups field.
   * 
   * Each declared regex is used in the declaration order to split
   * the strings.
   */
  public List<MatchingUnitC> matchAll(final String s) {
    List<MatchingUnitC> _xblockexpression = null;
    {
      List<MatchingUnitC> returnValue = null;
      List<MatchingUnitC> tmp = null;
      boolean match = false;
      // The whole input starts as one unmatched unit; each pattern only looks inside units still
      // of kind REGEX_NO_MATCH, so matched text is never split again. An empty input ends as an
      // empty list, because genericMatch returns nothing for an empty string.
      MatchingUnitC _matchingUnitC = new MatchingUnitC(RegexKindC.REGEX_NO_MATCH, s);
      List<MatchingUnitC> units = Collections.<MatchingUnitC>unmodifiableList(CollectionLiterals.<MatchingUnitC>newArrayList(_matchingUnitC));
      // For "x = getFirst(p.event_pool);" the getFirst pass yields NO_MATCH "x = ",
      // REGEX_EP_GET_FIRST with group "p.event_pool", and NO_MATCH ";"; the final attribute-access
      // pass then splits "x = " into ATTRIBUTE_ACCESS "x" and NO_MATCH " = ".
      for (final RegexUnitC regexUnit : this.regexList) {
        {
          ArrayList<MatchingUnitC> _arrayList = new ArrayList<MatchingUnitC>();
          tmp = _arrayList;
          for (final MatchingUnitC unit : units) {
            {
              match = false;
              final RegexKindC kind = unit.getKind();
              boolean _equal = Objects.equal(kind, RegexKindC.REGEX_NO_MATCH);
              if (_equal) {
                final List<MatchingUnitC> result = this.genericMatch(unit.getString(), regexUnit);
                tmp.addAll(result);
              } else {
                // Matched units pass through in place, so the list keeps the left-to-right order
                // of the text.
                tmp.add(unit);
              }
            }
          }
          units = tmp;
        }
      }
      returnValue = units;
      _xblockexpression = returnValue;
    }
    return _xblockexpression;
  }
  
  /**
   * Splits the given string using only the first regex of the given kind.
   */
  public List<MatchingUnitC> match(final String s, final RegexKindC kind) {
    List<MatchingUnitC> _xblockexpression = null;
    {
      List<MatchingUnitC> returnValue = null;
      List<MatchingUnitC> tmp = null;
      boolean match = false;
      MatchingUnitC _matchingUnitC = new MatchingUnitC(RegexKindC.REGEX_NO_MATCH, s);
      List<MatchingUnitC> units = Collections.<MatchingUnitC>unmodifiableList(CollectionLiterals.<MatchingUnitC>newArrayList(_matchingUnitC));
      final Functions.Function1<RegexUnitC, Boolean> _function = (RegexUnitC candidate) -> {
        final RegexKindC candidateKind = candidate.getKind();
        return Boolean.valueOf(Objects.equal(candidateKind, kind));
      };
      // Takes the first regexList entry of the requested kind; a kind with no entry, such as
      // REGEX_NO_MATCH, leaves the filtered array empty and indexing [0] throws
      // ArrayIndexOutOfBoundsException.
      final RegexUnitC regexUnit = ((RegexUnitC[])Conversions.unwrapArray(IterableExtensions.<RegexUnitC>filter(this.regexList, _function), RegexUnitC.class))[0];
      ArrayList<MatchingUnitC> _arrayList = new ArrayList<MatchingUnitC>();
      tmp = _arrayList;
      // Only the single initial unit is present, so this loop makes one genericMatch call and the
      // result equals genericMatch(s, regexUnit).
      for (final MatchingUnitC unit : units) {
        {
          match = false;
          final RegexKindC unitKind = unit.getKind();
          boolean _equal = Objects.equal(unitKind, RegexKindC.REGEX_NO_MATCH);
          if (_equal) {
            final List<MatchingUnitC> result = this.genericMatch(unit.getString(), regexUnit);
            tmp.addAll(result);
          } else {
            tmp.add(unit);
          }
        }
      }
      units = tmp;
      returnValue = units;
      _xblockexpression = returnValue;
    }
    return _xblockexpression;
  }
  
  /**
   * Splits the given string into matched units of the regex kind and
   * unmatched units for the text between and around the matches.
   */
  private List<MatchingUnitC> genericMatch(final String s, final RegexUnitC regexUnit) {
    List<MatchingUnitC> _xblockexpression = null;
    {
      List<MatchingUnitC> returnValue = null;
      List<MatchingUnitC> target = new ArrayList<MatchingUnitC>();
      int indexString = 0;
      String _regex = regexUnit.getRegex();
      // Compiled on every call with COMMENTS, under which unescaped whitespace and '#' comments
      // inside the pattern are ignored.
      Pattern _compile = Pattern.compile(_regex, Pattern.COMMENTS);
      Matcher _matcher = _compile.matcher(s);
      final Matcher m = _matcher;
      while (m.find()) {
        {
          int _start = m.start();
          boolean _tripleNotEquals = (_start != 0);
          // Text between the previous match end and this match start becomes a NO_MATCH unit; both
          // checks skip an empty gap when a match starts at the beginning or right after the
          // previous one.
          if (_tripleNotEquals) {
            int _start_1 = m.start();
            boolean _tripleNotEquals_1 = (_start_1 != indexString);
            if (_tripleNotEquals_1) {
              final String substring = s.substring(indexString, m.start());
              MatchingUnitC unit = new MatchingUnitC(RegexKindC.REGEX_NO_MATCH, substring);
              target.add(unit);
            }
          }
          MatchingUnitC matchedUnit = null;
          boolean _and = false;
          int[] _groups = regexUnit.getGroups();
          boolean _tripleNotEquals_2 = (_groups != null);
          if (!_tripleNotEquals_2) {
            _and = false;
          } else {
            int[] _groups_1 = regexUnit.getGroups();
            int _length = _groups_1.length;
            boolean _notEquals = (_length != 0);
            _and = _notEquals;
          }
          // Patterns with a null or empty group array, here state name and attribute access,
          // produce units with only kind and text.
          if (_and) {
            final List<String> groupsToStore = new ArrayList<String>();
            // forEach passes each array element with its position, so groupsToStore[position]
            // holds group(groupIndex); an optional group that took no part stores null and keeps
            // later positions aligned, e.g. send without parameters gives [name, null, peer].
            final Procedures.Procedure2<Integer,Integer> _function = (Integer groupIndex, Integer position) -> {
              String _group = m.group((groupIndex).intValue());
              groupsToStore.add((position).intValue(), _group);
            };
            IterableExtensions.forEach((Iterable<Integer>)Conversions.doWrapArray(regexUnit.getGroups()), _function);
            final RegexKindC kind = regexUnit.getKind();
            final String group = m.group(0);
            MatchingUnitC _matchingUnitC = new MatchingUnitC(kind, group, groupsToStore);
            matchedUnit = _matchingUnitC;
          } else {
            final RegexKindC kind_1 = regexUnit.getKind();
            final String group_1 = m.group(0);
            MatchingUnitC _matchingUnitC_1 = new MatchingUnitC(kind_1, group_1);
            matchedUnit = _matchingUnitC_1;
          }
          target.add(matchedUnit);
          indexString = m.end();
        }
      }
      int _length_1 = s.length();
      boolean _tripleLessThan = (indexString < _length_1);
      // The tail after the last match, or the whole string when nothing matched, becomes a
      // trailing NO_MATCH unit.
      if (_tripleLessThan) {
        final String substring_1 = s.substring(indexString, s.length());
        MatchingUnitC unit_1 = new MatchingUnitC(RegexKindC.REGEX_NO_MATCH, substring_1);
        target.add(unit_1);
      }
      returnValue = target;
      _xblockexpression = returnValue;
    }
    return _xblockexpression;
  }
  
  /**
   * Returns the groups of the first match of the regex in the given string,
   * or an empty list when there is no match.
   */
  public List<String> oneMatch(final String s, final String regex) {
    List<String> _xblockexpression = null;
    {
      List<String> returnValue = null;
      List<String> target = new ArrayList<String>();
      Pattern _compile = Pattern.compile(regex, Pattern.COMMENTS);
      Matcher _matcher = _compile.matcher(s);
      final Matcher m = _matcher;
      boolean _find = m.find();
      // Only the first match counts; with regexPart on "tab [ 3 ]" the result is ["tab [ 3 ]",
      // "tab", "3", "3"], and with no match the list stays empty.
      if (_find) {
        {
          final int groupCount = m.groupCount();
          // The range includes group 0 and the last capture group: with groupCount 3 it adds
          // groups 0, 1, 2 and 3, and with no capture group only group 0.
          IntegerRange _upTo = new IntegerRange(0, groupCount);
          final Consumer<Integer> _function = (Integer it) -> {
            String _group = m.group((it).intValue());
            target.add(_group);
          };
          _upTo.forEach(_function);
        }
      }
      returnValue = target;
      _xblockexpression = returnValue;
    }
    return _xblockexpression;
  }
}
