// Stand-in for the Facebook SDK's sharer result.
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here; the Facebook SDK's result carries the post ID.
     */
    class Result {
    }
}
