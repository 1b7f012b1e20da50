// Stand-in for NewbieGuide (com.app.hubert.library.i = OnGuideChangedListener), names as called.
package com.app.hubert.library;

public interface i {
    /** onShowed */
    void a(b controller);

    /** onRemoved */
    void b(b controller);
}
