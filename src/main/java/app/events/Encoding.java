/*
 * Holds a non-null encoding name as an immutable value whose equality, hash and text form all come
 * from that name alone.
 */
package app.events;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = java.util.Objects.requireNonNull(name, "name is null");
    }

    public static Encoding of(String name) {
        return new Encoding(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        Encoding objEncoding = (Encoding) obj;
        return this.name.equals(objEncoding.name);
    }

    @Override
    public int hashCode() {
        // For name "a" (hash 97) the result is 1000003 ^ 97 = 999970; equal names always give
        // equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= this.name.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Encoding{" + "name=\"" + name + "\"}";
    }
}
