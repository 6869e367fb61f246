/* Stand-in (stubs/) for the base library's TagRow: one tag of the tag list. */
package com.ixberio.roomdisplay.v6.library.util;

public class TagRow {

    private final String _tag;

    public TagRow(String tag) {
        _tag = tag;
    }

    public String getTag() { return _tag; }
}
