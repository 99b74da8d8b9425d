/*
 * Declares the contract for a pull-style XML parser. A caller supplies a byte stream and encoding
 * through setInput, then steps through events with next, nextToken or nextTag. After each step it
 * reads the current event's type, depth, name, text, namespace and attributes. setProperty sets
 * boolean options, and require, skipSubTree and nextText help with walking element content.
 */
package org.dorvovik.api;

import java.io.IOException;
import java.io.InputStream;

public interface ParserApi {
    /**
     * Names for the eleven event kinds, from document start through the document type declaration,
     * in a fixed order.
     */
    String[]
        EVENT_NAMES = {
            "START_DOCUMENT","END_DOCUMENT","START_TAG","END_TAG","TEXT",
            "CDSECT","ENTITY_REF","IGNORABLE_WHITESPACE",
            "PROCESSING_INSTRUCTION","COMMENT","DOCDECL"};

    void setProperty (String property, boolean value) 
        throws ParserException;
    void setInput (InputStream input, String encoding)
        throws ParserException;
    int getDepth();
    String getNamespace (String prefix);
    int getNamespaceCount (int depth) throws ParserException;
    int getEventType();
    int getNextType();
    int next() throws ParserException, IOException;
    int nextToken() throws ParserException, IOException;
    int nextTag() throws ParserException;
    void require (int type, String namespace, String name) 
        throws ParserException, IOException;
    int skipSubTree() throws ParserException, IOException;
    boolean isEmptyElement() throws ParserException;
    String nextText() throws ParserException, IOException;
    String getName (int index) throws ParserException;
    String getText (int index) throws ParserException;
    String getPrefix ();
    String getNamespaceUri ();
    String getLocalName ();
    int getAttributeCount ();
    String getAttributeName (int index);
    String getAttributeNamespace (int index);
    String getAttributeValue (int index);
    String getAttributeValue (String namespace, String name);
    String getPositionDescription ();
}
