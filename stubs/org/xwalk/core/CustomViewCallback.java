// Stand-in for the Crosswalk library (org.xwalk.core): the callback of a page's full-screen view. This engine shows
// none, so none is ever made.
package org.xwalk.core;

public interface CustomViewCallback {
}
