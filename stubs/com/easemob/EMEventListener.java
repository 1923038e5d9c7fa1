// Stand-in for the Easemob chat SDK (no registry serves it; used by the older screens only): receives chat events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
