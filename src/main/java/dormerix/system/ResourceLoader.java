package dormerix.system;

import java.io.InputStream;

public final class ResourceLoader {

    /**
     * The stream of the named resource in the program's jar, or null when there is none.
     */
    public static InputStream open(String name) {
        // A name without a leading slash is resolved against this class's package.
        return ResourceLoader.class.getResourceAsStream(name);
    }
}
