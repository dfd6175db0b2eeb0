package org.b.a;

/**
 * Stand-in for the property info of the renamed SOAP 1.1 client (ksoap2's PropertyInfo): a named
 * request parameter. Only the members WebServiceClient uses: the name (h), the flags (j, not
 * written), the type (l, not written: the envelope uses implicit types) and the value (a(Object)).
 */
public class h {
    public static final Class b = String.class;
    public static final Class c = Integer.class;
    public static final Class d = Long.class;
    public static final Class e = Boolean.class;

    public String h;
    public int j;
    public Object l;
    Object k;

    public void a(Object value) {
        this.k = value;
    }
}
