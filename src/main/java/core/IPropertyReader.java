/*
 * String lookup by key, implemented over a loaded Properties object by AssetsPropertyReader.
 */
package core;

public interface IPropertyReader {
    String getProperty(String name);
}
