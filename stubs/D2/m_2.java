// Stand-in for the Flutter engine's method call (the engine is not served): a method name and its
// arguments, as the app sends them over the channel.
package D2;

import java.util.Map;

public final class m_2 {
    public final String method;
    public final Object arguments;

    public m_2(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when the arguments are not a map or lack it. */
    public Object a(String key) {
        // Non-map arguments give null here, unlike Flutter's MethodCall, which throws
        // ClassCastException.
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
