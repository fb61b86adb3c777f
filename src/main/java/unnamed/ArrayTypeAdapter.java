/*
 * Contract for creating arrays of type T and reporting their item size, type name and index.
 */
package unnamed;

public interface ArrayTypeAdapter<T> {

  T newArray(int size);

  int getItemSize();

  String getTypeName();

  int indexOf(T array);
}
