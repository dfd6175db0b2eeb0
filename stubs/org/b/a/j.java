package org.b.a;

/**
 * Stand-in for the SOAP primitive of the renamed SOAP 1.1 client (ksoap2's SoapPrimitive): a leaf
 * value with its type's namespace and name. Sent as its text; a reply's leaf elements are read
 * back as these, and toString() gives the element's text.
 */
public class j {
    final String namespace;
    final String name;
    final String value;

    public j(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
