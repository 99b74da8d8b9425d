package org.dorvovik.api;

/**
 * Thrown by ParserApi when the input cannot be parsed or a call does not fit the parser's state.
 */
public class ParserException extends Exception {
}
