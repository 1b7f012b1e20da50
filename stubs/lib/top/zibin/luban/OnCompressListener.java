// Stand-in for Luban (top.zibin.luban.c = OnCompressListener), names as the app calls them.
package top.zibin.luban;

import java.io.File;

public interface c {
    /** onStart */
    void a();

    /** onSuccess */
    void a(File file);

    /** onError */
    void a(Throwable e);
}
