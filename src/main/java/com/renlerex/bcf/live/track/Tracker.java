/*
 * Package-private contract for recording an event under a category, either alone, with an action,
 * or with key-value data.
 */
package com.renlerex.bcf.live.track;

import java.util.Map;

interface Tracker
{   
    void track(String category);
    
    void track(String category, String action);
    
    void track(String category, Map<String, String> data);
}
