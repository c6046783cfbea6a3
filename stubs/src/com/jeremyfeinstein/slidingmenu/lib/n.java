// Stand-in for the SlidingMenu library: listener told when the menu opens.
package com.jeremyfeinstein.slidingmenu.lib;

public interface n {
    void c();
}
