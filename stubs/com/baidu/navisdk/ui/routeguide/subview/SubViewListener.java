package com.baidu.navisdk.ui.routeguide.subview;

/**
 * Stand-in for the Baidu navigation SDK's sub view listener: the route guide screen a sub view
 * belongs to. The app's panel calls nothing on it.
 */
public interface SubViewListener {
}
