// Stand-in for the Flutter engine's method result (the engine is not served): the reply to one call.
package C2;

public interface n_2 {
    void success(Object result);

    void error(String code, String message, Object details);
}
