/*
 * Unchecked exception for symbol errors that also prints its message, prefixed with
 * "SymbolException: ", to standard error when constructed.
 */
package emi.serializer.actionlanguage.C;

import java.io.PrintStream;

@SuppressWarnings("all")
public class SymbolException extends RuntimeException {
  public SymbolException(final String message) {
    super(message);
    PrintStream _err = System.err;
    _err.println(("SymbolException: " + message));
    PrintStream _err_1 = System.err;
    _err_1.flush();
  }
}
