package org.b.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SOAP object of the renamed SOAP 1.1 client (ksoap2's SoapObject): an element
 * with named properties in order. A request is built as one; a reply's wrapper element is read
 * back as one whose properties are its child elements (a leaf as a j, a nested element as an i).
 */
public class i {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public i(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public i b(String name, Object value) {
        this.names.add(name);
        this.values.add(value);
        return this;
    }

    public i a(h property) {
        return b(property.h, property.k);
    }

    public int a_() {
        return this.values.size();
    }

    public Object a(int index) {
        return this.values.get(index);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(this.name).append('{');
        for (int n = 0; n < this.values.size(); n++) {
            text.append(this.names.get(n)).append('=').append(this.values.get(n)).append("; ");
        }
        return text.append('}').toString();
    }
}
