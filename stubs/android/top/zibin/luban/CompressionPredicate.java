/*
 * Stand-in for Luban's top.zibin.luban.CompressionPredicate (the Luban image compression library is
 * not served by the package registry).
 */
package top.zibin.luban;

public interface CompressionPredicate {
    // true: compress the file at this path; false: hand it back as it is.
    boolean apply(String path);
}
