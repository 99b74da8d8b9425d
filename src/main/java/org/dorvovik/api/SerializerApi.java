/*
 * Declares the writing counterpart of the parser, an XML serializer. setOutput picks the target
 * stream and encoding, and setProperty adjusts settings. Documents are then emitted with startTag,
 * attribute, text and endTag, plus calls for comments, processing instructions, entity references,
 * whitespace and the document type declaration. startTag, attribute, text and endTag return the
 * serializer, so calls can be chained. Every writing method declares IllegalArgumentException for
 * bad input and IllegalStateException for calls made at the wrong point.
 */
package org.dorvovik.api;

import java.io.IOException;
import java.io.OutputStream;

public interface SerializerApi {
    String getFeature (String feature, boolean byDefault) 
        throws IllegalArgumentException;
    void setOutput (OutputStream outputStream, String encoding)
         throws IOException, IllegalArgumentException, IllegalStateException;
    void setProperty (String property, String value)
        throws IOException, IllegalArgumentException, IllegalStateException;
    void flush() throws IOException;
    SerializerApi attribute (String namespace, String name, String value)
            throws IOException, IllegalArgumentException, IllegalStateException;
    SerializerApi text (String content)
        throws IOException, IllegalArgumentException, IllegalStateException;
    void comment (String comment)
            throws IOException, IllegalArgumentException, IllegalStateException;
    void endElement (String name)
            throws IOException, IllegalArgumentException, IllegalStateException;
    SerializerApi startTag (String namespace, String name)
            throws IOException, IllegalArgumentException, IllegalStateException;
    SerializerApi endTag (String namespace, String name)
            throws IOException, IllegalArgumentException, IllegalStateException;
    void ignorableWhitespace (String whitespace)
            throws IOException, IllegalArgumentException, IllegalStateException;
    void processingInstruction (String instruction)
            throws IOException, IllegalArgumentException, IllegalStateException;
    void docdecl (String doc)
            throws IOException, IllegalArgumentException, IllegalStateException;
    void entityRef (String ref)
            throws IOException, IllegalArgumentException, IllegalStateException;
    
}
