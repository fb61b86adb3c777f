// Stand-in for openinstall SDK (the second argument of its install-data callback, under the name the code calls); the app does not use it.
package unnamed;

public interface ResultCallback {
}
