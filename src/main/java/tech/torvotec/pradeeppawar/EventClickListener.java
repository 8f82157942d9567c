/*
 * Callback through which a list row hands its string key-value record to the host.
 */
package tech.torvotec.pradeeppawar;

import java.util.HashMap;

public interface EventClickListener {
    void onItemClick(HashMap<String, String> item);
}
