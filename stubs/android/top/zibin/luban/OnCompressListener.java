/*
 * Stand-in for Luban's top.zibin.luban.OnCompressListener (the Luban image compression library is
 * not served by the package registry). All three are called on the main looper.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
