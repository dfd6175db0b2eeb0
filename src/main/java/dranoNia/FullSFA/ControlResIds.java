/*
 * Holds int constants used as identifiers for control, edit-text, icon and list styling resources,
 * each public, static and final so callers read them without creating an instance. The values are
 * fixed literals; nothing here checks or computes them.
 */
package dranoNia.FullSFA;

/**
 * Resource identifiers for control and list styling.
 */
public final class ControlResIds {
    /**
     * Each value is distinct across both groups; the blank line separating the groups does not
     * follow numeric order, so a new entry's value cannot be inferred from its neighbours.
     */
    public static final int co_controlend = 2131230725;
    public static final int co_controlpressed = 2131230722;
    public static final int co_controlpressedstroke = 2131230723;
    public static final int co_controlstart = 2131230724;
    public static final int co_controlstroke = 2131230726;
    public static final int co_edittextfocusedstroke = 2131230729;
    public static final int co_icongradiente = 2131230728;
    public static final int co_listitembackgroundyello = 2131230739;

    public static final int co_activity = 2131230721;
    public static final int co_bar = 2131230720;
    public static final int co_icon = 2131230727;
    public static final int co_listbackground = 2131230731;
    public static final int co_listdivider = 2131230735;
    public static final int co_listitembackground = 2131230732;
    public static final int co_listitembackgroundred = 2131230738;
    public static final int co_listscroll = 2131230736;
    public static final int co_listselect = 2131230730;
    public static final int co_listtext = 2131230733;
    public static final int co_listtextblue = 2131230740;
    public static final int co_listtextgreen = 2131230742;
    public static final int co_listtextlight = 2131230734;
    public static final int co_listtextred = 2131230737;
    public static final int co_listtextyello = 2131230741;
}
