// Stand-in for the StartApp SDK's ad listener, with the one callback its loaders make.
package com.startapp.android.publish;

import com.startapp.android.publish.a.d;

public interface c_2 {

    /**
     * Tells that a load of the ad brought no ad.
     */
    void b(d ad);
}
