/*
 * Immutable name/value pair used for form parameters and response headers. The name is required;
 * the value may be null.
 */
package com.obvotra.components.network;

public class NameValuePair implements
        Cloneable {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }


    public String toString() {
        // Presizes the buffer: name "a" with value "bc" gives 1 + 1 + 2 = 4 characters for "a=bc".
        // A null value prints the name alone.
        int len = this.name.length();

        if (this.value != null) {
            len += 1 + this.value.length();
        }
        StringBuffer buffer = new StringBuffer(len);

        buffer.append(this.name);
        if (this.value != null) {
            buffer.append("=");
            buffer.append(this.value);
        }
        return buffer.toString();
    }


    /**
     * Pairs are equal when both their names and their values match. hashCode is overridden
     * to match.
     */
    public boolean equals(Object object) {
        if (object == null) return false;
        if (this == object) return true;
        if ((object instanceof NameValuePair)) {
            NameValuePair that = (NameValuePair) object;

            return this.name.equals(that.name)
                    && (this.value == null ? that.value == null : this.value.equals(that.value));
        }

        return false;
    }

    public int hashCode() {
        // Combines the same two fields that equals compares, so equal pairs hash alike; a null
        // value contributes 0.
        return 31 * this.name.hashCode() + (this.value == null ? 0 : this.value.hashCode());
    }



    public Object clone()
            throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, which shares the two immutable strings.
        return super.clone();
    }
}
