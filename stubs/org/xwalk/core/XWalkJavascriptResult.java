// Stand-in for the Crosswalk library (org.xwalk.core): the answer to a page dialog. This engine runs no script, so
// none is ever made.
package org.xwalk.core;

public interface XWalkJavascriptResult {
}
